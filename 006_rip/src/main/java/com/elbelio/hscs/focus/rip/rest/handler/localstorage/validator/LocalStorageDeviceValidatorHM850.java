/*
 * Checks local storage device requests for HM850 storage, branching on the HTTP method. GET needs
 * a valid detailInfoType. POST checks the body's controller IPs, SVP settings and target
 * controller, then the change notification setting. PUT checks the body against a clone of the
 * existing storage entity. DELETE only checks the product type. Other methods pass with no checks.
 * Product-type rejections are thrown here as HTTP 404. Other rule breaks go through
 * LocalStorageValidatorUtil.throwValidateException, mostly by way of the private throwUnsupported
 * helpers.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.ArchitectureAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CtlType;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.enums.LanConnectionProtocolEnum;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.query.v1.LocalStorageDeviceQueryModel;

import java.util.Locale;

/**
 * LocalStorageDeviceのValidator(HM850)
 */
public class LocalStorageDeviceValidatorHM850 implements IRestValidator {

	@Override
	public void validate(ValidationInfo validationInfo) throws RipException {
		if (AllowMethod.GET.name().equalsIgnoreCase(validationInfo.getRestQuery().getContext().getHttpMethod())) {
			// When the detailInfoType check fails, the error reports the value taken from the
			// parsed query model.
			if (!LocalStorageValidatorUtil.validateDetailInfoType(validationInfo.getRestQuery().getRequestData())) {
				LocalStorageDeviceQueryModel model = (LocalStorageDeviceQueryModel) validationInfo.getRestQuery().getQueryModel();
				throw LocalStorageValidatorUtil.createInvalidQueryParamException("detailInfoType", model.getDetailInfoType());
			}
		} else if (AllowMethod.POST.name().equalsIgnoreCase(validationInfo.getRestQuery().getContext().getHttpMethod())) {
			// Body checks run before the change notification setting check, so a request failing
			// both reports the body error.
			validateForPost(validationInfo);
			LocalStorageValidatorUtil.validateChangeNotificationSetting(validationInfo);
		} else if (AllowMethod.PUT.name().equalsIgnoreCase(validationInfo.getRestQuery().getContext().getHttpMethod())) {
			validateForPut(validationInfo);
		} else if (AllowMethod.DELETE.name().equalsIgnoreCase(validationInfo.getRestQuery().getContext().getHttpMethod())) {
			validateForDelete(validationInfo);
		}
	}

