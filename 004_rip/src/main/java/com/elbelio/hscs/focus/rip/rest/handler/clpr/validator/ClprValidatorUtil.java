package com.elbelio.hscs.focus.rip.rest.handler.clpr.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;

import java.util.List;

/**
 * Checks of the CLPR jobs against the storage's current CLPRs.
 */
public final class ClprValidatorUtil {

	private ClprValidatorUtil() {
	}

	/**
	 * A CLPR that the job works on must exist.
	 *
	 * @param clpr the CLPR found, or null
	 * @throws RestException 404 when it does not exist
	 */
	public static void validateTargetCLPR(RmiInterfaceClprClass clpr) throws RestException {
		if (clpr == null) {
			LogMsg msg = RipMessage.get().REST_CLPR_DOES_NOT_EXIST();
			throw new RestException(404, msg);
		}
	}

	/**
	 * The new name of a CLPR must not be the name of another CLPR. When modifying, the CLPR being
	 * modified (the template's CLPR ID) may keep its own name. A template without a name passes.
	 *
	 * @param clprList the storage's CLPRs
	 * @param template the request
	 * @param isModify true for a modify request
	 * @throws RestException 409 when another CLPR has the name
	 */
	public static void validateClprName(List<RmiInterfaceClprClass> clprList, ClprTemplate template,
			boolean isModify) throws RestException {
		String name = template.getVarClprName();
		if (name == null) {
			return;
		}
		for (RmiInterfaceClprClass clpr : clprList) {
			// Only on a modify request with a CLPR ID is that CLPR skipped; on create, every CLPR
			// is compared.
			if (isModify && template.getClprId() != null && clpr.getClprNumber() == template.getClprId().intValue()) {
				continue;
			}
			// The comparison is exact and case-sensitive; a CLPR without a name never matches.
			if (name.equals(clpr.getClprName())) {
				LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED("clprName", name);
				throw new RestException(409, msg);
			}
		}
	}
}
