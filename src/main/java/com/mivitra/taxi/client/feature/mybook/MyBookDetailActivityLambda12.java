package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityLambda12 implements Runnable {
    private final MyBookDetailActivity activity;
    private final String text;

    private MyBookDetailActivityLambda12(MyBookDetailActivity myBookDetailActivity, String str) {
        this.activity = myBookDetailActivity;
        this.text = str;
    }

    public static Runnable create(MyBookDetailActivity myBookDetailActivity, String str) {
        return new MyBookDetailActivityLambda12(myBookDetailActivity, str);
    }

    @Override
    public void run() {
        MyBookDetailActivity.access$6200(this.activity, this.text);
    }
}
