/*
 * Mutable record of two ints, a label, an alias, a start-end pair, a suffix and an index, with
 * value equality over all eight fields.
 */
package unnamed;

public final class Key {
	public int major = 0;
	public int minor = 0;

	public String label = null;
	public String alias = null;

	public int start = 0;
	public int end = 0;

	public String suffix = null;

    public int index = -1;
    
	public Key() {
		this(0, 0, null, null, 0, 0, null, -1);
	}

	/* arguments are not stored; fields keep their initial values */
	private Key(int major, int minor, String label, String alias,
			int start, int end, String suffix, int index) {
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other)
			return true;
		// A null argument fails the instanceof test, so it gives false.
		if (!(other instanceof Key))
			return false;
		Key that = (Key) other;
		// The three strings are compared through BookUtils.compareStringsIgnoreCase rather than
		// equals, so null handling is left to that helper.
		return this.major == that.major
			&& this.minor == that.minor
			&& this.start == that.start
			&& this.end == that.end
			&& this.index == that.index
			&& BookUtils.compareStringsIgnoreCase(this.label, that.label) == 0
			&& BookUtils.compareStringsIgnoreCase(this.alias, that.alias) == 0
			&& BookUtils.compareStringsIgnoreCase(this.suffix, that.suffix) == 0;
	}

}
