/*
 * Turns one audit syslog record and its detail lines into CnEvent objects. parse first works out a
 * lookup name. That is the record's event name, or for config-command records the Command value of
 * the first detail line. parse looks up the matching ExchangeTableInfo and stores it in a field
 * that parseDetailLog reads to choose the old or new line format. Each line holding '=' is
 * bracket-checked and passed to a format parser, and its resource ids are collected. One event is
 * built per comma-separated main resource type, and null is returned when no table entry or no
 * resource matches.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.BasicLogData;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnEvent;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ResourceIdContainer;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname : DetailLogParser<br>
 * DetailLog Parser.<br>
 * Parse EventContainer From BasicLogData And DetailLog.<br>
 */
public class DetailLogParser {

    private static final ICnLogger logger = CnLoggerFactory.getLogger(DetailLogParser.class);

    ExchangeTable exchangeTable;
    /**
     * Overwritten by each parse call before parseDetailLog runs; parseDetailLog reads it to pick
     * the line format and passes it to the format parsers, so it must be set before that method is
     * called.
     */
    private ExchangeTableInfo exchangeTableInfo;
    private StorageModel storageModel;
    /**
     * Function name that marks config-command records, whose lookup name comes from the Command
     * detail line instead of the event name.
     */
    private static final String CONFIG_COMMAND = "[Config Command]";
    private static final String COMMAND = "Command";
    /**
     * Log type values compared with ExchangeTableInfo.getLogType: 1 selects the old-format parser,
     * 2 the new-format one, and any other value adds no resources for a line.
     */
    private int OLD_FORMAT = 1;
    private int NEW_FORMAT = 2;

    /**
     * Constructor.<br>
     *
     * @param exchangeTable          ExchangeTable(FunctionName + EventName => MainResourceType, AffectedResource)
     * @param storageModel           StorageModel
     */
    public DetailLogParser(ExchangeTable exchangeTable, StorageModel storageModel) {
        this.exchangeTable = exchangeTable;
        this.storageModel = storageModel;
    }

    /**
     * Parsing detaillog and make new CnEvent.<br>
     * If No Table Matched Or No Resource Found, Return Null.<br>
     * ExchangeTable Key<br>
     * * FunctionName Is Not "[Config Command]" : FunctionName + "_" + EventName<br>
     * * FunctionName Is "[Config Command]" : FunctionName + "_" + Value Of "Command" In The First DetailLog<br>
     *
     * @param syslogData             SyslogData
     * @param detailLogs             DetailLog
     * @return CnEvent[]             EventContainer
     * @throws CNMessageFormatInvalidException
     *                               If Detail Log Format Is Invalid
     */
    public CnEvent[] parse(SyslogData syslogData, String[] detailLogs) throws CNMessageFormatInvalidException {
        final String METHOD_NAME = "parse";
        // The record's logData must be a BasicLogData; anything else fails here with a
        // ClassCastException.
        BasicLogData basicLogData = (BasicLogData) syslogData.logData;

        String commandLog = "";
        // With no detail lines the command line stays empty, so a config-command record gets an
        // empty lookup name and is looked up as "[Config Command]_".
        if (detailLogs.length != 0) {
            commandLog = detailLogs[0];
        }

        String eventName = getEventName(basicLogData, commandLog);

        logger.putTrace(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE(
            "MessageId:" + syslogData.messageIdentification + ",LogSerialNumber:" + basicLogData.logSerialNumber
                + ",Function" + basicLogData.functionName + ",EventName Or Command:" + eventName));

        // Get ExchangeTableInfo
        exchangeTableInfo = exchangeTable.getParam(basicLogData.functionName, eventName);

        // No table entry for this function and name: the record produces no events and null is
        // returned rather than an empty array.
        if (exchangeTableInfo == null) {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_INFO(
                "No ExchangeTable Matchced.MessageId:" + syslogData.messageIdentification + ",LogSerialNumber:"
                    + basicLogData.logSerialNumber + ",Function" + basicLogData.functionName + ",EventName Or Command:"
                    + eventName));
            return null;
        }

        logger.putTrace(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE(
            "Matchced ExchangeTable(FunctionName:" + exchangeTableInfo.getFunctionName() + ",EventName:"
                + exchangeTableInfo.getEventName() + ",Command:" + exchangeTableInfo.getCommand()));

