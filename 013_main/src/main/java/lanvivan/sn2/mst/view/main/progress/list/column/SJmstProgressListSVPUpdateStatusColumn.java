/*
 * Swing cell for a unit's software update status, made of an icon, a label and a small progress
 * bar. setParam registers it as the unit's SVP status handler and picks waiting (1) or not
 * available (0) before adding the children. setStatus works directly on the calling thread, then
 * calls updateTable and checkComplete. setScore and endProcess forward to the progress bar.
 * setException underlines the label and attaches error mouse listeners to the icon and label.
 */
package lanvivan.sn2.mst.view.main.progress.list.column;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface;
import lanvivan.sn2.mst.com.exception.SJmstException;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.parts.SJmstContentsLabel;
import lanvivan.sn2.mst.view.main.progress.list.parts.SJmstErrorStatusMouseListner;
import lanvivan.sn2.mst.view.main.progress.list.parts.SJmstMiniProgressBar;
import lanvivan.sn2.mst.view.main.progress.list.parts.SJmstUpdateStatusIcon;

/**
 *<pre>
 * フォーム
 * 　　⇒「メインフォーム」
 *　
 * 機能
 * 　　⇒ プログレスリストの 「ソフト更新状態」 に 表示する カラムコンポーネント。
 *　
 *</pre>
 */
public class SJmstProgressListSVPUpdateStatusColumn extends SJmstProgressListColumnBase implements SJmstUpdateStatusHandleInterface {

	private static final long serialVersionUID = -5743371808934532005L;
	private static final String CLASSNAME = SJmstProgressListSVPUpdateStatusColumn.class.getSimpleName();

	private static final String MESSAGE_ID_HEADER = "PROGRESS_LIST_COLUMN_SOFTSTS";
	private static  Rectangle BOUNDS_ICON = new Rectangle(  2 ,  2 , 16 , 16 );
	/**
	 * The label starts at x=20, after the 16-pixel icon; the NOICON variant at x=2 is used only
	 * for status 0.
	 */
	private static  Rectangle BOUNDS_LABEL = new Rectangle( 20 ,  2 ,120 , 16 );
	private static  Rectangle BOUNDS_LABEL_NOICON = new Rectangle(  2 ,  2 ,120 , 16 );
	/**
	 * The bar at x=90 lies over the label's span of 20 to 140. It is shown only in status 2.
	 */
	private static  Rectangle BOUNDS_PROGRESS = new Rectangle( 90 ,  2 ,50 , 20 );

	private SJmstUpdateStatusIcon icon = null;
	private SJmstContentsLabel label = null;
	/**
	 * Created lazily by the getters, so setStatus in setParam can run before the children are
	 * added.
	 */
	private SJmstMiniProgressBar progress = null;

