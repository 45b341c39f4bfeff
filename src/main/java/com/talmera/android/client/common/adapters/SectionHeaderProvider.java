package com.talmera.android.client.common.adapters;

/**
 * Interface definition for a header provider listing objects. To use the header provider with {@link
 * SectionHeaderAdapter} instantiate it with an appropriate implementation.
 *
 * @param <T> Type of objects within the list.
 */

public interface SectionHeaderProvider<T>
{
    /**
     * Compares two side-by-side elements in a list. {@link SectionHeaderAdapter} inserts a section header before
     * {@code x} when this returns true.
     * @param x   First list entry.
     * @param y   The neighbouring list entry.
     * @return True if a section header is inserted before {@code x}.
     */
    public boolean isSameSection(final T x, final T y);

    /**
     * Returns the header string for an element.
     * @param x   The required list entry.
     * @return    The header string.
     */
    public String getHeader(final T x);
}
