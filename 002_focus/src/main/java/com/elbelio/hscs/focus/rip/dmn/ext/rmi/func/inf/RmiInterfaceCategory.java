package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

/**
 * インターフェース方式のRMI-API内の区分(enum)です。
 */
public enum RmiInterfaceCategory {
	/** システムコントロールに関するもの */
	SystemControl,
	/** 構成変更依頼に関するもの*/
	ApplyControl,
	/** 情報を取得するもの */
	Get,
	/** 情報を設定するもの */
	Set;
}
