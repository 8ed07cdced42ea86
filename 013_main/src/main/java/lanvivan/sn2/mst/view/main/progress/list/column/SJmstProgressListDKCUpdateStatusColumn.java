/*
 * Swing cell for a unit's microcontroller update status in the progress list, made of an icon, a
 * text label and an update button at fixed absolute bounds. setParam registers this column as the
 * unit's DKC status handler, binds the unit to the button and sets the first status before adding
 * the children. Each later setStatus call from the unit data updates the icon, label text,
 * tooltip, label position and button enablement, then runs checkComplete. The exception, score and
 * endProcess callbacks do nothing here, and the sort key is the shown label text.
 */
package lanvivan.sn2.mst.view.main.progress.list.column;

import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface;
import lanvivan.sn2.mst.com.exception.SJmstException;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.parts.SJmstContentsLabel;
import lanvivan.sn2.mst.view.main.progress.list.parts.SJmstButtonUpdate;
import lanvivan.sn2.mst.view.main.progress.list.parts.SJmstUpdateStatusIcon;

/**
 *<pre>
 * フォーム
 * 　　⇒「メインフォーム」
 *　
 * 機能
 * 　　⇒ プログレスリストの 「マイコン更新状態」 に 表示する カラムコンポーネント。
 *　
 *</pre>
 */
public class SJmstProgressListDKCUpdateStatusColumn extends SJmstProgressListColumnBase implements SJmstUpdateStatusHandleInterface {

	private static final long serialVersionUID = 5081519868750402289L;
	private static final String CLASSNAME = SJmstProgressListDKCUpdateStatusColumn.class.getSimpleName();

	private static final String MESSAGE_ID_HEADER = "PROGRESS_LIST_COLUMN_FIRMSTS";
	/**
	 * The icon is 16 pixels wide at x=2, so the normal label starts at x=20 beside it. The NOICON
	 * bounds move the label back to x=2 for statuses 0, 6 and 7.
	 */
	private static  Rectangle BOUNDS_ICON    = new Rectangle(  2 ,  2 , 16 , 16 );
	private static  Rectangle BOUNDS_LABEL   = new Rectangle( 20 ,  2 ,130 , 16 );
	private static  Rectangle BOUNDS_LABEL_NOICON = new Rectangle( 2 ,  2 ,130 , 16 );
	/**
	 * The button sits at x=160, just past the 130-pixel label. Its size comes from SJmstConst, and
	 * it fits inside the 360-pixel column width.
	 */
	private static  Rectangle BOUNDS_BUTTON  = new Rectangle(160 ,  1 , SJmstConst.SIZE_DIM_UPDATEBUTTON.width , SJmstConst.SIZE_DIM_UPDATEBUTTON.height );

	/**
	 * Created lazily by the getters, so setStatus can configure them inside setParam before they
	 * are added to the panel.
	 */
	private SJmstUpdateStatusIcon icon = null;
	private SJmstContentsLabel label = null;
	private SJmstButtonUpdate updateButton = null;

