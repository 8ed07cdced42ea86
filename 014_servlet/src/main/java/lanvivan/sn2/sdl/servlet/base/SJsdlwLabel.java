package lanvivan.sn2.sdl.servlet.base;

import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;

/**
 * Label: a div element with a text and an optional tooltip.
 * The text is written as it is given (HTML); the tooltip must already be escaped for an attribute.
 */
public class SJsdlwLabel extends SJsdlwHTMLComponent
{
  /** Text of the label. (null: empty) */
  private String text;
  /** Tooltip of the label. (null: none) */
  private String tooltip;

  /**
   * Constructor
   * @param id Id of the element
   * @param cssClassName CSS class name
   * @param text Text
   */
  public SJsdlwLabel(String id, String cssClassName, String text)
  {
    // A label built this way has no title attribute.
    this(id, cssClassName, text, null);
  }

  /**
   * Constructor
   * @param id Id of the element
   * @param cssClassName CSS class name
   * @param text Text
   * @param tooltip Tooltip
   */
  public SJsdlwLabel(String id, String cssClassName, String text, String tooltip)
  {
    super(id);
    this.cssClassName = cssClassName;
    this.text = text;
    this.tooltip = tooltip;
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
      sb.append(" title='").append(tooltip).append("'");
    }
    // No newline follows the opening tag, unlike the panel, so the text sits directly inside the
    // div.
    sb.append(">");
    if (text != null)
    {
      // The text is appended as it is, so it may carry markup. A null text gives an empty div.
      sb.append(text);
    }
    sb.append("</div>\n");
    return sb.toString();
  }
}
