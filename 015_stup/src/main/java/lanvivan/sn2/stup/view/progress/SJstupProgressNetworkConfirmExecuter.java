/*
 * Supplies the confirmation-dialog contract for the progress screen's network step. getTitle and
 * getMsg fetch guidance text by the two message IDs. execute hands control to
 * SJstupApplicationManager.progressConfirmExecute and returns false on every call.
 */
package lanvivan.sn2.stup.view.progress;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.dialog.SJstupConfirmExecuter;

public class SJstupProgressNetworkConfirmExecuter implements SJstupConfirmExecuter {

    private static final String CLASSNAME = "SJstupTitlePushStartExecuter";

    private static final String MESSAGE_ID_TITLE = "PROGRESS_NET_SVP_TITLE";
    private static final String MESSAGE_ID_MESSAGE = "PROGRESS_NET_SVP_MESSAGE";

    public SJstupProgressNetworkConfirmExecuter() {
        super();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupTitlePushStartExecuter", "Created.");
    }

    @Override
    public boolean execute() {
        SJstupApplicationManager.progressConfirmExecute();
        return false;
    }

    @Override
    public String getTitle() {
        return SJstupApplicationManager.getGuidance(MESSAGE_ID_TITLE);
    }

    @Override
    public String getMsg() {
        return SJstupApplicationManager.getGuidance(MESSAGE_ID_MESSAGE);
    }

}
