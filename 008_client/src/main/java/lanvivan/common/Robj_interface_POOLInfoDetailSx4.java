/*
 * Extends the Sx3 record with two short factors and ten long capacity, page and sub-block figures,
 * split into an actual set and an Fmc logical and actual set. Like its bases it only stores what
 * callers set, so none of these values is computed from the inherited capacity or page fields, and
 * code holding an Sx reference reaches them only after an instanceof check and cast.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールの詳細情報(08-05-00)。
 */
public class Robj_interface_POOLInfoDetailSx4 extends Robj_interface_POOLInfoDetailSx3 {

	private static final long serialVersionUID = 1L;

	/**
	 * Both factors are 16-bit shorts covering -32768..32767; the class attaches no scale to them.
	 */
	private short sPoolEnlargementFactor;
	private short sPoolFmcEnlargementFactor;
	/**
	 * These four long figures are independent of the inherited lPoolCapa and lPoolPages; nothing
	 * keeps them in step.
	 */
	private long lPoolActualCapa;
	private long lPoolActualPages;
	private long lPoolActualUsedCapa;
	private long lPoolActualUsedPages;
	/**
	 * The Fmc group pairs a logical and an actual capacity with page counts; none is derived from
	 * another here.
	 */
	private long lPoolFmcLogicalCapa;
	private long lPoolFmcLogicalPages;
	private long lPoolFmcActualCapa;
	private long lPoolFmcActualPages;
	/**
	 * Nothing here converts these sub-block counts to pages or capacity.
	 */
	private long lPoolFmcLogicalUsedSubBlocks;
	private long lPoolFmcActualUsedSubBlocks;

	public short getSPoolEnlargementFactor() {
		return sPoolEnlargementFactor;
	}

	public void setSPoolEnlargementFactor(short sPoolEnlargementFactor) {
		this.sPoolEnlargementFactor = sPoolEnlargementFactor;
	}

	public short getSPoolFmcEnlargementFactor() {
		return sPoolFmcEnlargementFactor;
	}

	public void setSPoolFmcEnlargementFactor(short sPoolFmcEnlargementFactor) {
		this.sPoolFmcEnlargementFactor = sPoolFmcEnlargementFactor;
	}

	public long getLPoolActualCapa() {
		return lPoolActualCapa;
	}

	public void setLPoolActualCapa(long lPoolActualCapa) {
		this.lPoolActualCapa = lPoolActualCapa;
	}

	public long getLPoolActualPages() {
		return lPoolActualPages;
	}

	public void setLPoolActualPages(long lPoolActualPages) {
		this.lPoolActualPages = lPoolActualPages;
	}

	public long getLPoolActualUsedCapa() {
		return lPoolActualUsedCapa;
	}

	public void setLPoolActualUsedCapa(long lPoolActualUsedCapa) {
		this.lPoolActualUsedCapa = lPoolActualUsedCapa;
	}

	public long getLPoolActualUsedPages() {
		return lPoolActualUsedPages;
	}

	public void setLPoolActualUsedPages(long lPoolActualUsedPages) {
		this.lPoolActualUsedPages = lPoolActualUsedPages;
	}

	public long getLPoolFmcLogicalCapa() {
		return lPoolFmcLogicalCapa;
	}

	public void setLPoolFmcLogicalCapa(long lPoolFmcLogicalCapa) {
		this.lPoolFmcLogicalCapa = lPoolFmcLogicalCapa;
	}

	public long getLPoolFmcLogicalPages() {
		return lPoolFmcLogicalPages;
	}

	public void setLPoolFmcLogicalPages(long lPoolFmcLogicalPages) {
		this.lPoolFmcLogicalPages = lPoolFmcLogicalPages;
	}

	public long getLPoolFmcActualCapa() {
		return lPoolFmcActualCapa;
	}

	public void setLPoolFmcActualCapa(long lPoolFmcActualCapa) {
		this.lPoolFmcActualCapa = lPoolFmcActualCapa;
	}

	public long getLPoolFmcActualPages() {
		return lPoolFmcActualPages;
	}

	public void setLPoolFmcActualPages(long lPoolFmcActualPages) {
		this.lPoolFmcActualPages = lPoolFmcActualPages;
	}

	public long getLPoolFmcLogicalUsedSubBlocks() {
		return lPoolFmcLogicalUsedSubBlocks;
	}

	public void setLPoolFmcLogicalUsedSubBlocks(long lPoolFmcLogicalUsedSubBlocks) {
		this.lPoolFmcLogicalUsedSubBlocks = lPoolFmcLogicalUsedSubBlocks;
	}

	public long getLPoolFmcActualUsedSubBlocks() {
		return lPoolFmcActualUsedSubBlocks;
	}

	public void setLPoolFmcActualUsedSubBlocks(long lPoolFmcActualUsedSubBlocks) {
		this.lPoolFmcActualUsedSubBlocks = lPoolFmcActualUsedSubBlocks;
	}

}
