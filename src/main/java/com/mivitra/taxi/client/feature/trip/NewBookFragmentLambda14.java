package com.mivitra.taxi.client.feature.trip;

final class NewBookFragmentLambda14 implements Runnable
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda14(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Runnable create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda14(newBookFragment);
    }

    @Override
    public void run()
    {
        NewBookFragment.access$8800(this.fragment);
    }
}
