/*
 * Selects whether CursorAwareAdapter reads rows from a cursor or a list.
 */
package com.talmera.android.client.common.adapters;

public enum AdapterMode
{
    CURSOR, ARRAY
}
