package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityLambda10 implements Runnable {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda10(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Runnable create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda10(myBookDetailActivity);
    }

    @Override
    public void run() {
        MyBookDetailActivity.access$6000(this.activity);
    }
}
