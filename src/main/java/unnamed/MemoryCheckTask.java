/*
 * Timer task that asks the registered reducer to free memory when MemoryMonitor reports no
 * headroom, and logs the tracked usage before and after.
 */
package unnamed;

import java.util.TimerTask;

final class MemoryCheckTask extends TimerTask {
	public final void run() {
		if (!MemoryMonitor.hasMemoryHeadroom()) {
			Log.info(new Object[] { "start reduce memory: ", Long.valueOf(MemoryMonitor.usedBytes) });
			MemoryMonitor.reducer.reduceMemory();
			Log.info(new Object[] { "end reduce memory: ", Long.valueOf(MemoryMonitor.usedBytes) });
		}
	}
}
