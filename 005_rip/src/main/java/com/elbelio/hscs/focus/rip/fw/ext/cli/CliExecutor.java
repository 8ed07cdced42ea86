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
 * Utility Library that executes {@link ICli} class.
 *
 */
public class CliExecutor {
  private static final String DELIMITER = " ";
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(CliExecutor.class);
  private static AtomicLong counter   = new AtomicLong();
  
  /**
   * Executing CLI
   * @param cli CLI information
   * @return Execution result
   * @throws ProcessInvocationException (Execution of OS command is failed, Return value of OS command is failure, Parsing OS command output is failed）
   */
  public static ProcessResult execute(ICli cli) throws ProcessInvocationException {
    // Merges stderr into stdout, keeps only the last 1000 lines in memory, and turns off debug
    // logging of the full output.
    return execute(cli, new CliLineBuffer(true), false);
  }
  
  /**
   * Executing CLI
   * @param cli CLI information
   * @param handler The object which handles each line outputted CLI command during the executing
   * @return Execution result
   * @throws ProcessInvocationException (Execution of OS command is failed, Return value of OS command is failure, Parsing OS command output is failed）
   */
  public static ProcessResult execute(ICli cli, ICliLineParser handler, boolean isDebugMode) throws ProcessInvocationException {
    final String METHOD_NAME = "execute";
    logger.beginMethod(METHOD_NAME);
    
    ProcessResult result = null;
    List<String> commandLines = cli.getCommandLines();

    try {
      ProcessBuilder pb = new ProcessBuilder(commandLines);

      //Working directory setting
      pb.directory(cli.getDir());

      //Setting environment variable
      if (cli.getAdditionalEnvs() != null) {
        Map<String, String> envs = pb.environment();

        for (Map.Entry<String, String> entry : cli.getAdditionalEnvs().entrySet()) {
          envs.put(entry.getKey(), entry.getValue());
        }
      }

      //Redirection of Standard error output to Standard output
      pb.redirectErrorStream(true);
      
      String commandLine = StringUtils.join(commandLines.toArray(), DELIMITER);
      long id = counter.getAndIncrement();
      // The counter id ties the start entry, the timeout kill entry and the end entry of one run
      // together in the log.
      LogMsg msg = RipMessage.get().TRACE_START_DEVICE_ACCESS("RM", "(" + id + ")" + "[" + commandLine + "]");
      logger.put(METHOD_NAME, msg);
      
      TimeWatch watch = new TimeWatch();
      
      //Invoking CLI as Child Process
      Process process = pb.start();
      
      //Create a thread to kill itself after config["timeout"] elapsed.
      ProcessWatcher watcher = new ProcessWatcher(process, id); //TimerTask cannot be reused once canceled.
      Timer timer = new Timer(Thread.currentThread().getName() + "-watcher", true);
      // The timeout is given in seconds and scheduled in milliseconds, so a timeout of 30 fires
      // after 30000 ms. The daemon timer thread cannot keep the JVM alive.
      timer.schedule(watcher, cli.getTimeout() * 1000);

      //Create a thread to treat the CLI result
      InputStreamReaderThread reader = new InputStreamReaderThread(process.getInputStream(), cli.getEncoding(), handler, isDebugMode);
      reader.setDaemon(true);
      reader.setName(Thread.currentThread().getName() + "-reader");
      reader.start();

      //Wait infinitely until the child process completes
      //It will be terminated by watcher if it takes more than 'timeout' sec.
      int returnValue;
      try {
        // If the watcher destroys the process, waitFor still returns, with whatever exit code the
        // platform reports for a killed process.
        returnValue = process.waitFor();
      } finally {
        // Cancelling in finally stops the watcher from killing a process that has already ended,
        // even when waitFor is interrupted.
        timer.cancel();
      }
      
      //Create result
      result = new ProcessResult(commandLine, returnValue, DELIMITER);

      //Close the child process
      process.getOutputStream().close();
      process.getErrorStream().close();
      
      //Terminate reader thread
      reader.join(5000);
      // The reader is given up to 5 seconds after exit to drain the remaining output. If it
      // finishes, the streams are released normally.
      if (reader.isAlive() == false) {
        process.getInputStream().close();
        process.destroy();
        
      } else {
        //failsafe
        reader.interrupt(); //not work => blocked by read(), not alive.
        process.destroy(); //not work => reading from inputstream
        // An interrupt cannot unblock a thread stuck in readLine, so after destroy the reader is
        // given a last bounded wait. Its error may then be incomplete.
        reader.join(5000);
        logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("Thread could not stop"));
      }
      
      //Did the handler returns some exception ?
      Throwable error = reader.getError();
      // Errors raised by the handler are only collected after the process has ended. A
      // RipException passes through as is, and anything else is wrapped together with the partial
      // result.
      if (error != null) {
        if (error instanceof RipException) {
          throw (RipException)error;
          
        } else {
          throw new CliAnalyzeException(result, error);
          
        }
      }
      
      logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DEVICE_ACCESS("RM", "(" + id + ")" + "[" + commandLine + "][ReturnValue=" + returnValue + ", Time=" + watch.stopAsText() + ", " + MemoryUtil.getMemoryInfo() + "]"));
      
    } catch (ProcessInvocationException e) {
      // Rethrown unchanged so that the more general catch below does not wrap it a second time.
      throw e;

    } catch (Throwable t) {
      // Any other failure, including a failure to start the process, is wrapped. The result is
      // null if the failure happened before the process exited.
      throw new CliAnalyzeException(result, t);
      
    } finally {
      logger.endMethod(METHOD_NAME);
    }

    return result;
  }

  /**
   * Executing CLI
   * @param cli CLI information
   * @param userInput user input
   * @return Execution result
   * @throws ProcessInvocationException (Execution of OS command is failed, Return value of OS command is failure, Parsing OS command output is failed）
   */
  public static ProcessResult execute(ICli cli, ICliLineParser handler, String userInput[], boolean isDebugMode) throws ProcessInvocationException {
    final String METHOD_NAME = "execute";
    logger.beginMethod(METHOD_NAME);

    ProcessResult result = null;
    List<String> commandLines = cli.getCommandLines();

    try {
      ProcessBuilder pb = new ProcessBuilder(commandLines);

      //Working directory setting
      pb.directory(cli.getDir());

      //Setting environment variable
      if (cli.getAdditionalEnvs() != null) {
        Map<String, String> envs = pb.environment();

        for (Map.Entry<String, String> entry : cli.getAdditionalEnvs().entrySet()) {
          envs.put(entry.getKey(), entry.getValue());
        }
      }
      //Keep Standard error output separate from Standard output
      pb.redirectErrorStream(false);

      String commandLine = StringUtils.join(commandLines.toArray(), DELIMITER);
      long id = counter.getAndIncrement();
      LogMsg msg = RipMessage.get().TRACE_START_DEVICE_ACCESS("RM", "(" + id + ")" + "[" + commandLine + "]");
      logger.put(METHOD_NAME, msg);

      TimeWatch watch = new TimeWatch();

      //Invoking CLI as Child Process
      Process process = pb.start();

      //Create a thread to kill itself after config["timeout"] elapsed.
      ProcessWatcher watcher = new ProcessWatcher(process, id); //TimerTask cannot be reused once canceled.
      Timer timer = new Timer(Thread.currentThread().getName() + "-watcher", true);
      // The kill timer is armed before the writer starts, so a child that never reads its input is
      // still stopped after the timeout.
      timer.schedule(watcher, cli.getTimeout() * 1000);

      //Create a thread to treat the CLI error output
      InputStreamReaderThread reader = new InputStreamReaderThread(process.getErrorStream(), cli.getEncoding(), handler, isDebugMode);
      reader.setDaemon(true);
      reader.setName(Thread.currentThread().getName() + "-reader");
      reader.start();

      //Create a thread to write the user input to the CLI
      OuputStreamReaderThread outputStream = new OuputStreamReaderThread(process.getOutputStream(), userInput);
      outputStream.setDaemon(true);
      outputStream.setName(Thread.currentThread().getName() + "-writer");
      outputStream.start();

      //Create a thread to drain the CLI standard output
      InputStreamReaderThread stdoutReader = new InputStreamReaderThread(process.getInputStream(), cli.getEncoding(), null, isDebugMode);
      stdoutReader.setDaemon(true);
      stdoutReader.setName(Thread.currentThread().getName() + "-stdout");
      stdoutReader.start();

      //Wait infinitely until the child process completes
      //It will be terminated by watcher if it takes more than 'timeout' sec.
      int returnValue;
      try {
        returnValue = process.waitFor();
      } finally {
        timer.cancel();
      }

      //Create result
      result = new ProcessResult(commandLine, returnValue, DELIMITER);

      //Close the child process
      process.getOutputStream().close();

      //Terminate reader thread
      reader.join(5000);
      stdoutReader.join(5000);
      //Check that the writer thread has finished as well
      if (reader.isAlive() == false && outputStream.isAlive() == false) {
        process.getErrorStream().close();
        process.getInputStream().close();
        process.destroy();

      } else {
        //failsafe
        reader.interrupt(); //not work => blocked by read(), not alive.
        process.destroy(); //not work => reading from inputstream
        reader.join(5000);
        logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("Thread could not stop"));
      }

      //Did the handler returns some exception ?
      Throwable error = reader.getError();
      if (error != null) {
        if (error instanceof RipException) {
          throw (RipException)error;

        } else {
          throw new CliAnalyzeException(result, error);

        }
      }
      
      // The reader error is checked first, so when both threads fail, the writer error is not
      // reported.
      error = outputStream.getError();
      if (error != null) {
        if (error instanceof RipException) {
          throw (RipException) error;

        } else {
          throw new CliAnalyzeException(result, error);

        }
      }      

      logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DEVICE_ACCESS("RM", "(" + id + ")" + "[" + commandLine + "][ReturnValue=" + returnValue + ", Time=" + watch.stopAsText() + ", " + MemoryUtil.getMemoryInfo() + "]"));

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
   * One-shot timer task that destroys the child when the timeout expires.
   */
  private static class ProcessWatcher extends TimerTask {
    private Process process;
    private long id;

    public ProcessWatcher(Process process, long id) {
      this.process = process;
      this.id = id;
    }

    public void run() {
      //it will cause IO Exception on reading, then the thread will stop
      process.destroy();

      LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Process " + id + " is killed forcely");
      logger.put("ProcessWatcher#run", msg);
    }
  }

  /**
   * Reads the child's output line by line and passes each line to the handler, numbering lines
   * from 0. The first Throwable ends the loop and is kept for the caller.
   */
  private static class InputStreamReaderThread extends java.lang.Thread {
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

    public void run() {
      final String methodName = "run";
      StringBuilder output = new StringBuilder();

      try(BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding))) {
        String line;
        int lineNumber = 0;
        // The interrupt flag is only checked between lines and cannot cut short a read that is
        // already blocked.
        while (this.isInterrupted() == false && (line = reader.readLine()) != null) {
          if (isDebugMode) {
            output.append(line);
            output.append("\n");
          }
          if (handler != null) {
            handler.handle(line, lineNumber++);
          }
        }
      } catch (Throwable t) {
        this.error = t;

      } finally {
        // In debug mode the collected output is logged even when reading failed, so the partial
        // output can still be seen.
        if (isDebugMode) {
          LogMsg msg = RipMessage.get().TRACE_FW_OUTPUT_CLI_RESULT("\n" + output.toString());
          logger.put(methodName, msg);
        }
      }
    }
    
    public Throwable getError() {
      return this.error;
    }
  }
  
  /**
   * Writes each user input entry followed by a newline, flushing after every line so the child
   * receives it at once, then closes stdin to signal end of input.
   */
  private static class OuputStreamReaderThread extends java.lang.Thread {
    private OutputStream out;
    private String userInput[];
    private Throwable error;

    public OuputStreamReaderThread(OutputStream out, String userInput[]) {
      this.out = out;
      this.userInput = userInput;
    }

    public void run() {
      // Uses the platform default charset, not the CLI encoding. A null userInput ends in a
      // NullPointerException, which is stored as the error.
      try(BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out))) {
        for (int i = 0; userInput.length > i; i++) {
          bw.write(userInput[i] + "\n");
          bw.flush();
        }
        bw.close();
      } catch (Throwable t) {
        this.error = t;
      }
    }

    public Throwable getError() {
      return this.error;
    }
  }
  
}
