package com.elbelio.hscs.focus.rip.search.enums;

/**
 * Default thread counts of the search database work by the Java heap size (rest.java.heap.size,
 * in MB): a larger heap holds more database updates and refreshes at once.
 */
public enum DefaultConcurrency {
	/** Heap of 512 MB or more. */
	HEAP_512(512, 2, 1),
	/** Heap of 1024 MB or more. */
	HEAP_1024(1024, 4, 2),
	/** Heap of 2048 MB or more. */
	HEAP_2048(2048, 8, 4),
	/** Heap of 4096 MB or more. */
	HEAP_4096(4096, 16, 8);

	/** Smallest heap size (MB) of this level. */
	private final int minHeapSize;
	private final int dbUpdateCount;
	private final int refreshCount;

	private DefaultConcurrency(int minHeapSize, int dbUpdateCount, int refreshCount) {
		this.minHeapSize = minHeapSize;
		this.dbUpdateCount = dbUpdateCount;
		this.refreshCount = refreshCount;
	}

	/**
	 * @return default number of database update threads
	 */
	public int getDbUpdateCount() {
		return dbUpdateCount;
	}

	/**
	 * @return default number of refreshes that run at once
	 */
	public int getRefreshCount() {
		return refreshCount;
	}

	/**
	 * Selects the highest level whose smallest heap size the given heap reaches; a heap below
	 * every level gets the lowest one.
	 *
	 * @param heapSize Java heap size in MB
	 * @return the level
	 */
	public static DefaultConcurrency getDefaultConcurrencyByHeapSize(int heapSize) {
		// Start from the lowest level, so a heap below 512 MB, say 100, still gets HEAP_512.
		DefaultConcurrency result = HEAP_512;
		// values() gives the declaration order, which rises by minHeapSize, so the last level
		// reached wins: 3000 MB gives HEAP_2048 (8 update threads, 4 refreshes). Reordering the
		// constants would change the result.
		for (DefaultConcurrency level : values()) {
			if (heapSize >= level.minHeapSize) {
				result = level;
			}
		}
		return result;
	}
}
