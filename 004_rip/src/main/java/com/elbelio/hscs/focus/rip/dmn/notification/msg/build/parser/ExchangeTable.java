package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.PublisherStatusSenderThread;
import com.elbelio.hscs.focus.rip.fw.base.RipFileIOException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Classname : ExchangeTable<br>
 * ExchangeTable.<br>
 * Store All ExchangeTableInfo In Memory.<br>
 */
public class ExchangeTable {

    /**
     * Logs under the PublisherStatusSenderThread logger name, not this class.
     */
    private static final ICnLogger logger = CnLoggerFactory.getLogger(PublisherStatusSenderThread.class);
    private static final String KEY_SEPARATOR = "_";
    private HashMap<String, ExchangeTableInfo> containerMap = new HashMap<String, ExchangeTableInfo>();

    /**
     * Constructor.<br>
     * Read And Parse All ExchangeTable File.<br>
     *
     * @param filePath               ExchangeTable File Path
     * @throws RipFileIOException       When File Read Error.
     */
    public ExchangeTable(String filePath) throws RipFileIOException {
        // List Function Directories Under The ExchangeTable Directory
        File dir = new File(filePath);
        // A missing or unreadable directory leaves the table empty, so every lookup returns null.
        File[] functionDirs = dir.listFiles();
        if (functionDirs == null) {
            return;
        }
        // Only the first level of subdirectories is read; plain files at the top level are
        // ignored.
        for(File functionDir : functionDirs) {
            if (functionDir.isDirectory()) {
                File[] eventFiles = functionDir.listFiles();
                if(eventFiles != null) {
                    for(File eventFile : eventFiles) {
                        // Read ExchangeTable File One By One
                        addExchangeFile(eventFile);
                    }
                }
            }
        }
    }

    /**
     * Nested directories are skipped; any other file is read as one table entry.
     */
    private void addExchangeFile(File file) throws RipFileIOException {
        final String METHOD_NAME = "addExchangeFile";
        if (!file.isDirectory()) {
            try (BufferedReader br = new BufferedReader(new FileReader(file.getPath()))){
                StringBuilder buffer = new StringBuilder();
                String line;

                // Read File Data Into String
                while ((line = br.readLine()) != null) {
                    // Lines are joined without separators, so the file content must not rely on
                    // line breaks.
                    buffer.append(line);
                }

                // Make ExchangeTableInfo Instance
                ExchangeTableInfo container = ExchangeTableInfo.value(buffer.toString());

                // Generate HashMap Key(FunctionName + "_" + EventName, Or Command If EventName Is Empty)
                String internalKey = "";
                // Entries with no event name are keyed by command, matching the "[Config Command]"
                // lookup in DetailLogParser. A later file with the same key replaces an earlier
                // one.
                if(container.getEventName().isEmpty()) {
                    internalKey = container.getFunctionName() + KEY_SEPARATOR + container.getCommand();
                } else {
                    internalKey = container.getFunctionName() + KEY_SEPARATOR + container.getEventName();
                }

                // Map ExchangeTableInfo To Key
                containerMap.put(internalKey, container);

            } catch (IOException e) {
                // File Read Error
                logger.put(METHOD_NAME, RipMessage.get()
                    .TRACE_MAINTENANCE_ERROR("file read error. filepath=" + file.getAbsolutePath()));
                // One unreadable file stops the whole table load.
                throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
            }
        }
    }

    /**
     * Search ExchangeTableInfo By FunctionName And EventName.<br>
     *
     * @param functionName           Function Name
     * @param eventName              Event Name Or Command
     * @return ExchangeTableInfo     If Found, Return ExchangeTableInfo Instance; If Not Found, Return Null.
     */
    public ExchangeTableInfo getParam(String functionName, String eventName) {

        // Must build the key the same way as addExchangeFile, with "_" between the parts.
        String internalKey = functionName + KEY_SEPARATOR + eventName;

        ExchangeTableInfo resultContainer = containerMap.get(internalKey);
        return resultContainer;
    }

}