	/**
	 * コンストラクタ
	 *
	 */
	public SJmstProgressListDKCUpdateStatusColumn() {

		SJmstApplicationManager.putViewLog( CLASSNAME , CLASSNAME , "Created." );

	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListColumnBase#setParam(lanvivan.sn2.mst.com.data.SJmstUnitData)
	 */
	public void setParam(SJmstUnitData u) {

		SJmstApplicationManager.putViewLog( CLASSNAME , "init" , "Start." );

		// Registering first lets status changes pushed by the unit data reach this column's
		// setStatus from now on.
		u.setDKCUpdateStatusHandler(this);
		// The getter creates and places the button on first use, so the unit is bound before any
		// status enables it.
		getUpdateButton().setUnitData(u);

		// マイコン更新対象子機ならば
		if (u.isAvailableGUMMicro() && u.isGumMicroChange()) {
			// A unit that has GUM micro available and changed starts at status 6, showing
			// MICROSTATUS_SELECT with the button enabled. Any other unit starts at status 0,
			// showing MICROSTATUS_NA with the button disabled.
			this.setStatus(6);
		} else {
			this.setStatus(0);
		}

		// The children are already configured by the setStatus call above, so they are added in
		// their initial state.
		add(getIcon());
		add(getLabel());
		add(getUpdateButton());

		SJmstApplicationManager.putViewLog( CLASSNAME , "init" , "End." );

	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#setStatus(int)
	 */
	public void setStatus(int status) {

		SJmstApplicationManager.putViewLog( CLASSNAME , "setStatus" , "Start(status:"+ status +")" );

		// The icon is set directly on the calling thread, before the label and button work below.
		this.getIcon().setStatus(status);

		Runnable r = null;

		// Button enabled for 2 (PROGRESS), 5 (FAIL), 6 (SELECT) and 7 (CHECK); disabled for 0, 3,
		// 4 and the default. Status 1 has no case here and falls to the default "N/A" text.
		switch (status) {
			case 0 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_NA"));
						// Each branch except status 4 clears the tooltip, so an error tooltip from
						// an earlier call does not stay after a new status.
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(false);
						getLabel().setBounds(BOUNDS_LABEL_NOICON);
					}
				};
				break;
			case 2 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_PROGRESS"));
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(true);
						getLabel().setBounds(BOUNDS_LABEL);
					}
				};
				break;
			case 3 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_COMPLETE"));
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(false);
						getLabel().setBounds(BOUNDS_LABEL);
					}
				};
				break;
			case 4 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_ERROR"));
						// Only the error status shows a tooltip, and it repeats the label's error
						// text.
						getLabel().setToolTipText(SJmstApplicationManager.getGuidance("MICROSTATUS_ERROR"));
						getUpdateButton().setEnabled(false);
						getLabel().setBounds(BOUNDS_LABEL);
					}
				};
				break;
			case 5 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_FAIL"));
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(true);
						getLabel().setBounds(BOUNDS_LABEL);
					}
				};
				break;
			case 6 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_SELECT"));
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(true);
						getLabel().setBounds(BOUNDS_LABEL_NOICON);
					}
				};
				break;
			case 7 :
				r = new Runnable() {
					public void run() {
						getLabel().setText(SJmstApplicationManager.getGuidance("MICROSTATUS_CHECK"));
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(true);
						getLabel().setBounds(BOUNDS_LABEL_NOICON);
					}
				};
				break;
			default :
				r = new Runnable() {
					public void run() {
						getLabel().setText("N/A");
						getLabel().setToolTipText(null);
						getUpdateButton().setEnabled(false);
						getLabel().setBounds(BOUNDS_LABEL);
					}
				};
		}

		// The update runs at once on the calling thread and again later on the event dispatch
		// thread. Because of the first run, getSortKey sees the new text as soon as setStatus
		// returns; the repaint and revalidate calls below and the checkComplete call that follows
		// see the new state too.
		r.run();
		SwingUtilities.invokeLater(r);
		getLabel().repaint();
		getUpdateButton().revalidate();
		this.repaint();
		this.revalidate();

		//完了チェック
		SJmstApplicationManager.checkComplete();

		SJmstApplicationManager.putViewLog( CLASSNAME , "setStatus" , "End." );

	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#setException(lanvivan.sn2.mst.com.exception.SJmstException)
	 */
	public void setException(SJmstException e) {
		// No Operation
	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#setScore(int)
	 */
	public void setScore(int size) {
		// No Operation
	}


	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.com.data.SJmstUpdateStatusHandleInterface#endProcess()
	 */
	public void endProcess() {
		// No Operation
	}



	/**
	 * Same lazy pattern for all three getters: the first call creates the component and applies
	 * its fixed bounds, and later calls return that same instance.
	 */
	public SJmstUpdateStatusIcon getIcon() {
		if (icon == null) {
			icon = new SJmstUpdateStatusIcon();
			icon.setBounds(BOUNDS_ICON);
		}
		return icon;
	}

	public SJmstContentsLabel getLabel() {
		if (label == null) {
			// Starts as "N/A" at the normal bounds; setStatus then replaces both the text and the
			// position.
			label = new SJmstContentsLabel("N/A",BOUNDS_LABEL);
		}
		return label;
	}

	public SJmstButtonUpdate getUpdateButton() {
		if (updateButton == null) {
			updateButton = new SJmstButtonUpdate();
			updateButton.setBounds(BOUNDS_BUTTON);
		}
		return updateButton;
	}


	//==========　　　アクセサ　　　========

	public String getHeaderID() {
		return MESSAGE_ID_HEADER;
	}
	public String getSortKey() {
		// Sorting uses the displayed guidance text, so rows order by that text and not by the
		// numeric status.
		return getLabel().getText();
	}
	public int getColumnWidth() {
		// Fixed width that covers the button placed at x=160.
		return 360;
	}



}
