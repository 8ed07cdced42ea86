package lanvivan.sn2.sdl.servlet.dialog.srvstatusdlg;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.consts.SJsdlwConstants;
import lanvivan.sn2.sdl.servlet.util.SJsdlwHTMLUtility;

/**
 * Service status dialog: the body of a popup window that lists the services of a unit
 * with their status and error code.
 */
public class SJsdlwServiceStatusDialog extends SJsdlwHTMLComponent
{
  /** Title of the dialog. */
  private String title;
  /** Width of the dialog. */
  private int width;
  /** Height of the dialog. */
  private int height;
  /** Unit ID. */
  private String unitId;

  /**
   * Constructor
   * @param id Id of the body element
   * @param cssClassName CSS class name
   * @param title Title of the dialog
   * @param width Width of the dialog
   * @param height Height of the dialog
   * @param unitId Unit ID
   */
  public SJsdlwServiceStatusDialog(String id, String cssClassName, String title, int width, int height, String unitId)
  {
    super(id);
    this.cssClassName = cssClassName;
    this.title = title;
    this.width = width;
    this.height = height;
    this.unitId = unitId;
  }

  /**
   * toHTML
   * @return String of HTML code (the body element)
   */
  @Override
  public String toHTML()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<body").append(getProperty()).append(" style='width:").append(width).append("px;height:").append(height).append("px'>\n");
    sb.append("<div class='SJsdlwDialogTitle'>").append(SJsdlwHTMLUtility.escapeHTMLCharacters(title, false)).append("</div>\n");
    sb.append("<div id='").append(SJsdlwConstants.DIALOG_CONTENTS_DIV_ID).append("' class='SJsdlwDialogContents'>\n");
    sb.append("<div class='SJsdlwServiceStatusListTitle'>")
        .append(SJsdlFunctionManager.getGuidance(SJsdlwConstants.PROPERTY_SERVICE_STATUS_MAIN_TABLE_HEADER_TITLE)).append("</div>\n");
    sb.append("<table class='SJsdlwServiceStatusTable'>\n<tr>");
    sb.append("<th>").append(SJsdlFunctionManager.getGuidance(SJsdlwConstants.PROPERTY_SERVICE_STATUS_MAIN_TABLE_COLUMN_HEADER_SERVICE)).append("</th>");
    sb.append("<th>").append(SJsdlFunctionManager.getGuidance(SJsdlwConstants.PROPERTY_SERVICE_STATUS_MAIN_TABLE_COLUMN_HEADER_STATUS)).append("</th>");
    sb.append("<th>").append(SJsdlFunctionManager.getGuidance(SJsdlwConstants.PROPERTY_SERVICE_STATUS_MAIN_TABLE_COLUMN_HEADER_ERROR_CODE)).append("</th>");
    sb.append("</tr>\n");
    // Each row is {service name, status number as text, error code}, and all three elements are
    // read. An empty list leaves only the header row.
    for (String[] row : SJsdlFunctionManager.getServiceStatusList(unitId))
    {
      // The status must parse as an int, or parseInt throws NumberFormatException. It must also be
      // a valid index into SERVICE_STATUS_DESC_TEXT, SERVICE_STATUS_HEADER_ICON and
      // SERVICE_STATUS_HEADER_TEXT alike, or the lookup throws ArrayIndexOutOfBoundsException.
      int status = Integer.parseInt(row[1]);
      sb.append("<tr><td>").append(SJsdlwHTMLUtility.escapeHTMLCharacters(row[0], false)).append("</td>");
      // The description goes into a single-quoted title attribute, so it uses the tooltip escape
      // rather than the HTML one.
      sb.append("<td title='").append(SJsdlwHTMLUtility.escapeTooltipCharacters(SJsdlFunctionManager.getGuidance(SJsdlwConstants.SERVICE_STATUS_DESC_TEXT[status])))
          .append("'><span class='SJsdlwStatusIcon SJsdlwStatusIcon-").append(SJsdlwConstants.SERVICE_STATUS_HEADER_ICON[status]).append("'></span>")
          .append(SJsdlFunctionManager.getGuidance(SJsdlwConstants.SERVICE_STATUS_HEADER_TEXT[status])).append("</td>");
      // An error code of "0" gives an empty cell. Any other code, for example "1234", is shown
      // escaped.
      sb.append("<td>").append("0".equals(row[2]) ? "" : SJsdlwHTMLUtility.escapeHTMLCharacters(row[2], false)).append("</td></tr>\n");
    }
    sb.append("</table>\n");
    sb.append("<div class='SJsdlwServiceStatusFooter'>")
        .append(SJsdlFunctionManager.getGuidance(SJsdlwConstants.PROPERTY_SERVICE_STATUS_MAIN_TABLE_FOOTER_TITLE)).append("</div>\n");
    sb.append("</div>\n");
    sb.append("<button type='button' class='SJsdlwDialogButton' onclick='window.close()'>")
        .append(SJsdlFunctionManager.getGuidance("OK")).append("</button>\n");
    sb.append("</body>\n");
    return sb.toString();
  }
}
