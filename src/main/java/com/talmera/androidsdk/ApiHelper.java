/*
 * Declares an empty public class; it has no fields or methods.
 */
package com.talmera.androidsdk;

public class ApiHelper {

}
