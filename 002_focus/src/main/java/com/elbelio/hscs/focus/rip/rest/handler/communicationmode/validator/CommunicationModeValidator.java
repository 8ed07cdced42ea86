/*
 * Validates the body of a set-communication-mode action before it runs. It requires one or two
 * communication modes, each naming a known mode in any letter case, with no mode given twice. For
 * the proxy mode it also requires one to three proxies, each with a port in range and a
 * well-formed IP address, and none repeated. The first failed rule stops the check with a 400
 * RestException whose detail is rendered in the query's context. As a side effect, validate
 * rewrites every mode string in the request to uppercase, so code that runs after it sees only
 * uppercase values.
 */
package com.elbelio.hscs.focus.rip.rest.handler.communicationmode.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.Proxy;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic.SetCommunicationModeTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CommunicationModeのValidatorクラスです。<br>
 */
public class CommunicationModeValidator extends ValidationManager {

    /**
     * CommunicationModeValidatorクラスを初期化します。
     * 
     * @param resourceType リソースタイプ
     */
    public CommunicationModeValidator(final String resourceType) {
        // Passes the resource type to ValidationManager unchanged; this class keeps no state of
        // its own.
        super(resourceType);
    }

    /**
     * validaterを呼び出します。
     * 
     * @param info ValidationInfo
     * @throws RipException RIPの例外
     */
    @Override
    public void validate(final ValidationInfo info) throws RipException {
        // Both casts assume the body is an action template whose parameters are a
        // SetCommunicationModeTemplate; any other body fails here with a ClassCastException rather
        // than a 400.
        SetCommunicationModeTemplate template = (SetCommunicationModeTemplate) ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();
        List<CommunicationMode> communicationModes = template.getCommunicationModes();

        // communicationModes必須チェック(communicationModesがnullの場合、Listの実体がない場合)
        if (communicationModes == null || communicationModes.isEmpty()) {
            LogMsg notSpecifiedMsg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("communicationModes");
            // The inner message is first rendered to text in the query context, then wrapped as
            // the detail of a generic invalid-body message; every error below follows the same two
            // steps.
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(notSpecifiedMsg, info.getRestQuery().getContext()));
            throw new RestException(400, msg);
        }

