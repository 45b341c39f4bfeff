/*
 * Declares a final class that holds no constants or other members.
 */
package com.talmera.android.client;

public final class ClientConstants {
}
