package com.mivitra.taxi.client.feature.trip;

import android.content.DialogInterface;

final class NewBookFragmentLambda10 implements DialogInterface.OnClickListener
{
    private static final NewBookFragmentLambda10 instance = new NewBookFragmentLambda10();

    private NewBookFragmentLambda10()
    {
    }

    public static DialogInterface.OnClickListener create()
    {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        NewBookFragment.access$8500(dialogInterface, which);
    }
}