	private void validateForPost(ValidationInfo validationInfo) throws RipException {
		RestQuery restQuery = validationInfo.getRestQuery();
		LocalStorageDevice requestBody = (LocalStorageDevice)restQuery.getBodyRootModel();
		
		// ProductTypeがHCS以外の場合、404エラーを返却する。
		if (!ArchitectureAnalyzer.getInstance().isSpecifiedProductType(ProductType.HCS_REST)) {
			LogMsg msg = RipMessage.get().FW_NOT_FOUND(
					validationInfo.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString());
			throw new RestException(404, msg);
		}
		
		// Ctl1Ipのフォーマットチェック
		if (requestBody.getCtl1Ip() != null) {
			ValidatorUtil.validateIpAddress(requestBody.getCtl1Ip(), validationInfo.getRestQuery().getContext(), "ctl1Ip");
		}

		// Ctl2Ipのフォーマットチェック
		if (requestBody.getCtl2Ip() != null) {
			ValidatorUtil.validateIpAddress(requestBody.getCtl2Ip(), validationInfo.getRestQuery().getContext(), "ctl2Ip");
		}
		
		// usesSvpがtrueの場合の入力チェックです。
		if (Boolean.TRUE.equals(requestBody.getUsesSvp())) {
			validateForPostUsesSvp(validationInfo);
		} else {
			// Without SVP, only an explicit false for isSecure is rejected; null and true pass.
			if (requestBody.getIsSecure() != null && !requestBody.getIsSecure()) {
				throwUnsupportedValue(restQuery, "isSecure", Boolean.FALSE.toString());
			}

			// Without SVP, any lanConnectionProtocol value is unsupported, even one the SVP branch
			// would accept.
			if (requestBody.getLanConnectionProtocol() != null) {
				throwUnsupportedParam(restQuery, "lanConnectionProtocol");
			}
		}
		// mappWebServerHttpsPort inside changeNotificationSetting is rejected whatever usesSvp is,
		// unlike the top-level field of the same name, which the SVP branch range-checks.
		if (requestBody.getChangeNotificationSetting() != null) {
			if (requestBody.getChangeNotificationSetting().getMappWebServerHttpsPort() != null) {
				throwUnsupportedParam(restQuery, "mappWebServerHttpsPort");
			}
		}
		// Ipの複数指定と未指定のチェック
		if (requestBody.getCtl1Ip() == null && requestBody.getCtl2Ip() == null) {
			// Ctl1Ipとctl2Ipがどちらも設定されていない場合、エラー
			LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_PLURAL_REQ_PARAM_NOT_SPECIFIED("ctl1Ip", "ctl2Ip");
			LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
		}
		// With targetCtl omitted, ctl1Ip is required. For example, a body with only ctl2Ip and no
		// targetCtl fails here, even though it passed the both-missing check above.
		if (requestBody.getTargetCtl() == null) {
			if (requestBody.getCtl1Ip() == null) {
				// targetCtl未指定の場合はctl1Ipが必須です。
				LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_REQ_PARAM_WITH_CONDITION_NOT_SPECIFIED("targetCtl", "ctl1Ip");
				LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
			}
		} else {
			String ctl = requestBody.getTargetCtl();
			// targetCtl is matched against the CtlType display names ignoring case; any other
			// value falls to the invalid-character error.
			if (CtlType.CTL1.getDisplayName().equalsIgnoreCase(ctl)) {
				if (requestBody.getCtl1Ip() == null) {
					// targetCtlで指定されたコントローラに対応するIpが設定されていない場合、エラー
					LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_INVALID_COMBINATION_WITH_CONDITION(
							"targetCtl", ctl, "ctl1Ip");
					LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
				}
			} else if (CtlType.CTL2.getDisplayName().equalsIgnoreCase(ctl)) {
				if (requestBody.getCtl2Ip() == null) {
					// targetCtlで指定されたコントローラに対応するIpが設定されていない場合、エラー
					LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_INVALID_COMBINATION_WITH_CONDITION(
							"targetCtl", ctl, "ctl2Ip");
					LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
				}				
			} else {
				LogMsg invalidValueMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
						"targetCtl", ctl);
				LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
			}
			
		}
		
	}

	/**
	 * Runs only when usesSvp is true and requires svpIp. svpIp must also differ from both
	 * controller IPs.
	 */
	private void validateForPostUsesSvp(ValidationInfo validationInfo) throws RipException {
		RestQuery restQuery = validationInfo.getRestQuery();
		LocalStorageDevice requestBody = (LocalStorageDevice)restQuery.getBodyRootModel();
		// usesSvpがtrueの場合、svpIpの指定が必須です。
		if (requestBody.getSvpIp() == null) {
			LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_INVALID_COMBINATION_WITH_CONDITION(
					"usesSvp", Boolean.TRUE.toString(), "svpIp");
			LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
		}
		
		// svpIpのフォーマットチェック
		ValidatorUtil.validateIpAddress(requestBody.getSvpIp(), validationInfo.getRestQuery().getContext(), "svpIp");
		
		// svpIpが別のコントローラIPと異なる事
		if (requestBody.getCtl1Ip() != null && requestBody.getSvpIp().equalsIgnoreCase(requestBody.getCtl1Ip())) {
			LogMsg invalidValueMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
					"svpIp", requestBody.getSvpIp());
			LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
		}

		if (requestBody.getCtl2Ip() != null && requestBody.getSvpIp().equalsIgnoreCase(requestBody.getCtl2Ip())) {
			LogMsg invalidValueMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
					"svpIp", requestBody.getSvpIp());
			LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
		}

		// rmiPortが指定されている場合、範囲チェックを行います。
		if (requestBody.getRmiPort() != null) {
			// rmiPort is optional and range-checked only when given.
			ValidatorUtil.validatePortRange(requestBody.getRmiPort(), restQuery.getContext(), "rmiPort");
		}
		
		// isSecureにはfalseを指定できません。
		if (requestBody.getIsSecure() != null && !requestBody.getIsSecure()) {
			throwUnsupportedValue(restQuery, "isSecure", Boolean.FALSE.toString());
		}
		
		// lanConnectionProtocolが指定された場合、許可された値以外が指定された場合はエラーを返します。
		String lanConnectionProtocol = requestBody.getLanConnectionProtocol();
		if (lanConnectionProtocol != null) {
			// The value is upper-cased with Locale.ENGLISH before the lookup, so the
			// accepted-value check does not depend on the server's default locale.
			if (!LanConnectionProtocolEnum.getLanConnectionProtocolStrings().contains(lanConnectionProtocol.toUpperCase(Locale.ENGLISH))) {
				LogMsg invalidValueMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("lanConnectionProtocol", lanConnectionProtocol);
				LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
			}
			// dtlsを指定された場合はエラーとします。
			if (LanConnectionProtocolEnum.DTLS.getDisplayName().equalsIgnoreCase(lanConnectionProtocol)) {
				throwUnsupportedValue(restQuery, "lanConnectionProtocol", lanConnectionProtocol);
			}
		}

		// mappWebServerHttpsPortが指定されている場合は、ポートの範囲チェックを行います。
		if (requestBody.getMappWebServerHttpsPort() != null) {
			ValidatorUtil.validatePortRange(requestBody.getMappWebServerHttpsPort(), restQuery.getContext(), "mappWebServerHttpsPort");
		}
	}

	/**
	 * Validates a PUT against the storage already attached to the query. Its device ID is put in
	 * the unsupported-parameter and unsupported-value messages, and its GUM IPs are used for the
	 * targetCtl check.
	 */
	private void validateForPut(ValidationInfo validationInfo) throws RipException {
		RestQuery restQuery = validationInfo.getRestQuery();
		LocalStorageDevice requestBody = (LocalStorageDevice)restQuery.getBodyRootModel();
		// StorageEntityをclone
		StorageEntity storage = restQuery.getStorage().clone();
		
		// ProductTypeがplatformREST-GUMの場合、404エラーを返却する。
		if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.PLATFORM_REST_GUM) {
			LogMsg msg = RipMessage.get().FW_NOT_FOUND(
					restQuery.getRequestData().getContext().getUriInfo().getPath().toString());
			throw new RestException(404, msg);
		}
		
		// isSecureがfalseの場合はmAPPのProductTypeの時のみ許可し、それ以外はエラー
		if (requestBody.getIsSecure() != null && !requestBody.getIsSecure() && 
				!ArchitectureAnalyzer.getInstance().isSpecifiedProductType(ProductType.PLATFORM_REST_MAPP)) {
			throwUnsupportedValue(restQuery, storage.getDevId(), "isSecure", Boolean.FALSE.toString());
		}

		// Whether the SVP rules apply is decided from the stored entity, because a PUT body
		// carries no usesSvp check here.
		if (ArchitectureAnalyzer.getInstance().isSvpLessUsesSVP(storage)) {
			validateForPutUsesSvp(validationInfo);
		} else {
			// When the stored device does not use the SVP, lanConnectionProtocol and the top-level
			// mappWebServerHttpsPort are unsupported and are reported with the device ID.
			if (requestBody.getLanConnectionProtocol() != null) {
				throwUnsupportedParam(restQuery, storage.getDevId(), "lanConnectionProtocol");
			}

			if (requestBody.getMappWebServerHttpsPort() != null) {
				throwUnsupportedParam(restQuery, storage.getDevId(), "mappWebServerHttpsPort");
			}
		}
		
		// targetCtlの存在チェック
		String ctl = requestBody.getTargetCtl();
		// An omitted targetCtl is accepted. A given one must name a controller whose GUM IP is
		// recorded on the existing storage, not one in the request body.
		if (ctl != null) {
			if (CtlType.CTL1.getDisplayName().equalsIgnoreCase(ctl)) {
				if (storage.getGum1Ip() == null) {
					// targetCtlで指定されたコントローラに対応するIpが設定されていない場合、エラー
					LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_INVALID_PARAM_FOR_IP_ADDRESS(
							"targetCtl", ctl);
					LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
				}
			} else if (CtlType.CTL2.getDisplayName().equalsIgnoreCase(ctl)) {
				if (storage.getGum2Ip() == null) {
					// targetCtlで指定されたコントローラに対応するIpが設定されていない場合、エラー
					LogMsg invalidValueMsg = RipMessage.get().REST_VALIDATOR_INVALID_PARAM_FOR_IP_ADDRESS(
							"targetCtl", ctl);
					LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
				}				
			} else {
				LogMsg invalidValueMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
						"targetCtl", ctl);
				LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
			}
			
		}
	}
	
	/**
	 * Applies the same lanConnectionProtocol and mappWebServerHttpsPort rules as the POST SVP
	 * branch, without the svpIp or rmiPort checks.
	 */
	private void validateForPutUsesSvp(ValidationInfo validationInfo) throws RipException {
		RestQuery restQuery = validationInfo.getRestQuery();
		LocalStorageDevice requestBody = (LocalStorageDevice)restQuery.getBodyRootModel();
		// lanConnectionProtocolが指定された場合、許可された値以外が指定された場合はエラーを返します。
		String lanConnectionProtocol = requestBody.getLanConnectionProtocol();
		if (lanConnectionProtocol != null) {
			if (!LanConnectionProtocolEnum.getLanConnectionProtocolStrings().contains(lanConnectionProtocol.toUpperCase(Locale.ENGLISH))) {
				LogMsg invalidValueMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE(
						"lanConnectionProtocol", lanConnectionProtocol);
				LocalStorageValidatorUtil.throwValidateException(invalidValueMsg, restQuery);
			}
			// dtlsを指定された場合はエラーとします。
			if (LanConnectionProtocolEnum.DTLS.getDisplayName().equalsIgnoreCase(lanConnectionProtocol)) {
				// This message omits the device ID, unlike the other PUT rejections in
				// validateForPut.
				throwUnsupportedValue(restQuery, "lanConnectionProtocol", lanConnectionProtocol);
			}
		}

		// mappWebServerHttpsPortが指定されている場合は、ポートの範囲チェックを行います。
		if (requestBody.getMappWebServerHttpsPort() != null) {
			ValidatorUtil.validatePortRange(requestBody.getMappWebServerHttpsPort(), restQuery.getContext(), "mappWebServerHttpsPort");
		}
	}


	private void validateForDelete(ValidationInfo validationInfo) throws RipException {
		// ProductTypeがhcsRESTの場合のみ許可し、それ以外は404エラー
		if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
			LogMsg msg = RipMessage.get().FW_NOT_FOUND(
					validationInfo.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString());
			throw new RestException(404, msg);
		}
	}

	private static void throwUnsupportedParam(RestQuery restQuery, String unsupportedParam) throws RestException {
		throwUnsupportedParam(restQuery, null, unsupportedParam);
	}

	/**
	 * A null device ID selects the message variant without a device ID; the POST path always
	 * passes null.
	 */
	private static void throwUnsupportedParam(RestQuery restQuery, String strageDeviceId, String unsupportedParam)
			throws RestException {
		LogMsg bodyInputMsg;
		if (strageDeviceId == null){
			bodyInputMsg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE_WITHOUT_DEVICEID(
					unsupportedParam);
		} else {
			bodyInputMsg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE(
				unsupportedParam, strageDeviceId);
		}
		LocalStorageValidatorUtil.throwValidateException(bodyInputMsg, restQuery);
	}

	private static void throwUnsupportedValue(RestQuery restQuery, String paramName, String unsupportedValue)
			throws RestException {
		throwUnsupportedValue(restQuery, null, paramName, unsupportedValue);
	}

	/**
	 * Same choice as throwUnsupportedParam: a null device ID picks the WITHOUT_DEVICEID message,
	 * otherwise the ID is added after the parameter name and value.
	 */
	private static void throwUnsupportedValue(RestQuery restQuery, String strageDeviceId, String paramName,
			String unsupportedValue) throws RestException {
		LogMsg bodyInputMsg;
		if (strageDeviceId == null) {
			bodyInputMsg = RipMessage.get().REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE_WITHOUT_DEVICEID(
					paramName, unsupportedValue);
		} else {
			bodyInputMsg = RipMessage.get().REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE(
					paramName, unsupportedValue, strageDeviceId);
		}
		LocalStorageValidatorUtil.throwValidateException(bodyInputMsg, restQuery);
	}

}
