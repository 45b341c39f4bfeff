/*
 * Base for RoboSpice requests that read a list of JSON-stored items from the offline content
 * provider's queue table. queryAll collects the SQL hooks into one extended query, parses each
 * row's json_blob with Gson into the item class, and hands each row to onItemLoaded. countItems
 * runs a separate count over the same selection, without limit or offset, so callers can report a
 * total. The constructor takes the sort order, limit and offset, and the hooks here turn them into
 * SQL fragments.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.provider.OfflineContentProvider;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.model.InfoElement;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class OfflineListRequest<T,S> extends SpiceRequest<T> {

  private static final String tag = OfflineListRequest.class.getCanonicalName();

  protected final String daisyId;
  private final Class<S> itemClass;
  protected final SortOrder sortOrder;
  private final Integer limit;
  private final Integer offset;

  public OfflineListRequest(Class<T> responseClass, Class<S> itemClass, String id) {
    this(responseClass, itemClass, id, null, null, null);
  }

  public OfflineListRequest(Class<T> responseClass, Class<S> itemClass, String id,
      SortOrder sortOrder, Integer limit, Integer offset) {
    super(responseClass);
    Log.d(tag, "Entered the Offline request for the " + responseClass.getSimpleName() +
        " request.");
    this.daisyId = id;
    this.itemClass = itemClass;
    this.limit = limit;
    this.offset = offset;
    this.sortOrder = sortOrder;
  }

  /**
   * Returns null, not an empty list, when the provider gives no cursor or no rows match, so
   * callers must check for null. The provider client is released in the finally block in every
   * case.
   */
  protected List<S> queryAll() {
    final Application application = ApplicationHolder.getApplication();
    final Uri uri = OfflineQueueUris.queueUri;

    final List<S> result = new ArrayList<S>();
    final ContentResolver contentResolver = application.getContentResolver();

    final String[] projection = getProjection();
    final String selection = getSelection();
    final String[] selectionArgs = getSelectionArgs();
    final String limitClause = getLimit();
    final String sortClause = getSortOrder();
    final String groupClause = getGroupBy();
    final String having = getHaving();

    final ContentProviderClient client = contentResolver.acquireContentProviderClient(uri);
    // getLocalContentProvider returns the provider object only when it runs in this process, and
    // queryExtended is reached through that object.
    final OfflineContentProvider localProvider = (OfflineContentProvider)client.getLocalContentProvider();
    Cursor cursor = null;
    try {
      cursor = localProvider.queryExtended(uri, projection, selection, selectionArgs, groupClause,
          having, sortClause, limitClause);

      if (cursor == null) {
         return null;
      }

      final com.google.gson.Gson gson = new com.google.gson.Gson();
      if (cursor.getCount() <= 0) {
        cursor.close();
        return null;
      }
      while (cursor.moveToNext()) {
        final String blob = cursor.getString(cursor.getColumnIndexOrThrow("json_blob"));
        S item = gson.fromJson(blob, itemClass);
        onItemLoaded(item, cursor);
        result.add(item);
      }
      cursor.close();
    } finally {
      client.release();
    }

    return result;
  }

  /**
   * Called once for each parsed item while the cursor is still on that item's row, so subclasses
   * can copy extra columns into the item.
   */
  protected void onItemLoaded(final S item, final Cursor cursor) {}

  protected String[] getProjection() {
    return null;
  }

  protected String getHaving() {
    return null;
  }

  protected String getGroupBy() {
    return null;
  }

  protected String[] getSelectionArgs() {
    return null;
  }

  protected String getSelection() {
    // Matches every row whose daisy_id starts with the id. For example, id pl1 gives daisy_id LIKE
    // 'pl1%'.
    return "daisy_id" + " LIKE " +  toLikePrefix(daisyId);
  }

  /**
   * Returns null, which means no ORDER BY, when no sort order was given or the value is not one of
   * the four cases handled here. The title sort ignores case.
   */
  protected String getSortOrder() {
    String sql = null;
    if (sortOrder != null) {
      switch(sortOrder) {
        case DATE_ADDED: {
          sql = "date_added" + " DESC ";
          break;
        }
        case LEAST_PLAYED: {
          sql = "popularity" + " ASC ";
          break;
        }
        case MOST_PLAYED: {
          sql = "popularity" + " DESC ";
          break;
        }
        case TITLE: {
          sql = "title" + " COLLATE NOCASE" + " ASC ";
          break;
        }
      }
    }
    return sql;
  }

  protected String getLimit() {
    String sql = null;
    if (offset != null && limit != null) {
      // SQLite reads LIMIT a, b as offset then count, so offset 20 and limit 10 give "20, 10":
      // skip 20 rows and return the next 10. An offset without a limit is dropped.
      sql = Integer.toString(offset) + ", " + Integer.toString(limit);
    } else if (limit != null) {
      sql = Integer.toString(limit);
    }
    return sql;
  }

  protected InfoElement buildInfo(final int count, final int offset) {
    final InfoElement list = new InfoElement();
    list.setCount(count);
    list.setTotal(count);
    list.setOffset(offset);
    return list;
  }

  protected int countItems() {
    final Application application = ApplicationHolder.getApplication();
    final Uri uri = OfflineQueueUris.queueUri;

    final ContentResolver contentResolver = application.getContentResolver();

    final ContentProviderClient client = contentResolver.acquireContentProviderClient(uri);
    final OfflineContentProvider localProvider = (OfflineContentProvider)client.getLocalContentProvider();

    final String[] projection = getCountProjection();
    final String selection = getSelection();

    Cursor cursor = null;

    int result = 0;

    try {
      // This uses the plain query path with no selection arguments, so the selection must carry
      // its values inline, as getSelection does.
      cursor = localProvider.query(uri, projection, selection, null, null);

      if (cursor == null) {
        return result;
      }

      cursor.moveToFirst();
      // The count projection yields one row whose first column holds the number of matching rows.
      result = cursor.getInt(0);
      cursor.close();
    } finally {
      client.release();
    }
    return result;
  }

  protected String[] getCountProjection() {
    return new String[] {"count(*) AS count"};
  }


  /**
   * Example: ab'c becomes 'ab''c%'. A null prefix becomes the text null inside the quotes.
   */
  public static String toLikePrefix(final String prefix) {
    // Quotes are doubled so the value stays inside the SQL string literal
    final String escaped = prefix == null ? null : prefix.replace("'", "''");
    return "'" + escaped + "%" + "'";
  }
}
