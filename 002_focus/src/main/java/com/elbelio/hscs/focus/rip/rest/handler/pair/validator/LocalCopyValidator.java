/*
 * Checks that the parts of a local copy REST request fit together before the request is handled.
 * First, an object ID for a local copy group or pair is rejected if its pvol and svol device group
 * names are equal. Then the HTTP method picks the body checks: POST checks a new LocalPair for
 * replication type, required or forbidden fields and clashing names or LDEVs, and PUT checks only
 * the split action's parameters. Each failed check logs a message under the method name and throws
 * a RestException with status 400, so the first failing check decides the error.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ModifyPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitLocalPairTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyPairObjectIdModel;

/**<pre>
 * このクラスはIRestValidatorインターフェイスを実装するクラスです.
 * <p>
 * [クラス名]
 * {@linkplain com.elbelio.hscs.focus.rip.rest.handler.pair.validator.LocalCopyValidator}
 *
 * [機能概要]<br>
 * ローカルコピーのリクエスト内容の組み合わせをチェックします。
 * <p>
 *
 * </pre>
 */
public class LocalCopyValidator implements IRestValidator {
    /**
     * インスタンス
     */
    private static ICommonLogger logger = CommonLoggerFactory
        .getLogger(LocalCopyValidator.class);

    /**
     * Both are compared without regard to case, so "post" and "Put" also match; requests with any
     * other method only get the object ID check.
     */
    private static final String HTTP_METHOD_POST = "POST";
    private static final String HTTP_METHOD_PUT = "PUT";


