/*
 * Unchecked error thrown when required app resources are missing or invalid.
 */
package com.talmera.androidsdk.a;

public class ConfigException extends RuntimeException {

	public ConfigException() {
	}

	public ConfigException(String detailMessage) {
		super(detailMessage);
	}
}
