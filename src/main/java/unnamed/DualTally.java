package unnamed;

/**
 * Tracks two integer arrays, such as on a per-price basis, and
 * the maximum value of the first array for easy lookup.
 *
 */
public final class DualTally
{
        /** The first array of values to track. */
        public int[] counts;
        
        /** The second array of values to track. */
        public int[] recent;
        
        /** The largest value seen in the first array. */
        public int max = 0;

        /**
         * Initializes a new instance of the {@code DualTally} class.
         *
         * @param size  Size of the arrays to track.
         */
        DualTally(int size)
        {
                this.counts = new int[size];
                this.recent = new int[size];
        }
        
        /**
         * Adds a value to the tracked arrays.
         *
         * @param index  Index of the value to update.
         * @param count  The value to add.
         * @param recent   If true, {@code count} is also added to the recent array.
         */
        public final void addAt(int index, int count, boolean recent)
        {
                // counts always grows; recent grows only when the flag is set.
                this.counts[index] += count;
                if(recent) { this.recent[index] += count; }
                // max only ever rises here. Direct writes to counts, as DepthTracker makes on
                // trendTally, do not update it.
                this.max = Math.max(this.max, this.counts[index]);
        }
        
        /**
         * Sets a value for the two tracked arrays.
         *
         * @param index  Index of the value to set.
         * @param pt   Two values for the price.
         */
        public final void setAt(int index, GridPoint pt)
        {
                // This overwrites both arrays, so max may keep a value no longer present.
                this.counts[index] = pt.x;
                this.recent[index] = pt.y;
                this.max = Math.max(this.max, this.counts[index]);
        }
}
