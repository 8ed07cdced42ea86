package lanvivan.sn2.sdl.servlet.base.mainscreen;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;

/**
 * Class for the body tag of HTML source.
 */
public class SJsdlwBody extends SJsdlwHTMLComponent
{
  /** Class Name */
  private static final String CLASS_NAME = SJsdlwBody.class.getSimpleName();

  /** Constructor */
  public SJsdlwBody()
  {
    super("Body");
    SJsdlFunctionManager.putLog(CLASS_NAME,"SJsdlwBody","Start.");

    // Assigns the CSS class.
    cssClassName = "SJsdlwBody";
    // Adds a panel to display the main screen.
    child.add(new SJsdlwMainPanel());

    SJsdlFunctionManager.putLog(CLASS_NAME,"SJsdlwBody","End.");
  }

  /**
   * toHTML
   * Generates the String of HTML tag
   * @return String of HTML code
   */
  @Override
  public String toHTML()
  {
    SJsdlFunctionManager.putLog(CLASS_NAME,"toHTML","Start.");
    StringBuffer sb = new StringBuffer();
    // Obtains the warning message when a browser is closed or refreshed.
    String message = SJsdlFunctionManager.getGuidance("BROWSER_CLOSE_OR_REFRESH_CONFIRM");
    // Output the tag source of HTML body.
    sb.append("<body");
    sb.append(getProperty());
    // Assigns the handler for some equipped events.
    sb.append(" onload='onResize()' onresize='onResize()'"
            + " onunload='closeHandler()' onkeydown='handleTabKeyEvent(event)' onbeforeunload='displayWarningMessage(event,\"" + message + "\")'");
    // The handlers above call onResize, closeHandler, handleTabKeyEvent and displayWarningMessage,
    // so the page script must define functions with those names.
    sb.append(">\n");
    // HTML code for child element of the body tag.
    // Background layer for Pseudo-blockade
    sb.append("<div id='BodyBackGround' class='SJsdlwBodyBackground-Blur'></div>");
    // The background div always comes first in the body, before the main panel's HTML.
    sb.append(getChildHTML());
    // Lastly, add the end tag of the body tag.
    sb.append("</body>\n");

    SJsdlFunctionManager.putLog(CLASS_NAME,"toHTML","End.");
    return sb.toString();
  }
}
