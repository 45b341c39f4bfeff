package com.talmera.androidsdk;

import android.util.Log;

/**
 * An enum which represents the errors reported by the API and the client.
 */
public enum ApiErrorCode {

    /**
     * The constructor argument is the error string the API sends, not the constant name; several
     * differ, such as API_NO_SUCH_RESOURCE mapping to ResourceNotFound.
     */
    API_UNTRAPPED("API_UNTRAPPED"),
    API_SYSTEM_MESSAGE("API_SYSTEM_MESSAGE"),
    API_NO_SUCH_RESOURCE("ResourceNotFound"),
    API_ACCESS_DENIED("API_ACCESS_DENIED"),
    API_AUTH_ERROR("API_AUTH_ERROR"),
    API_TOKEN_MISSING("API_TOKEN_MISSING"),
    API_TOKEN_INVALID("API_TOKEN_INVALID"),
    API_KEY_MISSING("API_KEY_MISSING"),
    API_KEY_INVALID("API_KEY_INVALID"),
    API_DEVICE_ID_MISSING("API_DEVICE_ID_MISSING"),
    API_RESOURCE_ALREADY_EXISTS("ResourceAlreadyExists"),
    API_CLIENT_VERSION_MISSING("API_CLIENT_VERSION_MISSING"),
    API_TOO_MANY_RESPONSES("TooManyRequests"),
    API_CLIENT_VERSION_INVALID("API_CLIENT_VERSION_INVALID"),
    API_CLIENT_VERSION_UPGRADE_REQUIRED("API_CLIENT_VERSION_UPGRADE_REQUIRED"),
    API_TOKEN_EXPIRED("API_TOKEN_EXPIRED"),
    API_LIMIT_EXCEEDED("API_LIMIT_EXCEEDED"),
    API_PARAM_INVALID("InvalidArgument"),
    API_LINKCODE_INVALID("API_LINKCODE_INVALID"),
    API_LINKCODE_PENDING("API_LINKCODE_PENDING"),
    API_MALFORMED_INPUT("API_MALFORMED_INPUT"),
    API_REGION_IP_MISMATCH("RegionIpMismatch"),
    API_NOT_LINKED("API_NOT_LINKED"),
    API_SUBSCRIPTION_PAST_DUE("API_SUBSCRIPTION_PAST_DUE"),
    API_SUBSCRIPTION_EXPIRED("API_SUBSCRIPTION_EXPIRED"),
    API_NO_SUBSCRIPTION("NoSubscription"),
    API_SUBSCRIPTION_UPGRADE_REQUIRED("API_SUBSCRIPTION_UPGRADE_REQUIRED"),
    /**
     * A second constant for subscription-upgrade because the API may send either form; callers
     * checking for the upgrade case must test both.
     */
    API_SUBSCRIPTION_UPGRADE_REQUIRED_2("SubscriptionUpgradeRequired"),
    API_DEVICE_ALREADY_REGISTERED("API_DEVICE_ALREADY_REGISTERED"),
    /**
     * This value contains a space, so it must match the API string exactly, including the space.
     */
    API_REGISTRATION_REQUIRED("Registration Required"),
    API_NO_MEDIA_NET_ID("API_NO_MEDIA_NET_ID"),
    API_STREAM_CONTENTION("StreamContention"),
    API_STREAM_RIGHTS_UNAVAILABLE("API_STREAM_RIGHTS_UNAVAILABLE"),
    API_ASSET_UNAVAILABLE("API_ASSET_UNAVAILABLE"),
    API_NOT_AUTHORIZED("NotAuthorized"),
    API_OAUTH_TOKEN_EXPIRED("OAuthTokenExpired"),
    API_FACEBOOK_ERROR("FacebookError"),
    API_BAD_METHOD("BadMethod"),
    API_PARAM_MISSING("MissingParameter"),
    API_INVALID_CREDENTIALS("InvalidCredentials"),

    //  client side local exception mappings

    CLIENT_SOCKET_TIMEOUT("CLIENT_SOCKET_TIMEOUT"),
    CLIENT_CONNECTION_TIMEOUT("CLIENT_CONNECTION_TIMEOUT"),
    CLIENT_GENERIC_IO_EXCEPTION("CLIENT_GENERIC_IO_EXCEPTION"),
    CLIENT_JSON_PARSE_EXCEPTION("CLIENT_JSON_PARSE_EXCEPTION"),
    SERVER_INTERNAL_ERROR("InternalError"),
    /**
     * Fallback returned by fromValue for any string with no mapping.
     */
    CLIENT_UNMAPPED_EXCEPTION("UNMAPPED_EXCEPTION");

    String value;


    /**
     * @param value the error string associated with this code
     */
    ApiErrorCode(String value) {
        this.value = value;
    }

    /**
     * Gets the underlying string value
     *
     * @return the value associated with the enum
     */
    public String getValue() {
        return value;
    }


    /**
     * Get the appropriate ApiErrorCode for the exception string returned from the API endpoint
     * @param value the string value from the exception that was returned by the API
     * @return an appropriately mapped ApiErrorCode
     */
    static ApiErrorCode fromValue(final String value) {

        // Never returns null: unknown and null strings (when absent from the lookup) fall through
        // to CLIENT_UNMAPPED_EXCEPTION.
        ApiErrorCode code = null;
        if (EnumLookup.lookup.containsKey(value)) {
            code = EnumLookup.lookup.get(value);
        } else {
            // Logs both sizes so a lookup table that has drifted out of sync with the enum
            // constants shows up in the logs.
            Log.e("DaisyExceptions", "loopkup.size: " + EnumLookup.lookup.size() + " enum size: " + ApiErrorCode.values().length);
            Log.e("DaisyExceptions", "Unexpected Error, cant map exception: " + value);
            code = CLIENT_UNMAPPED_EXCEPTION;
        }
        return code;
    }
}
