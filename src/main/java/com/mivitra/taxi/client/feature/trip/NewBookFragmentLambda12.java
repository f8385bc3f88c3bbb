package com.mivitra.taxi.client.feature.trip;

import android.widget.DatePicker;

final class NewBookFragmentLambda12 implements DatePicker.OnDateChangedListener
{
    private static final NewBookFragmentLambda12 instance = new NewBookFragmentLambda12();

    private NewBookFragmentLambda12()
    {
    }

    public static DatePicker.OnDateChangedListener create()
    {
        return instance;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        NewBookFragment.access$8700(datePicker, year, monthOfYear, dayOfMonth);
    }
}
