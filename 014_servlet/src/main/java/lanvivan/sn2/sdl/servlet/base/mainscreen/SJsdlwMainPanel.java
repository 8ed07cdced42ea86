package lanvivan.sn2.sdl.servlet.base.mainscreen;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;
import lanvivan.sn2.sdl.servlet.base.SJsdlwLabel;
import lanvivan.sn2.sdl.servlet.base.SJsdlwRefreshButton;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.dialog.error.SJsdlwErrorPseudoDialog;
import lanvivan.sn2.sdl.servlet.unitList.SJsdlwUnitList;

/**
 * Class for panel to display the main screen.
 */
public class SJsdlwMainPanel extends SJsdlwHTMLComponent
{
  /** Class Name */
  private static final String CLASS_NAME = SJsdlwMainPanel.class.getSimpleName();

  /** Constructor */
  public SJsdlwMainPanel()
  {
    super("MainPanel");
    SJsdlFunctionManager.putLog(CLASS_NAME,"SJsdlwMainPanel","Start.");

    // Elements of the main screen are added as the child element.

    // Adds the title label.
    child.add(new SJsdlwLabel("Title","SJsdlwTitleLabel",SJsdlFunctionManager.getGuidance("UNITLIST_TITLE")));
    // Add the copyright label.
    child.add(new SJsdlwLabel("CopyRight","SJsdlwCopyRightLabel",SJsdlFunctionManager.getGuidance("COPYRIGHT")));
    // Adds the refresh button.
    child.add(new SJsdlwRefreshButton());
    try
    {
      // Adds the list of units.
      child.add(new SJsdlwUnitList());
    }
    catch (SJsdlException e)
    {
      // Display the error dialog for the SJsdlException.
      child.add(new SJsdlwErrorPseudoDialog(e));
    }
    catch (Exception e)
    {
      // Display the error dialog for other exceptions.
      // The exception object is newly generated.
      child.add(new SJsdlwErrorPseudoDialog(SJsdlFunctionManager.createException()));
      // Exception is output to the log file.
      SJsdlLogUty.putError(CLASS_NAME,CLASS_NAME,"Exception occured in Main Screen",e);
    }

    // For non-SJsdlException failures the dialog shows a new exception from createException(). The
    // original exception goes only to the error log.
    SJsdlFunctionManager.putLog(CLASS_NAME,"SJsdlwMainPanel","End.");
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
    // Output the tag source of HTML for the main panel.
    sb.append("<div id='MainPanel' class='SJsdlwMainPanel'>");
    // Child HTML appears inside the div in the order the constructor added the children.
    sb.append(getChildHTML()); // HTML code for the child element of the main panel.
    sb.append("</div>\n");
    SJsdlFunctionManager.putLog(CLASS_NAME,"toHTML","End.");
    return sb.toString();
  }
}
