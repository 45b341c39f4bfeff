/*
 * Pairs a file with its modification time, read once at construction, so arrays of these pairs
 * sort oldest first.
 */
package com.talmera.android.client.cache;

import java.io.File;

class FileByModifiedTime implements Comparable {
	public File file;
	public long lastModified;
	final TrackPrefetcher prefetcher;

	public FileByModifiedTime(final TrackPrefetcher prefetcher, File file) {
		this.prefetcher = prefetcher;
		this.file = file;
		this.lastModified = file.lastModified();
	}

	@Override
	public int compareTo(Object another) {
		final FileByModifiedTime compared = (FileByModifiedTime) another;
		// Compares explicitly, because subtracting longs and casting the result to int could
		// overflow.
		return (this.lastModified < compared.lastModified ? -1
				: this.lastModified == compared.lastModified ? 0 : 1);
	}
}
