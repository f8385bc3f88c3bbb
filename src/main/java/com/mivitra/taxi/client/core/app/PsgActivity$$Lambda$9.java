/*
 * Click listener that holds a PsgActivity and forwards each click, with the clicked view, to
 * PsgActivity.onConfirmPurchaseClicked. Instances come only from lambdaFactory$, since the
 * constructor is private.
 */
package com.mivitra.taxi.client.core.app;

import android.view.View;

final class PsgActivity$$Lambda$9 implements View.OnClickListener {
    private final PsgActivity arg$1;

    private PsgActivity$$Lambda$9(PsgActivity psgActivity) {
        this.arg$1 = psgActivity;
    }

    public static View.OnClickListener lambdaFactory$(PsgActivity psgActivity) {
        return new PsgActivity$$Lambda$9(psgActivity);
    }

    public void onClick(View view) {
        PsgActivity.onConfirmPurchaseClicked(this.arg$1, view);
    }
}
