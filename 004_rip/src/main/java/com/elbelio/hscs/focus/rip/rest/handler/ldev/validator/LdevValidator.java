/*
 * Routes validation of an LDEV REST request by HTTP method, with case ignored. POST and GET each
 * get their own check in LdevValidatorUtil. PUT is split further by the request's action name, and
 * a PUT without an action name gets the general PUT check. Any other method, or a PUT whose action
 * name matches none of the six listed, returns without any check.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;

/**
 * Validate Ldev Request.
 */
public class LdevValidator implements IRestValidator {

    /**
     * Validate input parameter for REST method (POST, GET, PUT).
     *
     * @param info
     *            validation information.
     * @throws RipException
     *             REST Schema invalid.
     */
    @Override
    public void validate(ValidationInfo info) throws RipException {
        // Calling equalsIgnoreCase on the literal means a null HTTP method matches nothing instead
        // of throwing.
        if ("POST".equalsIgnoreCase(info.getRestQuery()
                .getContext().getHttpMethod())) {
            LdevValidatorUtil.validatePOST(info);
        } else if ("GET".equalsIgnoreCase(info
                .getRestQuery().getContext().getHttpMethod())) {
            LdevValidatorUtil.validateGET(info);
        } else if ("PUT".equalsIgnoreCase(info
                .getRestQuery().getContext().getHttpMethod())) {

            // The action name is read once and compared against each supported PUT action in turn.
            final String actionName = info.getRestQuery().getRequestData()
                    .getActionName();

            if ("assign-virtual-ldevid"
                    .equalsIgnoreCase(actionName)) {
                LdevValidatorUtil.validateActionAssignPut(info);
            } else if ("unassign-virtual-ldevid"
                    .equalsIgnoreCase(actionName)) {
                LdevValidatorUtil.validateActionUnAssignPut(info);
            } else if ("expand"
                    .equalsIgnoreCase(actionName)) {
                LdevValidatorUtil.validateActionExpandPut(info);
            } else if ("format"
                    .equalsIgnoreCase(actionName)) {
                LdevValidatorUtil.validateActionFormatPut(info);
            } else if ("shred"
                    .equalsIgnoreCase(actionName)) {
                LdevValidatorUtil.validateActionShredPut(info);
            } else if ("assign-clpr"
                    .equalsIgnoreCase(actionName)) {
                LdevValidatorUtil.validateActionAssignClprPut(info);
            } else if (null == actionName) {
                LdevValidatorUtil.validatePUT(info);
            }

        }
    }
}
