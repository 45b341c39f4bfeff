/*
 * Builds the SQL text for the relationship table, whose rows pair a daisy_id with a related_id,
 * and for moving that table's data into a new table by copy and rename. Every statement takes its
 * table and column names from the constants declared at the end of the class.
 */
package com.talmera.androidsdk.contentprovider.offline.relationship;

import android.text.TextUtils;

public class RelationshipTableSql{

 public static String createTableSql(final String tableName){
  final StringBuffer sb = new StringBuffer();

  sb.append("CREATE TABLE ");

  // A null or empty name creates the table under TABLE_NAME.
  if(TextUtils.isEmpty(tableName)){
   sb.append(TABLE_NAME);
  } else {
   sb.append(tableName);
  }

  sb.append(" ( ");
  sb.append(ID)
    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
  sb.append(DAISY_ID)
    .append(" TEXT NOT NULL, ");
  sb.append(RELATED_ID)
    .append(" TEXT NOT NULL, ");
  // An insert with an existing _id replaces that row, while one repeating a daisy_id and
  // related_id pair is ignored, so each pair is stored at most once.
  sb.append(" UNIQUE (").append(ID).append(") ON CONFLICT REPLACE, ");
  sb.append(" UNIQUE (").append(DAISY_ID).append(", ").append(RELATED_ID).append(") ON CONFLICT IGNORE)");
 return sb.toString();
 }

 public static String dropTableSql(){
  return new StringBuffer()
    .append("DROP TABLE IF EXISTS ")
    .append(TABLE_NAME)
    .append(";")
    .toString();
 }

 public static String copyTableSql(final String tableName){
  final StringBuffer sb = new StringBuffer();
  // SELECT * copies by column position, so TABLE_NAME's columns must be in the order _id,
  // daisy_id, related_id for values to land in the listed columns.
  sb.append("INSERT INTO ")
    .append(tableName)
    .append(" (").append(ID).append(", ")
    .append(DAISY_ID).append(", ")
    .append(RELATED_ID)
    .append(") ")
    .append("SELECT * FROM ")
    .append(TABLE_NAME)
      ;
  return sb.toString();
 }

 public static String renameTableSql(final String tableName){
  final StringBuffer sb = new StringBuffer();
  // The rename fails while a table named TABLE_NAME still exists, so dropTableSql has to run
  // before this when it completes a copy.
  sb.append("ALTER TABLE ")
    .append(tableName)
    .append(" RENAME TO ")
    .append(TABLE_NAME)
  ;
 return sb.toString();
 }


 public static final String TABLE_NAME = "offline_relationship_db";

 public static final String ID = "_id";
 public static final String DAISY_ID = "daisy_id";
 public static final String RELATED_ID = "related_id";
}
