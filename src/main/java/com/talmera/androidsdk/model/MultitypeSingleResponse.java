package com.talmera.androidsdk.model;

/**
 * The MultitypeSingleResponse data model
 *
 */
public class MultitypeSingleResponse extends SingleResponseCodeAndInfo<MultiType> {


}
