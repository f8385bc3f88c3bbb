/*
 * Wraps NewBookFragment.doResetRequest in an Action0, so code that only accepts an Action0 can
 * reset the booking request of one fragment.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.app.event.Action0;

final class NewBookFragmentResetRequest implements Action0 {
    private final NewBookFragment fragment;

    private NewBookFragmentResetRequest(NewBookFragment newBookFragment) {
        this.fragment = newBookFragment;
    }

    public static Action0 create(NewBookFragment newBookFragment) {
        return new NewBookFragmentResetRequest(newBookFragment);
    }

    @Override
    public void call() {
        // The fragment is passed to the static method explicitly, because this wrapper holds no
        // other state.
        NewBookFragment.doResetRequest(this.fragment);
    }
}
