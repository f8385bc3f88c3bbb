/*
 * A dialog button listener for choosing the pickup date and time. It carries the fragment, a
 * Calendar, the DatePicker and TimePicker, and the activity. On a click it passes all of them to
 * NewBookFragment.onPickupTimePicked, together with the dialog and the button. The pickers are
 * read by the handler only when the click arrives, so it sees the values they show at that moment.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

final class NewBookFragmentOnPickupTimePicked implements DialogInterface.OnClickListener
{
    private final NewBookFragment fragment;
    /**
     * The caller's Calendar reference is stored as given, so this listener, the handler and the
     * caller all share one object.
     */
    private final Calendar calendar;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final Activity activity;

    private NewBookFragmentOnPickupTimePicked(NewBookFragment newBookFragment, Calendar calendar,
                                    DatePicker datePicker, TimePicker timePicker, Activity activity)
    {
        this.fragment = newBookFragment;
        this.calendar = calendar;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(NewBookFragment newBookFragment, Calendar calendar,
                                                         DatePicker datePicker, TimePicker timePicker, Activity activity)
    {
        return new NewBookFragmentOnPickupTimePicked(newBookFragment, calendar, datePicker, timePicker, activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // which is the DialogInterface button constant; it is not checked here, so every button of
        // the dialog that has this listener reaches the handler.
        NewBookFragment.onPickupTimePicked(this.fragment, this.calendar, this.datePicker, this.timePicker, this.activity, dialogInterface, which);
    }
}
