/*
 * Runs external commands through cmd.exe /c and returns an exit status, with 1 standing for a
 * missing file or a start or wait failure. The exec helpers check that the target exists, build
 * the argument list with the file's folder as working directory, and delegate to execCommand. Each
 * run merges stderr into stdout and streams that output line by line to the console and log on a
 * separate thread. It also arms a timer that force-kills NASBackup.exe if the command is still
 * running after the timeout.
 */
package lanvivan.nasbackup.com;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import lanvivan.nasbackup.logger.NASBackupLogger;

public class CommandExecutor {

	/**
	 * Timeout in milliseconds; 420000 ms is seven minutes.
	 */
	private static final int timeout = 420000;
	private static final String ADDPATH = "path=";
	private static final String DEFAULTPATH = "%path%"+";";
	private static final String BACKUPEXE = "NASBackup.exe";
	
	/**
	 * バッチファイル実行
	 * @param logger 出力用ロガー
	 * @param batfile バッチファイル名
	 * @param args コマンドライン引数
	 * @return コマンド実行結果
	 */
	public static int execBat(Logger logger, File batfile, String...args) {
		if(!batfile.exists()) {
			logger.severe(String.format("File not found,File:%s",batfile));
			return 1;
		}
		List<String> commands = new ArrayList<String>();
		// The batch name is prefixed with echo| so cmd pipes echo's output into the batch file's
		// standard input.
		commands.add("echo|"+batfile.toString());
		for(String arg:args) {
			commands.add(arg);
		}
		return execCommand(logger,commands,batfile.getParentFile());
	}

	/**
	 * EXEファイル実行
	 * @param logger 出力用ロガー
	 * @param exefile EXEファイル名
	 * @param args コマンドライン引数
	 * @return コマンド実行結果
	 */
	public static int execExe(Logger logger, File exefile, String...args) {
		if(!exefile.exists()) {
			logger.severe(String.format("File not found,File:%s",exefile));
			return 1;
		}
		List<String> commands = new ArrayList<String>();
		commands.add(exefile.toString());
		for(String arg:args) {
			commands.add(arg);
		}
		return execCommand(logger,commands,exefile.getParentFile());
	}
	
	/**
	 * NASBackup.exeファイル実行
	 * 引数チェックは無し
	 * @param logger 出力用ロガー
	 * @param dllPath DLLのディレクトリのパス
	 * @param exefile NASBackup.exeファイル名
	 * @param args コマンドライン引数
	 * @return コマンド実行結果
	 */
	public static int execNASBackupExe(Logger logger, String[] dllPath, File exefile, String...args) {
		if(dllPath == null) {
			logger.severe(String.format("OSS dll directory is not found"));
			return 1;
		}
		if(!exefile.exists()) {
			logger.severe(String.format("File not found,File:%s",exefile));
			return 1;
		}
		
		// コマンド文字列を足していく
		List<String> commands = new ArrayList<String>();
		// DllSearchPathの設定
		String dllSearchPath = ADDPATH;
		for(String dllString:dllPath) {
			dllSearchPath+=dllString+";";
		}
		dllSearchPath+=DEFAULTPATH;
		commands.add(dllSearchPath);
		commands.add("&");

		commands.add(exefile.toString());
		for(String arg:args) {
			commands.add(arg);
		}
		return execCommand(logger,commands,exefile.getParentFile());
	}

	/**
	 * コマンドの実行
	 * @param logger 出力用ロガー
	 * @param commands コマンド引数
	 * @return コマンド実行結果
	 */
	public static int execCommand(Logger logger, List<String> commands) {
		return execCommand(logger,commands,null);
	}

	/**
	 * コマンドの実行
	 * @param logger 出力用ロガー
	 * @param commands コマンド引数
	 * @param directory 作業ディレクトリ
	 * @return コマンド実行結果
	 */
	public static int execCommand(Logger logger, List<String> commands, File directory) {
		// The given items follow cmd.exe /c, so shell syntax such as & and | inside them is
		// interpreted by cmd.
		List<String> cmds = new ArrayList<String>();
		// If start or waitFor throws, the result is set to 1.
		int res = 0;
		cmds.add("cmd.exe");
		cmds.add("/c");
		cmds.addAll(commands);
		logger.info(String.format("Exec Command:%s",cmds.toString()));
		ProcessBuilder pb = new ProcessBuilder(cmds);
		// A null or missing directory leaves the JVM's current directory as the child's working
		// directory.
		if(directory != null && directory.exists()) {
			pb.directory(directory);
		}
		// The merged stream is the only one read, by the trace thread below; reading it while
		// waiting keeps the child from stalling on a full output pipe.
		pb.redirectErrorStream(true);
		try {			
			Process process = pb.start();
			TimerTask task = new ProcessDestroyer(process,logger);
			Timer timer = new Timer("ProcessDestroyer");
			// The timer fires once after the timeout unless it is cancelled because waitFor
			// returned first.
			timer.schedule(task, timeout);
			Thread traceThread = new commandTraceThread(process,logger);
			traceThread.start();
			// The result is cmd.exe's exit code; 0 is also what the caller sees as success.
			res = process.waitFor();
			timer.cancel();
		} catch (IOException | InterruptedException e) {
			res = 1;
			if (logger != null) {
				logger.severe(NASBackupLogger.getStackTrace(e));
			}
			e.printStackTrace();
		}
		
		return res;
	}
	/**
	 * コマンドの途中経過をトレースするクラス
	 */
	private static class commandTraceThread extends Thread {

		private final InputStream in;
		private final InputStream er;
		private final OutputStream os;
		private final Logger logger;
		private BufferedReader br;
		
		/**
		 * コンストラクタ
		 * @param process
		 * @param logger
		 */
		public commandTraceThread(Process process, Logger logger) {
			this.in = process.getInputStream();
			this.er = process.getErrorStream();
			this.os = process.getOutputStream();
			this.logger = logger;
		}
		@Override
		public void run() {
			try {
				// Decodes output with Java's JISAutoDetect charset, which detects among Japanese
				// encodings.
				br = new BufferedReader(new InputStreamReader(in, "JISAutoDetect"));
				String stdout="";
				while ((stdout = br.readLine()) != null) {
				System.out.println(stdout);
					logger.info(stdout);
				}
			} catch (IOException e) {
				if (logger != null) {
					logger.severe(NASBackupLogger.getStackTrace(e));
				}
				e.printStackTrace();
			}finally{
				try {
					br.close();
					in.close();
					er.close();
					os.close();
				} catch (IOException e) {
					if (logger != null) {
						logger.severe(NASBackupLogger.getStackTrace(e));
					}
					e.printStackTrace();
				}
			}
			
		}
	}

	/**
	 * タイムアウトのプロセスを停止
	 */
	private static class ProcessDestroyer extends TimerTask {
		
		private Process process;
		private final Logger logger;
			
		public ProcessDestroyer (Process process, Logger logger) {
			this.process = process;
			this.logger = logger;
		}
		
		@Override
		public void run() {
			logger.severe("process timeout");
			// NASBackup.exeを强制的に終了する
			List<String> cmds = new ArrayList<String>();
			cmds.add("taskkill");
			cmds.add("/IM");
			cmds.add("NASBackup.exe");
			cmds.add("/F");
			execCommand(logger,cmds);
		}
	}
}
