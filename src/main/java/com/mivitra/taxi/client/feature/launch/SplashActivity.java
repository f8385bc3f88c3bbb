/*
 * Launch screen that waits three seconds while in the foreground, then starts QUPService marked as
 * started by the user, and picks the next screen from the SignInResponse delivered to its Otto
 * subscriber. The sign-in return code decides the route: code 1 opens the update, profile edit,
 * receipt or main screen, and the other codes show an error, open the update screen or send the
 * user to intro, fleet code or sign-in. Every code except 1 and -1 first sends a disconnect
 * request over the socket. Code -1 disconnects only when the user cancels the retry prompt.
 */
package com.mivitra.taxi.client.feature.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.SignInResponse;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.QUPService;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.intro.IntroActivity;
import com.mivitra.taxi.client.feature.profile.ProfileEditActivity;
import com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity;
import com.mivitra.taxi.client.feature.signin.FleetCodeActivity;
import com.mivitra.taxi.client.feature.signin.SignInActivity;
import com.mivitra.taxi.client.feature.update.UpdateActivity;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

public class SplashActivity extends PsgActivity {

    /**
     * Bound to the main looper so the delayed start task runs on the UI thread, and onPause can
     * cancel it before it fires.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = contextTracker.getContext();
        // When the context tracker already holds a different activity, the app is running, so the
        // splash closes itself. Finishing inside onCreate skips onResume, so the service start is
        // never scheduled.
        if( context != null && !(context instanceof SplashActivity)){
            PsgActivity activity = (PsgActivity) context;
            // That activity's intent is started again only when it reports state 5; in any other
            // state the splash just finishes.
            if(activity.getState() == 5) {
                startActivity(activity.getIntent());
            }
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.splash_activity;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 3000 ms delay restarts on every resume, and onPause removes it. Leaving after 2
        // seconds and coming back therefore waits a full 3 seconds again.
        handler.postDelayed(delayedStartTask, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(delayedStartTask);
    }

    private Runnable delayedStartTask = () -> {
        Intent intent = new Intent(this, QUPService.class);
        intent.putExtra("startByUser",true);
        startService(intent);
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Otto calls this for each SignInResponse posted on the bus while this activity is registered.
     * The return code selects exactly one branch.
     */
    @Subscribe
    public void onSignInResponse(SignInResponse response) {
        switch (response.getReturnCode()) {
            case 1:
                String currentRev = response.getCurrentRev();
                // For example, a currentRev that NumberUtils reports as older than 4.6.1800 sends
                // the user to UpdateActivity with from = 2. This happens only if DeviceDB has no
                // update reminder recorded; otherwise the normal routing runs.
                if (NumberUtils.isOlderVersion(currentRev, "4.6.1800") && !DeviceDB.getInstance(this).isUpdateAppReminded()) {
                    // update app
                    Intent i = new Intent(this, UpdateActivity.class);
                    i.putExtra("from", 2);
                    startActivity(i);
                } else {
                    UserInfo user = SqlPersistentStore.getInstance(this).getUser();
                    // A user with an edited profile goes to PaymentCompletedActivity when a
                    // receipt is stored as on top, and to QUpMainActivity otherwise.
                    if (user.isEditedProfile()) {
                        if (SqlPersistentStore.getInstance(this).getReceiptOnTop() != null) {
                            openActivity(PaymentCompletedActivity.class);
                        } else
                            openActivity(QUpMainActivity.class);
                    } else {
                        //show update info
                        String email = user.getEmail();
                        String fName = user.getFirstName();
                        String lName = user.getLastName();
                        String url = user.getAvatar();
                        int tips = user.getTips();
                        // Built by plain concatenation, so "Ana" and "Li" give "Ana Li". A null
                        // part becomes the text "null".
                        String fullName = fName + " " + lName;
                        Intent intent = new Intent(this, ProfileEditActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", "FROM_SIGNIN");
                        intent.putExtra("email", email);
                        intent.putExtra("ln", lName);
                        intent.putExtra("fn", fName);
                        // The tip goes out as text with a percent sign, so 10 becomes "10%".
                        intent.putExtra("tip", String.valueOf(tips) + "%");
                        intent.putExtra("fullN", fullName);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                // Runs after every code 1 branch, so the splash never stays under the screen it
                // opened.
                finish();
                break;
            // On a connection error, cancel disconnects and closes the splash. Try again rebuilds
            // the authorise JSON from the stored user and sends it as a "register" event in mode
            // 3, leaving the splash open for the next response.
            case -1:
                Messages.showMessageConfirm(this,
                    R.string.error_connection,
                    R.string.cancel,
                    R.string.try_again,
                    () -> {
                        disconnectSocket();
                        finish();
                    },
                    () -> {
                        JSONObject jsonSignin = ServiceUtils.getJSONAuthorise(SqlPersistentStore.getInstance(this).getUser(), this);
                        RequestEvent event = new RequestEvent(jsonSignin, "register");
                        event.setMode(3);
                        callSocket(event);
                    });
                break;
            case 0:
                disconnectSocket();
                // The splash closes only when the message is dismissed.
                Messages.showMessage(this, R.string.server_unavailable, () -> finish());
                break;
            case 6:
                // maintenance
                disconnectSocket();
                Messages.showMessage(this,
                    R.string.server_maintenance, () -> finish());
                break;
            case 7:
                // update
                disconnectSocket();
                openActivity(UpdateActivity.class);
                finish();
                break;
            case 10:
                disconnectSocket();
                Messages.showMessage(this, response.getMsg(), () -> finish());
                break;
            case 12:
                disconnectSocket();
                // Unlike the message dialogs, the toast does not wait, so the splash finishes at
                // once.
                Messages.showToast(this, R.string.error_fleet_inactive, false);
                finish();
                break;
            // Any unlisted code ends here. The intro opens until the IS_SKIP preference is true.
            // After that, a null or empty fleet id opens the fleet code screen, and a stored one
            // opens sign-in.
            default:
                disconnectSocket();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String fleetId = DeviceDB.getInstance(this).getFleetId();
                if (!sharedPreferences.getBoolean("IS_SKIP", false)) {
                    openActivity(IntroActivity.class);
                } else if (TextUtils.isEmpty(fleetId)) {
                    openActivity(FleetCodeActivity.class);
                } else {
                    openActivity(SignInActivity.class);
                }
                finish();
        }

    }

    /**
     * Sends a "disconnect" request event in mode 4 through callSocket.
     */
    final void disconnectSocket() {
        callSocket(new RequestEvent("disconnect", 4));
    }
}
