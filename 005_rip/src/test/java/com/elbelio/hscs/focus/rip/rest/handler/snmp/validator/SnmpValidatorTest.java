/*
 * Drives SnmpValidator.validate with hand-built ValidationInfo objects whose request context
 * reports an HTTP method and whose body is an SnmpSetting, and counts a RestException with status
 * 400 as a rejection. The helpers build the smallest setting each rule needs: one SNMPv3 request
 * user, community entries, trap users or trap entries. Acceptance where rejection is expected, a
 * rejection with another status, or any other exception fails the test.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.enums.AuthenticationProtocol;
import com.elbelio.hscs.focus.rip.rest.enums.EncryptionProtocol;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpAuthentication;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpEncryption;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpRequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv1v2cRequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv1v2cSendingTrapSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv3RequestAuthSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.Snmpv3SendingTrapSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of a PUT of the SNMP settings: list sizes, duplicates and the length of the SNMPv3
 * secrets.
 */
public class SnmpValidatorTest {

	/**
	 * Installs a RestConfig holding a default RestEnv into RestConfigHolder once for the class, so
	 * the holder has a config whenever the validator runs.
	 */
	@BeforeClass
	public static void setUpConfig() {
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
	}

	@Test
	public void v3SecretsShorterThanEightAreRejectedAndEmptyOnesPass() throws Exception {
		// Eight characters pass for the password; with a null key the user has authentication but
		// no encryption block.
		validatePut(settingWithRequestUser(user("admin", "12345678", null)));
		// An empty password keeps the stored one, so it passes here.
		validatePut(settingWithRequestUser(user("admin", "", null)));
		// Seven characters, one short of eight, are rejected for the password, and on the next
		// line for the encryption key as well.
		assertRejected(settingWithRequestUser(user("admin", "1234567", null)));
		assertRejected(settingWithRequestUser(user("admin", "12345678", "1234567")));
		// An empty key passes in the same way as the empty password above.
		validatePut(settingWithRequestUser(user("admin", "12345678", "")));
	}

	@Test
	public void duplicatesAreRejected() throws Exception {
		// Community names must differ across the request entries.
		SnmpSetting setting = new SnmpSetting();
		// Both entries use the name public but different permitted addresses, so only the name
		// collides.
		SnmpRequestAuthSetting request = new SnmpRequestAuthSetting();
		request.setSnmpv1v2cSettings(Arrays.asList(community("public", "192.0.2.1"), community("public", "192.0.2.2")));
		setting.setRequestAuthenticationSetting(request);
		assertRejected(setting);

		// Trap destinations are compared as addresses: two spellings of one IPv6 address collide.
		SnmpSetting traps = new SnmpSetting();
		SnmpSendingTrapSetting trap = new SnmpSendingTrapSetting();
		trap.setSnmpv3Settings(Arrays.asList(trapUser("::1"), trapUser("0:0:0:0:0:0:0:1")));
		traps.setSendingTrapSetting(trap);
		assertRejected(traps);
	}

	@Test
	public void listLimitsAndRequiredDestinations() throws Exception {
		List<Snmpv3RequestAuthSetting> users = new ArrayList<Snmpv3RequestAuthSetting>();
		// These users have no password and so no secrets, which leaves the count as the only thing
		// checked.
		for (int i = 0; i < 9; i++) {
			users.add(user("user" + i, null, null));
		}
		SnmpSetting tooMany = new SnmpSetting();
		SnmpRequestAuthSetting request = new SnmpRequestAuthSetting();
		request.setSnmpv3Settings(users);
		tooMany.setRequestAuthenticationSetting(request);
		assertRejected(tooMany);
		// request is still attached to tooMany, so swapping in the first eight users changes the
		// setting checked; nine is rejected and eight passes, so the limit is eight.
		request.setSnmpv3Settings(users.subList(0, 8));
		validatePut(tooMany);

		// A v1/v2c trap entry needs at least one destination.
		SnmpSetting noDestination = new SnmpSetting();
		SnmpSendingTrapSetting trap = new SnmpSendingTrapSetting();
		Snmpv1v2cSendingTrapSetting entry = new Snmpv1v2cSendingTrapSetting();
		entry.setCommunity("public");
		// The destination list is empty rather than null.
		entry.setSendTrapTo(Collections.<String>emptyList());
		trap.setSnmpv1v2cSettings(Arrays.asList(entry));
		noDestination.setSendingTrapSetting(trap);
		assertRejected(noDestination);
	}

