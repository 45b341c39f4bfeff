/*
 * Form field kinds. FormValidator.validate dispatches on them and handles six of the eight.
 */
package com.talmera.android.client.login.validation;

public enum FieldType {
    EMAIL,
    USERNAME,
    PASSWORD,
    RETYPE_PASSWORD,
    FULLNAME,
    DOB,
    GENDER,
    MOBILE_NUMBER;
}
