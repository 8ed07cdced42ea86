package lanvivan.sn2.stup.view.dialog;

import javax.swing.JFrame;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * This dialog is the Physical dialog class for Confirm.
 * 
 */
public class SJstupMessageDialog extends SJstupMessageDialogBase {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 978205597060409990L;

    /**
     * Class name of MessageDialog.
     */
    private static final String CLASSNAME = "SJstupMessageDialog";

    /**
     * constructor
     * 
     * @param frame
     *            frame
     * @param executer
     *            Confirm executer
     */
    public SJstupMessageDialog(JFrame frame, SJstupConfirmExecuter executer) {
        // Uses the confirm dialog's initial size; setMessage may enlarge it to fit the text.
        super(frame, SJstupConst.SIZE_DIM_CONFIRMDIALOG);
        init(executer);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupConfirmDialog", "Created.");
    }

    /**
     * set parameters into controls.
     * 
     * @param executer
     *            Confirm executer
     */
    private void init(SJstupConfirmExecuter executer) {

        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // Always uses the information icon, with no sub-message and no code.
        setMessage(executer.getMsg(),"INFORMATION",null,null);
        setTitle(executer.getTitle());
        // The OK button receives the executer, so confirming is handled by the executer.
        getFooter().add(new SJstupDialogButtonOK(this, executer));

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

}
