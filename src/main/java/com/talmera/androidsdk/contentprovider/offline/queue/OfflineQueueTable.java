/*
 * Base for migration classes of json_queue_db: it fixes the table name and gives subclasses
 * readAll, which loads every row through OfflineResponseDao.fromCursor.
 */
package com.talmera.androidsdk.contentprovider.offline.queue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmera.androidsdk.contentprovider.offline.tracks.TableMigration;
import com.talmera.androidsdk.model.OfflineResponse;

import java.util.ArrayList;
import java.util.List;

public  abstract class OfflineQueueTable extends TableMigration {
    protected static final String logTag = OfflineQueueTable.class.getSimpleName();

    public OfflineQueueTable(SQLiteDatabase db) {
        super(db);
    }


    @Override
    public String getTableName() {
        return "json_queue_db";
    }


    protected List<OfflineResponse> readAll() {
        List<OfflineResponse> result = new ArrayList<OfflineResponse>();
        // Null columns, no filter and no order mean all rows come back with every queue column
        // that fromCursor needs; a null cursor leaves the list empty.
        Cursor cursor = database.query(getTableName(), null,null,null,null,null,null );

        if (cursor!=null) {
            while (cursor.moveToNext()) {
                OfflineResponse response = OfflineResponseDao.fromCursor(cursor);
                result.add(response);
            }
            cursor.close();
        }
        return result;
    }


}
