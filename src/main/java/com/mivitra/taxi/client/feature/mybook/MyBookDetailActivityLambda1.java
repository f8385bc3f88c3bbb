package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityLambda1 implements Runnable {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda1(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Runnable create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda1(myBookDetailActivity);
    }

    @Override
    public void run() {
        this.activity.runDelayedTask();
    }
}
