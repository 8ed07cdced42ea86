/*
 * Lists the iSCSI remote paths configured on a storage system and converts them into REST models.
 * getAllRemotePathIscsis queries rtar on the caller's channel and parses the grid output through
 * the CliRemotePathIscsi field mapping. It loads the known remote storages from the database only
 * when rows exist, then passes each row to createRemotePathIscsi. That method keeps only rows of
 * one series and fills in device ID and model from the matching stored storage.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePathIscsi;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.RemotePathIscsiObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetRemotePathIscsiLogic {

	/**
	 * Mapping from CLI output columns to CliRemotePathIscsi fields, built once per instance and
	 * reused for each query.
	 */
	private CliFieldMapping.CliJavaMapping<CliRemotePathIscsi> defs = CliFieldMapping.createCliJavaMapping(CliRemotePathIscsi.class);
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetRemotePathIscsiLogic.class);
	private RipManagerContext rip;

	public GetRemotePathIscsiLogic(RipManagerContext rip) {
		this.rip = rip;
	}

	public List<RemotePathIscsi> getAllRemotePathIscsis(IChannel session) throws RipException {
		final String METHOD_NAME = "getAllRemotePathIscsis";
		logger.beginMethod(METHOD_NAME);
		CliGridResultParser<CliRemotePathIscsi> stdout = new CliGridResultParser<CliRemotePathIscsi>(defs);
		List<RemotePathIscsi> remotePathIscsi = new ArrayList<RemotePathIscsi>();
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		try {
			session.createRaidCfg().query("rtar").execute(stdout, 0);
			List<RemoteStorage> remoteStorageList = new ArrayList<>();
			// The database read is skipped when the query returned no rows; the storage list then
			// stays empty.
			if (!stdout.getResources().isEmpty()) {
				remoteStorageList = RemoteStorageInfoUtils.getRemoteStoragesFromDb(rip, session.getAuthentication().getStorage().getDevId());
			}
			for (CliRemotePathIscsi cli : stdout.getResources()) {
				RemotePathIscsi rIscsi = createRemotePathIscsi(cli, remoteStorageList);
				if (rIscsi != null) {
					remotePathIscsi.add(rIscsi);
				}
			}
			return remotePathIscsi;
		} catch (RaidManagerException e) {
			RemotePathIscsiMsgIdSelector remotePathIscsiMsgIdSelector = new RemotePathIscsiMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				remotePathIscsiMsgIdSelector.errCodeAnalizer();
				msg = remotePathIscsiMsgIdSelector.getMsg();
				// Uses the collection variant of the status mapping. When it yields 200, the
				// message is cleared below, so the call returns the list as built so far instead
				// of an error; that list is empty if the query itself failed.
				statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(remotePathIscsiMsgIdSelector.getErrorCode());
			} else {
				isThrowed = true;
				throw e;
			}
			if (statusCode == 200) {
				msg = null;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		return remotePathIscsi;
	}

	/**
	 * Returns null for any row whose remote series name does not equal the VSPGx00 string value
	 * ignoring case, so the caller drops it.
	 */
	private RemotePathIscsi createRemotePathIscsi(CliRemotePathIscsi cli, List<RemoteStorage> remoteStorageList) throws RestException {
		if (cli.getRemoteSeriesName().equalsIgnoreCase(SeriesNameType.VSPGx00.getStringValue())) {
			RemotePathIscsi remotePathIscsi = new RemotePathIscsi();
			if (cli.getRemoteSerialNumber() != null) {
				RemoteStorage remoteStorage = RemoteStorageInfoUtils.getStorage(cli.getRemoteSerialNumber(), remoteStorageList);
				if (remoteStorage != null) {
					remotePathIscsi.setRemoteStorageDeviceId(remoteStorage.getstorageDeviceId());
					remotePathIscsi.setRemoteStorageModel(remoteStorage.getModel());
				}
			}
			// Each string field is copied only when it is non-null and not "-"; otherwise the
			// model field stays unset. The TCP port is only null-checked.
			if (null != cli.getLocalPortId() && !"-".equals(cli.getLocalPortId())) {
				remotePathIscsi.setLocalPortId(cli.getLocalPortId());
			}
			if (null != cli.getRemoteSerialNumber() && !"-".equals(cli.getRemoteSerialNumber())) {
				remotePathIscsi.setRemoteSerialNumber(cli.getRemoteSerialNumber());
			}
			if (null != cli.getRemoteSeriesName() && !"-".equals(cli.getRemoteSeriesName())) {
				remotePathIscsi.setRemoteSeriesName(getRemoteSeriesName(cli));
			}
			if (null != cli.getRemotePortId() && !"-".equals(cli.getRemotePortId())) {
				remotePathIscsi.setRemotePortId(cli.getRemotePortId());
			}
			if (null != cli.getRemoteIpAddress() && !"-".equals(cli.getRemoteIpAddress())) {
				remotePathIscsi.setRemoteIpAddress(cli.getRemoteIpAddress());
			}
			if (null != cli.getRemoteTcpPort()) {
				remotePathIscsi.setRemoteTcpPort(cli.getRemoteTcpPort());
			}
			// The ID is built after all fields are set, so it reflects exactly the values that
			// survived the "-" filter.
			remotePathIscsi.setRemoteIscsiPortId(RemotePathIscsiObjectIdUtil.makeObjectIdForRemotePathIscsi(remotePathIscsi));

			return remotePathIscsi;
		}
		return null;
	}

	/**
	 * Translates the CLI series string into the SeriesNameType constant name, or returns null when
	 * enumOf finds no constant.
	 */
	private String getRemoteSeriesName(CliRemotePathIscsi cli) {
		String seriesName = null;
		SeriesNameType seriesNameEnum = EnumUtil.enumOf(SeriesNameType.class, cli.getRemoteSeriesName());
		if (seriesNameEnum != null) {
			seriesName = seriesNameEnum.name();
		}
		return seriesName;
	}
}
