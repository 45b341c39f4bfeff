/*
 * Shows a date dialog that opens on the date given in its arguments, or on today when there are
 * none. Dates after the current moment cannot be picked. The chosen date goes to the listener from
 * setListener when one is set, otherwise to the host activity if it implements the date-set
 * callback; with neither, the choice is dropped.
 */
package com.talmera.android.client.login.entrance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

private SignupStep1Fragment listener;

    public void setListener(SignupStep1Fragment listener) {
        this.listener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year, month, day;
        // Months are zero-based as in Calendar.MONTH. Bundle.getInt returns 0 for a missing key,
        // so a bundle without "Date" opens on day 0.
        Bundle args = this.getArguments();
        if (args != null) {
            year = args.getInt("Year");
            month = args.getInt("Month");
            day = args.getInt("Date");
        } else {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }


        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day );
        // The cap always comes from c, the current time, even when the start date came from the
        // arguments.
        dpd.getDatePicker().setMaxDate(c.getTimeInMillis());
        return dpd;
    }




    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            listener.onBirthdateSelected(year, monthOfYear, dayOfMonth);
        } else if (getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            // Recreated without a listener: the activity hands the date to signup step 1.
            ((DatePickerDialog.OnDateSetListener) getActivity()).onDateSet(view, year, monthOfYear, dayOfMonth);
        }
    }

}
