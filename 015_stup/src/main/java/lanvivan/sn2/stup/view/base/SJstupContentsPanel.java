/*
 * Abstract base for the full screens. It uses a null layout, and whenever bounds are set through
 * the Rectangle overload it passes the same rectangle to recalculate, so each subclass positions
 * its own children.
 */
package lanvivan.sn2.stup.view.base;

import java.awt.Rectangle;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * コンテンツパネルクラス
 *
 */
public abstract class SJstupContentsPanel extends JPanel{
	private static final long serialVersionUID = 8285358027608375832L;
	
	//Logに使用するクラス名
	private static final String CLASSNAME = "SJstupContentsPanel";
	
	/**
	 * 表示コンテンツパネルクラス
	 */
	public SJstupContentsPanel(){
		super(null);
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupContentsPanel", "Created.");
	}
	
	/**
	 * プレースの設定 （コールバック）
	 * @param rect プレース
	 */
	@Override
	public void setBounds(Rectangle rect){
		super.setBounds(rect);
		recalculate(rect);
	}
	
	/**
	 * 再配置関数
	 */
	abstract protected void recalculate(Rectangle rect);
}
