/*
 * Reports through isValid whether the implementer's current state passes its check.
 */
package com.talmera.android.client.common.listener;

public interface Validator {
  public boolean isValid();
}
