/*
 * Applies a REST request's SNMP settings to a storage system through the device JSON API.
 * executeJob checks the firmware against the SNMP get and set interfaces, takes an explicit lock,
 * reads the current SNMP settings, builds a full replacement payload and sends it. The convert and
 * generate methods mirror the payload tree: trap settings and request-access settings each split
 * into v1/v2c and v3 lists. A v3 entry that matches an existing one may send an empty password or
 * key to keep the stored secret; the set*PasswordAndKey methods write the restored secret back
 * into the input template before the payload reads it. setup must be called before executeJob,
 * because executeJob reads template and objectId.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpAuthentication;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpEncryption;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpIpAddress;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpRequestAuthSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpSendingTrapSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpv1v2cSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpv3RequestAuthSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpv3TrapSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSystemGroupInformation;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.SnmpIpAddressType;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.enums.AuthenticationProtocol;
import com.elbelio.hscs.focus.rip.rest.enums.EncryptionProtocol;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpAuthentication;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpRequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv1v2cRequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv1v2cSendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv3RequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv3SendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SystemGroupInformation;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Job that modifies the SNMP settings of a storage system.
 * 
 */
public class SnmpModifyJob extends DefaultJob {
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(SnmpModifyJob.class);
  // input
  private SnmpSetting template;
  /**
   * Resource id echoed back as the single element of the job result; like template, it is assigned
   * only by setup.
   */
  private String objectId;
  /**
   * Kept so throwSecretMinLengthError can localize its error message with the request context.
   */
  private RestQuery restQuery;

  /**
   * constructor
   * 
   * @param resoruceType resoruceType
   * @param rip rip
   * @param auth auth
   * @param query query
   */
  public SnmpModifyJob(String resoruceType, RipManagerContext rip, Authentication auth,
      RestQuery query) {
    super(resoruceType, rip, auth, query);
    this.restQuery = query;
  }

  /**
   * set up
   * 
   * @param template template 
   * @param objectId resource id
   */
  public void setup(SnmpSetting template, String objectId) {
    this.template = template;
    this.objectId = objectId;
  }

  /**
   * Returns a one-element list holding objectId on success. A JsonInvocationException is converted
   * to a RestException, together with whether the set call had already completed.
   */
  @Override
  public List<String> executeJob(JobContext context) throws RipException {
    final String METHOD_NAME = "executeJob";
    Object[] logParam = new Object[] {"context=" + context};
    logger.beginMethod(METHOD_NAME, logParam);
    // Becomes true only after SnmpSet returns, so the converter can tell a failure after the write
    // (the catch also covers closing the client in try-with-resources) from one before it.
    boolean isSettingSucceeded = false;
    try (JsonClient client = new JsonClient(auth)) {
      JsonBody<?> getFirmwareResponse = client.execute(JsonInterface.FirmwareGet);
      JsonFirmware jsonFirmware = (JsonFirmware) getFirmwareResponse.getBody(JsonFirmware.class);
      // Both the read and the write interface versions are checked before any lock is taken, so an
      // unsupported firmware fails without touching the settings.
      StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, JsonInterface.SnmpGetSetting.getInterfaceVersion());
      StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, JsonInterface.SnmpSet.getInterfaceVersion());
      List<String> ret = new ArrayList<String>();

