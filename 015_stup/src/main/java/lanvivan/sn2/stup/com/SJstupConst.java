package lanvivan.sn2.stup.com;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Holds the shared resource paths, sizes, fonts, colours and text values for the stup screens.
 * Everything here is static and final, so a change affects every screen that reads the constant.
 */
public class SJstupConst {		// Constants

	// Constants of validate
	public static final String KEY_VALIDATOR_PARAM = "param";

	// Path of images file
	/** Resource file path of image for Information display when dialog. */
	public static final String PATH_DIALOG_ICON_INFO_IMAGE = "img/stup/icon/icon_info32.png";

	/** Resource file path of image for Warning display when dialog. */
	public static final String PATH_DIALOG_ICON_WARN_IMAGE = "img/stup/icon/icon_warn32.png";

	/** Resource file path of image for error display when dialog. */
	public static final String PATH_DIALOG_ICON_ERROR_IMAGE = "img/stup/icon/icon_err32.png";

	/** Resource file path of image for title bar. */
	public static final String PATH_BANNER_TITLE_IMAGE = "img/stup/banner/productname.png";

	/** Resource file path of image for title bar. */
	public static final String PATH_BANNER_LOGO_IMAGE = "img/stup/banner/logo.png";

	/** Resource file path of image for title bar. */
	public static final String PATH_BANNER_KEYVISUAL_IMAGE = "img/stup/banner/header_keyvisual.png";

	/** Resource file path of image for title background. */
	public static final String PATH_BANNER_BG_IMAGE = "img/stup/banner/header_bg.png";

	/** Resource file path of image for contentspanel header(left). */
	public static final String PATH_CONTENTS_HEADER_LEFT_IMAGE = "img/stup/panel/panel_header_left.png";

	/** Resource file path of image for contentspanel header(right). */
	public static final String PATH_CONTENTS_HEADER_RIGHT_IMAGE = "img/stup/panel/panel_header_right.png";

	/** Resource file path of image for contentspanel footer(body). */
	public static final String PATH_CONTENTS_FOOTER_BODY_IMAGE = "img/stup/panel/panel_footer_body.png";

	/** Resource file path of image for contentspanel footer(left). */
	public static final String PATH_CONTENTS_FOOTER_LEFT_IMAGE = "img/stup/panel/panel_footer_left.png";

	/** Resource file path of image for contentspanel footer(right). */
	public static final String PATH_CONTENTS_FOOTER_RIGHT_IMAGE = "img/stup/panel/panel_footer_right.png";

	/** Resource file path of image for dialog titlebar background */
	public static final String PATH_DIALOG_TITLEBAR_BODY_IMAGE = "img/stup/dialog/dialog_titlebar_body.png";

	/** Resource file path of image for dialog titlebar background */
	public static final String PATH_DIALOG_TITLEBAR_LEFT_IMAGE = "img/stup/dialog/dialog_titlebar_left.png";

	/** Resource file path of image for dialog titlebar background */
	public static final String PATH_DIALOG_TITLEBAR_RIGHT_IMAGE = "img/stup/dialog/dialog_titlebar_right.png";
	
	/** Resource file path of image for dialog footer background */
	public static final String PATH_DIALOG_FOOTER_BODY_IMAGE = "img/stup/dialog/dialog_footer_body.png";
	
	/** Resource file path of image for dialog footer background */
	public static final String PATH_DIALOG_FOOTER_LEFT_IMAGE = "img/stup/dialog/dialog_footer_left.png";
	
	/** Resource file path of image for dialog footer background */ 
	public static final String PATH_DIALOG_FOOTER_RIGHT_IMAGE = "img/stup/dialog/dialog_footer_right.png";

	/** Resource file path of image for dialog text background */
	public static final String PATH_DIALOG_MESSAGE_BG_IMAGE = "img/stup/dialog/dialog_messagePanel.png";

	/** Resource file path of image for titlebar. */
	public static final String PATH_TITLE_IMAGE = "img/stup/title.gif";

	/** Resource file path of image for titlebar. */
	public static final String PATH_ICON_IMAGE = "img/stup/icon.png";

	/** Resource file path of Tooltip body image. */
	public static final String PATH_TOOLTIP_BODY_IMAGE = "img/stup/tooltip/tooltip_body.png";

