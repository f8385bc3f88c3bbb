/*
 * Built once per screen in PsgActivity.onCreate and plused onto the application graph together
 * with FragmentModule; both providers read the held activity at the time they are called, and the
 * Bus the listener needs comes from AppModule.
 */
package com.mivitra.taxi.client.core.app;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.service.QUpImplement;
import com.mivitra.taxi.client.core.service.QUpListener;
import com.mivitra.taxi.client.feature.about.TermOfUseActivity;
import com.mivitra.taxi.client.feature.inbox.InboxFragment;
import com.mivitra.taxi.client.feature.intro.IntroActivity;
import com.mivitra.taxi.client.feature.launch.SplashActivity;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity;
import com.mivitra.taxi.client.feature.mybook.MessagesActivity;
import com.mivitra.taxi.client.feature.mybook.MyBookActivity;
import com.mivitra.taxi.client.feature.mybook.MyBookDetailActivity;
import com.mivitra.taxi.client.feature.payment.CardEditActivity;
import com.mivitra.taxi.client.feature.profile.AddCorporateActivity;
import com.mivitra.taxi.client.feature.profile.CorporateDetailActivity;
import com.mivitra.taxi.client.feature.profile.ProfileEditActivity;
import com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity;
import com.mivitra.taxi.client.feature.receipt.ReceiptDetailActivity;
import com.mivitra.taxi.client.feature.signin.FleetCodeActivity;
import com.mivitra.taxi.client.feature.signin.SignInActivity;
import com.mivitra.taxi.client.feature.update.UpdateActivity;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

/**
 * The graph of one screen, plused onto the application graph by PsgActivity: the screen's support
 * action bar and a socket listener bound to the screen. It injects every PsgActivity, and the two
 * fragments FragmentModule does not list.
 */
@Module(
        injects = {
                AddCorporateActivity.class,
                CardEditActivity.class,
                CorporateDetailActivity.class,
                FleetCodeActivity.class,
                IntroActivity.class,
                MessagesActivity.class,
                MyBookDetailActivity.class,
                PaymentCompletedActivity.class,
                ProfileEditActivity.class,
                QUpMainActivity.class,
                ReceiptDetailActivity.class,
                SearchLocationActivity.class,
                SignInActivity.class,
                SplashActivity.class,
                TermOfUseActivity.class,
                UpdateActivity.class,
                InboxFragment.class,
                MyBookActivity.class
        },
        addsTo = AppModule.class,
        library = true
)
public class ActivityModule {

    // The activity this graph belongs to; the QUpListener built here is handed the same activity.
    private final PsgActivity activity;

    // Called by PsgActivity with itself, after setContentView and the toolbar setup.
    public ActivityModule(PsgActivity activity) {
        this.activity = activity;
    }

    @Provides
    ActionBar provideActionBar() {
        // PsgActivity sets the toolbar as support action bar before it injects, so on a layout
        // with R.id.toolbar this returns that toolbar's bar.
        return activity.getSupportActionBar();
    }

    @Provides
    QUpListener provideListener(Bus bus) {
        // PsgActivity.setState casts its injected listener to QUpImplement, so returning another
        // QUpListener type would fail there with a ClassCastException.
        return new QUpImplement(bus, activity);
    }
}
