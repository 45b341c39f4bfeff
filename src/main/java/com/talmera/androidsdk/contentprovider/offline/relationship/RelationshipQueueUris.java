/*
 * Holds the relationship table's content URI: the inherited base URI plus path
 * offline_relationship_queue.
 */
package com.talmera.androidsdk.contentprovider.offline.relationship;

import android.net.Uri;

public class RelationshipQueueUris {


 public static final Uri QUEUE_URI = RelationshipUris.baseUri.buildUpon()
   .appendPath("offline_relationship_queue")
   .build();

}
