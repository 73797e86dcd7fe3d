package unnamed;

/**
 * Stores an arithmetic average that is weighted on count.
 *
 */
public final class WeightedAverage
{
        /** The current value of the mean. */
        double mean = 0D;
        
        /** The total number of items included in the mean. */
        long count = 0;
        
        /**
         * Add a new item to the weighted average.
         *
         * @param value   Value of the item to add.
         * @param weight  Weight (count) of the item to add.
         *
         */
        public final void add(double value, int weight)
        {
                // Example: mean 10 over 2 plus 16 with weight 1 gives 36 / 3 = 12.
                this.mean = ((this.mean * this.count) + value * weight)
                        / (this.count + weight);
                // This must follow the mean update, which needs the old count.
                this.count += weight;
        }
}
