/*
 * Serves REST requests for journal resources: single-instance GET, PUT and DELETE, collection GET
 * and POST, and the expand and shrink actions. Each request method takes the authentication from
 * the query and opens a general channel with it. It then reads the query, object-id or body model
 * and either answers synchronously with an HttpResult or fills a command template and wraps a
 * batch job in an AsyncHttpResult. One GetJournalLogic instance serves the reads and the POST
 * existence check, and the create and delete jobs also receive it. The handle methods rely on
 * validation having been done earlier by the journal validation manager and validator set up here.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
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
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.CreateJournalJob;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.CreateJournalTemplete;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.DeleteJournalJob;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.GetJournalLogic;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ModifyJournalJob;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ModifyJournalTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.journal.validator.JournalValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.journal.validator.JournalValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.model.v1.MirrorUnit;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JournalQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Journal Handler
 *
 */
public class JournalHandler extends DefaultObjectHandler {	
	/**
	 * Shared by every request this handler serves and handed to the create and delete jobs;
	 * handlePostMethodAsync sets its filter parameter and filter flag and leaves them set after
	 * returning.
	 */
	private GetJournalLogic logic = new GetJournalLogic();
	
	// Logger settings
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(JournalHandler.class);
	
	/**
	 * Allows PUT, DELETE and GET on a single journal and GET and POST on the collection, registers
	 * the expand and shrink actions and a JournalValidator for this resource type, and turns on
	 * locking for the three modifying methods.
	 */
	public JournalHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.Journal, rip);
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.PUT,
				AllowMethod.DELETE, AllowMethod.GET);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET,
				AllowMethod.POST);
		
		// Actions
		registerAction(new ExpandJournalInvokeAction(rip, resourceType));
		registerAction(new ShrinkJournalInvokeAction(rip, resourceType));
		
		//Validator
		validationManager.registerValidator(new ValidatorTypeInfo(JournalHandler.class, resourceType), 
				new JournalValidator());
		
		//enablelock
		enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);
	}

	/**
	 * Returns all journals the logic reports through the channel, wrapped in a collection with
	 * status 200.
	 */
	@Override
	public HttpResult<ResourceCollection<Journal>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
		String METHOD_NAME = "handleCollectionGetMethodSync";
		
		try {
			Object[] logParam = {"query=" + query};
			logger.beginMethod(METHOD_NAME, logParam);
			
			//Query has been already validated
			JournalQueryModel journalQuery = (JournalQueryModel) query.getRequestData().getQueryModel();
			
			// When the query carries no journalInfo value, null is passed on to getJournals.
			String journalInfo = null;
			if(journalQuery.getJournalInfo() != null){
				journalInfo = journalQuery.getJournalInfo();
			}
			
			// Open Channel for CCI and RM
			Authentication auth = query.getAuthentication();
			// Try-with-resources closes the channel before the result is returned and also when
			// getJournals throws.
			try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
				List<Journal> journals = logic.getJournals(session, journalInfo);
				
				ResourceCollection<Journal> ret = new ResourceCollection<Journal>(journals);
				return new HttpResult<ResourceCollection<Journal>>(
						200, ret);
			} catch (RipException rip) {
				throw rip;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}


	/**
	 * Rejects a journal id that already exists with 409, then returns an asynchronous result whose
	 * create job does the actual work.
	 */
	@Override
	public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
		String METHOD_NAME = "handlePostMethodAsync";
		
		try {
			Object[] logParam = {"query=" + query};
			logger.beginMethod(METHOD_NAME, logParam);
			
			// Open Channel for CCI and RM
			Authentication auth = query.getAuthentication();
			try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
				
				//get parameters from request body
				Journal journal = (Journal)query.getBodyRootModel();
				Integer journalId = journal.getJournalId();
				Integer[] ldevIds = journal.getLdevIds();
				Integer startLdevId = journal.getStartLdevId();
				Integer endLdevId = journal.getEndLdevId();
				
				//1.Action flow: Check if the Journal already exists
				logic.setFilterParameter(journalId);
				logic.setFilterEnabled(true);
				// With the filter enabled on the journal id from the body, a non-empty list means
				// that id is already taken.
				List<Journal> filteredJournal = logic.getJournalsBasicInfo(session,true,true);
				if( !filteredJournal.isEmpty() ){
					// Conflict exception: Journal Id already exists
	        		LogMsg msg = RipMessage.get().REST_JOURNAL_JOURNALID_CONFLICT(journalId);
	        		throw new RestException(409, msg);
				}
				
				String varJournalId = null;
				String varLdevId = null;
				
				//make command parameters
				varJournalId = journalId.toString();
				String varCount = null;
				// An explicit LDEV list wins: {10, 11, 12} gives varLdevId "10 11 12" and leaves
				// varCount null. Otherwise a full range is used: start 10 and end 12 give
				// varLdevId "10" and varCount "3" (12 - 10 + 1). If neither is supplied, both stay
				// null.
				if(ldevIds != null && ldevIds.length != 0){
					varLdevId = StringUtils.join(ldevIds, " ");
				}else if((null != startLdevId) && (null != endLdevId)){
					varLdevId = startLdevId.toString();
					varCount = Integer.valueOf(endLdevId - startLdevId + 1).toString();
				}
				
				CreateJournalTemplete param = new CreateJournalTemplete();
				param.setVarJournalId(varJournalId);
				param.setVarLdevId(varLdevId);
				param.setVarCount(varCount);
				
				// Invoke batch job
				CreateJournalJob job = new CreateJournalJob(resourceType,rip,auth,logic,query);
				// The create job is set up with a single template, as a one-element list.
				job.setup(Arrays.asList(param));
				AsyncHttpResult result = new AsyncHttpResult(job);
				return result;
				
			} 
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}

	
	/**
	 * Builds an asynchronous delete job for the journal named by the object id; existence was
	 * checked during validation.
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
		String METHOD_NAME = "handleDeleteMethodAsync";
		Object[] logParam = {"query=" + query};
		logger.beginMethod(METHOD_NAME, logParam);
		
		//Validator has been already executed
		
		// Open Channel for CCI and RM
		Authentication auth = query.getAuthentication();
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
			
			//1.Action flow: check if the Journal exist has been previously validated
			
			//2.Get parameters from target journal
			// Journal ID
			JournalObjectIdModel journalModel = (JournalObjectIdModel)query.getObjectIdModel();
			Integer objectIdJournalId = journalModel.getJournalId();
			
			String journalId = null;
			// If the object id carries no journal id, null is passed to the job setup.
			if(null != objectIdJournalId){
				journalId = objectIdJournalId.toString();
			}
			
			// 3.Invoke batch job
			DeleteJournalJob job = new DeleteJournalJob(resourceType,rip,auth,logic,query);
			job.setup(journalId);
			AsyncHttpResult result = new AsyncHttpResult(job);
			return result;
			
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}
	
	/**
	 * Turns the object id and the optional body fields into one ModifyJournalTemplate and returns
	 * an asynchronous modify job for it.
	 */
	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
		String METHOD_NAME = "handlePutMethodAsync";
		Object[] logParam = {"query=" + query};
		logger.beginMethod(METHOD_NAME, logParam);
		
		//Validator has been already executed
		
		// Open Channel for CCI and RM
		Authentication auth = query.getAuthentication();
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
			
			//1.Action flow: check if the Journal exist has been previously validated
			
			//2.Get parameters from target journal
			// Journal ID
			JournalObjectIdModel journalModel = (JournalObjectIdModel)query.getObjectIdModel();
			Integer journalId = journalModel.getJournalId();
			
			//Get parameters from request body
			Journal journal = (Journal)query.getBodyRootModel();
			Integer dataOverflowWatch = journal.getDataOverflowWatchInSeconds();
			Boolean isCacheModeEnabled = journal.getIsCacheModeEnabled();
			MirrorUnit mirrorunit = journal.getMirrorUnit();
			//get mirrorunit params
			String copyPace = null;
			Integer pathBlockadewatch = null;
			Integer muNumber = null;
			// Without a mirror unit in the body, copy pace, path blockade watch and MU number stay
			// null and are never set on the template.
			if(mirrorunit != null){
				copyPace = mirrorunit.getCopyPace();
				pathBlockadewatch = mirrorunit.getPathBlockadeWatchInMinutes();
				muNumber = mirrorunit.getMuNumber();
			}
			
			//all parameter has been previously validated
			
			//construct param
			ModifyJournalTemplate template = new ModifyJournalTemplate();
			// The journal id is always set, so the object id must carry one here.
			template.setJournalId(journalId.toString());
			
			// Each optional value is copied only when present, converted to a string; a body with
			// only isCacheModeEnabled true yields a template holding the journal id and "true"
			// alone.
			if(dataOverflowWatch != null){
				template.setDataOverflowWatch(dataOverflowWatch.toString());
			}
			if(isCacheModeEnabled != null){
				template.setIsCacheModeEnabled(isCacheModeEnabled.toString());
			}
			if(copyPace != null){
				template.setCopyPace(copyPace);
			}
			if(pathBlockadewatch != null){
				template.setPathBlockadeWatch(pathBlockadewatch.toString());
			}
			if(muNumber != null){
				template.setMuNumber(muNumber.toString());
			}
			// the copy speed goes to the storage through its RMI interface (ModifyJournalJob)
			if(journal.getCopySpeed() != null){
				template.setCopySpeed(journal.getCopySpeed());
			}
			
			
			// 3.Invoke batch job
			ModifyJournalJob job = new ModifyJournalJob(resourceType,rip,auth,query);
			job.setup(Arrays.asList(template));
			AsyncHttpResult result = new AsyncHttpResult(job);
			return result;
			
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Reads one journal through the channel and returns it with 200, or 404 when the logic returns
	 * nothing for the object id.
	 */
	@Override
	public HttpResult<Journal> handleSingleGetMethodSync(RestQuery query) throws RipException {
		String METHOD_NAME = "handleSingleGetMethodSync";
		Object[] logParam = {"query=" + query};
		logger.beginMethod(METHOD_NAME, logParam);
		
		//Validator has been already executed
		
		// Open Channel for CCI and RM
		Authentication auth = query.getAuthentication();
		//get target to get single journal from
		JournalObjectIdModel journalModel = (JournalObjectIdModel)query.getObjectIdModel();
		
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
			
			//1.Get basic params from storage
			Journal journal = logic.getSingleJournal(session ,journalModel ,false);
			
			//2.Check if the Journal exists
			if(DataCheckUtils.checkIsNull(journal)){
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
	        	throw new RestException(404, msg);
			}
			
			//response construct
			return new HttpResult<Journal>(200, journal);
			
		} catch (RipException rip) {
			throw rip;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Replaces validationManager with a JournalValidationManager for this handler's resource type.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new JournalValidationManager(resourceType);
	}
}
