/*
 * Checks the body of a PUT request for the audit log syslog setting, rejecting field combinations
 * that do not fit the chosen transfer protocol or a server's enabled flag. validate checks the
 * protocol and retry fields first. It then passes the primary server, and after that the secondary
 * server, to checkSyslogServerInfo; the first violation found stops the check. Each violation is
 * raised as a RestException with status 400, and validate rethrows it wrapped in a
 * request-body-invalid message that keeps the original status and embeds the original message as
 * detail.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.AuditLogTransferProtocol;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogServer;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogSetting;

import org.apache.commons.lang.StringUtils;

/**
 * syslog setting validator for Audit log.
 *
 */
public class AuditLogSyslogValidator implements IRestValidator {

    /**
     * Represent String of HTTP method PUT.
     */
    private static final String HTTP_METHOD_PUT = "PUT";

    /**
     * @throws RipException exception
     * @see IRestValidator#validate(ValidationInfo)
     */
    @Override
    public void validate(ValidationInfo info) throws RipException {

        RestQuery requestQuery = info.getRestQuery();

        // only PUT
        if (!HTTP_METHOD_PUT.equalsIgnoreCase(requestQuery.getContext().getHttpMethod())) {
            // Any other method, such as GET, passes without checks; the comparison ignores case,
            // so "put" is validated too.
            return;
        }

        // For PUT the body root model is expected to be an AuditLogSetting; another type would
        // fail this cast with a ClassCastException, which the catch below does not handle.
        AuditLogSetting audtLogSetting = (AuditLogSetting) requestQuery.getBodyRootModel();

        // Only RestException is caught, so the 400 errors raised below and inside
        // checkSyslogServerInfo are all rewrapped, while other exceptions pass through unchanged.
        try {
            // check combinatin transferProtocol and retries, retryInterval
            if (AuditLogTransferProtocol.UDP.getRestExpression().equals(audtLogSetting.getTransferProtocol())) {
                // With UDP no retry option may be sent at all: even retries=false alone is
                // rejected, because only null counts as absent.
                if ((audtLogSetting.getRetries() != null) || (audtLogSetting.getRetryInterval() != null)) {
                    LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                    throw new RestException(400, msg);
                }
            } else {
                // For every other protocol value, including a missing one, retryInterval is
                // forbidden only when retries is explicitly false. Example: TCP with retries=false
                // and retryInterval=10 is rejected, while TCP with retryInterval=10 and no retries
                // passes.
                if ((audtLogSetting.getRetries() != null) && !audtLogSetting.getRetries()) {
                    if (audtLogSetting.getRetryInterval() != null) {
                        LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                        throw new RestException(400, msg);
                    }
                }
            }

            // check combinatin isEnabled and other values
            checkSyslogServerInfo(audtLogSetting.getPrimarySyslogServer(), audtLogSetting.getTransferProtocol());
            // The secondary server is checked only after the primary passes, so a request with
            // faults in both reports the primary's.
            checkSyslogServerInfo(audtLogSetting.getSecondarySyslogServer(), audtLogSetting.getTransferProtocol());

        } catch (RestException exp) {
            // The inner message is rendered against the request context and embedded as detail,
            // and the inner status code, 400 for every exception raised in this class, is kept.
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(exp.getMsg(), info.getRestQuery().getContext()));
            throw new RestException(exp.getStatusCode(), msg);
        }
    }

    /**
     * check the combinatin of each parameter in AuditLogServer.
     *
     * @param syslogServerInfo syslog server information setting
     * @param transferProtocol Transfer Protocol
     * @throws RestException Invalid parameter setting
     */
    private static void checkSyslogServerInfo(AuditLogServer syslogServerInfo, String transferProtocol)
        throws RestException {

        // An enabled server needs an address and a port, plus all three certificate fields for
        // TLS; a disabled server must send none of these fields.
        if (syslogServerInfo.getIsEnabled()) {
            // isEnabled=true
            if (StringUtils.isEmpty(syslogServerInfo.getIpAddress())) {
                LogMsg msg = RipMessage.get()
                        .REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("ipAddress");
                throw new RestException(400, msg);
            }
            // ipAddress must be non-empty, so an empty string fails above, whereas port only has
            // to be non-null and its value is not range-checked.
            if (syslogServerInfo.getPort() == null) {
                LogMsg msg = RipMessage.get()
                        .REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("port");

                throw new RestException(400, msg);
            }
            if (AuditLogTransferProtocol.TLS.getRestExpression().equals(transferProtocol)) {
                if (syslogServerInfo.getClientCertFileName() == null) {
                    LogMsg msg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(
                            "clientCertFileName");

                    throw new RestException(400, msg);
                }
                // The password uses an emptiness check, so "" is rejected, while the two file
                // names only need to be non-null.
                if (StringUtils.isEmpty(syslogServerInfo.getClientCertFilePassword())) {
                    LogMsg msg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(
                            "clientCertFilePassword");

                    throw new RestException(400, msg);
                }
                if (syslogServerInfo.getRootCertFileName() == null) {
                    LogMsg msg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(
                            "rootCertFileName");

                    throw new RestException(400, msg);
                }
            } else {
                // For any protocol other than TLS, a certificate field that is present, even as an
                // empty string, makes the combination invalid.
                if (syslogServerInfo.getClientCertFileName() != null
                        || syslogServerInfo.getClientCertFilePassword() != null
                        || syslogServerInfo.getRootCertFileName() != null) {

                    LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                    throw new RestException(400, msg);
                }
            }
        } else {
            // isEnabled=false
            if (syslogServerInfo.getIpAddress() != null || syslogServerInfo.getPort() != null
                    || syslogServerInfo.getClientCertFileName() != null
                    || syslogServerInfo.getClientCertFilePassword() != null
                    || syslogServerInfo.getRootCertFileName() != null) {

                // A disabled server is rejected if any of the five fields is non-null, so an empty
                // ipAddress string also counts as present.
                LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                throw new RestException(400, msg);
            }
        }
    }
}
