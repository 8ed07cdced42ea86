package lanvivan.sn2.sdl.servlet.dialog.error;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.dialog.msgdlg.SJsdlwMessageDialog;

/**
 * Error dialog shown inside the main screen (a pseudo dialog over the blurred background),
 * for an error that occurred while the screen was made.
 */
public class SJsdlwErrorPseudoDialog extends SJsdlwHTMLComponent
{
  /** The error. */
  private SJsdlException exception;

  /**
   * Constructor
   * @param exception the error to show
   */
  public SJsdlwErrorPseudoDialog(SJsdlException exception)
  {
    super("ErrorPseudoDialog");
    cssClassName = "SJsdlwPseudoDialog";
    this.exception = exception;
  }

  /**
   * toHTML
   * @return String of HTML code
   */
  @Override
  public String toHTML()
  {
    // Only an icon id equal to "WARNING" gets the warning title. Any other id, null included, gets
    // the error title.
    String title = SJsdlFunctionManager.getGuidance("WARNING".equals(exception.getIconID()) ? "WARNING_TITLE" : "ERROR_TITLE");
    StringBuilder sb = new StringBuilder();
    sb.append("<div").append(getProperty()).append(">\n");
    sb.append(SJsdlwMessageDialog.messageHTML(title, exception));
    // closePseudoDialog gets the id this component was built with. The servlet test finds this
    // dialog by id='ErrorPseudoDialog'.
    sb.append("<button type='button' class='SJsdlwDialogButton' onclick='closePseudoDialog(\"").append(id)
        .append("\")'>").append(SJsdlFunctionManager.getGuidance("OK")).append("</button>\n");
    sb.append("</div>\n");
    return sb.toString();
  }
}
