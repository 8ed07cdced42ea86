package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.PairFenceLevel;

public class PairCreate extends RaidManagerCli<PairCreate> {

  /**
   * The first number given to addCommandLine appears to set the argument position. 100 puts
   * -I<type><instanceId> after the options. For example, type "P" and instance 3 give -IP3.
   */
  public PairCreate(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid,
      String type) {
    super(env, instance, "paircreate");
    addEnv("HORCC_AUTH_UID", horccAuthUid);
    addCommandLine(100, "-I" + type + instance.getInstanceId());
  }

  /**
   * -g <group name> : グループ名を指定します。
   * 
   * @param groupName
   * @return
   */
  public PairCreate group(String groupName) {
    addCommandLine(5, "-g", groupName);
    return this;
  }

  /**
   * -d <pair Vol> : デバイス名を指定します。
   * 
   * @param pairName
   * @return
   */
  public PairCreate pair(String pairName) {
    addCommandLine(6, "-d", pairName);
    return this;
  }

  /**
   * -f <fence> : フェンスレベルを指定します。
   * 
   * @param fenceLevel
   * @return
   */
  public PairCreate fence(PairFenceLevel fenceLevel) {
    // The fence level is passed as its toLowerCase() form.
    addCommandLine(8, "-f", fenceLevel.toLowerCase());
    return this;
  }

  /**
   * -fg <fence> <CTG ID > : フェンスレベルとコンシステンシグループIDを指定します。
   * 
   * @param fenceLevel
   * @param ctgId
   * @return
   */
  public PairCreate fence(PairFenceLevel fenceLevel, String ctgId) {
    // This shares slot 8 with the single-argument fence(), so the two are alternatives.
    addCommandLine(8, "-fg", fenceLevel.toLowerCase(), ctgId);
    return this;
  }

  /**
   * -vl : ローカルコピー (ローカル側をPVOLとする) を指定します。
   * 
   * @return
   */
  public PairCreate vl() {
    addCommandLine(9, "-vl");
    return this;
  }

  /**
   * -pvol <デバイスグループ名> : PVOLとするデバイスグループを指定します。
   * 
   * @param deviceGroupName
   * @return
   */
  public PairCreate pvol(String deviceGroupName) {
    // This shares slot 9 with vl().
    addCommandLine(9, "-pvol", deviceGroupName);
    return this;
  }

  /**
   * -c <size> : コピーペースを指定します。
   * 
   * @param copyPace
   * @return
   */
  public PairCreate copyPace(String copyPace) {
    addCommandLine(10, "-c", copyPace);
    return this;
  }

  /**
   * -nocopy : コピーなしモードを指定します。 ｢-g｣オプションまたは ｢-d｣オプションで指定されたボリュームに対して、PVOLとSVOLのペア情報を生成しますが
   * データはコピーされません。
   * 
   * @return
   */
  public PairCreate nocopy() {
    addCommandLine(11, "-nocopy");
    return this;
  }

  /**
   * -split : ペア生成後にSplitする。
   * 
   * @return
   */
  public PairCreate autoSplit() {
    addCommandLine(13, "-split");
    return this;
  }

  /**
   * -m grp <ctgId>：コンシステンシグループを指定する（構成定義ファイルのグループ単位で動作させる）
   * 
   * @return
   */
  public PairCreate consistencyGroupId(String ctgID) {
    // Slot 14 is shared by consistencyGroupId, isConsistencyGroup and bitmapdifferentialManage, so
    // each is an alternative to the others.
    addCommandLine(14, "-m", "grp", ctgID);
    return this;
  }

  /**
   * -m grp（ctgIdを指定しない）：コンシステンシグループを指定する（構成定義ファイルのグループ単位で動作させる）
   * 
   * @return
   */
  public PairCreate isConsistencyGroup() {
    addCommandLine(14, "-m", "grp");
    return this;
  }

  /**
   * -m <mode> : 差分管理のモードを指定します。
   * 
   * @return
   */
  public PairCreate bitmapdifferentialManage(String mode) {
    addCommandLine(14, "-m", mode);
    return this;
  }

  /**
   * -jp <ジャーナルID> : Primary側のジャーナルIDを指定します。
   * 
   * @return
   */
  public PairCreate jp(String pJournal) {
    addCommandLine(15, "-jp", pJournal);
    return this;
  }

  /**
   * -js <ジャーナルID> : Secondary側のジャーナルIDを指定します。
   * 
   * @return
   */
  public PairCreate js(String sJournal) {
    addCommandLine(16, "-js", sJournal);
    return this;
  }

  /**
   * -fq quick : フィルタリングモードにquickを指定します。
   * 
   * @return
   */
  public PairCreate quickMode() {
    // Slot 18 is shared with normalMode().
    addCommandLine(18, "-fq", "quick");
    return this;
  }

  public PairCreate normalMode() {
    addCommandLine(18, "-fq", "normal");
    return this;
  }

  /**
   * -nocsus : ペア生成時に -nocsus オプションを指定します。
   * 
   * @return
   */
  public PairCreate nocusus() {
    addCommandLine(21, "-nocsus");
    return this;
  }

  /**
   * -jq \<数値\> : Quorum DiskのIDを指定します。
   * 
   * @param quorumDiskId
   * @return
   */
  public PairCreate quorumDiskId(Integer quorumDiskId) {
    // The Integer is passed as is, not converted to String.
    addCommandLine(22, "-jq", quorumDiskId);
    return this;
  }

}
