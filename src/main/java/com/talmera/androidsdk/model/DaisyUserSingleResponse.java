package com.talmera.androidsdk.model;

/**
 * The DaisyUserSingleResponse data model
 *
 */
public class DaisyUserSingleResponse extends SingleResponse<DaisyUser> {}
