package com.elbelio.hscs.focus.rip.fw.base;

/**
 * Memory state of the JVM for trace logs.
 */
public class MemoryUtil {

	private static final long KB = 1024;

	/**
	 * Gets the memory state of the JVM.
	 *
	 * @return text such as "Memory[Used=1024KB, Total=2048KB, Max=4096KB]"
	 */
	public static String getMemoryInfo() {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		// Used is the allocated heap minus its free part. Every figure rounds down to whole KB, so
		// 1536 bytes shows as 1KB.
		long used = total - runtime.freeMemory();
		return "Memory[Used=" + (used / KB) + "KB, Total=" + (total / KB) + "KB, Max=" + (runtime.maxMemory() / KB)
				+ "KB]";
	}
}
