/*
 * Signs in, opens About from the drawer of QUpMainActivity, and checks the terms line, the version
 * text and the justified rule text. It then taps the two clickable spans of the terms line. open()
 * fires one span, checks that it started TermOfUseActivity, and builds that activity from the
 * intent so the test can read what its WebView loaded. Intents started before the taps are drained
 * first, so each tap's intent is the next one read.
 */
package com.mivitra.taxi.client.feature.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.client.core.util.JustifiedTextView;
import com.mivitra.taxi.support.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About from the drawer: the terms and privacy links open TermOfUseActivity on their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        rule.signIn();
        QUpMainActivity activity = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The About row is found by its menu id 7 through MenuAdapter rather than by a fixed row
        // position.
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(7));
        // The fragment's views appear only after the click is handled, so the test waits for the
        // terms line.
        StandInServerRule.idleUntil(() -> activity.findViewById(R.id.txtTermsOfUser) != null);
        TextView terms = activity.findViewById(R.id.txtTermsOfUser);
        assertEquals("Please read our Terms of Use and Privacy Policy to learn more.", terms.getText().toString());
        // The version label is followed by " 4.6.1800 (R28020)".
        assertEquals(activity.getString(R.string.app_version) + " 4.6.1800 (R28020)",
                ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        // The justified view holds the rule text with each newline replaced by "<br />".
        assertEquals(activity.getString(R.string.app_text_rule).replace("\n", "<br />"),
                ((JustifiedTextView) activity.findViewById(R.id.justiText)).getText());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screens opened so far are not the terms
        }

        // Span 0 opens the terms page and span 1 opens the privacy page, with "privacy" as the
        // page title.
        TermOfUseActivity page = open(activity, terms, 0);
        assertEquals(activity.getString(R.string.link_term), shadowOf((WebView) page.findViewById(R.id.wvTermOfUse)).getLastLoadedUrl());
        page = open(activity, terms, 1);
        assertEquals(activity.getString(R.string.link_privacy), shadowOf((WebView) page.findViewById(R.id.wvTermOfUse)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.privacy), page.getTitle().toString());
    }

    /** Taps the link-th clickable span of the terms line and starts the screen it asks for. */
    private static TermOfUseActivity open(QUpMainActivity activity, TextView terms, int link) {
        Spanned text = (Spanned) terms.getText();
        // Calls the span's onClick directly, as a tap on the link would. An index past the spans
        // found throws ArrayIndexOutOfBoundsException.
        text.getSpans(0, text.length(), ClickableSpan.class)[link].onClick(terms);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermOfUseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TermOfUseActivity.class, intent).setup().get();
    }
}