	@Test
	public void onlyPutIsChecked() throws Exception {
		// A one-character password, which a PUT rejects, passes under GET.
		new SnmpValidator().validate(info("GET", settingWithRequestUser(user("admin", "1", null))));
	}

	private static void validatePut(SnmpSetting setting) throws Exception {
		new SnmpValidator().validate(info("PUT", setting));
	}

	private static void assertRejected(SnmpSetting setting) throws Exception {
		try {
			validatePut(setting);
			// fail throws AssertionError, which the catch below does not take, so an accepted
			// setting reaches the runner as a failure.
			fail("accepted");
		} catch (RestException e) {
			assertEquals(400, e.getStatusCode());
		}
	}

	/**
	 * method is final so that the anonymous QueryContext can read it; only getHttpMethod and
	 * getLocale are overridden, and the setting becomes the body root model of the RestQuery.
	 */
	private static ValidationInfo info(final String method, SnmpSetting setting) {
		QueryContext context = new QueryContext() {
			@Override
			public String getHttpMethod() {
				return method;
			}

			@Override
			public List<Locale> getLocale(List<Locale> supported) {
				// Returns English whatever list of supported locales is passed in.
				return Arrays.asList(Locale.ENGLISH);
			}
		};
		RequestData requestData = new RequestData();
		requestData.setContext(context);
		requestData.setBodyRootModel(setting);
		RestQuery query = new RestQuery();
		query.setRequestData(requestData);
		ValidationInfo info = new ValidationInfo();
		info.setRestQuery(query);
		return info;
	}

	/**
	 * The setting carries one SNMPv3 request user and no trap part and no v1/v2c entries.
	 */
	private static SnmpSetting settingWithRequestUser(Snmpv3RequestAuthSetting user) {
		SnmpSetting setting = new SnmpSetting();
		SnmpRequestAuthSetting request = new SnmpRequestAuthSetting();
		request.setSnmpv3Settings(Arrays.asList(user));
		setting.setRequestAuthenticationSetting(request);
		return setting;
	}

	/** A null password gives a user without authentication; a null key, one without encryption. */
	private static Snmpv3RequestAuthSetting user(String name, String password, String key) {
		Snmpv3RequestAuthSetting user = new Snmpv3RequestAuthSetting();
		user.setUserName(name);
		if (password != null) {
			user.setAuthentication(authentication(password, key));
		}
		return user;
	}

	/**
	 * Every trap user gets the same name, trap, and differs only in its destination.
	 */
	private static Snmpv3SendingTrapSetting trapUser(String sendTrapTo) {
		Snmpv3SendingTrapSetting trap = new Snmpv3SendingTrapSetting();
		trap.setUserName("trap");
		trap.setSendTrapTo(sendTrapTo);
		return trap;
	}

	/**
	 * Authentication is always SHA; AES encryption is added only for a non-null key, so an empty
	 * key still yields an encryption block whose key is empty.
	 */
	private static SnmpAuthentication authentication(String password, String key) {
		SnmpAuthentication authentication = new SnmpAuthentication();
		authentication.setProtocol(AuthenticationProtocol.SHA);
		authentication.setPassword(password);
		if (key != null) {
			SnmpEncryption encryption = new SnmpEncryption();
			encryption.setProtocol(EncryptionProtocol.AES);
			encryption.setKey(key);
			authentication.setEncryption(encryption);
		}
		return authentication;
	}

	/**
	 * One community entry permitted from a single address.
	 */
	private static Snmpv1v2cRequestAuthSetting community(String name, String address) {
		Snmpv1v2cRequestAuthSetting community = new Snmpv1v2cRequestAuthSetting();
		community.setCommunity(name);
		community.setRequestsPermitted(Arrays.asList(address));
		return community;
	}
}
