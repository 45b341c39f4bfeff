/*
 * Password strength levels, each with a display label and a color resource.
 * FormValidator.getPasswordStrength picks a level by length.
 */
package com.talmera.android.client.login.validation;

import com.talmera.android.client.R;

public enum PasswordStrength {
    WEAK("Weak", R.color.pwd_trength_weak_color),
    OKAY("Okay", R.color.pwd_trength_okay_color),
    STRONG("Strong", R.color.pwd_trength_strong_color);

    String label;
    int colorResId;

    PasswordStrength(String label, int colorResId) {
        this.label = label;
        this.colorResId = colorResId;
    }

    public String getLabel() {
        return label;
    }
}
