/*
 * Shows the About screen: once the view exists it fills in the version, support-email, rules and
 * terms texts, and it routes taps to email, phone-call or document-viewer intents. onViewCreated
 * computes supportEmail, which onEmailSupportClick reads later, so that handler depends on the
 * view having been set up first. The terms line is one spannable string whose clickable spans call
 * onTermsOfUserClick and onPrivacyClick. Those two start TermOfUseActivity with a fromAction code
 * of 1 or 2. The hotline tap asks for CALL_PHONE first and runs itself again from
 * onRequestPermissionsResult once the permission is granted.
 */
package com.mivitra.taxi.client.feature.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.util.JustifiedTextView;

public class AboutFragment extends PsgFragment {

    @BindView(R.id.txtTermsOfUser)
    TextView mTermsOfUser;
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.tvIfYou)
    TextView tvIfYou;
    @BindView(R.id.txtEmailSupport2)
    TextView txtEmailSupport2;
    @BindView(R.id.txtHotlineAbout)
    TextView txtHotlineAbout;
    @BindView(R.id.txtWebsite)
    TextView txtWebsite;
    @BindView(R.id.tvTextIF)
    TextView tvTextIF;

    String supportEmail;
    JustifiedTextView justifiedText;

    /**
     * Links the CALL_PHONE request made in onHotlineClick to the check in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private final int requestCode = 102;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionBarTitle(R.string.menu_about);

        String emailSupport = getResources().getString(R.string.app_email_support);
        // Keeps the resource text without its first 21 and last 15 characters: for a 40-character
        // string that is indices 21 to 24. A string shorter than 36 characters makes substring
        // throw, and a string of exactly 36 gives an empty address.
        supportEmail = emailSupport.substring(21, emailSupport.length() - 15);

        mAppVersion.setText(getResources().getString(R.string.app_version) + " 4.6.1800 (R28020)");
        int color = getColorCompat(R.color.link_color);
        // The colour int, in decimal form, is what gets substituted into the email text's format
        // argument.
        String colorString = String.valueOf(color);
        tvIfYou.setText(Html.fromHtml(getString(R.string.app_email_support, colorString)));
        // Looked up through the host activity's view tree rather than bound with the other views,
        // so the activity's layout must contain justiText.
        justifiedText = getActivity().findViewById(R.id.justiText);
        justifiedText.setText(getString(R.string.app_text_rule));
        if ("flavorone".equals("flavortwo")) {
            txtEmailSupport2.setVisibility(View.VISIBLE);
            txtHotlineAbout.setVisibility(View.VISIBLE);
            txtHotlineAbout.append(" " + getString(R.string.hotlineNumber));
            txtEmailSupport2.setText(Html.fromHtml(getResources().getString(R.string.app_email_support2, colorString )));
        }
        // An empty extracted address, for example from a 36-character resource, hides the lead-in
        // text.
        if (TextUtils.isEmpty(supportEmail)){
            tvTextIF.setVisibility(View.GONE);
        }
        // Needed so that links inside the website text respond to taps.
        txtWebsite.setMovementMethod(LinkMovementMethod.getInstance());
        setupTermsText(mTermsOfUser);
        removeAds();
    }

    /**
     * Builds please_read + title_termsOfUse + and_text + privacy + get_more as one string. With
     * lengths 12, 12, 5 and 14 for the first four parts, the terms span covers 12 to 24, the white
     * span 24 to 29 and the privacy span 29 to 43, and get_more gets no span. Each span's range is
     * taken from the builder length right after its part is appended, so the order of the appends
     * must stay as it is.
     */
    private void setupTermsText(TextView termsOfUser) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.please_read));
        builder.append(getString(R.string.title_termsOfUse));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onTermsOfUserClick();
            }
        }, builder.length() - getString(R.string.title_termsOfUse).length(), builder.length(), 0);
        builder.append(getString(R.string.and_text));
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), (getString(R.string.please_read).length() + getString(R.string.title_termsOfUse).length()), builder.length(), 0);
        builder.append(getString(R.string.privacy));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onPrivacyClick();
            }
        }, builder.length() - getString(R.string.privacy).length(), builder.length(), 0);
        builder.append(getString(R.string.get_more));
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        termsOfUser.setMovementMethod(LinkMovementMethod.getInstance());
        termsOfUser.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @OnClick(R.id.txtHotlineAbout)
    protected void onHotlineClick() {
        String phoneNumber = "tel: " + getString(R.string.hotlineNumber);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
        // ACTION_CALL needs CALL_PHONE, so when it is missing the permission is requested and the
        // call is retried from onRequestPermissionsResult instead of starting the intent.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked. The length test keeps an empty result, as from a
        // cancelled request, from indexing out of bounds. Any other request code, or a denial,
        // goes on to the parent.
        if (requestCode == this.requestCode && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onHotlineClick();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.txtEmailSupport2)
    protected void onEmailSupport2Click() {
        String emailSupport2Text = getResources().getString(R.string.app_email_support2);
        // Applies the same 21/15 trimming as onViewCreated, but to the second support string and
        // at tap time.
        String emailSupport = emailSupport2Text.substring(21, emailSupport2Text.length() - 15);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailSupport});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    @OnClick(R.id.tvIfYou)
    protected void onEmailSupportClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Uses the address trimmed in onViewCreated.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    public void onTermsOfUserClick() {
        // Opens the viewer only when a terms link is set, and code 1 makes TermOfUseActivity load
        // link_term.
        if (!TextUtils.isEmpty(getString(R.string.link_term))){
            final Intent intent = new Intent(getActivity(), TermOfUseActivity.class);
            intent.putExtra("fromAction", 1);
            startActivity(intent);
        }
    }

    protected void onPrivacyClick() {
        // Opens the viewer only when a privacy link is set, and code 2 makes TermOfUseActivity
        // take its privacy branch.
        if (!TextUtils.isEmpty(getString(R.string.link_privacy))){
            final Intent intent = new Intent(getActivity(), TermOfUseActivity.class);
            intent.putExtra("fromAction", 2);
            startActivity(intent);
        }
    }
}
