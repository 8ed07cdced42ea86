/*
 * Builds complete HTML pages as strings for three responses: the main screen, the service status
 * dialog and a message dialog. Each writes the same doctype, UTF-8 and IE=Edge meta tags, base
 * stylesheet, favicon and script, and adds dialog stylesheets where needed. It then writes a title
 * and the body HTML from one component's toHTML, and closes the html element. Dialog titles come
 * from SJsdlwTitleUtility.frameDialogTitle and are HTML-escaped; the main screen title comes from
 * getBrowserTitle.
 */
package lanvivan.sn2.sdl.servlet.util;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;
import lanvivan.sn2.sdl.servlet.base.mainscreen.SJsdlwBody;
import lanvivan.sn2.sdl.servlet.dialog.msgdlg.SJsdlwMessageDialog;
import lanvivan.sn2.sdl.servlet.dialog.srvstatusdlg.SJsdlwServiceStatusDialog;

/**
 * レスポンスデータを生成するユーティリティクラス
 *
 */
public class SJsdlwResponseUtility {
	/** クラス名を格納する定数 */
	private static final String CLASS_NAME = SJsdlwResponseUtility.class.getSimpleName();

	/**
	 * メイン画面のレスポンスデータを作成するメソッド
	 * @return HTML文字列
	 */
	public static String createMainScreenResponse() {
		SJsdlLogUty.putLog(CLASS_NAME, "createMainScreenResponse", "Start.");

		// ブラウザタイトルの作成
		String browserTitle = SJsdlwTitleUtility.getBrowserTitle();

		// A null title falls back to empty, so the element is written as <title></title> rather
		// than holding the word null.
		if (browserTitle == null) {
			browserTitle = "";
		}

		// HTMLレスポンスの作成
		StringBuffer sb = new StringBuffer();
		sb.append("<!DOCTYPE html>\n");
		sb.append("<html>\n");
		sb.append("	<head>\n");
		sb.append("		<meta http-equiv='content-type' content='text/html; charset=UTF-8'>\n");
		sb.append("		<meta http-equiv='X-UA-Compatible' content='IE=Edge'>\n");	// IEの文書モードを古いバージョンにさせないためのメタタグ
		sb.append("		<link type='text/css' rel='stylesheet' href='SJStorageDeviceListWeb.css'>\n");
		sb.append("		<link rel='shortcut icon' href='./favicon.ico'>\n");
		sb.append("		<script src='SJStorageDeviceList.js'></script>\n");
		sb.append("		<title>" + browserTitle + "</title>\n");
		sb.append("	</head>\n");

		SJsdlwBody body = new SJsdlwBody();
		String bodyHTML = body.toHTML();
		// Body HTML is appended only when non-null; otherwise the page has a head and no body.
		if (bodyHTML != null) {
			sb.append(bodyHTML);
		}

		sb.append("</html>\n");

		SJsdlFunctionManager.putLog(CLASS_NAME, "createMainScreenResponse", "End.");
		return sb.toString();
	}

	/**
	 * サービスステータスダイアログのレスポンスデータを作成するメソッド
	 * @param unitId Unit ID
	 * @param unitType Unit Type
	 * @param serialNum Serial Number
	 * @return HTML文字列
	 */
	public static String createServiceStatusDialogResponse(String unitId, String unitType, String serialNum) {
		SJsdlLogUty.putLog(CLASS_NAME, "createServiceStatusDialogResponse", "Start(unitId=" + unitId + "," + "unitType=" + unitType + "," + "serialNum=" + serialNum + ")");

		// ダイアログのタイトル作成
		String tmpStr = SJsdlFunctionManager.getGuidance("SERVICESTATUS_TITLE");
		// frameDialogTitle returns "" unless the guidance text, unit type and serial number are
		// all non-empty. A request missing unitType or serialNum therefore gets an empty window
		// title.
		String dialogTitle = SJsdlwTitleUtility.frameDialogTitle(tmpStr, unitType, serialNum);
		if (dialogTitle == null) {
			dialogTitle = "";
		}
		// The framed title includes model name and serial number text, so it is escaped before
		// going inside the title element.
		dialogTitle = SJsdlwHTMLUtility.escapeHTMLCharacters(dialogTitle, false);

		// HTMLレスポンスの作成
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>\n");
		sb.append("<html>\n");
		sb.append("	<head>\n");
		sb.append("		<meta http-equiv='content-type' content='text/html; charset=UTF-8'>\n");
		sb.append("		<meta http-equiv='X-UA-Compatible' content='IE=Edge'>\n");	// IEの文書モードを古いバージョンにさせないためのメタタグ
		sb.append("		<link type='text/css' rel='stylesheet' href='SJStorageDeviceListWeb.css'>\n");
		sb.append("		<link type='text/css' rel='stylesheet' href='SJStorageDeviceListWebSrvStatusDlg.css'>\n");
		sb.append("		<link rel='shortcut icon' href='./favicon.ico'>\n");
		sb.append("		<script src='SJStorageDeviceList.js'></script>\n");
		sb.append("		<title>" + dialogTitle + "</title>\n");
		sb.append("	</head>\n");

		// The dialog receives the raw SERVICESTATUS_TITLE guidance and the unitId. unitType and
		// serialNum are used only for the window title.
		String statusDialogHTML = new SJsdlwServiceStatusDialog("statusDialogBody", "SJsdlwStatusDialog", SJsdlFunctionManager.getGuidance("SERVICESTATUS_TITLE"), 396, 528, unitId).toHTML();
		if (statusDialogHTML != null) {
			sb.append(statusDialogHTML);
		}

		sb.append("</html>\n");

		SJsdlFunctionManager.putLog(CLASS_NAME, "createServiceStatusDialogResponse", "End.");
		return sb.toString();
	}

