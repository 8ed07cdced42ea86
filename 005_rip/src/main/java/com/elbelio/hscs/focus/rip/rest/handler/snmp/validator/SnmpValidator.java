/*
 * Checks the body of a PUT request that sets SNMP trap sending and request authentication, and
 * rejects it before it is applied. validate takes the sending-trap part and the request-auth part,
 * which are each split into a v1/v2c list and a v3 list, and hands every list to its own checker
 * along with the request's QueryContext, which is used to build messages. Each checker caps the
 * list size and collects one key per entry (a community, a trap address or a user name) for a
 * duplicate check after its loop. The v3 checkers also check password and key lengths. The
 * failures raised in this class are RestExceptions with HTTP 400.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpAuthentication;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpEncryption;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpRequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv1v2cRequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv1v2cSendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv3RequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv3SendingTrapSetting;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Validator class for SNMP Restful API.
 */
public class SnmpValidator implements IRestValidator {
    /**
     * Cap for v1/v2c setting lists, and also for the address list inside each v1/v2c entry.
     */
    private static final int MAX_LIST_SIZE = 32;
    /**
     * Cap for both v3 setting lists.
     */
    private static final int MAX_LIST_SIZE_SPMSNMPSETTING = 8;
    /**
     * Minimum length of a v3 password or encryption key. An empty secret is not held to this
     * minimum.
     */
    private static final int MIN_SIZE_SPMSNMPSETTING = 8;

    @Override
    public void validate(ValidationInfo info) throws RipException {
        RestQuery requestQuery = info.getRestQuery();

        // Only PUT bodies are checked; any other HTTP method returns without any check.
        if ("PUT".equalsIgnoreCase(requestQuery.getContext().getHttpMethod())) {
            QueryContext context = info.getRestQuery().getContext();
            // The cast relies on a PUT body for this resource being parsed as an SnmpSetting.
            SnmpSetting snmpSetting = (SnmpSetting) requestQuery.getBodyRootModel();
            SnmpSendingTrapSetting snmpSendingTrapSetting = snmpSetting.getSendingTrapSetting();

            // Either part may be left out of the body, and a missing part is skipped along with
            // all its lists.
            if (snmpSendingTrapSetting != null) {
                List<Snmpv1v2cSendingTrapSetting> snmpv1v2cSendingTrapSettingList
                    = snmpSendingTrapSetting.getSnmpv1v2cSettings();
                this.validateSnmpv1v2cSendingTrapSetting(snmpv1v2cSendingTrapSettingList, context);

                List<Snmpv3SendingTrapSetting> snmpv3SendingTrapSettingList
                    = snmpSendingTrapSetting.getSnmpv3Settings();
                this.validateSnmpv3SendingTrapSetting(snmpv3SendingTrapSettingList, context);
            }

            SnmpRequestAuthSetting snmpRequestAuthSetting
                = snmpSetting.getRequestAuthenticationSetting();

            if (snmpRequestAuthSetting != null) {
                List<Snmpv1v2cRequestAuthSetting> snmpv1v2cRequestAuthSettingList
                    = snmpRequestAuthSetting.getSnmpv1v2cSettings();
                this.validateSnmpv1v2cRequestAuthSetting(snmpv1v2cRequestAuthSettingList, context);

                List<Snmpv3RequestAuthSetting> snmpv3RequestAuthSettingList
                    = snmpRequestAuthSetting.getSnmpv3Settings();
                this.validateSnmpv3RequestAuthSetting(snmpv3RequestAuthSettingList, context);
            }
        }
    }

    private void validateSnmpv1v2cSendingTrapSetting(List<Snmpv1v2cSendingTrapSetting> snmpv1v2cSendingTrapSettingList,
            QueryContext context) throws RestException {
        // A null or empty list passes with no checks at all, so sending an empty list needs no
        // further entries.
        if ((snmpv1v2cSendingTrapSettingList != null) && !snmpv1v2cSendingTrapSettingList.isEmpty()) {
            ValidatorUtil.validateMaxListSize("snmpv1v2cSettings", snmpv1v2cSendingTrapSettingList,
                     MAX_LIST_SIZE, context);

            // Communities are collected across all entries and checked together after the loop.
            // Two entries sharing a community are caught there even though each entry is valid on
            // its own.
            List<String> communityList = new ArrayList<String>();
            for (Snmpv1v2cSendingTrapSetting snmpv1v2cSendingTrapSetting : snmpv1v2cSendingTrapSettingList) {
                communityList.add(snmpv1v2cSendingTrapSetting.getCommunity());

                // The addresses are turned into InetAddress objects before the duplicate check, so
                // two spellings of one address, such as "::1" and "0:0:0:0:0:0:0:1", compare as
                // equal.
                List<InetAddress> sendTrapTo = this.changeStringToInetAddress(
                        snmpv1v2cSendingTrapSetting.getSendTrapTo());
                // Each trap entry must name at least one target. A null or empty list gives a 400
                // with the required-parameters message before the size check runs.
                this.validateListEmpty("sendTrapTo", sendTrapTo, context);
                ValidatorUtil.validateMaxListSize("sendTrapTo", sendTrapTo, MAX_LIST_SIZE, context);

                ValidatorUtil.validateSameName("sendTrapTo", sendTrapTo, context);
            }
            ValidatorUtil.validateSameName("snmpv1v2cSettings", communityList, context);
        }
    }

