/*
 * Body model for a CHAP user tied to a port and host group, checked against the rule file named on
 * the class and per-field patterns and ranges. Port id, host group number and CHAP user name also
 * carry request map keys, and toString prints every field except the password, which always
 * appears masked.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * CHAPユーザモデル
 *
 */
@XmlRootElement
@ValidateCondition(xml = "validation-chapUser-get-post.xml")
public class ChapUser extends BodyRootModelBase {

  // 基本属性
  private String chapUserId;

  /**
   * Pattern: "cl" in any letter case, one letter or digit, a hyphen, then one letter; "CL1-A"
   * fits, "CL10-A" does not.
   */
  @RestRequestMapKey("portId")
  @ValidateConditionString(value="portId", regexp="(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
  private String portId;

  /**
   * Converted with ToInt and limited to 0 through 254 inclusive.
   */
  @RestRequestMapKey("hostGroupNumber")
  @MapCvt(type = 1, value = ToInt.class)
  @ValidateConditionInt(value = "hostGroupNumber", min = 0, max = 254)
  private Integer hostGroupNumber;

  private String hostGroupName;

  /**
   * First character is a word character, '.', '@', ':' or backslash; up to 222 more follow, where
   * a hyphen is also allowed, so the total of 1 to 223 matches minLength and maxLength and "-abc"
   * fails on its first character.
   */
  @RestRequestMapKey("chapUserName")
  @ValidateConditionString(value = "chapUserName",
      regexp = "^[\\w.@_:\\\\][\\w-.@_:\\\\]{0,222}",
      minLength=1,maxLength=223, defaultCheck = true)
  private String chapUserName;

  /**
   * Accepts "ini" or "tar" in any letter case, such as "INI" or "Tar".
   */
  @ValidateConditionString(value = "wayOfChapUser",
      regexp = "[iI][nN][iI]|[tT][aA][rR]",
      defaultCheck = true)
  private String wayOfChapUser;

  /**
   * Only the default check applies; no pattern or length is given.
   */
  @ValidateConditionString(value = "chapPassword", defaultCheck = true)
  private String chapPassword;

  /**
   * Has no validation annotation.
   */
  private Boolean secret;

  /**
   * CHAPユーザ名を取得する。
   *
   * @return CHAPユーザ名
   */
  public String getChapUserName() {
    return chapUserName;
  }

  /**
   * CHAPユーザ名を設定する。
   *
   * @param chapName
   *          CHAPユーザ名
   */
  public void setChapUserName(String chapName) {
    // The parameter name differs, but it sets the CHAP user name.
    this.chapUserName = chapName;
  }

  /**
   * 認証方式を取得する。
   *
   * @return 認証方式
   */
  public String getWayOfChapUser() {
    return wayOfChapUser;
  }

  /**
   * 認証方式を設定する。
   *
   * @param onewayOrBioneway
   *          認証方式
   */
  public void setWayOfChapUser(String onewayOrBioneway) {
    // The parameter name differs, but it sets the CHAP user way.
    this.wayOfChapUser = onewayOrBioneway;
  }

  /**
   * ポートIDを取得する。
   *
   * @return ポートID
   */
  public String getPortId() {
    return portId;
  }

  /**
   * ポートIDを設定する。
   *
   * @param portId
   *          ポートID
   */
  public void setPortId(String portId) {
    this.portId = portId;
  }

  /**
   * ホストグループ名を取得する。
   *
   * @return ホストグループ名
   */
  public String getHostGroupName() {
    return hostGroupName;
  }

  /**
   * ホストグループ名を設定する。
   *
   * @param hostGroupName
   *          ホストグループ名
   */
  public void setHostGroupName(String hostGroupName) {
    this.hostGroupName = hostGroupName;
  }

  /**
   * ホストグループ番号を取得する。
   *
   * @return ホストグループ番号
   */
  public Integer getHostGroupNumber() {
    return hostGroupNumber;
  }

  /**
   * ホストグループ番号を設定する。
   *
   * @param hostGroupNumber
   *          ホストグループ番号
   */
  public void setHostGroupNumber(Integer hostGroupNumber) {
    this.hostGroupNumber = hostGroupNumber;
  }

  /**
   * 情報表示の有無を取得する。
   *
   * @return 情報表示の有無
   */
  public Boolean getSecret() {
    return secret;
  }

  /**
   * 情報表示の有無を設定する。
   *
   * @param secret
   *          情報表示の有無
   */
  public void setSecret(Boolean secret) {
    this.secret = secret;
  }

  /**
   * CHAPユーザのパスワードを取得する。
   * @return CHAPユーザのパスワード
   */
  public String getChapPassword() {
    return chapPassword;
  }

  /**
   * CHAPユーザのパスワードを設定する。
   * @param chapPassword CHAPユーザのパスワード
   */
  public void setChapPassword(String chapPassword) {
    this.chapPassword = chapPassword;
  }

  /**
   * CHAPユーザを取得する。
   * @return CHAPユーザ
   */
  public String getChapUserId() {
    return chapUserId;
  }

  /**
   * CHAPユーザを設定する。
   * @param chapUserId CHAPユーザ
   */
  public void setChapUserId(String chapUserId) {
    this.chapUserId = chapUserId;
  }

  @Override
  public String toString() {
    // Builds a single line with each field's value; a null field prints as "null".
    StringBuilder sb = new StringBuilder();
    sb.append("ChapUser[");
    sb.append("chapUserId=" + chapUserId);
    sb.append("portId=" + portId);
    sb.append(",hostGroupNumber=" + hostGroupNumber);
    sb.append(",hostGroupName=" + hostGroupName);
    sb.append(",chapUserName=" + chapUserName);
    sb.append(",wayOfChapUser=" + wayOfChapUser);
    // パスワードはマスクして出力する
    sb.append(",chapPassword=****");
    // The password is replaced by a fixed mask just above, so its value never reaches this string.
    sb.append(",secret=" + secret);
    sb.append("]");
    return sb.toString();
  }
}
