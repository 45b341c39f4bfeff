/*
 * Slide direction handed to the options menu; parsed from the "menu_position" argument, with
 * BOTTOM as the default.
 */
package com.talmera.android.client.detail.fragments;

public enum MenuPosition {
    TOP, BOTTOM, CENTER
}
