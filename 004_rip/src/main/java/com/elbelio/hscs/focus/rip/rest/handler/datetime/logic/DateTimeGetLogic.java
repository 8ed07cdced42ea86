package com.elbelio.hscs.focus.rip.rest.handler.datetime.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDateTime;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonTimeZone;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonTimeZones;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.model.v1.DateTime;
import com.elbelio.hscs.focus.rip.rest.model.v1.TimeZone;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the date and time settings and the time zones of a storage system through the JSON API
 * (DateTime getSetting and getTimezones), after checking the GUM micro version, and converts them
 * to the REST models.
 */
public class DateTimeGetLogic {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DateTimeGetLogic.class);

	/**
	 * @param auth authentication of the request
	 * @return the date and time settings
	 * @throws RipException on a JSON API error or an unsupported GUM micro version
	 */
	public DateTime getDateTime(Authentication auth) throws RipException {
		final String METHOD_NAME = "getDateTime";
		logger.beginMethod(METHOD_NAME);
		// The client is closed on every path, including when a JSON error is converted below.
		try (JsonClient client = new JsonClient(auth)) {
			// The firmware is read first on the same client, so an unsupported micro version fails
			// before getSetting is sent.
			checkVersion(client, JsonInterface.DateTimeGetSetting);
			JsonBody<?> response = client.execute(JsonInterface.DateTimeGetSetting);
			return convertToDateTime((JsonDateTime) response.getBody(JsonDateTime.class));
		} catch (JsonInvocationException exp) {
			// JSON API errors leave this method only as REST exceptions, converted using the
			// storage's vendor type.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * @param auth authentication of the request
	 * @return the time zones that the storage system can be set to
	 * @throws RipException on a JSON API error or an unsupported GUM micro version
	 */
	public List<TimeZone> getTimeZones(Authentication auth) throws RipException {
		final String METHOD_NAME = "getTimeZones";
		logger.beginMethod(METHOD_NAME);
		try (JsonClient client = new JsonClient(auth)) {
			checkVersion(client, JsonInterface.DateTimeGetTimezones);
			JsonBody<?> response = client.execute(JsonInterface.DateTimeGetTimezones);
			List<TimeZone> zones = new ArrayList<TimeZone>();
			List<JsonTimeZone> jsonZones = ((JsonTimeZones) response.getBody(JsonTimeZones.class)).getTimezones();
			// A response without a timezones list gives an empty list, never null.
			if (jsonZones != null) {
				for (JsonTimeZone jsonZone : jsonZones) {
					TimeZone zone = new TimeZone();
					// The REST time zone ID is the link path of the JSON zone, not its display
					// name.
					zone.setTimeZoneId(jsonZone.getLinkPath());
					zone.setUtcOffset(jsonZone.getUtc());
					zone.setDisplayName(jsonZone.getDisplay());
					zone.setIsSummerTimeSupported(JsonUtils.generateBooleanValue(jsonZone.getSummerTimeSupport()));
					zones.add(zone);
				}
			}
			return zones;
		} catch (JsonInvocationException exp) {
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/** Checks that the GUM's micro version supports the interface. */
	static void checkVersion(JsonClient client, JsonInterface jsonInterface) throws RipException {
		// Each check costs one extra FirmwareGet call before the real request.
		JsonBody<?> getFirmwareResponse = client.execute(JsonInterface.FirmwareGet);
		JsonFirmware jsonFirmware = (JsonFirmware) getFirmwareResponse.getBody(JsonFirmware.class);
		// The required version comes from the interface about to be called, so getSetting,
		// getTimezones and setSetting are each checked against their own version.
		StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, jsonInterface.getInterfaceVersion());
	}

	static DateTime convertToDateTime(JsonDateTime jsonDateTime) {
		DateTime dateTime = new DateTime();
		dateTime.setIsNtpEnabled(JsonUtils.generateBooleanValue(jsonDateTime.getNtpEnable()));
		// Null NTP names give an empty list. The array is wrapped in a new ArrayList because
		// Arrays.asList alone would be a fixed-size view of the JSON array.
		dateTime.setNtpServerNames(jsonDateTime.getNtpNames() == null ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(jsonDateTime.getNtpNames())));
		dateTime.setTimeZoneId(jsonDateTime.getTimezone());
		dateTime.setSystemTime(jsonDateTime.getSystemTime());
		dateTime.setSynchronizingTime(jsonDateTime.getSynchronizingTime());
		dateTime.setIsSummerTimeEnabled(JsonUtils.generateBooleanValue(jsonDateTime.getSummerTimeEnable()));
		return dateTime;
	}
}
