package com.talmera.androidsdk.model;

/**
 * 
 * class representing a single response of {@link AddressBook}.
 *
 */
public class AddressBookSingleResponse extends SingleResponse<AddressBook>{}
