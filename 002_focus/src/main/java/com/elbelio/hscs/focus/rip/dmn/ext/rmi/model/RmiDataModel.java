package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model;

/**
 * Interface方式のRMI APIで送受信するデータモデルの基底クラス.
 */
public abstract class RmiDataModel {
}
