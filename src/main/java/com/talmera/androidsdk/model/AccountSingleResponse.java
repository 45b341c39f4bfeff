package com.talmera.androidsdk.model;

/**
 * 
 * class representing a single response for an account.
 *
 */
public class AccountSingleResponse extends SingleResponse<Account>{}
