package com.mivitra.taxi.client.feature.trip;

import android.widget.EditText;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda18 implements Messages.Listener
{
    private final NewBookFragment fragment;
    private final EditText editText;

    private NewBookFragmentLambda18(NewBookFragment newBookFragment, EditText editText)
    {
        this.fragment = newBookFragment;
        this.editText = editText;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment, EditText editText)
    {
        return new NewBookFragmentLambda18(newBookFragment, editText);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.access$9300(this.fragment, this.editText);
    }
}
