package lanvivan.sn2.sdl.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.util.SJsdlwInitializeUtility;
import lanvivan.sn2.sdl.servlet.util.SJsdlwResponseUtility;

/**
 *
 *   Servlet to send the HTML source about the storage device list.
 */
 public class SJsdlwStorageDeviceListServlet extends HttpServlet
{
	/** Serial version ID of the servlet class */
	private static final long serialVersionUID = 3095117968995597540L;
	/** Class Name*/
	private static final String CLASS_NAME = SJsdlwStorageDeviceListServlet.class.getSimpleName();

	/** Content Type of HTML Source */
	private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

  /** Constructor */
	public SJsdlwStorageDeviceListServlet()
    {
		// Initialization of the servlet.
    SJsdlwInitializeUtility.init();
    // The container may build more than one instance, and this constructor runs each time, before
    // the first request is served.
    SJsdlFunctionManager.putLog(CLASS_NAME,"SJStorageDeviceListServlet","Initialized.");
    }

  /**
   * doGet
   * This function operates by Get Protocol.
   * doPost Method is called in this function.
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @exception IOException Request to Response failed.
   */
  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  { 
    SJsdlFunctionManager.putLog(CLASS_NAME,"doGet","Start.");
    // GET and POST return the same page. The doGet Start/End log lines bracket the doPost ones.
    doPost(request, response);
    SJsdlFunctionManager.putLog(CLASS_NAME,"doGet","End.");
  }

  /**
   * doPost
   * This function operates by Post Protocol.
   * The main screen HTML source is sent as the response.
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @exception IOException Request to Response failed.
   */
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
  {
    SJsdlFunctionManager.putLog(CLASS_NAME,"doPost","Start.");
    // Generates the main screen HTML source and sends it.
    String html = SJsdlwResponseUtility.createMainScreenResponse();
    // The generated HTML is written unchanged; nothing here escapes or inspects it.
    makeResponseData(response,html);
    SJsdlFunctionManager.putLog(CLASS_NAME,"doPost","End.");
  }

 /**
  * makeResponseData
  * Writes the HTML source to the response.
  * @param response HttpServletResponse
  * @param html String of HTML source
  * @exception IOException Request to Response failed.
  */
 private void makeResponseData(HttpServletResponse response, String html) throws IOException
 {
   SJsdlFunctionManager.putLog(CLASS_NAME,"makeResponseData","Start.");

   // The content type must be set before getWriter() so the writer encodes in UTF-8. Set
   // afterwards, the charset would not apply.
   response.setContentType(CONTENT_TYPE);
   response.setHeader("Cache-Control","no-cache,no-store,must-revalidate");
   response.setHeader("Pragma","no-cache");
   response.setDateHeader("Expires",0);

   // The writer is neither flushed nor closed here; the container commits the response when the
   // request completes.
   PrintWriter out = response.getWriter();
   // Writes the HTML source
   out.println(html);

   SJsdlFunctionManager.putLog(CLASS_NAME,"makeResponseData","End.");
 }

}
