package com.talmera.androidsdk.contentprovider.offline.images;

/** Enum ImageSize allows the user to compose a Beats Music API URL with the
 * correct size of the image */
public enum ImageSize {
	/**
	 * Arguments are queryKey, width, height, column. THUMBNAIL's key "thumb" differs from its
	 * column name "thumbnail".
	 */
	THUMBNAIL( "thumb", 75, 75, "thumbnail" ),
	SMALL( "small", 150, 150, "small" ),
	MEDIUM( "medium", 200, 200, "medium" ),
	LARGE( "large", 800, 800, "large" );

	/**
	 * Fields are public and not final, so any caller can change these shared enum values.
	 */
	public String queryKey;

	public int height;
	public int width;
	public String columnName;

	private ImageSize( final String queryKey, final int width, final int height, final String columnName ) {
		this.queryKey = queryKey;
		this.width = width;
		this.height = height;
		this.columnName = columnName;
	}

	public String getKey() {
		return this.queryKey;
	}
}
