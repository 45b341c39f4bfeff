/*
 * Field watcher for a three-part value whose parts are set one by one and checked by a
 * CredentialCheckTask created at construction.
 */
package com.talmera.android.client.login.watchers;

import android.widget.TextView;

import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.validation.FieldType;
import com.talmera.android.client.login.validation.FieldWatcher;

public class CredentialValidator extends FieldWatcher {

  /**
   * Each part starts at -1 and keeps that value until its setter is called.
   */
  int firstValue = -1;
  int secondValue = -1;
  int thirdValue = -1;

  public CredentialValidator(LoginActivity activity, TextView inputView, TextView errorView, FieldType fieldType, boolean required) {
    super(activity, inputView, errorView, fieldType, required);
    this.task = new CredentialCheckTask(this);
  }

  public void setFirstValue(int value) {
    this.firstValue = value;
  }

  public void setSecondValue(int value) {
    this.secondValue = value;
  }

  public void setThirdValue(int value) {
    this.thirdValue = value;
  }
}
