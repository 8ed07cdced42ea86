/*
 * Sends requests to the GUM service through SJstupGumConnectionManager, using request maps and
 * reading the response maps that come back. It changes the password of a fixed account, checks
 * whether the first controller's IPv4 settings carry an enable value, and rewrites both
 * controllers' IPv4 and IPv6 settings from an SJstupInputData. The check stores its answer in the
 * static isIPV4DisableAvailable field. setGUMIPAddress reads that field, so the check must run
 * first or the default false applies. Failures in chgPassword and setGUMIPAddress are logged and
 * replaced by SJstupException instances that carry fixed message codes.
 */
package lanvivan.sn2.stup.com.manager;

import java.util.List;
import java.util.Map;

import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.data.SJstupGUMRequestData;
import lanvivan.sn2.stup.com.data.SJstupGUMResponseData;
import lanvivan.sn2.stup.com.data.SJstupInputData;
import lanvivan.sn2.stup.com.util.SJstupTextConvertUtility;

/**
 *
 *  GUMに対して各種操作を行う機能を提供するクラスです。
 *
 */
public class SJstupGumFunctionManager {

    /*** クラス名 */
    private static final String CLASSNAME = "SJstupGumFunctionManager";

    /**
     * Account id sent as userId in the editUser request; nothing in this class changes it.
     */
    private static String userID = "maintenance";
    /**
     * Result of the last isIPV4DisableAvailable() call, and false until that method runs. When
     * true, setGUMIPAddress writes an explicit IPv4 enable value and can switch IPv4 off. When
     * false, it always writes the IPv4 addresses and never writes enable.
     */
    public static boolean isIPV4DisableAvailable = false;

