/*
 * Runs a pre-install check of firmware media for one storage unit, driven by an ini file under
 * SVP_HOME and reporting back into that same file. preCheck initialises the servlet environment
 * and takes the environment handle lock. It reads DkcId and MediaFullPath, copies the media's
 * micro file, then runs separate checks that each add error codes and trace messages to two
 * arrays. The copied file is then deleted and the lock released, and the unit's connection details
 * plus an [ERRORINFO] section are appended. Stdout carries 0 for no errors, 1 for errors and -1
 * for a file failure.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Properties;

import lanvivan.comweb.servlet.proxy.SJsvlInitialize;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.EnvHandleLock;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.server.dataimpl.exe.ServiceExecutorBase;
import lanvivan.manage.tools.FuncBitUtility;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.data.SJsdlProductInfoData;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;
import lanvivan.sn2.sdl.com.util.SJsdlFileUtility;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

public class PreCheck extends ServiceExecutorBase {
	/**
	 * Set from the MediaFullPath= line of the ini file; the product info file is looked up beneath
	 * it.
	 */
	private String mediaFullPath = "";
	/**
	 * Set from the DkcId= line; it selects the unit whose data, func bits and enable state are
	 * checked.
	 */
	private String dkcId = "";
	/**
	 * Reported both for a version-down with the start bit set and in place of checksum code
	 * 005016.
	 */
	public static final String ERR_INVALID_MEDIA = "005036";

	/**
	 * Runs the pre-checks for the media named in the ini file and appends
	 * the results to that file.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public void preCheck(String[] args) throws Exception {
		EnvHandleLock lock = null;
		FileReader lockFileReader = null;
		BufferedReader lockBufferedReader = null;
		int count = 0;
		FileWriter lockFileWriter = null;
		String errorCode = "";
		SJsdlLogUty.putLog("PreCheck", "preCheck", "Start.");
		// Points jetty.home at the oss\jetty folder under SVP_HOME before the servlet environment
		// is initialised.
		System.setProperty("jetty.home", System.getProperty("SVP_HOME")
				+ "\\oss\\jetty");
		SJsvlInitialize sjsvlInitialize = new SJsvlInitialize();
		Class privateActionInJob = sjsvlInitialize.getClass();
		// initEnv is not public, so it is looked up by reflection and made accessible before it is
		// invoked.
		Method method = privateActionInJob.getDeclaredMethod("initEnv",
				new Class[] {});
		method.setAccessible(true);
		method.invoke(sjsvlInitialize, new Object[] {});

		// Error codes and trace messages are counted separately by i and j, so ErrorCodeN and
		// TraceN need not refer to the same check.
		String[] errorCodes = new String[255]; // error codes
		String[] traceMessage = new String[255]; // trace messages
		int i = 0;
		int j = 0;
		File iniFile = null;
		// initial to get a ini file
		if (args.length == 0) {
			// The argument 850 selects the rmapicgi ini file; no argument or any other value
			// selects the rmapi one.
			iniFile = new File(FileAccessUtility.toLocalPath(System.getProperty("SVP_HOME")
					+ "\\wk\\supervisor\\rmapi\\PreCheck.ini"));
		} else if (args[0].equals("850")) {
			iniFile = new File(FileAccessUtility.toLocalPath(System.getProperty("SVP_HOME")
					+ "\\wk\\supervisor\\rmapicgi\\PreCheck.ini"));
		} else {
			iniFile = new File(FileAccessUtility.toLocalPath(System.getProperty("SVP_HOME")
					+ "\\wk\\supervisor\\rmapi\\PreCheck.ini"));
		}

		// read DkcId and MediaFullPath from the ini file
		FileReader iniFileReader = null;
		BufferedReader iniBufferedReader = null;
		lock = EnvHandleLock.getLock();
		// Without the lock nothing is read or checked: a single 005031 error is appended to the
		// ini file, 1 is printed and the method returns.
		if (null == lock) {
			lockFileWriter = new FileWriter(iniFile, true);
			try {
				lockFileReader = new FileReader(iniFile);
				lockBufferedReader = new BufferedReader(lockFileReader);
				lockFileWriter.write("\n");
				lockFileWriter.write("[ERRORINFO]\r\n");
				// count starts at 0, so ErrorNum is 1 on this path.
				lockFileWriter.write("ErrorNum=" + (count += 1) + "\r\n");
				lockFileWriter.write("ErrorCode=005031"
						+ "\r\n");
				lockFileWriter
						.write("Trace1=Error - Enviroment handle locked."
								+ "\r\n");
				System.out.println(1);
				lockFileWriter.close();
				lockBufferedReader.close();
				lockFileReader.close();

			} catch (Exception e) {
				System.out.println(-1);
				lockFileWriter.close();
				if (lockBufferedReader != null) {
					lockBufferedReader.close();
				}
				if (lockFileReader != null) {
					lockFileReader.close();
				}
				SJsdlLogUty
						.putLog("PreCheck", "preCheck", "lockFileWriterError.");
			}
			SJsdlLogUty.putLog("PreCheck", "preCheck", "finish.");
			return;
		}

		String firmwareInfoFile = "";
		try {
			iniFileReader = new FileReader(iniFile);
			iniBufferedReader = new BufferedReader(iniFileReader);
			String line = "";
			// Every line is scanned, so if a key repeats the last value wins; the value is
			// everything after the first equals sign.
			while ((line = iniBufferedReader.readLine()) != null) {
				if (line.startsWith("DkcId=")) {
					dkcId = line.substring(line.indexOf("=") + "=".length());
					continue;
				}

				if (line.startsWith("MediaFullPath=")) {
					mediaFullPath = line.substring(line.indexOf("=")
							+ "=".length());
					continue;
				}
			}
			iniBufferedReader.close();
			iniFileReader.close();
		} catch (Exception e) {
			if (iniBufferedReader != null) {
				iniBufferedReader.close();
			}
			if (iniFileReader != null) {
				iniFileReader.close();
			}
			// The lock is released on each exit after it was taken: here, on the rethrow below,
			// and after the checks.
			EnvHandleLock.unlock(lock);
			System.out.println(-1);
			SJsdlLogUty.putLog("PreCheck", "preCheck", "fileReaderError.");
			SJsdlLogUty.putLog("PreCheck", "preCheck", "finish.");
			return;
		}
		SJsdlUnitData unitData = null;
		String microFileNameDkc = null;
		try {
			// productname.inf under the media root supplies the firmware version that is set on
			// the unit data.
			firmwareInfoFile = mediaFullPath + "\\software\\productname.inf";
			File productInfoFile = new File(firmwareInfoFile);
			SJsdlProductInfoData sjsdlProductInfoData = SJsdlFileUtility
					.readProductInfo(productInfoFile);
			unitData = SJsdlFunctionManager
					.getSpecifiedUnitInfo(dkcId);
			SJsdlFunctionManager.setFirmwareVersion(unitData, sjsdlProductInfoData);
			SJsdlFunctionManager microFileDownloader = new SJsdlFunctionManager();
			// copyMicroFile is private; the name it returns becomes the unit's file name, which
			// every later check and the final delete use.
			Method copyMicroFileInfos = microFileDownloader.getClass()
					.getDeclaredMethod(
							"copyMicroFile",
							new Class[] { SJsdlUnitData.class,
									SJsdlProductInfoData.class });

			copyMicroFileInfos.setAccessible(true);
			unitData.setFileName((String) copyMicroFileInfos.invoke(
					microFileDownloader, new Object[] { unitData,
							sjsdlProductInfoData }));
			microFileNameDkc = unitData.getFileName();
		} catch (Exception e) {
			// Failures up to this point are fatal: the lock is released and the exception
			// propagates instead of being written to the ini file.
			EnvHandleLock.unlock(lock);
			throw e;
		}

		// From here each check runs in its own try block, so a failure is recorded and the
		// remaining checks still run.
		try {
			if (!containsId(dkcId)) {

				errorCodes[i++] = "005001";
				traceMessage[j++] = "Error - Dkc Id  mismatch.";
			}
		} catch (Exception e) {
			// The six characters at positions 8 to 13 of the exception's string form are taken as
			// its error code.
			errorCode = (e + "").substring(8, 14);
			errorCodes[i++] = errorCode;
		}

		try {
			chkFuncBit(microFileNameDkc);
		} catch (Exception e) {
			errorCode = (e + "").substring(8, 14);
			errorCodes[i++] = errorCode;

			// Only 005013 and 005012 get a trace line; any other code from the func bit check adds
			// an error code without a trace.
			if (errorCode.equals("005013")) {
				traceMessage[j++] = "Error - Microfile mismatch.";
			} else if (errorCode.equals("005012")) {
				traceMessage[j++] = "Error - Reading media failed(Func bit check).";
			}
		}

		// check version down with start bit
		try {
			Properties properties = getMediaFuncBitProp(microFileNameDkc);

			// Runs only when the multi func bit is on for this unit on the SVP side. For example,
			// with that bit on, the property absent from the media (so false) and the managed unit
			// enabled, 005036 is recorded.
			if (FuncBitUtility.getFuncBit(DKCManServerUtility.getSvpHome(),
					"com.elbelio.lanvivan.funcbit.service.multi", dkcId)) {
				boolean enabled = Boolean.valueOf(properties.getProperty(
						"com.elbelio.lanvivan.funcbit.service.multi", "false"))
						.booleanValue();
				boolean dkcEnabled = DKCListManager.getInstance()
						.getManagedDKCInfo(dkcId).isEnable();
				if (!enabled && dkcEnabled) {

					errorCodes[i++] = ERR_INVALID_MEDIA;
					traceMessage[j++] = "Error - Versiondown with start set.";
				}
			}
		} catch (Exception e) {
			errorCode = (e + "").substring(8, 14);
			errorCodes[i++] = errorCode;
			traceMessage[j++] = "Error - Reading media failed(Version down check).";
		}
		// chcek microfile existing

		try {
			chkFileExists(microFileNameDkc);
		} catch (Exception e) {
			errorCode = (e + "").substring(8, 14);
			errorCodes[i++] = errorCode;
			traceMessage[j++] = "Error - Microfile not found.";
		}
		// check disk capacity
		try {
			if (!DKCManServerUtility.checkDiskCapacityForMicroInstoll()) {

				errorCodes[i++] = "005011";
				traceMessage[j++] = "Error - Not enough disk capacity(SVP).";
			}
		} catch (Exception e) {
			errorCode = (e + "").substring(8, 14);
			errorCodes[i++] = errorCode;
		}

		// check checksum
		try {
			checkSumValue(microFileNameDkc);
		} catch (Exception e) {
			errorCode = (e + "").substring(8, 14);
			errorCodes[i++] = errorCode;
			if (errorCode.equals("005016")) {
				// 005016 is stored as ERR_INVALID_MEDIA, while the comparisons below still use the
				// original code.
				errorCodes[i - 1] = ERR_INVALID_MEDIA;
			}

			if (errorCode.equals("005012")) {
				traceMessage[j] = "Error - Reading media failed(Sum Check).";
			} else if (errorCode.equals("005016")) {
				traceMessage[j] = "Error - invalid Media(SVP).";
			}
			// j advances whether or not a message was set, so one trace slot is taken per checksum
			// error.
			j++;
		}

		// delete the microfile after pre-check
		String absoluteFileName = DKCManServerUtility.getSvpHome()
				+ "wk\\supervisor\\DkcMan\\data\\" + microFileNameDkc;
		if (FileAccessUtility.exists(absoluteFileName)) { // check file exists
			try {
				FileAccessUtility.fileDeleteAll(new File(absoluteFileName));
			} catch (Exception e) {
				errorCode = (e + "").substring(8, 14);
				errorCodes[i++] = errorCode;
				traceMessage[j++] = "Error - File delete failed.";
			}
		}
		if (null != lock) {
			EnvHandleLock.unlock(lock);
		}

		// The ini file is opened in append mode, so the results follow the caller's original
		// entries.
		FileWriter iniFileWriter = new FileWriter(iniFile, true);
		try {
			iniFileReader = new FileReader(iniFile);
			iniBufferedReader = new BufferedReader(iniFileReader);

			// IPv6 addresses are written in square brackets; any other type is written bare.
			if ("IPv6".equals(unitData.getGumIPType(0))) {
				iniFileWriter.write("IpAddress1=[" + unitData.getGumIP(0)
						+ "]" + "\r\n");
			} else {
				iniFileWriter.write("IpAddress1=" + unitData.getGumIP(0)
						+ "\r\n");
			}
			if ("IPv6".equals(unitData.getGumIPType(1))) {
				iniFileWriter.write("IpAddress2=[" + unitData.getGumIP(1)
						+ "]" + "\r\n");
			} else {
				iniFileWriter.write("IpAddress2=" + unitData.getGumIP(1)
						+ "\r\n");
			}

			iniFileWriter.write("UserId=" + unitData.getUserID() + "\r\n");
			iniFileWriter.write("LoginPass=" + unitData.getPass() + "\r\n");
			iniFileWriter.write("\n");
			iniFileWriter.write("[ERRORINFO]\r\n");

			iniFileWriter.write("ErrorNum=" + i + "\r\n");

			// With no errors, 0 is printed and no ErrorCode or Trace lines follow.
			if (0 == i) {
				iniFileWriter.close();
				iniBufferedReader.close();
				iniFileReader.close();
				System.out.println(0);
				SJsdlLogUty.putLog("PreCheck", "preCheck", "finish.");
				return;
			}

			for (int k = 0; k < i; k++) {
				iniFileWriter.write("ErrorCode" + (k + 1) + "="
						+ errorCodes[k] + "\r\n");
			}
			for (int k = 0; k < j; k++) {
				iniFileWriter.write("Trace" + ((k + 1)) + "="
						+ traceMessage[k] + "\r\n");
			}
			// Printing 1 tells the caller that errors were written.
			System.out.println(1);
			iniFileWriter.close();
			iniBufferedReader.close();
			iniFileReader.close();

			SJsdlLogUty.putLog("PreCheck", "preCheck", "finish");

		} catch (Exception e) {
			// On a write failure -1 is printed, and lines already written stay in the file.
			System.out.println(-1);
			iniFileWriter.close();
			iniBufferedReader.close();
			iniFileReader.close();
			SJsdlLogUty.putLog("PreCheck", "preCheck", "fileWriterError.");
			SJsdlLogUty.putLog("PreCheck", "preCheck", "finish.");
			return;
		}
	}

}
