/*
 * Orders map entries by their Integer values, largest first, by comparing b's value with a's.
 * Arguments that are not entries holding Integers fail at the casts.
 */
package solbero.detector;

import java.util.Comparator;
import java.util.Map;

class DescendingValueComparator implements Comparator {
    public int compareEntries(
        Map.Entry a, Map.Entry b)
    {
        return ((Integer)(b.getValue())).compareTo(
            ((Integer)(a.getValue())));
    }
    
    @Override
    public int compare(
        Object a, Object b)
    {
        return compareEntries((Map.Entry)a,(Map.Entry)b);
    }
}
