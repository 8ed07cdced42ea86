package com.elbelio.hscs.focus.rip.dmn.utils;

/**
 * Conversion tables between the DKC's port and channel board positions and their IDs (HM850).
 * <p>
 * A storage has two clusters, each with up to 12 channel boards of four ports. The program gives
 * no table values; they are laid out as follows, and are to be replaced by the DKC's own where
 * they differ:
 * </p>
 * <ul>
 * <li>channel ID = cluster &times; 12 + board: 0 to 23, the index of the channel board tables
 * (rcft_lmcpt.kindc).</li>
 * <li>port ID = cluster &times; (boards of the chassis &times; 4) + board &times; 4 + port: the
 * ports of a chassis numbered without gaps, cluster 1 first. The chassis sizes follow the
 * capacity types of the models: 1 board a cluster (XS), 2 (S0, S1) and 12 (S2, M, H, which share
 * one chassis).</li>
 * </ul>
 */
public class PortConvertUtil {

	/** Channel boards of a cluster at most */
	private static final int MAX_CHB_CL = 12;

	/** Ports of a channel board */
	private static final int PORTS_CHB = 4;

	/** Clusters */
	private static final int CLUSTERS = 2;

	/** Channel ID by [cluster][channel board] */
	public static final short[][] ChaToChaidTable = chaidTable();

	/** Port ID by [cluster][channel board][port] of HM850XS */
	public static final short[][][] PortToPortidTable_HM850_XS = portidTable(1);

	/** Port ID by [cluster][channel board][port] of HM850S0 and HM850S1 */
	public static final short[][][] PortToPortidTable_HM850_S1_S0 = portidTable(2);

	/** Port ID by [cluster][channel board][port] of HM850S2, HM850M and HM850H */
	public static final short[][][] PortToPortidTable_HM850_H_M3_S2 = portidTable(MAX_CHB_CL);

	/**
	 * @return channel IDs by [cluster][channel board]
	 */
	private static short[][] chaidTable() {
		// The table is always full size, 2 × 12, whatever the chassis, because channel IDs do not
		// depend on the model.
		short[][] table = new short[CLUSTERS][MAX_CHB_CL];
		for (int cl = 0; cl < CLUSTERS; cl++) {
			for (int chb = 0; chb < MAX_CHB_CL; chb++) {
				// Example: cluster 1, board 3 gives 1 × 12 + 3 = 15. Cluster 0 takes 0 to 11 and
				// cluster 1 takes 12 to 23.
				table[cl][chb] = (short) (cl * MAX_CHB_CL + chb);
			}
		}
		return table;
	}

	/**
	 * @param chbCl channel boards of a cluster of the chassis
	 * @return port IDs by [cluster][channel board][port]
	 */
	private static short[][][] portidTable(int chbCl) {
		// The board dimension is the chassis size, so indexing a board at or beyond chbCl throws
		// ArrayIndexOutOfBoundsException.
		short[][][] table = new short[CLUSTERS][chbCl][PORTS_CHB];
		for (int cl = 0; cl < CLUSTERS; cl++) {
			for (int chb = 0; chb < chbCl; chb++) {
				for (int port = 0; port < PORTS_CHB; port++) {
					// Example with 2 boards a cluster: cluster 1, board 0, port 2 gives (1 × 2 +
					// 0) × 4 + 2 = 10. The largest ID, for 12 boards, is (12 + 11) × 4 + 3 = 95,
					// which fits a short.
					table[cl][chb][port] = (short) ((cl * chbCl + chb) * PORTS_CHB + port);
				}
			}
		}
		return table;
	}
}
