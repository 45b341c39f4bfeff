/*
 * Counts how many times each value has been added, keyed in a HashMap. increment returns whether
 * the value was already present. decrement returns true only when it removes the last reference,
 * and the key is then gone.
 */
package com.talmera.android.client.common.util;

import java.util.HashMap;

public class ReferenceCounter<T> {
    private HashMap<T, Integer> counts = new HashMap<T, Integer>();

    public boolean increment(T value) {
        Integer result = counts.remove(value);
        if (result != null) {
            counts.put(value, result + 1);
            return true;
        } else {
            counts.put(value, 1);
            return false;
        }
    }

    public boolean decrement(T value) {
        // Decrementing a value that was never incremented changes nothing and returns false.
        Integer result = counts.remove(value);
        if (result != null) {
            int revisedCount = result - 1;
            if (revisedCount == 0) {
                return true;
            } else {
                counts.put(value, revisedCount);
            }
        }
        return false;
    }

    public boolean contains(T value) {
        return counts.containsKey(value);
    }

    public void clear() {
        counts.clear();
    }
}
