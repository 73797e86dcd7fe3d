package unnamed;

/**
 * Called on the monitor's Timer thread, not the Swing event thread.
 */
public abstract interface MemoryReducer {
	public abstract void reduceMemory();
}
