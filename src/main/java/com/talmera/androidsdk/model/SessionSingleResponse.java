/*
 * Response wrapper whose single payload is a Session.
 */
package com.talmera.androidsdk.model;

public class SessionSingleResponse extends SingleResponse<Session> {}
