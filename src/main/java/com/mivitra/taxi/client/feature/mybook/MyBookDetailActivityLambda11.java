package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityLambda11 implements Runnable {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda11(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Runnable create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda11(myBookDetailActivity);
    }

    @Override
    public void run() {
        MyBookDetailActivity.access$6100(this.activity);
    }
}
