/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.talmera.android.client.downloadmanager.events;

public class TaskHolder {
}
