/*
 * Serves five SQLite tables of the offline database through one content provider, routing each URI
 * by the integer code a UriMatcher returns: 101 to track_queue_db, 9834 to offline_status_db,
 * 897291 to the relationship table, 4756 to json_queue_db and 34659 to tracklist_db. Every insert,
 * update and delete notifies observers of the URI. Writes to the track queue and the relationship
 * table can also start a Callback action after the row has changed. For deletes, the action's id
 * is read out of the daisy_id argument of the selection. onCreate must run first, since all
 * methods use the database helper it sets.
 */
package com.talmera.androidsdk.contentprovider.offline.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.talmera.androidsdk.contentprovider.offline.callback.Callback;
import com.talmera.androidsdk.contentprovider.offline.uris.OfflineUris;
import com.talmera.androidsdk.contentprovider.offline.database.DaisyDatabaseHelper;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusUris;
import com.talmera.androidsdk.contentprovider.offline.tracklist.TracklistUri;
import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipQueueUris;
import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipTableSql;
import com.talmera.androidsdk.contentprovider.offline.actions.AddOfflineAction;
import com.talmera.androidsdk.contentprovider.offline.actions.RefreshOfflineAction;
import com.talmera.androidsdk.contentprovider.offline.actions.RemoveOfflineAction;
import com.talmera.androidsdk.contentprovider.offline.tracks.OfflineProviderConfig;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueUris;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.contentprovider.offline.tracks.queue.TrackAddRequest;
import com.talmera.androidsdk.contentprovider.offline.tracks.queue.TrackRemoveRequest;

public class OfflineContentProvider extends ContentProvider{

 private static final String TAG = OfflineContentProvider.class.getCanonicalName();

 /**
  * Helper from DaisyDatabaseHelper.getInstance, assigned in onCreate; it is null until then, so no
  * other method works before onCreate has run.
  */
 protected DaisyDatabaseHelper dbHelper;


 @Override
 public boolean onCreate() {
  dbHelper = DaisyDatabaseHelper.getInstance(getContext());
  return true;
 }

 @Override
 public String getType(Uri uri) {
  // Maps each matcher code to a MIME-style type string. Code 201 has a type here but no case in
  // the other methods, and an unmatched URI throws instead of returning null.
  String type = null;
  switch(OfflineUris.uriMatcher.match(uri)){
   case 101 :
    type = "com.talmera.androidsdk.dir/talmera.app";
    break;
   case 201:
    type = "com.talmera.androidsdk.item/talmera.app";
    break;
   case 9834 :
    type = "com.talmera.androidsdk.item/offline.status";
    break;

   case 897291 :
    type = "com.talmera.androidsdk.dir/offline.relation";
    break;

   case 4756 :
    type = "com.talmera.androidsdk.dir/offline.response";
    break;

   case 34659 :
    type = "com.talmera.androidsdk.dir/track.list";
    break;

   default:
    throw new UnsupportedOperationException("URI " + uri + " is not supported.");

  }
  return type;
 }

