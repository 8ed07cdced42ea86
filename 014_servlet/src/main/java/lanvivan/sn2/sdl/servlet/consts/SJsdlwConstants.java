package lanvivan.sn2.sdl.servlet.consts;

/**
 * Class for HTML constants.
 */
public class SJsdlwConstants
{
  /** Width of the service status dialog. */
  public static final int SERVICE_STATUS_DIALOG_WIDTH = 396;
  /** Height of the service status dialog. */
  public static final int SERVICE_STATUS_DIALOG_HEIGHT = 528;
  /** Width of the message dialog. (Used by error dialog, warning dialog)*/
  public static final int MESSAGE_DIALOG_WIDTH = 396;
  /** Height of the message dialog. (Used by error dialog, warning dialog)*/
  public static final int MESSAGE_DIALOG_HEIGHT = 200;
  // Constants regarding the detail of dialog height and width.
  public static final int DIALOG_HEADER_HEIGHT = 31;
  /**
   * All of these are compile-time constants, so classes that read them hold copies of the values.
   * Changing one requires recompiling those classes. With DIALOG_HEADER_HEIGHT, header and footer
   * take 31 + 29 = 60 in height.
   */
  public static final int DIALOG_FOOTER_HEIGHT = 29;
  /**
   * The header's left and right edges take 2 + 2 = 4 in width.
   */
  public static final int DIALOG_HEADER_LEFT_WIDTH = 2;
  public static final int DIALOG_HEADER_RIGHT_WIDTH = 2;
  /**
   * The footer edges use the same 2 as the header edges, so both rows take 4 in width.
   */
  public static final int DIALOG_FOOTER_LEFT_WIDTH = 2;
  public static final int DIALOG_FOOTER_RIGHT_WIDTH = 2;

  /** HTML Content type. */
  public static final String CONTENT_TYPE = "text/html; charset=UTF-8";
  /** Window ID of the dialog to display the service status information.(Default) */
  public static final String DEFAULT_WINDOWID_SERVICE_STATUS_DLG = "servicestatuspopup";
  /** Default Window ID of message dialog(error dialog, warning dialog)*/
  public static final String DEFAULT_WINDOWID_MESSAGE_DLG = "messagepopup";

  // Signs and character strings.
  /** Less than symbol */
  public static final String SYMBOL_LESS_THAN = "<";
  /** Ampersand(&) */
  public static final String SYMBOL_AMPERSAND = "&";
  /** Single quotation mark ('). */
  public static final String SYMBOL_SINGLE_QUOTE = "'";
  /** Double quotation mark ("). */
  public static final String SYMBOL_DOUBLE_QUOTE = "\"";
  /** Open parenthesis */
  public static final String SYMBOL_OPEN_PARENTHESIS = "(";
  /** Close parenthesis */
  public static final String SYMBOL_CLOSE_PARENTHESIS = ")";

  /** Div Tag ID of the contents on all dialog. */
  public static final String DIALOG_CONTENTS_DIV_ID = "divDialogContents";

  // Servlet

  /**
   * Default servlet class.
   * Generates the HTML of default main screen. (Device List)
   */
  public static final String DEFAULT_SERVLET = "SJsdlwStorageDeviceList";

  // Acquisition constants of the property information.

  /** Title of the main screen. [PropertyName]*/
  public static final String PROPERTY_TITLE_SN = "TITLE_SN";
  /** Title label of the dialog to display the service status information. */
  public static final String PROPERTY_SERVICE_STATUS_DIALOG_TITLE = "SERVICESTATUS_TITLE";
  /** Table Header Title of the service status information.   [List Title] */
  public static final String PROPERTY_SERVICE_STATUS_MAIN_TABLE_HEADER_TITLE = "SERVICESTATUS_LISTTITLE";
  /** Table Footer Title of the service status information. [Footer] */
  public static final String PROPERTY_SERVICE_STATUS_MAIN_TABLE_FOOTER_TITLE = "SERVICESTATUS_FOOTER";
  /** Column Header Title(ServiceName) of the service status information.[ServiceName] */
  public static final String PROPERTY_SERVICE_STATUS_MAIN_TABLE_COLUMN_HEADER_SERVICE = "SERVICESTATUS_HEADER_SERVICENAME";
  /** Column Header Title(Status) of the service status information.  [Status]*/
  public static final String PROPERTY_SERVICE_STATUS_MAIN_TABLE_COLUMN_HEADER_STATUS = "SERVICESTATUS_HEADER_STATUS";
  /** Column Header Title(ErrorCode) of the service status information.  [ErrorCode]*/
  public static final String PROPERTY_SERVICE_STATUS_MAIN_TABLE_COLUMN_HEADER_ERROR_CODE = "SERVICESTATUS_HEADER_ERROR_CODE";
  /** Title label of the error dialog. [ErrorDialogTitle]*/
  public static final String PROPERTY_ERROR_DIALOG_TITLE = "ERROR_TITLE";
  /** Title label of the warning dialog. [WarningDialogTitle]*/
  public static final String PROPERTY_WARNING_DIALOG_TITLE = "WARNING_TITLE";
  /** Title label of the web dialog. [WebDialogTitle]*/
  public static final String PROPERTY_BROWSER_TITLE_WEB = "TITLE_WEB";
  /** Title label of the IP dialog. [IPDialogTitle]*/
  public static final String PROPERTY_BROWSER_TITLE_IP = "TITLE_IP";
  /** Warning message when a browser is closed or when it refreshed.  */
  public static final String BROWSER_CLOSE_OR_REFRESH_CONFIRM = "BROWSER_CLOSE_OR_REFRESH_CONFIRM";

  /** Service Status Image to correspond to the service status ID. */
  public static final int[] SERVICE_STATUS_HEADER_ICON = {
      1   , //Ready
      2   , //Process
      3   , //Stopped
      4   , //Warning
      6   , //Error
      7     //Unknown
      };

  /** ServiceStatus Header Text corresponding to the service status ID. */
  public static final String[] SERVICE_STATUS_HEADER_TEXT= {
      "SERVICESTATUS_STATUS_READY",
      "SERVICESTATUS_STATUS_PROCESS",
      "SERVICESTATUS_STATUS_STOP",
      "SERVICESTATUS_STATUS_WARNING",
      "SERVICESTATUS_STATUS_ERROR",
      "SERVICESTATUS_STATUS_UNKNOWN"
      };

  /** ServiceStatus Description Text corresponding to the service status ID */
  public static final String[] SERVICE_STATUS_DESC_TEXT = {
      "SERVICESTATUS_STATUS_READY_DESC",
      "SERVICESTATUS_STATUS_PROCESS_DESC",
      "SERVICESTATUS_STATUS_STOP_DESC",
      "SERVICESTATUS_STATUS_WARNING_DESC",
      "SERVICESTATUS_STATUS_ERROR_DESC",
      "SERVICESTATUS_STATUS_UNKNOWN_DESC"
      };

  /** Error ID of the invalid parameter */
  public static final String INVALID_PARAM_ERROR_ID = "21041-007011";

}
