/*
 * Package-private class with no fields and no behaviour beyond its constructor.
 */
package com.talmera.android.client.login.validation;

class Placeholder {

    Placeholder() {}
}
