/*
 * Callback that MemoryCheckTask invokes to free memory when tracked usage is high.
 */
package unnamed;

public interface MemoryReducer {
	void reduceMemory();
}
