/*
 * Applies the user's IPv4 settings, and the IPv6 settings when enabled, to a local network
 * interface through SJstupCommandExecuteManager. The interface is found by parsing the IPv4 dump
 * output and choosing the one interface whose address starts with DEFAULTNETWORK. That name is
 * cached in a static field after the first successful lookup, and every later command reuses it.
 * setNetWorkSetting issues address, gateway and DNS commands in a fixed order, each with its own
 * error code, and stops at the first failure.
 */
package lanvivan.sn2.stup.com.manager;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.data.SJstupInputData;

public class SJstupNetworkSettingManager {

    private static final String 	CLASSNAME				= "SJstupNetworkSettingManager";
    /** インターフェース名 */
    private static String interfaceName = null;

    /** 変更デフォルトネットワーク **/
    public static String DEFAULTNETWORK = "192.168.0.15";

    /**
     * Resolves the name lazily and caches it. If the lookup throws, nothing is cached and the next
     * call parses the dump again. Once a name is cached, later changes to DEFAULTNETWORK have no
     * effect.
     */
    public static String getInterfaceName() throws SJstupException {
        if(interfaceName == null) {
            interfaceName = readInterfaceName();
        }
        return interfaceName;
    }

    /**
     * インターフェース名を取得します。
     *
     * @return インターフェース名
     * @exception SJstupException
     */
    private static String readInterfaceName() throws SJstupException {
        SJstupApplicationManager.putLog(CLASSNAME, "readInterfaceName", "Start.");
        // One name is added per matching line, so a name that appears on two matching lines is
        // counted twice.
        List<String> result		= new ArrayList<String>();
        try {
            // 戻り値を分割
            List<List<String>> resultlist = splitOutput(SJstupCommandExecuteManager.getIPv4Dump().getOutput());
            //IPアドレスを解析
            for (List<String> analyse : resultlist) {
                //リストサイズが2より大きい
                if (analyse.size() > 2) {
                    //set address または、add address
                    if ((analyse.get(0).trim().equals("add") || analyse.get(0).trim().equals("set")) && analyse.get(1).trim().equals("address")) {
                        // A line counts only if it has both a quoted name and an address that
                        // matches, within that same line.
                        String name = null;
                        boolean flgNetworkStart = false;
                        //name="Local Area Connection" address=xxx.xxx.0.53/24 disabled=no
                        for (String analyze2 : analyse) {
                            //name=がある
                            if (analyze2.trim().startsWith("name=")) {
                                StringBuffer buff = new StringBuffer();
                                boolean flag = false;
                                // Keeps only the characters between double quotes: name="Local
                                // Area Connection" yields Local Area Connection. A token without
                                // quotes yields nothing, and name keeps its earlier value.
                                for (char chr : analyze2.trim().toCharArray()) {
                                    if (chr == '\"') {
                                        flag = (flag == false) ? true : false;
                                    } else {
                                        if (flag) {
                                            buff.append(chr);
                                        }
                                    }
                                }
                                if (buff.length() > 0) {
                                    name = buff.toString();
                                }
                            }
                            //address=がある
                            if (analyze2.trim().startsWith("address=")) {
                                StringBuffer buff = new StringBuffer();
                                boolean flag = false;
                                for (char chr : analyze2.trim().toCharArray()) {
                                    if (chr == '=') {
                                        flag = (flag == false) ? true : false;
                                    } else {
                                        if (flag) {
                                            buff.append(chr);
                                        }
                                    }
                                }
                                if (buff.toString().startsWith(DEFAULTNETWORK)) {
                                    flgNetworkStart = true;
                                }

                            }
                        }
                        if (name != null && flgNetworkStart) {
                            result.add(name);
                        }
                    }
                }
            }
            // Exactly one match is required. None, or several (including the same name found on
            // two lines), raise 21645-007005.
            if (result.size() != 1) {
                throw SJstupApplicationManager.createException("21645-007005");
            }
        } catch (SJstupException e2) {
            throw e2;
        } catch (Exception e2) {
            e2.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME, "readInterfaceName", "Error occured.", e2);
            throw SJstupApplicationManager.createException("21645-005001");
        }
        SJstupApplicationManager.putLog(CLASSNAME, "readInterfaceName", "End.");
        // The size check above guarantees exactly one element here.
        return result.get(0);
    }

    /**
     *
     * 結果を行とスペース/タブで分割するメソッドです。
     *
     * @param inputData 入力データ
     * @return 分割結果
     */
    private static List<List<String>> splitOutput(List<String> inputData) {
        SJstupApplicationManager.putLog(CLASSNAME, "splitOutput", "Start.");
        List<List<String>> result = new ArrayList<List<String>>();

        for (String input : inputData) {
            List<String> line = new ArrayList<String>();
            StringBuffer buff = new StringBuffer();
            //ダブルコートがON中
            boolean flag = false;
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) == '\"') {
                    //ダブルコートのオンオフ切り替え
                    flag = (flag == false) ? true : false;
                }
                if (flag == false && (input.charAt(i) == ' ' || input.charAt(i) == '\t')) {
                    // The length check means runs of several separators produce no empty tokens.
                    if (buff.length() > 0) {
                        line.add(buff.toString());
                        buff = new StringBuffer();
                    }
                } else {
                    buff.append(input.charAt(i));
                }
            }
            if (buff.length() > 0) {
                line.add(buff.toString());
                buff = new StringBuffer();
            }
            // A blank line is added as an empty list, which the caller's size check then skips.
            result.add(line);
        }
        SJstupApplicationManager.putLog(CLASSNAME, "splitOutput", "End.");
        return result;
    }

    /**
     *
     * netshを用いた設定を行います。
     *
     * @exception SJstupException
     */
    public static void setNetWorkSetting(SJstupInputData data) throws SJstupException {
        SJstupApplicationManager.putLog(CLASSNAME, "setNetWorkSetting", "Start.");
        // IPV4各種設定
        try {
            //IPv4
            SJstupCommandExecuteManager.setIPv4Address(SJstupNetworkSettingManager.getInterfaceName(), data.getSvpIPV4(), data.getSubNetIPV4());
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME, "setNetWorkSetting", "Error(IPv4AddrSetting)", e);
            // Each step has its own code, from 21645-005002 to 21645-005007. A throw stops the
            // remaining steps, while the commands for earlier steps have already been issued.
            throw SJstupApplicationManager.createException("21645-005002");
        }
        try {
            // No gateway command is issued when the field is blank.
            if (data.getGwIPV4().length() > 0) {
                SJstupCommandExecuteManager.setIPV4DefaultGateway(SJstupNetworkSettingManager.getInterfaceName(), data.getGwIPV4());
            }
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME, "setNetWorkSetting", "Error(IPv4GatewaySetting)", e);
            throw SJstupApplicationManager.createException("21645-005003");
        }
        try {
            // DNS is deleted before the non-blank inputs are added in order 0, 1, 2. If all three
            // fields are blank, only the delete runs.
            SJstupCommandExecuteManager.deleteIPV4DNS(SJstupNetworkSettingManager.getInterfaceName());
            if (data.getDnsIPV4()[0].length() > 0) {
                SJstupCommandExecuteManager.addIPV4DNS(SJstupNetworkSettingManager.getInterfaceName(), data.getDnsIPV4()[0]);
            }
            if (data.getDnsIPV4()[1].length() > 0) {
                SJstupCommandExecuteManager.addIPV4DNS(SJstupNetworkSettingManager.getInterfaceName(), data.getDnsIPV4()[1]);
            }
            if (data.getDnsIPV4()[2].length() > 0) {
                SJstupCommandExecuteManager.addIPV4DNS(SJstupNetworkSettingManager.getInterfaceName(), data.getDnsIPV4()[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME, "setNetWorkSetting", "Error(IPv4DNSSetting)", e);
            throw SJstupApplicationManager.createException("21645-005004");
        }
        // IPV6有効時の処理
        if (data.isEnableIPV6()) {
            // The IPv6 steps run only when IPv6 is enabled; otherwise this method issues no IPv6
            // command at all.
            try {
                SJstupCommandExecuteManager.setIPv6Address(SJstupNetworkSettingManager.getInterfaceName(), data.getSvpIPV6(), data.getSubNetIPV6());
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "setNetWorkSetting", "Error(IPv6AddrSetting)", e);
                throw SJstupApplicationManager.createException("21645-005005");
            }
            try {
                if (data.getGwIPV6().length() > 0) {
                    SJstupCommandExecuteManager.setIPV6DefaultGateway(SJstupNetworkSettingManager.getInterfaceName(), data.getGwIPV6());
                }
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "setNetWorkSetting", "Error(IPv6GatewaySetting)", e);
                throw SJstupApplicationManager.createException("21645-005006");
            }
            try {
                // The same delete-then-add pattern as for IPv4, using the three IPv6 DNS fields.
                SJstupCommandExecuteManager.deleteIPV6DNS(SJstupNetworkSettingManager.getInterfaceName());
                if (data.getDnsIPV6()[0].length() > 0) {
                    SJstupCommandExecuteManager.addIPV6DNS(SJstupNetworkSettingManager.getInterfaceName(), data.getDnsIPV6()[0]);
                }
                if (data.getDnsIPV6()[1].length() > 0) {
                    SJstupCommandExecuteManager.addIPV6DNS(SJstupNetworkSettingManager.getInterfaceName(), data.getDnsIPV6()[1]);
                }
                if (data.getDnsIPV6()[2].length() > 0) {
                    SJstupCommandExecuteManager.addIPV6DNS(SJstupNetworkSettingManager.getInterfaceName(), data.getDnsIPV6()[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "setNetWorkSetting", "Error(IPv6DNSSetting)", e);
                throw SJstupApplicationManager.createException("21645-005007");
            }
        }
        SJstupApplicationManager.putLog(CLASSNAME, "setNetWorkSetting", "End.");
    }
}
