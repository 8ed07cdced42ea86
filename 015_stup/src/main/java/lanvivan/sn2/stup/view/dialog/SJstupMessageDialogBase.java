package lanvivan.sn2.stup.view.dialog;

import java.awt.Dimension;

import javax.swing.JFrame;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * This dialog is the Physical dialog class for Confirm and Error.
 * 
 */
public class SJstupMessageDialogBase extends SJstupDialogBase {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -31987426124074677L;

    /**
     * Class name of MessageDialogBase.
     */
    private static final String CLASSNAME = "SJstupMessageDialogBase";

    /**
     * For modal, dlg is Modal.
     * 
     * @param frame
     *            frame
     * @param size
     *            initial size
     */
    public SJstupMessageDialogBase(JFrame frame,Dimension size) {
        // The third argument makes every message dialog modal.
        super(frame, size,true);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupMessageDialogBase", "Created.");
    }

    /**
     * set parameters into controls.
     * 
     * @param message
     * @param iconID
     * @param subMsg
     * @param code
     */
    protected void setMessage(String message,String iconID,String subMsg,String code) {

        SJstupApplicationManager.putLog(CLASSNAME, "setMessage", "Start.");

        // The preferred size has to be computed and applied before setMessage, which lays out
        // children from the current size.
        Dimension prefferd = getMainPanel().getMainPanelPrefferdSize(message, iconID, subMsg, code);
        
        setMainPanelSize(prefferd);

        getMainPanel().setMessage(message, iconID, subMsg, code);
        
        SJstupApplicationManager.putLog(CLASSNAME, "setMessage", "End.");
    }
    
    /**
     * Resize the dialog so that the title bar (31px) and footer (31px) surround the main panel.
     * 
     * @param size
     */
    private void setMainPanelSize(Dimension size) {

        SJstupApplicationManager.putLog(CLASSNAME, "setMainPanelSize", "Start.");

        // 31px is added for the title bar and again for the footer; e.g. a 300x120 panel gives a
        // 300x182 dialog.
        setSize(size.width,size.height + 31 + 31);
        getTitleBar().setBounds(0,0,size.width,31);
        getMainPanel().setBounds(0,31,size.width,size.height);
        // The footer position uses getHeight, so it relies on setSize having run first.
        getFooter().setBounds(0,getHeight()-31,size.width,31);
        
        // setLocation (Center of application's panel.)
        adjustLocation();
        
        SJstupApplicationManager.putLog(CLASSNAME, "setMainPanelSize", "End.");

    }
}
