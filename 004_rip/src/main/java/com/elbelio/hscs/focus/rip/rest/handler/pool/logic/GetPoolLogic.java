/*
 * Turns raidcom and raidcfg pool listings into REST Pool models. Each public method runs its CLI
 * queries into result parsers built from the shared CliPool field mapping. It then merges rows
 * that share a pool id by passing the Pool built so far as prevPool to a create* builder, which
 * takes each non-null CLI column and otherwise copies the earlier value. The mode taken from the
 * key-opt listing must be in place before later merges, because checkPoolModeType reads it to
 * choose DP or snapshot handling; several methods clear it before returning. CLI failures that
 * lack full SSB codes become RestExceptions thrown from finally, and other failures are rethrown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPool;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.enums.Dat;
import com.elbelio.hscs.focus.rip.rest.enums.MonitoringMode;
import com.elbelio.hscs.focus.rip.rest.enums.PoolActionMode;
import com.elbelio.hscs.focus.rip.rest.enums.PoolStatus;
import com.elbelio.hscs.focus.rip.rest.enums.TierOperationStatus;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.model.v1.Tier;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the column mapping and four fixed labels, the class keeps no state between calls, and
 * every public method creates its own parsers and result objects.
 */
public class GetPoolLogic {
	/**
	 * Column mapping derived from CliPool. It is built once in the constructor and handed to every
	 * parser, so all listings fill CliPool through the same getters.
	 */
	private CliFieldMapping.CliJavaMapping<CliPool> defs;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetPoolLogic.class);

	/**
	 * These labels are the return values of checkPoolModeType and checkShrinkingStatus, and
	 * callers compare them ignoring case. They serve only as tags and never reach the CLI.
	 */
	private String DP_POOLMODE = "dpPoolMode";
	private String SNAPSHOT_POOLMODE = "snapshotPoolMode";
	private String N_OR_S = "NorS";
	private String OTHER_STATUS = "otherStatus";

	public GetPoolLogic() {
		super();
		this.defs = CliFieldMapping.createCliJavaMapping(CliPool.class);
	}

	/**
	 * Lists pools of one family. "DP" or "THP_ST" (any case) reads dp_pool rows plus key-opt, tier
	 * and saving data, "HTI" or "FS" reads snap_pool rows plus key-opt data, and null reads every
	 * listing. Any other non-null poolType runs no command and yields an empty list. The query
	 * supplies the storage used for OEM type conversion.
	 */
	public List<Pool> getAllPools(IChannel session, String poolType, RipManagerContext rip, RestQuery query)
			throws RipException {
		// One parser per CLI listing. Each is filled by a single execute call and then only read;
		// parsers of the branches not taken stay empty.
		CliGridResultParser<CliPool> stdout = new CliGridResultParser<CliPool>(this.defs);
		CliNameResultParser<CliPool> stdoutKeyOpt = new CliNameResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutDpPool = new CliGridResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutDpPoolKeyOpt = new CliGridResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutSnapPool = new CliGridResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutKeySaving = new CliGridResultParser<CliPool>(this.defs);

		// Set only when the catch rethrows, so the finally block does not replace that exception
		// with a RestException.
		Boolean isThrowed = false;
		String poolModeType = null;
		String shrinkStatus = null;
		// Only the catch assigns msg and statusCode. A non-null msg makes the finally block throw
		// a RestException carrying that status.
		LogMsg msg = null;
		int statusCode = 0;
		List<Pool> pools = new ArrayList<Pool>();
		// pools gathers every pool that is built; allPools is the filtered list that is returned.
		List<Pool> allPools = new ArrayList<Pool>();

		try {
			if (poolType != null && (poolType.equalsIgnoreCase("DP") || poolType.equalsIgnoreCase("THP_ST"))) {
				// In the DP branch the dp_pool rows seed the list, so only pools reported by that
				// listing can appear in the result.
				session.createRaidCom().get("dp_pool").execute(stdoutDpPool, 0);
				session.createRaidCom().get("dp_pool", "-key", "opt").execute(stdoutDpPoolKeyOpt, 0);
				session.createRaidCom().get("pool", "-key", "opt").execute(stdoutKeyOpt, 0);
				try {
					// The saving listing is optional. A failure whose SSB code is EX_INVARG is
					// swallowed and leaves stdoutKeySaving empty, so the pools get no duplication
					// or data-reduction fields. Any other failure reaches the outer catch.
					session.createRaidCfg().query("pool", "-pkey", "hgrp").execute(stdoutKeySaving, 0);
				} catch (RaidManagerException e) {
					SsbCode ssbCode = e.getSsbCode();
					if (ssbCode == null || !"EX_INVARG".equals(ssbCode.getCode())) {
						throw e;
					}
				}
				// Each dp_pool row gives a Pool with no earlier value, so only the columns present
				// in that row are set at this stage.
				for (CliPool cli : stdoutDpPool.getResources()) {
					Pool pool = createDpthpPool(cli, null, false);
					pool = convertPoolTypeToOem(pool, rip, query);
					if (!DataCheckUtils.checkIsNull(pool)) {
						pools.add(pool);
					}
				}

				// Layers each pool's key-opt row over its dp_pool data: the matching row's
				// non-null columns win and the rest keep the dp_pool values. Every key-opt row is
				// scanned, so when two rows share an id the later one is applied last.
				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					for (CliPool cli : stdoutKeyOpt.getResources()) {
						// Ids are compared as integers, so a CLI id of "005" matches pool id 5.
						if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							pool = createDpthpPool(cli, pool, false);
							pool = convertPoolTypeToOem(pool, rip, query);
						}
					}
					pools.set(i, pool);
				}

				// Collects tiers from the per-tier dp_pool rows. Each matching row yields a fresh
				// Pool that does not copy prevPool's tiers, and its Tier goes into the shared
				// list. The list is attached when a row of another pool follows or when the scan
				// ends, and then restarted. For pool 1 with rows 1, 1, 2, two tiers collect, row 2
				// attaches them and clears the list, and the end of the scan adds nothing.
				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					List<Tier> tier = new ArrayList<Tier>();
					for (CliPool cli : stdoutDpPoolKeyOpt.getResources()) {
						if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							pool = createDpthpTiersPool(cli, pool, tier, false);
							pool = convertPoolTypeToOem(pool, rip, query);
						} else {
							if (tier.size() != 0) {
								pool.setTiers(tier);
							}
							tier = new ArrayList<Tier>();
						}
					}
					if (tier.size() != 0) {
						pool.setTiers(tier);
					}
					// By now the mode has served the earlier merges. It is cleared before the
					// saving step, so returned pools carry no mode.
					pool.setPoolMode(null);
					pools.set(i, pool);
				}

				// Adds duplication and data-reduction fields from the first saving row with a
				// matching id. Rows with a null id are skipped before their id is parsed.
				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					for (CliPool cli : stdoutKeySaving.getResources()) {
						if (cli.getPoolId() != null && pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							pool = createSavingPool(cli, pool);
							break;
						}
					}
					pools.set(i, pool);
				}

			} else if (poolType != null && (poolType.equalsIgnoreCase("HTI") || poolType.equalsIgnoreCase("FS"))) {
				// Snapshot branch: snap_pool rows seed the list and only key-opt data is layered
				// on top; no tier or saving data is read.
				session.createRaidCom().get("snap_pool").execute(stdoutSnapPool, 0);
				session.createRaidCom().get("pool", "-key", "opt").execute(stdoutKeyOpt, 0);

				for (CliPool cli : stdoutSnapPool.getResources()) {
					Pool pool = createSnapShotPool(cli, null);
					if (!DataCheckUtils.checkIsNull(pool)) {
						pools.add(pool);
					}
				}

				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					for (CliPool cli : stdoutKeyOpt.getResources()) {
						if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							// Key-opt rows are merged as snapshot pools, so their high-water-mark
							// column becomes the warning threshold rather than the depletion
							// threshold.
							pool = createPool(cli, pool, true);
							pool = convertPoolTypeToOem(pool, rip, query);
						}
					}
					pool.setPoolMode(null);
					pools.set(i, pool);
				}

			} else if (poolType == null) {
				// With no type given, every listing is read. The key-opt listing decides which
				// pools exist and which mode each one carries into the later merges.
				session.createRaidCom().get("pool").execute(stdout, 0);
				session.createRaidCom().get("pool", "-key", "opt").execute(stdoutKeyOpt, 0);

				session.createRaidCom().get("dp_pool").execute(stdoutDpPool, 0);
				session.createRaidCom().get("dp_pool", "-key", "opt").execute(stdoutDpPoolKeyOpt, 0);
				try {
					session.createRaidCfg().query("pool", "-pkey", "hgrp").execute(stdoutKeySaving, 0);
				} catch (RaidManagerException e) {
					SsbCode ssbCode = e.getSsbCode();
					if (ssbCode == null || !"EX_INVARG".equals(ssbCode.getCode())) {
						throw e;
					}
				}
				// A row becomes a pool only when its mode column is N or S (built for DP) or NT,
				// ST, NF or SF (built as snapshot). Any other value, including "-" or a missing
				// column, drops the row.
				for (CliPool cli : stdoutKeyOpt.getResources()) {
					shrinkStatus = checkShrinkingStatus(cli);
					if (N_OR_S.equalsIgnoreCase(shrinkStatus)) {
						Pool pool = createPool(cli, null, false);
						pool = convertPoolTypeToOem(pool, rip, query);
						if (!DataCheckUtils.checkIsNull(pool)) {
							pools.add(pool);
						}
					} else if (OTHER_STATUS.equalsIgnoreCase(shrinkStatus)) {
						Pool pool = createPool(cli, null, true);
						pool = convertPoolTypeToOem(pool, rip, query);
						if (!DataCheckUtils.checkIsNull(pool)) {
							pools.add(pool);
						}
					}
				}

				// Each later merge reads the mode carried over from the key-opt row to pick DP or
				// snapshot handling. A pool whose mode is in neither set is left unchanged by the
				// row.
				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					for (CliPool cli : stdout.getResources()) {
						if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							poolModeType = checkPoolModeType(pool);
							if (DP_POOLMODE.equalsIgnoreCase(poolModeType)) {
								pool = createPool(cli, pool, false);
								pool = convertPoolTypeToOem(pool, rip, query);
							} else if (SNAPSHOT_POOLMODE.equalsIgnoreCase(poolModeType)) {
								pool = createPool(cli, pool, true);
								pool = convertPoolTypeToOem(pool, rip, query);
							}
						}
					}
					pools.set(i, pool);
				}

				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					// dp_pool rows are layered next. Their DP-specific capacity columns replace
					// the general ones taken from the pool listing.
					for (CliPool cli : stdoutDpPool.getResources()) {
						if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							poolModeType = checkPoolModeType(pool);
							if (DP_POOLMODE.equalsIgnoreCase(poolModeType)) {
								pool = createDpthpPool(cli, pool, false);
								pool = convertPoolTypeToOem(pool, rip, query);
							} else if (SNAPSHOT_POOLMODE.equalsIgnoreCase(poolModeType)) {
								pool = createDpthpPool(cli, pool, true);
								pool = convertPoolTypeToOem(pool, rip, query);
							}
						}
					}
					pools.set(i, pool);
				}

				// Tier collection works as in the DP branch, except that each matching row is
				// merged as DP or snapshot according to the pool's mode.
				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					List<Tier> tier = new ArrayList<Tier>();
					for (CliPool cli : stdoutDpPoolKeyOpt.getResources()) {
						if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							poolModeType = checkPoolModeType(pool);
							if (DP_POOLMODE.equalsIgnoreCase(poolModeType)) {
								pool = createDpthpTiersPool(cli, pool, tier, false);
								pool = convertPoolTypeToOem(pool, rip, query);
							} else if (SNAPSHOT_POOLMODE.equalsIgnoreCase(poolModeType)) {
								pool = createDpthpTiersPool(cli, pool, tier, true);
								pool = convertPoolTypeToOem(pool, rip, query);
							}
						} else {
							if (tier.size() != 0) {
								pool.setTiers(tier);
							}
							tier = new ArrayList<Tier>();
						}
					}
					if (tier.size() != 0) {
						pool.setTiers(tier);
					}
					pool.setPoolMode(null);
					pools.set(i, pool);
				}

				for (int i = 0; i < pools.size(); i++) {
					Pool pool = pools.get(i);
					for (CliPool cli : stdoutKeySaving.getResources()) {
						// The null-id check must come first, because Integer.parseInt rejects null
						// with a NumberFormatException.
						if (cli.getPoolId() != null && pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
							pool = createSavingPool(cli, pool);
							break;
						}
					}
					pools.set(i, pool);
				}

			}

			// The filter runs after OEM conversion, so it compares the converted type; CW and SS
			// match in any case.
			for (Pool pool : pools) {
				if (!"CW".equalsIgnoreCase(pool.getPoolType()) && !"SS".equalsIgnoreCase(pool.getPoolType())) {
					allPools.add(pool);
				}
			}

		} catch (RaidManagerException e) {
			// PoolMsgIdSelector derives a message and an error code from the exception. A
			// RestException is produced only when the SSB pair is incomplete and the SSB code is
			// either absent or EX_INVARG; all other failures are rethrown unchanged.
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();

			if ((e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null)
					&& (ssbCode == null || "EX_INVARG".equals(ssbCode.getCode()))) {
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(poolMsgIdSelector.getErrorCode());
				// Whenever getMsg produced a message, the RestException thrown in finally discards
				// this return. Only a null message lets the list built so far reach the caller.
				return allPools;
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			// A throw in finally replaces both a pending return and a pending exception, which is
			// why isThrowed guards the rethrow path.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		return allPools;
	}

	/**
	 * Builds one pool by id from all four pool listings, adding saving data only when the pool's
	 * type maps to HDP. The id in poolObjectIdModel must be non-null. The later merges depend on
	 * the mode that the key-opt row copies in. isPreparation feeds the status-code lookup on
	 * failure.
	 */
	public Pool getSpecifiedPool(IChannel session, PoolObjectIdModel poolObjectIdModel, RipManagerContext rip,
			RestQuery query, boolean isPreparation) throws RipException {
		final String METHOD_NAME = "getSpecifiedPool";
		logger.beginMethod(METHOD_NAME);
		CliGridResultParser<CliPool> stdout = new CliGridResultParser<CliPool>(this.defs);
		CliNameResultParser<CliPool> stdoutKeyOpt = new CliNameResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutDpPool = new CliGridResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutDpPoolKeyOpt = new CliGridResultParser<CliPool>(this.defs);
		CliGridResultParser<CliPool> stdoutKeySaving = new CliGridResultParser<CliPool>(this.defs);

		Boolean isThrowed = false;
		LogMsg msg = null;
		Integer inputPoolId = poolObjectIdModel.getPoolId();
		int statusCode = 0;
		String poolModeType = null;
		String shrinkStatus = null;
		Pool pool = new Pool();

		try {
			// All four listings are read before any merging, so a failure in any one of them
			// aborts the whole lookup.
			session.createRaidCom().get("pool").execute(stdout, 0);
			session.createRaidCom().get("pool", "-key", "opt").execute(stdoutKeyOpt, 0);
			session.createRaidCom().get("dp_pool").execute(stdoutDpPool, 0);
			session.createRaidCom().get("dp_pool", "-key", "opt").execute(stdoutDpPoolKeyOpt, 0);

			// Only the first key-opt row with the id is used. Its mode picks DP or snapshot
			// construction, and a row with any other mode leaves the starting Pool untouched.
			for (CliPool cli : stdoutKeyOpt.getResources()) {
				if (inputPoolId.intValue() == Integer.parseInt(cli.getPoolId())) {
					shrinkStatus = checkShrinkingStatus(cli);
					if (N_OR_S.equalsIgnoreCase(shrinkStatus)) {
						pool = createPool(cli, null, false);
						pool = convertPoolTypeToOem(pool, rip, query);
					} else if (OTHER_STATUS.equalsIgnoreCase(shrinkStatus)) {
						pool = createPool(cli, null, true);
						pool = convertPoolTypeToOem(pool, rip, query);
					}

					break;
				}
			}

			// Each listing contributes at most one row, the first with the id, and the mode copied
			// in from key-opt decides how that row is merged.
			for (CliPool cli : stdout.getResources()) {
				if (inputPoolId.intValue() == Integer.parseInt(cli.getPoolId())) {
					poolModeType = checkPoolModeType(pool);
					if (DP_POOLMODE.equalsIgnoreCase(poolModeType)) {
						pool = createPool(cli, pool, false);
						pool = convertPoolTypeToOem(pool, rip, query);
					} else if (SNAPSHOT_POOLMODE.equalsIgnoreCase(poolModeType)) {
						pool = createPool(cli, pool, true);
						pool = convertPoolTypeToOem(pool, rip, query);
					}
					break;
				}
			}

			for (CliPool cli : stdoutDpPool.getResources()) {
				if (inputPoolId.intValue() == Integer.parseInt(cli.getPoolId())) {
					poolModeType = checkPoolModeType(pool);
					if (DP_POOLMODE.equalsIgnoreCase(poolModeType)) {
						pool = createDpthpPool(cli, pool, false);
						pool = convertPoolTypeToOem(pool, rip, query);
					} else if (SNAPSHOT_POOLMODE.equalsIgnoreCase(poolModeType)) {
						pool = createDpthpPool(cli, pool, true);
						pool = convertPoolTypeToOem(pool, rip, query);
					}
					break;
				}
			}

			List<Tier> tier = new ArrayList<Tier>();
			// Unlike getAllPools, the reset branch runs only while the pool has no id. Once the id
			// is known, rows of other pools are ignored, every matching row adds its tier, and the
			// whole list is attached after the loop.
			for (CliPool cli : stdoutDpPoolKeyOpt.getResources()) {
				if (pool.getPoolId() != null) {
					if (pool.getPoolId().intValue() == Integer.parseInt(cli.getPoolId())) {
						poolModeType = checkPoolModeType(pool);
						if (DP_POOLMODE.equalsIgnoreCase(poolModeType)) {
							pool = createDpthpTiersPool(cli, pool, tier, false);
							pool = convertPoolTypeToOem(pool, rip, query);
						} else if (SNAPSHOT_POOLMODE.equalsIgnoreCase(poolModeType)) {
							pool = createDpthpTiersPool(cli, pool, tier, true);
							pool = convertPoolTypeToOem(pool, rip, query);
						}
					}
				} else {
					if (tier.size() != 0) {
						pool.setTiers(tier);
					}
					tier = new ArrayList<Tier>();
				}
			}
			if (tier.size() != 0) {
				pool.setTiers(tier);
			}
			// Saving data is fetched only for pools whose type, mapped back from its OEM form,
			// equals HDP in any case. A missing SSB code or EX_INVARG here is ignored, and the
			// pool is returned without saving data.
			if (pool.getPoolType() != null && ConversionUtil.convertOemToHdsForPoolType(pool.getPoolType()).equalsIgnoreCase("HDP")) {
				try {
					session.createRaidCfg().query("pool", "-pkey", "hgrp").execute(stdoutKeySaving, 0);
					for (CliPool cli : stdoutKeySaving.getResources()) {
						if (cli.getPoolId() != null && inputPoolId.intValue() == Integer.parseInt(cli.getPoolId())) {
							pool = createSavingPool(cli, pool);
							break;
						}
					}
				} catch (RaidManagerException e) {
					SsbCode ssbCode = e.getSsbCode();
					if (e.getSsbCode() == null || "EX_INVARG".equals(ssbCode.getCode())) {
					} else {
						throw e;
					}
				}
			}
			pool.setPoolMode(null);
			return pool;

		} catch (RaidManagerException e) {
			// Here every failure with an incomplete SSB pair is reported, whatever its code, and
			// the HTTP status also depends on isPreparation.
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode(), isPreparation);
				// This return is superseded by the RestException from finally whenever a message
				// exists.
				return pool;
			} else {
				isThrowed = true;
				throw e;
			}

		} finally {
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
	}

	/**
	 * Obtains information of all pools(DP/THP/HTI/HDT).
	 *
	 * @param session
	 * @param isPrepration
	 * @param isPost
	 * @return
	 * @throws RipException
	 */
	public List<Pool> getPools(IChannel session, boolean isPrepration, boolean isPost) throws RipException {

		// Reads only the key-opt listing and builds every row as a DP pool, so a high-water mark
		// lands in the depletion threshold. No OEM conversion is applied and the mode is not
		// cleared.
		CliNameResultParser<CliPool> stdoutKeyOpt = new CliNameResultParser<CliPool>(this.defs);

		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		List<Pool> pools = new ArrayList<Pool>();
		// The error code is kept so that finally can decide whether a failure during a POST may be
		// suppressed.
		String errorCode = null;

		try {
			session.createRaidCom().get("pool", "-key", "opt").execute(stdoutKeyOpt, 0);

			for (CliPool cli : stdoutKeyOpt.getResources()) {
				Pool pool = createPool(cli, null, false);
				if (!DataCheckUtils.checkIsNull(pool)) {
					pools.add(pool);
				}
			}

		} catch (RaidManagerException e) {
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode(), isPrepration);
				errorCode = poolMsgIdSelector.getErrorCode();
				return pools;
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			if (!isThrowed && msg != null) {
				// With isPost set, the codes EX_ENOENT, EX_ENODEV, EX_ENOOBJ and EX_REQARG raise
				// no RestException. The catch's return then stands, and the caller gets the pools
				// collected before the failure.
				if (!isPost || (!"EX_ENOENT".equals(errorCode) && !"EX_ENODEV".equals(errorCode)
						&& !"EX_ENOOBJ".equals(errorCode) && !"EX_REQARG".equals(errorCode))) {
					throw new RestException(statusCode, msg);
				}
			}
		}
		return pools;
	}

	/**
	 * Obtains the HDT pool with the given pool ID, including its tiers.
	 * @param session
	 * @param poolId
	 * @return
	 * @throws RipException
	 */

	public Pool getHdtPools(IChannel session, Integer poolId) throws RipException {
		// Uses raidcfg queries rather than raidcom: the first listing gives the pool and the
		// second its tier rows. poolId must be non-null, and each row id is parsed to an int
		// before it is compared.
		CliNameResultParser<CliPool> stdoutKeyOpt = new CliNameResultParser<CliPool>(this.defs);
		CliNameResultParser<CliPool> stdoutDpPoolKeyOpt = new CliNameResultParser<CliPool>(this.defs);
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		// Stays null when no key-opt row has the id. The tier step can then build the pool from
		// the tier row alone, and null is returned when neither listing has the id.
		Pool pool = null;

		try {
			session.createRaidCfg().query("pool", "-pkey", "opt").execute(stdoutKeyOpt, 0);
			session.createRaidCfg().query("poola", "-pkey", "opt").execute(stdoutDpPoolKeyOpt, 0);
			for (CliPool cli : stdoutKeyOpt.getResources()) {
				Integer varHdtPoolId = Integer.parseInt(cli.getPoolId());
				if (poolId.equals(varHdtPoolId)) {
					pool = createPool(cli, null, false);
					break;
				}
			}
			// Only the first matching tier row is applied, and its tier is attached to the pool.
			for (CliPool cli : stdoutDpPoolKeyOpt.getResources()) {
				List<Tier> tier = new ArrayList<Tier>();
				Integer varHdtPoolId = Integer.parseInt(cli.getPoolId());
				if (poolId.equals(varHdtPoolId)) {
					pool = createDpthpTiersPool(cli, pool, tier, false);
					if (tier.size() != 0) {
						pool.setTiers(tier);
					}
					break;
				}
			}

		} catch (RaidManagerException e) {
			// Unlike the other methods, this catch does not return. After a null message, control
			// reaches the final return with whatever pool was built. The status comes from the
			// collection variant of the lookup.
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(poolMsgIdSelector.getErrorCode());
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		return pool;
	}

	/**
	 * Obtains information of all pools(DP/HTI/HDT).
	 */
	public List<Pool> getPoolType(IChannel session) throws RipException {

		// Each key-opt row becomes a Pool holding only its id and mode, via createPoolType. Rows
		// that DataCheckUtils.checkIsNull reports as empty are skipped.
		CliNameResultParser<CliPool> stdout = new CliNameResultParser<CliPool>(this.defs);

		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		List<Pool> pools = new ArrayList<Pool>();

		try {
			session.createRaidCom().get("pool", "-key", "opt").execute(stdout, 0);

			for (CliPool cli : stdout.getResources()) {
				Pool pool = createPoolType(cli);
				if (!DataCheckUtils.checkIsNull(pool)) {
					pools.add(pool);
				}
			}
		} catch (RaidManagerException e) {
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				// This path uses the single-argument status lookup, which takes no preparation
				// flag.
				statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
				return pools;
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		return pools;
	}

	public Pool getDuplicationPool(IChannel session, PoolObjectIdModel poolObjectIdModel, RipManagerContext rip,
			RestQuery query, boolean isPreparation) throws RipException {

		// Reads only the raidcfg saving listing and fills duplication and data-reduction fields
		// from the first row with the given id. With no match, a Pool holding no CLI data is
		// returned. The id must be non-null.
		CliGridResultParser<CliPool> stdoutKeySaving = new CliGridResultParser<CliPool>(this.defs);

		Boolean isThrowed = false;
		LogMsg msg = null;
		Integer inputPoolId = poolObjectIdModel.getPoolId();
		int statusCode = 0;
		Pool pool = new Pool();

		try {
			session.createRaidCfg().query("pool", "-pkey", "hgrp").execute(stdoutKeySaving, 0);
			for (CliPool cli : stdoutKeySaving.getResources()) {
				if (cli.getPoolId() != null && inputPoolId.intValue() == Integer.parseInt(cli.getPoolId())) {
					pool = createSavingPool(cli, pool);
					break;
				}
			}
			// The mode is cleared even though createSavingPool never sets it, so the result
			// carries no mode.
			pool.setPoolMode(null);
			return pool;

		} catch (RaidManagerException e) {
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				// Reversed from getAllPools: an EX_INVARG failure is rethrown as is here, while
				// other failures with an incomplete SSB pair become a RestException.
				if (e.getSsbCode() != null && "EX_INVARG".equals(ssbCode.getCode())) {
					isThrowed = true;
					throw e;
				} else {

					poolMsgIdSelector.errCodeAnalizer();
					msg = poolMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode(), isPreparation);
					return pool;
				}
			} else {
				isThrowed = true;
				throw e;
			}

		} finally {
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
	}

	/**
	 * For GET
	 */

	private static Pool createDpthpTiersPool(CliPool cli, Pool prevPool, List<Tier> tier, boolean isSnapshot) {
		// Builds a new Pool from one per-tier row, taking each non-null column and otherwise the
		// matching field of prevPool; with prevPool null, the missing fields stay unset. It also
		// appends the row's Tier to the caller's list and never copies prevPool's tiers.
		Pool pool = new Pool();

		// basic information
		if (null != cli.getPoolId()) {
			pool.setPoolId(Integer.parseInt(cli.getPoolId()));
		} else {
			if (prevPool != null) {
				pool.setPoolId(prevPool.getPoolId());
			}
		}

		if (null != cli.getPoolStatus()) {
			if (EnumUtil.checkEnumExists(PoolStatus.class, cli.getPoolStatus())) {
				pool.setPoolStatus(PoolStatus.valueOf(cli.getPoolStatus()));
			} else {
				pool.setPoolStatus(PoolStatus.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setPoolStatus(prevPool.getPoolStatus());
			}
		}

		if (null != cli.getUsedCapacityRate()) {
			pool.setUsedCapacityRate(cli.getUsedCapacityRate());
		} else {
			if (prevPool != null) {
				pool.setUsedCapacityRate(prevPool.getUsedCapacityRate());
			}
		}

		if (null != cli.getPoolName()) {
			pool.setPoolName(cli.getPoolName());
		} else {
			if (prevPool != null) {
				pool.setPoolName(prevPool.getPoolName());
			}
		}

		if (null != cli.getAvailableVolumeCapacityForDpPool()) {
			pool.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacityForDpPool());
		} else {
			if (prevPool != null) {
				pool.setAvailableVolumeCapacity(prevPool.getAvailableVolumeCapacity());
			}
		}

		if (null != cli.getTotalPoolCapacityForDpPool()) {
			pool.setTotalPoolCapacity(cli.getTotalPoolCapacityForDpPool());
		} else {
			if (prevPool != null) {
				pool.setTotalPoolCapacity(prevPool.getTotalPoolCapacity());
			}
		}

		if (null != cli.getNumOfLdevs()) {
			pool.setNumOfLdevs(cli.getNumOfLdevs());
		} else {
			if (prevPool != null) {
				pool.setNumOfLdevs(prevPool.getNumOfLdevs());
			}
		}

		if (null != cli.getHeadLdevId()) {
			pool.setFirstLdevId(Integer.parseInt(cli.getHeadLdevId()));
		} else {
			if (prevPool != null) {
				pool.setFirstLdevId(prevPool.getFirstLdevId());
			}
		}

		if (null != cli.getWarningThreshold()) {
			pool.setWarningThreshold(cli.getWarningThreshold());
		} else {
			if (prevPool != null) {
				pool.setWarningThreshold(prevPool.getWarningThreshold());
			}
		}

		// The high-water-mark column means the warning threshold for snapshot pools and the
		// depletion threshold otherwise. For a snapshot pool, a value of 80 here overrides any
		// warning threshold set just above.
		if (null != cli.getHighWaterMark()) {
			if (isSnapshot) {
				pool.setWarningThreshold(cli.getHighWaterMark());
			} else {
				pool.setDepletionThreshold(cli.getHighWaterMark());
			}
		} else {
			if (null != prevPool) {
				if (isSnapshot) {
					pool.setWarningThreshold(prevPool.getWarningThreshold());
				} else {
					pool.setDepletionThreshold(prevPool.getDepletionThreshold());
				}
			}
		}

		// A "-" in this column becomes -1. Any other value must parse as an integer, so "35" gives
		// a rate of 35.
		if (null != cli.getVirtualVolumeCapacity()) {
			if ("-".equals(cli.getVirtualVolumeCapacity())) {
				pool.setVirtualVolumeCapacityRate(-1);
			} else {
				pool.setVirtualVolumeCapacityRate(Integer.valueOf(cli.getVirtualVolumeCapacity()));
			}
		} else {
			if (prevPool != null) {
				pool.setVirtualVolumeCapacityRate(prevPool.getVirtualVolumeCapacityRate());
			}
		}

		// "M/F" yields true and any other value except "-" yields false; "-" or a missing column
		// keeps prevPool's flag.
		if (null != cli.getIsMainframe() && !cli.getIsMainframe().equals("-")) {
			if ("M/F".equals(cli.getIsMainframe())) {
				pool.setIsMainframe(Boolean.TRUE);
			} else {
				pool.setIsMainframe(Boolean.FALSE);
			}
		} else {
			if (prevPool != null) {
				pool.setIsMainframe(prevPool.getIsMainframe());
			}
		}

		// S and ST mean shrinking and N and NT mean not shrinking. Other codes such as NF, SF or
		// "-" keep prevPool's flag.
		if (null != cli.getIsShrinking() && ("S".equals(cli.getIsShrinking()) || "ST".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(true);
		} else if (null != cli.getIsShrinking()
				&& ("N".equals(cli.getIsShrinking()) || "NT".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(false);
		} else {
			if (prevPool != null) {
				pool.setIsShrinking(prevPool.getIsShrinking());
			}
		}

		if (null != cli.getLocatedVolumeCount()) {
			pool.setLocatedVolumeCount(cli.getLocatedVolumeCount());
		} else {
			if (prevPool != null) {
				pool.setLocatedVolumeCount(prevPool.getLocatedVolumeCount());
			}
		}

		if (null != cli.getTotalLocatedCapacity()) {
			pool.setTotalLocatedCapacity(cli.getTotalLocatedCapacity());
		} else {
			if (prevPool != null) {
				pool.setTotalLocatedCapacity(prevPool.getTotalLocatedCapacity());
			}
		}

		// A "-" leaves the field unset without falling back to prevPool, unlike a missing column,
		// which does fall back.
		if (null != cli.getBlockingMode()) {
			if (!cli.getBlockingMode().equals("-")) {
				pool.setBlockingMode(cli.getBlockingMode());
			}
		} else {
			if (prevPool != null) {
				pool.setBlockingMode(prevPool.getBlockingMode());
			}
		}

		// A value whose string form is "-" is skipped, again without falling back to prevPool.
		if (null != cli.getTotalReservedCapacity()) {
			if (!cli.getTotalReservedCapacity().toString().equals("-")) {
				pool.setTotalReservedCapacity(cli.getTotalReservedCapacity());
			}
		} else {
			if (prevPool != null) {
				pool.setTotalReservedCapacity(prevPool.getTotalReservedCapacity());
			}
		}

		if (null != cli.getReservedVolumeCount()) {
			if (!cli.getReservedVolumeCount().toString().equals("-")) {
				pool.setReservedVolumeCount(cli.getReservedVolumeCount());
			}
		} else {
			if (prevPool != null) {
				pool.setReservedVolumeCount(prevPool.getReservedVolumeCount());
			}
		}

		// Codes that are not names in the enum map to Unknown, because the existence check runs
		// before valueOf, which would otherwise throw.
		if (null != cli.getPoolActionMode()) {
			if (EnumUtil.checkEnumExists(PoolActionMode.class, cli.getPoolActionMode())) {
				pool.setPoolActionMode(PoolActionMode.valueOf(cli.getPoolActionMode()));
			} else {
				pool.setPoolActionMode(PoolActionMode.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setPoolActionMode(prevPool.getPoolActionMode());
			}
		}

		if (null != cli.getStatus()) {
			if (EnumUtil.checkEnumExists(TierOperationStatus.class, cli.getStatus())) {
				pool.setTierOperationStatus(TierOperationStatus.valueOf(cli.getStatus()));
			} else {
				pool.setTierOperationStatus(TierOperationStatus.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setTierOperationStatus(prevPool.getTierOperationStatus());
			}
		}

		if (null != cli.getDat()) {
			if (EnumUtil.checkEnumExists(Dat.class, cli.getDat())) {
				pool.setDat(Dat.valueOf(cli.getDat()));
			} else {
				pool.setDat(Dat.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setDat(prevPool.getDat());
			}
		}

		// The raw mode column becomes poolMode. The callers' checkPoolModeType reads it to choose
		// DP or snapshot merging for later rows of the same pool.
		if (cli.getIsShrinking() != null && !cli.getIsShrinking().equals("-")) {
			pool.setPoolMode(cli.getIsShrinking());
		} else {
			if (null != prevPool) {
				pool.setPoolMode(prevPool.getPoolMode());
			}
		}

		// The row's tier columns are added to the caller's list, which is how the tiers of one
		// pool accumulate across rows. createSingleTiers returns null when no tier column was set.
		Tier tiers = createSingleTiers(cli, prevPool);
		if (!DataCheckUtils.checkIsNull(tiers)) {
			tier.add(createSingleTiers(cli, prevPool));
		}

		if (null != cli.getPoolType()) {
			pool.setPoolType(cli.getPoolType());
		} else if (null != prevPool) {
			pool.setPoolType(prevPool.getPoolType());
        }

        // RCM is reported as CM and RPM as PM, ignoring case, and other values pass through
        // unchanged. prevPool's value is used only when it actually has a monitoring mode.
        if(null != cli.getMonitoringMode() && MonitoringMode.RCM.name().equalsIgnoreCase(cli.getMonitoringMode())){
            pool.setMonitoringMode(MonitoringMode.CM.name());
        } else if (null != cli.getMonitoringMode() && MonitoringMode.RPM.name().equalsIgnoreCase(cli.getMonitoringMode())) {
            pool.setMonitoringMode(MonitoringMode.PM.name());
        } else if (null != cli.getMonitoringMode()) {
            pool.setMonitoringMode(cli.getMonitoringMode());
        } else if (null != prevPool && prevPool.getMonitoringMode() != null) {
            pool.setMonitoringMode(prevPool.getMonitoringMode());
        }

		return pool;
	}

	/**
	 * For GET
	 */

	private static Pool createDpthpPool(CliPool cli, Pool prevPool, boolean isSnapshot) {
		// Performs the same merge as createDpthpTiersPool but without tier or monitoring-mode
		// handling. Capacities come from the dp_pool-specific columns, so rows of the general pool
		// listing add none here.
		Pool pool = new Pool();

		// basic information
		if (null != cli.getPoolId()) {
			pool.setPoolId(Integer.parseInt(cli.getPoolId()));
		} else {
			if (prevPool != null) {
				pool.setPoolId(prevPool.getPoolId());
			}
		}

		if (null != cli.getPoolStatus()) {
			if (EnumUtil.checkEnumExists(PoolStatus.class, cli.getPoolStatus())) {
				pool.setPoolStatus(PoolStatus.valueOf(cli.getPoolStatus()));
			} else {
				pool.setPoolStatus(PoolStatus.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setPoolStatus(prevPool.getPoolStatus());
			}
		}

		if (null != cli.getUsedCapacityRate()) {
			pool.setUsedCapacityRate(cli.getUsedCapacityRate());
		} else {
			if (prevPool != null) {
				pool.setUsedCapacityRate(prevPool.getUsedCapacityRate());
			}
		}

		if (null != cli.getPoolName()) {
			pool.setPoolName(cli.getPoolName());
		} else {
			if (prevPool != null) {
				pool.setPoolName(prevPool.getPoolName());
			}
		}

		if (null != cli.getAvailableVolumeCapacityForDpPool()) {
			pool.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacityForDpPool());
		} else {
			if (prevPool != null) {
				pool.setAvailableVolumeCapacity(prevPool.getAvailableVolumeCapacity());
			}
		}

		if (null != cli.getTotalPoolCapacityForDpPool()) {
			pool.setTotalPoolCapacity(cli.getTotalPoolCapacityForDpPool());
		} else {
			if (prevPool != null) {
				pool.setTotalPoolCapacity(prevPool.getTotalPoolCapacity());
			}
		}

		if (null != cli.getNumOfLdevs()) {
			pool.setNumOfLdevs(cli.getNumOfLdevs());
		} else {
			if (prevPool != null) {
				pool.setNumOfLdevs(prevPool.getNumOfLdevs());
			}
		}

		if (null != cli.getHeadLdevId()) {
			pool.setFirstLdevId(Integer.parseInt(cli.getHeadLdevId()));
		} else {
			if (prevPool != null) {
				pool.setFirstLdevId(prevPool.getFirstLdevId());
			}
		}

		if (null != cli.getWarningThreshold()) {
			pool.setWarningThreshold(cli.getWarningThreshold());
		} else {
			if (prevPool != null) {
				pool.setWarningThreshold(prevPool.getWarningThreshold());
			}
		}

		if (null != cli.getHighWaterMark()) {
			if (isSnapshot) {
				pool.setWarningThreshold(cli.getHighWaterMark());
			} else {
				pool.setDepletionThreshold(cli.getHighWaterMark());
			}
		} else {
			if (null != prevPool) {
				if (isSnapshot) {
					pool.setWarningThreshold(prevPool.getWarningThreshold());
				} else {
					pool.setDepletionThreshold(prevPool.getDepletionThreshold());
				}
			}
		}

		if (null != cli.getVirtualVolumeCapacity()) {
			if ("-".equals(cli.getVirtualVolumeCapacity())) {
				pool.setVirtualVolumeCapacityRate(-1);
			} else {
				pool.setVirtualVolumeCapacityRate(Integer.valueOf(cli.getVirtualVolumeCapacity()));
			}
		} else {
			if (prevPool != null) {
				pool.setVirtualVolumeCapacityRate(prevPool.getVirtualVolumeCapacityRate());
			}
		}

		if (null != cli.getIsMainframe() && !cli.getIsMainframe().equals("-")) {
			if ("M/F".equals(cli.getIsMainframe())) {
				pool.setIsMainframe(Boolean.TRUE);
			} else {
				pool.setIsMainframe(Boolean.FALSE);
			}
		} else {
			if (prevPool != null) {
				pool.setIsMainframe(prevPool.getIsMainframe());
			}
		}

		if (null != cli.getIsShrinking() && ("S".equals(cli.getIsShrinking()) || "ST".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(true);
		} else if (null != cli.getIsShrinking()
				&& ("N".equals(cli.getIsShrinking()) || "NT".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(false);
		} else {
			if (prevPool != null) {
				pool.setIsShrinking(prevPool.getIsShrinking());
			}
		}

		if (null != cli.getLocatedVolumeCount()) {
			pool.setLocatedVolumeCount(cli.getLocatedVolumeCount());
		} else {
			if (prevPool != null) {
				pool.setLocatedVolumeCount(prevPool.getLocatedVolumeCount());
			}
		}

		if (null != cli.getTotalLocatedCapacity()) {
			pool.setTotalLocatedCapacity(cli.getTotalLocatedCapacity());
		} else {
			if (prevPool != null) {
				pool.setTotalLocatedCapacity(prevPool.getTotalLocatedCapacity());
			}
		}

		if (null != cli.getBlockingMode()) {
			if (!cli.getBlockingMode().equals("-")) {
				pool.setBlockingMode(cli.getBlockingMode());
			}
		} else {
			if (prevPool != null) {
				pool.setBlockingMode(prevPool.getBlockingMode());
			}
		}

		if (null != cli.getTotalReservedCapacity()) {
			if (!cli.getTotalReservedCapacity().toString().equals("-")) {
				pool.setTotalReservedCapacity(cli.getTotalReservedCapacity());
			}
		} else {
			if (prevPool != null) {
				pool.setTotalReservedCapacity(prevPool.getTotalReservedCapacity());
			}
		}

		if (null != cli.getReservedVolumeCount()) {
			if (!cli.getReservedVolumeCount().toString().equals("-")) {
				pool.setReservedVolumeCount(cli.getReservedVolumeCount());
			}
		} else {
			if (prevPool != null) {
				pool.setReservedVolumeCount(prevPool.getReservedVolumeCount());
			}
		}

		if (null != cli.getPoolActionMode()) {
			if (EnumUtil.checkEnumExists(PoolActionMode.class, cli.getPoolActionMode())) {
				pool.setPoolActionMode(PoolActionMode.valueOf(cli.getPoolActionMode()));
			} else {
				pool.setPoolActionMode(PoolActionMode.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setPoolActionMode(prevPool.getPoolActionMode());
			}
		}

		if (null != cli.getStatus()) {
			if (EnumUtil.checkEnumExists(TierOperationStatus.class, cli.getStatus())) {
				pool.setTierOperationStatus(TierOperationStatus.valueOf(cli.getStatus()));
			} else {
				pool.setTierOperationStatus(TierOperationStatus.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setTierOperationStatus(prevPool.getTierOperationStatus());
			}
		}

		if (null != cli.getDat()) {
			if (EnumUtil.checkEnumExists(Dat.class, cli.getDat())) {
				pool.setDat(Dat.valueOf(cli.getDat()));
			} else {
				pool.setDat(Dat.Unknown);
			}
		} else {
			if (prevPool != null) {
				pool.setDat(prevPool.getDat());
			}
		}

		// This mode survives later merges whenever a row's mode column is missing or "-", because
		// it is then copied from prevPool.
		if (cli.getIsShrinking() != null && !cli.getIsShrinking().equals("-")) {
			pool.setPoolMode(cli.getIsShrinking());
		} else {
			if (null != prevPool) {
				pool.setPoolMode(prevPool.getPoolMode());
			}
		}

		if (null != cli.getPoolType()) {
			pool.setPoolType(cli.getPoolType());
		} else if (null != prevPool) {
			pool.setPoolType(prevPool.getPoolType());
		}

		return pool;
	}

	/**
	 * Pool Type filter
	 */
	private static Pool createPoolType(CliPool cli) {
		// Keeps only the id and, unless the column is "-", the raw mode. A row with neither yields
		// a Pool with nothing set, which the caller's empty check can drop.
		Pool pool = new Pool();
		if (null != cli.getPoolId()) {
			pool.setPoolId(Integer.parseInt(cli.getPoolId()));
		}

		if (null != cli.getIsShrinking() && !cli.getIsShrinking().equals("-")) {
			pool.setPoolMode(cli.getIsShrinking());
		}
		return pool;
	}

	/**
	 * For GET
	 */

	private static Pool createSnapShotPool(CliPool cli, Pool prevPool) {
		// Builds a snapshot pool from the general capacity columns and the snapshot count. The
		// high-water mark maps straight to the warning threshold; the separate warning-threshold
		// column and the located, reserved, blocking, action, tier and type columns are not read.
		Pool pool = new Pool();
		if (null != cli.getPoolId()) {
			pool.setPoolId(Integer.parseInt(cli.getPoolId()));
		} else if (null != prevPool) {
			pool.setPoolId(prevPool.getPoolId());
		}

		if (null != cli.getPoolStatus()) {
			if (EnumUtil.checkEnumExists(PoolStatus.class, cli.getPoolStatus())) {
				pool.setPoolStatus(PoolStatus.valueOf(cli.getPoolStatus()));
			} else {
				pool.setPoolStatus(PoolStatus.Unknown);
			}
		} else if (null != prevPool) {
			pool.setPoolStatus(prevPool.getPoolStatus());
		}

		if (null != cli.getUsedCapacityRate()) {
			pool.setUsedCapacityRate(cli.getUsedCapacityRate());
		} else if (null != prevPool) {
			pool.setUsedCapacityRate(prevPool.getUsedCapacityRate());
		}

		if (null != cli.getSnapshotCount()) {
			pool.setSnapshotCount(cli.getSnapshotCount());
		} else if (null != prevPool) {
			pool.setSnapshotCount(prevPool.getSnapshotCount());
		}

		if (null != cli.getPoolName()) {
			pool.setPoolName(cli.getPoolName());
		} else if (null != prevPool) {
			pool.setPoolName(prevPool.getPoolName());
		}

		if (null != cli.getAvailableVolumeCapacity()) {
			pool.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacity());
		} else if (null != prevPool) {
			pool.setAvailableVolumeCapacity(prevPool.getAvailableVolumeCapacity());
		}

		if (null != cli.getTotalPoolCapacity()) {
			pool.setTotalPoolCapacity(cli.getTotalPoolCapacity());
		} else if (null != prevPool) {
			pool.setTotalPoolCapacity(prevPool.getTotalPoolCapacity());
		}

		if (null != cli.getNumOfLdevs()) {
			pool.setNumOfLdevs(cli.getNumOfLdevs());
		} else if (null != prevPool) {
			pool.setNumOfLdevs(prevPool.getNumOfLdevs());
		}

		if (null != cli.getHeadLdevId()) {
			pool.setFirstLdevId(Integer.parseInt(cli.getHeadLdevId()));
		} else if (null != prevPool) {
			pool.setFirstLdevId(prevPool.getFirstLdevId());
		}

		if (null != cli.getHighWaterMark()) {
			pool.setWarningThreshold(cli.getHighWaterMark());
		} else if (null != prevPool) {
			pool.setWarningThreshold(prevPool.getWarningThreshold());
		}

		if (null != cli.getVirtualVolumeCapacity()) {
			if ("-".equals(cli.getVirtualVolumeCapacity())) {
				pool.setVirtualVolumeCapacityRate(-1);
			} else {
				pool.setVirtualVolumeCapacityRate(Integer.valueOf(cli.getVirtualVolumeCapacity()));
			}
		} else if (null != prevPool) {
			pool.setVirtualVolumeCapacityRate(prevPool.getVirtualVolumeCapacityRate());
		}

		if (null != cli.getIsMainframe() && !cli.getIsMainframe().equals("-")) {
			if ("M/F".equals(cli.getIsMainframe())) {
				pool.setIsMainframe(Boolean.TRUE);
			} else {
				pool.setIsMainframe(Boolean.FALSE);
			}
		} else {
			if (prevPool != null) {
				pool.setIsMainframe(prevPool.getIsMainframe());
			}
		}

		if (null != cli.getIsShrinking() && ("S".equals(cli.getIsShrinking()) || "ST".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(true);
		} else if (null != cli.getIsShrinking()
				&& ("N".equals(cli.getIsShrinking()) || "NT".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(false);
		} else if (null != prevPool) {
			pool.setIsShrinking(prevPool.getIsShrinking());
		}

		if (null != cli.getIsShrinking() && !cli.getIsShrinking().equals("-")) {
			pool.setPoolMode(cli.getIsShrinking());
		} else {
			if (null != prevPool) {
				pool.setPoolMode(prevPool.getPoolMode());
			}
		}

		return pool;
	}

	/**
	 * For GET
	 */

	private static Pool createPool(CliPool cli, Pool prevPool, boolean isSnapshot) {
		// The general merge used for key-opt and pool rows. It works like createDpthpPool but uses
		// the general capacity columns and also the snapshot count.
		Pool pool = new Pool();
		if (null != cli.getPoolId()) {
			pool.setPoolId(Integer.parseInt(cli.getPoolId()));
		} else if (null != prevPool) {
			pool.setPoolId(prevPool.getPoolId());
		}
		if (null != cli.getPoolStatus()) {
			if (EnumUtil.checkEnumExists(PoolStatus.class, cli.getPoolStatus())) {
				pool.setPoolStatus(PoolStatus.valueOf(cli.getPoolStatus()));
			} else {
				pool.setPoolStatus(PoolStatus.Unknown);
			}
		} else if (null != prevPool) {
			pool.setPoolStatus(prevPool.getPoolStatus());
		}

		if (null != cli.getUsedCapacityRate()) {
			pool.setUsedCapacityRate(cli.getUsedCapacityRate());
		} else if (null != prevPool) {
			pool.setUsedCapacityRate(prevPool.getUsedCapacityRate());
		}

		if (null != cli.getSnapshotCount()) {
			pool.setSnapshotCount(cli.getSnapshotCount());
		} else if (null != prevPool) {
			pool.setSnapshotCount(prevPool.getSnapshotCount());
		}

		if (null != cli.getPoolName()) {
			pool.setPoolName(cli.getPoolName());
		} else if (null != prevPool) {
			pool.setPoolName(prevPool.getPoolName());
		}

		if (null != cli.getAvailableVolumeCapacity()) {
			pool.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacity());
		} else if (null != prevPool) {
			pool.setAvailableVolumeCapacity(prevPool.getAvailableVolumeCapacity());
		}

		if (null != cli.getTotalPoolCapacity()) {
			pool.setTotalPoolCapacity(cli.getTotalPoolCapacity());
		} else if (null != prevPool) {
			pool.setTotalPoolCapacity(prevPool.getTotalPoolCapacity());
		}

		if (null != cli.getNumOfLdevs()) {
			pool.setNumOfLdevs(cli.getNumOfLdevs());
		} else if (null != prevPool) {
			pool.setNumOfLdevs(prevPool.getNumOfLdevs());
		}

		if (null != cli.getHeadLdevId()) {
			pool.setFirstLdevId(Integer.parseInt(cli.getHeadLdevId()));
		} else if (null != prevPool) {
			pool.setFirstLdevId(prevPool.getFirstLdevId());
		}

		if (null != cli.getWarningThreshold()) {
			pool.setWarningThreshold(cli.getWarningThreshold());
		} else if (null != prevPool) {
			pool.setWarningThreshold(prevPool.getWarningThreshold());
		}

		// isSnapshot decides only where this one column goes; all other fields are handled the
		// same for both kinds of pool.
		if (null != cli.getHighWaterMark()) {
			if (isSnapshot) {
				pool.setWarningThreshold(cli.getHighWaterMark());
			} else {
				pool.setDepletionThreshold(cli.getHighWaterMark());
			}
		} else {
			if (null != prevPool) {
				if (isSnapshot) {
					pool.setWarningThreshold(prevPool.getWarningThreshold());
				} else {
					pool.setDepletionThreshold(prevPool.getDepletionThreshold());
				}
			}
		}

		if (null != cli.getVirtualVolumeCapacity()) {
			if ("-".equals(cli.getVirtualVolumeCapacity())) {
				pool.setVirtualVolumeCapacityRate(-1);
			} else {
				pool.setVirtualVolumeCapacityRate(Integer.valueOf(cli.getVirtualVolumeCapacity()));
			}
		} else if (null != prevPool) {
			pool.setVirtualVolumeCapacityRate(prevPool.getVirtualVolumeCapacityRate());
		}

		// As in the other builders, "-" counts as absent and falls back to prevPool rather than
		// meaning false.
		if (cli.getIsMainframe() != null && !cli.getIsMainframe().equals("-")) {
			if ("M/F".equals(cli.getIsMainframe())) {
				pool.setIsMainframe(Boolean.TRUE);
			} else {
				pool.setIsMainframe(Boolean.FALSE);
			}
		} else {
			if (prevPool != null) {
				pool.setIsMainframe(prevPool.getIsMainframe());
			}
		}

		if (null != cli.getIsShrinking() && ("S".equals(cli.getIsShrinking()) || "ST".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(true);
		} else if (null != cli.getIsShrinking()
				&& ("N".equals(cli.getIsShrinking()) || "NT".equals(cli.getIsShrinking()))) {
			pool.setIsShrinking(false);
		} else if (null != prevPool) {
			pool.setIsShrinking(prevPool.getIsShrinking());
		}

		if (null != cli.getLocatedVolumeCount()) {
			pool.setLocatedVolumeCount(cli.getLocatedVolumeCount());
		} else if (null != prevPool) {
			pool.setLocatedVolumeCount(prevPool.getLocatedVolumeCount());
		}

		if (null != cli.getTotalLocatedCapacity()) {
			pool.setTotalLocatedCapacity(cli.getTotalLocatedCapacity());
		} else if (null != prevPool) {
			pool.setTotalLocatedCapacity(prevPool.getTotalLocatedCapacity());
		}

		if (null != cli.getBlockingMode()) {
			if (!cli.getBlockingMode().equals("-")) {
				pool.setBlockingMode(cli.getBlockingMode());
			}
		} else if (null != prevPool) {
			pool.setBlockingMode(prevPool.getBlockingMode());
		}

		if (null != cli.getTotalReservedCapacity()) {
			if (!cli.getTotalReservedCapacity().toString().equals("-")) {
				pool.setTotalReservedCapacity(cli.getTotalReservedCapacity());
			}
		} else if (null != prevPool) {
			pool.setTotalReservedCapacity(prevPool.getTotalReservedCapacity());
		}

		if (null != cli.getReservedVolumeCount()) {
			if (!cli.getReservedVolumeCount().toString().equals("-")) {
				pool.setReservedVolumeCount(cli.getReservedVolumeCount());
			}
		} else if (null != prevPool) {
			pool.setReservedVolumeCount(prevPool.getReservedVolumeCount());
		}

		if (null != cli.getPoolActionMode()) {
			if (EnumUtil.checkEnumExists(PoolActionMode.class, cli.getPoolActionMode())) {
				pool.setPoolActionMode(PoolActionMode.valueOf(cli.getPoolActionMode()));
			} else {
				pool.setPoolActionMode(PoolActionMode.Unknown);
			}  } else if (null != prevPool) {
			pool.setPoolActionMode(prevPool.getPoolActionMode());
        }

        if (null != cli.getStatus()) {
            if (EnumUtil.checkEnumExists(TierOperationStatus.class, cli.getStatus())) {
                pool.setTierOperationStatus(TierOperationStatus.valueOf(cli.getStatus()));
            } else {
                pool.setTierOperationStatus(TierOperationStatus.Unknown);
            }
        } else if (null != prevPool) {
            pool.setTierOperationStatus(prevPool.getTierOperationStatus());
        }

        if (null != cli.getDat()) {
            if (EnumUtil.checkEnumExists(Dat.class, cli.getDat())) {
                pool.setDat(Dat.valueOf(cli.getDat()));
            } else {
                pool.setDat(Dat.Unknown);
            }
        } else if (null != prevPool) {
            pool.setDat(prevPool.getDat());
        }

		if (cli.getIsShrinking() != null && !cli.getIsShrinking().equals("-")) {
			pool.setPoolMode(cli.getIsShrinking());
		} else {
			if (null != prevPool) {
				pool.setPoolMode(prevPool.getPoolMode());
			}
		}

		if (null != cli.getPoolType()) {
			pool.setPoolType(cli.getPoolType());
		} else if (null != prevPool) {
			pool.setPoolType(prevPool.getPoolType());
		}

		return pool;
	}

	/**
	 * Fills duplication and data-reduction fields on the given pool and returns that same object,
	 * unlike the builders above, which create a new Pool. Fields whose columns are missing keep
	 * the pool's existing values.
	 */
	private static Pool createSavingPool(CliPool cli, Pool pool) {
		// duplication info
		if ((null != cli.getHeadLdevId()) && !cli.getHeadLdevId().equals("") && !cli.getHeadLdevId().equals("-")) {
			// The head-LDEV column holds space-separated ids, so "256 257" gives [256, 257]. Every
			// part must parse as an integer.
			String[] sDuplicationLdevIds = cli.getHeadLdevId().split(" ");
			Integer[] duplicationLdevIds = new Integer[sDuplicationLdevIds.length];
			for (int i = 0; i < sDuplicationLdevIds.length; i++) {
				duplicationLdevIds[i] = Integer.parseInt(sDuplicationLdevIds[i]);
			}
			pool.setDuplicationLdevIds(duplicationLdevIds);
		}
		// In the saving listing this column is reported as the duplication number, not as an LDEV
		// count.
		if (null != cli.getNumOfLdevs()) {
			pool.setDuplicationNumber(cli.getNumOfLdevs());
		}
		if (null != cli.getDataReductionAccelerateCompCapacity()) {
			pool.setDataReductionAccelerateCompCapacity(cli.getDataReductionAccelerateCompCapacity());
		}
		if (null != cli.getDataReductionCapacity()) {
			pool.setDataReductionCapacity(cli.getDataReductionCapacity());
		}
		if (null != cli.getDataReductionBeforeCapacity()) {
			pool.setDataReductionBeforeCapacity(cli.getDataReductionBeforeCapacity());
		}
		// Rate columns reading "-" are skipped; any other value is parsed as an integer percentage
		// field.
		if (null != cli.getDataReductionAccelerateCompRate() && !cli.getDataReductionAccelerateCompRate().equals("-")) {
			pool.setDataReductionAccelerateCompRate(Integer.parseInt(cli.getDataReductionAccelerateCompRate()));
		}
		if (null != cli.getDuplicationRate() && !cli.getDuplicationRate().equals("-")) {
			pool.setDuplicationRate(Integer.parseInt(cli.getDuplicationRate()));
		}
		if (null != cli.getCompressionRate() && !cli.getCompressionRate().equals("-")) {
			pool.setCompressionRate(Integer.parseInt(cli.getCompressionRate()));
		}
		if (null != cli.getDataReductionRate() && !cli.getDataReductionRate().equals("-")) {
			pool.setDataReductionRate(Integer.parseInt(cli.getDataReductionRate()));
		}

		return pool;
	}

	/**
	 * Copies only the non-null tier columns and treats "-" as absent for the two range columns;
	 * prevPool is not read.
	 */
	private static Tier createSingleTiers(CliPool cli, Pool prevPool) {
		Tier tiers = new Tier();

		if (null != cli.getTierNumer()) {
			tiers.setTierNumber(cli.getTierNumer());
		}
		if (null != cli.getTierLevelRange() && !cli.getTierLevelRange().equals("-")) {
			tiers.setTierLevelRange(cli.getTierLevelRange());
		}
		if (null != cli.getTierDeltaRange() && !cli.getTierDeltaRange().equals("-")) {
			tiers.setTierDeltaRange(cli.getTierDeltaRange());
		}
		if (null != cli.getTierUsedCapacity()) {
			tiers.setTierUsedCapacity(cli.getTierUsedCapacity());
		}
		if (null != cli.getTierTotalCapacity()) {
			tiers.setTierTotalCapacity(cli.getTierTotalCapacity());
		}
		if (null != cli.getTablespaceRate()) {
			tiers.setTablespaceRate(cli.getTablespaceRate());
		}
		if (null != cli.getPerfomanceRate()) {
			tiers.setPerformanceRate(cli.getPerfomanceRate());
		}
		if (null != cli.getProgressOfReplace()) {
			tiers.setProgressOfReplacing(cli.getProgressOfReplace());
		}
		if (null != cli.getBufferRate()) {
			tiers.setBufferRate(cli.getBufferRate());
		}

		// Returning null rather than an empty Tier keeps rows without tier data from adding
		// entries to the caller's list.
		if (DataCheckUtils.checkIsNull(tiers)) {
			return null;
		}
		return tiers;
	}

	/**
	 * Rewrites the pool type to its OEM form only when the pool has a type and ConversionUtil
	 * reports the query's storage as OEM, so query must be non-null whenever a type is present.
	 * The same object is returned.
	 */
	private static Pool convertPoolTypeToOem(Pool inputPool, RipManagerContext rip, RestQuery query)
			throws RipException {
		if (inputPool != null && (inputPool.getPoolType() != null)) {
			if (ConversionUtil.isOemVersionStorage(rip, query.getStorage())) {
				inputPool.setPoolType(ConversionUtil.setPoolTypeForOem(inputPool.getPoolType()));
			}
		}
		return inputPool;
	}

	/**
	 * Classifies the pool's current mode: N or S select DP merging, NT, ST, NF or SF select
	 * snapshot merging, and anything else, including null, returns null so that callers skip the
	 * row.
	 */
	private String checkPoolModeType(Pool pool) {
		if ("N".equals(pool.getPoolMode()) || "S".equals(pool.getPoolMode())) {
			return DP_POOLMODE;
		} else if ("NT".equals(pool.getPoolMode()) || "ST".equals(pool.getPoolMode()) || "NF".equals(pool.getPoolMode())
				|| "SF".equals(pool.getPoolMode())) {
			return SNAPSHOT_POOLMODE;
		} else {
			return null;
		}
	}

	/**
	 * Applies the same classification to a raw CLI row. Callers use it to decide whether a key-opt
	 * row becomes a pool at all and whether it is built as a snapshot pool.
	 */
	private String checkShrinkingStatus(CliPool cli) {
		if ("N".equals(cli.getIsShrinking()) || "S".equals(cli.getIsShrinking())) {
			return N_OR_S;
		} else if ("NT".equals(cli.getIsShrinking()) || "ST".equals(cli.getIsShrinking())
				|| "NF".equals(cli.getIsShrinking()) || "SF".equals(cli.getIsShrinking())) {
			return OTHER_STATUS;
		} else {
			return null;
		}
	}
}
