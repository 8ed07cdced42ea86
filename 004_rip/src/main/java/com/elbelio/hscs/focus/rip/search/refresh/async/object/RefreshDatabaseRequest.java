/*
 * Plain holder of the options a refresh passes to its reading threads: session use, the
 * performance and SVP flags, the LDEV page size and the REST session.
 */
package com.elbelio.hscs.focus.rip.search.refresh.async.object;

import com.elbelio.hscs.focus.rip.rest.model.v1.Session;

/**
 * リフレッシュ処理の情報取得スレッドに渡す要求
 */
public class RefreshDatabaseRequest {
	/** RESTセッションを利用するか否か */
	private boolean usedSession;
	/** REST性能強化を利用するか否か */
	private boolean performanceImprovement;
	/** GetLDEVに対協SVPを利用するか否か */
	private boolean usesCooperatingSvpForGetLdev;
	/** 一回あたりのGetLDEV件数 */
	private int onceGetLdevCount;
	/** 利用するRESTセッション */
	private Session session;

	public boolean isUsedSession() {
		return usedSession;
	}

	public void setUsedSession(boolean usedSession) {
		this.usedSession = usedSession;
	}

	public boolean isPerformanceImprovement() {
		return performanceImprovement;
	}

	public void setPerformanceImprovement(boolean performanceImprovement) {
		this.performanceImprovement = performanceImprovement;
	}

	public boolean isUsesCooperatingSvpForGetLdev() {
		return usesCooperatingSvpForGetLdev;
	}

	public void setUsesCooperatingSvpForGetLdev(boolean usesCooperatingSvpForGetLdev) {
		this.usesCooperatingSvpForGetLdev = usesCooperatingSvpForGetLdev;
	}

	/**
	 * 0, the default, or any negative value makes GetLdevObject use the SearchEnv page size
	 * instead.
	 */
	public int getOnceGetLdevCount() {
		return onceGetLdevCount;
	}

	public void setOnceGetLdevCount(int onceGetLdevCount) {
		this.onceGetLdevCount = onceGetLdevCount;
	}

	/**
	 * Stays null until setSession is called.
	 */
	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}
}
