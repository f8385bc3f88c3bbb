/*
 * Shows either the terms or the privacy document in a WebView, chosen by the fromAction extra that
 * AboutFragment sets. A progress message is shown before loading starts and is closed from the
 * WebView client's onPageFinished callback. Both the home button and back close the screen.
 */
package com.mivitra.taxi.client.feature.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.util.Messages;

public class TermOfUseActivity extends PsgActivity {

    @BindView(R.id.wvTermOfUse)
    WebView webView;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is set before loadUrl so that the first onPageFinished reaches it and closes
        // the progress message.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Messages.closeMessage();
            }
        });
        Messages.showProgress(this);
        webView.getSettings().setJavaScriptEnabled(true);

        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, which takes the privacy branch just like code 2; only
            // 1 selects the terms link.
            final int fromActionId = intent.getIntExtra("fromAction", 0);
            if (fromActionId == 1) {
                if ("flavorone".equals("chofer")) {
                    webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getString(R.string.link_term));
                } else {
                    webView.loadUrl(getString(R.string.link_term));
                }
            } else {
                setTitle(getString(R.string.privacy));
                webView.loadUrl(getString(R.string.link_privacy));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.term_of_user_activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back never steps through the WebView's page history.
        finish();
    }
}
