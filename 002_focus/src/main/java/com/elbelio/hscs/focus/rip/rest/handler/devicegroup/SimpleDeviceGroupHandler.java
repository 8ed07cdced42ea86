/*
 * Serves the device group resource over REST: DELETE on a single instance, and POST and GET on the
 * collection. POST and DELETE do not touch the storage system here. They build a
 * CreateSimpleDeviceGroupJob or DeleteSimpleDeviceGroupJob, pass it the request input and the type
 * "H" through setup, and return it wrapped in an AsyncHttpResult. GET runs synchronously: it opens
 * a channel, asks the shared GetDeviceGroupLogic for the groups, filtered by name when one is
 * given, and returns them as a collection with status 200. analyzeInputInfo turns the URI object
 * id into a DeviceGroup that carries only the name.
 */
package com.elbelio.hscs.focus.rip.rest.handler.devicegroup;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic.CreateSimpleDeviceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic.DeleteSimpleDeviceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic.GetDeviceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleDeviceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SimpleDeviceGroupQueryModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SimpleDeviceGroupHandler extends DefaultObjectHandler {

    /**
     * One instance is reused by every collection GET on this handler; its isAllValid flag is
     * overwritten on each call and is not read in this class.
     */
    private GetDeviceGroupLogic logic = new GetDeviceGroupLogic();

    private static final ICommonLogger logger = CommonLoggerFactory
            .getLogger(SimpleDeviceGroupHandler.class);

    public SimpleDeviceGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.SimpleDeviceGroup, rip);

        // Single-instance URIs accept only DELETE, so a specific group can be removed but not
        // fetched or replaced by its URI.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE);
        // Collection URIs accept POST to create a group and GET to list groups.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.POST,
                AllowMethod.GET);

        // Lets a DELETE on a single instance carry a body, which handleDeleteMethodAsync reads for
        // a copy pair name that narrows what is deleted.
        setAllowReadBodyMethod(
                new UriType(NumOfInstance.SINGLE),
                new HashSet<AllowMethod>(
                        Arrays.asList(new AllowMethod[] { AllowMethod.DELETE })));

    }

    /**
     * [Summary]<br>
     * Create Device Group<br>
     * [Detail]<br>
     * 1. Create instance to Create Device Group. <br>
     * 2. Set input information. <br>
     * 3. Return instance to Create Device Group. <br>
     * 
     * @param query
     *            HTTPリクエスト（URI、Body）に含まれるValue
     * @return 非同期処理結果
     * @throws RipException
     *             REST-API関連の異常
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query)
            throws RipException {

        final String METHOD_NAME = "handlePostMethodAsync";

        final Object[] logParam = { "query=" + query };

        // The begin and end log calls are not in a try/finally, so an exception thrown while
        // building the job skips the end-of-method log line.
        logger.beginMethod(METHOD_NAME, logParam);

        // 認証情報取得
        Authentication pAuth = query.getAuthentication();

        // 非同期処理の実態オブジェクトを作成し、Queryを非同期処理に設定
        CreateSimpleDeviceGroupJob job = new CreateSimpleDeviceGroupJob(
                this.resourceType, this.rip, pAuth, query);

        // Bodyより入力情報を取得
        DeviceGroup newResource = (DeviceGroup) query.getBodyRootModel();

        // 非同期処理に入力情報を設定
        job.setup(newResource, "H");

        // Logged once the job has been built and set up; the device group commands themselves run
        // in the job's executeJob.
        logger.endMethod(METHOD_NAME);

        // The job's executeJob returns the device group name as the only entry in its ID list.
        return new AsyncHttpResult(job);

    }

    /**
     * [Summary]<br>
     * Delete Device Group<br>
     * [Detail]<br>
     * 1. Create instance to Delete Device Group. <br>
     * 2. Set input information. <br>
     * 3. Return instance to Delete Device Group. <br>
     * 
     * @param query
     *            HTTPリクエスト（URI、Body）に含まれるValue
     * @return 非同期処理結果
     * @throws RipException
     *             REST-API関連の異常
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
            throws RipException {

        final String METHOD_NAME = "handleDeleteMethodAsync";

        final Object[] logParam = { "query=" + query };

        logger.beginMethod(METHOD_NAME, logParam);

        // The group name comes from the URI object id, not from the body.
        DeviceGroup analyzedInfo = analyzeInputInfo(query);

        // 認証情報取得
        Authentication pAuth = query.getAuthentication();

        // 非同期処理の実態オブジェクトを作成し、Queryを非同期処理に設定
        DeleteSimpleDeviceGroupJob job = new DeleteSimpleDeviceGroupJob(
                this.resourceType, this.rip, pAuth, query);

        // Bodyから入力情報を取得
        DeviceGroup newResource = (DeviceGroup) query.getBodyRootModel();

        // 削除単位を設定
        if (newResource != null) {
            // Only the copy pair name is taken from the body and all other body fields are
            // ignored. With no body, the copy pair name is left as analyzeInputInfo built it. When
            // that value is null, DeleteSimpleDeviceGroupJob passes on every entry found for the
            // name instead of only the first one matching a pair name.
            analyzedInfo.setCopyPairName(newResource.getCopyPairName());
        }

        // 非同期処理に入力情報を設定
        job.setup(analyzedInfo, "H");

        logger.endMethod(METHOD_NAME);

        return new AsyncHttpResult(job);
    }

    /**
     * [Summary]<br>
     * Full specified Get Device Group<br>
     * [Detail]<br>
     * 1. Connect RAID manager command. <br>
     * 2. Get Device Group data from RAID manager. <br>
     * 3. Build Device Group data from RAID manager. <br>
     * 4. Return data of Device Group. <br>
     * 
     * @param query
     *            HTTPリクエスト（URI、Body）に含まれるValue
     * @return 同期処理結果
     * @throws RipException
     *             REST-API関連の異常
     */
    @Override
    public HttpResult<ResourceCollection<DeviceGroup>> handleCollectionGetMethodSync(
            RestQuery query) throws RipException {

        final String METHOD_NAME = "handleCollectionGetMethodSync";

        final Object[] logParam = { "query=" + query };

        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();
        // The cast assumes the framework has parsed the query string into this resource's query
        // model type.
        SimpleDeviceGroupQueryModel queryModel = (SimpleDeviceGroupQueryModel) query
                .getQueryModel();
        String targetDeviceGroupName = queryModel.getDeviceGroupName();

        // try-with-resources closes the channel whether the lookup returns or throws.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            DeviceGroup target = null;
            // A null or empty name leaves target null, which makes the logic run an unfiltered get
            // that lists all groups. For example, deviceGroupName="" returns every group, and
            // deviceGroupName="DG1" returns only DG1's entries.
            if (targetDeviceGroupName != null
                    && !("".equals(targetDeviceGroupName))) {
                target = new DeviceGroup();
                target.setDeviceGroupName(targetDeviceGroupName);
            }
            List<DeviceGroup> deviceGroupList = logic.getDeviceGroups(session,
                    target);
            ResourceCollection<DeviceGroup> collection = new ResourceCollection<>(
                    deviceGroupList);
            // Always 200 on success; an empty list still yields 200 with an empty collection.
            return new HttpResult<ResourceCollection<DeviceGroup>>(
                    200, collection);
        } finally {
            // In finally so the end log is written even when the channel or the lookup throws.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * [Summary]<br>
     * Get input information. <br>
     * [Detail]<br>
     * 1. Get input information from HTTPリクエスト. <br>
     * 
     * @param query
     *            HTTPリクエスト（URI、Body）に含まれるValue
     * @return input information
     */
    public static DeviceGroup analyzeInputInfo(RestQuery query) {

        DeviceGroup deviceGroup = new DeviceGroup();
        // The cast relies on the URI having been parsed into this resource's object id model; the
        // returned DeviceGroup carries only the name.
        SimpleDeviceGroupObjectIdModel id = (SimpleDeviceGroupObjectIdModel) query
                .getObjectIdModel();
        deviceGroup.setDeviceGroupName(id.getDeviceGroupName());

        return deviceGroup;
    }

}
