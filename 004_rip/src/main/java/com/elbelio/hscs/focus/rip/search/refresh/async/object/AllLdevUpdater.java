/*
 * Counts a storage's defined LDEVs by reading them over a REST channel.
 */
package com.elbelio.hscs.focus.rip.search.refresh.async.object;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;

/**
 * 全LDEVの更新に使う、ストレージのLDEV情報を取得する。
 */
public class AllLdevUpdater {

	private AllLdevUpdater() {
	}

	/**
	 * @return ストレージに定義済みのLDEV数
	 */
	public static int getDefinedLdevCount(RipManagerContext context, Authentication auth) throws RipException {
		// try-with-resources closes the channel whether the read returns or throws.
		try (IChannel channel = RestUtil.openGeneralChannel(context, auth)) {
			// The count is the size of the converted list, read with a null offset, the limit
			// GetRmLdevObject.MAX_LDEV_NUM and the "defined" argument.
			return new GetLdevLogic().getConvertedLdevs(auth.getStorage(), channel, new StringBuffer("CountAndOption"),
					null, GetRmLdevObject.MAX_LDEV_NUM, "defined", null, null, null, null, false, null, null, context)
					.size();
		}
	}
}
