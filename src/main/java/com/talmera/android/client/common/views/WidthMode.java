/*
 * Two width options, WIDTH_MATCH_PARENT and WIDTH_ADJUST, with no behavior here.
 */
package com.talmera.android.client.common.views;

enum WidthMode {
    WIDTH_MATCH_PARENT,

    WIDTH_ADJUST
}
