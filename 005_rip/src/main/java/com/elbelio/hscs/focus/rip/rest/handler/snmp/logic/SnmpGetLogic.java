/*
 * Reads the SNMP settings of the storage in auth through one JSON client and maps them onto the
 * REST model. getSnmpSetting makes two calls in a fixed order, firmware first and settings second,
 * then passes the settings to convertToSnmpSetting. That method fans out to the trap,
 * request-authentication and authentication helpers, which only build new objects and share no
 * state. Device lists map entry for entry in their order, and address lists come back non-null.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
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
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.enums.AuthenticationProtocol;
import com.elbelio.hscs.focus.rip.rest.enums.EncryptionProtocol;
import com.elbelio.hscs.focus.rip.rest.enums.SnmpVersion;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.SnmpConstants;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpAuthentication;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpEncryption;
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
 * Reads the SNMP settings of a storage system through the JSON API and converts them to the REST
 * model. Passwords and keys are never returned: each one that is set reads as
 * {@link SnmpConstants#GET_PASSWORD_AND_KEY_VALUE}, which a later PUT sends back to keep it.
 */
public class SnmpGetLogic {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SnmpGetLogic.class);

	/**
	 * Gets the SNMP settings.
	 *
	 * @param auth authentication of the request
	 * @return the SNMP settings
	 * @throws RipException on a JSON API error or an unsupported GUM micro version
	 */
	public SnmpSetting getSnmpSetting(Authentication auth) throws RipException {
		final String METHOD_NAME = "getSnmpSetting";
		logger.beginMethod(METHOD_NAME);
		// Try-with-resources closes the client after both calls, whether they succeed or throw, so
		// one client serves the firmware read and the settings read.
		try (JsonClient client = new JsonClient(auth)) {
			JsonBody<?> getFirmwareResponse = client.execute(JsonInterface.FirmwareGet);
			JsonFirmware jsonFirmware = (JsonFirmware) getFirmwareResponse.getBody(JsonFirmware.class);
			// The micro version is checked against the version the settings interface needs before
			// that interface is called. An unsupported device therefore fails without the settings
			// request ever being sent.
			StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, JsonInterface.SnmpGetSetting.getInterfaceVersion());

			JsonBody<?> response = client.execute(JsonInterface.SnmpGetSetting);
			JsonSnmpSetting jsonSnmpSetting = (JsonSnmpSetting) response.getBody(JsonSnmpSetting.class);
			return convertToSnmpSetting(jsonSnmpSetting);
		} catch (JsonInvocationException exp) {
			// Only JsonInvocationException is converted here, with the vendor type of the
			// request's storage passed along; a RipException from the calls passes through
			// unchanged.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} finally {
			// Runs after the return or throw above, so every begin log has its end log.
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Converts the device's settings to the REST model. A section with no entries reads as null,
	 * the way a PUT turns it off.
	 */
	SnmpSetting convertToSnmpSetting(JsonSnmpSetting jsonSnmpSetting) {
		SnmpSetting snmpSetting = new SnmpSetting();
		// The enable value is turned into a Boolean by the same JSON helper that reads the
		// authentication and encryption modes below.
		snmpSetting.setIsSNMPAgentEnabled(JsonUtils.generateBooleanValue(jsonSnmpSetting.getEnable()));
		snmpSetting.setSnmpVersion(EnumUtil.enumOf(SnmpVersion.class, jsonSnmpSetting.getSnmpver()));
		// Both sections go through helpers that return null for a missing or entry-less section,
		// so these REST fields may be null.
		snmpSetting.setSendingTrapSetting(convertToSendingTrapSetting(jsonSnmpSetting.getTrap()));
		snmpSetting.setRequestAuthenticationSetting(convertToRequestAuthSetting(jsonSnmpSetting.getSecurity()));

		JsonSystemGroupInformation jsonSystemGroup = jsonSnmpSetting.getSystemGroup();
		// Without a system group on the device, systemGroupInformation is never set.
		if (jsonSystemGroup != null) {
			SystemGroupInformation systemGroup = new SystemGroupInformation();
			systemGroup.setStorageSystemName(jsonSystemGroup.getStorageSystemName());
			systemGroup.setContact(jsonSystemGroup.getContact());
			systemGroup.setLocation(jsonSystemGroup.getLocation());
			snmpSetting.setSystemGroupInformation(systemGroup);
		}
		return snmpSetting;
	}

	private SnmpSendingTrapSetting convertToSendingTrapSetting(JsonSnmpSendingTrapSetting jsonTrap) {
		// The section reads as null when it is missing or when both version lists are null or
		// empty. For example, an empty v1/v2c list with a null v3 list gives null, while a single
		// v3 entry alone gives an object.
		if (jsonTrap == null || (isEmpty(jsonTrap.getSnmpv1v2()) && isEmpty(jsonTrap.getSnmpv3()))) {
			return null;
		}
		SnmpSendingTrapSetting trap = new SnmpSendingTrapSetting();
		// Each version list is set only when it has entries, so a trap section with only v3
		// entries leaves the v1/v2c settings unset.
		if (!isEmpty(jsonTrap.getSnmpv1v2())) {
			List<Snmpv1v2cSendingTrapSetting> v1v2cList = new ArrayList<Snmpv1v2cSendingTrapSetting>();
			for (JsonSnmpv1v2cSetting jsonV1v2c : jsonTrap.getSnmpv1v2()) {
				Snmpv1v2cSendingTrapSetting v1v2c = new Snmpv1v2cSendingTrapSetting();
				v1v2c.setCommunity(jsonV1v2c.getCommunity());
				// The device holds a v1/v2c entry's addresses as objects; here they become plain
				// address strings in the same order.
				v1v2c.setSendTrapTo(convertToAddressList(jsonV1v2c.getAddressList()));
				v1v2cList.add(v1v2c);
			}
			trap.setSnmpv1v2cSettings(v1v2cList);
		}
		if (!isEmpty(jsonTrap.getSnmpv3())) {
			List<Snmpv3SendingTrapSetting> v3List = new ArrayList<Snmpv3SendingTrapSetting>();
			for (JsonSnmpv3TrapSetting jsonV3 : jsonTrap.getSnmpv3()) {
				Snmpv3SendingTrapSetting v3 = new Snmpv3SendingTrapSetting();
				v3.setUserName(jsonV3.getUserName());
				// A v3 trap destination is one address copied as it is, not a list like the v1/v2c
				// destinations.
				v3.setSendTrapTo(jsonV3.getIpAddress());
				// Authentication and encryption are read together. Authentication that is off
				// makes this field null, whatever the encryption mode is.
				v3.setAuthentication(convertToAuthentication(jsonV3.getAuth(), jsonV3.getEncryption()));
				v3List.add(v3);
			}
			trap.setSnmpv3Settings(v3List);
		}
		return trap;
	}

	private SnmpRequestAuthSetting convertToRequestAuthSetting(JsonSnmpRequestAuthSetting jsonSecurity) {
		if (jsonSecurity == null
				|| (isEmpty(jsonSecurity.getSnmpv1v2()) && isEmpty(jsonSecurity.getSnmpv3()))) {
			// Same rule as the trap section: a missing section, or one whose two version lists are
			// both null or empty, gives null.
			return null;
		}
		SnmpRequestAuthSetting security = new SnmpRequestAuthSetting();
		if (!isEmpty(jsonSecurity.getSnmpv1v2())) {
			List<Snmpv1v2cRequestAuthSetting> v1v2cList = new ArrayList<Snmpv1v2cRequestAuthSetting>();
			for (JsonSnmpv1v2cSetting jsonV1v2c : jsonSecurity.getSnmpv1v2()) {
				Snmpv1v2cRequestAuthSetting v1v2c = new Snmpv1v2cRequestAuthSetting();
				v1v2c.setCommunity(jsonV1v2c.getCommunity());
				// The v1/v2c entry type is shared with the trap section; here its addresses become
				// the hosts permitted to send requests.
				v1v2c.setRequestsPermitted(convertToAddressList(jsonV1v2c.getAddressList()));
				v1v2cList.add(v1v2c);
			}
			security.setSnmpv1v2cSettings(v1v2cList);
		}
		if (!isEmpty(jsonSecurity.getSnmpv3())) {
			List<Snmpv3RequestAuthSetting> v3List = new ArrayList<Snmpv3RequestAuthSetting>();
			for (JsonSnmpv3RequestAuthSetting jsonV3 : jsonSecurity.getSnmpv3()) {
				Snmpv3RequestAuthSetting v3 = new Snmpv3RequestAuthSetting();
				v3.setUserName(jsonV3.getUserName());
				v3.setAuthentication(convertToAuthentication(jsonV3.getAuth(), jsonV3.getEncryption()));
				v3List.add(v3);
			}
			security.setSnmpv3Settings(v3List);
		}
		return security;
	}

	/**
	 * Mode "1" means on; authentication that is off gives null, and so does encryption that is off.
	 */
	private SnmpAuthentication convertToAuthentication(JsonSnmpAuthentication jsonAuth,
			JsonSnmpEncryption jsonEncryption) {
		// A null auth object, or a mode that does not read as true, returns before the encryption
		// argument is looked at.
		if (jsonAuth == null || !JsonUtils.generateBooleanValue(jsonAuth.getMode())) {
			return null;
		}
		SnmpAuthentication authentication = new SnmpAuthentication();
		authentication.setProtocol(EnumUtil.enumOf(AuthenticationProtocol.class, jsonAuth.getProtocol()));
		authentication.setPassword(SnmpConstants.GET_PASSWORD_AND_KEY_VALUE);
		// Encryption is only examined once authentication is on. If encryption is null or off, the
		// authentication object is still returned, with its encryption field left unset.
		if (jsonEncryption != null && JsonUtils.generateBooleanValue(jsonEncryption.getMode())) {
			SnmpEncryption encryption = new SnmpEncryption();
			encryption.setProtocol(EnumUtil.enumOf(EncryptionProtocol.class, jsonEncryption.getProtocol()));
			encryption.setKey(SnmpConstants.GET_PASSWORD_AND_KEY_VALUE);
			authentication.setEncryption(encryption);
		}
		return authentication;
	}

	private List<String> convertToAddressList(List<JsonSnmpIpAddress> jsonAddressList) {
		// The list is created before the null check, so a missing device list gives an empty list,
		// never null.
		List<String> addressList = new ArrayList<String>();
		if (jsonAddressList != null) {
			for (JsonSnmpIpAddress jsonAddress : jsonAddressList) {
				addressList.add(jsonAddress.getIpAddress());
			}
		}
		return addressList;
	}

	private static boolean isEmpty(List<?> list) {
		// Null and empty count alike, which lets a section whose lists are all empty collapse to
		// null.
		return list == null || list.isEmpty();
	}
}
