/*
 * Subclasses OfflineUris and adds no members, so its baseUri is the inherited one.
 */
package com.talmera.androidsdk.contentprovider.offline.relationship;

import com.talmera.androidsdk.contentprovider.offline.uris.OfflineUris;

public class RelationshipUris extends OfflineUris {
}
