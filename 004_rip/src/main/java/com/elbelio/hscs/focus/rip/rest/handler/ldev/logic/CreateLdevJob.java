/*
 * Creates one LDEV per template passed to setup, using raidcom add ldev over one shared channel,
 * and returns the LDEV IDs in template order. When a template has no LDEV ID, the job searches for
 * undefined LDEVs and tries each candidate until a create succeeds. After each create, the job
 * polls the LDEV through GetLdevLogic. It waits first until the emulation type leaves "NOT
 * DEFINED", then until it leaves "DEFINING", sleeping between reads and stopping at the time
 * limit. RAID manager errors without a complete SSB code become a RestException; others propagate.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class CreateLdevJob extends DefaultJob {
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(CreateLdevJob.class);

	/**
	 * Used as the Thread.sleep argument, giving 15000 milliseconds between polls.
	 */
	private static final int CHECK_STATUS_SEC = 15000;

	private TimeWatch timewatch = null;

	private RestQuery query;

	/**
	 * Passed to getLdevs when searching for candidate IDs for templates that lack one.
	 */
	private static final int SEARCH_UNDEFINED_LDEV_COUNT = 8;

	/**
	 * Set by setup; executeJob iterates over it, so setup must run first.
	 */
	private List<CreateLdevTemplete> templates;

	public CreateLdevJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query, GetLdevLogic logic) {
		super(resoruceType, rip, auth, query);
		this.query = query;
		setIsUsedCommandStatus(true);
	}

	public void setup(List<CreateLdevTemplete> templates) {
		this.templates = templates;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			List<String> ret = new ArrayList<>();

			// Each template is processed fully, including both polling loops, before the next one
			// starts, and an exception aborts the remaining templates.
			for (CreateLdevTemplete template : templates) {
				String optGrp = template.getOptGrp();
				String varGrp = template.getVarGrp();
				String optLdev = template.getOptLdev();
				String varLdev = template.getVarLdev();
				String optCap = template.getOptCap();
				String varCap = template.getVarCap();
				String optRed = template.getOptRed();
				String varRed = template.getVarRed();

				LogMsg msg = null;
				Boolean isThrowed = false;
				int statusCode = 0;

				boolean isDefining = false;
				boolean isDefined = false;

				// The time limit restarts for each template, so it bounds each LDEV separately
				// rather than the whole job.
				timewatch = new TimeWatch();
				GetLdevLogic logic = new GetLdevLogic();
				Ldev ldev = null;

				List<Ldev> undefinedLdevs = new ArrayList<Ldev>();

				try {
					// varLdev is replaced by the ID actually used, so the polls and the result
					// list refer to the LDEV that was created.
					if (varLdev == null) {
						undefinedLdevs = searchUndefinedLdevs(session, logic);
						varLdev = createLdev(session, optGrp, varGrp, optLdev,
								undefinedLdevs, optCap, varCap, optRed, varRed);

					} else {
						createLdev(session, optGrp, varGrp, optLdev, varLdev,
								optCap, varCap, optRed, varRed);
					}

					// check status of LDEVs
					do {
						if (hasReachedMaxTime()) {
							msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
							throw new RipException(msg);
						}

						try (IChannel se = RestUtil.openGeneralChannel(rip,
								auth);) {
							ldev = logic.getLdev(query.getStorage(), se,
									varLdev, false, false);
						} catch (RipException rip) {
							throw rip;
						}

						// In the first wait, the LDEV must be readable and its emulation type no
						// longer "NOT DEFINED"; a null read also means keep waiting.
						if (ldev != null
								&& !"NOT DEFINED".equals(ldev.getEmulationType())) {
							isDefining = true;
						} else {
							try {
								Thread.sleep(CHECK_STATUS_SEC);
							} catch (InterruptedException e) {
								// Interruption ends this wait early, and processing continues with
								// the second loop.
								break;
							}
						}
					} while (!isDefining);

					do {
						if (hasReachedMaxTime()) {
							msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
							throw new RipException(msg);
						}

						try (IChannel sessesion = RestUtil
								.openGeneralChannel(rip, auth);) {

							ldev = logic.getLdev(query.getStorage(), sessesion,
									varLdev, false, false);

						} catch (RipException rip) {
							throw rip;
						}
						// The second wait ends once the emulation type is anything other than
						// "DEFINING".
						if (ldev != null
								&& !"DEFINING".equals(ldev.getEmulationType())) {
							isDefined = true;
						} else {
							try {
								Thread.sleep(CHECK_STATUS_SEC);
							} catch (InterruptedException e) {
								break;
							}
						}
					} while (!isDefined);

				} catch (RaidManagerException raidException) {

					LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(
							raidException);
					SsbCode ssbCode = raidException.getSsbCode();
					if (raidException.getSsbCode() == null
							|| ssbCode.getSsb1() == null
							|| ssbCode.getSsb2() == null) {
						ldevMsgIdSelector.errCodeAnalizer();
						msg = ldevMsgIdSelector.getMsg();
						statusCode = StatusCodeAnalyser.getHttpStatusCode(
								ldevMsgIdSelector.getErrorCode());
					} else {
						isThrowed = true;
						throw raidException;
					}
				} finally {
					// Throwing here ends the whole job; otherwise the ID used for this template is
					// appended.
					if (!isThrowed && msg != null) {
						throw new RestException(statusCode, msg);
					}

					ret.add(varLdev);

				}
			}

			return ret;
		}
	}

	private boolean hasReachedMaxTime() {
		// Integer division means this is true only once stop() reaches 25 × 24 × 60 × 1000 =
		// 36,000,000.
		long difftime = timewatch.stop() / 1000 / 60 / 24;
		if (difftime > 24) {
			return true;
		}
		return false;
	}

	private List<Ldev> searchUndefinedLdevs(IChannel session, GetLdevLogic logic)
			throws RipException {
		// The result is the candidate list that the list overload of createLdev tries in order. An
		// empty result fails at once with REST_CANNOT_GET_UNDEFINED_LDEV.
		List<Ldev> ldevs = logic.getLdevs(null, session,
				new StringBuffer("CountAndOption"),
				0, SEARCH_UNDEFINED_LDEV_COUNT,
				"undefined", null, null, null, null,
				false, null, null);

		if (ldevs.isEmpty()) {
			LogMsg msg = RipMessage.get().REST_CANNOT_GET_UNDEFINED_LDEV();
			throw new RipException(msg);
		}

		return ldevs;
	}

	/**
	 * Builds the arguments as option/value pairs: group, LDEV and capacity always, and the optRed
	 * pair only when optRed is non-null. With optRed null there are six arguments, otherwise
	 * eight.
	 */
	private void createLdev(IChannel session, String optGrp, String varGrp,
			String optLdev, String varLdev, String optCap, String varCap,
			String optRed, String varRed) throws RipException {

		// build the arguments of "raidcom add ldev"
		List<String> commandList = new ArrayList<String>();
		String[] commandListArray = null;

		commandList.add(optGrp);
		commandList.add(varGrp);
		commandList.add(optLdev);
		commandList.add(varLdev);
		commandList.add(optCap);
		commandList.add(varCap);

		if (optRed != null) {
			commandList.add(optRed);
			commandList.add(varRed);
		}
		commandListArray = commandList.toArray(new String[commandList.size()]);

		// execute command
		session.createRaidCom().reset("command_status")
				.execute(0);

		// The add sits between a command_status reset before it and a get plus reset after it. If
		// the add throws, the get and the final reset are skipped.
		try {
			session.createRaidCom().add("ldev", (Object[]) commandListArray)
					.execute(0);
		} catch (RaidManagerException e) {
			final String regex = ".*EW_UNWOPT.*";
			// Without an SSB message the error cannot be classified, so it is rethrown.
			if (e.getSsbCode() == null || e.getSsbCode().getMessage() == null) {
				throw e;
			}
			// A message containing EW_UNWOPT anywhere is reported as a RestException naming the
			// vendor-specific CCI word from ReplacementWordsUtil.
			if (e.getSsbCode().getMessage().matches(regex)) {
				String cciName = ReplacementWordsUtil.getReplacementWord(
						ReplacementKey.CCI, auth.getStorage().getVendorType());
				LogMsg msg = RipMessage.get()
						.OPR_START_FAILED_RM_NOT_FOUND(cciName);
				throw new RestException(msg);
			} else {
				throw e;
			}
		}

		session.createRaidCom().get("command_status")
				.execute(0);
		session.createRaidCom().reset("command_status")
				.execute(0);
	}

	/**
	 * Tries the candidates in list order and returns the first ID whose create call returns
	 * normally. Any error other than the two listed SSB pairs stops the search at once.
	 */
	private String createLdev(IChannel session, String optGrp, String varGrp,
			String optLdev, List<Ldev> undefinedLdevs, String optCap,
			String varCap, String optRed, String varRed) throws RipException {
		String METHOD_NAME = "executeCreateLdev";

		for (Ldev undefinedLdev : undefinedLdevs) {

			String undefinedLdevId = undefinedLdev.getLdevId().toString();

			try {
				createLdev(session, optGrp, varGrp, optLdev, undefinedLdevId,
						optCap, varCap, optRed, varRed);
				return undefinedLdevId;
			} catch (RaidManagerException e) {
				SsbCode ssbCode = e.getSsbCode();
				// An incomplete SSB code cannot be matched against the skippable pairs, so it
				// aborts the search.
				if (e.getSsbCode() == null || ssbCode.getSsb1() == null
						|| ssbCode.getSsb2() == null) {
					throw e;
				}

				// when the ldev with this id could not be created, log it and
				// try the next undefined ldev
				if ((ssbCode.getSsb1().equals("2E22")
						&& ssbCode.getSsb2().equals("0001"))
						|| (ssbCode.getSsb1().equals("2E00")
								&& ssbCode.getSsb2().equals("0010"))) {
					LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
							"Failed creating specified ldev." + " ldevId="
									+ undefinedLdevId + " message="
									+ e.getMessage());
					logger.put(METHOD_NAME, logMsg);
				} else {
					throw e;
				}
			}
		}

		// Reached only when every candidate failed with one of the skippable SSB pairs, or when
		// the list is empty.
		LogMsg msg = RipMessage.get().REST_LDEV_UNDEFINED_NOT_FOUND();
		throw new RipException(msg);
	}
}
