package lanvivan.sn2.sdl.servlet.com;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the HTML components of the screen.
 * A component has an id, a CSS class and child components, and generates its HTML tag with toHTML.
 */
public abstract class SJsdlwHTMLComponent
{
  /** Id of the HTML element. */
  protected String id;
  /** CSS class name of the HTML element. (null: none) */
  protected String cssClassName = null;
  /** Child components. */
  protected List<SJsdlwHTMLComponent> child = new ArrayList<SJsdlwHTMLComponent>();

  /**
   * Constructor
   * @param id Id of the HTML element
   */
  public SJsdlwHTMLComponent(String id)
  {
    // A null id leaves the id attribute out.
    this.id = id;
  }

  /**
   * getProperty
   * @return the attributes of the tag: " id='...' class='...'"
   */
  protected String getProperty()
  {
    // The id and class are written unescaped inside single quotes. A null value omits that
    // attribute.
    StringBuilder sb = new StringBuilder();
    if (id != null)
    {
      sb.append(" id='").append(id).append("'");
    }
    if (cssClassName != null)
    {
      sb.append(" class='").append(cssClassName).append("'");
    }
    return sb.toString();
  }

  /**
   * getChildHTML
   * @return the HTML of the child components, in order
   */
  protected String getChildHTML()
  {
    StringBuilder sb = new StringBuilder();
    // Each child's HTML is nested in list order.
    for (SJsdlwHTMLComponent c : child)
    {
      sb.append(c.toHTML());
    }
    return sb.toString();
  }

  /**
   * toHTML
   * Generates the String of HTML tag
   * @return String of HTML code
   */
  public abstract String toHTML();
}
