/*
 * Screen for referring friends and reaching support. Tapping the share row fetches the fleet's
 * referral text from the web service and hands it to the system share chooser. The two email rows
 * open an email chooser, and the hotline row places a call once the CALL_PHONE permission is held.
 * ButterKnife binds the views and click handlers, and onViewCreated sets the title, then calls
 * initViews. The share request is kept in a field so onDestroyView can dispose it. The hotline
 * path can run twice: once to ask for the permission and again from onRequestPermissionsResult.
 */
package com.mivitra.taxi.client.feature.refer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.model.ReferResponse;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.library.network.QUpRestAdapter;

public class ReferFragment extends PsgFragment {

    @BindView(R.id.btnTwitter)
    Button mButtonTwitter;
    @BindView(R.id.btnFace)
    Button mLoginFacebook;
    @BindView(R.id.tvEmail1)
    TextView tvEmail1;
    @BindView(R.id.tvEmail2)
    TextView tvEmail2;

    @BindView(R.id.llHotLine)
    LinearLayout llHotLine;
    @BindView(R.id.tvHotline)
    TextView tvHotline;

    /**
     * Request code that routes the CALL_PHONE permission answer in onRequestPermissionsResult back
     * to onHotlineClick; any other code is passed to the superclass.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 102;

    /** The pending share content request; its answer needs the fragment attached. */
    private Disposable shareRequest;


    @Override
    protected int getLayoutId() {
        return R.layout.refer_activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.menu_refer_friends);

        if ("hellocab".equals("taxigroup")) {
            llHotLine.setVisibility(View.VISIBLE);
            int color = getColorCompat(R.color.link_color);
            tvEmail1.setText(Html.fromHtml(getResources().getString(R.string.app_email_support, String.valueOf(color))));
            tvEmail2.setText(Html.fromHtml(getResources().getString(R.string.app_email_support2, String.valueOf(color))));
            tvHotline.append(" " + getString(R.string.hotlineNumber));
        }

        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Disposing before super tears down the view stops the pending answer from arriving, so
        // neither callback can run startActivity or getActivity after the view is gone; null means
        // no share was ever started.
        if (shareRequest != null) {
            shareRequest.dispose();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.llShare})
    protected void onShareClick() {
        // The progress dialog is closed on a non-null response, and on an error by the toast
        // (Messages.showToast closes it).
        Messages.showProgress(getActivity());
        String fleetId = DeviceDB.getInstance(getActivity()).getFleetId();
        String os = "android";
        QUpWebServiceApi api = QUpRestAdapter.createApi(getActivity(), QUpWebServiceApi.class);
        Observable<ReferResponse> shareObservable = api.getContentShare(fleetId, os);
        // The subscription is stored so onDestroyView can dispose it; a later tap replaces the
        // stored reference with the new request.
        shareRequest = shareObservable
                .compose(Observables.apply())
                .subscribe(response -> {
                    if (response != null) {
                        Messages.closeMessage();
                        // Subject and body both come from the response's social media block and
                        // are sent as plain text through the chooser.
                        String content = response.getSocialMedia().getSendReferFriends();
                        String contentSubject = response.getSocialMedia().getSendReferFriendsSubject();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, contentSubject);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to)));
                    }
                }, throwable -> {
                    // The throwable goes to AppResponse.error first, and the user then sees the
                    // same no-connection message whatever the failure was.
                    AppResponse.error(throwable);
                    Messages.showToast(getActivity(), getString(R.string.no_connection_try_again), true);
                });
    }

    @OnClick({R.id.tvEmail1})
     protected void onEmailSupportClick(){
        // Reads the raw string resource without format arguments, unlike onViewCreated, and keeps
        // the text between its first 21 and last 15 characters as the address; the resource must
        // be at least 36 characters long or substring throws.
        String email = getResources().getString(R.string.app_email_support);
        email = email.substring(21,email.length() - 15);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, "");
        // The message/rfc822 type limits the chooser to apps that handle email messages; subject
        // and body start empty.
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }

    @OnClick({R.id.tvEmail2})
    protected void onEmailSupport2Click(){
        // Same steps as onEmailSupportClick, applied to the second support string resource.
        String email = getResources().getString(R.string.app_email_support2);
        email = email.substring(21,email.length() - 15);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, "");
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }

    @OnClick({R.id.tvHotline})
    protected void onHotlineClick(){
        String hotline = "tel: "+getString(R.string.hotlineNumber);
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(hotline));
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE; without it the
        // permission is requested and the call waits for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.CALL_PHONE},
                    CALL_PHONE_REQUEST_CODE);
        } else {
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the hotline request is handled here. A grant reruns onHotlineClick, which now finds
        // the permission held and starts the call. A denial, or a cancelled request with empty
        // arrays, does nothing.
        if (requestCode == CALL_PHONE_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onHotlineClick();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
