/*
 * Serves synchronous POST requests on the private RAID manager CLI collection: it reads the
 * command from the request body, picks one of four channel kinds, opens that channel, builds an
 * RmCommand with an authentication uid and runs it. The response is always HTTP 200 and carries
 * the return code and stdout. checkChannelType picks the route from whether a copy group name, a
 * virtual serial number and a remote REST IP are present. Pair routes first copy body fields into
 * LocalPair or RemotePair models, which PairConstUtil then initialises.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RmCommand;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.GeneralChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRmCli;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.IPairManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.PairManagerFactory;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.net.HttpURLConnection;

public class RemoteRestCliHandler extends DefaultObjectHandler {

	/**
	 * Routing targets returned by checkChannelType; each value has its own case in
	 * handlePostMethodSync.
	 */
	enum channelType {
		GENERAL, VDKC, LOCALPAIR, REMOTEPAIR,
	}

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteRestCliHandler.class);

	public RemoteRestCliHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.PrivateRmCli, rip);
		// Only POST on the collection URI is registered, and it is also marked as a synchronous
		// API.
		this.setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.POST);
		this.setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
	}

	@Override
	public HttpResult<?> handlePostMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handlePostMethodSync";
		try {
			Object[] logParam = new Object[1];
			logParam[0] = new String("query=" + query);
			logger.beginMethod(METHOD_NAME, logParam);
			Authentication auth = query.getAuthentication();
			RestRmCli rmCli = (RestRmCli)query.getBodyRootModel();
			String[] userInput = rmCli.getUserInput();

			// The channel choice depends on both the body and the query's virtual serial number;
			// see checkChannelType for the order of tests.
			channelType channel = this.checkChannelType(query);
			RmCommand rmCommand = null;
			RestRmCli result = null;
			switch (channel) {
			case GENERAL:
				// The try-with-resources closes the channel once the command has run, including
				// when execCommand throws.
				try (GeneralChannel session = (GeneralChannel) RestUtil.openGeneralChannel(this.rip, auth);) {
					// The uid is "P_" plus the user UK, an underscore and the storage UK; for
					// example, UKs "u1" and "s9" give "P_u1_s9".
					String horccAuthUid = "P_" + auth.getUK()
							+ "_"
							+ auth.getStorage().getUk();
					rmCommand = new RmCommand(this.rip.getEnv().getRaidManagerEnv(), session.getInstance(), rmCli.getType(),
							rmCli.getCommandName(), rmCli.getCommandParam(), horccAuthUid);
					rmCommand.setCipherAuthentication(auth);
					result = this.execCommand(rmCommand, new CliRmCliParser(), userInput, rmCli.getAcceptableReturnValues());
				}
				catch(RipException t) {
					throw t;
				}
				break;
			case VDKC:
				String virtualStorageTypeId = query.getTempDmnData().getVirtualStorageTypeId();
				// The channel is opened with the virtual serial number after it has been adjusted
				// for the virtual storage type id, not with the raw query value.
				int editVdkcSerialNumber = StorageModelUtil.getEditedSerialNumberByRaidManagerStorageTypeId(virtualStorageTypeId, query.getVirtualSerialNumber());
				try (IChannel session = RestUtil.openVdkcGeneralChannel(this.rip, editVdkcSerialNumber, auth, virtualStorageTypeId);
						) {
					// Same layout as the general case but with prefix "V_", so a virtual storage
					// command gets a distinct uid, for example "V_u1_s9".
					String horccAuthUid = "V_" + auth.getUK()
							+ "_"
							+ auth.getStorage().getUk();
					rmCommand = new RmCommand(this.rip.getEnv().getRaidManagerEnv(), session.getInstance(), rmCli.getType(),
                    rmCli.getCommandName(), rmCli.getCommandParam(), horccAuthUid);
					rmCommand.setCipherAuthentication(auth);
					result = this.execCommand(rmCommand, new CliRmCliParser(), userInput, rmCli.getAcceptableReturnValues());
				}
				catch(Exception t) {
					throw t;
				}
				break;
			case LOCALPAIR:
				Authentication pAuth = query.getAuthentication();
				// The pair model is built from the body, then PairConstUtil initialises it before
				// the factory creates the pair manager that opens the channel.
				LocalPair analyzedInfo = this.analyzeInputInfoLocalGroup(query);
				analyzedInfo = PairConstUtil.initDataLocalPair(analyzedInfo);
				final IPairManager pairManager = PairManagerFactory.createInstance(this.rip, analyzedInfo);
				try (LocalPairChannel session = pairManager.openLocalPairChannel(pAuth)) {
					String horccAuthUid = "P_" + auth.getUK()
							+ "_"
							+ auth.getStorage().getUk();
					// Local pair commands run on the channel instance's primary instance rather
					// than on the channel instance itself.
					rmCommand = new RmCommand(this.rip.getEnv().getRaidManagerEnv(), session.getInstance().getPrimaryInstance(), rmCli.getType(),
							rmCli.getCommandName(), rmCli.getCommandParam(), horccAuthUid);
                    rmCommand.setCipherAuthentication(auth);
                    result = this.execCommand(rmCommand, new CliRmCliParser(), userInput, rmCli.getAcceptableReturnValues());
				}
				catch(Exception t) {
					throw t;
				}
				break;
			case REMOTEPAIR:
				// Remote pair commands go through a general channel, and the body's instance id is
				// passed as an extra RmCommand argument.
				RemotePair analyzedInfoRemote = this.analyzeInputInfoRemoteGroup(query);
				analyzedInfoRemote = PairConstUtil.initDataRemotePair(analyzedInfoRemote);
				try (GeneralChannel session = (GeneralChannel) RestUtil.openGeneralChannel(this.rip, auth);) {
					String horccAuthUid = "P_" + auth.getUK()
							+ "_"
							+ auth.getStorage().getUk();
					rmCommand = new RmCommand(this.rip.getEnv().getRaidManagerEnv(), session.getInstance(), rmCli.getType(),
							rmCli.getCommandName(), rmCli.getCommandParam(), horccAuthUid, rmCli.getInstanceId());
					rmCommand.setCipherAuthentication(auth);
					result = this.execCommand(rmCommand, new CliRmCliParser(), userInput, rmCli.getAcceptableReturnValues());
				}
				catch(RipException t) {
					throw t;
				}
				break;
			default:
				break;
			}

			// result is null only if no case assigned it; the response is then still 200 but has
			// an empty body.
			if ( null != result ) {
                result.setCommandLine(rmCommand.getCommandName());
            }

			return new HttpResult<RestRmCli>(HttpURLConnection.HTTP_OK, result);
		}
		finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * The copy group name is tested first, so a body with a copy group name goes to a pair route
	 * even when a virtual serial number is present; VDKC is chosen only when there is no copy
	 * group name and there is a virtual serial number.
	 */
	private channelType checkChannelType(RestQuery query) {
		RestRmCli rmiCli = (RestRmCli)query.getBodyRootModel();
		if (rmiCli.getCopyGroupName() == null) {
			if (query.getVirtualSerialNumber() == null) {
				return channelType.GENERAL;
			} else {
				return channelType.VDKC;
			}
		} else {
			if (rmiCli.getRemoteRestIp() == null) {
				return channelType.LOCALPAIR;
			} else {
				return channelType.REMOTEPAIR;
			}
		}
	}

	/**
	 * Runs the command and packs its outcome into a new RestRmCli. The execute overload is chosen
	 * by whether userInput is null, and stdout is read from the parser after execution. The return
	 * code stays -1 when execute returns null. A code counts as success only if it appears in
	 * acceptableReturnValues, so an empty list never marks success. For example, code 1 with
	 * acceptable values {0, 1} is a success.
	 */
	private  RestRmCli execCommand(RmCommand rmCommand, CliRmCliParser parser
			,String[] userInput
			,int...acceptableReturnValues) throws RipException {
		RestRmCli rmcli = new RestRmCli();
		String stdout = null;
		String stderr = null;
		int returnCode = -1;
		boolean isSuccessCode = false;
		ProcessResult result;
		if (userInput != null) {
			result = rmCommand.execute(parser,userInput, acceptableReturnValues);
		} else {
			result = rmCommand.execute(parser,acceptableReturnValues);
		}
		stdout = parser.getStdout();
		if (result != null) {
			returnCode = result.getReturnValue();
			for (int returnValue : acceptableReturnValues) {
				if (returnCode == returnValue) {
					isSuccessCode = true;
					break;
				}
			}
		}

		rmcli.setReturnCode(returnCode);
		rmcli.setStdout(stdout);

		// when return code is success code, stderr is not set.
		if (isSuccessCode == false) {
			rmcli.setStderr(stderr);
		}

		return rmcli;

	}

	/**
	 * Both the P-VOL and the S-VOL device ids are taken from the authenticated storage, and
	 * replication type 0 is set for a local pair.
	 */
	private LocalPair analyzeInputInfoLocalGroup(RestQuery query) {
		LocalPair pair = new LocalPair();
		RestRmCli rmcli = (RestRmCli)query.getBodyRootModel();
		pair.setCopyGroupName(rmcli.getCopyGroupName());
		pair.setPvolDeviceGroupName(rmcli.getLocalDeviceGroupName());
		pair.setSvolDeviceGroupName(rmcli.getRemoteDeviceGroupName());
		pair.setPvolDeviceId(query.getAuthentication().getStorage().getDevId());
		pair.setSvolDeviceId(query.getAuthentication().getStorage().getDevId());
		pair.setReplicationTypeInteger(0);
		return pair;
	}

	/**
	 * The local device id comes from the authenticated storage and the remote one from the body;
	 * replication type 1 is set for a remote pair.
	 */
	private RemotePair analyzeInputInfoRemoteGroup(RestQuery query) {
		RemotePair pair = new RemotePair();
		RestRmCli rmcli = (RestRmCli)query.getBodyRootModel();
		pair.setCopyGroupName(rmcli.getCopyGroupName());
		pair.setLocalDeviceGroupName(rmcli.getLocalDeviceGroupName());
		pair.setRemoteDeviceGroupName(rmcli.getRemoteDeviceGroupName());
		pair.setCopyPairName(rmcli.getCopyPairName());
		pair.setLocalStorageDeviceId(query.getAuthentication().getStorage().getDevId());
		pair.setRemoteStorageDeviceId(rmcli.getRemoteStorage());
		pair.setReplicationTypeInteger(1);
		return pair;
	}

}
