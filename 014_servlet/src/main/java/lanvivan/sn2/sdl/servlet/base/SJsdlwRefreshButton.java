package lanvivan.sn2.sdl.servlet.base;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.util.SJsdlwHTMLUtility;

/**
 * Refresh button of the main screen: reloads the page, which reads the unit list again.
 */
public class SJsdlwRefreshButton extends SJsdlwHTMLComponent
{
  /** Constructor */
  public SJsdlwRefreshButton()
  {
    super("RefreshButton");
    cssClassName = "SJsdlwRefreshButton";
  }

  /**
   * toHTML
   * @return String of HTML code
   */
  @Override
  public String toHTML()
  {
    // The same word is escaped two ways: once for the title attribute and once for the button
    // text.
    String text = SJsdlFunctionManager.getGuidance("REFRESH");
    return "<button type='button'" + getProperty() + " title='" + SJsdlwHTMLUtility.escapeTooltipCharacters(text)
        + "' onclick='refreshUnitList()'>" + SJsdlwHTMLUtility.escapeHTMLCharacters(text, false) + "</button>\n";
  }
}
