package lanvivan.sn2.sdl.servlet.base;

import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;

/**
 * Panel: a div element that holds other components.
 */
public class SJsdlwPanel extends SJsdlwHTMLComponent
{
  /**
   * Constructor
   * @param id Id of the element
   */
  public SJsdlwPanel(String id)
  {
    super(id);
  }

  /**
   * @param cssClassName CSS class name
   */
  public void setCssClassName(String cssClassName)
  {
    this.cssClassName = cssClassName;
  }

  /**
   * Adds a child component.
   * @param component the component
   */
  public void add(SJsdlwHTMLComponent component)
  {
    child.add(component);
  }

  /**
   * toHTML
   * @return String of HTML code
   */
  @Override
  public String toHTML()
  {
    // Children render in the order they were added. An empty panel gives an empty div.
    return "<div" + getProperty() + ">\n" + getChildHTML() + "</div>\n";
  }
}
