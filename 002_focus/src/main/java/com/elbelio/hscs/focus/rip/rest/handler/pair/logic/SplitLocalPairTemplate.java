package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;

import javax.xml.bind.annotation.XmlRootElement;

/**pair splitテンプレートパラメータクラス
 * 
 * [CLASS_NAME]
 * {@linkplain SplitLocalPairTemplate}
 *
 * [DESCRIPTION]
 * pair splitテンプレートパラメータクラス
 * <p>
 */
@XmlRootElement
public class SplitLocalPairTemplate extends ModifyPairTemplate {

    /**
     * quickMode default false
     */
    private Boolean quickMode = false;

    /**
     * copyPace
     */
    @ValidateConditionInt(value = "copyPace", min = 1, max = 15)
    private Integer copyPace = null;

    /**
     * forceSuspend default false
     */
    private Boolean forceSuspend = false;

    /**
     * get quickMode default false
     * 
     * @return quickMode default false
     */
    public Boolean getQuickMode() {
        return quickMode;
    }

    /**
     * set quickMode default false
     * 
     * @param quickMode
     *            quickMode default false
     */
    public void setQuickMode(Boolean quickMode) {
        this.quickMode = quickMode;
    }

    /**
     * get copyPace
     * 
     * @return copyPace
     */
    public Integer getCopyPace() {
        return copyPace;
    }

    /**
     * set copyPace
     * 
     * @param copyPace
     *            copyPace
     */
    public void setCopyPace(Integer copyPace) {
        this.copyPace = copyPace;
    }

    /**
     * get forceSuspend default false
     * 
     * @return forceSuspend default false
     */
    public Boolean getForceSuspend() {
        return forceSuspend;
    }

    /**
     * set forceSuspend default false
     * 
     * @param forceSuspend
     *            forceSuspend default false
     */
    public void setForceSuspend(Boolean forceSuspend) {
        this.forceSuspend = forceSuspend;
    }
}
