/*
 * Static checks on request input, each returning normally or throwing a RestException with status
 * 400 whose message wraps a check-specific detail in REST_REQ_BODY_INVALID_WITH_DETAIL, localized
 * through ErrorUtil.getMessage with the caller's QueryContext. A factory for ValidationInfo sits
 * beside them, and the checks share no state, so they can be called in any order.
 */
package com.elbelio.hscs.focus.rip.rest.base.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;

public class ValidatorUtil {

	/**
	 * Returns a new ValidationInfo that only carries the given query.
	 */
	public static ValidationInfo createValidationInfo(RestQuery restQuery) {
		ValidationInfo validationTarget = new ValidationInfo();
		validationTarget.setRestQuery(restQuery);

		return validationTarget;
	}

	public static void validateIpAddress(String ipAddress, QueryContext context, String attribute) throws RestException {
		try {
			// An empty string is reported as too short (minimum 1) rather than as a bad format;
			// ipAddress must be non-null, since equals is called on it.
			if (ipAddress.equals("")) {
				LogMsg invalidMinMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MINNUM(attribute, "", 1);
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidMinMsg, context));
				throw new RestException(400, msg);
			}
			// Parsing succeeds for literal IPv4 or IPv6 text but can also resolve a host name, so
			// any resolvable name passes; the returned address is discarded.
			InetAddress.getByName(ipAddress);

		} catch (UnknownHostException uhe) {
			// Reached when getByName cannot parse or resolve the value.
			LogMsg invalidIpAddressMsg = RipMessage.get().REST_INVALID_FORMAT_IPADDRESS(attribute, ipAddress);
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidIpAddressMsg, context));
			throw new RestException(400, msg);
		}

		return;

	}

	/**
	 * Both bounds are inclusive, so 0 and 65535 pass while -1 fails the lower check and 65536 the
	 * upper.
	 */
	public static void validatePortRange(int port, QueryContext context, String attribute) throws RestException {

		int proxyPortMinimumNumber = 0;
		int proxyPortMaximumNumber = 65535;

		// Numeric value validation for lower bound
		if (port < proxyPortMinimumNumber) {
			LogMsg invalidMinMsg = RipMessage.get().REST_HANDLER_INVALID_MINVALUE(attribute, (long)proxyPortMinimumNumber);
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidMinMsg, context));
			throw new RestException(400, msg);
		}

		// Numeric value validation for upper limit
		if (port > proxyPortMaximumNumber) {
			LogMsg invalidMaxMsg = RipMessage.get().REST_HANDLER_INVALID_MAXVALUE(attribute, (long)proxyPortMaximumNumber);
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidMaxMsg, context));
			throw new RestException(400, msg);
		}

	}

	/**
	 * Rejects a list longer than maxSize with status 400; a null list passes.
	 */
	public static void validateMaxListSize(String attribute, List<?> targetList, int maxSize, QueryContext context)
			throws RestException {
		// A list whose size equals maxSize still passes.
		if ((targetList != null) && (targetList.size() > maxSize)) {
			LogMsg maxNumberMsg = RipMessage.get().REST_HANDLER_INVALID_MAXNUMBER(attribute, maxSize);
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(maxNumberMsg, context));
			throw new RestException(400, msg);
		}
	}

	/**
	 * Rejects a list that holds two equal elements (by equals) with status 400; a null list passes.
	 */
	public static void validateSameName(String attribute, List<?> targetList, QueryContext context)
			throws RestException {
		// Duplicates shrink the set, e.g. [a, b, a] gives set size 2, below list size 3, so it is
		// rejected.
		if ((targetList != null) && (new HashSet<Object>(targetList).size() < targetList.size())) {
			LogMsg sameArrayAttributeMsg = RipMessage.get().REST_HANDLER_INDICATE_SAME_ARRAY_ATTRIBUTE(attribute);
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(sameArrayAttributeMsg, context));
			throw new RestException(400, msg);
		}
	}
}
