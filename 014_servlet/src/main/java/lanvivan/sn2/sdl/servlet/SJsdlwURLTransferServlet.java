package lanvivan.sn2.sdl.servlet;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;
import lanvivan.sn2.sdl.servlet.consts.SJsdlwConstants;
import lanvivan.sn2.sdl.servlet.util.SJsdlwInitializeUtility;

/**
 * The servlet for transferring to main screen
 */
public class SJsdlwURLTransferServlet extends HttpServlet
{
	// Serial version ID of servlet class
	private static final long serialVersionUID = 6365957922330716151L;
	// Class Name
	private static final String CLASS_NAME = SJsdlwURLTransferServlet.class.getSimpleName();


  // Constructor
  public SJsdlwURLTransferServlet()
  {
    // Initialization of the servlet
    SJsdlwInitializeUtility.init();
    // This runs on every instance creation, as in the device list servlet.
    SJsdlFunctionManager.putLog(CLASS_NAME,"SJsdlwURLTransferServlet","Initialized.");
  }
	
  // doGet
  // This function operates by Get Protocol
  // doPost Method is called in this function.
  protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
  {
    SJsdlFunctionManager.putLog(CLASS_NAME,"doGet","Start.");
    // GET follows the same redirect-or-forward path as POST.
    doPost(req, res);
    SJsdlFunctionManager.putLog(CLASS_NAME,"doGet","End.");
	}

  // doPost
  // This function operates by Post Protocol
  // Redirects to the unit's URL if there is a unique one, otherwise forwards to the device list.
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException,IOException
  {
    SJsdlFunctionManager.putLog(CLASS_NAME,"doPost","Start.");
    Object obj = null;
    // Obtains the redirection URL of unit list screen
    String URL = getRedirectionURL();
    // A null URL means there are zero or several matching units, or the lookup threw. The device
    // list is then shown by forward, which keeps the browser's URL; a redirect changes it.
    if( URL != null )
      // Redirect the HTTP request to URL
      res.sendRedirect(URL);
    else
      // Forwarding to the initial servlet (SJsdlwStorageDeviceList)
      req.getRequestDispatcher(SJsdlwConstants.DEFAULT_SERVLET).forward(req,res);
    SJsdlFunctionManager.putLog(CLASS_NAME,"doPost","End.");
	}


  // getRedirectionURL
  // Obtains the redirection URL for Main Screen
  private static String getRedirectionURL()
  {
    SJsdlFunctionManager.putLog(CLASS_NAME,"getRedirectionURL","Start.");
    // URL stays null when either catch below is taken. A null unit list makes the for-each throw
    // NullPointerException, which is logged by the generic catch. An SJsdlException is dropped
    // without a log entry.
    String URL = null;
    try
    {
      // Obtains the Unit List object
      ArrayList<SJsdlUnitData> unitList = SJsdlFunctionManager.getUnitList() ;

      SJsdlUnitData unit = null;
      // An empty list never enters the loop, so cnt stays 0 and null is returned.
      int cnt = 0; // Count the Number of units that can be accessed(including non ready state)
      // Obtains the number of units that can be accessed(including non ready state)
      // and Unit for redirection input.
      for (SJsdlUnitData t : unitList)
      {
        // Counts the units whose status number is 1, 4 or 2.
        if( t.getStatusNum() == 1
            || t.getStatusNum() == 4
            || t.getStatusNum() == 2 )
        {
          // unit always holds the last match, so it is the matching unit only when cnt ends at 1.
          unit = t;
          cnt++;
        }
        // Only uniqueness matters, so the scan stops at the second match. Statuses [3,1,2] stop at
        // the third element with cnt 2 and return null. Statuses [3,1,5] end with cnt 1 and
        // redirect to the second unit.
        if( cnt > 1 )
          // More than one unit found, so there is no unique target.
          break;
      }

      // cnt == 1 already implies unit is set; the null check is an extra guard.
      if( cnt == 1 && unit != null )
        // Obtains the redirection URL to unique unit(including non ready state)
        URL = SJsdlFunctionManager.getSN2URL(unit);

    }
    catch (SJsdlException e)
    {
      // No Log Output
    }
    catch (Exception e)
    {
      SJsdlLogUty.putError(CLASS_NAME,"getRedirectionURL","Exception occured when trying to acquire the redirection URL",e);
    }
    SJsdlFunctionManager.putLog(CLASS_NAME,"getRedirectionURL","End.");
    return URL;
  }

}