	/**
	 * コンストラクタ
	 *
	 */
	public SJmstProgressListSVPUpdateStatusColumn() {

		SJmstApplicationManager.putViewLog( CLASSNAME , CLASSNAME , "Created." );

	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListColumnBase#setParam(lanvivan.sn2.mst.com.data.SJmstUnitData)
	 */
	public void setParam(SJmstUnitData u) {

		SJmstApplicationManager.putViewLog( CLASSNAME , "init" , "Start." );

		// Registering first routes later status, score, end and exception callbacks from the unit
		// data to this column.
		u.setSVPUpdateStatusHandler(this);
		// 属性が1、またはSVPマイコンに変化があれば更新待ち
		if (u.getAttr() == 1 || u.isSvpMicroChange()) {
			this.setStatus(1);
		} else {
			this.setStatus(0);
		}

		add(getIcon());
		add(getLabel());
		add(getProgressBar());

		SJmstApplicationManager.putViewLog( CLASSNAME , "init" , "End." );

	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#setStatus(int)
	 */
	public void setStatus(int status) {

		SJmstApplicationManager.putViewLog( CLASSNAME , "setStatus" , "Start(status:"+ status +")" );

		// Unlike the DKC column, there is no button and no deferred Runnable: every branch sets
		// the icon, label text, bar visibility and label bounds in place.
		switch (status) {
			case 0 :
				getIcon().setStatus(status);
				getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_NA"));
				getProgressBar().setVisible(false);
				getLabel().setBounds(BOUNDS_LABEL_NOICON);
				break;
			case 1 :
				getIcon().setStatus(status);
				getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_WAITING"));
				getProgressBar().setVisible(false);
				getLabel().setBounds(BOUNDS_LABEL);
				break;
			case 2 :
				getIcon().setStatus(status);
				getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_PROGRESS"));
				getProgressBar().setVisible(true);
				getLabel().setBounds(BOUNDS_LABEL);
				break;
			case 3 :
				getIcon().setStatus(status);
				getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_COMPLETE"));
				getProgressBar().setVisible(false);
				getLabel().setBounds(BOUNDS_LABEL);
				break;
			case 4 :
			case 5 :
				// Statuses 4 and 5 both show the fail text, and the icon is forced to 5, so an
				// error looks the same as a failure here.
				getIcon().setStatus(5);
				getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_FAIL"));
				getProgressBar().setVisible(false);
				getLabel().setBounds(BOUNDS_LABEL);
				break;
			default :
				// Unknown values still pass through to the icon unchanged; only the label falls
				// back to "N/A".
				getIcon().setStatus(status);
				getLabel().setText("N/A");
				getProgressBar().setVisible(false);
				getLabel().setBounds(BOUNDS_LABEL);
		}

		// Runs after every status change, and setScore below also calls it on each progress step.
		updateTable();

		//完了チェック
		SJmstApplicationManager.checkComplete();

		SJmstApplicationManager.putViewLog( CLASSNAME , "setStatus" , "End." );

	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#setScore(int)
	 */
	public void setScore(int size) {
		// The score reaches the bar even while the bar is hidden, that is in every status except
		// 2.
		getProgressBar().setScore(size);
		updateTable();
	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#endProcess()
	 */
	public void endProcess() {
		getProgressBar().endProcess();
	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#setException(lanvivan.sn2.mst.com.exception.SJmstException)
	 */
	public void setException(SJmstException e) {
		//Labelに下線を引き、アイコン＆Labelにイベント登録
		getLabel().setBorder( new Border() {
			// Draws a 1-pixel line on the label's bottom row, as long as the text's preferred
			// width rather than the label's bounds. For example, with a label height of 16 the
			// line is drawn at y+15.
			public void paintBorder(Component c,	Graphics g,	int x, int y, int w, int h) {
				int lw = getLabel().getPreferredSize().width;
				int lh = getLabel().getSize().height;
				g.setColor(SJmstConst.COLOR_CONTENTS_TEXT);
				g.fillRect(x, y+lh-1, lw, 1);
			}
			public boolean isBorderOpaque() {
				return false;
			}
			public Insets getBorderInsets(Component arg0) {
				// The bottom inset of 1 keeps the underline row free of text.
				return new Insets(0,0,1,0);
			}
		});
		// Listeners are added, not replaced, so each call to setException attaches one more
		// listener to the icon and to the label, each holding that call's exception.
		getIcon().addMouseListener(new SJmstErrorStatusMouseListner(e));
		getLabel().addMouseListener(new SJmstErrorStatusMouseListner(e));
	}



	public SJmstUpdateStatusIcon getIcon() {
		if (icon == null) {
			icon = new SJmstUpdateStatusIcon();
			icon.setBounds(BOUNDS_ICON);
		}
		return icon;
	}

	public SJmstContentsLabel getLabel() {
		if (label == null) {
			// Starts as "N/A" at the normal bounds; setStatus in setParam repositions it at once.
			label = new SJmstContentsLabel("N/A" ,BOUNDS_LABEL);
		}
		return label;
	}

	public SJmstMiniProgressBar getProgressBar() {
		if (progress == null) {
			progress = new SJmstMiniProgressBar();
			progress.setBounds(BOUNDS_PROGRESS);
		}
		return progress;
	}


	//==========　　　アクセサ　　　========

	public String getHeaderID() {
		return MESSAGE_ID_HEADER;
	}
	public String getSortKey() {
		// Rows sort by the displayed guidance text, so statuses 4 and 5 sort together.
		return getLabel().getText();
	}
	public int getColumnWidth() {
		// Narrower than the DKC column's 360 because this cell has no button.
		return 240;
	}



}
