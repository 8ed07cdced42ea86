/*
 * Builds the unit list area of the main screen. The constructor fetches the unit data list once
 * and makes one child unit panel per entry, or a single guidance label when the list is empty, and
 * picks the matching CSS class. toHTML then wraps whatever children were built in one div placed
 * between two spacer divs, so rendering relies on the constructor having completed.
 */
package lanvivan.sn2.sdl.servlet.unitList;

import java.util.ArrayList;
import java.util.Iterator;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;
import lanvivan.sn2.sdl.servlet.base.SJsdlwLabel;
import lanvivan.sn2.sdl.servlet.com.SJsdlwHTMLComponent;
import lanvivan.sn2.sdl.servlet.unitpanel.SJsdlwUnitPanel;

/**
 * Unit Listを管理するクラス
 *
 */
public class SJsdlwUnitList extends SJsdlwHTMLComponent {
	/** クラス名を格納する定数 */
	private static final String CLASS_NAME = SJsdlwUnitList.class.getSimpleName();

	/**
	 * コンストラクタ<br/>
	 * Unit Listを構成する各Unit Panelのオブジェクトを生成する
	 * @throws SJsdlException
	 */
	public SJsdlwUnitList() throws SJsdlException {
		super("UnitList");
		SJsdlFunctionManager.putLog(CLASS_NAME, "SJsdlwUnitList", "Start.");

		// 引数の取得処理
		ArrayList unitList = SJsdlFunctionManager.getUnitList();

		if (unitList.size() > 0) {
			// CSSクラス名の設定
			cssClassName = "SJsdlwUnitListScroll";

			// UnitPanelのインスタンス化
			for (Iterator i = unitList.iterator(); i.hasNext();) {
				// Panels are added in the list's iteration order. An SJsdlException from any panel
				// constructor propagates out of this constructor, so no partial list is kept.
				child.add(new SJsdlwUnitPanel((SJsdlUnitData)i.next()));
			}
		} else {
			// CSSクラス名の設定
			cssClassName = "SJsdlwUnitListScroll-empty";

			// ガイダンスメッセージのインスタンス化
			child.add(new SJsdlwLabel("EmptyLabel", "SJsdlwUnitListEmptyLabel", SJsdlFunctionManager.getGuidance("EMPTY")));
		}

		SJsdlFunctionManager.putLog(CLASS_NAME, "SJsdlwUnitList", "End.");
	}

	/**
	 * Unit ListのHTML文字列を作成するメソッド
	 *
	 * @return HTML文字列
	 */
	public String toHTML() {
		StringBuffer rtnHTML = new StringBuffer();
		// The spacers are siblings of the list div, not children, so the class chosen in the
		// constructor applies only to the middle div that holds the child HTML.
		rtnHTML.append("<div class='SJsdlwUnitListTopSpacer'></div>\n");	// 上のスペーサ
		rtnHTML.append("<div");												// 以降Unit Listを表示する<div>タグ
		rtnHTML.append(getProperty());
		rtnHTML.append(">\n");
		rtnHTML.append(getChildHTML());
		rtnHTML.append("</div>\n");
		rtnHTML.append("<div class='SJsdlwUnitListBottomSpacer'></div>\n");	// 下のスペーサ
		return rtnHTML.toString();
	}
}
