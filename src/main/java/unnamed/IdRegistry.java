package unnamed;

import java.util.TreeMap;

/**
 * Maintains mutual name-number mapping
 */
public final class IdRegistry {
	public int nextId = 0;
	private final TreeMap nameToId = new TreeMap();
	public final TreeMap idToName = new TreeMap();

	public IdRegistry() {}

    /**
     * Pre: !contains(name)
     */
	public final int register(String name) {
		// Ids only grow; release never lowers nextId, so a released id is not handed out again.
		int id = nextId++;
		put(id, name);
		return id;
	}

    /**
     * @return internally allocated id (with auto-generated name)
     */
	public final int allocate() {
		int id = nextId++;
		// The name is the id in decimal, for example id 7 gets name "7".
		put(id, Integer.toString(id));
		return id;
	}

    /**
     * Removes registered element (safely accepts ids that are not present)
     */
	public final void release(int id) {
		String name;
		if ((name = (String) idToName.remove(id)) != null) {
			nameToId.remove(name);
		}
	}

    /**
     * @return id for the registered name, or null if not registered
     */
	public final Integer idOf(String name) {
		return (Integer) nameToId.get(name);
	}

    /**
     * @return true if id was allocated for this name
     */
	public final boolean contains(String name) {
		return nameToId.containsKey(name);
	}

    /**
     * @return list of all registered names
     */
	public final String[] names() {
		// Names come out in the TreeMap's sorted order.
		return (String[]) nameToId.keySet().toArray(new String[] {});
	}

    /**
     * Registers id for name in both directions
     */
	public final void put(int id, String name) {
		// Both maps are overwritten; an old name for this id, or an old id for this name, stays in
		// the other map.
		idToName.put(id, name);
		nameToId.put(name, id);
	}

}
