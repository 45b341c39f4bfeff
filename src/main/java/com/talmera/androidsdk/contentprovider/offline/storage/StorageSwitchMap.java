/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talmera.androidsdk.contentprovider.offline.storage;

class StorageSwitchMap {

}
