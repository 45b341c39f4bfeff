/*
 * Builds SQL for three triggers that keep offline_status_db in step with the relationship table,
 * plus an expression for recalculating related_id. Each method logs its SQL at info level before
 * returning it. The triggers act only on rows whose daisy_id begins with al or pl. status_init
 * inserts a status row for the new daisy_id before each insert. status_plus then adds one to that
 * row's TRACKS_OFFLINE, and status_minus subtracts one after a delete.
 */
package com.talmera.androidsdk.contentprovider.offline.relationship;

import android.util.Log;

public class RelationshipTriggerSql {

 private static final String TAG = RelationshipTriggerSql.class.getCanonicalName();

 public static String createStatusInitTrigger(){
  final String track = "al";
  final String playlist = "pl";
  final StringBuffer sb = new StringBuffer();
  sb.append("CREATE TRIGGER ");
  sb.append('"').append("status_init").append('"');
  sb.append(" BEFORE INSERT ON ");
  sb.append(RelationshipTableSql.TABLE_NAME);
  // In SQLite, substr with start 0 counts a position before the first character, so length 3
  // yields the first two characters: a daisy_id of al42 gives al and fires the trigger, while xl42
  // gives xl and does not.
  sb.append(" FOR EACH ROW WHEN substr(new.").append(RelationshipTableSql.DAISY_ID).append(" , 0, 3) IN ('" +
    track + "', '" + playlist + "') ");
  sb.append(" BEGIN ");
  // The status row is written before the relationship row, so status_plus, which runs after the
  // insert, finds a row to increment.
  sb.append(" INSERT INTO   ").append("offline_status_db")
    .append(" (")
    .append("daisy_id")
    .append(") ")
    .append(" VALUES(new.")
    .append(RelationshipTableSql.DAISY_ID)
    .append("); ");
  sb.append(" END;");
  Log.i(TAG, sb.toString());
  return sb.toString();
 }

 public static String createStatusPlusTrigger(){
  final int one = 1;
  final String track = "al";
  final String playlist = "pl";
  final StringBuffer sb = new StringBuffer();
  sb.append("CREATE TRIGGER ");
  sb.append('"').append("status_plus").append('"');
  sb.append(" AFTER INSERT ON ");
  sb.append(RelationshipTableSql.TABLE_NAME);
  sb.append(" FOR EACH ROW WHEN substr(new.").append(RelationshipTableSql.DAISY_ID).append(" , 0, 3) IN ('" +
    track + "', '" + playlist + "') ");
  sb.append(" BEGIN ");
  sb.append(" UPDATE ").append("offline_status_db");
  // When no offline_status_db row has the daisy_id, the UPDATE matches nothing and the trigger has
  // no effect.
  sb.append(" SET ").append("TRACKS_OFFLINE").append(" = (")
    .append("TRACKS_OFFLINE").append(" + ").append(one).append(")")
    .append(" WHERE ").append("daisy_id").append(" = new.")
    .append(RelationshipTableSql.DAISY_ID).append("; END;");
  Log.i(TAG, sb.toString());
  return sb.toString();
 }

 public static String createStatusMinusTrigger(){
  final int one = 1;
  final String track = "al";
  final String playlist = "pl";
  final StringBuffer sb = new StringBuffer();
  sb.append("CREATE TRIGGER ");
  sb.append('"').append("status_minus").append('"');
  sb.append(" AFTER DELETE ON ");
  sb.append(RelationshipTableSql.TABLE_NAME);
  // Tests old.daisy_id, the deleted row's value, because a delete trigger has no new row.
  sb.append(" FOR EACH ROW WHEN substr(old.").append(RelationshipTableSql.DAISY_ID).append(" , 0, 3) IN ('" +
    track + "', '" + playlist + "') ");
  sb.append(" BEGIN ");
  sb.append(" UPDATE ").append("offline_status_db");
  sb.append(" SET ").append("TRACKS_OFFLINE").append(" = (")
   .append("TRACKS_OFFLINE").append(" - ").append(one).append(")")
   .append(" WHERE ").append("daisy_id").append(" = old.")
   .append(RelationshipTableSql.DAISY_ID).append("; END;");
  Log.i(TAG, sb.toString());
  return sb.toString();
 }

 // Builds the related_id assignment used to update the relationship table
 public static String createRelatedIdUpdate(){
  StringBuffer sb = new StringBuffer();

  // The text returned is an assignment of the form related_id = (subquery) with a trailing
  // semicolon, not a complete statement.
  sb.append(RelationshipTableSql.RELATED_ID).append(" = ( SELECT DISTINCT ").append(RelationshipTableSql.RELATED_ID).
   append("  FROM ( ");
  // The subquery keeps relationship rows whose related_id begins with al or pl. EXCEPT then
  // removes rows whose related_id is a daisy_id that some row also lists as an al or pl
  // related_id, and the distinct related_id values left are the result. As a scalar subquery it
  // yields the first of several values, or NULL when none remain.
  sb.append(" SELECT * FROM ").append(RelationshipTableSql.TABLE_NAME).append(" WHERE substr(")
    .append(RelationshipTableSql.RELATED_ID).append(", 0, 3) IN ('al', 'pl') ");
  sb.append(" EXCEPT ");
  sb.append(" SELECT * FROM ").append(RelationshipTableSql.TABLE_NAME).append(" WHERE ");
  sb.append(RelationshipTableSql.RELATED_ID).append(" IN (");
  sb.append("SELECT ").append(RelationshipTableSql.DAISY_ID).append(" FROM ")
   .append(RelationshipTableSql.TABLE_NAME).append(" WHERE ")
    .append(RelationshipTableSql.DAISY_ID).append(" IN").append(" (SELECT ")
    .append(RelationshipTableSql.RELATED_ID).append("  FROM ").append(RelationshipTableSql.TABLE_NAME)
    .append(" WHERE substr(")
   .append(RelationshipTableSql.RELATED_ID).append(", 0, 3) IN ('al', 'pl'))) ");
  sb.append("));");

  Log.i(TAG, sb.toString());

 return sb.toString();
 }


}
