/*
 * Shows an app-update prompt whose mode comes from the int extra "from". A missing intent or extra
 * gives 0, a forced update that hides both skip buttons. Mode 1 and mode 2 let the user continue
 * into the app. The update button opens the app's store page. The remind and no-thanks buttons
 * both end in proceedAfterReminder, which routes on the stored mode. No-thanks first records in
 * DeviceDB that the reminder was given.
 */
package com.mivitra.taxi.client.feature.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.QUPService;
import com.mivitra.taxi.client.feature.profile.ProfileEditActivity;

public class UpdateActivity extends PsgActivity {

    @BindView(R.id.btn_remind) Button btnRemind;
    @BindView(R.id.btn_no) Button btnNo;
    @BindView(R.id.txtUpdate) TextView txtUpdate;
    /**
     * Set once in onCreate from the launching intent and read again by proceedAfterReminder, so
     * both agree on the mode.
     */
    public int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(null!=intent)
        {
            type = intent.getIntExtra("from", 0);
        }

        // Only mode 0 hides the buttons, so for any other value, such as 1 or 2, the user sees all
        // three buttons and the default text.
        if(type == 0)
        {
            btnRemind.setVisibility(View.GONE);
            btnNo.setVisibility(View.GONE);
            txtUpdate.setText(R.string.inform_force_update);
        }
        // Up navigation is turned off so the action bar offers no way to leave the prompt; back
        // goes through onBackPressed instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override protected int getLayoutResId() {
        return R.layout.update_activity;
    }

    @OnClick(R.id.btn_update_now) void onUpdateClick() {
        final String packageName = getPackageName();
        try {
            // The market: scheme opens the installed store app on this package's page; the web URL
            // below covers devices where no activity handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            // No market app installed, fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void exitApp()
    {
        finish();
        Intent i = new Intent(this, QUPService.class);
        stopService(i);
        System.runFinalization();
        System.exit(0);
    }

    @OnClick(R.id.btn_remind) void onRemindClick() {
        proceedAfterReminder();
    }

    @OnClick(R.id.btn_no) void onNoThanksClick() {
        DeviceDB deviceDB = DeviceDB.getInstance(this);
        // Marks the reminder as shown before navigating; the plain remind button skips this call.
        deviceDB.setAppUpdateReminded();
        proceedAfterReminder();
    }

    private void proceedAfterReminder()
    {
        // In mode 0 neither branch runs and the activity stays open, but that mode hides both
        // buttons that lead here.
        if(type == 1)
        {
            UserInfo userInfo = SqlPersistentStore.getInstance(UpdateActivity.this).getUser();
            String fn = userInfo.getFirstName();
            String ln = userInfo.getLastName();
            String email = userInfo.getEmail();
            String url = userInfo.getAvatar();
            int tip = userInfo.getTips();
            // A user who has not yet edited their profile is sent to the profile editor, prefilled
            // from the stored user, instead of the main screen.
            if(!userInfo.isEditedProfile()) {
                Intent newIntent = new Intent(this, ProfileEditActivity.class);
                // If a ProfileEditActivity is already in the task, the activities above it are
                // cleared and that instance receives the intent.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.putExtra("from", "FROM_SIGNIN");
                newIntent.putExtra("email", email);
                newIntent.putExtra("ln", ln);
                newIntent.putExtra("fn", fn);
                // The tip goes out as display text, e.g. 15 becomes "15%"; fullN joins the names
                // with a space, e.g. "Ann" and "Lee" give "Ann Lee".
                newIntent.putExtra("tip", tip + "%");
                newIntent.putExtra("fullN", fn + " " + ln);
                newIntent.putExtra("url", url);
                startActivity(newIntent);
            }
            else {
                UpdateActivity.this.launchActivity(QUpMainActivity.class);
            }
            // Closes the prompt on both branches so back from the next screen does not return
            // here.
            finish();
        }
        else if(type == 2)
        {
            launchActivity(QUpMainActivity.class);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and starts nothing else, unlike the remind and no-thanks
        // paths.
        finish();
    }
}