    /**
     * Sends an Auth/editUser request that gives the current password from createPassword() and the
     * new password from the input, then stores the new value in the connection manager. The lock
     * is taken first. On any failure it is released with lock(false) and the fixed error
     * 21645-005009 is thrown; on the success path this method does not call lock(false).
     */
    public static void chgPassword(SJstupInputData data) throws SJstupException {
        SJstupApplicationManager.putLog(CLASSNAME,"chgPassword","Start.");
        SJstupGUMRequestData reqdata;
        try {
            SJstupGumConnectionManager.lock(true);

            reqdata = new SJstupGUMRequestData();
            reqdata.setService("Auth");
            reqdata.setAction("editUser");
            reqdata.getRequestMap().put("userId", userID);
            // createPassword() is called here, before setEncryptedPass below replaces the stored
            // value.
            reqdata.getRequestMap().put("oldPassword", SJstupGumConnectionManager.createPassword());

            //パスワードは暗号化された状態で送信
            reqdata.getRequestMap().put("newPassword", data.getPassword());
            // The stored password is updated only after this request returns without throwing, so
            // a failed change leaves the stored value as it was.
            SJstupGumConnectionManager.gumRequest(reqdata);

            //クラスに保持
            SJstupGumConnectionManager.setEncryptedPass(data.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME,"chgPassword","error occured",e);
            try {
                // Releasing the lock is attempted even after a failure. An error at this point is
                // only logged, so the caller still receives 21645-005009 and not this secondary
                // exception.
                SJstupGumConnectionManager.lock(false);
            } catch (Exception e2) {
                e2.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME,"chgPassword","error occured",e2);
            }
            // Every failure, whether from locking, the request or storing, becomes this one code,
            // and the original exception appears only in the log.
            throw SJstupApplicationManager.createException("21645-005009");
        }
        SJstupApplicationManager.putLog(CLASSNAME,"chgPassword","End.");
    }

    /**
     * Reads the current Network settings. Returns true only when all of these hold: CTLs is a list
     * with more than one entry, its first entry is a map, that entry's ipv4conf is a map, and that
     * map has a non-null enable value. A missing level or a level of another type yields false. No
     * lock is taken, and errors from gumRequest propagate unchanged.
     */
    public static boolean isIPV4DisableAvailable() throws SJstupException {
        SJstupApplicationManager.putLog(CLASSNAME,"isIPV4DisableAvailable","Start.");
        boolean isavailable = false;
        SJstupGUMRequestData reqdata = new SJstupGUMRequestData();
        reqdata.setService("Network");
        reqdata.setAction("getSetting");
        SJstupGUMResponseData respdata = SJstupGumConnectionManager.gumRequest(reqdata);
        Map respmap = respdata.getResponseMap();
        Object object = respmap.get("CTLs");
        if (object instanceof List) {
            List<Object> array = SJstupTextConvertUtility.castList(object);
            // At least two controller entries are required, but only the first is inspected, so a
            // one-entry list gives false.
            if (array.size() > 1) {
                Object ctlObject = array.get(0);
                if (ctlObject instanceof Map) {
                    Map<String,Object> ctlMap = SJstupTextConvertUtility.castMap(ctlObject);
                    Object confObject = ctlMap.get("ipv4conf");
                    if (confObject instanceof Map) {
                        Map<String,Object> confMap = SJstupTextConvertUtility.castMap(confObject);
                        if (confMap.get("enable") != null) {
                            isavailable = true;
                        }
                    }
                }
            }
        }
        // Stored because setGUMIPAddress reads this field and does not call the method itself.
        isIPV4DisableAvailable = isavailable;
        SJstupApplicationManager.putLog(CLASSNAME,"isIPV4DisableAvailable","End.");
        return isavailable;
    }

    /**
     * Read-modify-write. It fetches the full Network settings, edits the returned map in place,
     * and sends that same map back as a Network/set request with checkMode 0, so any key it does
     * not touch is returned as received. The finally block calls lock(false) whatever the outcome.
     * If the answer carries gumResetFlag equal to the string 1, a Dup/rebootGum request follows
     * afterwards.
     */
    public static void setGUMIPAddress(SJstupInputData data) throws SJstupException {
        SJstupApplicationManager.putLog(CLASSNAME,"setGUMIPAddress","Start.");
        SJstupGUMRequestData reqdata;
        boolean isRebootGum = false;
        try {
            // まずは現在の設定を取得
            reqdata = new SJstupGUMRequestData();
            reqdata.setService("Network");
            reqdata.setAction("getSetting");
            SJstupGUMResponseData respdata = SJstupGumConnectionManager.gumRequest(reqdata);

            // セット処理
            reqdata = new SJstupGUMRequestData();
            reqdata.setService("Network");
            reqdata.setAction("set");
            Object confObject;
            Map<String,Object> respmap = respdata.getResponseMap();
            // CTL分ループ
            Object object = respmap.get("CTLs");
            // A CTLs value that is not a list stops the method before any set request is sent. A
            // list whose size is not two is sent back without changes.
            if (object instanceof List) {
                List<Object> array = SJstupTextConvertUtility.castList(object);
                if (array.size() == 2) {
                    // Index j also selects the controller address from getCtlIPV4() and
                    // getCtlIPV6(), so both arrays need at least two entries. The mask, gateway
                    // and DNS values are the same for both controllers.
                    for (int j = 0; j < 2; j++) {
                        Object ctlObject = array.get(j);
                        if (ctlObject instanceof Map) {
                            Map<String,Object> ctlMap = SJstupTextConvertUtility.castMap(ctlObject);
                            confObject = ctlMap.get("ipv4conf");
                            if (confObject instanceof Map) {
                                Map<String,Object> confMap = SJstupTextConvertUtility.castMap(confObject);
                                // Worked cases. If the flag is false, the condition holds for any
                                // input, and the addresses are written without an enable key. If
                                // the flag is true and IPv4 is enabled, enable becomes 1 and the
                                // addresses are written. If the flag is true and IPv4 is disabled,
                                // only enable 0 is written and the old addresses stay in the map.
                                if (data.isEnableIPV4() || (!isIPV4DisableAvailable)) {
                                    if (isIPV4DisableAvailable) {
                                        confMap.put("enable","1");
                                    }
                                    confMap.put("address", data.getCtlIPV4()[j]);
                                    confMap.put("subnetMask", data.getSubNetIPV4());
                                    if (data.getGwIPV4().length() > 0) {
                                        confMap.put("defaultGateway", data.getGwIPV4());
                                    } else {
                                        confMap.put("defaultGateway", "0.0.0.0");
                                    }
                                    Object dnsObject = confMap.get("dnsServers");
                                    if (dnsObject instanceof List) {
                                        List<Object> dnsList = SJstupTextConvertUtility.castList(dnsObject);
                                        // DNSを3項目
                                        if (dnsList.size() == 3) {
                                            // Entries are matched by position: DNS input k goes to
                                            // list entry k, and an empty input becomes 0.0.0.0. A
                                            // list of any other length goes back unchanged, and
                                            // entries that are not maps are skipped.
                                            for (int k = 0; k < 3; k++) {
                                                Object dnsEntryObject = dnsList.get(k);
                                                if (dnsEntryObject instanceof Map) {
                                                    Map<String,Object> dnsEntryMap = SJstupTextConvertUtility.castMap(dnsEntryObject);
                                                    if (data.getDnsIPV4()[k].length() > 0) {
                                                        dnsEntryMap.put("address", data.getDnsIPV4()[k]);
                                                    } else {
                                                        dnsEntryMap.put("address", "0.0.0.0");
                                                    }
                                                    dnsList.set(k, dnsEntryMap);
                                                }
                                            }
                                        }
                                        confMap.put("dnsServers",dnsList);
                                    }
                                } else {
                                    confMap.put("enable","0");
                                }
                                ctlMap.put("ipv4conf",confMap);
                            }
                            //IPV6設定（無効時はenableを0にする）
                            confObject = ctlMap.get("ipv6conf");
                            if (confObject instanceof Map) {
                                Map<String,Object> confMap = SJstupTextConvertUtility.castMap(confObject);
                                // The IPv6 branch ignores isIPV4DisableAvailable. When IPv6 is
                                // enabled it writes enable 1, the address, prefixLength and the
                                // gateway, with an empty gateway sent as ::. When disabled it
                                // writes only enable 0.
                                if (data.isEnableIPV6()) {
                                    confMap.put("enable","1");
                                    confMap.put("address", data.getCtlIPV6()[j]);
                                    confMap.put("prefixLength", data.getSubNetIPV6());
                                    // ゲートウェイ
                                    if (data.getGwIPV6().length() > 0) {
                                        confMap.put("defaultGateway", data.getGwIPV6());
                                    } else {
                                        confMap.put("defaultGateway", "::");
                                    }
                                    Object dnsObject = confMap.get("dnsServers");
                                    if (dnsObject instanceof List) {
                                        List<Object> dnsList = SJstupTextConvertUtility.castList(dnsObject);
                                        // DNSを3項目
                                        if (dnsList.size() == 3) {
                                            // Same positional DNS mapping as for IPv4, with :: in
                                            // place of an empty entry.
                                            for (int k = 0; k < 3; k++) {
                                                Object dnsEntryObject = dnsList.get(k);
                                                if (dnsEntryObject instanceof Map) {
                                                    Map<String,Object> dnsEntryMap = SJstupTextConvertUtility.castMap(dnsEntryObject);
                                                    if (data.getDnsIPV6()[k].length() > 0) {
                                                        dnsEntryMap.put("address", data.getDnsIPV6()[k]);
                                                    } else {
                                                        dnsEntryMap.put("address", "::");
                                                    }
                                                    dnsList.set(k, dnsEntryMap);
                                                }
                                            }
                                        }
                                        confMap.put("dnsServers",dnsList);
                                    }
                                } else {
                                    confMap.put("enable","0");
                                }
                                ctlMap.put("ipv6conf",confMap);
                            }
                            array.set(j, ctlMap);
                        }
                    }
                }
                respmap.put("CTLs",array);
            } else {
                throw SJstupApplicationManager.createException();
            }
            // チェックモードを設定
            respmap.put("checkMode","0");

            // The edited response map, which still holds every field returned by getSetting,
            // becomes the request body.
            reqdata.setRequestMap(respmap);

            SJstupApplicationManager.putLog(CLASSNAME,"setGUMIPAddress","Request :" + reqdata.getJSONData());

            respdata = SJstupGumConnectionManager.gumRequest(reqdata);
            if (respdata != null) {
                Object gumResetFlagObj = respdata.getResponseMap().get("gumResetFlag");
                // Only the exact String 1 triggers a reboot; a numeric 1, a missing flag or any
                // other value does not.
                if (gumResetFlagObj instanceof String && "1".equals(gumResetFlagObj)) {
                    isRebootGum = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME,"setGUMIPAddress","error occured",e);
            // Any failure while fetching, editing or sending the settings surfaces as
            // 21645-005009.
            throw SJstupApplicationManager.createException("21645-005009");
        } finally {
            try {
                // Runs on success and on failure. A failure here is logged but not thrown, so it
                // does not replace the outcome of the try block.
                SJstupGumConnectionManager.lock(false);
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME,"setGUMIPAddress","error occured",e);
            }
        }
        //GUM再起動を行う
        if (isRebootGum) {
            // Sent only after finally has called lock(false) and the set request has returned. A
            // failure here gets its own code, 21645-005011, so the caller can tell it apart from a
            // failed settings change.
            try {
                reqdata = new SJstupGUMRequestData();
                reqdata.setService("Dup");
                reqdata.setAction("rebootGum");
                SJstupApplicationManager.putLog(CLASSNAME,"setGUMIPAddress","Request :" + reqdata.getJSONData());
                SJstupGumConnectionManager.gumRequest(reqdata);
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME,"setGUMIPAddress","error occured",e);
                throw SJstupApplicationManager.createException("21645-005011");
            }
        }
        SJstupApplicationManager.putLog(CLASSNAME,"setGUMIPAddress","End.");
    }

}
