/*
 * Builds the key-value request pieces sent over RMI. createSanRequest gets a GeneralParameter data
 * block from createGeneralParameter under the NewRequest meta, has the negotiator's framework
 * adapter wrap it into a request for the function id, then lets the parser write the input data
 * into that request. createGeneralParameter first copies the negotiator's access and storage info
 * into an RmiGeneralParameter model, then adds ClientInfo, StorageInfo and AccountInfo objects to
 * the data as the meta asks. Every SanDataException raised while filling the data surfaces as
 * RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.IRmiKeyValueParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.RmiKeyValueDataId;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.RmiKeyValueRemoteMethod;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiAccountInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiClientInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiGeneralParameter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiStorageInfo;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRequest;

public class RmiKeyValueUtils {

  // SanRequestの生成
  public static <T extends RmiKeyValueCommon> SanRequest
      createSanRequest(IRmiKeyValueNegotiator rmiKvNegotiator, IRmiKeyValueFunction function, T inputData,
          IRmiKeyValueParser<T> parser) throws RmiInvocationException {
    // NewRequest is passed as the meta, so its needs flags decide which info blocks this request
    // carries.
    SanData generalParameter = createGeneralParameter(rmiKvNegotiator, RmiKeyValueRemoteMethod.NewRequest);
    IRmiKeyValueFrameworkAdapter frameworkAdapter = rmiKvNegotiator.getFrameworkAdapter();
    SanRequest sanRequest = frameworkAdapter.newRequest(generalParameter, function.getFunctionId());
    parser.setInputData(sanRequest, inputData);
    return sanRequest;
  }

  // GeneralParameterを生成
  public static SanData createGeneralParameter(IRmiKeyValueNegotiator rmiKvNegotiator, IRmiKeyValueMeta keyValueMeta)
      throws RmiInvocationException {
    // With no lock info, this path never gives AccountInfo a ResourcelockId from a lock.
    return createGeneralParameter(rmiKvNegotiator, keyValueMeta, null);
  }

  // GeneralParameterを生成（リソースロック中であれば、そのIDをAccountInfoに載せる）
  public static SanData createGeneralParameter(IRmiKeyValueNegotiator rmiKvNegotiator, IRmiKeyValueMeta keyValueMeta,
      RmiLockInfo lockInfo) throws RmiInvocationException {

    // Generalパラメタを生成
    IRmiKeyValueFrameworkAdapter frameworkAdapter = rmiKvNegotiator.getFrameworkAdapter();
    // getFrameworkAdapter() must return non-null, so the negotiator must have been initialized
    // first. A null meta returns this data with no objects added by this method.
    SanData generalParameter = frameworkAdapter.newData(RmiKeyValueDataId.GeneralParameter.name());
    if (keyValueMeta == null) {
      return generalParameter;
    }

    RmiGeneralParameter rmiGeneralParameter =
        convertToGeneralParameter(rmiKvNegotiator.getAccessInfo(), rmiKvNegotiator.getStorageInfo(),
            rmiKvNegotiator.isForSupervisor());
    if (keyValueMeta.needsClientInfo()) {
      addClientInfo(generalParameter, rmiGeneralParameter.getClient());
    }
    if (keyValueMeta.needsStorageInfo()) {
      // Supervisor requests never carry StorageInfo, which matches convertToGeneralParameter
      // leaving the storage model unset for them.
      if (rmiKvNegotiator.isForSupervisor() == false) {
        addStorageInfo(generalParameter, rmiGeneralParameter.getStorage());
      }
    }
    if (keyValueMeta.needsAccountInfo()) {
      // A lock that holds an ID (not -1) is carried as ResourcelockId.
      if (lockInfo != null && lockInfo.getResourcelockId() != -1 && rmiGeneralParameter.getAccount() != null) {
        rmiGeneralParameter.getAccount().setResourcelockId(lockInfo.getResourcelockId());
      }
      addAccountInfo(generalParameter, rmiGeneralParameter.getAccount());
    }
    return generalParameter;
  }

  // ClientInfoを追加
  public static void addClientInfo(SanData sanData, RmiClientInfo client) throws RmiInvocationException {
    try {
      SanObject clientInfo = sanData.newObj("ClientInfo");
      // Throws NullPointerException if client is null. The host name itself may be null when the
      // access info was missing.
      clientInfo.putString("HostName", client.getHostName());
    } catch (SanDataException e) {
      throw RmiUtils.translateToRmiInvocationException(e);
    }
  }

  // StorageInfoを追加
  public static void addStorageInfo(SanData sanData, RmiStorageInfo storage) throws RmiInvocationException {
    try {
      SanObject storageInfo = sanData.newObj("StorageInfo");
      // Model and SerialNumber come as ints from the storage model built in
      // convertToGeneralParameter.
      storageInfo.putInt("Model", storage.getModel());
      storageInfo.putInt("SerialNumber", storage.getSerialNumber());
    } catch (SanDataException e) {
      throw RmiUtils.translateToRmiInvocationException(e);
    }
  }

  // AccountInfoを追加
  public static void addAccountInfo(SanData sanData, RmiAccountInfo account) throws RmiInvocationException {
    try {
      SanObject accountInfo = sanData.newObj("AccountInfo");
      accountInfo.putString("UserName", account.getUserName());
      accountInfo.putString("Password", account.getPassword());
      Long resourcelockId = account.getResourcelockId();
      // ResourcelockId is optional and is written only when the account holds a non-null id.
      if (resourcelockId != null) {
        accountInfo.putLong("ResourcelockId", resourcelockId);
      }
    } catch (SanDataException e) {
      throw RmiUtils.translateToRmiInvocationException(e);
    }
  }

  // GeneralParameterを生成
  private static RmiGeneralParameter convertToGeneralParameter(AccessInfo access, StorageInfo storage,
      boolean isForSupervisor) {
    // Builds a plain model of the request context. No SanData is touched here, so this step cannot
    // raise SanDataException.
    RmiGeneralParameter generalParameter = new RmiGeneralParameter();

    // ClientInfoを追加
    RmiClientInfo rmiClient = new RmiClientInfo();
    rmiClient.setHostName(access != null ? access.getHostName() : null);
    generalParameter.setClient(rmiClient);

    if (isForSupervisor == false) {
      // StorageInfoを追加
      RmiStorageInfo rmiStorage = new RmiStorageInfo();
      // storage must be non-null for non-supervisor calls, and its model is reduced to the model
      // number.
      rmiStorage.setModel(storage.getModel().getModelNumber());
      rmiStorage.setSerialNumber(storage.getSerialNumber());
      generalParameter.setStorage(rmiStorage);
    }

    // accessがnullであればセットしない
    if (access != null) {
      // AccountInfoを追加
      RmiAccountInfo rmiAccount = new RmiAccountInfo();
      rmiAccount.setUserName(access.getUserId());
      rmiAccount.setPassword(access.getUserPassword());
      generalParameter.setAccount(rmiAccount);
    }
    return generalParameter;
  }
}