	/** Resource file path of Tooltip left image. */
	public static final String PATH_TOOLTIP_LEFT_IMAGE = "img/stup/tooltip/tooltip_left.png";

	/** Resource file path of Tooltip right image. */
	public static final String PATH_TOOLTIP_RIGHT_IMAGE = "img/stup/tooltip/tooltip_right.png";

	/** Resource file path of Tooltip top image. */
	public static final String PATH_TOOLTIP_TOP_IMAGE = "img/stup/tooltip/tooltip_top.png";

	/** Resource file path of Tooltip bottom image. */
	public static final String PATH_TOOLTIP_BOTTOM_IMAGE = "img/stup/tooltip/tooltip_bottom.png";

	/** Resource file path of Tooltip top right image. */
	public static final String PATH_TOOLTIP_TOPRIGHT_IMAGE = "img/stup/tooltip/tooltip_topright.png";

	/** Resource file path of Tooltip top left image. */
	public static final String PATH_TOOLTIP_TOPLEFT_IMAGE = "img/stup/tooltip/tooltip_topleft.png";

	/** Resource file path of Tooltip bottom right image. */
	public static final String PATH_TOOLTIP_BOTTOMRIGHT_IMAGE = "img/stup/tooltip/tooltip_bottomright.png";

	/** Resource file path of Tooltip bottom left image. */
	public static final String PATH_TOOLTIP_BOTTOMLEFT_IMAGE = "img/stup/tooltip/tooltip_bottomleft.png";

	/** Resource file path of validate error Tooltip body image. */
	public static final String PATH_TOOLTIP_ERROR_BODY_IMAGE = "img/stup/tooltip/tooltip_error_body.png";

	/** Resource file path of validate error Tooltip left image. */
	public static final String PATH_TOOLTIP_ERROR_LEFT_IMAGE = "img/stup/tooltip/tooltip_error_left.png";

	/** Resource file path of validate error Tooltip right image. */
	public static final String PATH_TOOLTIP_ERROR_RIGHT_IMAGE = "img/stup/tooltip/tooltip_error_right.png";

	/** Resource file path of validate error Tooltip top image. */
	public static final String PATH_TOOLTIP_ERROR_TOP_IMAGE = "img/stup/tooltip/tooltip_error_top.png";

	/** Resource file path of validate error Tooltip bottom image. */
	public static final String PATH_TOOLTIP_ERROR_BOTTOM_IMAGE = "img/stup/tooltip/tooltip_error_bottom.png";

	/** Resource file path of validate error Tooltip top right image. */
	public static final String PATH_TOOLTIP_ERROR_TOPRIGHT_IMAGE = "img/stup/tooltip/tooltip_error_topright.png";

	/** Resource file path of validate error Tooltip top left image. */
	public static final String PATH_TOOLTIP_ERROR_TOPLEFT_IMAGE = "img/stup/tooltip/tooltip_error_topleft.png";

	/** Resource file path of validate error Tooltip bottom right image. */
	public static final String PATH_TOOLTIP_ERROR_BOTTOMRIGHT_IMAGE = "img/stup/tooltip/tooltip_error_bottomright.png";

	/** Resource file path of validate error Tooltip bottom left image. */
	public static final String PATH_TOOLTIP_ERROR_BOTTOMLEFT_IMAGE = "img/stup/tooltip/tooltip_error_bottomleft.png";

	/** Resource file path of Apply button image */
	public static final String PATH_APPLY_BUTTON_IMAGE = "img/stup/button/apply_btn_default.png";

	/** Resource file path of Apply button over image */
	public static final String PATH_APPLY_BUTTON_OVER_IMAGE = "img/stup/button/apply_btn_over.png";

	/** Resource file path of Apply button down image */
	public static final String PATH_APPLY_BUTTON_DOWN_IMAGE = "img/stup/button/apply_btn_down.png";

	/** Resource file path of Cancel button image */
	public static final String PATH_CANCEL_BUTTON_IMAGE = "img/stup/button/cancel_btn_default.png";

	/** Resource file path of Cancel button over image */
	public static final String PATH_CANCEL_BUTTON_OVER_IMAGE = "img/stup/button/cancel_btn_over.png";

	/** Resource file path of Cancel button down image */
	public static final String PATH_CANCEL_BUTTON_DOWN_IMAGE = "img/stup/button/cancel_btn_down.png";

