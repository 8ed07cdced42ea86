package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * One entry of the ExchangeTable (one JSON file under convert_rules/&lt;series&gt;/&lt;function&gt;):
 * which audit log (function and event name, or the command of a "[Config Command]" log) it
 * matches, the resource types the change notification is about, the format of its detail log
 * (LogType 1: old, 2: new) and where the affected resources are in it. For example:
 *
 * <pre>
 * {"FunctionName":"[Config Command]","EventName":"","Command":"raidcom add ldev",
 *  "MainResourceType":"LDEV","LogType":2,
 *  "DetailLog":[{"Type":"LDEV","TypeParam":{"LDEV_ID":
 *      {"ObjectName":"Ldev","FieldName":"LdevId","Format":"HEXADECIMAL"}}}]}
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeTableInfo {

    /**
     * One shared mapper. ObjectMapper can be used from several threads once configured, and this
     * one is not configured here.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @JsonProperty("FunctionName")
    private String functionName = "";

    @JsonProperty("EventName")
    private String eventName = "";

    @JsonProperty("Command")
    private String command = "";

    @JsonProperty("MainResourceType")
    private String mainResourceType = "";

    /**
     * This reads as 0 when absent from the file, which is neither format.
     */
    @JsonProperty("LogType")
    private int logType;

    @JsonProperty("DetailLog")
    private List<ResourceTypeProperty> detailLog = new ArrayList<ResourceTypeProperty>();

    /**
     * Reads an entry from the JSON text of its file.
     *
     * @param json the text
     * @return the entry
     * @throws IOException the text is not such an entry
     */
    public static ExchangeTableInfo value(String json) throws IOException {
        // Field defaults cover only keys absent from the file. An explicit JSON null still
        // overwrites them, hence the checks below.
        ExchangeTableInfo info = MAPPER.readValue(json, ExchangeTableInfo.class);
        // Missing names read as empty, as the key of the table is built from them.
        if (info.eventName == null) {
            info.eventName = "";
        }
        if (info.command == null) {
            info.command = "";
        }
        return info;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCommand() {
        return command;
    }

    /**
     * @return the resource types, comma separated, such as "LDEV,POOL"
     */
    public String getMainResourceType() {
        return mainResourceType;
    }

    public int getLogType() {
        return logType;
    }

    public List<ResourceTypeProperty> getDetailLog() {
        return detailLog;
    }
}
