/*
 * Builds a CachedTrackList over an in-memory cursor, closes that cursor, then checks the list's
 * start and stop. start should open a fresh cursor from the source, and stop should close that
 * cursor again.
 */
package com.talmera.android.client.common.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player's list outlives the screen's cursor: when that cursor is closed, starting the list
 * opens a fresh one from its source, which stopping closes again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedTrackListTest {

    @Test
    public void startReopensAClosedCursorFromTheSource() {
        Cursor screenCursor = cursor("a", "b");
        final Cursor[] fresh = new Cursor[1];
        // The mapper reads column 1, the title; column 0 is _id.
        CachedTrackList<String> list = new CachedTrackList<String>(screenCursor, c -> c.getString(1));
        // The one-slot array lets the lambda record the cursor it makes, so the test can check
        // later whether it was closed.
        list.setCursorSource(() -> fresh[0] = cursor("c", "d", "e"));

        assertEquals("b", list.get(1));
        screenCursor.close();
        // The size still reads 2 after the screen's cursor is closed.
        assertEquals(2, list.size());

        list.start();
        // Three rows from the fresh cursor c, d, e, so index 2 is "e".
        assertEquals(3, list.size());
        assertEquals("e", list.get(2));
        assertFalse(fresh[0].isClosed());

        list.stop();
        assertTrue(fresh[0].isClosed());
    }

    private static Cursor cursor(String... titles) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title"});
        for (int i = 0; i < titles.length; i++) {
            // Each row's _id is its index, so ids run 0, 1, 2 in title order.
            cursor.addRow(new Object[] {i, titles[i]});
        }
        return cursor;
    }
}