    private void validateSnmpv1v2cRequestAuthSetting(
            List<Snmpv1v2cRequestAuthSetting> snmpv1v2cRequestAuthSettingList,
            QueryContext context) throws RestException {
        if ((snmpv1v2cRequestAuthSettingList != null) && !snmpv1v2cRequestAuthSettingList.isEmpty()) {
            ValidatorUtil.validateMaxListSize("snmpv1v2cSettings", snmpv1v2cRequestAuthSettingList, MAX_LIST_SIZE, context);

            List<String> communityList = new ArrayList<String>();
            for (Snmpv1v2cRequestAuthSetting snmpv1v2cRequestAuthSetting : snmpv1v2cRequestAuthSettingList) {
                communityList.add(snmpv1v2cRequestAuthSetting.getCommunity());

                List<InetAddress> requestsPermitted = this.changeStringToInetAddress(
                        snmpv1v2cRequestAuthSetting.getRequestsPermitted());
                // Unlike sendTrapTo, an empty requestsPermitted list is accepted; only its size
                // and its duplicates are checked.
                ValidatorUtil.validateMaxListSize("requestsPermitted", requestsPermitted, MAX_LIST_SIZE, context);
                ValidatorUtil.validateSameName("requestsPermitted", requestsPermitted, context);
            }
            ValidatorUtil.validateSameName("snmpv1v2cSettings", communityList, context);
        }
    }

    /**
     * Converts each string with InetAddress.getByName and keeps the input order. A literal IP is
     * parsed without a lookup, while a host name is resolved. A string that cannot be resolved is
     * not added and goes to Assert.fail instead.
     */
    private List<InetAddress> changeStringToInetAddress(List<String> stringIps) {
        List<InetAddress> ipList = new ArrayList<InetAddress>();
        for (String ip : stringIps) {
            try {
                ipList.add(InetAddress.getByName(ip));
            } catch (UnknownHostException e) {
                Assert.fail();
            }
        }
        return ipList;
    }

    private void validateSnmpv3SendingTrapSetting(List<Snmpv3SendingTrapSetting> snmpv3SendingTrapSettingList,
            QueryContext context) throws RestException {
        if ((snmpv3SendingTrapSettingList != null) && !snmpv3SendingTrapSettingList.isEmpty()) {
            ValidatorUtil.validateMaxListSize("snmpv3Settings", snmpv3SendingTrapSettingList,
                    MAX_LIST_SIZE_SPMSNMPSETTING, context);

            // Each v3 trap entry has a single target, and that target is the key that must be
            // unique across all entries.
            List<InetAddress> sendTrapToList = new ArrayList<InetAddress>();
            for (Snmpv3SendingTrapSetting snmpv3SendingTrapSetting : snmpv3SendingTrapSettingList) {
                try {
                    sendTrapToList.add(InetAddress.getByName(snmpv3SendingTrapSetting.getSendTrapTo()));
                } catch (UnknownHostException e) {
                    Assert.fail();
                }

                // Check format(character length)
                this.validatePasswordAndKeyMinLength(snmpv3SendingTrapSetting.getAuthentication(), context);
            }
            ValidatorUtil.validateSameName("snmpv3Settings", sendTrapToList, context);
        }
    }

    private void validateSnmpv3RequestAuthSetting(List<Snmpv3RequestAuthSetting> snmpv3RequestAuthSettingList,
            QueryContext context) throws RestException {
        if ((snmpv3RequestAuthSettingList != null) && !snmpv3RequestAuthSettingList.isEmpty()) {
            ValidatorUtil.validateMaxListSize("snmpv3Settings", snmpv3RequestAuthSettingList,
                    MAX_LIST_SIZE_SPMSNMPSETTING, context);

            // In v3 request auth the user name is the key that must be unique across all entries,
            // and it is checked after every entry's secrets have been checked.
            List<String> userNameList = new ArrayList<String>();
            for (Snmpv3RequestAuthSetting snmpv3RequestAuthSetting : snmpv3RequestAuthSettingList) {
                userNameList.add(snmpv3RequestAuthSetting.getUserName());

                // Check format(character length)
                this.validatePasswordAndKeyMinLength(snmpv3RequestAuthSetting.getAuthentication(), context);
            }
            ValidatorUtil.validateSameName("snmpv3Settings", userNameList, context);
        }
    }

    /**
     * Authentication and encryption are both optional, and only one that is present has its
     * password or key checked. Both use MIN_SIZE_SPMSNMPSETTING.
     */
    private void validatePasswordAndKeyMinLength(SnmpAuthentication authentication, QueryContext context)
            throws RestException {
        if (authentication != null) {
            this.validateSecretMinLength("password", authentication.getPassword(), MIN_SIZE_SPMSNMPSETTING, context);

            SnmpEncryption encryption = authentication.getEncryption();
            if (encryption != null) {
                this.validateSecretMinLength("key", encryption.getKey(), MIN_SIZE_SPMSNMPSETTING, context);
            }
        }
    }

    private void validateSecretMinLength(String attribute, String secret, int minNumber, QueryContext context)
            throws RestException {
        if (secret == null) {
            Assert.fail();
        }

        int secretLength = secret.length();
        // A length of 0 skips the minimum check. With a minimum of 8, "" passes, "abc12" (5
        // characters) is rejected with 400, and "abcd1234" (8 characters) passes.
        if (secretLength != 0) {
            if (secretLength < minNumber) {
                // The secret itself is masked so it does not appear in messages or logs
                LogMsg invalidNumMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MINNUM(attribute, "********", minNumber);
                // The minimum-length detail is rendered for the request's context, wrapped in the
                // general invalid-body message and thrown as a 400.
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(invalidNumMsg, context));
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
            }
        }
    }

    /**
     * A null list and an empty list are handled the same way, and both give a 400 naming no
     * particular attribute.
     */
    private void validateListEmpty(String attribute, List<?> targetList, QueryContext context) throws RestException {
        if ((targetList == null) || targetList.isEmpty()) {
            LogMsg errorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(errorMsg, context));
            throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
        }
    }
}
