/*
 * Reads CHAP users for one port and host group by running a raidcom "get chap_user -port
 * <port>-<hostGroup>" command through the session and turning each parsed CLI row into a REST
 * ChapUser model. getChapUsers returns every usable row, and getSpecifiedChapUser returns the row
 * matching the object ID's direction and user name. Both methods handle failures the same way: a
 * RaidManagerException carrying a full SSB code is rethrown as is, and any other one is mapped to
 * a message and an HTTP status, then thrown as a RestException from the finally block.
 */
package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliChapUser;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.ChapUserObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChapUserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetChapUserLogic {

	/** マッピング定義情報 */
	private CliFieldMapping.CliJavaMapping<CliChapUser> defs;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetChapUserLogic.class);

	public GetChapUserLogic(CliFieldMapping.CliJavaMapping<CliChapUser> defs) {
		this.defs = defs;
	}

	public List<ChapUser> getChapUsers(IChannel session, String port, Integer hostGroupNumber, RestQuery query)
			throws RipException {


		// The CLI port argument joins port and host group with a hyphen, e.g. port "CL1-A" and
		// host group 1 give "CL1-A-1".
		String portId = port + "-" + hostGroupNumber;

		GetChapUserResultParser<CliChapUser> stdout;
		stdout = new GetChapUserResultParser<CliChapUser>(defs);

		List<ChapUser> chapUsers = new ArrayList<ChapUser>();

		// Set just before the raw exception is rethrown, so the finally block does not replace it
		// with a RestException.
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		try{
			// Runs the command and fills the parser, whose getResources then yields one
			// CliChapUser per output row.
			session.createRaidCom().get("chap_user","-port",portId).execute(stdout,0);

			for(CliChapUser cli : stdout.getResources() ){
				ChapUser chapUser = createChapUser(cli);
				// Rows for which DataCheckUtils reports a null model are left out of the list.
				if(!DataCheckUtils.checkIsNull(chapUser)){
					chapUsers.add(chapUser);
				}
			}
		}
	   catch (RaidManagerException e) {
		   ChapUserMsgIdSelector chapUserMsgIdSelector = new ChapUserMsgIdSelector(e);
		   SsbCode ssbCode = e.getSsbCode();
			// An exception whose SSB code has both parts set propagates unchanged; only the rest
			// are translated into REST errors here.
			if(e.getSsbCode() != null && ssbCode.getSsb1() != null  && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw e;
			}

			chapUserMsgIdSelector.errCodeAnalizer();
			msg = chapUserMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(chapUserMsgIdSelector.getErrorCode());

			// ステータスが200の場合はエラーとせず、空の一覧を返却する
			if (statusCode == 200) {
				// With msg cleared, the finally block throws nothing, and the method returns
				// whatever rows were collected, e.g. an empty list.
				msg = null;
			}
	   }
		finally{
			// The RestException is raised here rather than inside the catch so the rethrow path,
			// marked by isThrowed, passes through untouched.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}

		}

		return chapUsers;
	}

	public ChapUser getSpecifiedChapUser(IChannel session, ChapUserObjectIdModel chapUserObjectIdModel,
			boolean isPreparation) throws RipException {
		final String METHOD_NAME = "getSpecifiedChapUser";
		logger.beginMethod(METHOD_NAME);


		// オブジェクトIDモデルから必要情報を取得
		final String objectPortId = chapUserObjectIdModel.getPortId();
		final Integer objectHostGroupNumber = chapUserObjectIdModel.getHostGroupNumber();
		final String wayOfChapUser = chapUserObjectIdModel.getWayOfChapUser();
		final String chapUserName = chapUserObjectIdModel.getChapUserName();
		String portId = objectPortId + "-" + objectHostGroupNumber;

		GetChapUserResultParser<CliChapUser> stdout;
		stdout = new GetChapUserResultParser<CliChapUser>(defs);
		// CHAPユーザ情報返却用変数
		ChapUser chapUser = new ChapUser();

		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		try{
			session.createRaidCom().get("chap_user","-port",portId).execute(stdout,0);
			for(CliChapUser cli : stdout.getResources() ){
				String cliWayOfChapUser = cli.getWayOfChapUser();
				String cliChapUserName	= cli.getChapUserName();
				// Direction is compared ignoring case and the user name exactly; the first
				// matching row wins, and with no match the empty ChapUser created above is
				// returned.
				if(wayOfChapUser.equalsIgnoreCase(cliWayOfChapUser) && chapUserName.equals(cliChapUserName)){
					chapUser = createChapUser(cli);
					break;
				}
			}
		}
	   catch (RaidManagerException e) {
		   ChapUserMsgIdSelector chapUserMsgIdSelector = new ChapUserMsgIdSelector(e);
		   SsbCode ssbCode = e.getSsbCode();
			if(e.getSsbCode() != null && ssbCode.getSsb1() != null  && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw e;
			}

			chapUserMsgIdSelector.errCodeAnalizer();
			msg = chapUserMsgIdSelector.getMsg();
			// Unlike the list lookup, the status comes from getHttpStatusCode with isPreparation
			// and is never reset to success, so any mapped message is thrown.
			statusCode = StatusCodeAnalyser.getHttpStatusCode(chapUserMsgIdSelector.getErrorCode(), isPreparation);
	   }
		finally{
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}

		}

		return chapUser;
	}

	private static ChapUser createChapUser(CliChapUser cli) throws RestException{
		ChapUser chapUser = new ChapUser();
		chapUser.setChapUserName(cli.getChapUserName());
		// A "-" in the CLI output means no value, so port and direction stay unset rather than
		// holding the dash.
		if(cli.getPortId() != null && !cli.getPortId().equals("-")){
			chapUser.setPortId(cli.getPortId());
		}
		chapUser.setHostGroupNumber(cli.getHostGroupNumber());
		chapUser.setHostGroupName(cli.getHostGroupName());
		if(cli.getWayOfChapUser() != null && !cli.getWayOfChapUser().equals("-")){
			chapUser.setWayOfChapUser(cli.getWayOfChapUser());
		}

		// 結果がNullのものに関してはIDを設定しない
		if(cli.getChapUserName() != null){
			// IDを設定する必要がある
			chapUser.setChapUserId(ChapUserObjectIdUtill.makeObjectIdForChapUser(chapUser));
		}

		return chapUser;
	}
}