 /** {@inheritDoc} */
 @Override
 public Uri insert(final Uri uri, final ContentValues values) {
  Uri returnUri = null;
  SQLiteDatabase db = dbHelper.getWritableDatabase();

  long id;
  int uriType = OfflineUris.uriMatcher.match(uri);
  // Read before the switch so both the track-queue and relationship cases can pass it to their
  // actions; ContentValues.getAsString gives null when values has no daisy_id key.
  final String daisyId = values.getAsString("daisy_id");

  switch(uriType){
   case 101 :
    // SQLiteDatabase.insert returns -1 on failure, so the URI built below would then end in the
    // segment -1.
    id = db.insert("track_queue_db", null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    // The add request runs only when TrackQueueManager reports the offline flag set in the
    // inserted values; the row is stored either way.
    if(TrackQueueManager.isOfflineFlagSet(values)){
     final TrackAddRequest trackAddReq = new TrackAddRequest(daisyId);
     trackAddReq.execute();
    }
    // The result is the table's content URI plus the new row id as a path segment, e.g. id 7
    // appends /7.
    returnUri = TrackQueueUris.trackQueueUri.buildUpon().appendPath(String.valueOf(id)).build();
    break;

   case 9834 :

    id = db.insert("offline_status_db", null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    returnUri = OfflineStatusUris.offlineStatusUri.buildUpon().appendPath(String.valueOf(id)).build();
    break;

   case 897291 :

    id = db.insert(RelationshipTableSql.TABLE_NAME, null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    // Any relationship insert runs the add action with the row's daisy_id, which may be null.
    final AddOfflineAction addOfflineAction = new AddOfflineAction(daisyId);
    addOfflineAction.execute();
    returnUri = RelationshipQueueUris.QUEUE_URI.buildUpon().appendPath(String.valueOf(id)).build();
    break;

   case 4756 :

    id = db.insert("json_queue_db", null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    returnUri = OfflineQueueUris.queueUri.buildUpon().appendPath(String.valueOf(id)).build();
    break;

   case 34659 :

    id = db.insert("tracklist_db", null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    returnUri = TracklistUri.TRACKLIST_URI.buildUpon().appendPath(String.valueOf(id)).build();
    break;


   default:
    throw new UnsupportedOperationException("URI: " +uri + " not supported.");

  }
  return returnUri;
 }

 /** {@inheritDoc} */
 @Override
 public Cursor query(final Uri uri, final String[] projection, final String selection,
                     final String[] selectionArgs, final String sortOrder) {

  Cursor returnCursor = null;
  SQLiteDatabase db = dbHelper.getReadableDatabase();
  int uriType = OfflineUris.uriMatcher.match(uri);

  SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

  switch(uriType){
   case 101:
    queryBuilder.setTables("track_queue_db");
    // groupBy and having are always null here; queryExtended is the variant that accepts them and
    // a limit.
    returnCursor  =   queryBuilder.query(db, projection, selection,
      selectionArgs, null, null, sortOrder);
    break;

   case 9834 :
    queryBuilder.setTables("offline_status_db");
    returnCursor  =   queryBuilder.query(db, projection, selection,
      selectionArgs, null, null, sortOrder);
    break;


   case 4756:
    queryBuilder.setTables("json_queue_db");
    returnCursor = queryBuilder.query(db, projection, selection,
      selectionArgs, null, null, sortOrder);
    break;

   case 34659:
    queryBuilder.setTables("tracklist_db");
    returnCursor = queryBuilder.query(db, projection, selection,
      selectionArgs, null, null, sortOrder);
    break;

   case 897291 :
    queryBuilder.setTables(RelationshipTableSql.TABLE_NAME);
    returnCursor  =   queryBuilder.query(db, projection, selection,
      selectionArgs, null, null, sortOrder);
    break;
   // Unmatched URIs return a null cursor instead of throwing, unlike insert, update and delete.
   default:
    break;


  }
  return returnCursor;
 }

 @Override
 public int update(final Uri uri, final ContentValues values, final String selection,
                   final String[] selectionArgs) {
  final SQLiteDatabase db = dbHelper.getReadableDatabase();
  final int pos;
  String tableName = null;
  Callback cb = null;

  switch(OfflineUris.uriMatcher.match(uri)){
   case 101 :
    tableName = "track_queue_db";
    break;

   case 9834 :
    tableName = "offline_status_db";
    break;

   case 897291 :
    tableName = RelationshipTableSql.TABLE_NAME;
    // Only the relationship case sets a callback, built from the daisy_id in the new values; it
    // gets null when the update does not set that column.
    cb = new RefreshOfflineAction(values.getAsString("daisy_id"));
    break;

   case 4756 :
    tableName = "json_queue_db";
    break;

   case 34659 :
    tableName = "tracklist_db";
    break;

   default : throw new IllegalArgumentException("Unknown URI: " + uri);
  }

  // With a null selection SQLite updates every row of the table; pos is the number of rows
  // changed.
  pos = db.update(tableName, values, selection, selectionArgs);

  // The callback runs after the rows are written but before observers are notified, the reverse of
  // the order in delete.
  if(cb != null){
   cb.execute();
  }

  // notify the observer
  getContext().getContentResolver().notifyChange(uri, null);
  return pos;
 }


 /** {@inheritDoc} */
 @Override
 public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
  final SQLiteDatabase db = dbHelper.getWritableDatabase();
  // Codes here come from OfflineProviderConfig.uriMatcher, not OfflineUris.uriMatcher as in the
  // other methods, so that matcher's codes must agree with the cases below.
  final int uriType = OfflineProviderConfig.uriMatcher.match(uri);
  final int pos;
  String tableName = null;
  Callback cb = null;
  // The id comes only from the selection arguments, not from the deleted rows; a selection without
  // a daisy_id placeholder leaves it null.
  final String daisyId = getDaisyIdArgument(selection, selectionArgs);

  switch(uriType){
   case 101 :
    tableName = "track_queue_db";
    // A delete that selects rows only by other columns, such as _id, removes them without creating
    // a TrackRemoveRequest.
    if(daisyId != null){
     cb = new TrackRemoveRequest(daisyId);
    }
    break;

   case 9834 :
    tableName = "offline_status_db";
    break;

   case 897291 :
    tableName = RelationshipTableSql.TABLE_NAME;
    // Deleting a relationship runs the remove action; with no daisy_id in the selection no action
    // runs.
    if(daisyId != null){
     cb = new RemoveOfflineAction(daisyId);
    }
    break;

   case 4756 :
    tableName = "json_queue_db";
    break;

   case 34659 :
    tableName = "tracklist_db";
    break;

   default : throw new IllegalArgumentException("Unknown URI: " + uri);

  }

  // pos counts the deleted rows; a callback still runs when it is zero.
  pos = db.delete(tableName, selection, selectionArgs);

  getContext().getContentResolver().notifyChange(uri, null);

  // The action runs only after both the delete and the change notification have finished.
  if(cb != null){
   cb.execute();
  };

  return pos;
 }

 /**
  * Routes URIs the same way as query but also passes groupBy, having and limit to
  * SQLiteQueryBuilder, and returns null for an unmatched URI. It is not a ContentProvider
  * override, so it is reachable only through the provider object itself, not a ContentResolver.
  */
 public Cursor queryExtended(final Uri uri, final String[] projection, final String selection,
                     final String[] selectionArgs,
                     final String groupBy, final String having, final String sortOrder, final String limit) {

  final SQLiteDatabase db = dbHelper.getReadableDatabase();
  final int uriType = OfflineUris.uriMatcher.match(uri);
  final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

  switch(uriType){
   case 101:
    queryBuilder.setTables("track_queue_db");
    break;

   case 9834 :
    queryBuilder.setTables("offline_status_db");
    break;

   case 897291 :
    queryBuilder.setTables(RelationshipTableSql.TABLE_NAME);
    break;

   case 4756 :
    queryBuilder.setTables("json_queue_db");
    break;

   case 34659 :
    queryBuilder.setTables("tracklist_db");
    break;

   default : return null;

  }

  return queryBuilder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
 }

 // Returns the argument bound to the daisy_id placeholder of the selection, if any
 private String getDaisyIdArgument(final String selection, final String[] selectionArgs){
  String daisyId = null;
  // An empty selection or null argument array skips parsing and returns null.
  if(!TextUtils.isEmpty(selection) && selectionArgs != null){
   // Splitting on ? makes segment n the text before the n-th placeholder, so its index is that
   // placeholder's argument index. Example: 'related_id = ? AND daisy_id = ?' splits into
   // 'related_id = ' and ' AND daisy_id = ', and the second segment returns selectionArgs[1].
   final String[] arr = selection.split("\\?");
   int n = 0;
   for(String s : arr){
    // The first segment containing the text daisy_id decides the result; later placeholders are
    // not examined.
    if(s.contains("daisy_id")){
     return selectionArgs[n];
    }
    n++;
   }
  }
  return daisyId;
 }
}
