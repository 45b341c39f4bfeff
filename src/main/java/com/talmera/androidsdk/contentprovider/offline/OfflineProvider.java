/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talmera.androidsdk.contentprovider.offline;

public class OfflineProvider {
}
