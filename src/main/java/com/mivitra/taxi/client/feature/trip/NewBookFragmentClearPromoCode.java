/*
 * Plain View.OnClickListener that forwards both the captured EditText and the clicked view to
 * NewBookFragment.clearPromoCode.
 */
package com.mivitra.taxi.client.feature.trip;

import android.view.View;
import android.widget.EditText;

final class NewBookFragmentClearPromoCode implements View.OnClickListener
{
    private final EditText editText;

    private NewBookFragmentClearPromoCode(EditText editText)
    {
        this.editText = editText;
    }

    public static View.OnClickListener create(EditText editText)
    {
        return new NewBookFragmentClearPromoCode(editText);
    }

    @Override
    public void onClick(View view)
    {
        // The view is the one Android reports as clicked, not the EditText; both reach the static
        // helper.
        NewBookFragment.clearPromoCode(this.editText, view);
    }
}
