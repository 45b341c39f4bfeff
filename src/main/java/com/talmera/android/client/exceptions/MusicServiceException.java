/*
 * Checked exception that carries only a message string.
 */
package com.talmera.android.client.exceptions;

public class MusicServiceException extends Exception {

	public MusicServiceException(String str) {
		super(str);
	}

}
