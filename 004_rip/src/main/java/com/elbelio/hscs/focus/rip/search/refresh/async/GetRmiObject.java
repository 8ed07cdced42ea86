/*
 * Reads the port, LUN path, host group, FCoE and iSCSI settings of one storage system over RMI, as
 * a Callable task that reports a refresh status. call() first runs the interface-API fetches on
 * one interface connection. Then, only when the storage series allows key-value access, it runs
 * the iSCSI and LUN Manager fetches on a key-value connection. Each fetch replaces a result field
 * that starts as an empty list or a freshly built model object, and the getters return those
 * fields. Inside each connection, a port ID list remembered by one logic object feeds a later
 * fetch, so the order of the fetches matters.
 */
package com.elbelio.hscs.focus.rip.search.refresh.async;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic.GetFcoePortInfoLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic.GetHostGroupInfoDetailLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic.GetLUPathIndexLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic.GetPortAttributeLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic.GetPortInfoDetailLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi.GetIscsiAllPortAddressLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi.GetIscsiPortNetworkConditionsLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.lunmanager.GetAllIscsiPortLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.lunmanager.GetIscsiAllPortAuthLogic;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiVersionException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceFcoePortInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLUPathIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortAttribute;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiAllPortAddress;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiPortNetworkConditions;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllIscsiPorts;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllPortIscsiAuthInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance keeps the results of one run in its fields, so a caller should read the getters
 * only after call() has finished, for example after the Future has completed.
 */
public class GetRmiObject implements Callable<InternalRefreshStatus> {