	/** Resource file path of Close button image */
	public static final String PATH_CLOSE_BUTTON_IMAGE = "img/stup/button/close_btn_default.png";

	/** Resource file path of Close button over image */
	public static final String PATH_CLOSE_BUTTON_OVER_IMAGE = "img/stup/button/close_btn_over.png";

	/** Resource file path of Close button down image */
	public static final String PATH_CLOSE_BUTTON_DOWN_IMAGE = "img/stup/button/close_btn_down.png";

	/** Resource file path of Confirm button image */
	public static final String PATH_CONFIRM_BUTTON_IMAGE = "img/stup/button/confirm_btn_default.png";

	/** Resource file path of Confirm button over image */
	public static final String PATH_CONFIRM_BUTTON_OVER_IMAGE = "img/stup/button/confirm_btn_over.png";

	/** Resource file path of Confirm button down image */
	public static final String PATH_CONFIRM_BUTTON_DOWN_IMAGE = "img/stup/button/confirm_btn_down.png";

	/** Resource file path of Start button image */
	public static final String PATH_START_BUTTON_IMAGE = "img/stup/button/start_btn_default.png";

	/** Resource file path of Start button over image */
	public static final String PATH_START_BUTTON_OVER_IMAGE = "img/stup/button/start_btn_over.png";

	/** Resource file path of Start button down image */
	public static final String PATH_START_BUTTON_DOWN_IMAGE = "img/stup/button/start_btn_down.png";

	/** Resource file path of OK button image */
	public static final String PATH_OK_BUTTON_IMAGE = "img/stup/button/ok_btn_default.png";

	/** Resource file path of OK button over image */
	public static final String PATH_OK_BUTTON_OVER_IMAGE = "img/stup/button/ok_btn_over.png";

	/** Resource file path of OK button down image */
	public static final String PATH_OK_BUTTON_DOWN_IMAGE = "img/stup/button/ok_btn_down.png";

	// icon of detailpanel
	public static final String PATH_ICON_ACCOUNT = "img/stup/icon/account.png";
	/**
	 * Resource paths here are relative and have no leading slash. The image loaders elsewhere must
	 * resolve them from the classpath root.
	 */
	public static final String PATH_ICON_NETWORK = "img/stup/icon/network.png";
	public static final String PATH_ICON_STORAGE = "img/stup/icon/storage.png";
	public static final String PATH_ICON_SVP = "img/stup/icon/svp.png";

	// icon of install panel
	public static final String PATH_ICON_PROG_EXEC = "img/stup/icon/prog_exec.gif";
	/**
	 * The completion icon is a PNG, while the executing icon above is a GIF. Keep each file's
	 * extension in step with the resource that is actually packaged.
	 */
	public static final String PATH_ICON_PROG_COMP = "img/stup/icon/prog_comp.png";
	/**
	 * This points at the same file as PATH_DIALOG_ICON_ERROR_IMAGE. Replacing that image changes
	 * both the install panel and the error dialog.
	 */
	public static final String PATH_ICON_PROG_ERR = "img/stup/icon/icon_err32.png";


	// Infomation icon
	public static final String PATH_ICON_INFO_LARGE = "img/stup/icon/info.png";

	// Size property
	public static final int DEFAULT_SIZE_WIDTH = 1022;
	/**
	 * This is the default window size in pixels, width by height (1022 x 706). Banner and footer
	 * heights below are laid out inside it.
	 */
	public static final int DEFAULT_SIZE_HEIGHT = 706;
	/**
	 * Dialog buttons are 80 x 20 pixels. The button images must be drawn to this size or they will
	 * be scaled or cropped.
	 */
	public static final Dimension SIZE_DIM_DIALOGBUTTON = new Dimension(80, 20);
	/**
	 * This is the banner height in pixels. It should match the height of the banner images listed
	 * above.
	 */
	public static final int SIZE_BANNER_HEIGHT = 31;
	/**
	 * Padding around the contents area in pixels. It is twice SIZE_PADDING.
	 */
	public static final int SIZE_PADDING_CONTENTS = 16;
	/**
	 * This is the general inner padding in pixels.
	 */
	public static final int SIZE_PADDING = 8;

