/*
 * Lists the three options menu actions: ADD, REMOVE and DEFAULT.
 */
package com.talmera.android.client.common.views;

public enum OptionsMenuAction {
    ADD, REMOVE, DEFAULT
}
