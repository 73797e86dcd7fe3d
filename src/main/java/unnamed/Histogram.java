/*
 * Builds a frequency table of integer values taken from the first count rows of data, column by
 * column, skipping the zeros at the top of each column. counts grows in powers of two while
 * filling and is then trimmed to max + 1 slots. total holds how many values were counted.
 */
package unnamed;

public final class Histogram {
    
    Histogram(final int[][] data, final int count) {
        counts = new int[128];
// fill
        int max = 0;
        {
            int n = data[0].length;
            for (int i = 0; i < n; ++i) {
                boolean leadingZeros = true;
                for (int k = 0; k < count; ++k) {
                    int value = data[k][i];
                    boolean nonZero = (value != 0);
                    // leadingZeros stays true only while every value in this column, from row 0
                    // down to row k, is zero.
                    leadingZeros &= !nonZero;
                    // once a non-zero value was seen in this column, every following value is counted
                    if (!leadingZeros) {
                        if (value > max)
                            max = value;
// check capacity
                        if (value >= counts.length) {// resize
                            int capacity = 128;
                            // Capacity doubles from 128 until it exceeds value; for value 300 it
                            // goes 128, 256, 512.
                            while (value >= capacity)// incremental
                                capacity <<= 1;
                            int[] newCounts = new int[capacity];
                            System.arraycopy(counts, 0, newCounts,
                                    0, counts.length);
                            counts = newCounts;
                        }        
                        ++counts[value];
                        ++total;
                    }
                }
            }// next column
        }// fill
// drop unused values
        int[] newArray = new int[max + 1];
        // When nothing was counted, max stays 0 and counts ends as a single zero slot.
        System.arraycopy(counts, 0, newArray, 0, max + 1);
        counts = newArray;
    }
    
    public int[] counts;
    
    public int total;
}
