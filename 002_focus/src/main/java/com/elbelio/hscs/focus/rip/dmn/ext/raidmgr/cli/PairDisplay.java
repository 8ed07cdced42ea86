package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * pairdisplay コマンド用の機能を提供します。
 *
 * pairdisplay [-g 〈group〉] | [-d \<pair Vol\>] [-fc]
 *
 */
public class PairDisplay extends RaidManagerCli<PairDisplay> {

  /**
   * PairDisplay クラスのコンストラクタです。
   *
   * @param env ホスト命令の実行環境
   */
  public PairDisplay(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid, String type) {

    // The number given to addCommandLine appears to fix argument placement. The instance option
    // goes in slot 100, after all option slots.
    super(env, instance, "pairdisplay");

    addEnv("HORCC_AUTH_UID", horccAuthUid);
    // Type "P" or "V" matches the RaidManagerConstants physical and virtual values. For example,
    // "V" with instance 2 gives -IV2.
    addCommandLine(100, "-I" + type + instance.getInstanceId());
  }

  /**
   * -g <グループ> : グループ名を指定します。
   *
   * @param groupName
   * @return
   */
  public PairDisplay group(String groupName) {
    addCommandLine(5, "-g", groupName);
    return this;
  }

  /**
   * -d <pair Vol> : デバイス名を指定します。
   *
   * @param pairName
   * @return
   */
  public PairDisplay pair(String pairName) {
    addCommandLine(6, "-d", pairName);
    return this;
  }

  /**
   * -fx : CU:LDEV(#), LDEV(NAME)の16進表示を指定します。
   *
   * @return
   */
  public PairDisplay fx() {
    addCommandLine(13, "-fx");
    return this;
  }

  /**
   * -fc
   *
   * @return
   */
  public PairDisplay fc() {
    addCommandLine(14, "-fc");
    return this;
  }

  /**
   * -fe : -fe オプションを指定します。
   *
   * @return
   */
  public PairDisplay fe() {
    addCommandLine(17, "-fe");
    return this;
  }

  /**
   * -CLI : CLI形式でペア情報を表示します。
   *
   * @return
   */
  public PairDisplay cli() {
    addCommandLine(19, "-CLI");
    return this;
  }

}
