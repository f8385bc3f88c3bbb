package com.mivitra.taxi.client.feature.trip;

import android.view.View;
import android.widget.EditText;

final class NewBookFragmentLambda17 implements View.OnClickListener
{
    private final EditText editText;

    private NewBookFragmentLambda17(EditText editText)
    {
        this.editText = editText;
    }

    public static View.OnClickListener create(EditText editText)
    {
        return new NewBookFragmentLambda17(editText);
    }

    @Override
    public void onClick(View view)
    {
        NewBookFragment.access$9200(this.editText, view);
    }
}
