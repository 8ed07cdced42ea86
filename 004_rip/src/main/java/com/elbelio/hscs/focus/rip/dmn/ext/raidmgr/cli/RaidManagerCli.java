/*
 * Builds and runs one RAID manager command-line process per object, and turns its outcome into a
 * ProcessResult or a RaidManagerException. The constructor puts per-instance log directories and
 * the instance number into the process environment. Callers then add ordered argument groups,
 * which getCommandLines flattens after the executable path. Every public execute overload ends in
 * execute(parser, userInput, acceptableReturnValues). That method either hands the whole call to
 * DmnUtil.executeCipher for proxy-cipher storage, or adds encryption variables and runs the
 * process itself. When the exit code is not accepted, the buffered output is parsed into an
 * SsbCode, which can mean running a second raidcfg query to get the storage's message.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.CmdAlias;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComToRaidCfgConverter;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.Pair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliAnalyzeException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliBase;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.exception.ExceptionUtils;

import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * The self type E lets the chaining methods others and addEnv return the concrete subclass, so
 * calls can be strung together without casts.
 */
public class RaidManagerCli<E extends RaidManagerCli<?>> extends CliBase {

	/**
	 *
	 * The logger.
	 *
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RaidManagerCli.class);

	/**
	 * Supplies the instance number used in the environment and the config that is logged; it is
	 * stopped whenever a run exits with ERROR_ATTACHED.
	 */
	protected RaidManagerInstance instance;

	/**
	 * An exit code of 251 makes both protected runners stop the instance before they return the
	 * result.
	 */
	protected static final int ERROR_ATTACHED = 251;

	/**
	 * When its storage is in cipher mode with the proxy path under the HCS_REST product, execution
	 * is delegated to DmnUtil.executeCipher; it also fills localStorage when that is unset.
	 */
	protected Authentication cipherAuthentication = null;

	/**
	 * Used as the converted command name, as the filter for converted options, and as the
	 * executable for the SSB message query.
	 */
	protected static final String RAIDCFG = "raidcfg";

	protected String commandName;

	protected String type = "H";

	protected String copyGroupName;
	protected String copyPairName;
	protected String localDeviceGroupName;
	protected String remoteDeviceGroupName;
	protected boolean isLocalGroup;

	protected StorageEntity remoteStorage;
	/**
	 * Filled from cipherAuthentication at execute time if still null; its cipher settings decide
	 * the encryption variables, and its device id picks the certificate folder.
	 */
	protected StorageEntity localStorage;

	protected Integer instanceId = null;

	protected int[] vdkcSerialNumber = null;

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCopyGroupName() {
		return copyGroupName;
	}

	public void setCopyGroupName(String copyGroupName) {
		this.copyGroupName = copyGroupName;
	}

	public String getCopyPairName() {
		return copyPairName;
	}

	public void setCopyPairName(String copyPairName) {
		this.copyPairName = copyPairName;
	}

	public String getLocalDeviceGroupName() {
		return localDeviceGroupName;
	}

	public void setLocalDeviceGroupName(String localDeviceGroupName) {
		this.localDeviceGroupName = localDeviceGroupName;
	}

	public String getRemoteDeviceGroupName() {
		return remoteDeviceGroupName;
	}

