/*
 * Tracks an estimate of used bytes that callers report through addUsage and releaseUsage. After
 * start is called, MemoryCheckTask checks it every 30 seconds, beginning after a 30-second delay.
 */
package unnamed;

import java.util.Timer;

public final class MemoryMonitor {
	private static final Object lock = new Object();
	static volatile long usedBytes = 0L;
	/**
	 * Stays null until start is called.
	 */
	static MemoryReducer reducer = null;

	public static void start(MemoryReducer reducer) {
		MemoryMonitor.reducer = reducer;
		Timer timer = new Timer();
		MemoryCheckTask task = new MemoryCheckTask();

		timer.schedule(task, 30000L, 30000L);
	}

	public static boolean hasMemoryHeadroom() {
		// Headroom means the tracked count is below 500,000,000 bytes.
		if (usedBytes < 500000000L) {
			return true;
		}
		return false;
	}

	public static void addUsage(long value) {
		// The lock makes each += and -= atomic across threads; volatile alone would not.
		synchronized (lock) {
			usedBytes += value;
		}
	}

	public static void releaseUsage(long value) {
		synchronized (lock) {
			usedBytes -= value;
		}
	}
}
