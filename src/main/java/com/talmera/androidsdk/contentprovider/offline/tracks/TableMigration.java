package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base Class for Database schema table Migration
 */
public abstract class TableMigration {

    //The SQLite DB
    protected SQLiteDatabase database ;

    //Runs the migration, true when it succeeded
    public abstract boolean migrate();

    /**
     * Every statement built by addColumn targets this table.
     */
    public abstract String getTableName() ;

    public TableMigration(SQLiteDatabase database) {
        this.database = database ;
    }

    /**
     * Add column query
     * @param columnName Name of the column to be added
     * @param columnDetails Details of the added column
     * @return The ALTER TABLE statement
     */
    protected final String addColumn(final String columnName, final String columnDetails) {

        // The column details are appended directly after the name, so they must begin with a
        // space, as in " TEXT ", or the name and type run together.
        final StringBuffer addColumSQL = new StringBuffer() ;
        addColumSQL.append("ALTER TABLE ").append(getTableName()) ;
        addColumSQL.append(" ADD COLUMN ") ;
        addColumSQL.append(columnName).append(columnDetails) ;

        return addColumSQL.toString() ;

    }

}
