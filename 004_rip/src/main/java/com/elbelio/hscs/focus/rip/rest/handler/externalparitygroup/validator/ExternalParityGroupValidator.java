/*
 * Validates REST requests on the external parity group resource before they are handled, throwing
 * a RestException with HTTP 400 when a check fails. For a GET that carries an object ID, validate
 * passes that ID to validateExternalParityGroupInput, which wants two hyphen-separated integers:
 * the first from 1 to 16384 and the second from 1 to 4096. For a PUT running the assign-clpr
 * action, it requires a CLPR ID in the action body's parameters. Other HTTP methods and other PUT
 * actions pass without checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;

import java.net.HttpURLConnection;

import org.apache.commons.lang.math.NumberUtils;

public class ExternalParityGroupValidator implements IRestValidator
{
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(ExternalParityGroupValidator.class);

    private static final String HTTP_METHOD_GET = "GET";
    private static final String HTTP_METHOD_PUT = "PUT";
    private static final String PARITY_GROUP_SPLIT = "-";

    //パリティグループ番号の下限値
    private static final int MIN_GNO_NO = 1; // 最小値は1以上
    private static final int MIN_SGNO_NO = 1; // 最小値は1以上

    //パリティグループ番号の上限値
    private static final int MAX_PARITY_GNO = 16384; // 最大値は16384以下
    /**
     * Both bounds are inclusive: 16384 and 4096 are accepted, while 16385 and 4097 are rejected by
     * the range test below.
     */
    private static final int MAX_PARITY_SGNO = 4096; // 最大値は4096以下

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(ValidationInfo info) throws RipException
    {
        //validate method name
        final String METHOD_NAME = "validate";
        logger.beginMethod(METHOD_NAME);
        // The GET and PUT checks are separate ifs, but one request's method matches at most one of
        // them, so it gets the ID check, the body check or neither.
        if (HTTP_METHOD_GET.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod()))
        {
            //Get Object ID
            ObjectIdModelBase objectBase = info.getRestQuery().getObjectIdModel();
            // A null object ID model means the path names no single object, as in a collection
            // GET, so there is no ID to range-check.
            if (objectBase != null)
            {
                //外部パリティグループIDの取得
                String externalParityGroupId = ((ExternalParityGroupObjectIdModel) objectBase)
                        .getExternalParityGroupId();
                //外部パリティグループIDが1-1から16384-4096の範囲外の場合
                if (!validateExternalParityGroupInput(externalParityGroupId))
                {
                    //create Detail message
                    LogMsg externalParityGroupMsg = RipMessage.get()
                            .FW_REST_VALIDATOR_INVALID_CHARACTER("externalParityGroupId",
                            externalParityGroupId);

                    // The field-level detail is rendered for the request's context and wrapped in
                    // the object-ID error, which also names the rejected ID.
                    LogMsg msg = RipMessage.get()
                            .REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(externalParityGroupId,
                            ErrorUtil
                            .getMessage(externalParityGroupMsg, info.getRestQuery().getContext()));

                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                }
            }
        }
        // PUTメソッドの場合
        if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod()))
        {
            //パラメータチェック
            String actionName = info.getRestQuery().getRequestData().getActionName();
            // assign-clprの時
            if (actionName.equalsIgnoreCase("assign-clpr"))
            {
                //CLPR IDの取得
                ClprTemplate template = (ClprTemplate) ((ActionTemplateBodyModel) info.getRestQuery()
                        .getBodyRootModel()).getParameters();
                //CLPR IDがnullの場合
                if (template.getClprId() == null)
                {
                    //create Detail message
                    LogMsg ExternalParityGroupMsg = RipMessage.get()
                            .FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();

                    // The missing-parameter detail is embedded in a body-level error, unlike the
                    // object-ID error used for GET.
                    LogMsg msg = RipMessage.get()
                            .REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(ExternalParityGroupMsg,
                            info.getRestQuery().getContext()));

                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                }
            }
        }
        logger.endMethod(METHOD_NAME);
    }

    /**
     * Returns true for a null ID, leaving its absence to other checks. Otherwise two parsed
     * numbers must both be in range. Example: "3-5" gives 3 and 5 and passes, "0-1" fails because
     * 0 is below 1, and "16384-4097" fails on the second part.
     */
    private boolean validateExternalParityGroupInput(String externalParityGroup)
    {
        if (externalParityGroup != null)
        {
            // String.split drops trailing empty strings, so "5-" yields a single element and is
            // rejected by the length test.
            String[] noms = externalParityGroup.split(PARITY_GROUP_SPLIT);

            //区切り文字で2つ以上に分割できない場合
            if (noms.length < 2)
            {
                return false;
            }

            // NumberUtils.toInt returns the -1 default for text that does not parse, such as
            // letters or the empty first part produced by "-3".
            int gno = NumberUtils.toInt(noms[0], -1);
            int sgno = NumberUtils.toInt(noms[1], -1);

            //外部パリティグループの値が数値でない場合
            if (gno == -1 || sgno == -1)
            {
                return false;
            }

            //外部パリティグループの値が1-1未満または16384-4096より大きい場合
            if (gno < MIN_GNO_NO || MAX_PARITY_GNO < gno || sgno < MIN_SGNO_NO
                    || MAX_PARITY_SGNO < sgno)
            {
                return false;
            }
        }

        return true;

    }

}
