/*
 * Forwards each DatePicker date change to the static NewBookFragment.onPickupDateChanged, which
 * gets no fragment and works only from the picker and the new date.
 */
package com.mivitra.taxi.client.feature.trip;

import android.widget.DatePicker;

final class NewBookFragmentOnPickupDateChanged implements DatePicker.OnDateChangedListener
{
    /**
     * The listener keeps no state, so one shared instance serves every picker.
     */
    private static final NewBookFragmentOnPickupDateChanged instance = new NewBookFragmentOnPickupDateChanged();

    private NewBookFragmentOnPickupDateChanged()
    {
    }

    public static DatePicker.OnDateChangedListener create()
    {
        return instance;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        // monthOfYear is zero-based, as DatePicker reports it: January is 0.
        NewBookFragment.onPickupDateChanged(datePicker, year, monthOfYear, dayOfMonth);
    }
}
