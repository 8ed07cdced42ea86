/*
 * Holds shared constants for the snapshot-group handlers: a name pattern, LDEV ID limits, a
 * RaidManager return code, HTTP method names, and per-action lists of template field names that
 * the action classes pass to isTemplateItem.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

public class SnapShotConst {

  /**
   * The first character may not be a hyphen, but later characters may, because ",-/" inside the
   * class forms a range from comma through slash.
   */
  public static final String CONST_REGEXP_FORNAME = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*";

  public static final Integer MAXLDEV_RAID700 = 0xfeff;

  public static final Integer MAXLDEV_RAID800 = 0xfeff;

  public static final Integer MAXLDEV_HM700 = 0x3fff;

  public static final Integer MAXLDEV_HM800S = 0x07ff;

  public static final Integer MAXLDEV_HM800M = 0x0fff;

  public static final Integer MAXLDEV_HM800H = 0x3fff;

  public static final Integer MAXLDEV_DEFAULT = 0xfeff;

  public static final Integer MINLDEV_DEFAULT = 0x0;



  /**
   * ResyncSnapShotGroupAction compares this with the RaidManager process return value to map a
   * missing group to HTTP 404.
   */
  public static final Integer EX_ENOOBJ_ERROR = 205;

  public static final String HTTP_METHOD_POST = "POST";

  public static final String HTTP_METHOD_GET = "GET";

  public static final String HTTP_METHOD_DELETE = "DELETE";

  public static final String HTTP_METHOD_PUT = "PUT";
  
  public static final String[] ACTION_TEMPLATE_SPLIT = new String[] {
      ""
  };

  public static final String[] ACTION_TEMPLATE_RESYNC = new String[] {
      "autoSplit"
  };

  public static final String[] ACTION_TEMPLATE_RESTORE = new String[] {
      "autoSplit"
  };

  public static final String[] ACTION_TEMPLATE_ASSIGN_VOLUME = new String[] {
      "svolLdevId"
  };

  public static final String[] ACTION_TEMPLATE_UNASSIGN_VOLUME = new String[] {
      ""
  };

}