        // CommunicationModes情報は最大2要素以下(MaxLength == 2)
        final int maxCommunicationModesNumber = 2;
        // Example: three modes gives size 3 > 2, so the message reports 3 against the limit of 2;
        // one or two modes pass.
        if (communicationModes.size() > maxCommunicationModesNumber) {
            LogMsg invalidNumMsg = RipMessage.get().REST_HANDLER_INVALID_OBJECT_NUMBER("communicationModes", communicationModes.size(), maxCommunicationModesNumber);
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidNumMsg, info.getRestQuery().getContext()));
            throw new RestException(400, msg);
        }

        // communicationModeの値チェック(CommunicationModeEnumに含まれない場合)
        for (CommunicationMode communicationMode : communicationModes) {
            // Each value is uppercased with Locale.ENGLISH only for the lookup, so the client may
            // send any letter case and locale rules such as the Turkish dotted i cannot change the
            // result; the stored value is not altered yet.
            if (!CommunicationModeEnum.getcommunicationModeStrings().contains(communicationMode.getCommunicationMode().toUpperCase(Locale.ENGLISH))) {
                // The error echoes the value as the client sent it, not its uppercase form.
                LogMsg invalidValueMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("communicationMode", communicationMode.getCommunicationMode());
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidValueMsg, info.getRestQuery().getContext()));
                throw new RestException(400, msg);
            }
        }

        // 大文字に変換
        communicationModes = changeCommunicationModeStringToUpperCase(communicationModes);

        List<String> modeStrings = new ArrayList<String>();
        for (CommunicationMode communicationMode : communicationModes) {
            // communicationModeの重複チェック
            String modeString = communicationMode.getCommunicationMode();
            // Because values are already uppercase, two spellings that differ only in case count
            // as duplicates; a linear contains is enough for at most two entries.
            if (modeStrings.contains(modeString)) {
                LogMsg sameArrayAttributeMsg = RipMessage.get().REST_HANDLER_INDICATE_SAME_ARRAY_ATTRIBUTE("communicationModes");
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(sameArrayAttributeMsg, info.getRestQuery().getContext()));
                throw new RestException(400, msg);
            }
            modeStrings.add(modeString);

            // proxiesチェック
            if (communicationMode.getCommunicationMode().equals(CommunicationModeEnum.PROXYMODE.name())) {
                checkProxyMode(communicationMode.getProxies(), info.getRestQuery().getContext());
            }
        }
    }

    /**
     * CommunicationModesのアトリビュート中のcommunicationModeを大文字に変換します。
     * 
     * @param communicationModes communicationModes
     * @return communicationMode CommunicationMode
     */
    private List<CommunicationMode> changeCommunicationModeStringToUpperCase(final List<CommunicationMode> communicationModes) {
        // Mutates each element rather than copying, and returns the same list it was given.
        for (CommunicationMode communicationMode : communicationModes) {
            // communicationModeを大文字に変換
            communicationMode.setCommunicationMode(communicationMode.getCommunicationMode().toUpperCase(Locale.ENGLISH));
        }
        return communicationModes;
    }

    /**
     * communicationModeがproxymodeの時、proxiesのバリデートを行います。
     * 
     * @param proxies Proxyのリスト
     * @param context REST Query content
     * @throws RestException Rest例外
     */
    private void checkProxyMode(final List<Proxy> proxies, final QueryContext context) throws RestException {
        // proxiesがnullの場合、Listの実体がない場合
        if (proxies == null || proxies.isEmpty()) {
            // Proxy mode must carry at least one proxy; a null and an empty list give the same
            // missing-parameter error.
            LogMsg NotSpecifiedMsg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("proxies");
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(NotSpecifiedMsg, context));
            throw new RestException(400, msg);
        }

        // Proxiesの要素数が3つ以下
        final int proxiesMaxNumber = 3;
        if (proxies.size() > proxiesMaxNumber) {
            LogMsg invalidNumberMsg = RipMessage.get().REST_HANDLER_INVALID_OBJECT_NUMBER("proxies", proxies.size(), proxiesMaxNumber);
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidNumberMsg, context));
            throw new RestException(400, msg);
        }

        // proxyIpがnullの場合
        // proxyPortがnullの場合
        // proxyIp, proxyPort validation(Range, IpFormat)
        for (Proxy proxy : proxies) {
            // Presence of both fields is checked before their range and format, so a missing field
            // is reported as not specified.
            if (proxy.getProxyIp() == null) {
                LogMsg notSpecifiedMsg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("proxyIp");
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(notSpecifiedMsg, context));
                throw new RestException(400, msg);
            }

            if (proxy.getProxyPort() == null) {
                LogMsg notSpecifiedMsg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("proxyPort");
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(notSpecifiedMsg, context));
                throw new RestException(400, msg);
            }

            // The port range is checked before the IP format, so a proxy with both values wrong is
            // reported for its port, and the first failing proxy in list order decides the error.
            ValidatorUtil.validatePortRange(proxy.getProxyPort(), context, "proxyPort");
            ValidatorUtil.validateIpAddress(proxy.getProxyIp(), context, "proxyIp");
        }

        // proxyIp, proxyPortの重複チェック
        for (Proxy thisProxy : proxies) {
            // Runs only after every proxy passed the checks above, so isSameProxy sees proxies
            // whose IP and port are present; each unordered pair is tested twice, at most six
            // calls for three proxies.
            for (Proxy proxy : proxies) {
                if (thisProxy != proxy) { // 同一参照は除外
                    if (thisProxy.isSameProxy(proxy)) {
                        LogMsg sameArrayAttributeMsg = RipMessage.get().REST_HANDLER_INDICATE_SAME_ARRAY_ATTRIBUTE("proxies");
                        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(sameArrayAttributeMsg, context));
                        throw new RestException(400, msg);
                    }
                }
            }
        }
    }
}
