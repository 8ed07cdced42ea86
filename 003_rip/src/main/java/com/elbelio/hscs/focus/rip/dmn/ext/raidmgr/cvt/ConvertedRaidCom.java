/*
 * Runs a raid command through CliExecutor after rewriting its command lines with the converter.
 * Each output line goes to a result converter that the same conversion builds around the caller's
 * parser. Timeout, encoding, directory and extra environment are passed through from the
 * superclass; only the command lines and the line handler change. If conversion fails, the
 * original lines run with the original parser. An exit code of 0xFB stops the RaidManager instance
 * before the result is returned. Both execute methods follow this flow, and the password variant
 * also hands userInput to CliExecutor.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.Pair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Run converted raid command. The converter is {@link #converter}.
 * @see RaidComToRaidCfgConverter#convertCommandLine(List)
 * 
 */
public class ConvertedRaidCom extends PureRaidCom {
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(ConvertedRaidCom.class);
    private final RaidComToRaidCfgConverter converter;

    public ConvertedRaidCom(RaidComToRaidCfgConverter converter,
            RaidManagerEnv env, RaidManagerInstance instance,
            String horccAuthUid, String type) {
        super(env, instance, horccAuthUid, type);
        this.converter = converter;
    }

    public RaidComToRaidCfgConverter getConverter() {
        return converter;
    }

    @Override
    protected ProcessResult execute(final ICliLineParser parser)
            throws ProcessInvocationException {
        // Each object runs one command. executed is set before the run, so a second call fails
        // this check even if the first run threw.
        Assert.check(executed == false, "Cli is closed.");

        executed = true;
        // A one-element array lets the anonymous classes below swap the parser, since captured
        // locals cannot be reassigned.
        final ICliLineParser wrapper[] = new ICliLineParser[] { parser };
        ProcessResult ret = CliExecutor.execute(new ICli() {

            @Override
            public int getTimeout() {
                return ConvertedRaidCom.this.getTimeout();
            }

            @Override
            public String getEncoding() {
                return ConvertedRaidCom.this.getEncoding();
            }

            @Override
            public File getDir() {
                return ConvertedRaidCom.this.getDir();
            }

            @Override
            public List<String> getCommandLines() {
                List<String> lines = ConvertedRaidCom.this.getCommandLines();
                try {
                    Pair<CmdAlias, List<String>> ret = ConvertedRaidCom.this.converter
                            .convertCommandLine(lines);
                    // The swap happens when the command lines are requested, so any output line
                    // handled before that request still goes to the caller's parser.
                    wrapper[0] = ConvertedRaidCom.this.converter
                            .createCommandResultConverter(ret.getFirst(),
                                    parser);
                    return ret.getSecond();
                } catch (Throwable t) {
                    LogMsg msg = RipMessage.get().REST_SERVLET_ERROR(
                            ExceptionUtils.getStackTrace(t));
                    logger.put("execute", msg);
                    return lines;
                }
            }

            @Override
            public String getLogLine() {
                // This calls the anonymous class's own getCommandLines, so building the log line
                // converts the command again and installs a fresh result converter.
                return StringUtils.join(getCommandLines(), " ");
            }

            @Override
            public Map<String, String> getAdditionalEnvs() {
                return ConvertedRaidCom.this.getAdditionalEnvs();
            }
        }, new ICliLineParser() {
            @Override
            public void handle(String line, int lineNumber) throws RipException {
                // Reads the array on every line, so it always forwards to the latest parser stored
                // there.
                wrapper[0].handle(line, lineNumber);
            }
        }, env.isDebugMode());

        int exitCode = ret.getReturnValue();
        // The process result is still returned after the instance is stopped.
        if (exitCode == 0xFB) {
            instance.stop();
        }

        return ret;
    }
    /**
     * Same flow as execute, with userInput passed to CliExecutor. It shares the one-run flag, so
     * only one of the two methods can run per object.
     */
    @Override
    protected ProcessResult executePasswordInputCommand(final ICliLineParser parser, String[] userInput)
            throws ProcessInvocationException {
    Assert.check(executed == false, "Cli is closed.");

    executed = true;
    final ICliLineParser wrapper[] = new ICliLineParser[] { parser };
    ProcessResult ret = CliExecutor.execute(new ICli() {

        @Override
        public int getTimeout() {
            return ConvertedRaidCom.this.getTimeout();
        }

        @Override
        public String getEncoding() {
            return ConvertedRaidCom.this.getEncoding();
        }

        @Override
        public File getDir() {
            return ConvertedRaidCom.this.getDir();
        }

        @Override
        public List<String> getCommandLines() {
            List<String> lines = ConvertedRaidCom.this.getCommandLines();
            try {
                Pair<CmdAlias, List<String>> ret = ConvertedRaidCom.this.converter
                        .convertCommandLine(lines);
                // As in execute, the result converter is rebuilt each time the command lines are
                // requested, including when the log line is built.
                wrapper[0] = ConvertedRaidCom.this.converter
                        .createCommandResultConverter(ret.getFirst(),
                                parser);
                return ret.getSecond();
            } catch (Throwable t) {
                LogMsg msg = RipMessage.get().REST_SERVLET_ERROR(
                        ExceptionUtils.getStackTrace(t));
                logger.put("execute", msg);
                return lines;
            }
        }

        @Override
        public String getLogLine() {
            return StringUtils.join(getCommandLines(), " ");
        }

        @Override
        public Map<String, String> getAdditionalEnvs() {
            return ConvertedRaidCom.this.getAdditionalEnvs();
        }
    }, new ICliLineParser() {
        @Override
        public void handle(String line, int lineNumber) throws RipException {
            wrapper[0].handle(line, lineNumber);
        }
    }, userInput, env.isDebugMode());

    int exitCode = ret.getReturnValue();
    if (exitCode == 0xFB) {
        instance.stop();
    }

    return ret;
}
}
