/*
 * Picks the validator key for a local storage device request from the storage series. For POST,
 * the series comes from the model named in the request body, and an unknown model is rejected with
 * HTTP 400. For other methods, the series comes from the storage entity attached to the query, if
 * any. HM850 gets a series-specific key and every other series gets the handler's generic key.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.LocalStorageDeviceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.PostLocalStorageUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;

/**
 * LocalStorageDeviceのValidatorを独自実装するためのクラスです。
 */
public class LocalStorageDeviceValidationManager extends ValidationManager {
	/**
	 * リソースタイプ
	 */
	private String resourceType;

	/**
	 * コンストラクタです。
	 * 
	 * @param uriResourceType URIのリソースタイプ
	 */
	public LocalStorageDeviceValidationManager(String uriResourceType) {
		super(uriResourceType);
		// Kept so the default branch can build the generic key from the same URI resource type
		// passed to the base class.
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		ValidatorTypeInfo type = null;
		// Stays INDETERMINATION when a non-POST request has no storage entity, so that case falls
		// to the default branch.
		StorageSeries targetStorageSeries = StorageSeries.INDETERMINATION;
		// The method name is compared ignoring case, so "post" and "POST" both take this branch.
		if (AllowMethod.POST.name().equalsIgnoreCase(validationInfo.getRestQuery().getContext().getHttpMethod())) {
			LocalStorageDevice requestBody = (LocalStorageDevice) validationInfo.getRestQuery().getBodyRootModel();
			StorageModel storageModel = PostLocalStorageUtil.getStorageModel(requestBody);
			// A null model means the body's model value could not be resolved; the message reports
			// the raw "model" value as invalid.
			if (storageModel == null) {
				LogMsg modelMsg = 
						RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("model", requestBody.getModel());
				
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
						ErrorUtil.getMessage(modelMsg, validationInfo.getRestQuery().getContext()));
				throw new RestException(400, msg);
			}
			targetStorageSeries = storageModel.getSeries();
		} else {
			StorageEntity storage = validationInfo.getRestQuery().getStorage();
			if (storage != null) {
				targetStorageSeries = validationInfo.getRestQuery().getStorage().getModel().getSeries();
			}
		}
		
		// StorageSeriesに応じて、設定するValidatorTypeInfoを変える。
		switch (targetStorageSeries) {
		case HM850:
			type = new ValidatorTypeInfo(StorageSeries.class, StorageSeries.HM850);
			break;
		default:
			// Any series other than HM850, including INDETERMINATION, gets the key made of the
			// handler class and resource type.
			type = new ValidatorTypeInfo(LocalStorageDeviceHandler.class, resourceType);
			break;
		}

		return type;
	}

}
