// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of integers given as values and ranges joined by commas, such as "1-3,5", iterated in
 * ascending order.
 */
public class IntRange {
    private final List<int[]> ranges = new ArrayList<int[]>();
    private int maxCount = Integer.MAX_VALUE;
    private int count = 0;
    private long last = Long.MIN_VALUE;

    /**
     * @throws NumberFormatException if the text is not a number range
     */
    public IntRange(String text) {
        for (String part : text.split(",")) {
            part = part.trim();
            int dash = part.indexOf('-', 1);
            if (dash == -1) {
                add(Integer.parseInt(part), Integer.parseInt(part));
            } else {
                add(Integer.parseInt(part.substring(0, dash).trim()), Integer.parseInt(part.substring(dash + 1).trim()));
            }
        }
    }

    public IntRange(int min, int max) {
        add(min, max);
    }

    private void add(int min, int max) {
        if (max < min) {
            throw new NumberFormatException("empty range " + min + "-" + max);
        }
        ranges.add(new int[] {min, max});
    }

    public int min() {
        int min = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            min = Math.min(min, range[0]);
        }
        return min;
    }

    /**
     * Keeps only the n smallest values.
     */
    public void setMaxCount(int n) {
        this.maxCount = n;
    }

    private long following() {
        long next = Long.MAX_VALUE;
        for (int[] range : ranges) {
            long candidate = Math.max(range[0], last + 1);
            if (candidate <= range[1]) {
                next = Math.min(next, candidate);
            }
        }
        return next;
    }

    public boolean hasNext() {
        return count < maxCount && following() != Long.MAX_VALUE;
    }

    public int next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        count++;
        last = following();
        return (int) last;
    }
}
