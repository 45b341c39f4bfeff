/*
 * Chooses the image variant in getCuratorImageUrl: COVER gives "cover", DEFAULT gives "default".
 */
package com.talmera.androidsdk.toolbox.core.curator;

public enum CuratorImageStyle {
    DEFAULT, COVER;
}
