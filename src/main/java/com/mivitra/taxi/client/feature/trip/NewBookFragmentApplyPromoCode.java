/*
 * Adapts a Messages.Listener click into a call to NewBookFragment.applyPromoCode, passing along
 * the fragment and EditText captured when create was called.
 */
package com.mivitra.taxi.client.feature.trip;

import android.widget.EditText;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentApplyPromoCode implements Messages.Listener
{
    private final NewBookFragment fragment;
    private final EditText editText;

    private NewBookFragmentApplyPromoCode(NewBookFragment newBookFragment, EditText editText)
    {
        this.fragment = newBookFragment;
        this.editText = editText;
    }

    /**
     * This factory is the only way to build one, since the constructor is private; each call
     * returns a new listener bound to the given pair.
     */
    public static Messages.Listener create(NewBookFragment newBookFragment, EditText editText)
    {
        return new NewBookFragmentApplyPromoCode(newBookFragment, editText);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.applyPromoCode(this.fragment, this.editText);
    }
}
