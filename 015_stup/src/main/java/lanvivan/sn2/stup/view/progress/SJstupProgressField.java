/*
 * Builds the fixed-size progress table: a title label followed by one SJstupProgressTask row per
 * entry in MESSAGE_ID_TASK, all placed with absolute bounds on a null-layout inner panel. getTasks
 * creates the rows lazily and fixes each row's position once. init adds the title and then each
 * row to the table. recalculate keeps the table centred whenever the owning panel resizes this
 * field, and callers reach individual rows through getTasks to change their status.
 */
package lanvivan.sn2.stup.view.progress;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;

public class SJstupProgressField extends JPanel {

    private static final long serialVersionUID = 7020307806718924665L;
    private static final String CLASSNAME = "SJstupProgressField";

    private static final String MESSAGE_ID_TITLE = "PROGRESS_TITLE";    //セットアップ進捗画面
    /**
     * The order of these IDs sets the row order from top to bottom. The array length also sizes
     * SIZE_TABLE, so adding an entry makes the table taller.
     */
    private static final String[] MESSAGE_ID_TASK = new String[] {
        "PROGRESS_CHG_PASS"     //パスワード設定処理
        , "PROGRESS_NET_CTL1"   //ネットワークのリセット処理
        , "PROGRESS_NET_SVP"    //サービスパック適用処理
    };

    // レイアウト関連
    private static final Dimension SIZE_TABLE = new Dimension(328, 28 + 32 * MESSAGE_ID_TASK.length); //進捗状況テーブルのサイズ
    private static final Rectangle BOUNDS_TITLE = new Rectangle(0, 0, 328, 24);

    // UIパーツ
    private JPanel taskTable = null;

    // データ
    private ArrayList<SJstupProgressTask> tasks = null;

    public SJstupProgressField() {
        // With a null layout, children keep the bounds set on them, so recalculate has to position
        // the table explicitly.
        super(null);
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupProgressField", "Created.");
    }

    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 背景色
        this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
        // フィールド
        this.add(getTaskTable());
        getTaskTable().add( new SJstupContentsLabel(
            MESSAGE_ID_TITLE, SJstupConst.FONT_CONTENTS_TITLE, BOUNDS_TITLE
        ));
        // 進捗状況
        Iterator<SJstupProgressTask> ietr = getTasks().iterator();
        while (ietr.hasNext()) {
            getTaskTable().add(ietr.next());
        }

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * Builds the row list only on the first call and afterwards returns the same list. init and
     * later callers therefore share the same row instances through this live list.
     */
    public ArrayList<SJstupProgressTask> getTasks() {
        if (tasks == null) {
            tasks = new ArrayList<SJstupProgressTask>();
            for (int i = 0; MESSAGE_ID_TASK.length > i; i++) {
                SJstupProgressTask task = new SJstupProgressTask(MESSAGE_ID_TASK[i]);

                // レイアウト
                Rectangle bounds = new Rectangle();
                bounds.x = 8;
                // Rows start 8 px below the 24-px title and step down by the row height, so with
                // 32-px rows the three rows sit at y = 32, 64 and 96.
                bounds.y = BOUNDS_TITLE.height + 8 + SJstupProgressTask.SIZE_LINE.height * i;
                bounds.width = SJstupProgressTask.SIZE_LINE.width;
                bounds.height = SJstupProgressTask.SIZE_LINE.height;

                task.setBounds(bounds);
                tasks.add(task);

            }
        }
        return tasks;
    }

    private JPanel getTaskTable() {
        if (taskTable == null) {
            taskTable = new JPanel(null);
            taskTable.setBorder(null);
            taskTable.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
            taskTable.setPreferredSize(SIZE_TABLE);
        }
        return taskTable;
    }

    public void recalculate(Rectangle fieldBounds) {
    	int fieldWidth = fieldBounds.width;
    	int fieldHeight = fieldBounds.height;
        // Centres the table in the field. For an 800 x 561 field and a 328 x 124 table, tableX =
        // -((328 - 800) / 2) = 236 and tableY = -((124 - 561) / 2) = 218. A field smaller than the
        // table gives negative offsets, so the table is clipped evenly on both sides.
        int tableX = -((SIZE_TABLE.width - fieldWidth) / 2);
        int tableY = -((SIZE_TABLE.height - fieldHeight) / 2);
        getTaskTable().setBounds(new Rectangle(tableX, tableY, SIZE_TABLE.width, SIZE_TABLE.height));
    }
}
