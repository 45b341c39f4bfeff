/*
 * Builds the SQL fragment that defines the four TEXT image path columns thumbnail, small, medium
 * and large, with an optional leading and trailing comma so it can be spliced into a CREATE TABLE
 * column list.
 */
package com.talmera.androidsdk.contentprovider.offline.images;

import com.talmera.androidsdk.contentprovider.offline.OfflineProvider;

public class ImageColumns extends OfflineProvider {
	public static String buildImageColumns( final boolean includeStartTerminator, final boolean includeEndTerminator ) {
		final StringBuffer buffer = new StringBuffer(); 

		// The leading comma lets the fragment follow other column definitions.
		if ( includeStartTerminator ) {
			buffer.append( ", " );
		}
		buffer.append( " " );
		buffer.append( "thumbnail" );				buffer.append(" TEXT " );
		buffer.append( ", " );
		buffer.append( "small" );					buffer.append(" TEXT " );
		buffer.append( ", " );
		buffer.append( "medium" );					buffer.append(" TEXT " );
		buffer.append( ", " );
		buffer.append( "large" );					buffer.append(" TEXT " );
		buffer.append( " " );
		if ( includeEndTerminator ) {
			buffer.append( ", " );
		}

		return buffer.toString();
	}
}
