/*
 * Changes a storage's date-time settings in one JsonClient session. setup stores the body and
 * object ID. executeJob checks the micro version, takes the lock, reads the current settings,
 * sends the merge built by convertToJsonSetting, and returns the object ID. JSON API errors become
 * RestExceptions.
 */
package com.elbelio.hscs.focus.rip.rest.handler.datetime.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDateTime;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDateTimeSetting;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.DateTime;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Job that changes the date and time settings of a storage system: under the GUM's lock it reads
 * the current settings (DateTime getSetting), takes each member that the request leaves out from
 * them, and writes the result (DateTime setSetting). A system time is sent only when the request
 * gives one.
 */
public class DateTimeModifyJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DateTimeModifyJob.class);

	/**
	 * Request body. A null member keeps the current value, except systemTime, which is sent only
	 * as given.
	 */
	private DateTime template;
	/**
	 * Returned as the only entry of executeJob's result list.
	 */
	private String objectId;

	public DateTimeModifyJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	/**
	 * Must be called before executeJob, which reads both fields.
	 */
	public void setup(DateTime template, String objectId) {
		this.template = template;
		this.objectId = objectId;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "context=" + context);
		try (JsonClient client = new JsonClient(auth)) {
			// The version is checked against setSetting, the interface that is finally called,
			// before the lock is taken.
			DateTimeGetLogic.checkVersion(client, JsonInterface.DateTimeSetSetting);
			// Automatic locking is turned off so that the explicit lock spans both the getSetting
			// read and the setSetting write.
			client.disableAutoLock();
			client.lock();
			// Read under the lock. It supplies every member that the request leaves out.
			JsonDateTime before = (JsonDateTime) client.execute(JsonInterface.DateTimeGetSetting)
					.getBody(JsonDateTime.class);
			client.execute(JsonInterface.DateTimeSetSetting, convertToJsonSetting(template, before));
			List<String> ret = new ArrayList<String>();
			ret.add(objectId);
			return ret;
		} catch (JsonInvocationException exp) {
			// Any JSON API error raised inside the try is converted for the storage's vendor type
			// and rethrown as a RestException.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Merges member by member: a non-null request value wins, otherwise the value read before is
	 * used. Example: a body with only isNtpEnabled=false sends NTP disabled, together with the
	 * storage's current servers, time zone, synchronizing time and summer-time flag, and a null
	 * system time.
	 */
	static JsonDateTimeSetting convertToJsonSetting(DateTime template, JsonDateTime before) {
		JsonDateTimeSetting setting = new JsonDateTimeSetting();
		// A request boolean is converted to the JSON boolean string. The fallback is already in
		// that form as it was read.
		setting.setNtpEnable(template.getIsNtpEnabled() != null
				? JsonUtils.generateJsonBooleanString(template.getIsNtpEnabled()) : before.getNtpEnable());
		setting.setNtpNames(template.getNtpServerNames() != null
				? template.getNtpServerNames().toArray(new String[0]) : before.getNtpNames());
		setting.setTimezone(template.getTimeZoneId() != null ? template.getTimeZoneId() : before.getTimezone());
		// There is no fallback here, so the clock value read before is never written back.
		setting.setSystemTime(template.getSystemTime());
		setting.setSynchronizingTime(template.getSynchronizingTime() != null
				? template.getSynchronizingTime() : before.getSynchronizingTime());
		setting.setSummerTimeEnable(template.getIsSummerTimeEnabled() != null
				? JsonUtils.generateJsonBooleanString(template.getIsSummerTimeEnabled()) : before.getSummerTimeEnable());
		return setting;
	}
}
