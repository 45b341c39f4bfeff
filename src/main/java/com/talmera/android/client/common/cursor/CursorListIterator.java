/*
 * Walks an Android Cursor row by row and turns each row into an element through the CursorMapper
 * given at construction. Moving forward or back shifts the cursor's own position, so this iterator
 * and any other user of the same cursor share one position.
 */
package com.talmera.android.client.common.cursor;

import android.database.Cursor;

import java.util.ListIterator;

public class CursorListIterator<E> implements ListIterator<E> {

    private Cursor cursor;
    private final CursorMapper<E> mapper;

    public CursorListIterator(final Cursor cursor,
                              final CursorMapper<E> mapper) {
        this.cursor = cursor;
        this.mapper = mapper;
    }

    @Override
    public void add(E e) {

    }

    @Override
    public boolean hasNext() {
        // True when another row follows the cursor's current position.
        return cursor.getPosition() < cursor.getCount() - 1;
    }

    @Override
    public boolean hasPrevious() {
        return cursor.isFirst();
    }

    @Override
    public E next() {
        // When moveToNext fails, such as when the cursor is already on its last row, null is
        // returned and no exception is thrown.
        return cursor.moveToNext() ? mapper.map(cursor) : null;
    }

    @Override
    public int nextIndex() {
        return 0;
    }

    @Override
    public E previous() {
        return cursor.moveToPrevious() ? mapper.map(cursor) : null;
    }

    @Override
    public int previousIndex() {
        return 0;
    }

    @Override
    public void remove() {

    }

    @Override
    public void set(E e) {

    }
}