	/**
	 * メッセージダイアログのレスポンスデータを作成するメソッド
	 * @param messageCode message code
	 * @param unitType Unit Type
	 * @param serialNum Serial Number
	 * @return HTML文字列
	 */
	public static String createMessageDialogResponse(String messageCode, String unitType, String serialNum) {
		SJsdlLogUty.putLog(CLASS_NAME, "createMessageDialogResponse", "Start(messageId=" + messageCode + "," + "unitType=" + unitType + "," + "serialNum=" + serialNum + ")");
		// A null code falls back to a fixed default message code, so createException always
		// receives a code.
		if (messageCode == null) {
			messageCode = "21041-007011";
		}
		// The exception object is created, not thrown. It supplies the icon ID that selects the
		// title, and it is handed to the dialog for rendering.
		SJsdlException sojaeException = SJsdlFunctionManager.createException(messageCode);

		// ダイアログのタイトル作成
		String tmpStr = "";
		String iconID = sojaeException.getIconID();

		// Only the icon IDs ERROR and WARNING select a title. For any other icon ID, tmpStr stays
		// "", so frameDialogTitle returns "" and both the window title and the dialog's title
		// argument are empty.
		if ("ERROR".equals(iconID)) {
			tmpStr = SJsdlFunctionManager.getGuidance("ERROR_TITLE");
		} else if ("WARNING".equals(iconID)) {
			tmpStr = SJsdlFunctionManager.getGuidance("WARNING_TITLE");
		}

		String dialogTitle = SJsdlwTitleUtility.frameDialogTitle(tmpStr, unitType, serialNum);
		if (dialogTitle == null) {
			dialogTitle = "";
		}
		dialogTitle = SJsdlwHTMLUtility.escapeHTMLCharacters(dialogTitle, false);

		// HTMLレスポンスの作成
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>\n");
		sb.append("<html>\n");
		sb.append("	<head>\n");
		sb.append("		<meta http-equiv='content-type' content='text/html; charset=UTF-8'>\n");
		sb.append("		<meta http-equiv='X-UA-Compatible' content='IE=Edge'>\n");	// IEの文書モードを古いバージョンにさせないためのメタタグ
		sb.append("		<link type='text/css' rel='stylesheet' href='SJStorageDeviceListWeb.css'>\n");
		sb.append("		<link type='text/css' rel='stylesheet' href='SJStorageDeviceListWebSrvStatusDlg.css'>\n");
		// The message dialog page links all three stylesheets, including the service status dialog
		// one.
		sb.append("		<link type='text/css' rel='stylesheet' href='SJStorageDeviceListWebMsgDlg.css'>\n");
		sb.append("		<link rel='shortcut icon' href='./favicon.ico'>\n");
		sb.append("		<script src='SJStorageDeviceList.js'></script>\n");
		sb.append("		<title>" + dialogTitle + "</title>\n");
		sb.append("	</head>\n");

		// tmpStr here is the plain guidance title, not the framed and escaped dialogTitle used in
		// the head.
		String messageDialogHTML = new SJsdlwMessageDialog("messageDialogBody", "SJsdlwMessageDialog", tmpStr, 396, 200, sojaeException).toHTML();
		if (messageDialogHTML != null) {
			sb.append(messageDialogHTML);
		}

		sb.append("</html>\n");

		SJsdlFunctionManager.putLog(CLASS_NAME, "createMessageDialogResponse", "End.");
		return sb.toString();
	}
}
