package com.talmera.android.client.offline;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Reference counting Cursor wrapper class over a Cursor.
 * The wrapped cursor is closed once the reference count drops to zero.
 */
public class RefCountingCursor extends CursorWrapper implements Cursor {

	// used to synchronize access to the cursor ref count
	private static final Object lock = new Object();

	/**
	 * Starts at zero and becomes one in the constructor, so a new wrapper holds one reference.
	 */
	private int refCount = 0;

	public RefCountingCursor(Cursor cursor) {
		super(cursor);
		synchronized (lock) {
			++refCount;
		}
	}

	@Override
	public boolean requery() {
		synchronized (lock) {
			++refCount;
		}

		return true;
	}

	@Override
	public void deactivate() {
		// intentionally a no-op
	}

	@Override
	public void close() {
		synchronized (lock) {
			--refCount;
		}

		if (refCount == 0) {
			super.close();
		}
	}
}
