package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

public class PairResync extends RaidManagerCli<PairResync> {

  public PairResync(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid, String type) {

    // The auth UID goes into the environment, and the instance selector -I<type><id> is placed in
    // slot 100.
    super(env, instance, "pairresync");

    addEnv("HORCC_AUTH_UID", horccAuthUid);
    addCommandLine(100, "-I" + type + instance.getInstanceId());
  }

  /**
   * -g <グループ> : グループ名を指定します。
   *
   * @param groupName
   * @return
   */
  public PairResync group(String groupName) {
    addCommandLine(5, "-g", groupName);
    return this;
  }

  /**
   * -d <pair Vol> : デバイス名を指定します。
   *
   * @param pairName
   * @return
   */
  public PairResync pair(String pairName) {
    addCommandLine(6, "-d", pairName);
    return this;
  }

  /**
   * -swaps -FHORC : フェイルバックを指定します。
   *
   * @return
   */
  public PairResync isFailback() {
    // Slot 12 is shared with isFailbackWithMuNunber. The MU number follows -FHORC.
    addCommandLine(12, "-swaps", "-FHORC");
    return this;
  }

  public PairResync isFailbackWithMuNunber(Integer muNumber) {
    addCommandLine(12, "-swaps", "-FHORC", muNumber);
    return this;
  }

  /**
   * -c <size> : コピーペースを指定します。
   *
   * @param copyPace
   * @return
   */
  public PairResync copyPace(String copyPace) {
    addCommandLine(13, "-c", copyPace);
    return this;
  }

  /**
   * -l : ローカルモードを指定します。
   *
   * @return
   */
  public PairResync localOnly() {
    addCommandLine(14, "-l");
    return this;
  }

  /**
   * -restore : -restore オプションを指定します。
   *
   * @return
   */
  public PairResync restore() {
    addCommandLine(15, "-restore");
    return this;
  }

  /**
   * -swapp : -swapp オプションを指定します。
   *
   * @return
   */
  public PairResync swapp() {
    addCommandLine(16, "-swapp");
    return this;
  }

  /**
   * -swaps : -swaps オプションを指定します。
   *
   * @return
   */
  public PairResync swaps() {
    addCommandLine(17, "-swaps");
    return this;
  }

  /**
   * -fq quick : フィルタリングモードにquickを指定します。
   *
   * @return
   */
  public PairResync quickMode() {
    addCommandLine(18, "-fq", "quick");
    return this;
  }

  public PairResync normalMode() {
    addCommandLine(18, "-fq", "normal");
    return this;
  }

  /**
   * -f <fence> : フェンスレベルを指定します。
   *
   * @param fence
   * @return
   */
  public PairResync fencelevel(String fence) {
    // Slot 20 is shared with isCTG. Use fence() and ctg() together with isCTG to form -fg <fence>
    // <ctg> across slots 20 to 22.
    addCommandLine(20, "-f", fence);
    return this;
  }

  /**
   * -fg : フェンスレベルとコンシステンシグループを指定するオプションです。
   *
   * @return
   */
  public PairResync isCTG() {
    addCommandLine(20, "-fg");
    return this;
  }

  /**
   * -fg に続くフェンスレベルを指定します。
   *
   * @param fence
   * @return
   */
  public PairResync fence(String fence) {
    addCommandLine(21, fence);
    return this;
  }

  /**
   * -fg に続くコンシステンシグループIDを指定します。
   *
   * @param ctg
   * @return
   */
  public PairResync ctg(String ctg) {
    addCommandLine(22, ctg);
    return this;
  }

}
