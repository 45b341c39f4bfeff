package com.talmera.androidsdk.toolbox.core.urls;

import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;

/**
 * The name some callers use for HttpRequestExecutor's URL builders, e.g. buildDefaultUrl for the
 * image server.
 */
public class UrlBuilder extends HttpRequestExecutor {
}
