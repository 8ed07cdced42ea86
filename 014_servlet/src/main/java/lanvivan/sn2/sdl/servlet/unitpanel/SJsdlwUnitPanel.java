/*
 * Renders one unit as a panel. The constructor reads the unit data and adds caption and value
 * labels for each field, then a status icon panel whose click opens a service status dialog. The
 * status number decides the styling: 1, 4 and 5 get ready classes and an SN2 URL, and any other
 * value gets stop classes. toHTML repeats the same status test. For those statuses it wraps the
 * children in a link that opens SN2_Url in a new window; otherwise it uses a plain div. The two
 * switches must stay in step.
 */
package lanvivan.sn2.sdl.servlet.unitpanel;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;
import lanvivan.sn2.sdl.servlet.base.SJsdlwIconLabel;
import lanvivan.sn2.sdl.servlet.base.SJsdlwLabel;
import lanvivan.sn2.sdl.servlet.base.SJsdlwPanel;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.util.SJsdlwHTMLUtility;
import lanvivan.sn2.sdl.servlet.util.SJsdlwJavascriptUtility;
import lanvivan.sn2.sdl.servlet.util.SJsdlwStatusIconUtility;

/**
 * Unit Panelを管理するクラス
 *
 */
public class SJsdlwUnitPanel extends SJsdlwHTMLComponent {
	/** クラス名を格納する定数 */
	private static final String CLASS_NAME = SJsdlwUnitPanel.class.getSimpleName();

	/** データクラス */
	private SJsdlUnitData unitData = null;

	/** Unit Panelがクリックされたときに開くSN2のURL */
	private String SN2_Url;

	/**
	 * コンストラクタ<br/>
	 * １つのUnit Panelを構成するListLabelのオブジェクトを生成する
	 * @param unitData データクラス
	 * @throws SJsdlException
	 */
	public SJsdlwUnitPanel(SJsdlUnitData unitData) throws SJsdlException {
		// Every component id in the panel is suffixed with the unit ID, starting with this one, so
		// ids from different panels in the list differ whenever unit IDs differ. A null unitData
		// throws a NullPointerException here, before any logging.
		super("UnitPanel_" + unitData.getUnitID());
		SJsdlFunctionManager.putLog(CLASS_NAME, "SJsdlwUnitPanel", "Start.");

		// メンバ変数にセット
		this.unitData = unitData;

		// 引数の取得処理
		String unitID = unitData.getUnitID();	// Unit IDの取得
																				// ステータスがReadyか否かでCSSのクラス名を変更する
		String UnitIconClass = "";												// Unitアイコン
		String LabelClass_unitName = "";										// Unit名のクラス
		String LabelClass_etc = "";												// Unit名以外のクラス

		// Statuses 1, 4 and 5 share the ready styling. SN2_Url is assigned only on this branch and
		// stays null on the default branch, where toHTML never reads it.
		switch (unitData.getStatusNum()) {
			case 1: /** SDLUNIT_STATUS_READY*/
			case 4: /** SDLUNIT_STATUS_WARNING */
			case 5: /** SDLUNIT_STATUS_ERROR */
				UnitIconClass = "SJsdlwUnitIcon SJsdlwUnitIcon-img-ready";						// Unitアイコン画像
				LabelClass_unitName = "SJsdlwLabel-unitName SJsdlwLabel-unitName-ready SJsdlwLabel-text-ellipsis";	// Unit名（加えて、有り余る場合省略記号表示）
				LabelClass_etc = "SJsdlwLabel-text-ready ";												// ユーザID、モデル型番、シリアル番号、各ＧＵＭ＃のIPアドレス、Micro Version、Config Versionという文字列の色と背景色を設定
				SN2_Url = SJsdlFunctionManager.getSN2URL(unitData);									// SN2のURL
				break;

			default:
				UnitIconClass = "SJsdlwUnitIcon SJsdlwUnitIcon-img-stop";						// Unitアイコン画像
				LabelClass_unitName = "SJsdlwLabel-unitName SJsdlwLabel-unitName-stop SJsdlwLabel-text-ellipsis";	// Unit名（加えて、有り余る場合省略記号表示）
				LabelClass_etc = "SJsdlwLabel-text-stop ";														// ユーザID、モデル型番、シリアル番号、各ＧＵＭ＃のIPアドレス、Micro Version、Config Versionという文字列の色と背景色を設定
				break;
		}

		// Unitアイコン用ラベルのインスタンス化
		// Unitの各ラベルを子リストに格納
		child.add(new SJsdlwLabel("UnitIcon_" + unitID, UnitIconClass, null));
		// The name, the user ID and the description are passed in two forms: HTML-escaped display
		// text, and a tooltip copy with &, ' and " turned into entities. The other value labels
		// pass their data through unchanged.
		child.add(new SJsdlwLabel("UnitName_" + unitID, LabelClass_unitName, SJsdlwHTMLUtility.escapeHTMLCharacters(unitData.getUnitViewName(), false), SJsdlwHTMLUtility.escapeTooltipCharacters(unitData.getUnitViewName())));

		// Each field gets a caption label from guidance text, followed by a value label.
		// LabelClass_etc ends in a space, so for a ready unit "SJsdlwLabel-text-ready " +
		// "SJsdlwLabel-userID-label ..." yields separate class names.
		child.add(new SJsdlwLabel("UserIDLabel_" + unitID, LabelClass_etc + "SJsdlwLabel-userID-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_USERNAME")));
		child.add(new SJsdlwLabel("UserID_" + unitID, LabelClass_etc + "SJsdlwLabel-userID SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", SJsdlwHTMLUtility.escapeHTMLCharacters(unitData.getUserID(), false), SJsdlwHTMLUtility.escapeTooltipCharacters(unitData.getUserID())));

