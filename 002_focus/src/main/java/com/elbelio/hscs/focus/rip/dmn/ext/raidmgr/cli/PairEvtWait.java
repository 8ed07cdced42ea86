package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

public class PairEvtWait extends RaidManagerCli<PairEvtWait> {

  public PairEvtWait(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid, String type) {
    // The auth UID is passed through the environment, and -I<type><instanceId> selects the
    // instance in slot 100.
    super(env, instance, "pairevtwait");
    addEnv("HORCC_AUTH_UID", horccAuthUid);
    addCommandLine(100, "-I" + type + instance.getInstanceId());
  }

  /**
   * -g <pair group> : 対象となるペアグループを指定します。
   *
   * @param groupName
   * @return
   */
  public PairEvtWait group(String groupName) {
    addCommandLine(5, "-g", groupName);
    return this;
  }

  /**
   * -d <pair Vol> : 対象となるペアボリュームを指定します。
   *
   * @param pairName
   * @return
   */
  public PairEvtWait pair(String pairName) {
    // Unlike the other pair commands, -d uses slot 10 here rather than 6.
    addCommandLine(10, "-d", pairName);
    return this;
  }

  /**
   * -s <status> : 待ち合わせるペア状態を指定します。
   *
   * @param status
   * @return
   */
  public PairEvtWait status(String status) {
    addCommandLine(11, "-s", status);
    return this;
  }

  /**
   * -ss <status> : 待ち合わせる状態を -ss オプションで指定します。
   *
   * @param status
   * @return
   */
  public PairEvtWait sstatus(String status) {
    addCommandLine(12, "-ss", status);
    return this;
  }

  /**
   * -t <タイムアウト時間> : タイムアウト時間を指定します。
   *
   * @param timeout
   * @return
   */
  public PairEvtWait timeout(String timeout) {
    // timeout and timeoutInterval both use slot 13, so they are alternatives.
    addCommandLine(13, "-t", timeout);
    return this;
  }

  /**
   * -t <タイムアウト> <間隔> : タイムアウトと間隔を指定します。
   *
   * @param timeout
   * @param interval
   * @return
   */
  public PairEvtWait timeoutInterval(String timeout, String interval) {
    addCommandLine(13, "-t", timeout, interval);
    return this;
  }

}
