package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A change notification as the publisher sends it through the MQ server (JSON). EVENT, REPORT and
 * ERROR messages carry a message ID that goes up by one for each message of a storage, so that
 * the subscriber can tell when some were lost; a STATUS message carries none.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChangeNotificationMessage {

  /**
   * One mapper serves every message. It is configured in the static block below before any message
   * can use it.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();
  static {
    // Unknown JSON properties are skipped instead of failing the read, so a body with fields this
    // class lacks still reads.
    MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  /** The kind of a message. */
  public enum MessageType {
    /** Resources of the storage changed. */
    EVENT,
    /** The state of the publisher changed (CnReportStatus). */
    REPORT,
    /** The publisher lost or could not read audit logs (CnErrorStatus). */
    ERROR,
    /** Periodic status of the publisher. */
    STATUS;
  }

  /** An ID and its name (of a CnReportStatus or CnErrorStatus). */
  public static class StatusCode {
    /**
     * A Long rather than a long, so a StatusCode read from JSON without an id keeps null rather
     * than 0.
     */
    private Long id;
    private String name;

    public StatusCode() {
    }

    public StatusCode(long id, String name) {
      this.id = id;
      this.name = name;
    }

    public Long getId() {
      return id;
    }

    public void setId(Long id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * Each message type sets only its own fields and leaves the rest null. With NON_NULL inclusion
   * the null ones are left out of the JSON, so a STATUS message has no messageId, event, report or
   * error.
   */
  private MessageType messageType;
  private Long messageId;
  private String storageDeviceId;
  private CnEvent event;
  private StatusCode report;
  private StatusCode error;
  /** For STATUS: the ID of the last message sent. */
  private Long lastMessageId;

  public ChangeNotificationMessage() {
  }

  /**
   * An EVENT message.
   */
  public ChangeNotificationMessage(String storageDeviceId, long messageId, CnEvent event) {
    this.messageType = MessageType.EVENT;
    this.storageDeviceId = storageDeviceId;
    this.messageId = messageId;
    this.event = event;
  }

  /**
   * A REPORT message.
   */
  public ChangeNotificationMessage(String storageDeviceId, long messageId, CnReportStatus report) {
    this.messageType = MessageType.REPORT;
    this.storageDeviceId = storageDeviceId;
    this.messageId = messageId;
    // The enum is stored as its value and constant name. The JSON then holds both and can be read
    // back into a StatusCode without the enum.
    this.report = new StatusCode(report.getValue(), report.name());
  }

  /**
   * An ERROR message with a message ID.
   */
  public ChangeNotificationMessage(String storageDeviceId, long messageId, CnErrorStatus error) {
    // The other constructor sets the type, storage and error. This one only adds the message ID
    // that the other leaves null.
    this(storageDeviceId, error);
    this.messageId = messageId;
  }

  /**
   * An ERROR message without a message ID (made by the subscriber itself).
   */
  public ChangeNotificationMessage(String storageDeviceId, CnErrorStatus error) {
    this.messageType = MessageType.ERROR;
    this.storageDeviceId = storageDeviceId;
    this.error = new StatusCode(error.getValue(), error.name());
  }

  /**
   * A STATUS message.
   *
   * @param storageDeviceId the storage
   * @param lastMessageId the ID of the last message sent
   * @return the message
   */
  public static ChangeNotificationMessage createStatus(String storageDeviceId, long lastMessageId) {
    // The no-argument constructor leaves messageId null, so a STATUS message carries only
    // lastMessageId.
    ChangeNotificationMessage message = new ChangeNotificationMessage();
    message.messageType = MessageType.STATUS;
    message.storageDeviceId = storageDeviceId;
    message.lastMessageId = lastMessageId;
    return message;
  }

  /**
   * Reads a message from its JSON.
   *
   * @param json the message body
   * @return the message
   * @throws IOException the body is not a message
   */
  public static ChangeNotificationMessage createInstanceFromJson(byte[] json) throws IOException {
    // Fields that are absent from the body stay null. The Long fields tell "absent" apart from 0.
    return MAPPER.readValue(json, ChangeNotificationMessage.class);
  }

  /**
   * @return the message as JSON
   * @throws IOException it can't be written
   */
  public String toJson() throws IOException {
    return MAPPER.writeValueAsString(this);
  }

  /**
   * @return a line that tells the status of the publisher, for the log
   */
  public String outputStatisticsInfo() {
    return "CN status: storageDeviceId=" + storageDeviceId + ", lastMessageId=" + lastMessageId;
  }

  public MessageType getMessageType() {
    return messageType;
  }

  public void setMessageType(MessageType messageType) {
    this.messageType = messageType;
  }

  public Long getMessageId() {
    return messageId;
  }

  public void setMessageId(Long messageId) {
    this.messageId = messageId;
  }

  public String getStorageDeviceId() {
    return storageDeviceId;
  }

  public void setStorageDeviceId(String storageDeviceId) {
    this.storageDeviceId = storageDeviceId;
  }

  public CnEvent getEvent() {
    return event;
  }

  public void setEvent(CnEvent event) {
    this.event = event;
  }

  public StatusCode getReport() {
    return report;
  }

  public void setReport(StatusCode report) {
    this.report = report;
  }

  public StatusCode getError() {
    return error;
  }

  public void setError(StatusCode error) {
    this.error = error;
  }

  public Long getLastMessageId() {
    return lastMessageId;
  }

  public void setLastMessageId(Long lastMessageId) {
    this.lastMessageId = lastMessageId;
  }
}