        // This list is used only to decide whether any resource can be found; a format error
        // thrown while parsing aborts the whole call before any event is built.
        List<ResourceIdContainer> resourceIdContainers = parseDetailLog(detailLogs, storageModel);
        if (resourceIdContainers.isEmpty()) {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_INFO(
                "Cannot Get ResourceType" + "MessageId:" + syslogData.messageIdentification + ",LogSerialNumber:"
                    + basicLogData.logSerialNumber + ",Function" + basicLogData.functionName + ",EventName Or Command:"
                    + eventName));
            return null;
        }

        // Get TargetResource Info
        String[] mainResourceTypes = exchangeTableInfo.getMainResourceType().split(",");

        // Make CnEvent
        CnEvent[] cnEvents = new CnEvent[mainResourceTypes.length];
        // One event per main resource type, e.g. "LDEV,POOL" gives two events with the same
        // function name, event name and affected resources but different main resource types.
        for (int i = 0; i < cnEvents.length; i++) {
            cnEvents[i] = new CnEvent();
            cnEvents[i].setFunctionName(exchangeTableInfo.getFunctionName());
            cnEvents[i].setEventName(eventName);
            // split does not trim, so each comma-separated entry must match a ResourceType name
            // exactly, with no surrounding spaces.
            cnEvents[i].setMainResourceType(ResourceType.valueOf(mainResourceTypes[i]));
            // Each event receives the list from its own parseDetailLog call rather than the list
            // checked above.
            cnEvents[i].addAllAffectedResource(parseDetailLog(detailLogs, storageModel));
            logger.putTrace(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE(
                "Parse Complete(FunctionName:" + cnEvents[i].getFunctionName() + ",EventName:"
                    + cnEvents[i].getEventName() + ",MainResourceType:" + cnEvents[i].getMainResourceType()));
        }
        return cnEvents;
    }

    /**
     * For function "[Config Command]" the first detail line must read Command=<value>, with any
     * leading '+' signs allowed. For example, "++Command=raidcom add ldev" reduces to "Command"
     * before the '=', so the name becomes "raidcom add ldev". Any other first line leaves the name
     * empty. Other functions use the record's event name unchanged.
     */
    private String getEventName(BasicLogData basicLogData, String commandLog) {
        String eventName = "";

        if(CONFIG_COMMAND.equals(basicLogData.functionName)) {
            if (!commandLog.isEmpty() &&
                COMMAND.equals(commandLog.split("=")[0].replaceFirst("\\+*", ""))) {
                // The -1 limit keeps a trailing empty field, so "Command=" yields "" instead of
                // failing on index 1; for "Command=a=b" only "a" is kept.
                eventName = commandLog.split("=", -1)[1];
            }
        } else {
            eventName = basicLogData.eventName;
        }

        return eventName;
    }

    /**
     * Collects resource ids from the detail lines in order, relying on the exchangeTableInfo set
     * by parse. Lines without '=' after the leading '+' signs are removed are skipped, so input
     * without such lines returns an empty list. A bracket error in any line throws and discards
     * what was collected.
     */
    private List<ResourceIdContainer> parseDetailLog(String[] detailLogs, StorageModel storageModel)
        throws CNMessageFormatInvalidException {
        final String METHOD_NAME = "parseDetailLog";
        ArrayList<ResourceIdContainer> affectedResources = new ArrayList<ResourceIdContainer>();

        for (int i = 0; i < detailLogs.length; i++) {
            // Delete Leading "+" in DetailLog
            String parseLog = detailLogs[i].replaceFirst("\\+*", "");

            // Don't Parse Logs Which Don't Have "="
            if(parseLog.contains("=")) {

                // Check DetailLog Format If The Number Of "(" And ")" Is Correct
                if(!LogFormatCheckUtil.checkFormat(parseLog)) {
                    // A line that fails the bracket check stops parsing of the whole record with
                    // the illegal audit log status.
                    LogMsg msg = RipMessage.get().TRACE_EXCEPTION("There Are Unpaired Brackets.Logs:" + parseLog);
                    logger.put(METHOD_NAME, msg);
                    throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
                }

                /*
                 * Parse With Old Format Or New Format Depending On The LogType Of The ExchangeTable
                 */
                if (Integer.valueOf(exchangeTableInfo.getLogType()).equals(OLD_FORMAT)) {
                    // Each line gets its own parser instance built from the stripped line, the
                    // table entry and the storage model.
                    affectedResources.addAll(new DetailLogOldFormatParser(parseLog, exchangeTableInfo, storageModel).parseOldFormat());

                } else if(Integer.valueOf(exchangeTableInfo.getLogType()).equals(NEW_FORMAT)) {
                    affectedResources.addAll(new DetailLogNewFormatParser(parseLog, exchangeTableInfo, storageModel).parseNewFormat());
                }

            }
        }
        return affectedResources;
    }
}
