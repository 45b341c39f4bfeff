/*
 * Value key made of three strings, usable in hash-based collections. Both equals and hashCode
 * compare the fields in the order third, second, first, and a null field matches only null. The
 * fields are set once by the constructor and are read through getters only, so a key's hash stays
 * the same once it is stored.
 */
package com.talmera.android.client.offlinemode.objects;

/**
 * Key of three strings; equality and hash cover all three, null only matching null.
 */
public class ContentKey{
    private String first;
    private String second;
    private String third;

    /**
     * The no-argument form leaves all three fields null; such keys equal each other and share one
     * hash.
     */
    public ContentKey(){  }
    public ContentKey(String first, String second, String third){
        this.first  = first;
        this.second = second;
        this.third  = third;
    }

    @Override
    public int hashCode() {
        // Folds in the fields by 31 in the same order equals checks them; for example, all fields
        // null gives ((1*31)*31)*31 = 29791.
        int hash = 1;

        hash = (31 * hash) + ((third == null) ? 0 : third.hashCode());
        hash = (31 * hash) + ((second == null) ? 0 : second.hashCode());
        hash = (31 * hash) + ((first == null) ? 0 : first.hashCode());

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;

        if (this == obj) {
            isEqual = true;
        } else if (obj == null) {
            isEqual = false;
        } else if (getClass() != obj.getClass()) {
            isEqual = false;
        } else {
            final ContentKey other = (ContentKey) obj;

            // Each field comparison returns false at the first mismatch, so the later fields are
            // compared only when the earlier ones match.
            if (third == null) {
                isEqual = (other.third == null);
            } else {
                isEqual = third.equals(other.third);
            }
            if (!isEqual) {
                return false;
            }
            if (second == null) {
                isEqual = (other.second == null);
            } else {
                isEqual = second.equals(other.second);
            }
            if (!isEqual) {
                return false;
            }
            if (first == null) {
                isEqual = (other.first == null);
            } else {
                isEqual = first.equals(other.first);
            }
        }

        return isEqual;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
