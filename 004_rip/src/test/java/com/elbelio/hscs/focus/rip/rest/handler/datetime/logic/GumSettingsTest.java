/*
 * Runs the date-time, time zone, SNMP, audit log and file upload logic against a local GumServer
 * that accepts admin with password secret. startGum must run first. It starts the server on a free
 * port and puts that port into the CommonEnvironment holder, through which the client reaches it.
 * Each call to auth builds a fresh Authentication for an HM800H storage at localhost. The tests
 * open a JsonClient in try-with-resources, so the session ends with the block. The first test
 * relies on that: closing the client releases the lock it took.
 */
package com.elbelio.hscs.focus.rip.rest.handler.datetime.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDateTime;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFileUpload;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.UploadFileType;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic.AuditLogSyslogGetLogic;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.logic.SnmpGetLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.DateTime;
import com.elbelio.hscs.focus.rip.rest.model.v1.TimeZone;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.gum.GumServer;

/**
 * The GUM settings that the REST server reads and writes through its JSON client (login, Session-ID,
 * DKC lock), against the GUM stand-in on this machine (common.gumPort).
 */
public class GumSettingsTest {

	/**
	 * One server for the whole class, started in startGum and stopped in stopGum.
	 */
	private static GumServer gum;

	@BeforeClass
	public static void startGum() throws Exception {
		// Port 0 lets the server choose a free port; the second argument gives the accepted login
		// as user:password.
		gum = new GumServer(0, "admin:secret");
		gum.start();
		CommonEnvironment env = new CommonEnvironment();
		env.setGumPort(gum.getPort());
		// The holder must hold the chosen port before any test opens a client.
		CommonEnvironmentHolder.createInstance(env);
	}

	@AfterClass
	public static void stopGum() {
		gum.stop();
	}

	/**
	 * Each call makes a new storage entity and a new Authentication for user admin with the given
	 * password.
	 */
	private static Authentication auth(String password) {
		StorageEntity storage = new StorageEntity();
		storage.setModel(StorageModel.HM800H);
		storage.setSvpIp("localhost");
		return new Authentication(1L, storage, "admin", password);
	}

	@Test
	public void dateTimeIsChangedUnderTheLockKeepingWhatTheRequestLeavesOut() throws Exception {
		DateTime change = new DateTime();
		change.setTimeZoneId("Asia/Tokyo");
		change.setNtpServerNames(Arrays.asList("ntp1.example"));
		try (JsonClient client = new JsonClient(auth("secret"))) {
			// The lock is taken before the set, because a set without it is refused, as the last
			// test shows.
			client.lock();
			// The current setting is read first so that convertToJsonSetting can keep every field
			// the request leaves out.
			JsonDateTime before = (JsonDateTime) client.execute(JsonInterface.DateTimeGetSetting).getBody(JsonDateTime.class);
			client.execute(JsonInterface.DateTimeSetSetting, DateTimeModifyJob.convertToJsonSetting(change, before));
		}
		// Closing the client at the end of the try block released the lock.
		assertFalse(gum.isLocked());
		DateTime after = new DateTimeGetLogic().getDateTime(auth("secret"));
		assertEquals("Asia/Tokyo", after.getTimeZoneId());
		assertEquals(Arrays.asList("ntp1.example"), after.getNtpServerNames());
		// The NTP switch and the synchronizing time were not in the request; the values checked
		// here come from the setting read before the change.
		assertFalse(after.getIsNtpEnabled());
		assertEquals("00:00", after.getSynchronizingTime());

		List<TimeZone> zones = new DateTimeGetLogic().getTimeZones(auth("secret"));
		boolean tokyo = false;
		for (TimeZone zone : zones) {
			// A zone counts only if both its id and its offset match; |= keeps the flag true once
			// any zone has matched.
			tokyo |= "Asia/Tokyo".equals(zone.getTimeZoneId()) && "UTC+09:00".equals(zone.getUtcOffset());
		}
		assertTrue(tokyo);
	}

	@Test
	public void snmpAndAuditLogSettingsAreRead() throws Exception {
		// The SNMP version is compared by the name of its enum constant.
		assertEquals("v2c", new SnmpGetLogic().getSnmpSetting(auth("secret")).getSnmpVersion().name());
		assertEquals(Boolean.FALSE, new AuditLogSyslogGetLogic().getAuditLogSetting(auth("secret"))
				.getPrimarySyslogServer().getIsEnabled());
	}

	@Test
	public void aCertificateFileIsUploadedInTheSession() throws Exception {
		MultipartFile file = new MultipartFile();
		file.setFileName("root.pem");
		file.setContentType("application/octet-stream");
		// Only the first line of a PEM certificate is sent as the content.
		file.setContent("-----BEGIN CERTIFICATE-----\n".getBytes("UTF-8"));
		JsonFileUpload upload = new JsonFileUpload();
		upload.setFileData(file);
		upload.setFileType(UploadFileType.AuditSyslogPrimaryRootCertFile);
		try (JsonClient client = new JsonClient(auth("secret"))) {
			client.upload(upload);
		}
		// Read back as UTF-8 text, the stored bytes must equal exactly what was sent.
		assertEquals("-----BEGIN CERTIFICATE-----\n", new String(gum.getFile("7"), "UTF-8"));
	}

	@Test
	public void aSetWithoutTheLockAndAWrongPasswordAreRefused() throws Exception {
		try (JsonClient client = new JsonClient(auth("secret"))) {
			// With auto-lock disabled, the set goes out without the lock and must end in a
			// RipException.
			client.disableAutoLock();
			client.execute(JsonInterface.DateTimeSetSetting, new JsonDateTime());
			fail();
		} catch (RipException e) {
			// the GUM's return code: the lock is not held
		}
		try {
			// getDateTime logs in on its own, and the wrong password makes that login fail.
			new DateTimeGetLogic().getDateTime(auth("wrong"));
			fail();
		} catch (RipException e) {
			// login refused
		}
	}
}
