package com.talmera.androidsdk.toolbox.core.requestparams;

/**
 * An empty holder type for the nested SearchType enum.
 */
public final class RequestParamEnumDict {
}
