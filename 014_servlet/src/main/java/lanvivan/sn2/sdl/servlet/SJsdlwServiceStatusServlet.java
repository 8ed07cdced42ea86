package lanvivan.sn2.sdl.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.consts.SJsdlwConstants;
import lanvivan.sn2.sdl.servlet.util.SJsdlwInitializeUtility;
import lanvivan.sn2.sdl.servlet.util.SJsdlwResponseUtility;

/**
 * Servlet to send the HTML source of the service status dialog of a unit
 * (opened by the status icon of a unit panel, with the parameters unitId, unitType and serialNum).
 * Without a unitId, it sends the message dialog of the invalid parameter error.
 */
public class SJsdlwServiceStatusServlet extends HttpServlet
{
  /** Serial version ID of the servlet class */
  private static final long serialVersionUID = -2405327154931367790L;
  /** Class Name */
  private static final String CLASS_NAME = SJsdlwServiceStatusServlet.class.getSimpleName();

  /** Constructor */
  public SJsdlwServiceStatusServlet()
  {
    // This runs once per servlet instance, before any request is handled.
    SJsdlwInitializeUtility.init();
    SJsdlFunctionManager.putLog(CLASS_NAME,"SJsdlwServiceStatusServlet","Initialized.");
  }

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    // GET is handled exactly like POST, so the parameters may come in the query string.
    doPost(request, response);
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    SJsdlFunctionManager.putLog(CLASS_NAME,"doPost","Start.");
    String unitId = request.getParameter("unitId");
    String unitType = request.getParameter("unitType");
    String serialNum = request.getParameter("serialNum");
    String html;
    // Only unitId is required. unitType and serialNum are passed on even when they are null.
    if (unitId == null || unitId.length() == 0)
      html = SJsdlwResponseUtility.createMessageDialogResponse(SJsdlwConstants.INVALID_PARAM_ERROR_ID, unitType, serialNum);
    else
      html = SJsdlwResponseUtility.createServiceStatusDialogResponse(unitId, unitType, serialNum);

    response.setContentType(SJsdlwConstants.CONTENT_TYPE);
    // Caching is disabled so reopening the dialog always shows the current service states.
    response.setHeader("Cache-Control","no-cache,no-store,must-revalidate");
    PrintWriter out = response.getWriter();
    out.println(html);
    SJsdlFunctionManager.putLog(CLASS_NAME,"doPost","End.");
  }
}
