package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;

/**
 * オブジェクト（/objects/...）のRESTハンドラ。
 * HTTPメソッドはDefaultResourceHandlerが、アクションはDefaultActionHandlerが受け付ける。
 */
public abstract class DefaultObjectHandler extends DefaultRestHandler {

    /**
     * コンストラクタ。
     *
     * @param def リソース定義
     * @param rip RIPコンテキスト
     */
    public DefaultObjectHandler(RestResourceModelDef<?, ?, ?> def, RipManagerContext rip) {
        // super runs registerValidationManager before these handlers are set, so an override must
        // not use them.
        super(def, rip);
        // Set here so a subclass constructor can call setupMethods, enableLock and the like, which
        // use it.
        this.resourceHandler = new DefaultResourceHandler(def, rip, this);
        this.actionHandler = new DefaultActionHandler();
    }

    /**
     * アクションを登録する。
     *
     * @param action アクション
     */
    public void registerAction(IAction action) {
        // A second action with the same name replaces the first.
        this.actionHandler.getActions().put(action.getActionName(), action);
    }

    /**
     * A request on one object (PUT, DELETE) must name the object: without an object ID it is a
     * bad request.
     *
     * @param query RESTクエリ
     * @throws RipException オブジェクトIDがない場合（400）
     */
    public static void checkObjectID(RestQuery query) throws RipException {
        String objectId = query.getObjectId();
        // An empty ID is refused like a missing one.
        if (objectId == null || objectId.isEmpty()) {
            LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID(objectId);
            throw new RestException(400, msg);
        }
    }
}
