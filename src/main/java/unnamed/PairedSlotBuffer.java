package unnamed;

/**
 * Holds a fixed number of bid and ask {@code BookLevel} entries.
 */
public final class PairedSlotBuffer extends PairedLists
{
        /** Number of entries in each list. */
        private int capacity = 20;
        
        /**
         * Initializes a new instance of the {@code PairedSlotBuffer} class.
         *
         * @param slotSize Not used.
         */
        public PairedSlotBuffer(int slotSize)
        {
                super();
                // Size comes only from capacity, 20 entries per list; slotSize has no effect.
                this.reset();
        }
        
        /**
         * Resets both lists to contain new {@code BookLevel} entries.
         */
        public final void reset()
        {
                // Clearing first keeps each list at exactly capacity entries across repeated
                // resets.
                this.bids.clear();
                this.asks.clear();
                for(int i = 0; i < this.capacity; ++i)
                {
                        this.bids.add(new BookLevel());
                        this.asks.add(new BookLevel());
                }
        }
}
