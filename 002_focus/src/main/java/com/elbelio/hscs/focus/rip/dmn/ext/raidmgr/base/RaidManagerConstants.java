package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.base;

/**
 * RaidManager関連の定数群を定義するクラスです。
 * 
 */
public class RaidManagerConstants {

  /** RaidManagerの認証情報（物理デバイス用）を示す定数 */
  public static final String RM_AUTHENCATION_INFO_PHYSICAL = "P";

  /** RaidManagerの認証情報（仮想デバイス用）を示す定数 */
  public static final String RM_AUTHENCATION_INFO_VIRTUAL = "V";
}