	public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
		this.remoteDeviceGroupName = remoteDeviceGroupName;
	}

	public boolean isLocalGroup() {
		return isLocalGroup;
	}

	public void setLocalGroup(boolean isLocalGroup) {
		this.isLocalGroup = isLocalGroup;
	}

	public StorageEntity getRemoteStorage() {
		return remoteStorage;
	}

	public void setRemoteStorage(StorageEntity remoteStorage) {
		this.remoteStorage = remoteStorage;
	}

	public StorageEntity getLocalStorage() {
		return localStorage;
	}

	public void setLocalStorage(StorageEntity localStorage) {
		this.localStorage = localStorage;
	}

	public Integer getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Integer instanceId) {
		this.instanceId = instanceId;
	}

	public int[] getVdkcSerialNumber() {
		return vdkcSerialNumber;
	}

	public void setVdkcSerialNumber(int[] vdkcSerialNumber) {
		this.vdkcSerialNumber = vdkcSerialNumber;
	}

	public Map<Integer, Object[]> getCommandMap() {
		return commandMap;
	}

	/**
	 * Replaces the whole map; the raidcfg conversion path swaps in a HashMap keyed by option
	 * position.
	 */
	public void setCommandMap(Map<Integer, Object[]> commandMap) {
		this.commandMap = commandMap;
	}

	public Authentication getCipherAuthentication() {
		return cipherAuthentication;
	}

	public void setCipherAuthentication(Authentication cipherAuthentication) {
		this.cipherAuthentication = cipherAuthentication;
	}

	/**
	 * A TreeMap keeps the groups in ascending order key, so others(2, "-x") followed by
	 * addCommandLine(1, "get", "ldev") yields exe get ldev -x, and reusing an order key overwrites
	 * that group.
	 */
	protected Map<Integer, Object[]> commandMap = new TreeMap<Integer, Object[]>();
	/**
	 * Set by the first protected run; a second run on the same object fails Assert.check.
	 */
	protected boolean executed;
	protected RaidManagerEnv env;

	/**
	 * Takes the two tokens after "SSB=0x..., 0x..."; for example "... SSB=0x2e11,0x8300 ..." gives
	 * "2e11" and "8300", which are later upper-cased.
	 */
	protected static Pattern SSBCODE_PATTERN = Pattern.compile(
			".*SSB\\s*=\\s*0x([A-Za-z0-9]+)\\s*,\\s*0x([A-Za-z0-9]+)\\s*.*");
	/**
	 * Splits a line around a bracketed EX_ code: "foo [EX_INVARG] bar" gives "foo ", "EX_INVARG"
	 * and "bar".
	 */
	protected static Pattern ERRORCODE_PATTERN = Pattern.compile("(.*)\\[(EX_\\S+)\\]\\s*(.*)");
	/**
	 * Keeps the text after "CAUSE:" in the raidcfg query output.
	 */
	protected static Pattern ERROR_MESSAGE_PATTERN = Pattern.compile("CAUSE\\s*:\\s*(.+)");
	/**
	 * Captures the text before and after the "Refer to the command log ... for details." sentence
	 * so trimMessage can drop that sentence.
	 */
	protected static Pattern REFER_MESSAGE_PATTERN = Pattern
			.compile("(.*)Refer\\s*to\\s*the\\s*command\\s*log.*\\s*for\\s*details\\.(.*)");
	/**
	 * All three are joined into one alternation in trimMessage; the patterns use matches() without
	 * DOTALL, so output must be flattened to a single line first.
	 */
	protected static String LINE_SEPARATOR = "\\r\\n|\\r|\\n";
	protected static String RAIDCOM_STRING = "\\s*raidcom\\s*:\\s*";
	protected static String RAIDCFG_STRING = "\\s*raidcfg\\s*:\\s*";

	/**
	 * After the async table header, groups 2 and 3 are the SSB1 and SSB2 columns, and group 6 is
	 * the rest of the line, used as the description.
	 */
	protected static Pattern ASYNC_PATTERN = Pattern.compile(
			"\\s*HANDLE\\s*SSB1\\s*SSB2\\s*ERR_CNT\\s*Serial#\\s*Description\\s*([A-Za-z0-9]+)\\s*([A-Za-z0-9]+)\\s*([A-Za-z0-9]+)\\s*([A-Za-z0-9]+)\\s*([A-Za-z0-9]+)\\s*(.*)");

	/**
	 * Log paths are built under the env log dir plus the instance number; for instance 3,
	 * HORCM_LOGS is <logDir>/3/tmplog. HORCC_LOGSZ comes from the property of the same name,
	 * defaulting to "10000".
	 */
	public RaidManagerCli(RaidManagerEnv env, RaidManagerInstance instnace, String commandName) {
		super(env.getExeDir(), commandName, env.getExeEncoding());
		this.env = env;
		this.instance = instnace;
		String instanceId = Integer.toString(this.instance.getInstanceId());
		this.setCommandName(commandName);

		this.addEnv("HORCM_LOGS", new File(env.getLogDir(),
				instanceId + File.separator + "tmplog").getAbsolutePath());
		this.addEnv("HORCM_LOG",
				new File(env.getLogDir(), instanceId + File.separator + "curlog").getAbsolutePath());
		this.addEnv("HORCC_LOG",
				new File(env.getLogDir(), instanceId + File.separator + "cmdlog").getAbsolutePath());
		this.addEnv("HORCC_LOGSZ",
				SJcEnvUty.getProperty("HORCC_LOGSZ", "10000"));
		this.addEnv("HORCMINST", instanceId);
	}

	/**
	 * Same store as others, but protected and without chaining, for use by subclasses.
	 */
	protected final void addCommandLine(int order, Object... args) {
		this.commandMap.put(order, args);
	}

	@SuppressWarnings("unchecked")
	public final E others(int order, Object... args) {
		this.commandMap.put(order, args);
		return (E) this;
	}

	@SuppressWarnings("unchecked")
	public final E addEnv(String key, String value) {
		this.getAdditionalEnvs().put(key, value);
		return (E) this;
	}

	@Override
	public final List<String> getCommandLines() {
		List<String> ret = new ArrayList<String>();
		ret.add(this.exe);
		for (Object[] commands : this.commandMap.values()) {
			for (Object command : commands) {
				ret.add(command.toString());
			}
		}
		return ret;
	}

	@Override
	public final int getTimeout() {
		return this.env.getExecMaxTime();
	}

	/**
	 * With no parser, output goes to an internal CliLineBuffer; an empty accepted list accepts any
	 * exit code.
	 */
	public final ProcessResult execute(int... acceptableReturnValues) throws RaidManagerException {
		return this.execute(null, acceptableReturnValues);
	}

	/**
	 * Wraps the single input in an array so it is fed to the process the same way as the
	 * multi-line form.
	 */
	public final ProcessResult executePasswordInputCommand(String userInput, int... acceptableReturnValues) throws RaidManagerException {
		String[] userInputArray = new String[] { userInput };
		return this.executePasswordInputCommand(userInputArray, acceptableReturnValues);
	}

	public final ProcessResult executePasswordInputCommand(String[] userInput, int... acceptableReturnValues) throws RaidManagerException {
		return execute(null, userInput, acceptableReturnValues);
	}

	public final ProcessResult execute(ICliLineParser parser, int... acceptableReturnValues) throws RaidManagerException {
		return execute(parser, null, acceptableReturnValues);
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public final ProcessResult execute(ICliLineParser parser, String[] userInput, int... acceptableReturnValues) throws RaidManagerException {
		String methodName = "execute";

		// Only when the caller gave no parser is the buffered output copied into the result's
		// error message at the end.
		boolean isStdoutNull = (parser == null);
		if (isStdoutNull) {
			parser = new CliLineBuffer(env.isDebugMode());
		}
		CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(
				"serialNumber=" + this.instance.getConfig().getPhysicalSerialNumber() + ", instanceId="
						+ this.instance.getConfig().getInstanceId() + ", ipAddress="
						+ this.instance.getConfig().getVcmd1IpAddress() + ", "
						+ this.instance.getConfig().getVcmd2IpAddress());
		logger.put(methodName, msg);

		try {
			// All four conditions must hold; the cipher path returns from executeCipher directly
			// and never reaches the local run or the return-value check below.
			if ((cipherAuthentication != null) && CipherMode.CIPHER.getDisplayName().equals(
					cipherAuthentication.getStorage().getCipherMode()) && CipherPath.PROXY.getDisplayName()
					.equals(cipherAuthentication.getStorage().getCipherPath())
					&& (holder.getEnv().getProductType() == ProductType.HCS_REST)) {

				Pair<CmdAlias, List<String>> commandLines = null;
				boolean isConvertSucceeded = false;
				// Only a RaidCom whose environment has raidcom disabled is converted to raidcfg;
				// otherwise commandLines stays null and isConvertSucceeded stays false.
				if (this instanceof RaidCom) {
					RaidCom raidcom = (RaidCom) this;
					RaidManagerContext context = raidcom.context;
					if (!context.getEnv().isRaidComEnabled()) {
						VendorType vt = cipherAuthentication.getStorage().getVendorType();
						try {
							RaidComToRaidCfgConverter converter = context.getConverter(vt);
							commandLines = converter.convertCommandLine(this.getCommandLines());
							setCommandName(RAIDCFG);
							// Options containing the text "raidcfg" are left out, and the rest
							// keep their index in the converted list as their order key.
							HashMap<Integer, Object[]> commandMap = new HashMap<Integer, Object[]>();
							for (int i = 0; i < commandLines.getSecond().size(); i++) {
								String option = commandLines.getSecond().get(i);

								if (option.indexOf(RAIDCFG) == -1) {
									Object[] objectArray = new Object[] { (Object) option };
									Integer index = new Integer(i);
									commandMap.put(index, objectArray);
								}
							}
							this.setCommandMap(commandMap);
							isConvertSucceeded = true;
						} catch (Throwable t) {
							msg = RipMessage.get().REST_SERVLET_ERROR(ExceptionUtils.getFullStackTrace(t));
							logger.put(methodName, msg);
						}
					}
				}
				return DmnUtil.executeCipher(this, parser, userInput, acceptableReturnValues,
						this.getCipherAuthentication(), commandLines, isConvertSucceeded, env.isDebugMode());
			}

			// The fallback lets the certificate lookup below use the authentication's storage.
			if ((localStorage == null) && (cipherAuthentication != null)) {
				localStorage = cipherAuthentication.getStorage();
			}
			// For the RM cipher path, the process gets the OpenSSL directory and the CA
			// certificate path; getCertificateFilePath is safe to call here because localStorage
			// was checked non-null.
			if ((localStorage != null) && CipherMode.CIPHER.getDisplayName().equals(localStorage.getCipherMode())
					&& CipherPath.RM.getDisplayName().equals(localStorage.getCipherPath())) {
				this.addEnv("HORCM_ENC_OPENSSL", this.env.getOpenSSLDir().getAbsolutePath());
				this.addEnv("HORCM_ENC_CA_ROOT", this.getCertificateFilePath());
			}
		} catch (CliAnalyzeException e) {
			throw new RaidManagerAnalyzeException(e);
		} catch (RemoteRaidManagerException e) {
			throw e;
		} catch (ProcessInvocationException e) {
			throw new RaidManagerException(e);
		} catch (RipException e) {
			// RipException is logged, then wrapped in a ProcessInvocationException carrying the
			// same message.
			logger.put(methodName, e.getMsg());
			throw new RaidManagerException(new ProcessInvocationException(e.getMsg()));
		}

		ProcessResult ret;
		try {
			// Non-null userInput selects the runner that feeds it to the process's input.
			if (userInput != null) {
				ret = executePasswordInputCommand(parser, userInput);
			} else {
				ret = execute(parser);
			}
		} catch (CliAnalyzeException e) {
			throw new RaidManagerAnalyzeException(e);
		} catch (ProcessInvocationException e) {
			throw new RaidManagerException(e);
		}

		boolean throwException = false;
		// Output can only be analysed from a CliLineBuffer, whether the default one or one the
		// caller gave; any other parser leads to a generic exception after the error message step.
		if (!isValidReturnValue(ret, acceptableReturnValues)) {//return value is bad.
			if (parser instanceof CliLineBuffer) {

				//analyze the message.
				String stdout = trimMessage(((CliLineBuffer) parser).getCliLineString());
				ret.setErrorMessage(stdout);
				SsbCode code = generateSsbCode(stdout);
				String message = code.getMessage();

				// The message is null when no description could be found; otherwise it is shown
				// together with the vendor-specific CCI name.
				if (message == null) {
					throw new RaidManagerException(RipMessage.get().DMN_EXT_RM_ERROR_NOMSG(), ret, code);
				} else {
					String cciName = ReplacementWordsUtil.getReplacementWord(
							ReplacementKey.CCI, this.instance.getVendorType());
					throw new RaidManagerException(
							RipMessage.get().DMN_EXT_RM_ERROR(message, cciName),
							ret, code);
				}
			} else {
				throwException = true;
			}
		}

		// The default buffer's text is stored even on success, so callers can read the output.
		if (isStdoutNull) {
			ret.setErrorMessage(this.trimMessage(((CliLineBuffer) parser).getCliLineString()));
		}

		if (throwException) {
			msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Error to execute command. Result=" + ret);
			logger.put(methodName, msg);
			throw new RaidManagerException(RipMessage.get().DMN_EXT_RM_ERROR_NOMSG(), ret, null);
		} else {
			return ret;
		}
	}

	/**
	 * Removes every line break without adding a space, as well as each "raidcom:" and "raidcfg:"
	 * label, then drops the command-log sentence. "raidcom: [EX_INVARG] Bad\nRefer to the command
	 * log(x) for details." becomes "[EX_INVARG] Bad". Null is returned as null.
	 */
	protected String trimMessage(String message) {
		if (message != null) {
			message = message.replaceAll(LINE_SEPARATOR + "|" + RAIDCOM_STRING + "|" + RAIDCFG_STRING, "");
			Matcher matcherRefer = REFER_MESSAGE_PATTERN.matcher(message);
			if (matcherRefer.matches()) {
				StringBuilder sb = new StringBuilder();
				sb.append(matcherRefer.group(1));
				sb.append(matcherRefer.group(2));
				return sb.toString();
			}
		}
		return message;
	}

	/**
	 * The async table is tried first, then the SSB pair, which costs an extra raidcfg query, then
	 * an EX_ code, and finally the whole text. "[EX_INVARG] Invalid argument" gives the code
	 * EX_INVARG and the message " Invalid argument".
	 */
	protected final SsbCode generateSsbCode(String stdout) {
		Matcher matcherSSB = SSBCODE_PATTERN.matcher(stdout);
		Matcher matcherAsnc = ASYNC_PATTERN.matcher(stdout);
		if (matcherAsnc.matches()) {
			String ssb1 = matcherAsnc.group(2).toUpperCase(Locale.ENGLISH);
			String ssb2 = matcherAsnc.group(3).toUpperCase(Locale.ENGLISH);
			String message = matcherAsnc.group(6);
			return new SsbCode(ssb1, ssb2, message);
		} else if (matcherSSB.matches()) {
			String ssb1 = matcherSSB.group(1).toUpperCase(Locale.ENGLISH);
			String ssb2 = matcherSSB.group(2).toUpperCase(Locale.ENGLISH);

			String message = this.getStorageMessage(ssb1, ssb2);
			return new SsbCode(ssb1, ssb2, message);
		} else {
			Matcher matcherErrorCode = ERRORCODE_PATTERN.matcher(stdout);
			if (matcherErrorCode.matches()) {
				String errorCode = matcherErrorCode.group(2);
				String message = matcherErrorCode.group(1) + " " + matcherErrorCode.group(3);
				return new SsbCode(errorCode, message);
			} else {
				return new SsbCode(stdout);
			}
		}
	}

	/**
	 * Runs a separate raidcfg SSB query with this command's directory, encoding and environment,
	 * without touching the executed flag. It returns the text after "CAUSE:", or null on a
	 * non-zero exit, on output without CAUSE, or when the process cannot be started.
	 */
	protected final String getStorageMessage(final String ssb1, final String ssb2) {
		final String METHOD_NAME = "getStorageMessage";
		CliLineBuffer buffer = new CliLineBuffer();
		final String encoding = this.getEncoding();
		final File dir = this.getDir();
		final List<String> command = this.getCommandLines();
		final Map<String, String> envs = this.getAdditionalEnvs();

		try {
			ProcessResult ret = CliExecutor.execute(new ICli() {

				@Override
				public String getEncoding() {
					return encoding;
				}

				@Override
				public File getDir() {
					return dir;
				}

				@Override
				public List<String> getCommandLines() {
					List<String> commandLines = new ArrayList<String>();
					commandLines.add(new File(dir, RAIDCFG).getAbsolutePath());
					commandLines.add("-a");
					commandLines.add("qry");
					commandLines.add("-o");
					commandLines.add("ssb");
					commandLines.add("-pssb");
					commandLines.add("0x" + ssb1);
					commandLines.add("0x" + ssb2);
					// The last argument of this command is passed on to the query; if there are no
					// arguments, this is the executable path itself.
					commandLines.add(command.get(command.size() - 1));
					return commandLines;
				}

				@Override
				public Map<String, String> getAdditionalEnvs() {
					return envs;
				}

				@Override
				public int getTimeout() {
					return RaidManagerCli.this.env.getExecMaxTime();
				}

			}, buffer, env.isDebugMode());
			if (ret.getReturnValue() != 0) {
				return null;
			} else {
				Matcher messageMatcher = ERROR_MESSAGE_PATTERN.matcher(trimMessage(buffer.toString()));
				if(!messageMatcher.matches()){
					return null;
				}else{
					return messageMatcher.group(1);
				}
			}
		} catch (ProcessInvocationException e) {
			String maintenance = new StringBuilder()
					.append("SSB1:").append(ssb1).append(" ")
					.append("SSB2:").append(ssb2).append(" ")
					.append("errorMsg:").append(e.getMessage()).toString();
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR(maintenance);
			logger.put(METHOD_NAME, msg);
			//can't show cause of invoking error.
			return null;
		}
	}

	/**
	 * A null or empty list accepts any exit code; with {0, 1}, exit 1 is accepted and exit 2 is
	 * not.
	 */
	protected final boolean isValidReturnValue(ProcessResult ret, int[] acceptableReturnValues) {
		if ((acceptableReturnValues == null) || (acceptableReturnValues.length == 0)) {
			return true;
		} else {
			for (int returnValue : acceptableReturnValues) {
				if (ret.getReturnValue() == returnValue) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Runs the process once; after stopping the instance on ERROR_ATTACHED, the result is still
	 * returned so the caller's return-value check applies.
	 */
	protected ProcessResult execute(ICliLineParser parser) throws ProcessInvocationException {
		Assert.check(!executed, "Cli is closed.");
		this.executed = true;

		ProcessResult ret = CliExecutor.execute(this, parser, this.env.isDebugMode());
		int exitCode = ret.getReturnValue();
		if (exitCode == ERROR_ATTACHED) {
			this.instance.stop();
		}

		return ret;
	}

	/**
	 * Same single-run and ERROR_ATTACHED handling as execute(parser), but it also feeds userInput
	 * to the process.
	 */
	protected ProcessResult executePasswordInputCommand(ICliLineParser parser, String[] userInput)
			throws ProcessInvocationException {
		Assert.check(!executed, "Cli is closed.");
		executed = true;

		ProcessResult ret = CliExecutor.execute(this, parser, userInput, this.env.isDebugMode());
		int exitCode = ret.getReturnValue();
		if (exitCode == ERROR_ATTACHED) {
			this.instance.stop();
		}

		return ret;
	}

	/**
	 * Uses <base>/<devId>/restCert.crt when that file exists, and otherwise
	 * <base>/default/restCert.crt without checking that it exists; localStorage must be non-null.
	 */
	protected String getCertificateFilePath() {
		File certificateFileBaseDir = this.env.getCertificateFileBaseDir();
		File certificateFile = new File(certificateFileBaseDir,
				"/" + this.localStorage.getDevId() + "/restCert.crt");
		if (!certificateFile.exists()) {
			certificateFile = new File(certificateFileBaseDir,
					"/default/restCert.crt");
		}
		return certificateFile.getAbsolutePath();
	}
}