		child.add(new SJsdlwLabel("UnitTypeLabel_" + unitID, LabelClass_etc + "SJsdlwLabel-unitType-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_MODELTYPE")));
		// The model type name is looked up from the unit type and used both as the shown text and
		// as the tooltip.
		child.add(new SJsdlwLabel("UnitType_" + unitID, LabelClass_etc + "SJsdlwLabel-unitType SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", SJsdlFunctionManager.getModelTypeName(unitData.getUnitType()), SJsdlFunctionManager.getModelTypeName(unitData.getUnitType())));

		child.add(new SJsdlwLabel("SerialLabel_" + unitID, LabelClass_etc + "SJsdlwLabel-serial-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_SERIAL")));
		child.add(new SJsdlwLabel("Serial_" + unitID, LabelClass_etc + "SJsdlwLabel-serial SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", unitData.getSerialNum(), unitData.getSerialNum()));

		child.add(new SJsdlwLabel("GUM0Label_" + unitID, LabelClass_etc + "SJsdlwLabel-gum0-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_GUM0IP")));
		// GUM index 0 and GUM index 1 each get their own caption and value pair.
		child.add(new SJsdlwLabel("GUM0_" + unitID, LabelClass_etc + "SJsdlwLabel-gum0 SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", unitData.getGumIP(0), unitData.getGumIP(0)));

		child.add(new SJsdlwLabel("GUM1Label_" + unitID, LabelClass_etc + "SJsdlwLabel-gum1-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_GUM1IP")));
		child.add(new SJsdlwLabel("GUM1_" + unitID, LabelClass_etc + "SJsdlwLabel-gum1 SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", unitData.getGumIP(1), unitData.getGumIP(1)));

		child.add(new SJsdlwLabel("MicroVerLabel_" + unitID, LabelClass_etc + "SJsdlwLabel-microVer-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_FIRMWARE")));
		child.add(new SJsdlwLabel("MicroVer_" + unitID, LabelClass_etc + "SJsdlwLabel-microVer SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", unitData.getMicroVersionView(), unitData.getMicroVersionView()));

		child.add(new SJsdlwLabel("ConfigVerLabel_" + unitID, LabelClass_etc + "SJsdlwLabel-configVer-label SJsdlwLabel-single-line-height", SJsdlFunctionManager.getGuidance("UNITPANEL_CONFIG")));
		child.add(new SJsdlwLabel("ConfigVer_" + unitID, LabelClass_etc + "SJsdlwLabel-configVer SJsdlwLabel-text-ellipsis SJsdlwLabel-single-line-height", unitData.getConfigVersionView(), unitData.getConfigVersionView()));

		// Only the description is escaped with isPreserveSpaces set to true. Its text is therefore
		// wrapped in a pre element with the SJsdlwLabel-preserve-spaces class, which keeps its
		// spacing, and its class includes text-wrap instead of ellipsis.
		child.add(new SJsdlwLabel("Description_" + unitID, LabelClass_etc + "SJsdlwLabel-description SJsdlwLabel-text-wrap SJsdlwLabel-single-line-height", SJsdlwHTMLUtility.escapeHTMLCharacters(unitData.getDescription(), true), SJsdlwHTMLUtility.escapeTooltipCharacters(unitData.getDescription())));

		// IconLabelMainScreenPanelをインスタンス化
		String StatusIconClass = SJsdlwStatusIconUtility.getStatusIconClass(unitData.getStatusNum());
		// This panel's id has no unit ID suffix. The icon class is taken from the status number
		// through SJsdlwStatusIconUtility.
		SJsdlwPanel statusLabelPanel = new SJsdlwPanel("StatusIconLabelMainScreenPanel");
		statusLabelPanel.setCssClassName("SJsdlwStatusIconLabelMainScreenPanel");

		// ステータスアイコンをクリックしたときに詳細情報ダイアログを表示するためのJavaScriptを設定
		String onClick = SJsdlwJavascriptUtility.frameServiceStatusDialogFn(unitID, new String[]{"unitId", unitID}, new String[]{ "unitType", unitData.getUnitType()}, new String[]{"serialNum", unitData.getSerialNum()});
		// The onClick script carries the unit ID plus name/value pairs for unitId, unitType and
		// serialNum, the same three values createServiceStatusDialogResponse takes. The ids built
		// here from StatusIconLabel_, StatusIconImage_ and StatusIconText_ must match the prefixes
		// toHTML passes to allowHyperlinkAction.
		statusLabelPanel.add(new SJsdlwIconLabel("StatusIconLabel_" + unitID, "StatusIconImage_" + unitID, StatusIconClass, "StatusIconText_" + unitID, "SJsdlwLabel-status SJsdlwLabel-status-text", unitData.getStatus(), unitData.getStatusDescription(), "SJsdlwStatusIconLabel-hyperlink", onClick));

		// IconLabelMainScreenPanelを子リストに格納
		child.add(statusLabelPanel);

		SJsdlFunctionManager.putLog(CLASS_NAME, "SJsdlwUnitPanel", "End.");
	}

	/**
	 * Unit PanelのHTML文字列を作成するメソッド
	 *
	 * @return HTML文字列
	 */
	public String toHTML() {
		SJsdlFunctionManager.putLog(CLASS_NAME, "toHTML", "Start.");

		StringBuffer rtnHTML = new StringBuffer();
		// Returns an empty string when unitData is null. Otherwise the status is checked again at
		// render time, using the same 1/4/5 grouping as the constructor.
		if (this.unitData != null) {
			// ステータスがReadyか否かでCSSのクラス名を変更する
			switch (unitData.getStatusNum()) {
				case 1: /** SDLUNIT_STATUS_READY */
				case 4: /** SDLUNIT_STATUS_WARNING */
				case 5: /** SDLUNIT_STATUS_ERROR */
					// The panel class is chosen on each render, just before getProperty() is
					// appended below.
					cssClassName = "SJsdlwUnitPanel SJsdlwUnitPanel-bg-ready";	// SN2へのリンクを持つパネルのクラス名を設定

					rtnHTML.append("<a");													// 以降Unit Panelを表示する<a>タグ、target="_blank"に設定で別ウィンドウ表示となる
					rtnHTML.append(" ");
					rtnHTML.append("href='");
					// SN2_Url was set in the constructor from getSN2URL for these same statuses,
					// and is inserted between single quotes as is.
					rtnHTML.append(SN2_Url);
					rtnHTML.append("' ");

					rtnHTML.append("target='_blank' ");
					rtnHTML.append("onclick='");
																								// ステータスアイコンのクリック時はハイパーリンク動作を抑止する
					rtnHTML.append("return allowHyperlinkAction(event,[\"StatusIconLabel_\", \"StatusIconImage_\", \"StatusIconText_\"])");
					rtnHTML.append("' ");

					rtnHTML.append(getProperty());
					rtnHTML.append(">\n");
					rtnHTML.append(getChildHTML());
					rtnHTML.append("</a>");

					break;

				default:
					cssClassName = "SJsdlwUnitPanel SJsdlwUnitPanel-bg-default";	// リンクを持たないパネルのクラス名を設定

					rtnHTML.append("<div");													// 以降Unit Panelを表示する<div>タグ
					rtnHTML.append(getProperty());
					rtnHTML.append(">\n");
					rtnHTML.append(getChildHTML());
					rtnHTML.append("</div>");

					break;
			}
		}

		SJsdlFunctionManager.putLog(CLASS_NAME, "toHTML", "End.");
		return rtnHTML.toString();
	}
}
