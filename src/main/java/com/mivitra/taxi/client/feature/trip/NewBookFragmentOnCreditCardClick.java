/*
 * Messages.Listener whose click calls the captured fragment's own onCreditCardClick method.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentOnCreditCardClick implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnCreditCardClick(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnCreditCardClick(newBookFragment);
    }

    @Override
    public void onClick()
    {
        // Unlike the sibling listeners, this calls an instance method on the fragment instead of a
        // static NewBookFragment helper.
        this.fragment.onCreditCardClick();
    }
}
