/*
 * Static helpers for null-tolerant string checks and comparisons, order-free comparison of two
 * vectors, building a byte lookup table from a sample histogram and a brightness setting, and
 * fetching a URL body as a string. The string helpers pass null through nullToEmpty, so null and
 * the empty string behave alike. buildBrightnessTable trims the top of the histogram, regroups the
 * samples onto levels 0..255, equalises them through their cumulative distribution and can bend
 * the result with a brightness curve. readUrlWithQuery builds a query string and hands the full
 * URL to readUrl.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class BookUtils {
    public BookUtils() {
    }

    /** converts null to an empty string */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * True for null and for a zero-length string; a string of spaces is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null-safe string comparison */
    public static int compareStrings(String o1, String o2) {
        // Null sorts as the empty string, so compareStrings(null, "") is 0 and null comes before
        // any non-empty string.
        String s1 = nullToEmpty(o1);
        String s2 = nullToEmpty(o2);
        return s1.compareTo(s2);
    }

    /**
     * Same null rule as compareStrings with case ignored, so "abc" and "ABC" compare as 0.
     */
    public static int compareStringsIgnoreCase(String o1, String o2) {
        String s1 = nullToEmpty(o1);
        String s2 = nullToEmpty(o2);
        return s1.compareToIgnoreCase(s2);
    }

    /**
     * Compares the vectors as multisets: the sizes must match and each element of v1 must equal a
     * distinct, still unused element of v2; null counts as an empty vector. Because each element
     * of v2 is matched at most once, [a, a, b] against [a, b, b] fails when the second a finds no
     * unused a. Cost grows with the product of the sizes.
     */
    public static boolean equalsUnordered(Vector v1, Vector v2) {
        if (v1 == v2) {
            return true;
        }
        int n1 = v1 == null ? 0 : v1.size();
        int n2 = v2 == null ? 0 : v2.size();
        if (n1 != n2) {
            return false;
        }
        if (n1 == 0) {
            return true;
        }

        // flags[j] marks elements of v2 already paired, so duplicates in v1 need as many copies in
        // v2.
        boolean[] flags = new boolean[n2];
        for (int i = 0; i < n1; ++i) {
            Object o1 = v1.get(i);
            int j;
            for (j = 0; j < n2; ++j) {
                if (!flags[j]) {
                    if (o1.equals(v2.get(j))) {
                        flags[j] = true;
                        break;
                    }
                }
            }
            // The inner loop ran off the end, so no unused match exists for o1.
            if (j >= n2) {
                return false;
            }
        }
        return true;
    }

    public String symbol;
    public int multiplier;
    public Instrument contract = new Instrument();
    public double tickSize = 0.0;

    /**
     * Synchronized on the class, so concurrent calls run one at a time. Example with histogram
     * counts [400,300,200,50,30,20] (total 1000): keep is 960, the scan stops at max 4, and data
     * becomes [0,64,128,191,255].
     */
    public static synchronized byte[] buildBrightnessTable(final int[][] values,
                                                           final int limit,
                                                           final double threshold,
                                                           final double brightness) {
        long t0 = System.nanoTime();

        HistogramHolder holder = new HistogramHolder(values, limit);
        Histogram histogram = holder.histogram;
        // With this cutoff keep is round(total * 0.96), so 1000 samples give 960.
        double cutoff = 0.040000000000000036;
        // highest level below which all but the cutoff share of the samples lie
        int keep = (int) Math.round(histogram.total * (1.0 - cutoff));
        int remaining = histogram.total;
        int max;
        // Walks down from the top bin, subtracting each bin's count, and stops at the first bin
        // whose lower bins hold no more than keep samples, or at bin 0. The subtraction sits in
        // the condition, so the stopping bin's count has already been removed.
        for (max = histogram.counts.length - 1; max > 0 && (remaining -= histogram.counts[max]) > keep; max--) {
        }
        Log.debug("get_max_size:", Integer.valueOf(histogram.counts.length - 1),
                cutoff, max);

        // One entry per bin up to max; when max is 0 the single entry is 0, since 0/0 is NaN and
        // Math.round(NaN) gives 0.
        byte[] data = new byte[max + 1];
        for (int i = 0; i < data.length; i++) {
            // linear
            data[i] = (byte) Math.round(255d * i / (data.length - 1));
        }
        holder.data = data;
        holder.maxIndex = data.length - 1;
        synchronized (holder.guard) {
            holder.counts = new int[256];
            Arrays.fill(holder.counts, 0);
            // Bins above max fold onto the top level through Math.min, so trimmed samples still
            // count toward that level.
            int length = holder.histogram.counts.length;
            for (int i = 0; i < length; i++) {
                if (holder.histogram.counts[i] != 0) {
                    int level = data[Math.min(i, holder.maxIndex)] & 0xff;
                    holder.counts[level] += holder.histogram.counts[i];
                }
            }
            // Starts at 1 so maxCount is never zero, even for an empty histogram.
            holder.maxCount = 1;
            for (int i = 0; i < holder.counts.length; i++) {
                if (holder.counts[i] > holder.maxCount) {
                    holder.maxCount = holder.counts[i];
                }
            }
        }

        // normalize the cumulative distribution to 0..255
        int[] cumulative = new int[holder.counts.length];
        int sum = 0;
        for (int i = 0; i < cumulative.length; i++) {
            sum += holder.counts[i];
            cumulative[i] = sum;
        }
        // If every count is zero, sum is 0 and each entry rounds from NaN to 0.
        for (int i = 0; i < cumulative.length; i++) {
            cumulative[i] = (int) Math.round(255.0 * cumulative[i] / sum);
        }

        byte[] result;
        // True only when brightness lies outside about 0 to 1; then levels map straight through
        // the cumulative table, and otherwise the curve below is applied.
        boolean linear = Math.abs(0.5 - brightness) > 0.500001;

        if (linear) {
            result = new byte[holder.data.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = (byte) cumulative[holder.data[i] & 0xff];
            }
        } else {
            result = new byte[holder.data.length];
            for (int i = 0; i < result.length; i++) {
                int level = holder.data[i] & 0xff;
                int adjusted;
                // Levels 0 and 255 bypass the curve, which keeps them fixed and avoids 0/0 at
                // brightness 0 or 1. At brightness 0.5 the curve is the identity; at 0.75 level
                // 128 drops to about 64, and at 0.25 it rises to about 192.
                if (level != 0 && level != 255) {
                    // brightness curve through (0,0) and (1,1)
                    double t = level / 255.0;
                    adjusted = (int) Math.round((brightness - 1.0) * t
                            / ((brightness * 2.0 - 1.0) * t - brightness) * 255.0);
                } else {
                    adjusted = level;
                }
                result[i] = (byte) Math.max(0, Math.min(255, cumulative[adjusted]));
            }
        }

        long elapsed = (System.nanoTime() - t0);
        Log.debug("on_button_adjust. brightness = ", brightness, "t = ",
                elapsed / 1000, "us");

        // ensure first pixel is fully black
        result[0] = (byte) 0x00;
        // ensure last pixel is fully white
        if (result.length > 1) {
            result[result.length - 1] = (byte) 0xff;
        }

        return result;
    }

    /**
     * Appends each pair as key=value& after a ?, with values URL-encoded as UTF-8; keys are not
     * encoded, and HashMap order decides the pair order. A value that is not a String or fails to
     * encode is logged and left out. With an empty map the URL just gains a trailing ?.
     */
    public static String readUrlWithQuery(String url, HashMap pairs) {
        url += "?";
        Set keys = pairs.keySet();
        for (Object key : keys) {
            String k = (String) key;
            Object v = pairs.get(k);
            try {
                String value = URLEncoder.encode((String) v, "UTF-8");
                url += (k + "=" + value + "&");
            } catch (Throwable e) {
                Log.error("URLEncoder error", e);
            }
        }

        return readUrl(url);
    }

    /**
     * A body longer than the buffer is cut at that byte count, which can split a multibyte
     * character.
     */
    public static String readUrl(String url) {
        String result = "";

        InputStream is = null;
        try {
            // The body is read to its end, at most 1 MiB, decoded with the default charset. An
            // empty body or any failure yields "". If opening fails, is stays null and the error
            // from close is swallowed.
            URL address = new URL(url);
            // Create the connection to the given URL.
            is = address.openStream();
            // Prepare the input stream for reading.
            DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
            // Create a buffer for the input.
            byte[] data = new byte[1048576]; // size limit 1Mb
            // Read from stream.
            int n = dis.readNBytes(data, 0, data.length);
            // Convert the buffer to a string using the default charset.
            result = new String(data, 0, n);
        } catch (Throwable e) {
            Log.debug("urlread error reading " + url, e);
        } finally {
            try {
                is.close();
            } catch (Throwable ignored) {
            }
        }

        return result;
    }
}
