/*
 * Holds int resource ids for configuration values such as timeouts, ports and connection limits,
 * as static constants on a final class.
 */
package com.talmera.androidsdk;

/**
 * A collection of int resource ids for configuration values.
 */
public final class ConfigResourceIds {
    /**
     * Declared blank and assigned in the static block, so these are not compile-time constants:
     * other classes read them at run time and cannot use them as switch case labels.
     */
    public static final int api_connectivity_long_time;
    public static final int api_connectivity_short_time;
    /**
     * Unlike the blank fields, this and abc_max_action_buttons are constant expressions that the
     * compiler copies into callers.
     */
    public static final int log_event_interval = 2131427347;

    public static final int daisy_http_default_http_connection_timeout;
    public static final int daisy_http_default_http_read_timeout;
    public static final int daisy_http_max_connections_per_route;
    public static final int daisy_http_max_total_connections;
    public static final int daisy_server_port;
    public static final int daisy_session_timeout;
    public static final int offline_recent_cap;
    public static final int abc_max_action_buttons = 2131427328;
    public static final int highload_server_port;
    public static final int image_server_port;
    public static final int premptive_auth_percentage;

    static {
        api_connectivity_long_time = 2131427329;
        api_connectivity_short_time = 2131427330;
        daisy_http_default_http_connection_timeout = 2131427332;
        daisy_http_default_http_read_timeout = 2131427333;
        daisy_http_max_connections_per_route = 2131427334;
        daisy_http_max_total_connections = 2131427335;
        daisy_server_port = 2131427336;
        daisy_session_timeout = 2131427337;
        highload_server_port = 2131427344;
        image_server_port = 2131427345;
        offline_recent_cap = 2131427355;
        premptive_auth_percentage = 2131427366;
    }
}
