/*
 * Handles the REST action that removes a remote path from a remote path group. getDataObject reads
 * the current groups over a general channel and refuses the request unless the group named by the
 * object ID exists and can lose a path. invokeAsync copies the object ID values into the request's
 * parameter template and wraps a RemoveRemotePathJob for asynchronous execution. Both methods take
 * the remote serial number, storage type ID and path group ID from the
 * RemotePathGroupObjectIdModel. Both also share the GetRemotePathGroupLogic built in the
 * constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.GetRemotePathGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.RemotePathActionTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.RemoveRemotePathJob;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;

import java.net.HttpURLConnection;
import java.util.List;

public class RemoveRemotePathAction extends DefaultAction {
    // 必須フィールド定義
    private GetRemotePathGroupLogic logic;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveRemotePathAction.class);

    public RemoveRemotePathAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.RemoveRemotePath, rip, resourceType);
        this.logic = new GetRemotePathGroupLogic(rip);
	enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
	final String METHOD_NAME = "invokeAsync";
	Object[] logParam = { "query=" + query };
	logger.beginMethod(METHOD_NAME, logParam);
	
	Authentication auth = query.getAuthentication();
	RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
	String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
	String inputRemoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();
	Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());
	RemotePathActionTemplate actionTemplate = (RemotePathActionTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
	// Values from the object ID overwrite any given in the request body, so the job acts on the
	// group named by the object ID whatever the body says.
	actionTemplate.setRemoteSerialNumber(remoteSerialNumber);
	actionTemplate.setRemoteStorageTypeId(inputRemoteStorageTypeId);
	actionTemplate.setPathGroupId(pathGroupId);
	// The template reaches the job only after the three object ID values are set on it.
	RemoveRemotePathJob job = new RemoveRemotePathJob(resourceType, rip, auth, query, logic);

	job.setup(actionTemplate);

	logger.endMethod(METHOD_NAME);
	
	// No storage command runs in this method; the job is only wrapped and returned.
	return new AsyncHttpResult(job);
    }

    /**
     * Checks the removal against the live group list. It returns a template whose local and remote
     * port IDs are null, throws RestException 404 when no group matches, and throws 412 when the
     * matching group cannot lose a path.
     */
    @Override
    public RemotePathActionTemplate getDataObject(RestQuery query) throws RipException {
	final String METHOD_NAME = "getDataObject";
	Object[] logParam = { "query=" + query };
	logger.beginMethod(METHOD_NAME, logParam);

	    RemotePathGroupObjectIdModel remotePathGrpObjectIdModel 
	    = (RemotePathGroupObjectIdModel) query.getObjectIdModel();

	    String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
	    String inputRemoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();
	    Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());
	    Authentication auth = query.getAuthentication();
	    // Set once a matching group is found. It stays false on an empty group list too, which
	    // leads to the 404 below.
	    boolean isPathPresent = false;
	    // RCU, RCUList を取得する。
	    RemotePathActionTemplate template = new RemotePathActionTemplate();      
	try {
	    // The channel is opened for this call only and closed by try-with-resources, even when a
	    // RestException leaves the loop.
	    try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
		List<Rcu> rcus = logic.getAllRemotePathGroups(session);
		for(Rcu rcu : rcus){
		    // A group matches only on equal serial number, storage type ID ignoring case and equal
		    // path group ID; a null pathGroupId in the object ID fails with NullPointerException
		    // at intValue().
		    if((rcu.getRemoteSerialNumber().equals(remoteSerialNumber)) && (rcu.getRemoteStorageTypeId().equalsIgnoreCase(inputRemoteStorageTypeId)) 
			&& rcu.getPathGroupId().intValue() == pathGroupId.intValue()){
			// Worked cases for the check below: 1 path is refused; 4 paths with a minimum of 4 is
			// refused; 4 paths with a minimum of 2 passes; a known path count with a null minimum
			// passes this first test.
			isPathPresent = true;
			/* 正常な削除条件をチェック */
			/* minpathの値が PathGroup の TotalNoOfPaths と同じ場合と TotalNoOfPaths が 1 の場合は正常として扱いません。 */ 
			if(rcu.getNumOfPaths() != null && rcu.getMinNumOfPaths() != null && 
				(rcu.getNumOfPaths() == 1 || rcu.getMinNumOfPaths().equals(rcu.getNumOfPaths()))) {
			    LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
			    throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
			}
			// Reached only after the first test passed. It refuses a group whose path count is
			// unknown, with the same 412 message.
			if(rcu.getNumOfPaths() == null) {
			    LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
			    throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
			}
			// Both port IDs are left null in the returned template, and the loop stops at the
			// first matching group.
			template.setLocalPortId(null);
			template.setRemotePortId(null);
			break;           
		    }
		}
		// No group matched, including the case of an empty list, so the answer is 404 rather than
		// 412.
		if(!isPathPresent){
		    LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		    throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
		}
	    } 
	    return template;             
	} catch (RipException rip) {
	    throw rip;
	} finally {
	    logger.endMethod(METHOD_NAME);
	}
    }
}
