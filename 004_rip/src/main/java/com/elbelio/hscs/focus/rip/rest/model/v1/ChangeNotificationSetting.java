/*
 * Request body model for changing notification settings: receiver id, IP and port, a notifiable
 * flag and a web server HTTPS port. The class-level annotation names the XML rule file used for
 * validation, while field annotations convert incoming map values (ToBoolean, ToInt) and bound the
 * HTTPS port.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToBoolean;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionLong;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 通知設定:通知設定変更パラメータ
 * 
 */
@XmlRootElement
@ValidateCondition(xml = "validation-changeNotificationSetting.xml")
@SuppressWarnings("javadoc")
public class ChangeNotificationSetting extends BodyRootModelBase {

  /** マップキー：MAAP Web Server HTTPS ポート */
  public static final String MAAP_WEB_SERVER_HTTPS_PORT = "mappWebServerHttpsPort";

  /**
   * Receiver id, IP and port carry no conversion or range annotations in this class.
   */
  private String receiverId;

  private String receiverIp;

  private Integer receiverPort;

  /**
   * Incoming value is converted to Boolean through ToBoolean.
   */
  @MapCvt(type = 1, value = ToBoolean.class)
  private Boolean isNotifiable;

  /**
   * Converted with ToInt, then checked against 0 to 65535 inclusive under the key held in
   * MAAP_WEB_SERVER_HTTPS_PORT, which equals this field's name; for example 443 passes and 70000
   * fails.
   */
  @MapCvt(type = 1, value = ToInt.class)
  @ValidateConditionLong(value = MAAP_WEB_SERVER_HTTPS_PORT, min = 0, max = 65535)
  private Integer mappWebServerHttpsPort;

  /**
   * @return receiverId
   */
  public String getReceiverId() {
    return receiverId;
  }

  /**
   * @param receiverId
   *          セットする receiverId
   */
  public void setReceiverId(String receiverId) {
    this.receiverId = receiverId;
  }

  /**
   * @return receiverIp
   */
  public String getReceiverIp() {
    return receiverIp;
  }

  /**
   * @param receiverIp
   *          セットする receiverIp
   */
  public void setReceiverIp(String receiverIp) {
    this.receiverIp = receiverIp;
  }

  /**
   * @return receiverPort
   */
  public Integer getReceiverPort() {
    return receiverPort;
  }

  /**
   * @param receiverPort
   *          セットする receiverPort
   */
  public void setReceiverPort(Integer receiverPort) {
    this.receiverPort = receiverPort;
  }

  /**
   * @return mappWebServerHttpsPort
   */
  public Integer getMappWebServerHttpsPort() {
    return mappWebServerHttpsPort;
  }

  /**
   * @param webServerPort
   *          セットする webServerPort
   */
  public void setMappWebServerHttpsPort(Integer webServerPort) {
    // The parameter name differs, but it writes the HTTPS port field.
    this.mappWebServerHttpsPort = webServerPort;
  }

  /**
   * @return isNotifiable
   */
  public Boolean getIsNotifiable() {
    return isNotifiable;
  }

  /**
   * @param isNotifiable
   *          セットする isNotifiable
   */
  public void setIsNotifiable(Boolean isNotifiable) {
    this.isNotifiable = isNotifiable;
  }
}
