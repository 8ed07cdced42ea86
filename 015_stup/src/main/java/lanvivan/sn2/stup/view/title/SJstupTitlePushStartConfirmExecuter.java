/*
 * Supplies the confirmation-dialog contract for the title screen's start action. The title and
 * message are guidance strings looked up by the two message IDs. execute calls
 * SJstupApplicationManager.pushStartButtonExecute and returns false on every call.
 */
package lanvivan.sn2.stup.view.title;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.dialog.SJstupConfirmExecuter;

public class SJstupTitlePushStartConfirmExecuter implements SJstupConfirmExecuter {

    private static final String CLASSNAME = "SJstupTitlePushStartExecuter";

    private static final String MESSAGE_ID_TITLE = "TITLE_MESSAGE_CHECK_TITLE";
    private static final String MESSAGE_ID_MESSAGE = "TITLE_MESSAGE_CHECK_MESSAGE";

    public SJstupTitlePushStartConfirmExecuter() {
        super();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupTitlePushStartExecuter", "Created.");
    }

    @Override
    public boolean execute() {
        SJstupApplicationManager.pushStartButtonExecute();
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
