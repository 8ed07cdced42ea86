package lanvivan.sn2.sdl.servlet.dialog.msgdlg;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.consts.SJsdlwConstants;
import lanvivan.sn2.sdl.servlet.util.SJsdlwHTMLUtility;

/**
 * Message dialog (error dialog, warning dialog): the body of a popup window
 * that shows the message, the message id and the measure of an error.
 */
public class SJsdlwMessageDialog extends SJsdlwHTMLComponent
{
  /** Title of the dialog. */
  private String title;
  /** Width of the dialog. */
  private int width;
  /** Height of the dialog. */
  private int height;
  /** The error. */
  private SJsdlException exception;

  /**
   * Constructor
   * @param id Id of the body element
   * @param cssClassName CSS class name
   * @param title Title of the dialog
   * @param width Width of the dialog
   * @param height Height of the dialog
   * @param exception the error to show
   */
  public SJsdlwMessageDialog(String id, String cssClassName, String title, int width, int height, SJsdlException exception)
  {
    super(id);
    this.cssClassName = cssClassName;
    this.title = title;
    this.width = width;
    this.height = height;
    this.exception = exception;
  }

  /**
   * messageHTML
   * @param title Title
   * @param exception the error
   * @return HTML of the title, icon, message, message id and measure of the error
   */
  public static String messageHTML(String title, SJsdlException exception)
  {
    // Both this popup and the error pseudo dialog use this, so the two show the same title, icon,
    // message, code and measure blocks.
    StringBuilder sb = new StringBuilder();
    sb.append("<div class='SJsdlwDialogTitle'>").append(SJsdlwHTMLUtility.escapeHTMLCharacters(title, false)).append("</div>\n");
    // The contents div has a fixed id, so a page can hold only one of these blocks and still keep
    // its ids unique.
    sb.append("<div id='").append(SJsdlwConstants.DIALOG_CONTENTS_DIV_ID).append("' class='SJsdlwDialogContents'>\n");
    // The icon id is appended to the class name as it is. For example, "WARNING" gives
    // SJsdlwMessageIcon-WARNING, which the servlet test looks for.
    sb.append("<div class='SJsdlwMessageIcon SJsdlwMessageIcon-").append(exception.getIconID()).append("'></div>\n");
    sb.append("<div class='SJsdlwMessage'>").append(SJsdlwHTMLUtility.escapeHTMLCharacters(exception.getMessage(), true)).append("</div>\n");
    sb.append("<div class='SJsdlwMessageCode'>").append(SJsdlwHTMLUtility.escapeHTMLCharacters(exception.getCode(), false)).append("</div>\n");
    sb.append("<div class='SJsdlwMessageMeasure'>").append(SJsdlwHTMLUtility.escapeHTMLCharacters(exception.getSubMessage(), true)).append("</div>\n");
    sb.append("</div>\n");
    return sb.toString();
  }

  /**
   * toHTML
   * @return String of HTML code (the body element)
   */
  @Override
  public String toHTML()
  {
    StringBuilder sb = new StringBuilder();
    // Width and height are ints, so the style needs no escaping. For example, 400 and 300 give
    // style='width:400px;height:300px'.
    sb.append("<body").append(getProperty()).append(" style='width:").append(width).append("px;height:").append(height).append("px'>\n");
    sb.append(messageHTML(title, exception));
    // This dialog is the whole body of its own window, so OK closes the window. The pseudo dialog
    // instead closes itself by id.
    sb.append("<button type='button' class='SJsdlwDialogButton' onclick='window.close()'>")
        .append(SJsdlFunctionManager.getGuidance("OK")).append("</button>\n");
    sb.append("</body>\n");
    return sb.toString();
  }
}
