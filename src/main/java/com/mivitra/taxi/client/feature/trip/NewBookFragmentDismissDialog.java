/*
 * Dialog button handler that passes the dialog and the pressed button's which code straight to
 * NewBookFragment.dismissDialog.
 */
package com.mivitra.taxi.client.feature.trip;

import android.content.DialogInterface;

final class NewBookFragmentDismissDialog implements DialogInterface.OnClickListener
{
    /**
     * Nothing is captured, so one shared instance serves every create call.
     */
    private static final NewBookFragmentDismissDialog instance = new NewBookFragmentDismissDialog();

    private NewBookFragmentDismissDialog()
    {
    }

    public static DialogInterface.OnClickListener create()
    {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        NewBookFragment.dismissDialog(dialogInterface, which);
    }
}
