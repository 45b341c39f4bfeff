package com.talmera.android.client.common.model;

/**
 * Pair of strings with no setters and value equality; the one-argument constructor sets both
 * halves to the same word.
 */
public class StringPair {
    private String first;
    private String second;

    public StringPair(String word) {
        this.first = word;
        this.second = word;
    }

    public StringPair(String word, String lowestLevelRef) {
        this.first = word;
        this.second = lowestLevelRef;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Multiplier-31 hash over second and then first, with null halves counting as 0; with both
        // null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result
                + ((second == null) ? 0 : second.hashCode());
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares classes rather than using instanceof, so a subclass instance never equals a
        // plain StringPair.
        if (getClass() != obj.getClass())
            return false;
        StringPair other = (StringPair) obj;
        if (second == null) {
            if (other.second != null)
                return false;
        } else if (!second.equals(other.second))
            return false;
        if (this.first == null) {
            if (other.first != null)
                return false;
        } else if (!this.first.equals(other.first))
            return false;
        return true;
    }
}
