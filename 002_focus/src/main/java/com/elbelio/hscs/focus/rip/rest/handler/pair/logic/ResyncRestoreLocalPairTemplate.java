package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;

import javax.xml.bind.annotation.XmlRootElement;

/**pair resync/restoreテンプレートパラメータクラス
 * 
 * [CLASS_NAME]
 * {@linkplain ResyncRestoreLocalPairTemplate}
 *
 * [DESCRIPTION]
 * The parameters of the resync and restore actions on a local pair or copy group.
 * <p>
 */
@XmlRootElement
public class ResyncRestoreLocalPairTemplate extends ModifyPairTemplate {

    /**
     * quickMode default false
     */
    private Boolean quickMode = false;

    /**
     * copyPace
     */
    @ValidateConditionInt(value = "copyPace", min = 1, max = 15)
    private Integer copyPace = null;

    public Boolean getQuickMode() {
        return quickMode;
    }

    /**
     * Passing null replaces the false default, so readers of getQuickMode may get null.
     */
    public void setQuickMode(Boolean quickMode) {
        this.quickMode = quickMode;
    }

    /**
     * This is null when copyPace was not given. Otherwise validation keeps it within 1 to 15.
     */
    public Integer getCopyPace() {
        return copyPace;
    }

    public void setCopyPace(Integer copyPace) {
        this.copyPace = copyPace;
    }
}