    /**
     * 事前チェック
     * 
     * @param validationInfo
     *            validationInfo
     * @throws RipException
     *             例外
     */
    @Override
    public void validate(ValidationInfo validationInfo) throws RipException {

        final String METHOD_NAME = "validate";

        // Requests without an object ID skip the device group name check.
        ObjectIdModelBase objectBase = validationInfo.getRestQuery()
            .getObjectIdModel();

        if (objectBase != null) {

            String pvolDeviceGroupName = null;
            String svolDeviceGroupName = null;
            // Only these two object ID types carry device group names; for any other type both
            // names stay null and the check below is skipped.
            if (objectBase instanceof LocalCopyGroupObjectIdModel) {
                pvolDeviceGroupName = ((LocalCopyGroupObjectIdModel) objectBase)
                    .getPvolDeviceGroupName();
                svolDeviceGroupName = ((LocalCopyGroupObjectIdModel) objectBase)
                    .getSvolDeviceGroupName();
            } else if (objectBase instanceof LocalCopyPairObjectIdModel) {
                pvolDeviceGroupName = ((LocalCopyPairObjectIdModel) objectBase)
                    .getPvolDeviceGroupName();
                svolDeviceGroupName = ((LocalCopyPairObjectIdModel) objectBase)
                    .getSvolDeviceGroupName();
            }

            // pvol側とsvol側のデバイスグループ名が同じオブジェクトIDは不正
            if (pvolDeviceGroupName != null &&
                svolDeviceGroupName != null) {
                if (pvolDeviceGroupName.equals(svolDeviceGroupName)) {
                    LogMsg logMsg = RipMessage.get()
                        .REST_REQ_OBJECT_ID_INVALID(
                            validationInfo.getRestQuery().getObjectId()
                        );
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            }
        }

        if (HTTP_METHOD_POST
            .equalsIgnoreCase(validationInfo.getRestQuery().getContext()
                .getHttpMethod())) {
            // For POST the body is read as a LocalPair; the checks below then read its fields in
            // order.
            LocalPair entity = (LocalPair) validationInfo.getRestQuery()
                .getBodyRootModel();

            // A null result means PairConstUtil did not map the given replicationType string to a
            // number, so the request is rejected as an invalid character error naming that field.
            Integer replicationTypeInteger = PairConstUtil
                .getLocalReplicationTypeInteger(entity.getReplicationType());
            if (replicationTypeInteger == null) {
                LogMsg logMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_CHARACTER(
                        "replicationType",
                        entity.getReplicationType());
                logger.put(METHOD_NAME, logMsg);
                throw new RestException(
                    400, logMsg);
            }

            // isNewGroupCreation = trueの時の必須パラメータチェック
            if (entity.getIsNewGroupCreation()) {
                // Creating a new group requires pvolMuNumber; for an existing group it must be
                // left out, so either way a mismatch is rejected.
                if (entity.getPvolMuNumber() == null) {
                    LogMsg logMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            } else {
                if (entity.getPvolMuNumber() != null) {
                    LogMsg logMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            }

            // consistencyGroupIdは、isConsistencyGroupがtrueの時に指定可能
            // (OR条件としてtrue指定の場合以外はバリデーションエラー)
            if (entity.getConsistencyGroupId() != null) {
                // A null isConsistencyGroup counts as false, so a group ID is only accepted with
                // an explicit true.
                if (entity.getIsConsistencyGroup() == null
                    || !entity.getIsConsistencyGroup()) {

                    LogMsg logMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            }

            // svol側のデバイスグループ名が未指定の場合、
            // 自動作成されるデバイスグループ名はpvol側に指定できない
            if (entity.getPvolDeviceGroupName() != null &&
                entity.getSvolDeviceGroupName() == null) {
                // The name that PairConstUtil creates for a missing svol device group name (flag
                // false) is compared with the given pvol name, so both sides cannot end up with
                // the same group name.
                String makeName = PairConstUtil.chkAndCreateDeviceGroupName(
                    entity.getSvolDeviceGroupName(),
                    entity.getCopyGroupName(),
                    false);
                if (makeName.equals(entity.getPvolDeviceGroupName())) {

                    LogMsg logMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            }

            // svol側のデバイスグループ名が指定された場合、
            // pvol側のデバイスグループ名と同じ名前は指定できない
            if (entity.getSvolDeviceGroupName() != null) {
                // With an svol name given, PairConstUtil produces the pvol side's name from the
                // given pvol name or, if that is null, from the copy group name (flag true); the
                // svol name must differ from it.
                String makeName = PairConstUtil.chkAndCreateDeviceGroupName(
                    entity.getPvolDeviceGroupName(),
                    entity.getCopyGroupName(),
                    true);
                if (makeName.equals(entity.getSvolDeviceGroupName())) {
                    LogMsg logMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            }

            // IsConsistencyGroup指定されたらAuto Split指定不可
            if (entity.getIsConsistencyGroup() != null &&
                entity.getIsConsistencyGroup()) {
                // A null autoSplit counts as false here, so only an explicit true is rejected
                // together with a consistency group.
                if (entity.getAutoSplit() != null &&
                    entity.getAutoSplit()) {

                    LogMsg logMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RestException(
                        400, logMsg);
                }
            }

            // QuickMode指定されたらAutoSplit指定必須
            if (entity.getQuickMode() != null) {
                // A null or false quickMode passes; only quickMode true needs autoSplit true as
                // well. Example: quickMode true with autoSplit null is rejected.
                if (entity.getQuickMode()) {
                    if (entity.getAutoSplit() == null ||
                        !entity.getAutoSplit()) {
                        LogMsg logMsg = RipMessage.get()
                            .FW_REST_VALIDATOR_INVALID_COMBINATION();
                        logger.put(METHOD_NAME, logMsg);
                        throw new RestException(
                            400, logMsg);
                    }
                }
            }

            // pvolとsvolに同じLDEVは指定できない
            if (entity.getPvolLdevId().equals(entity.getSvolLdevId())) {
                // Equal pvol and svol LDEV IDs are rejected with the same invalid-combination
                // message as the other combination checks.
                LogMsg logMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_COMBINATION();
                logger.put(METHOD_NAME, logMsg);
                throw new RestException(
                    400, logMsg);
            }

        } else if (HTTP_METHOD_PUT
            .equalsIgnoreCase(validationInfo.getRestQuery().getContext()
                .getHttpMethod())) {

            // For PUT the body is an action template, and its parameters hold the action's own
            // fields.
            ModifyPairTemplate entity =
                (ModifyPairTemplate) ((ActionTemplateBodyModel)
                    validationInfo.getRestQuery().getBodyRootModel())
                        .getParameters();

            // Actions other than "split", in any letter case, get no further checks here.
            String actionName = validationInfo.getRestQuery().getRequestData()
                .getActionName();
            // split処理の場合のみ特例をチェック
            if ("split".equalsIgnoreCase(actionName)) {
                // The split action's parameters are read as a SplitLocalPairTemplate, which
                // carries forceSuspend and copyPace.
                SplitLocalPairTemplate axPairTemplate =
                    (SplitLocalPairTemplate) entity;
                // forceSuspend指定時はcopyPace指定不可
                if (axPairTemplate.getForceSuspend() != null) {
                    // Only forceSuspend true together with a copyPace is rejected. Example:
                    // forceSuspend true with copyPace 5 gives 400, while copyPace 5 alone passes.
                    if (axPairTemplate.getForceSuspend()) {
                        if (axPairTemplate.getCopyPace() != null) {

                            LogMsg logMsg = RipMessage.get()
                                .FW_REST_VALIDATOR_INVALID_COMBINATION();
                            logger.put(METHOD_NAME, logMsg);
                            throw new RestException(
                                400, logMsg);
                        }
                    }
                }

            }
        }


    }
}
