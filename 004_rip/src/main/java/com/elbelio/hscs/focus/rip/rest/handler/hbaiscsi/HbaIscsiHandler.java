/*
 * Serves the REST resource for iSCSI HBA entries, identified by port ID, host group number and
 * iSCSI name. The constructor builds one CLI field mapping and a GetHbaIscsiLogic on it. It allows
 * GET, PUT and DELETE on a single entry and GET and POST on the collection, registers a validator,
 * and locks the writing methods. Both GETs run synchronously through the shared logic on a channel
 * opened with the caller's authentication and closed on return. POST, PUT and DELETE only copy
 * request values into a template, set up a job with it and return the job wrapped in an
 * AsyncHttpResult.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaIscsi;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.CreateHbaIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.CreateHbaIscsiTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.DeleteHbaIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.GetHbaIscsiLogic;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.ModifyHbaIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.ModifyHbaIscsiTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.validator.HbaIscsiValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.validator.HbaIscsiValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbaIscsiQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.net.HttpURLConnection;
import java.util.List;

public class HbaIscsiHandler extends DefaultObjectHandler
{

    /**
     * Built once from CliHbaIscsi in the constructor and handed to the logic object; it is not
     * reassigned afterwards.
     */
    private CliFieldMapping.CliJavaMapping<CliHbaIscsi> defs = null;

    /**
     * Shared by both GET handlers and passed into the create job, so one mapping instance serves
     * every request this handler processes.
     */
    private GetHbaIscsiLogic logic;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HbaIscsiHandler.class);

    /**
     * コンストラクタ.
     * 
     * @param rip リソース マネージャコンテキストを指定
     */
    public HbaIscsiHandler(RipManagerContext rip)
    {
        super(RestResourceDef.Objects.HbaIscsi, rip);

        // Select対象カラムのセットアップ
        defs = CliFieldMapping.createCliJavaMapping(CliHbaIscsi.class);
        // The logic must be created from the finished mapping before any handler runs, since the
        // GET methods and handlePostMethodAsync use it.
        logic = new GetHbaIscsiLogic(defs);
        // リソースに対するメソッドを設定
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.PUT, AllowMethod.DELETE,
                AllowMethod.GET);
        // リソースコレクションに対するメソッドを設定
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // This call relies on validationManager already being assigned by the time the constructor
        // body runs; registerValidationManager below is the override that creates it.
        validationManager.registerValidator(new ValidatorTypeInfo(HbaIscsiHandler.class,
                this.resourceType), new HbaIscsiValidator());

        // Only POST, DELETE and PUT, the methods that create jobs, are locked; the two GET methods
        // are left out.
        enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);

    }

    /**
     * objectデータのコレクションを取得する
     *
     * @param query restQueryモデル
     * @return HTTP応答 objectデータのコレクション
     */
    @Override
    public HttpResult<ResourceCollection<HbaIscsi>> handleCollectionGetMethodSync(RestQuery query)
            throws RipException
    {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        try
        {
            Object[] logParam =
            {
                    "query=" + query
            };
            logger.beginMethod(METHOD_NAME, logParam);

            // The query model carries optional filters; portId and hostGroupNumber are passed to
            // the logic as they are, including when null.
            HbaIscsiQueryModel hbaIscsiQueryModel = (HbaIscsiQueryModel) query.getQueryModel();
            String portId = hbaIscsiQueryModel.getPortId();
            Integer hostGroupNumber = hbaIscsiQueryModel.getHostGroupNumber();

            //認証情報の取得
            Authentication auth = query.getAuthentication();

            // try-with-resources closes the channel whether the lookup returns or throws, and the
            // result is fully built before the close.
            try (IChannel session = RestUtil.openGeneralChannel(rip, auth))
            {
                List<HbaIscsi> hbaIscsi = logic.getHbaIscsis(session, portId, hostGroupNumber,
                        query);
                ResourceCollection<HbaIscsi> ret = new ResourceCollection<HbaIscsi>(hbaIscsi);
                return new HttpResult<ResourceCollection<HbaIscsi>>(HttpURLConnection.HTTP_OK, ret);
            }
            catch (RipException re)
            {
                // The RipException is rethrown unchanged; the catch adds no handling, and the
                // finally block still logs the method end.
                throw re;
            }
        }
        finally
        {
            logger.endMethod(METHOD_NAME);
        }

    }

    /**
     * パスで指定されたobjectデータを削除する
     * <p>
     * 非同期の処理を行う
     * </p>
     *
     * @param query restQueryモデル
     * @return ジョブを含む非同期HTTP応答
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException
    {
        //handleDeleteMethodAsync method name
        final String METHOD_NAME = "handleDeleteMethodAsync";
        Object[] logParam =
        {
                "query=" + query
        };
        //Delete method
        logger.beginMethod(METHOD_NAME, logParam);
        // get ObjectIdModel
        HbaIscsiObjectIdModel hbaIscsiObjectIdModel = (HbaIscsiObjectIdModel) query
                .getObjectIdModel();

        // All three identifying values come from the request path, not the body, since a DELETE
        // names its target by URI.
        String portId = hbaIscsiObjectIdModel.getPortId();
        Integer hostGroupNumber = hbaIscsiObjectIdModel.getHostGroupNumber();
        String iscsiName = hbaIscsiObjectIdModel.getIscsiName();

        //テンプレートの作成
        CreateHbaIscsiTemplate templete = new CreateHbaIscsiTemplate();
        templete.setVarPortId(portId);
        templete.setVarISCSI(iscsiName);
        templete.setVarHostGroupNumber(hostGroupNumber);

        // get Authentication
        Authentication auth = query.getAuthentication();
        // Ajobの作成
        DeleteHbaIscsiJob job = new DeleteHbaIscsiJob(this.resourceType, rip, auth, query);
        // insert Template
        job.setup(templete);

        // The end of the method is logged before the job has done any work, so this log entry does
        // not mark completion of the deletion.
        logger.endMethod(METHOD_NAME);
        //入力データを基にJOBを発行
        return new AsyncHttpResult(job);
    }

    /**
     * objectを追加する。
     * <p>
     * 非同期の処理を行う
     * </p>
     *
     * @param query restQueryモデル
     * @return ジョブを含む非同期HTTP応答
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException
    {
        //handlePostMethodAsync method name
        final String METHOD_NAME = "handlePostMethodAsync";
        Object[] logParam =
        {
                "query=" + query
        };
        //Post method
        logger.beginMethod(METHOD_NAME, logParam);

        // get BodyModel
        HbaIscsi hbaIscsi = (HbaIscsi) query.getBodyRootModel();
        // For POST the identifying values come from the request body, because the new entry has no
        // path of its own yet.
        String portId = hbaIscsi.getPortId();
        Integer hostGroupNumber = hbaIscsi.getHostGroupNumber();
        String iscsiName = hbaIscsi.getIscsiName();

        //テンプレートの作成
        CreateHbaIscsiTemplate templete = new CreateHbaIscsiTemplate();
        templete.setVarPortId(portId);
        templete.setVarHostGroupNumber(hostGroupNumber);
        templete.setVarISCSI(iscsiName);

        // get Authentication
        Authentication auth = query.getAuthentication();
        // Ajobの作成
        CreateHbaIscsiJob job = new CreateHbaIscsiJob(this.resourceType, rip, auth, query, logic);
        // template設定
        job.setup(templete);

        //入力データを基にJOBを発行
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * パスで指定されたobjectデータを変更する
     * <p>
     * 非同期の処理を行う
     * </p>
     *
     * @param query restQueryモデル
     * @return ジョブを含む非同期HTTP応答
     */
    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException
    {
        //handlePutMethodAsync method name
        final String METHOD_NAME = "handlePutMethodAsync";
        Object[] logParam =
        {
                "query=" + query
        };
        //Put method
        logger.beginMethod(METHOD_NAME, logParam);
        // get ObjectIdModel
        HbaIscsiObjectIdModel hbaIscsiObjectIdModel = (HbaIscsiObjectIdModel) query
                .getObjectIdModel();

        // The entry to modify is identified by the path; only the nickname is taken from the body
        // below.
        String portId = hbaIscsiObjectIdModel.getPortId();
        Integer hostGroupNumber = hbaIscsiObjectIdModel.getHostGroupNumber();
        String iscsi = hbaIscsiObjectIdModel.getIscsiName();

        // get BodyModel
        HbaIscsi hbaIscsi = (HbaIscsi) query.getBodyRootModel();
        // The nickname is the only body field copied into the template, so other fields in a PUT
        // body do not reach the job.
        String iscsiNickName = hbaIscsi.getIscsiNickname();

        // get Authentication
        Authentication auth = query.getAuthentication();

        //テンプレートの作成
        ModifyHbaIscsiTemplate hbaIscsiTemplate = new ModifyHbaIscsiTemplate();
        hbaIscsiTemplate.setVarPortId(portId);
        hbaIscsiTemplate.setVarHostGroupNumber(hostGroupNumber);
        hbaIscsiTemplate.setVarIscsi(iscsi);
        hbaIscsiTemplate.setVarNickName(iscsiNickName);

        // get Ajob
        ModifyHbaIscsiJob job = new ModifyHbaIscsiJob(this.resourceType, rip, auth, query);
        //template設定
        job.setup(hbaIscsiTemplate);

        //入力データを基にJOBを発行
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * 単体のobjectデータを取得する
     *
     * @param query restQueryモデル
     * @return HTTP応答 objectデータ
     * @throws RipException
     */
    @Override
    public HttpResult<HbaIscsi> handleSingleGetMethodSync(RestQuery query) throws RipException
    {
        // hbaIscsi is assigned inside the try block and returned after it, so the return is
        // reached only when the lookup succeeded and was not null.
        final String METHOD_NAME = "handleSingleGetMethodSync";
        HbaIscsi hbaIscsi;

        //---- ログ出力
        Object[] logParam =
        {
                "query=" + query
        };
        logger.beginMethod(METHOD_NAME, logParam);

        //get user authentication information
        Authentication auth = query.getAuthentication();

        HbaIscsiObjectIdModel hbaIscsiObjectIdModel = (HbaIscsiObjectIdModel) query
                .getObjectIdModel();

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth))
        {
            // The false argument is passed to getSpecifiedIscsi unchanged; the result is
            // null-checked before use.
            hbaIscsi = logic.getSpecifiedIscsi(session, hbaIscsiObjectIdModel, query, false);
            // A missing entry becomes HTTP 404 rather than a 200 with an empty body.
            if (DataCheckUtils.checkIsNull(hbaIscsi))
            {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

        }
        catch (RipException rip)
        {
            // Rethrows the not-found RestException raised above as well as lookup errors, after
            // the channel has been closed by try-with-resources.
            throw rip;
        }
        finally
        {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<HbaIscsi>(HttpURLConnection.HTTP_OK, hbaIscsi);

    }

    @Override
    protected void registerValidationManager()
    {
        // Replaces the inherited validation manager with one bound to this resource type; the
        // constructor registers HbaIscsiValidator on the manager created here.
        validationManager = new HbaIscsiValidationManager(this.resourceType);
    }
}
