/*
 * Runnable that, when run, calls NewBookFragment.focusOnPin on the fragment captured by create;
 * the fragment is fixed at creation, not looked up at run time.
 */
package com.mivitra.taxi.client.feature.trip;

final class NewBookFragmentFocusOnPin implements Runnable
{
    private final NewBookFragment fragment;

    private NewBookFragmentFocusOnPin(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Runnable create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentFocusOnPin(newBookFragment);
    }

    @Override
    public void run()
    {
        NewBookFragment.focusOnPin(this.fragment);
    }
}
