/*
 * Static helpers for the image cache's files. write saves one bitmap as a PNG and only logs its
 * errors. getDirectorySize and countFiles walk a tree recursively, and deleteDirectory removes one
 * bottom-up. getDirectorySize and deleteDirectory throw IOException when a directory cannot be
 * listed; countFiles counts it as 0 instead.
 */
package com.talmera.android.client.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files, and measures, counts and deletes the files of a directory tree.
 */
public class ImageFileWriter {

	private static final String logTag = ImageFileWriter.class.getCanonicalName();

	/**
	 * Writes the bitmap as a PNG, replacing the file if it exists. A failure is logged and leaves
	 * no usable file.
	 */
	public static void write(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			Log.e(logTag, "Could not write " + file + ": " + Log.getStackTraceString(e));
		} finally {
			if (out != null) {
				try {
					// Closed in finally, so the file handle is released whether or not writing
					// failed.
					out.close();
				} catch (IOException e) {
					Log.e(logTag, "Could not close " + file);
				}
			}
		}
	}

	/**
	 * Total bytes of the files under the directory, subdirectories included.
	 */
	public static long getDirectorySize(File directory) throws IOException {
		File[] files = listFiles(directory);
		long size = 0L;
		for (File file : files) {
			// Subdirectories add their own totals: a 10-byte file beside a folder with two 5-byte
			// files gives 20.
			size += file.isDirectory() ? getDirectorySize(file) : file.length();
		}
		return size;
	}

	/**
	 * Number of files under the directory, subdirectories included (the directories themselves
	 * are not counted). A missing or unreadable directory counts 0.
	 */
	public static int countFiles(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return 0;
		}
		int count = 0;
		for (File file : files) {
			count += file.isDirectory() ? countFiles(file) : 1;
		}
		return count;
	}

	/**
	 * Deletes the directory with everything in it; a directory that does not exist is left
	 * alone.
	 */
	public static void deleteDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			return;
		}
		// Contents go first because File.delete fails on a directory that is not empty.
		for (File file : listFiles(directory)) {
			if (file.isDirectory()) {
				deleteDirectory(file);
			} else if (!file.delete()) {
				// The first file that cannot be deleted stops the walk, so the files after it
				// remain.
				throw new IOException("Cannot delete " + file);
			}
		}
		if (!directory.delete()) {
			throw new IOException("Cannot delete " + directory);
		}
	}

	/**
	 * File.listFiles returns null rather than throwing when the path is not a directory or cannot
	 * be read; this turns that into an IOException.
	 */
	private static File[] listFiles(File directory) throws IOException {
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Not a readable directory: " + directory);
		}
		return files;
	}
}
