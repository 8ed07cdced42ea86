/*
 * Runs the storage CLI command "raidcom get hba_iscsi" for one port and host group. It parses the
 * output into CliHbaIscsi records and turns them into REST HbaIscsi models. getHbaIscsis returns
 * the models that pass DataCheckUtils.checkIsNull. getSpecifiedIscsi returns the model whose iSCSI
 * name matches ignoring case, or an empty HbaIscsi when none does. Both share the same error path:
 * a RaidManagerException carrying both SSB codes is rethrown unchanged, while any other one is
 * turned into a message and an HTTP status, and the finally block throws it as a RestException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaIscsi;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Logic for GET: 
 * Gets HBA iSCSI information (connection information) of iSCSI target ports.
 */
public class GetHbaIscsiLogic {

	/**
	 * Field mapping handed to every result parser this instance builds, shared by both lookups.
	 */
	private CliFieldMapping.CliJavaMapping<CliHbaIscsi> defs;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetHbaIscsiLogic.class);

	public GetHbaIscsiLogic(CliFieldMapping.CliJavaMapping<CliHbaIscsi> defs) {
		this.defs = defs;
	}

	public List<HbaIscsi> getHbaIscsis(IChannel session, String port, Integer hostGroupNumber, RestQuery query)
			throws RipException {

		// Port and host group form one CLI argument; for example, port "CL1-A" with group 3 gives
		// "CL1-A-3".
		String portId = port + "-" + hostGroupNumber;

		// The parser gets the request storage's serial number as StorageModelUtil edits it for the
		// RAID manager.
		GetHbaIscsiResultParser<CliHbaIscsi> stdout = new GetHbaIscsiResultParser<CliHbaIscsi>(defs, StorageModelUtil
				.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage().getSerialNumber()));

		List<HbaIscsi> hbaIscsis = new ArrayList<HbaIscsi>();
		// Set just before rethrowing, so that the finally block does not swap the original
		// exception for a RestException.
		Boolean isThrowed = false;

		LogMsg msg = null;
		int statusCode = 0;
		try {
			// execute fills the parser, so getResources() can only be read after this call.
			session.createRaidCom().get("hba_iscsi", "-port",
					portId).execute(stdout, new int[]{0});

			for (CliHbaIscsi cli : stdout.getResources()) {
				HbaIscsi hbaIscsi = createHbaIscsi(cli);
				// createHbaIscsi returns an empty model for names outside the iSCSI format, so
				// entries that DataCheckUtils.checkIsNull flags are left out of the list.
				if (!DataCheckUtils.checkIsNull(hbaIscsi)) {
					hbaIscsis.add(hbaIscsi);
				}
			}

		} catch (RaidManagerException e) {
			HbaIscsiMsgIdSelector hbaIscsiMsgIdSelector = new HbaIscsiMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// Errors that carry both SSB codes propagate as they are, without mapping to a REST
			// status.
			if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw e;
			}
			hbaIscsiMsgIdSelector.errCodeAnalizer();
			msg = hbaIscsiMsgIdSelector.getMsg();
			// A collection request uses the collection status mapping; a result of 200 clears msg,
			// so the method returns the list instead of failing.
			statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(hbaIscsiMsgIdSelector.getErrorCode());
			if (statusCode == 200) {
				msg = null;
			}
		} finally {
			// Only a surviving msg becomes a RestException; exceptions other than
			// RaidManagerException leave msg null and pass through untouched.
			if (!isThrowed) {
				if (msg != null)
					throw new RestException(statusCode, msg);
			}
		}
		return hbaIscsis;
	}

	public HbaIscsi getSpecifiedIscsi(IChannel session, HbaIscsiObjectIdModel hbaIscsiObjectIdModel,
			RestQuery query, boolean isPreparation) throws RipException {

		final String METHOD_NAME = "getSpecifiedIscsi";
		logger.beginMethod(METHOD_NAME);

		String port = hbaIscsiObjectIdModel.getPortId();
		Integer hostGroupNumber = hbaIscsiObjectIdModel.getHostGroupNumber();
		String iscsiName = hbaIscsiObjectIdModel.getIscsiName();

		String portId = port + "-" + hostGroupNumber;

		GetHbaIscsiResultParser<CliHbaIscsi> stdout = new GetHbaIscsiResultParser<CliHbaIscsi>(defs, StorageModelUtil
				.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage().getSerialNumber()));
		// Stays empty and is returned as is when no record matches the requested name.
		HbaIscsi hbaIscsi = new HbaIscsi();
		Boolean isThrowed = false;

		LogMsg msg = null;
		int statusCode = 0;
		try {
			session.createRaidCom().get("hba_iscsi", "-port",
					portId).execute(stdout, new int[]{0});

			for (CliHbaIscsi cli : stdout.getResources()) {
				String hostIscsiName = cli.getIscsiName();
				// The comparison ignores case and stops at the first matching record.
				if (iscsiName.equalsIgnoreCase(hostIscsiName)) {
					hbaIscsi = createHbaIscsi(cli);
					break;
				}
			}

		} catch (RaidManagerException e) {
			HbaIscsiMsgIdSelector hbaIscsiMsgIdSelector = new HbaIscsiMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw e;
			}
			hbaIscsiMsgIdSelector.errCodeAnalizer();
			msg = hbaIscsiMsgIdSelector.getMsg();
			// Unlike the collection path, the status depends on isPreparation and is never reset,
			// so any selected message is thrown.
			statusCode = StatusCodeAnalyser.getHttpStatusCode(hbaIscsiMsgIdSelector.getErrorCode(), isPreparation);
		} finally {
			if (!isThrowed) {
				if (msg != null)
					throw new RestException(statusCode, msg);
			}
		}

		return hbaIscsi;
	}

	/**
	 * create HbaIscsi from CliHbaIscsi
	 * 
	 * @param cli
	 * @throws RestException
	 */
	private static HbaIscsi createHbaIscsi(CliHbaIscsi cli) throws RestException {
		HbaIscsi hbaIscsi = new HbaIscsi();
		
		// Pattern.matches needs the whole name to fit: "iqn." plus 1 to 219 characters from
		// lowercase letters, digits, '.', ':' and '-', or "eui." plus 16 hex digits; any other
		// name leaves the model empty.
		if (cli.getIscsiName() != null
				&& Pattern.matches("iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})", cli.getIscsiName())) {
			// A "-" placeholder from the CLI leaves portId unset.
			if (cli.getPortId() != null && !cli.getPortId().equals("-")) {
				hbaIscsi.setPortId(cli.getPortId());
			}
			hbaIscsi.setHostGroupNumber(cli.getHostGroupNumber());
			hbaIscsi.setHostGroupName(cli.getHostGroupName());
			if (cli.getIscsiName() != null
					&& !cli.getIscsiName().equals("-")) {
				hbaIscsi.setIscsiName(cli.getIscsiName());
			}
			hbaIscsi.setIscsiNickname(cli.getIscsiNickname());

			if (cli.getIscsiName() != null) {
				// The object id is built from the already populated model, so it must follow the
				// setters above.
				hbaIscsi.setHostIscsiId(HbaIscsiObjectIdUtill.makeObjectIdForHbaIscsi(hbaIscsi));
			}
		}
		
		return hbaIscsi;
	}

}