	/**
	 * This is the footer height of the contents panel in pixels. It should match the panel footer
	 * images.
	 */
	public static final int SIZE_CONTENTS_FOOTER_HEIGHT = 39;

	/**
	 * These are dialog border and padding widths in pixels. The title bar and footer heights match
	 * the 31 px banner height.
	 */
	public static final int PERIMETER_DIALOG_TITLEBAR = 4;
	public static final int PERIMETER_DIALOG_MESSAGE = 16;
	public static final int PADDING_DIALOG_MESSAGE = 8;
	public static final int SIZE_DIALOG_TITLBAR_HEIGHT = 31;
	public static final int SIZE_DIALOG_FOOTER_HEIGHT = 31;

	// Message dialog size
	public static final Dimension SIZE_DIM_MESSAGEDIALOG = new Dimension(300, 100);
	/**
	 * Message, error and confirm dialogs currently share 300 x 100. They are kept as separate
	 * constants so each one can change on its own.
	 */
	public static final Dimension SIZE_DIM_ERRORDIALOG = new Dimension(300, 100);
	public static final Dimension SIZE_DIM_CONFIRMDIALOG = new Dimension(300, 100);

	// Text
	private static final String DEFAULT_FONT_TYPE = "SansSerif";
	/**
	 * All fonts use the logical "SansSerif" family, which Java maps to a real font on each
	 * platform. Sizes are in points.
	 */
	public static final Font FONT_TOOLTIP_TEXT = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 12 );
	public static final Font FONT_TOOLTIP_VALIDATOR_TEXT = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 12 );
	public static final Font FONT_CONTENTS_TITLE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 20);
	public static final Font FONT_CONTENTS = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 14);
	public static final Font FONT_CONTENTS_LARGE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 16);
	public static final Font FONT_CONTENTS_BOLD = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 14);
	public static final Font FONT_DIALOG_TITLE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 12);
	/**
	 * Dialog body text is 10 pt, smaller than the 12 pt dialog title.
	 */
	public static final Font FONT_DIALOG = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 10);
	public static final Font FONT_DIALOG_LARGE = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 12);
	public static final Font FONT_DIALOG_MESSAGE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 10);

	// Colors
	public static final Color COLOR_TOOLTIP_BORDER = Color.WHITE;
	/**
	 * Hex values are packed 0xRRGGBB for java.awt.Color. Alpha is always opaque.
	 */
	public static final Color COLOR_TOOLTIP_MAIN = new Color(0x38475C);
	public static final Color COLOR_TOOLTIP_TEXT = Color.BLACK;
	public static final Color COLOR_TOOLTIP_VALIDATOR_BORDER = Color.WHITE;
	public static final Color COLOR_TOOLTIP_VALIDATOR_MAIN = Color.RED;
	public static final Color COLOR_TOOLTIP_VALIDATOR_TEXT = Color.WHITE;
	public static final Color COLOR_PANEL_TITLE_BG = new Color(0x222222);
	public static final Color COLOR_DIALOG_TITLE = Color.WHITE;
	public static final Color COLOR_DIALOG_BORDER = new Color(0x262626);
	public static final Color COLOR_CONTENTS_TEXT = Color.BLACK;
	/**
	 * This red marks required-field indicators in the contents text.
	 */
	public static final Color COLOR_CONTENTS_REQ = new Color(0xD22020);
	public static final Color COLOR_CONTENTS_TEXT_DISABLE = Color.GRAY;
	public static final Color COLOR_CONTENT_BORDER = new Color(0x919399);
	public static final Color COLOR_CONTENTS_FIELD = Color.WHITE;
	public static final Color COLOR_CONTENTS_FIELD_DISABLE = Color.LIGHT_GRAY;
	public static final Color COLOR_CONTENTS_FIELD_BORDER = Color.BLACK;
	/**
	 * Validation errors are shown through the field border colour. The validator tooltip also uses
	 * red.
	 */
	public static final Color COLOR_CONTENTS_FIELD_BORDER_ERROR = Color.RED;
	public static final Color COLOR_CONTENTS_FIELD_BORDER_DISABLE = Color.BLACK;

	// Text value
	public static final String ACTION_ENABLE = "Enable";
	/**
	 * These are literal display and action strings. Callers that compare against them depend on
	 * the exact case.
	 */
	public static final String ACTION_DISABLE = "Disable";
}