    /**
     * ロガー
     **/
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject.class);

    private SearchRipManagerContext srip;

    private Authentication auth;

    /**
     * Replaced, not appended to, by getInterfaceObject. It stays empty if call() never ran, and it
     * keeps whatever was set before a fetch that threw.
     */
    private List<RmiInterfacePortInfoDetail> portInfoDetailList = new ArrayList<RmiInterfacePortInfoDetail>();

    private List<RmiInterfaceLUPathIndex> luPathIndexList = new ArrayList<RmiInterfaceLUPathIndex>();

    private List<RmiInterfaceHostGroupInfoDetail> hostGroupInfoDetailList =

            new ArrayList<RmiInterfaceHostGroupInfoDetail>();

    private List<RmiInterfaceFcoePortInfo> fcoePortInfoList =

            new ArrayList<RmiInterfaceFcoePortInfo>();

    private List<RmiInterfacePortAttribute> portAttributeList =

            new ArrayList<RmiInterfacePortAttribute>();

    /**
     * This and the three key-value fields below stay as freshly constructed objects when the
     * storage series does not allow key-value access.
     */
    private RmiAllIscsiPorts allIscsiPorts = new RmiAllIscsiPorts();

    private RmiIscsiAllPortAddress iscsiAllPortAddress = new RmiIscsiAllPortAddress();

    private RmiIscsiPortNetworkConditions iscsiPortNetworkConditions =

            new RmiIscsiPortNetworkConditions();

    private RmiAllPortIscsiAuthInfo allPortIscsiAuthInfo = new RmiAllPortIscsiAuthInfo();

    /*
     * インタフェースAPIのロジック
     */
    private GetPortInfoDetailLogic getPortInfoDetailLogic;
    private GetLUPathIndexLogic getLUPathIndexLogic;
    private GetHostGroupInfoDetailLogic getHostGroupInfoDetailLogic;
    private GetFcoePortInfoLogic getFcoePortInfoLogic;
    private GetPortAttributeLogic getPortAttributeLogic;

    /*
     * iSCSI属性情報API、LUN Manager APIのロジック
     */
    private GetAllIscsiPortLogic getAllIscsiPortLogic;
    private GetIscsiAllPortAddressLogic getIscsiAllPortAddressLogic;
    private GetIscsiPortNetworkConditionsLogic getIscsiPortNetworkConditionsLogic;
    private GetIscsiAllPortAuthLogic getIscsiAllPortAuthLogic;

    /**
     * Built once in the constructor and used only to open the key-value connection; the interface
     * connection is opened with auth instead.
     */
    private StorageInfo storageInfo;
    private AccessInfo accessInfo;

    /**
     * コンストラクタ
     **/
    @SuppressWarnings("null")
    public GetRmiObject(SearchRipManagerContext srip, Authentication auth) {
        this.srip = srip;
        this.auth = auth;

        // All nine logic objects share the manager context. They are kept as fields because
        // getPortInfoDetailLogic and getIscsiAllPortAddressLogic are asked for getPortIdList()
        // after their own fetch has run.
        getPortInfoDetailLogic = new GetPortInfoDetailLogic(srip.getRipManagerContext());
        getLUPathIndexLogic = new GetLUPathIndexLogic(srip.getRipManagerContext());
        getHostGroupInfoDetailLogic = new GetHostGroupInfoDetailLogic(srip.getRipManagerContext());
        getFcoePortInfoLogic = new GetFcoePortInfoLogic(srip.getRipManagerContext());
        getPortAttributeLogic = new GetPortAttributeLogic(srip.getRipManagerContext());

        getAllIscsiPortLogic = new GetAllIscsiPortLogic(srip.getRipManagerContext());
        getIscsiAllPortAddressLogic = new GetIscsiAllPortAddressLogic(srip.getRipManagerContext());
        getIscsiPortNetworkConditionsLogic =
                new GetIscsiPortNetworkConditionsLogic(srip.getRipManagerContext());
        getIscsiAllPortAuthLogic = new GetIscsiAllPortAuthLogic(srip.getRipManagerContext());

        // auth.getStorage() must be non-null here. The address, port and user credentials are read
        // once at construction, not at each call.
        storageInfo = new StorageInfo(auth.getStorage().getModel(), auth.getStorage()
                .getSerialNumber());
        accessInfo = new AccessInfo(auth.getStorage().getSvpIp(), auth.getStorage().getRmiPort(),
                auth.getUserId(), auth.getUserPassword());

    }

    /** ポート詳細情報リスト */
    public List<RmiInterfacePortInfoDetail> getPortInfoDetailList() {
        // Returns the field itself, so the value reflects the last completed fetch.
        return portInfoDetailList;
    }

    /** LUNパス定義情報リスト */
    public List<RmiInterfaceLUPathIndex> getLUPathIndex() {
        return luPathIndexList;
    }

    /** ホストグループ属性情報リスト */
    public List<RmiInterfaceHostGroupInfoDetail> getHostGroupInfoDetail() {
        return hostGroupInfoDetailList;
    }

    /** FCoEポート属性情報リスト */
    public List<RmiInterfaceFcoePortInfo> getFcoePortInfo() {
        return fcoePortInfoList;
    }

    /** ポート属性情報 */
    public List<RmiInterfacePortAttribute> getPortAttributeList() {
        return portAttributeList;
    }

    /**
     * Stays an empty RmiAllIscsiPorts unless getKeyValueObject has run.
     */
    public RmiAllIscsiPorts getAllIscsiPort() {
        return allIscsiPorts;
    }

    /** iSCSI属性情報リスト */
    public RmiIscsiAllPortAddress getIscsiAllPortAddress() {
        return iscsiAllPortAddress;
    }

    /** iSCSIポートネットワーク条件 */
    public RmiIscsiPortNetworkConditions getIscsiPortNetworkConditions() {
        return iscsiPortNetworkConditions;
    }

    /** iSCSI認証設定リスト */
    public RmiAllPortIscsiAuthInfo getAllPortIscsiAuthInfo() {
        return allPortIscsiAuthInfo;
    }

    @Override
    public InternalRefreshStatus call() throws RipException {

        final String METHOD_NAME = "call";
        logger.beginMethod(METHOD_NAME);

        // The method either returns Succeeded after both steps or ends with an exception that
        // passes through the finally block.
        InternalRefreshStatus resultStatus = InternalRefreshStatus.Failed;
        try {
            // 1. インタフェースAPIのロジック
            getInterfaceObject();

            // 2. iSCSI属性情報API、LUN Manager APIのロジック
            if (RmiUtils.canExecuteKeyValue(auth.getStorage().getModel().getSeries())) {
                // When canExecuteKeyValue is false for the series, this step is skipped, the iSCSI
                // fields keep their defaults, and the status is still Succeeded.
                getKeyValueObject();
            }

            resultStatus = InternalRefreshStatus.Succeeded;
        } finally {
            // Logs the method end on both the normal path and the exception path.
            logger.endMethod(METHOD_NAME);
        }

        return resultStatus;
    }

    // ------------------------------------------------------------
    // ■インタフェースAPIのロジック
    // ------------------------------------------------------------
    private void getInterfaceObject() throws RipException {
        // The connection is opened per run and closed by try-with-resources even when a fetch
        // throws; all five fetches share it.
        try (final IRmiInterfaceConnection rmiApiCtrl =
                srip.getRipManagerContext().getRmiApiCtrl().openInterfaceConnection(auth)) {

            // Must come first: the next two fetches pass getPortInfoDetailLogic.getPortIdList(),
            // which is read after this call.
            portInfoDetailList = getPortInfoDetailLogic.getPortInfoDetail(rmiApiCtrl);

            luPathIndexList =
                    getLUPathIndexLogic.getLuPathIndex(rmiApiCtrl,
                            getPortInfoDetailLogic.getPortIdList());

            hostGroupInfoDetailList =
                    getHostGroupInfoDetailLogic.getHostGroupInfoDetail(rmiApiCtrl,
                            getPortInfoDetailLogic.getPortIdList());

            fcoePortInfoList = getFcoePortInfoLogic.getFcoePortInfo(rmiApiCtrl);

            portAttributeList = getPortAttributeLogic.getPortAttribute(rmiApiCtrl);

        } catch (RmiInvocationException e) {
            // An RMI error object, when present, supplies its English message to the search error.
            // Without one, a generic refresh error is thrown. Both keep the original exception as
            // the cause. Exceptions of other types are not caught here.
            RmiError rmiError = e.getRmiError();
            if (rmiError != null) {
                throw new SearchException(RipMessage.get().SEARCH_REFRESH_GET_RMI_ERROR(
                        e.getRmiError().getErrMsgEn()), e);
            }

            throw new SearchException(RipMessage.get().SEARCH_REFRESH_COMMON_ERROR(), e);
        }
    }

    // ------------------------------------------------------------
    // ■iSCSI属性情報API、LUN Manager APIのロジック
    // ------------------------------------------------------------
    private void getKeyValueObject() throws RipException {
        // Opened with the AccessInfo and StorageInfo built in the constructor rather than with
        // auth, and closed by try-with-resources.
        try (final IRmiKeyValueConnection rmiApiCtrl =
                srip.getRipManagerContext().getRmiApiCtrl().openKeyValueConnection(accessInfo,
                        storageInfo)) {

            allIscsiPorts = getAllIscsiPortLogic.getAllIscsiPorts(rmiApiCtrl);

            iscsiAllPortAddress =
                    getIscsiAllPortAddressLogic.getIscsiAllPortAddress(rmiApiCtrl);

            // Takes getIscsiAllPortAddressLogic.getPortIdList(), so it has to stay after the
            // iscsiAllPortAddress fetch.
            iscsiPortNetworkConditions =
                    getIscsiPortNetworkConditionsLogic.getIscsiPortNetworkConditions(rmiApiCtrl,
                            getIscsiAllPortAddressLogic.getPortIdList());

            allPortIscsiAuthInfo =
                    getIscsiAllPortAuthLogic.getIscsiAllPortAuth(rmiApiCtrl);

        } catch (RmiVersionException e) {
            // A version error is thrown to the caller unchanged instead of being wrapped in a
            // SearchException like the invocation errors below.
            throw e;
        } catch (RmiInvocationException e) {
            RmiError rmiError = e.getRmiError();
            if (rmiError != null) {
                throw new SearchException(RipMessage.get().SEARCH_REFRESH_GET_RMI_ERROR(
                        e.getRmiError().getErrMsgEn()), e);
            }

            throw new SearchException(RipMessage.get().SEARCH_REFRESH_COMMON_ERROR(), e);
        }
    }

}
