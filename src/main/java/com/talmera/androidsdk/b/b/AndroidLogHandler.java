/*
 * Forwards java.util.logging records to Android's Log under one tag, prefixing each line with a
 * shortened logger name, the level and the record's sequence number. The message text is logged
 * line by line, and a thrown exception gets its own entry with the stack trace.
 */
package com.talmera.androidsdk.b.b;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AndroidLogHandler extends Handler {

	private static final String LOG_TAG = "net.daisy.androidsdk";

	@Override
	public void publish(LogRecord record) {
		String name = record.getLoggerName();
		// Names outside that prefix keep only their last segment, so
		// com.talmera.androidsdk.b.c.CoreModuleImpl becomes CoreModuleImpl; the root logger's
		// empty name stays empty.
		if (name.startsWith("net.daisy.androidsdk.")) {
			name = name.substring("net.daisy.androidsdk.".length());
		} else {
			int i = name.lastIndexOf('.');
			if (i >= 0 && i < name.length()) {
				name = name.substring(i + 1);
			}
		}
		Throwable t = record.getThrown();
		Level level = record.getLevel();
		long seq = record.getSequenceNumber();
		// getMessage is the raw text, without parameter substitution. An empty message yields no
		// lines, so a record like DefaultApiRegistry's empty warning produces only the exception
		// entry.
		String message = record.getMessage();
		if (message != null) {
			try {
				BufferedReader reader = new BufferedReader(new StringReader(message), 8192);
				String line;
				while ((line = reader.readLine()) != null) {
					String detail = name + " " + level + " " + seq + ": " + line;
					if (level == Level.SEVERE) {
						Log.e(LOG_TAG, detail);
					} else if (level == Level.WARNING) {
						Log.w(LOG_TAG, detail);
					} else if (level == Level.INFO) {
						Log.i(LOG_TAG, detail);
					} else {
						Log.v(LOG_TAG, detail);
					}
				}
			} catch (IOException e) {
			}
		}
		if (t != null) {
			String detail = name + " " + level + " " + seq;
			if (level == Level.SEVERE) {
				Log.e(LOG_TAG, detail, t);
			} else if (level == Level.WARNING) {
				Log.w(LOG_TAG, detail, t);
			} else if (level == Level.CONFIG || level == Level.INFO) {
				Log.i(LOG_TAG, detail, t);
			} else if (level == Level.FINE) {
				Log.v(LOG_TAG, detail, t);
			} else {
				Log.d(LOG_TAG, detail, t);
			}
		}
	}

	@Override
	public void flush() {}

	@Override
	public void close() throws SecurityException {}
}
