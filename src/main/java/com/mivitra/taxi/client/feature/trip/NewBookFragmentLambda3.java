package com.mivitra.taxi.client.feature.trip;

final class NewBookFragmentLambda3 implements Runnable
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda3(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Runnable create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda3(newBookFragment);
    }

    @Override
    public void run()
    {
        NewBookFragment.access$7800(this.fragment);
    }
}
