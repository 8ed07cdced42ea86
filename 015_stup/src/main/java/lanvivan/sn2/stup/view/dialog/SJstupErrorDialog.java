/*
 * Shows an error as a modal message dialog built from an exception's fields. The base class is
 * sized first; init then lays out the message, sets the title and adds a close button. The isFatal
 * flag is handed to that button.
 */
package lanvivan.sn2.stup.view.dialog;

import javax.swing.JFrame;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

public class SJstupErrorDialog extends SJstupMessageDialogBase {
    
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1202455820919417359L;

    /**
     * CLASSNAME
     */
    private static final String CLASSNAME = "SJstupErrorDialog";
    
    /**
     * each MESSAGE_IDs
     */
    private static final String MESSAGE_ID_ERROR_TITLE = "ERROR_TITLE";
    
    /**
     * コンストラクタ
     * 
     * @param appFrame
     */
    public SJstupErrorDialog(JFrame appFrame,SJstupException errorInfo,boolean isFatal) {
        super(appFrame,SJstupConst.SIZE_DIM_ERRORDIALOG);
        init(errorInfo,isFatal);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupErrorDialog", "Created.");
    }
    
    /**
     * set error information into controls.
     */
    private void init(SJstupException errorInfo,boolean isFatal) {

        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // setMessage also resizes the dialog to fit these texts. Null sub-message, code or icon ID
        // simply omits that part.
        setMessage(errorInfo.getMessage(),errorInfo.getIconID(),errorInfo.getSubMessage(),errorInfo.getCode());
        // The title text is fetched by the ERROR_TITLE ID and not held in this class.
        setTitle(SJstupApplicationManager.getGuidance(MESSAGE_ID_ERROR_TITLE));
        // isFatal becomes the close button's closable argument; what it changes is decided by the
        // button.
        getFooter().addCloseButton(isFatal);

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }
}
