package lanvivan.sn2.sdl.servlet.base;

import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;

/**
 * Icon label: an icon and a text side by side, with a tooltip and an optional onclick handler.
 */
public class SJsdlwIconLabel extends SJsdlwHTMLComponent
{
  /** JavaScript of the onclick handler. */
  private String onClick;
  /** Tooltip. */
  private String tooltip;

  /**
   * Constructor
   * @param id Id of the element
   * @param iconId Id of the icon element
   * @param iconClassName CSS class name of the icon
   * @param textId Id of the text element
   * @param textClassName CSS class name of the text
   * @param text Text
   * @param tooltip Tooltip (escaped for an attribute)
   * @param cssClassName CSS class name of the icon label
   * @param onClick JavaScript of the onclick handler (null: none)
   */
  public SJsdlwIconLabel(String id, String iconId, String iconClassName, String textId, String textClassName,
      String text, String tooltip, String cssClassName, String onClick)
  {
    super(id);
    this.cssClassName = cssClassName;
    this.onClick = onClick;
    this.tooltip = tooltip;
    // The icon comes first, and its label has no text, so its div is empty. The text label follows
    // it.
    child.add(new SJsdlwLabel(iconId, iconClassName, null));
    child.add(new SJsdlwLabel(textId, textClassName, text));
  }

  /**
   * toHTML
   * @return String of HTML code
   */
  @Override
  public String toHTML()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<div");
    sb.append(getProperty());
    if (tooltip != null)
    {
      // The tooltip and the onclick script are written into single-quoted attributes as given.
      // They must contain no unescaped single quote.
      sb.append(" title='").append(tooltip).append("'");
    }
    if (onClick != null)
    {
      sb.append(" onclick='").append(onClick).append("'");
    }
    sb.append(">\n");
    sb.append(getChildHTML());
    sb.append("</div>\n");
    return sb.toString();
  }
}
