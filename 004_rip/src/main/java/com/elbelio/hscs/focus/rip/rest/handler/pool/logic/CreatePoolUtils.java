package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build and send the pool commands. Each command uses the session's expected
 * result array {0}.
 */
public class CreatePoolUtils {

	/**
	 * Poolコマンド配信、及びコマンド状態取得を行う
	 *
	 * @param session
	 *             IChannel
	 * @param template
	 *             poolコマンドリクエストパラメータ
	 * @throws RipException
	 */
    public static void executeAddPoolCmd(IChannel session, CreatePoolTemplete template) throws RipException {
		final String optAddPool = template.getOptAddPool(); // Pool作成コマンドの操作名
		final String varPoolId = template.getVarPoolId(); // POOL
															// id
		final String optPoolName = template.getOptPoolName(); // Pool名指定オプション
		final String varPoolName = template.getVarPoolName(); // Pool名
		final String varLdevId = template.getVarLdevId(); // Pool LDEV_Id
		final String varThreshold = template.getVarThreshold(); // 閾値
		final String optThreshold = template.getOptThreshold();
		final String optThinimage = template.getOptThinimage(); // Auto
																// Thin
																// Image利用

		// レスポンス制御のコントロールリソースを初期化する
		session.createRaidCom().reset("command_status").execute(new int[]{0});

		// -ldev_id指定時は半角スペース区切りに変換する
		List<String> commandList = new ArrayList<String>();
		commandList.add("-pool_id");
		commandList.add(varPoolId);
		commandList.add(optPoolName);
		commandList.add(varPoolName);
		commandList.add("-ldev_id");
		// An id list without '-' is split on single spaces into separate arguments, so "10 11"
		// becomes two ids; a value with '-' is passed as one range token.
		if (varLdevId.indexOf('-') == -1) {
			String[] ldevIds = varLdevId.split(" ");
			for (String ldevId : ldevIds) {
				commandList.add(ldevId);
			}
		} else {
			commandList.add(varLdevId);
		}
		// Userが閾値を設定した場合
		if (varThreshold != null) {
			// The threshold string is also split on spaces, so it can carry more than one value
			// after its option.
			commandList.add(optThreshold);
			String[] threshold = varThreshold.split(" ");
			for (String userThreshold : threshold) {
				commandList.add(userThreshold);
			}
		}
		// Auto Thin Image利用
		if (optThinimage != null && !(optThinimage.equals(""))) {
			commandList.add(optThinimage);
		}

		String[] commandListArray = commandList.toArray(new String[commandList.size()]);

		// レスポンス制御のコントロールリソースを初期化する
		session.createRaidCom().reset("command_status").execute(new int[]{0});

		// The add command is wrapped by resets of command_status, and its status is read right
		// after, so a status left over from an earlier command is not picked up.
		session.createRaidCom().add(optAddPool, (Object[]) commandListArray).execute(new int[]{0});

		session.createRaidCom().get("command_status").execute(new int[]{0});

		// レスポンス制御のコントロールリソースを初期化する
		session.createRaidCom().reset("command_status").execute(new int[]{0});
	}

	/**
	 * Execute modify command for creation of HDT pool
	 *
	 * @param session
	 *             IChannel
	 * @param templates
	 *             poolコマンドリクエストパラメータ
	 * @throws RipException
	 */
	public static void executeModifyCmd(IChannel session, CreatePoolTemplete templates) throws RipException {
		//for modifying Hitachi Dynamic Tiering
		session.createRaidCfg()
				.set("pool", "-ppid", templates.getVarPoolId(), "-ptier", 1).execute(new int[]{0});
	}

	/**
	 * Execute modify command for creation of DRD Pool
	 *
	 * @param session
	 *             IChannel
	 * @param templates
	 *             poolコマンドリクエストパラメータ
	 * @throws RipException
	 */
	public static void executeModifyDrdCmd(IChannel session, CreatePoolTemplete templates) throws RipException {
		// The set/query/set ssb wrapping around the pool change is done in the same order as the
		// de-duplication disable step in DeletePoolJob.
		session.createRaidCfg().set("ssb").execute(new int[]{0});
		session.createRaidCfg().set("pool",
										"-ppid", templates.getVarPoolId(),
										"-pdrd", "ddup",
										"-pldev", templates.getVarDuplicationLdevIds()).execute(new int[]{0});
		// ssb取得
		session.createRaidCfg().query("ssb").execute(new int[]{0});
		// ssb解除
		session.createRaidCfg().set("ssb").execute(new int[]{0});
	}

}
