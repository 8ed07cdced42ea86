/*
 * Runs an external command described by an ICli as a child process and returns a ProcessResult
 * with the joined arguments and exit code. Each run takes an id from a shared counter, logs start
 * and end traces, and arms a daemon Timer whose ProcessWatcher destroys the process once the
 * timeout passes. Daemon threads feed output lines to an ICliLineParser, and the variant taking
 * input also writes lines to the child's standard input. After waitFor the timer is cancelled,
 * threads are joined with 5 s limits, and any error captured by a thread is rethrown so that all
 * failures leave as ProcessInvocationException.
 */
package com.elbelio.hscs.focus.rip.fw.ext.cli;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.MemoryUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

/**
 * CLI コマンドを実行する。
 */
public class CliExecutor {
    /**
     * Separator for joining arguments into the single-line commandLine recorded in ProcessResult
     * and the end trace.
     */
    private static final String DELIMITER = " ";
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CliExecutor.class);
    /**
     * Shared by every thread; getAndIncrement hands each run a distinct id (0, 1, 2, ...) that
     * links its start trace, end trace and any kill message.
     */
    private static AtomicLong counter = new AtomicLong();

    /**
     * CLI を実行します。
     * 
     * @param cli 実行する CLI 情報
     * @return 実行結果
     * @throws ProcessInvocationException
     */
    public static ProcessResult execute(ICli cli) throws ProcessInvocationException {
        // Output goes to a new CliLineBuffer that echoes each line to System.out; the buffer is
        // not returned, so callers needing the text pass their own handler to the three-argument
        // form.
        return execute(cli, new CliLineBuffer(true), false);
    }

    /**
     * CLI を実行します。
     * 
     * @param cli 実行する CLI 情報
     * @param handler 出力の読み込みハンドラ
     * @param isDebugMode CLI 実行結果をログ出力するか
     * @return 実行結果
     * @throws ProcessInvocationException
     */
    public static ProcessResult execute(ICli cli, ICliLineParser handler, boolean isDebugMode)
            throws ProcessInvocationException {
        int exitCode = 0;
        final String METHOD_NAME = "execute";
        logger.beginMethod(METHOD_NAME);
        // Stays null until waitFor returns, so any failure before that is wrapped in a
        // CliAnalyzeException carrying a null result.
        ProcessResult result = null;
        List<String> commandLines = cli.getCommandLines();
        try {
            ProcessBuilder pb = new ProcessBuilder(commandLines);
            pb.directory(cli.getDir());

            // 追加環境を設定する
            if (cli.getAdditionalEnvs() != null) {
                // environment() starts as a copy of this JVM's environment, so these entries add
                // variables or override ones of the same name for the child only.
                Map<String, String> envs = pb.environment();
                for (Map.Entry<String, String> entry : cli.getAdditionalEnvs().entrySet()) {
                    envs.put(entry.getKey(), entry.getValue());
                }
            }
            
            // 標準エラー出力を連結し、エラーメッセージを集計する
            pb.redirectErrorStream(true);
            // For example, arguments [cmd, -a, 1] become "cmd -a 1"; the start trace uses
            // cli.getLogLine() instead, which implementations may override.
            String commandLine = StringUtils.join(commandLines.toArray(), DELIMITER);

            long id = counter.getAndIncrement();
            LogMsg msg = RipMessage.get().TRACE_START_DEVICE_ACCESS("RM", "(" + id + ")[" + cli.getLogLine() + "]");
            logger.put(METHOD_NAME, msg);

            TimeWatch watch = new TimeWatch();
            Process process = pb.start();
            // タイムアウトしたら、プロセスを強制終了する
            ProcessWatcher watcher = new ProcessWatcher(process, id);
            // Daemon thread so a pending watcher never keeps the JVM running; it is named after
            // the calling thread.
            Timer timer = new Timer(Thread.currentThread().getName() + "-watcher", true);
            // getTimeout() is in seconds, so 30 schedules the kill after 30000 ms; 0 fires at
            // once, and a negative delay makes schedule throw after the process has already
            // started.
            timer.schedule(watcher, 1000 * cli.getTimeout());

            // 標準出力を読みこむ
            InputStreamReaderThread reader;
            // Standard error was merged into this stream above, so the handler sees lines from
            // both in the order the child wrote them.
            reader = new InputStreamReaderThread(process.getInputStream(), cli.getEncoding(), handler, isDebugMode);
            reader.setDaemon(true);
            reader.setName(Thread.currentThread().getName() + "-reader");
            reader.start();

            try {
                // CLI が終了し、コード値を取得できるまで待つ
                exitCode = process.waitFor();
            } finally {
                // Cancelled in finally so an interrupted waitFor does not leave the watcher armed
                // to kill the process later.
                timer.cancel();
            }

            // Built before the reader is joined, so a reader failure reported below still carries
            // the command line and exit code.
            result = new ProcessResult(commandLine, exitCode, DELIMITER);

            process.getOutputStream().close();
            process.getErrorStream().close();

            // Waits at most 5 s for the reader to reach end of stream and hand every remaining
            // line to the handler.
            reader.join(5000);
            if (!reader.isAlive()) {
                process.getInputStream().close();

                // プロセスを終了させる
                process.destroy();
            } else {
                // 実行中の場合は、強制的に終了させる。
                reader.interrupt();
                // interrupt is only checked between lines and does not wake a blocked readLine, so
                // the process is also destroyed before a second 5 s wait.
                process.destroy();
                reader.join(5000);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("Thread could not stop"));
            }

            // 最後にエラーがあれば、例外をスロー
            Throwable error = reader.getError();
            if (error != null) {
                if (error instanceof RipException) {
                    // A RipException that is also a ProcessInvocationException leaves execute
                    // unchanged through the catch below; any other one is wrapped there in
                    // CliAnalyzeException with the result.
                    throw error;
                } else {
                    throw new CliAnalyzeException(result, error);
                }
            }

            // Reached only when nothing was thrown, so a failed run has a start trace but no end
            // trace.
            logger.put(
                    METHOD_NAME,
                    RipMessage.get().TRACE_END_DEVICE_ACCESS("RM",
                            "(" + id + ")[" + commandLine + "][ReturnValue=" + exitCode + ", Time="
                                    + watch.stopAsText() + ", " + MemoryUtil.getMemoryInfo() + "]"));

        } catch (ProcessInvocationException e) {
            // Rethrown as is, so a CliAnalyzeException built above is not wrapped a second time.
            throw e;
            
        } catch (Throwable t) {
            // Covers IOException from start, InterruptedException from waitFor or join, and errors
            // such as a negative timeout; every failure leaves as a ProcessInvocationException.
            throw new CliAnalyzeException(result, t);
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return result;
    }

    /**
     * CLI を実行します。
     * 
     * @param cli 実行する CLI 情報
     * @param handler 標準エラー出力の読み込みハンドラ
     * @param userInput CLI の標準入力に書き込む行
     * @param isDebugMode CLI 実行結果をログ出力するか
     * @return 実行結果
     * @throws ProcessInvocationException
     */
    public static ProcessResult execute(ICli cli, ICliLineParser handler, String[] userInput,
            boolean isDebugMode) throws ProcessInvocationException {
        int exitCode = 0;
        final String METHOD_NAME = "execute";
        logger.beginMethod(METHOD_NAME);
        ProcessResult result = null;
        List<String> commandLines = cli.getCommandLines();
        try {
            ProcessBuilder pb = new ProcessBuilder(commandLines);
            pb.directory(cli.getDir());

            // 追加環境を設定する
            if (cli.getAdditionalEnvs() != null) {
                Map<String, String> envs = pb.environment();
                for (Map.Entry<String, String> entry : cli.getAdditionalEnvs().entrySet()) {
                    envs.put(entry.getKey(), entry.getValue());
                }
            }

            // stderr stays separate because this variant parses stderr only; stdout is drained and
            // discarded by a separate thread.
            pb.redirectErrorStream(false);
            String commandLine = StringUtils.join(commandLines.toArray(), DELIMITER);

            long id = counter.getAndIncrement();
            LogMsg msg = RipMessage.get().TRACE_START_DEVICE_ACCESS("RM", "(" + id + ")[" + cli.getLogLine() + "]");
            logger.put(METHOD_NAME, msg);

            TimeWatch watch = new TimeWatch();
            Process process = pb.start();
            // タイムアウトしたら、プロセスを強制終了する
            ProcessWatcher watcher = new ProcessWatcher(process, id);
            Timer timer = new Timer(Thread.currentThread().getName() + "-watcher", true);
            timer.schedule(watcher, 1000 * cli.getTimeout());

            // 標準エラー出力を読みこむ
            InputStreamReaderThread reader = new InputStreamReaderThread(process.getErrorStream(),
                    cli.getEncoding(), handler, isDebugMode);
            reader.setDaemon(true);
            reader.setName(Thread.currentThread().getName() + "-reader");
            reader.start();

            // With a null handler the lines are read and dropped; if nothing drained stdout, a
            // full pipe could block the child so waitFor would wait for the timeout.
            InputStreamReaderThread drainer = new InputStreamReaderThread(process.getInputStream(),
                    cli.getEncoding(), null, false);
            drainer.setDaemon(true);
            drainer.setName(Thread.currentThread().getName() + "-drainer");
            drainer.start();

            // CLI に入力する
            OuputStreamReaderThread outputStream = new OuputStreamReaderThread(process.getOutputStream(), userInput);
            // Writes every userInput line, then closes stdin through try-with-resources so the
            // child sees end of input.
            outputStream.setDaemon(true);
            outputStream.setName(Thread.currentThread().getName() + "-writer");
            outputStream.start();
            
            try {
                // CLI が終了し、コード値を取得できるまで待つ
                exitCode = process.waitFor();
            } finally {
                timer.cancel();
            }
            result = new ProcessResult(commandLine, exitCode, DELIMITER);

            // If the writer is still running, closing stdin here can make its next write fail, and
            // that error is rethrown below.
            process.getOutputStream().close();

            // Only the stderr reader is joined; the writer is not waited for, only tested with
            // isAlive on the next line.
            reader.join(5000);
            // Takes the forced path when either thread is still running, for example a finished
            // reader with a writer still blocked on input the child stopped reading.
            if (!reader.isAlive() && !outputStream.isAlive()) {
                process.getInputStream().close();
                process.getErrorStream().close();
                // プロセスを終了させる
                process.destroy();
            } else {
                // 実行中の場合は、強制的に終了させる。
                reader.interrupt();
                process.destroy();
                reader.join(5000);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("Thread could not stop"));
            }

            // 最後にエラーがあれば、例外をスロー
            Throwable error = reader.getError();
            if (error != null) {
                if (error instanceof RipException) {
                    throw error;
                } else {
                    throw new CliAnalyzeException(result, error);
                }
            }
            
            Throwable outputStreamError = outputStream.getError();
            if (outputStreamError != null) {
                if (outputStreamError instanceof RipException) {
                    throw outputStreamError;
                } else {
                    throw new CliAnalyzeException(result, outputStreamError);
                }
            }

            logger.put(
                    METHOD_NAME,
                    RipMessage.get().TRACE_END_DEVICE_ACCESS("RM",
                            "(" + id + ")[" + commandLine + "][ReturnValue=" + exitCode + ", Time="
                                    + watch.stopAsText() + ", " + MemoryUtil.getMemoryInfo() + "]"));

        } catch (ProcessInvocationException e) {
            throw e;
        } catch (Throwable t) {
            throw new CliAnalyzeException(result, t);
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return result;
    }

    /**
     * CLI 実行監視タイマ
     */
    private static class ProcessWatcher extends TimerTask {
        private Process process;
        private long id;

        public ProcessWatcher(Process process, long id) {
            this.process = process;
            this.id = id;
        }

        @Override
        public void run() {
            // Runs on the timer thread once the timeout elapses unless cancel came first; destroy
            // makes the caller's waitFor return, so a timed-out run still returns a ProcessResult
            // with the killed process's exit code unless an error follows.
            process.destroy();
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Process " + id + " is killed forcely");
            logger.put("ProcessWatcher#run", msg);

        }

    }

    /**
     * CLI 実行の出力読み込みスレッド
     */
    private static class InputStreamReaderThread extends Thread {
        private InputStream in;
        private String encoding;
        private ICliLineParser handler;
        private Throwable error;
        private boolean isDebugMode;

        public InputStreamReaderThread(InputStream in, String encoding, ICliLineParser handler, boolean isDebugMode) {
            this.in = in;
            this.encoding = encoding;
            this.handler = handler;
            this.isDebugMode = isDebugMode;
        }

        @Override
        public void run() {
            final String methodName = "run";

            try {
                // An unknown charset name fails here with UnsupportedEncodingException, which is
                // stored in error like any other failure; closing the reader also closes the
                // process stream.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding))) {

                    String line;
                    int lineNumber = 0;

                    // 明示的にInterruptされても抜けるようにする
                    StringBuilder output = new StringBuilder();
                    // readLine strips line terminators, matching ICliLineParser's contract; a
                    // RipException thrown by the handler ends the loop and is stored in error.
                    while (!this.isInterrupted() && (line = reader.readLine()) != null) {
                        if (isDebugMode) {
                            output.append(line);
                            output.append("\n");
                        }
                        if (handler != null) {
                            handler.handle(line, lineNumber++);
                        }
                    }

                    // CLI実行結果を出力
                    if (isDebugMode) {
                        // Logged once after end of stream; the leading newline starts the first
                        // captured line on its own log line.
                        LogMsg msg = RipMessage.get().TRACE_FW_OUTPUT_CLI_RESULT("\n" + output.toString());
                        logger.put(methodName, msg);
                    }

                }
            } catch (Throwable t) {
                // Catches Errors too, so nothing escapes the thread; execute reads this field
                // after joining.
                error = t;
            }
        }

        /**
         * 例外もしくはエラーを取得します。
         * 
         * @return 例外もしくはエラー
         */
        public Throwable getError() {
            return error;
        }
    }

    /**
     * CLI 実行の標準入力書き込みスレッド
     *
     */
    private static class OuputStreamReaderThread extends Thread {
        private OutputStream out;
        private String[] userInput;
        private Throwable error;

        public OuputStreamReaderThread(OutputStream out, String[] userInput) {
            this.out = out;
            this.userInput = userInput;
        }

        @Override
        public void run() {
            try {
                // Uses the platform default charset, not the ICli encoding used for reading
                // output.
                try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out))) {
                    // A null userInput throws NullPointerException here; like any write failure it
                    // is stored in error and leads execute to throw CliAnalyzeException.
                    for (int i = 0; userInput.length > i; i++) {
                        // Each line gets "\n" and is flushed at once, so {"y", "n"} sends "y\n"
                        // then "n\n" and the child receives each line as soon as it is written.
                        bw.write(userInput[i] + "\n");
                        bw.flush();
                    }
                }
            } catch (Throwable t) {
                error = t;
            }
        }

        /**
         * 例外もしくはエラーを取得します。
         * 
         * @return 例外もしくはエラー
         */
        public Throwable getError() {
            return error;
        }
    }
}
