/*
 * Field watcher for text fields that pairs a FancyTextCheckTask with a mode flag, the fancy-text
 * resource flag, and an optional second view. The result runnables show or hide that view.
 */
package com.talmera.android.client.login.watchers;

import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.validation.FieldType;
import com.talmera.android.client.login.validation.FieldWatcher;

public class FancyTextValidator extends FieldWatcher {

  final boolean isModeTwo;
  final boolean useFancyText;
  /**
   * Stays null unless the seven-argument constructor supplies it.
   */
  TextView errorView2;

  public FancyTextValidator(LoginActivity activity, TextView inputView, TextView errorView, FieldType fieldType, boolean required, int mode) {
    super(activity, inputView, errorView, fieldType, required);
    this.task = new FancyTextCheckTask(this);
    this.isModeTwo = parseModeTwo(mode);
    this.useFancyText = activity.getResources().getBoolean(R.bool.use_fancy_text);
    this.errorView2 = null;
  }

  public FancyTextValidator(LoginActivity activity, TextView inputView, TextView errorView, FieldType fieldType, boolean required, int mode, TextView errorView2) {
    this(activity, inputView, errorView, fieldType, required, mode);
    this.errorView2 = errorView2;
  }

  /**
   * Only mode 2 yields true; any other value, such as 0 or 1, yields false.
   */
  private boolean parseModeTwo(int mode) {
    boolean isModeTwo;
    switch (mode) {
      case 2:
        isModeTwo = true;
        break;

      default:
        isModeTwo = false;
        break;
    }
    return isModeTwo;
  }
}
