/*
 * Stand-in for the Facebook SDK 3.x session states (the SDK is a sign-in service that can't be had here). A
 * session starts CREATED, or CREATED_TOKEN_LOADED when a token of an earlier sign-in is cached; OPENING while
 * the sign-in screen is up; OPENED with a token (OPENED_TOKEN_UPDATED after new permissions); CLOSED when the
 * token is cleared, CLOSED_LOGIN_FAILED when the sign-in did not complete.
 */
package com.facebook;

/**
 * Unlike the SDK's enum, this one has no isOpened() or isClosed() helpers.
 */
public enum SessionState {
    CREATED,
    CREATED_TOKEN_LOADED,
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
