/*
 * Checks combinations of remote copy request fields, chosen by HTTP method. A POST body is read as
 * a RemotePair and checked for replication type, then consistency group. A PUT action body is
 * checked by its parameter template: split templates get the replication type check only, and
 * resync templates get both checks. Other methods and other templates pass unchecked. The first
 * failing check logs its message under "validate" and throws a RestException with status 400.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ResyncRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

/**<pre>
 * このクラスはIRestValidatorインターフェイスを実装するクラスです.
 * <p>
 * [クラス名]
 * {@linkplain com.elbelio.hscs.focus.rip.rest.handler.pair.validator.RemoteCopyValidator}
 *
 * [機能概要]<br>
 * リモートコピーのリクエスト内容の組み合わせをチェックします。
 * <p>
 *
 * </pre>
 */
public class RemoteCopyValidator implements IRestValidator {
    /**
     * インスタンス
     */
    private static ICommonLogger logger = CommonLoggerFactory
        .getLogger(RemoteCopyValidator.class);

    /**
     * Compared with equalsIgnoreCase, so "post" and "put" also match.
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

        // Passed to each check as the name the failure is logged under.
        final String METHOD_NAME = "validate";

        String httpMethod = validationInfo.getRestQuery().getContext().getHttpMethod();

        if (HTTP_METHOD_POST.equalsIgnoreCase(httpMethod)) {
            // The cast assumes that a POST body root model is a RemotePair.
            RemotePair entity = (RemotePair) validationInfo.getRestQuery()
                .getBodyRootModel();

            // The handler hands the job the integer of the replication type; a type with no
            // remote integer is rejected here.
            checkReplicationType(entity.getReplicationType(), METHOD_NAME);

            // consistencyGroupIdは、isConsistencyGroupがtrueの時に指定可能
            checkConsistencyGroup(entity.getIsConsistencyGroup(),
                entity.getConsistencyGroupId(), METHOD_NAME);

        } else if (HTTP_METHOD_PUT.equalsIgnoreCase(httpMethod)) {

            // getParameters returns Object, so the template class is tested below with instanceof.
            Object parameters = ((ActionTemplateBodyModel)
                validationInfo.getRestQuery().getBodyRootModel()).getParameters();

            // A null parameters object, or a template of any other class, fails both tests and is
            // accepted without checks.
            if (parameters instanceof SplitRemotePairTemplate) {
                checkReplicationType(
                    ((SplitRemotePairTemplate) parameters).getReplicationType(), METHOD_NAME);
            } else if (parameters instanceof ResyncRemotePairTemplate) {
                ResyncRemotePairTemplate template = (ResyncRemotePairTemplate) parameters;
                checkReplicationType(template.getReplicationType(), METHOD_NAME);
                // Of the two templates, only resync carries consistency group fields, so only it
                // gets the combination check.
                checkConsistencyGroup(template.getIsConsistencyGroup(),
                    template.getConsistencyGroupId(), METHOD_NAME);
            }
        }
    }

    /**
     * A replicationType that maps to no remote replication type is an invalid character.
     */
    private static void checkReplicationType(String replicationType, String methodName)
        throws RipException {
        // A replicationType with no remote integer mapping yields null and is reported as an
        // invalid character, with the rejected value in the message.
        if (PairConstUtil.getRemoteReplicationTypeInteger(replicationType) == null) {
            LogMsg logMsg = RipMessage.get()
                .FW_REST_VALIDATOR_INVALID_CHARACTER("replicationType", replicationType);
            // The same message is logged and then carried by the exception, so the log and the 400
            // response match.
            logger.put(methodName, logMsg);
            throw new RestException(400, logMsg);
        }
    }

    /**
     * A consistencyGroupId is accepted only with isConsistencyGroup explicitly true; a null
     * isConsistencyGroup counts as false.
     */
    private static void checkConsistencyGroup(Boolean isConsistencyGroup,
        Integer consistencyGroupId, String methodName) throws RipException {
        // Example: consistencyGroupId 5 with isConsistencyGroup null or false is rejected; with
        // true, or with consistencyGroupId null, the check passes.
        if (consistencyGroupId != null
            && (isConsistencyGroup == null || !isConsistencyGroup)) {
            // The combination message names no field, since the error comes from two fields
            // together.
            LogMsg logMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
            logger.put(methodName, logMsg);
            throw new RestException(400, logMsg);
        }
    }
}
