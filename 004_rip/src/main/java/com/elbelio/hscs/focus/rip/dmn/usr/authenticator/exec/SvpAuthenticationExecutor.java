/*
 * Authenticates a user against a standalone storage by opening an RMI interface connection with
 * the user's credentials, treating a successful open as a successful login. For storage series
 * whose roles can be read, it then fetches every user and every user group over that connection.
 * It finds the groups the signed-in user belongs to and merges those groups' permissions into the
 * request's AccountInfo. An RmiAuthenticateException anywhere in this sequence yields null instead
 * of an exception, while other RMI failures propagate.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiAuthenticateException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.BitSet;
import java.util.List;

/**
 * <span class="ja">Standaloneストレージ用の認証を行います。</span>
 *
 * <span class="ja">注意！</span>
 * <br/>
 * <span class="ja">
 * 　このクラスのメソッドは下記インターフェースからのみコールしてください。<br />
 * 　　IStorageAuthenticationExecutor#authenticate(Authentication)<br />
 * </span>
 *
 */
class SvpAuthenticationExecutor extends StorageAuthenticationExecutor {

	/** Logger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SvpAuthenticationExecutor.class);

	/**
	 * 指定されたインスタンスで初期化します。
	 * @param env     RIP 環境
	 * @param rm      RaidManager コントローラ
	 * @param rmi     RMI API コントローラ
	 */
	public SvpAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
		super(env, rm, rmi);
	}

	/*%%%
	 ***********************************************************************
	 *  IStorageAuthenticationExecutorのメソッド(処理シーケンス)
	 ***********************************************************************
	 */
	/*
	 * (非 Javadoc)
	 *
	 * @see com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor#authenticate(com.elbelio.hscs.focus.rip.dmn.usr.Authentication)
	 */
	@Override
	public AccountInfo authenticate(Authentication auth) throws RmiInvocationException {
		final String METHOD_NAME = "authenticate"; //$NON-NLS-1$

		Object[] logParam = {
			"userId=" + auth.getUserId()
		};
		// beginMethod and endMethod bracket the call in the log, and only the user ID is logged,
		// not the password.
		logger.beginMethod(METHOD_NAME, logParam);

		AccountInfo accountInfo = null;

		// Both branches call authenticateOnHCS, so the product type read here does not change the
		// result.
		if(ProductType.PLATFORM_REST_SVP == CommonEnvironmentHolder.getInstance().getEnv().getProductType()) {
			accountInfo = authenticateOnHCS(auth);
		}else {
			accountInfo = authenticateOnHCS(auth);
		}
		logger.endMethod(METHOD_NAME);
		return accountInfo;
	}

	private AccountInfo authenticateOnHCS(Authentication auth) throws RmiInvocationException {
		final String METHOD_NAME = "authenticateOnHCS"; //$NON-NLS-1$

		long start = System.currentTimeMillis();
		try {
			// No separate credential check is made: opening this connection with auth is the
			// authentication, and the success trace below is written as soon as the open returns.
			try (IRmiInterfaceConnection rmiConnection = rmi.openInterfaceConnection(auth) ) {
				long end = System.currentTimeMillis();
				logger.debugFormat("RMI open connection:" + (end-start) + "msec");

				// 認証成功
				logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_SUCCEED(auth.getUserId()));

				// auth's own AccountInfo is returned. For a series whose roles cannot be read, it
				// goes back without setPermission being called here.
				AccountInfo accountInfo = auth.getAccountInfo();
				StorageEntity storage = auth.getStorage();

				// ロールを取得できるシリーズの場合のみユーザの権限を設定
				if (RmiUtils.canGetRole(storage.getModel().getSeries())) {
					start = System.currentTimeMillis();
					// All users and all groups are fetched on the same open connection, one after
					// the other. Each fetch is timed separately by reusing start and end.
					List<RmiInterfaceUserInfo> allUsers = rmi.invoke(rmiConnection, RmiInterfaceUserMeta.ACCgetUserInfo, RmiInterfaceUserInfo.class);
					end = System.currentTimeMillis();
					logger.debugFormat("RMI User fetch:" + (end-start) + "msec");

					start = System.currentTimeMillis();
					List<RmiInterfaceUserGrpInfo> allUserGroups = rmi.invoke(rmiConnection, RmiInterfaceUserMeta.ACCgetUserGrpInfo, RmiInterfaceUserGrpInfo.class);
					end = System.currentTimeMillis();
					logger.debugFormat("RMI UG fetch:" + (end-start) + "msec");

					String[] userGroupNames = null;

					// The first user whose name equals the login ID supplies the group names. If
					// none matches, userGroupNames stays null and setUserPermission sets empty
					// permissions.
					for (RmiInterfaceUserInfo user : allUsers) {
						// ユーザ名が一致した場合、所属するユーザグループの名前を取得
						if(user.getUserName().equals(auth.getUserId())) {
							userGroupNames = user.getGroupName();
							break;
						}
					}

					// ユーザグループ名と一致したユーザグループの権限を統合し、ユーザの権限を設定
					setUserPermission(accountInfo, userGroupNames, allUserGroups);
				}

				return accountInfo;
			}
		}
		catch (RmiAuthenticateException e) {
			// ユーザ認証失敗
			logger.put(METHOD_NAME, e.getMsg());
			logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_FAILED(auth.getUserId()));
			return null;//認証エラーはNULL応答
		}
	}

	/*%%%
	 ***********************************************************************
	 *  サブメソッド
	 ***********************************************************************
	 */
	/**
	 * ユーザに対するパーミッションを設定します。
	 * AccountInfoは参照渡しとなります。
	 *
	 * @param accountInfo アカウント情報
	 * @param userGroupNames ユーザ名に対するユーザグループの名前一覧
	 * @param allUserGroups ユーザグループに関する情報一覧
	 */
	private void setUserPermission(AccountInfo accountInfo, String[] userGroupNames, List<RmiInterfaceUserGrpInfo> allUserGroups) {
		// The bit sets start empty, so a user with no groups, or with group names that match no
		// fetched group, ends up with no permission bits.
		BitSet authBit = new BitSet();
		BitSet rscGrpBit = new BitSet();
		boolean isAllRscGrp = false;

		// ユーザグループ名とユーザグループに関する情報が取得できなかった場合は空の権限を設定
		if(userGroupNames == null || allUserGroups == null){
			accountInfo.setPermission(authBit, rscGrpBit, isAllRscGrp);
			return;
		}

		// ユーザに該当するユーザグループそれぞれに対するアクセス権限をORで統合し、
		// 指定されたAccountInfoのパーミッションを設定します。

		for(String userGroupName : userGroupNames){
			// The inner loop stops at the first group whose name matches, so if two fetched groups
			// share a name, only the earlier one is merged.
			for(RmiInterfaceUserGrpInfo userGroup : allUserGroups){
				if(!userGroupName.equals(userGroup.getGroupName())){
					continue;
				}

				// サービスビットを統合
				authBit.or(userGroup.getAuthBit());

				// リソースグループを統合
				rscGrpBit.or(userGroup.getRscGrpBit());

				// 全てのリソースグループに対する権限を一つでも持つか確認
				if(!isAllRscGrp && userGroup.isAllRscGrp()){
					// isAllRscGrp becomes true as soon as any matched group grants all resource
					// groups, and no later group can clear it.
					isAllRscGrp = true;
				}

				//該当のユーザグループを取得できたためBreak
				break;
			}
		}
		// setPermission is called on both paths, so the AccountInfo passed in always receives a
		// permission set, even an empty one.
		accountInfo.setPermission(authBit, rscGrpBit, isAllRscGrp);
	}

}
