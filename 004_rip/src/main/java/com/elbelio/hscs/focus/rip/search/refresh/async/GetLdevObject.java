/*
 * Reads LDEVs for a refresh in one of two ways, set by the GetLdevMode. A once mode defers to
 * GetRmLdevObject.call. Otherwise call opens one REST channel, pages through the LDEVs by offset,
 * collects them and stores the list with setLdevList. The page size comes from the request when
 * positive, else from SearchEnv, else MAX_LDEV_NUM_SPLIT.
 */
package com.elbelio.hscs.focus.rip.search.refresh.async;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.GetLdevMode;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;
import com.elbelio.hscs.focus.rip.search.refresh.async.object.RefreshDatabaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * リフレッシュ処理のLDEV情報を、GetLDEV実行モードに応じて一括または分割で取得する。
 */
public class GetLdevObject extends GetRmLdevObject {

	private SearchRipManagerContext srip;
	private Authentication auth;
	private GetLdevMode mode;
	private RefreshDatabaseRequest request;

	/**
	 * @param getLdevCount 取得するLDEV数 (呼び出し側がモードの判定に使ったもの)
	 * @param request リフレッシュ要求 (null可)
	 */
	public GetLdevObject(SearchRipManagerContext srip, Authentication auth, GetLdevMode mode, int getLdevCount,
			RefreshDatabaseRequest request) {
		super(srip, auth);
		this.srip = srip;
		this.auth = auth;
		this.mode = mode;
		this.request = request;
	}

	@Override
	public InternalRefreshStatus call() throws RipException {
		// Once mode leaves the whole read to the parent class.
		if (mode.isOnce()) {
			return super.call();
		}
		// 一回あたりの件数は要求で指定があればそれ、なければ設定値
		int onceCount = (request != null && request.getOnceGetLdevCount() > 0) ? request.getOnceGetLdevCount()
				: srip.getSearchEnv().getViewRefreshOnceGetLdevCount();
		// A step of zero or less would never move offset toward MAX_LDEV_NUM in the loop below, so
		// it is replaced.
		if (onceCount <= 0) {
			onceCount = MAX_LDEV_NUM_SPLIT;
		}
		List<Ldev> ldevList = new ArrayList<Ldev>();
		GetLdevLogic getLdev = new GetLdevLogic();
		try (IChannel channel = RestUtil.openGeneralChannel(srip.getRipManagerContext(), auth)) {
			// One call per page: with onceCount 500 the offsets are 0, 500, 1000 and so on while
			// below MAX_LDEV_NUM. Each call asks for up to 500 LDEVs over the same channel, which
			// closes after the last page.
			for (int offset = 0; offset < MAX_LDEV_NUM; offset += onceCount) {
				ldevList.addAll(getLdev.getConvertedLdevs(auth.getStorage(), channel, new StringBuffer("Count"), offset,
						onceCount, null, null, null, null, null, false, null, null, srip.getRipManagerContext()));
			}
		}
		setLdevList(ldevList);
		return InternalRefreshStatus.Succeeded;
	}
}
