/*
 * Groups the detection data for each DetectedLocation (SVP, DKC, GUM, OTHER) with a Cn status
 * notification sequence number that callers step up or down. The number stays within 0 to
 * Long.MAX_VALUE.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

/**
 * ストレージ情報取得の為のデータを内包するクラス。<br>
 */
public class StoreStorageData {

	/**
	 * ストレージの検知場所
	 */
	public enum DetectedLocation {
		/** SVP */
		SVP,
		/** DKC */
		DKC,
		/** GUM */
		GUM,
		/** 其の他 */
		OTHER};

    /** SVP検知データ */
    public StoreDetectionData svpDetectionData =
    	new StoreDetectionData(DetectedLocation.SVP);
    /** DKC検知データ */
    public StoreDetectionData dkcDetectionData =
    	new StoreDetectionData(DetectedLocation.DKC);
    /** GUM検知データ */
    public StoreDetectionData gumDetectionData =
		new StoreDetectionData(DetectedLocation.GUM);
    /** 其の他検知データ */
    public StoreDetectionData otherDetectionData =
    	new StoreDetectionData(DetectedLocation.OTHER);

    /** Cn状態通知通番の最小値 */
    private static final long CNM_MESSAGE_ID_MIN_VALUE = 0;

    /** Cn状態通知通番の最大値 */
    private static final long CNM_MESSAGE_ID_MAX_VALUE =
    	Long.MAX_VALUE;

    /** Cn状態通知通番初期値 */
    private long cnmMessageId = 0;


	/**
	 * Cn状態通知通番を返します。<br>
	 * 
	 * @return long Cn状態通知通番
	 */
	public long getCnmMessageId() {
		return cnmMessageId;
	}


	/**
	 * Cn状態通知通番を+1にします。<br>
	 */
	public void incrementCnmMessageId() {
		// At Long.MAX_VALUE the number wraps to 0 instead of overflowing to a negative value.
		if (cnmMessageId >= Long.MAX_VALUE) {
			cnmMessageId = 0;
		} else {
			cnmMessageId++;
		}
	}


	/**
	 * Cn状態通知通番を-1にします。<br>
	 */
	public void decrementCnmMessageId() {
		// The number never goes below 0: decrementing from 0 leaves 0.
		if (cnmMessageId <= 0) {
			cnmMessageId = 0;
		} else {
			cnmMessageId--;
		}
	}
}
