/*
 * Immutable pair of a name and an integer size, set once in the constructor and exposed only
 * through getters.
 */
package com.talmera.androidsdk.contentprovider.offline.spec;

public class SizeSpec {

	final private String name;
	final private int size;

	public SizeSpec( final String name, final int size ) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

}