      // Auto-locking is turned off and one explicit lock is taken, so the read of the current
      // settings and the write of the merged settings happen under the same lock.
      client.disableAutoLock();
      client.lock();
      JsonBody<?> beforeJsonSnmpSettingResponse =
          client.execute(JsonInterface.SnmpGetSetting);
      JsonSnmpSetting beforeJsonSnmpSetting =
          (JsonSnmpSetting) beforeJsonSnmpSettingResponse.getBody(JsonSnmpSetting.class);
      // The current settings are needed only to supply the stored v3 passwords and keys that the
      // request leaves empty; every other field comes from the template.
      JsonSnmpSetting jsonSnmpSetting = convertToJsonSnmpSetting(template, beforeJsonSnmpSetting);
      client.execute(JsonInterface.SnmpSet, jsonSnmpSetting);
      isSettingSucceeded = true;
      // for response
      ret.add(objectId);
      return ret;
    } catch (JsonInvocationException exp) {
      throw RestExceptionUtil.changeJsonErrorToRestException(exp, isSettingSucceeded,
          auth.getStorage().getVendorType());
    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * Builds a complete payload rather than a patch: each section is regenerated from the input, so
   * anything the input omits is written as disabled or empty. Only the v3 trap and v3
   * request-access secrets are taken from beforeJsonSnmpSetting.
   */
  private JsonSnmpSetting convertToJsonSnmpSetting(SnmpSetting inputSnmpSetting,
      JsonSnmpSetting beforeJsonSnmpSetting) throws RestException {
    JsonSnmpSetting jsonSnmpSetting = new JsonSnmpSetting();
    // convert is SNMPAgentEnabled
    jsonSnmpSetting
        .setEnable(JsonUtils.generateJsonBooleanString(inputSnmpSetting.getIsSNMPAgentEnabled()));

    // convert SNMPVersion
    jsonSnmpSetting.setSnmpver(inputSnmpSetting.getSnmpVersion().getStringValue());

    // convert sending trap setting
    jsonSnmpSetting.setTrap(generateJsonSnmpSendingTrapSetting(inputSnmpSetting.getSendingTrapSetting(),
        beforeJsonSnmpSetting.getTrap()));

    // convert SNMP request access setting
    jsonSnmpSetting.setSecurity(generateJsonSnmpRequestAuthSetting(
        inputSnmpSetting.getRequestAuthenticationSetting(), beforeJsonSnmpSetting.getSecurity()));

    // convert system group
    jsonSnmpSetting
        .setSystemGroup(generateJsonSystemGroupInformation(inputSnmpSetting.getSystemGroupInformation()));

    return jsonSnmpSetting;
  }

  /**
   * Throws RestException when a v3 trap entry has an empty secret that cannot be restored from the
   * current settings.
   */
  private JsonSnmpSendingTrapSetting generateJsonSnmpSendingTrapSetting(
      SnmpSendingTrapSetting snmpSendingTrapSetting,
      JsonSnmpSendingTrapSetting beforeSnmpSendingTrapSetting) throws RestException {
    JsonSnmpSendingTrapSetting jsonSnmpSendingTrapSetting = new JsonSnmpSendingTrapSetting();

    // SNMP does not send traps
    if (snmpSendingTrapSetting == null) {
      // A missing trap section becomes two empty lists, so the set call removes every existing
      // trap destination instead of leaving them unchanged.
      jsonSnmpSendingTrapSetting.setSnmpv1v2(new ArrayList<JsonSnmpv1v2cSetting>());
      jsonSnmpSendingTrapSetting.setSnmpv3(new ArrayList<JsonSnmpv3TrapSetting>());
      return jsonSnmpSendingTrapSetting;
    }

    // SNMPv1v2
    jsonSnmpSendingTrapSetting.setSnmpv1v2(
        generateJsonSnmpv1v2cTrapSettingList(snmpSendingTrapSetting.getSnmpv1v2cSettings()));

    // SNMPv3
    jsonSnmpSendingTrapSetting
        .setSnmpv3(generateJsonSnmpv3TrapSettingList(snmpSendingTrapSetting.getSnmpv3Settings(),
            beforeSnmpSendingTrapSetting.getSnmpv3()));

    return jsonSnmpSendingTrapSetting;
  }

  /**
   * v1/v2c entries have no secrets to keep, so nothing is taken from the current settings; a null
   * list yields an empty list.
   */
  private List<JsonSnmpv1v2cSetting> generateJsonSnmpv1v2cTrapSettingList(
      List<Snmpv1v2cSendingTrapSetting> snmpv1v2cSendingTrapSettingList) {
    List<JsonSnmpv1v2cSetting> jsonSnmpv1v2cSettingList = new ArrayList<JsonSnmpv1v2cSetting>();

    // SNMPv1v2 does not send traps
    if (snmpv1v2cSendingTrapSettingList == null) {
      return jsonSnmpv1v2cSettingList;
    }

    for (Snmpv1v2cSendingTrapSetting snmpv1v2cSendingTrapSetting : snmpv1v2cSendingTrapSettingList) {
      JsonSnmpv1v2cSetting jsonSnmpv1v2cSetting = new JsonSnmpv1v2cSetting();
      jsonSnmpv1v2cSetting.setCommunity(snmpv1v2cSendingTrapSetting.getCommunity());
      jsonSnmpv1v2cSetting
          .setAddressList(generateJsonSnmpIpAddressList(snmpv1v2cSendingTrapSetting.getSendTrapTo()));
      jsonSnmpv1v2cSettingList.add(jsonSnmpv1v2cSetting);
    }
    return jsonSnmpv1v2cSettingList;
  }

  /**
   * The list must not be null, because a for-each over null throws NullPointerException. Each
   * address is tagged with its family by generateIpType and passed on unchanged.
   */
  private List<JsonSnmpIpAddress> generateJsonSnmpIpAddressList(List<String> ipAddressList) {
    List<JsonSnmpIpAddress> jsonSnmpIpAddressList = new ArrayList<JsonSnmpIpAddress>();
    for (String ipAddress : ipAddressList) {
      JsonSnmpIpAddress jsonSnmpIpAddress = new JsonSnmpIpAddress();
      jsonSnmpIpAddress.setIpType(generateIpType(ipAddress));
      jsonSnmpIpAddress.setIpAddress(ipAddress);
      jsonSnmpIpAddressList.add(jsonSnmpIpAddress);
    }
    return jsonSnmpIpAddressList;
  }

  private String generateIpType(String ipAddress) {
    String ipType = null;
    if (IpAddressUtil.isIPv4LiteralAddress(ipAddress)) {
      ipType = SnmpIpAddressType.IPV4.getJsonApiExpression();
    } else if (IpAddressUtil.isIPv6LiteralAddress(ipAddress)) {
      ipType = SnmpIpAddressType.IPV6.getJsonApiExpression();
    } else {
      Assert.fail();
    }
    return ipType;
  }

  /**
   * For each entry, the secret merge must run before the auth and encryption parts are built,
   * because it rewrites the password and key on the input object that those builders read.
   */
  private List<JsonSnmpv3TrapSetting> generateJsonSnmpv3TrapSettingList(
      List<Snmpv3SendingTrapSetting> snmpv3SendingTrapSettingList,
      List<JsonSnmpv3TrapSetting> beforeSnmpv3TrapSettingList) throws RestException {
    List<JsonSnmpv3TrapSetting> jsonSnmpv3TrapSettingList = new ArrayList<JsonSnmpv3TrapSetting>();

    // SNMPv3 does not send traps.
    if (snmpv3SendingTrapSettingList == null) {
      return jsonSnmpv3TrapSettingList;
    }

    for (Snmpv3SendingTrapSetting snmpv3SendingTrapSetting : snmpv3SendingTrapSettingList) {
      JsonSnmpv3TrapSetting jsonSnmpv3TrapSetting = new JsonSnmpv3TrapSetting();
      jsonSnmpv3TrapSetting.setUserName(snmpv3SendingTrapSetting.getUserName());
      jsonSnmpv3TrapSetting.setIpType(generateIpType(snmpv3SendingTrapSetting.getSendTrapTo()));
      jsonSnmpv3TrapSetting.setIpAddress(snmpv3SendingTrapSetting.getSendTrapTo());
      setTrapAuthPasswordAndKey(snmpv3SendingTrapSetting, beforeSnmpv3TrapSettingList);
      jsonSnmpv3TrapSetting.setAuth(generateJsonSnmpAuthentication(snmpv3SendingTrapSetting.getAuthentication()));
      jsonSnmpv3TrapSetting
          .setEncryption(generateJsonSnmpEncryption(snmpv3SendingTrapSetting.getAuthentication()));
      jsonSnmpv3TrapSettingList.add(jsonSnmpv3TrapSetting);
    }
    return jsonSnmpv3TrapSettingList;
  }

  private void setTrapAuthPasswordAndKey(Snmpv3SendingTrapSetting snmpv3SendingTrapSetting,
      List<JsonSnmpv3TrapSetting> beforeSnmpv3TrapSettingList) throws RestException {
    // Without authentication the entry is built with auth and encryption modes "0", so there is no
    // secret to check or restore.
    if (snmpv3SendingTrapSetting.getAuthentication() == null) {
      // no handling
      return;
    }

    // A null password is not treated like an empty one; only "" means "keep the stored password".
    if (snmpv3SendingTrapSetting.getAuthentication().getPassword() == null) {
      Assert.fail();
    }

    boolean isFindSetting = false;
    for (JsonSnmpv3TrapSetting beforeJsonSnmpv3TrapSetting : beforeSnmpv3TrapSettingList) {
      if (snmpv3SendingTrapSetting.getSendTrapTo()
          .equalsIgnoreCase(beforeJsonSnmpv3TrapSetting.getIpAddress())) {
        if ("".equals(snmpv3SendingTrapSetting.getAuthentication().getPassword())) {
          // When the current auth mode is "0", throwSecretMinLengthError throws, so the restore
          // below runs only when a stored password exists.
          if ("0".equals(beforeJsonSnmpv3TrapSetting.getAuth().getMode())) {
            // password is empty, but the current setting has no password to keep.
            throwSecretMinLengthError("password");
          }
          // and restore password
          snmpv3SendingTrapSetting.getAuthentication()
              .setPassword(beforeJsonSnmpv3TrapSetting.getAuth().getPassword());
        }
        // The key is handled only for a matched entry; a new entry's key is checked in the branch
        // below.
        setTrapKey(snmpv3SendingTrapSetting, beforeJsonSnmpv3TrapSetting);
        isFindSetting = true;
        break;
      }
    }

    // it is a new setting
    if (!isFindSetting) {
      // A new destination has no stored secret, so an empty password or an empty encryption key is
      // rejected with 400. The return after each call is never reached, because the call always
      // throws.
      if ("".equals(snmpv3SendingTrapSetting.getAuthentication().getPassword())) {
        // if password is empty, throw an error.
        throwSecretMinLengthError("password");
        return;
      }
      if ((snmpv3SendingTrapSetting.getAuthentication().getEncryption() != null)
          && "".equals(snmpv3SendingTrapSetting.getAuthentication().getEncryption().getKey())) {
        // if key is empty, throw an error.
        throwSecretMinLengthError("key");
        return;
      }
    }
  }

  /**
   * Called only for a matched entry whose authentication is non-null. An empty key is restored
   * from the current encryption settings unless their mode is "0", in which case a 400 is thrown.
   */
  private void setTrapKey(Snmpv3SendingTrapSetting snmpv3SendingTrapSetting,
      JsonSnmpv3TrapSetting beforeJsonSnmpv3TrapSetting) throws RestException {
    if (snmpv3SendingTrapSetting.getAuthentication().getEncryption() == null) {
      return;
    }

    if (snmpv3SendingTrapSetting.getAuthentication().getEncryption().getKey() == null) {
      Assert.fail();
    }

    if ("".equals(snmpv3SendingTrapSetting.getAuthentication().getEncryption().getKey())) {
      if ("0".equals(beforeJsonSnmpv3TrapSetting.getEncryption().getMode())) {
        // key is empty, but the current setting has no key to keep.
        throwSecretMinLengthError("key");
      }
      // and restore key
      snmpv3SendingTrapSetting.getAuthentication().getEncryption()
          .setKey(beforeJsonSnmpv3TrapSetting.getEncryption().getKey());
    }
  }

  /**
   * Always throws: it builds a minimum-value validation message for the named attribute, wraps it
   * in a request-body error localized with the request context, and raises it as HTTP 400.
   */
  private void throwSecretMinLengthError(String attribute) throws RestException {
    LogMsg invalidNumMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MINNUM(attribute, "", 8);
    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
        ErrorUtil.getMessage(invalidNumMsg, restQuery.getRequestData().getContext()));
    throw new RestException(400, msg);
  }

  /**
   * Null authentication is written as mode "0" with SHA and an empty password, which fills every
   * field even when authentication is off. Otherwise mode "1" carries the caller's protocol and
   * password, which may already have been restored from the current settings.
   */
  private JsonSnmpAuthentication generateJsonSnmpAuthentication(
      SnmpAuthentication snmpAuthentication) {
    JsonSnmpAuthentication jsonSnmpAuthentication = new JsonSnmpAuthentication();
    if (snmpAuthentication == null) {
      jsonSnmpAuthentication.setMode("0");
      jsonSnmpAuthentication.setProtocol(AuthenticationProtocol.SHA.getStringValue());
      jsonSnmpAuthentication.setPassword("");
    } else {
      jsonSnmpAuthentication.setMode("1");
      jsonSnmpAuthentication.setProtocol(snmpAuthentication.getProtocol().getStringValue());
      jsonSnmpAuthentication.setPassword(snmpAuthentication.getPassword());
    }
    return jsonSnmpAuthentication;
  }

  /**
   * Encryption is off (mode "0", AES, empty key) when either the authentication or its encryption
   * part is null. Otherwise mode "1" carries the caller's protocol and key.
   */
  private JsonSnmpEncryption generateJsonSnmpEncryption(SnmpAuthentication snmpAuthentication) {
    JsonSnmpEncryption jsonSnmpEncryption = new JsonSnmpEncryption();
    if ((snmpAuthentication == null) || (snmpAuthentication.getEncryption() == null)) {
      jsonSnmpEncryption.setMode("0");
      jsonSnmpEncryption.setProtocol(EncryptionProtocol.AES.getStringValue());
      jsonSnmpEncryption.setKey("");
    } else {
      jsonSnmpEncryption.setMode("1");
      jsonSnmpEncryption.setProtocol(snmpAuthentication.getEncryption().getProtocol().getStringValue());
      jsonSnmpEncryption.setKey(snmpAuthentication.getEncryption().getKey());
    }
    return jsonSnmpEncryption;
  }

  /**
   * Same shape as the trap conversion. A null section clears both lists, and only the v3 list
   * draws on the current settings.
   */
  private JsonSnmpRequestAuthSetting generateJsonSnmpRequestAuthSetting(
      SnmpRequestAuthSetting snmpRequestAuthSetting,
      JsonSnmpRequestAuthSetting beforeJsonSnmpRequestAuthSetting) throws RestException {
    JsonSnmpRequestAuthSetting jsonSnmpRequestAuthSetting = new JsonSnmpRequestAuthSetting();

    // Does not accept SNMP commands
    if (snmpRequestAuthSetting == null) {
      jsonSnmpRequestAuthSetting.setSnmpv1v2(new ArrayList<JsonSnmpv1v2cSetting>());
      jsonSnmpRequestAuthSetting.setSnmpv3(new ArrayList<JsonSnmpv3RequestAuthSetting>());
      return jsonSnmpRequestAuthSetting;
    }

    // SNMPv3
    jsonSnmpRequestAuthSetting.setSnmpv3(
        generateJsonSnmpv3RequestAuthSettingList(snmpRequestAuthSetting.getSnmpv3Settings(),
            beforeJsonSnmpRequestAuthSetting.getSnmpv3()));

    // SNMPv1 or v2c
    jsonSnmpRequestAuthSetting.setSnmpv1v2(
        generateJsonSnmpv1v2cRequestAuthSettingList(snmpRequestAuthSetting.getSnmpv1v2cSettings()));

    return jsonSnmpRequestAuthSetting;
  }

  /**
   * As with traps, setRequestAuthPasswordAndKey must run before the auth and encryption builders
   * so that restored secrets are included in the payload.
   */
  private List<JsonSnmpv3RequestAuthSetting> generateJsonSnmpv3RequestAuthSettingList(
      List<Snmpv3RequestAuthSetting> snmpv3RequestAuthSettingList,
      List<JsonSnmpv3RequestAuthSetting> beforeSnmpv3RequestAuthSettingList) throws RestException {
    List<JsonSnmpv3RequestAuthSetting> jsonSnmpv3RequestAuthSettingList =
        new ArrayList<JsonSnmpv3RequestAuthSetting>();

    // SNMPv3 Does not accept SNMP commands
    if (snmpv3RequestAuthSettingList == null) {
      return jsonSnmpv3RequestAuthSettingList;
    }

    for (Snmpv3RequestAuthSetting snmpv3RequestAuthSetting : snmpv3RequestAuthSettingList) {
      JsonSnmpv3RequestAuthSetting jsonSnmpv3RequestAuthSetting =
          new JsonSnmpv3RequestAuthSetting();
      jsonSnmpv3RequestAuthSetting.setUserName(snmpv3RequestAuthSetting.getUserName());
      setRequestAuthPasswordAndKey(snmpv3RequestAuthSetting, beforeSnmpv3RequestAuthSettingList);
      jsonSnmpv3RequestAuthSetting
          .setAuth(generateJsonSnmpAuthentication(snmpv3RequestAuthSetting.getAuthentication()));
      jsonSnmpv3RequestAuthSetting
          .setEncryption(generateJsonSnmpEncryption(snmpv3RequestAuthSetting.getAuthentication()));
      jsonSnmpv3RequestAuthSettingList.add(jsonSnmpv3RequestAuthSetting);
    }
    return jsonSnmpv3RequestAuthSettingList;
  }

  /**
   * Matches existing entries by user name, case-sensitively, unlike the trap path, which matches
   * by address ignoring case; the first match wins. Rules for empty secrets are the same: restore
   * when the stored mode is not "0", otherwise throw 400, and always throw for an unmatched user.
   */
  private void setRequestAuthPasswordAndKey(Snmpv3RequestAuthSetting snmpv3RequestAuthSetting,
      List<JsonSnmpv3RequestAuthSetting> beforeSnmpv3RequestAuthSettingList) throws RestException {
    if (snmpv3RequestAuthSetting.getAuthentication() == null) {
      // no handling
      return;
    }

    if (snmpv3RequestAuthSetting.getAuthentication().getPassword() == null) {
      Assert.fail();
    }

    boolean isFindSetting = false;
    for (JsonSnmpv3RequestAuthSetting beforeSnmpv3RequestAuthSetting : beforeSnmpv3RequestAuthSettingList) {
      if (snmpv3RequestAuthSetting.getUserName().equals(beforeSnmpv3RequestAuthSetting.getUserName())) {
        // find original SNMP setting. so save password or key.
        if ("".equals(snmpv3RequestAuthSetting.getAuthentication().getPassword())) {
          // A stored mode of "0" means there is no password to keep, and the call throws before
          // the restore.
          if ("0".equals(beforeSnmpv3RequestAuthSetting.getAuth().getMode())) {
            // password is empty, but the current setting has no password to keep.
            throwSecretMinLengthError("password");
          }
          // and restore password
          snmpv3RequestAuthSetting.getAuthentication()
              .setPassword(beforeSnmpv3RequestAuthSetting.getAuth().getPassword());
        }
        // Key handling runs only for a matched user, after the password has been settled.
        setRequestAuthKey(snmpv3RequestAuthSetting, beforeSnmpv3RequestAuthSetting);
        isFindSetting = true;
        break;
      }
    }

    // it is a new setting
    if (!isFindSetting) {
      // An unmatched user is a new entry, so neither an empty password nor an empty key can be
      // filled in from the current settings.
      if ("".equals(snmpv3RequestAuthSetting.getAuthentication().getPassword())) {
        // if password is empty, throw an error.
        throwSecretMinLengthError("password");
        return;
      }

      if ((snmpv3RequestAuthSetting.getAuthentication().getEncryption() != null)
          && "".equals(snmpv3RequestAuthSetting.getAuthentication().getEncryption().getKey())) {
        // if key is empty, throw an error.
        throwSecretMinLengthError("key");
        return;
      }
    }
  }

  /**
   * Mirrors setTrapKey: a missing encryption part needs no key, a null key reaches Assert.fail,
   * and an empty key is either restored from the matched entry or rejected when its encryption
   * mode is "0".
   */
  private void setRequestAuthKey(Snmpv3RequestAuthSetting snmpv3RequestAuthSetting,
      JsonSnmpv3RequestAuthSetting beforeSnmpv3RequestAuthSetting) throws RestException {
    if (snmpv3RequestAuthSetting.getAuthentication().getEncryption() == null) {
      // no have setting encryption.
      return;
    }

    if (snmpv3RequestAuthSetting.getAuthentication().getEncryption().getKey() == null) {
      Assert.fail();
    }

    if ("".equals(snmpv3RequestAuthSetting.getAuthentication().getEncryption().getKey())) {
      if ("0".equals(beforeSnmpv3RequestAuthSetting.getEncryption().getMode())) {
        // key is empty, but the current setting has no key to keep.
        throwSecretMinLengthError("key");
      }
      // and restore key
      snmpv3RequestAuthSetting.getAuthentication().getEncryption()
          .setKey(beforeSnmpv3RequestAuthSetting.getEncryption().getKey());
    }
  }

  /**
   * Uses the same JSON entry type as v1/v2c traps, with the permitted requester addresses in place
   * of trap destinations; each address list goes through generateJsonSnmpIpAddressList and so must
   * not be null.
   */
  private List<JsonSnmpv1v2cSetting> generateJsonSnmpv1v2cRequestAuthSettingList(
      List<Snmpv1v2cRequestAuthSetting> snmpv1v2cSendingRequestAuthSettingList) {
    List<JsonSnmpv1v2cSetting> jsonSnmpv1v2cSettingList = new ArrayList<JsonSnmpv1v2cSetting>();

    // SNMPv1v2 does not accept SNMP commands
    if (snmpv1v2cSendingRequestAuthSettingList == null) {
      return jsonSnmpv1v2cSettingList;
    }

    for (Snmpv1v2cRequestAuthSetting snmpv1v2cSendingRequestAuthSetting : snmpv1v2cSendingRequestAuthSettingList) {
      JsonSnmpv1v2cSetting jsonSnmpv1v2cSetting = new JsonSnmpv1v2cSetting();
      jsonSnmpv1v2cSetting.setCommunity(snmpv1v2cSendingRequestAuthSetting.getCommunity());
      jsonSnmpv1v2cSetting.setAddressList(
          generateJsonSnmpIpAddressList(snmpv1v2cSendingRequestAuthSetting.getRequestsPermitted()));
      jsonSnmpv1v2cSettingList.add(jsonSnmpv1v2cSetting);
    }
    return jsonSnmpv1v2cSettingList;
  }

  /**
   * System group information is required in every request. Storage system name, contact and
   * location are copied one for one, with no merge from the current settings.
   */
  private JsonSystemGroupInformation generateJsonSystemGroupInformation(SystemGroupInformation systemGroupInformation) {
    if(systemGroupInformation == null) {
      Assert.fail();
    }
    JsonSystemGroupInformation jsonSystemGroupInformation = new JsonSystemGroupInformation();
    jsonSystemGroupInformation.setStorageSystemName(systemGroupInformation.getStorageSystemName());
    jsonSystemGroupInformation.setContact(systemGroupInformation.getContact());
    jsonSystemGroupInformation.setLocation(systemGroupInformation.getLocation());
    return jsonSystemGroupInformation;
  }
}
