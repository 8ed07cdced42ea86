/*
 * Reads journal information from the storage system's command-line tool and maps each result row
 * to REST Journal models. Every public read method runs a raidcfg query through one shared
 * CliGridResultParser mapping, then hands each parsed CliJournal row to one of the static
 * create*Journal builders. A RaidManagerException that carries both SSB codes is rethrown
 * unchanged. Any other failure is turned into a message and an HTTP status, and a RestException is
 * raised from the finally block. The filter fields must be set before getJournalsBasicInfo is
 * called, because filterResource reads them.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliJournal;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.enums.JournalStatus;
import com.elbelio.hscs.focus.rip.rest.enums.PreparationCmdErrorCodes;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.model.v1.MirrorUnit;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.DataConvertUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetJournalLogic {

	/**
	 * CLI Resultを Java変数 にマッピングする定義を作成します
	 */
	private CliFieldMapping.CliJavaMapping<CliJournal> defs =
			CliFieldMapping.createCliJavaMapping(CliJournal.class);

	/**
	 * Journal id that filterResource keeps when filterEnabled is true; a null value matches no
	 * row, so the filtered result is empty.
	 */
	private Integer filterParameter;
	/**
	 * Defaults to false, in which case filterResource returns one Journal for every row.
	 */
	private boolean filterEnabled;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateJournalJob.class);

	public Integer getFilterParameter() {
		return filterParameter;
	}

	public void setFilterParameter(Integer filterParameter) {
		this.filterParameter = filterParameter;
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	/**
	 * Builds one basic Journal per row, or only per row whose journal id equals filterParameter
	 * when filtering is on. For example, with filtering on and filterParameter 3, rows with ids 1,
	 * 3 and null yield a single Journal; rows with a null id are always skipped while filtering.
	 */
	public List<Journal> filterResource(List<CliJournal> clijournals,
			List<Journal> journals) {
		List<Journal> filteredJournals = new ArrayList<Journal>();
		List<Journal> notFilteredJournals = new ArrayList<Journal>();
		for (CliJournal cli : clijournals) {
			if (filterEnabled) {
				if (cli.getJournalId() != null) {
					if (cli.getJournalId().equals(filterParameter)) {
						filteredJournals.add(createBasicJournal(cli));
					}
				}
			} else {
				notFilteredJournals.add(createBasicJournal(cli));
			}
		}
		if (filterEnabled) {
			return filteredJournals;
		} else {
			return notFilteredJournals;
		}
	}

	/**
	 * Queries "jnl" and returns the filtered basic journals. For a POST request (isPost), the
	 * error codes EX_ENOENT, EX_ENODEV, EX_ENOOBJ and EX_REQARG are tolerated: no exception is
	 * raised and the empty list is returned.
	 */
	public List<Journal> getJournalsBasicInfo(IChannel session, boolean isPrepration, boolean isPost) throws RipException {

		CliGridResultParser<CliJournal> stdout =
				new CliGridResultParser<CliJournal>(defs);

		final String METHOD_NAME = "getJournalsBasicInfo";
		logger.beginMethod(METHOD_NAME);
		LogMsg msg = null;
		Boolean isThrowed = false;
		int statusCode = 0;
		String errorCode = null;
		List<Journal> journals = new ArrayList<Journal>();
		try {
			session.createRaidCfg().query("jnl").execute(stdout,0);
			journals = filterResource(stdout.getResources(),journals);
		} catch (RaidManagerException e) {
			JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error carrying both SSB codes goes back to the caller as is; isThrowed stops the
			// finally block from replacing it with a RestException.
			if(e.getSsbCode() != null && ssbCode.getSsb1()!= null && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw e;
			}
			journalMsgIdSelector.errCodeAnalizer();
			msg = journalMsgIdSelector.getMsg();
			// isPrepration is passed through so StatusCodeAnalyser can choose a status for the
			// preparation context.
			statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode(),isPrepration);
			errorCode = journalMsgIdSelector.getErrorCode();
		}finally {
			// When the selector yields no message or no error code, the failure is dropped and the
			// list built so far, here empty, is returned.
			if (!isThrowed && msg != null) {
				if(errorCode != null){
					// Throws unless this is a POST and the code is one of the four tolerated ones.
					if(!isPost || !(PreparationCmdErrorCodes.EX_ENOENT.name().equals(errorCode)
							|| PreparationCmdErrorCodes.EX_ENODEV.name().equals(errorCode)
							|| PreparationCmdErrorCodes.EX_ENOOBJ.name().equals(errorCode)
							|| PreparationCmdErrorCodes.EX_REQARG.name().equals(errorCode))){
						throw new RestException(statusCode, msg);
					}
				}
			}
			logger.endMethod(METHOD_NAME);
		}
		return journals;
	}

	/**
	 * journalInfo chooses the query and builder, compared case-insensitively: "basic" queries
	 * "jnl", "timer" queries "jnlt", and "detail" queries "jnl -pkey opt". Any other value runs no
	 * command and returns an empty list. Every error that is not rethrown is reported with the
	 * collection variant of the status code.
	 */
	public List<Journal> getJournals(IChannel session, String journalInfo) throws RipException {
		final String METHOD_NAME = "getJournals";
		logger.beginMethod(METHOD_NAME);
		CliGridResultParser<CliJournal> stdout =
				new CliGridResultParser<CliJournal>(defs);
		LogMsg msg = null;
		Boolean isThrowed = false;
		int statusCode = 0;
		List<Journal> journals = new ArrayList<Journal>();

		Journal journal = null;
		try {
			if("basic".equalsIgnoreCase(journalInfo)){
				session.createRaidCfg().query("jnl").execute(stdout,0);
				for(CliJournal cliJournal: stdout.getResources()){
					Journal ret = createBasicJournal(cliJournal);
					if(!DataCheckUtils.checkIsNull(ret)){
						journals.add(ret);
					}
				}
			}else if("timer".equalsIgnoreCase(journalInfo)){
				session.createRaidCfg().query("jnlt").execute(stdout,0);
				for(CliJournal cliJournal: stdout.getResources()){
					Journal ret = createTimerJournal(cliJournal);
					if(!DataCheckUtils.checkIsNull(ret)){
						journals.add(ret);
					}
				}
			}else if("detail".equalsIgnoreCase(journalInfo)){
				// The detail rows return one line per journal and mirror unit, which the loop
				// below folds into one Journal per run of equal journal ids.
				session.createRaidCfg().query("jnl","-pkey","opt").execute(stdout,0);

				// rows of the same journal are grouped; each row contributes one mirror unit
				List<MirrorUnit> mirrorUnitList = new ArrayList<MirrorUnit>();
				Integer preJournalId = null;
				for(CliJournal cliJournal: stdout.getResources()){
					// A new run starts when the journal id changes. The previous journal is stored
					// only if it gathered at least one mirror unit.
					if((preJournalId == null) || !(cliJournal.getJournalId().equals(preJournalId))){
						if(mirrorUnitList.size() != 0){
							journal.setMirrorUnits(mirrorUnitList);
							journals.add(journal);
						}
						mirrorUnitList = new ArrayList<MirrorUnit>();

					}

					// A fresh Journal is built from each row, so the journal stored for a run
					// takes its fields from the last row of that run. For example, ids 1, 1, 2
					// give journal 1 with two mirror units, built from the second row, and journal
					// 2 with one.
					journal = createDetailJournal(cliJournal,mirrorUnitList);
					preJournalId = cliJournal.getJournalId();
				}

				// Flushes the final run, which the loop never closes because no later row changes
				// the id.
				if(mirrorUnitList.size() != 0){
					journal.setMirrorUnits(mirrorUnitList);
					journals.add(journal);
				}

			}

		}catch (RaidManagerException e) {

			JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if(e.getSsbCode() != null && ssbCode.getSsb1()!= null && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw e;
			}
			journalMsgIdSelector.errCodeAnalizer();
			msg = journalMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(journalMsgIdSelector.getErrorCode());

		} finally {
			if (!isThrowed && msg != null) {
				throw  new RestException(statusCode,msg);
			}
			logger.endMethod(METHOD_NAME);
		}
		return journals;
	}

	/**
	 * Returns the basic view of the first "jnl" row whose id equals the model's journal id. When
	 * no row matches, an empty new Journal is returned, not null.
	 */
	public Journal getSingleJournal(IChannel session, JournalObjectIdModel journalModel, boolean isPreparation) throws RipException {

		final String METHOD_NAME = "getSingleJournal";
		logger.beginMethod(METHOD_NAME);
		CliGridResultParser<CliJournal> stdout =
				new CliGridResultParser<CliJournal>(defs);
		LogMsg msg = null;
		Boolean isThrowed = false;
		int statusCode = 0;
		Integer journalId = journalModel.getJournalId();
		Journal journal = new Journal();
		try {
			session.createRaidCfg().query("jnl").execute(stdout,0);
			for(CliJournal cli: stdout.getResources()){
				if(journalId.equals(cli.getJournalId())){
					journal = createBasicJournal(cli);
					break;
				}
			}

		}catch (RaidManagerException e) {
			JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if(e.getSsbCode() != null && ssbCode.getSsb1()!= null && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw e;
			}
			journalMsgIdSelector.errCodeAnalizer();
			msg = journalMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode(),isPreparation);
		}finally {
			if (!isThrowed && msg != null) {
				throw  new RestException(statusCode,msg);
			}
			logger.endMethod(METHOD_NAME);
		}
		return journal;
	}

	/**
	 * Copies only the non-null CLI fields, leaving the rest of the Journal at its defaults. A
	 * status string that names no JournalStatus constant becomes Unknown rather than failing in
	 * valueOf.
	 */
	private static Journal createBasicJournal(CliJournal cli) {
		Journal journal = new Journal();
		if(null != cli.getJournalId()){
			journal.setJournalId(cli.getJournalId());
		}
		if(null != cli.getMuNumber()){
			journal.setMuNumber(cli.getMuNumber());
		}
		if(null != cli.getConsistencyGroupId()){
			journal.setConsistencyGroupId(cli.getConsistencyGroupId());
		}
		if(null != cli.getJournalStatus()){
			if(EnumUtil.checkEnumExists(JournalStatus.class,cli.getJournalStatus())){
				journal.setJournalStatus(JournalStatus.valueOf(cli.getJournalStatus()));
			}else{
				journal.setJournalStatus(JournalStatus.Unknown);
			}
		}
		if(null != cli.getNumOfActivePaths()){
			journal.setNumOfActivePaths(cli.getNumOfActivePaths());
		}
		if(null != cli.getUsageRate()){
			journal.setUsageRate(cli.getUsageRate());
		}
		// The CLI prints "-" for no Q-marker; that value is left unset.
		if(null != cli.getqMarker() && !cli.getqMarker().equals("-")){
			journal.setqMarker(cli.getqMarker());
		}
		if(null != cli.getqCount()){
			journal.setqCount(cli.getqCount());
		}
		if(null != cli.getBlockCapacity()){
			journal.setBlockCapacity(cli.getBlockCapacity());
			// The block count is also shown as a byte string with a unit. When the conversion
			// returns null, the text "Unknown" is stored instead.
			String byteFormatCapacity = DataConvertUtil.convertBlocktoByteWithUnit(cli.getBlockCapacity());
			if(byteFormatCapacity != null){
				journal.setByteFormatCapacity(byteFormatCapacity);
			}else {
				journal.setByteFormatCapacity("Unknown");
			}
		}
		if(null != cli.getNumOfLdevs()){
			journal.setNumOfLdevs(cli.getNumOfLdevs());
		}
		if(null != cli.getFirstLdevId()){
			journal.setFirstLdevId(cli.getFirstLdevId());
		}
		return journal;
	}

	/**
	 * Same mapping as createBasicJournal, plus the timer columns returned by the "jnlt" query.
	 */
	private static Journal createTimerJournal(CliJournal cli) {
		Journal journal = new Journal();
		if(null != cli.getJournalId()){
			journal.setJournalId(cli.getJournalId());
		}
		if(null != cli.getMuNumber()){
			journal.setMuNumber(cli.getMuNumber());
		}
		if(null != cli.getConsistencyGroupId()){
			journal.setConsistencyGroupId(cli.getConsistencyGroupId());
		}
		if(null != cli.getJournalStatus()){
			if(EnumUtil.checkEnumExists(JournalStatus.class,cli.getJournalStatus())){
				journal.setJournalStatus(JournalStatus.valueOf(cli.getJournalStatus()));
			}else{
				journal.setJournalStatus(JournalStatus.Unknown);
			}
		}
		if(null != cli.getNumOfActivePaths()){
			journal.setNumOfActivePaths(cli.getNumOfActivePaths());
		}
		if(null != cli.getUsageRate()){
			journal.setUsageRate(cli.getUsageRate());
		}
		if(null != cli.getqMarker() && !cli.getqMarker().equals("-")){
			journal.setqMarker(cli.getqMarker());
		}
		if(null != cli.getqCount()){
			journal.setqCount(cli.getqCount());
		}
		if(null != cli.getBlockCapacity()){
			journal.setBlockCapacity(cli.getBlockCapacity());
			String byteFormatCapacity = DataConvertUtil.convertBlocktoByteWithUnit(cli.getBlockCapacity());
			if(byteFormatCapacity != null){
				journal.setByteFormatCapacity(byteFormatCapacity);
			}else {
				journal.setByteFormatCapacity("Unknown");
			}
		}
		if(null != cli.getBlockCapacity()){
			journal.setBlockCapacity(cli.getBlockCapacity());
		}
		if(null != cli.getDataOverflowWatchInSeconds()){
			journal.setDataOverflowWatchInSeconds(cli.getDataOverflowWatchInSeconds());
		}
		if(null != cli.getPathBlockadeWatchInseconds()){
			// Integer division truncates, so 90 seconds becomes 1 minute and 59 seconds becomes 0.
			Integer pathBlockadeWatchInMinutes = cli.getPathBlockadeWatchInseconds()/60;
			journal.setPathBlockadeWatchInMinutes(pathBlockadeWatchInMinutes);
		}
		if(null != cli.getActivePathWatchTimerSettingInseconds()){
			journal.setActivePathWatchTimerSettingInSeconds(cli.getActivePathWatchTimerSettingInseconds());
		}
		return journal;
	}

	/**
	 * Fills the journal-level detail fields and appends this row's mirror unit to the caller's
	 * list, which getJournals shares across a run of rows. Flags are set only for recognised
	 * tokens: CACHE or HDD, E or D, Y or N. Other values leave them unset.
	 */
	private static Journal createDetailJournal(CliJournal cli, List<MirrorUnit> mirrorUnitList) {
		Journal journal = new Journal();
		if(null != cli.getJournalId()){
			journal.setJournalId(cli.getJournalId());
		}
		// Only "OPEN" marks an open-system journal; a null or any other value is treated as
		// mainframe.
		if(null != cli.getIsMainframe() && "OPEN".equalsIgnoreCase(cli.getIsMainframe())){
			journal.setIsMainframe(false);
		} else {
			journal.setIsMainframe(true);
		}
		if(null != cli.getMfTimerType() && !cli.getMfTimerType().equals("-")){
			journal.setMfTimerType(checkMfTimerTypeCase(cli));
		}
		if(null != cli.getIsCacheModeEnabled() && "CACHE".equalsIgnoreCase(cli.getIsCacheModeEnabled())){
			journal.setIsCacheModeEnabled(true);
		} else if (null != cli.getIsCacheModeEnabled() && "HDD".equalsIgnoreCase(cli.getIsCacheModeEnabled())){
			journal.setIsCacheModeEnabled(false);
		}
		if(null != cli.getIsInflowControlEnabled() && "E".equalsIgnoreCase(cli.getIsInflowControlEnabled())){
			journal.setIsInflowControlEnabled(true);
		} else if (null != cli.getIsInflowControlEnabled() && "D".equalsIgnoreCase(cli.getIsInflowControlEnabled())){
			journal.setIsInflowControlEnabled(false);
		}
		if(null != cli.getDataOverflowWatchSeconds()){
			journal.setDataOverflowWatchInSeconds(cli.getDataOverflowWatchSeconds());
		}
		if(null != cli.getCopySpeed()){
			journal.setCopySpeed(cli.getCopySpeed());
		}
		if(null != cli.getIsDataCopying() && "Y".equalsIgnoreCase(cli.getIsDataCopying())){
			journal.setIsDataCopying(true);
		} else if (null != cli.getIsDataCopying() && "N".equalsIgnoreCase(cli.getIsDataCopying())){
			journal.setIsDataCopying(false);
		}
		if(null != cli.getMpBladeId()){
			journal.setMpBladeId(cli.getMpBladeId());
		}
		MirrorUnit mirrorUnitTmp = createMirrorUnit(cli);
		// A mirror unit rejected by DataCheckUtils.checkIsNull is not added, so a row without
		// mirror-unit data adds nothing to the list.
		if (!DataCheckUtils.checkIsNull(mirrorUnitTmp)) {
			mirrorUnitList.add(createMirrorUnit(cli));
		}
		return journal;
	}

	/**
	 * Builds the per-row mirror-unit view. It returns null when DataCheckUtils.checkIsNull rejects
	 * the result, and callers check for that before using it.
	 */
	private static MirrorUnit createMirrorUnit(CliJournal cli) {
		MirrorUnit mirrorUnits = new MirrorUnit();
		if(null != cli.getMuNumber()){
			mirrorUnits.setMuNumber(cli.getMuNumber());
		}
		if(null != cli.getConsistencyGroupId()){
			mirrorUnits.setConsistencyGroupId(cli.getConsistencyGroupId());
		}
		if(null != cli.getJournalStatus()){
			if(EnumUtil.checkEnumExists(JournalStatus.class,cli.getJournalStatus())){
				mirrorUnits.setJournalStatus(JournalStatus.valueOf(cli.getJournalStatus()));
			}else{
				mirrorUnits.setJournalStatus(JournalStatus.Unknown);
			}
		}
		if(null != cli.getPathBlockadeWatchInMinutes()){
			mirrorUnits.setPathBlockadeWatchInMinutes(cli.getPathBlockadeWatchInMinutes());
		}
		if(null != cli.getCopyPace()){
			mirrorUnits.setCopyPace(cli.getCopyPace());
		}
		if (DataCheckUtils.checkIsNull(mirrorUnits)) {
			return null;
		}
		return mirrorUnits;
	}

	/**
	 * Normalises LOCAL and SYSTEM to upper case whatever case the CLI used, for example "local" to
	 * "LOCAL". Other values pass through unchanged. The caller has already excluded null and "-".
	 */
	private static String checkMfTimerTypeCase(CliJournal cli){
		if(cli.getMfTimerType().equalsIgnoreCase("LOCAL")){
			return "LOCAL";
		}
		else if(cli.getMfTimerType().equalsIgnoreCase("SYSTEM")){
			return "SYSTEM";
		}
		else{
			return cli.getMfTimerType();
		}
	}
}
