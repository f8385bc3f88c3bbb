/*
 * Shows the signed-in passenger's profile from locally stored data and keeps it current as other
 * screens change it. On view creation populateProfile fills the names, phone, email, tip, avatar,
 * and home and frequent addresses from SqlPersistentStore. onResume fetches corporate traveler
 * info whenever a corporate ID is stored, and otherwise clears the company row. The company row,
 * the two address rows and the edit menu item open other activities. Their results return through
 * onActivityResult, which reloads the whole profile after an edit and updates only the affected
 * address row after a location search.
 */
package com.mivitra.taxi.client.feature.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.control.RoundedImageView;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.CorporateInfo;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity.SearchType;
import com.mivitra.taxi.library.network.QUpRestAdapter;

import io.reactivex.disposables.Disposable;

public class ProfileFragment extends PsgFragment {

    @BindView(R.id.tvFirstName)
    EditText mEditTextFirstName;
    @BindView(R.id.tvLastName)
    EditText mEditTextLastName;
    @BindView(R.id.tvEmailProfile)
    TextView mEditTextEmail;
    @BindView(R.id.tvPhoneProfile)
    EditText mEditTextPhone;
    @BindView(R.id.tvTipDefault)
    EditText mEditTextTip;
    @BindView(R.id.tvFullName)
    TextView tvFullName;
    @BindView(R.id.imAvatarProfile)
    RoundedImageView mAvatarProfile;
    @BindView(R.id.progressAvatar)
    View mProgressAvatar;

    @BindView(R.id.tvHomeAddressProfile)
    TextView tvHomeAddressProfile;
    @BindView(R.id.imvEditHomeAddress)
    ImageView imvEditHomeAddress;
    @BindView(R.id.tvFrequentAddressProfile)
    TextView tvFrequentAddressProfile;
    @BindView(R.id.imvEditFrequentAddress)
    ImageView imvEditFrequentAddress;

    @BindView(R.id.llCorporateInfo)
    LinearLayout llCorporateInfo;
    @BindView(R.id.tvCompany)
    TextView tvCompany;

    /**
     * Request code for the edit-profile screen; onActivityResult matches it to reload the whole
     * profile. The address searches use SearchLocationActivity.SEARCH_LOCATION_FOR_SAVE (3), so the two
     * values must stay distinct.
     */
    public static final int ACTION_EDIT = 1;

    /**
     * Latest corporate info from the server. It is null when no corporate ID is stored, when the
     * response carried none, or before loadTravelerInfo returns. onAddCompanyClick branches on
     * null to choose between adding a company and showing its details.
     */
    CorporateInfo corporateInfo;

    /** The traveler request of the last resume, dropped when the screen pauses. */
    private Disposable travelerInfoRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.profile_activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the edit action never appears.
        setHasOptionsMenu(true);
        setActionBarTitle(R.string.menu_profile);
        // Only local storage is read here, so this runs once per view; the corporate row is
        // refreshed in onResume instead, so it picks up changes made in screens opened from this
        // one.
        populateProfile();
        setupAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so returning from AddCorporateActivity or CorporateDetailActivity
        // sees whether a corporate ID now exists.
        String corporateID = SqlPersistentStore.getInstance(getActivity()).getCorporateId();
        if(!TextUtils.isEmpty(corporateID)) {
            loadTravelerInfo();
        } else {
            // Resetting corporateInfo makes a later tap on the company row open the add screen
            // rather than details of a company no longer linked.
            corporateInfo = null;
            tvCompany.setText(null);
            tvCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (travelerInfoRequest != null) {
            travelerInfoRequest.dispose();
        }
    }

    /**
     * Fetches the traveler record asynchronously and updates corporateInfo and the company row.
     * Messages.closeMessage is called on success, on a null response and on error alike, so any
     * open message is always dismissed.
     */
    private void loadTravelerInfo() {
        travelerInfoRequest = QUpRestAdapter.createApi(getActivity(), QUpWebServiceApi.class).getTravelerInfo()
                .compose(Observables.apply())
                .subscribe(response -> {
                    if(response != null) {
                        Messages.closeMessage();
                        corporateInfo = response.getCorporateInfo();
                        if(corporateInfo != null) {
                            tvCompany.setText(corporateInfo.getName());
                            // The status icon is added only for status 1 or 0; any other status
                            // sets the name but leaves the compound drawables as they were.
                            if (corporateInfo.getStatus().intValue() == 1 || corporateInfo.getStatus().intValue() == 0) {
                                tvCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_status, 0);
                            }
                        } else {
                            // A response without corporate info is treated like having no company:
                            // text and icon are cleared and corporateInfo stays null.
                            tvCompany.setText(null);
                            tvCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        Messages.closeMessage();
                    }
                }, throwable -> {
                    AppResponse.error(throwable);
                    Messages.closeMessage();
                });
    }

    /**
     * Fills the views from SqlPersistentStore; runs at view creation and again after a successful
     * edit, so each field it touches is overwritten rather than appended to.
     */
    private void populateProfile() {
        Activity activity = getActivity();
        // The corporate block is only ever made visible here, never hidden, so when the flag is
        // off its visibility is whatever the layout sets.
        if(SqlPersistentStore.getInstance(activity).isShowCorporateInfo()) {
            llCorporateInfo.setVisibility(View.VISIBLE);
        }
        UserInfo user = SqlPersistentStore.getInstance(activity).getUser();
        if (user != null) {
            // First and last name joined by one space, e.g. "Jo" and "Park" give "Jo Park".
            tvFullName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            mEditTextPhone.setText(user.getPhoneFormat().getFull());
            mEditTextEmail.setText(user.getEmail());
            mEditTextLastName.setText(user.getLastName());
            mEditTextFirstName.setText(user.getFirstName());
            if (SqlPersistentStore.getInstance(activity).isTipActive()) {
                // In the format "%%" is a literal percent sign, so a stored tip whose
                // String.valueOf is "15" is shown as "15%".
                mEditTextTip.setText(String.format("%s%%", String.valueOf(user.getTips())));
            } else {
                // The tip row has no bound field, so it is looked up on the activity and hidden as
                // a whole when tipping is off.
                activity.findViewById(R.id.llTipDefault).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getAvatar())) {
                mProgressAvatar.setVisibility(View.VISIBLE);
                // The stored avatar value is appended directly to the image base URL from
                // DeviceDB; no separator is inserted between them.
                String avatarUrl = DeviceDB.getInstance(activity).getImageUrl() + user.getAvatar();
                // The listener only hides the spinner when loading succeeds or fails; returning
                // false in both cases lets Glide continue its default handling of the target.
                Glide.with(this).load(avatarUrl).asBitmap().listener(new RequestListener<String, Bitmap>(){
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        mProgressAvatar.setVisibility(View.GONE);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mProgressAvatar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(mAvatarProfile);
            } else {
                // No avatar means no load will finish to hide the spinner, so it is hidden at
                // once.
                mProgressAvatar.setVisibility(View.GONE);
            }
        }
        // The edit icon beside each address is visible only when that address is stored;
        // onActivityResult applies the same rule after a search.
        BookingLocation home = SqlPersistentStore.getInstance(activity).getHome();
        if (home != null) {
            tvHomeAddressProfile.setText(home.getAddress());
            imvEditHomeAddress.setVisibility(View.VISIBLE);
        } else {
            imvEditHomeAddress.setVisibility(View.GONE);
        }
        BookingLocation frequent = SqlPersistentStore.getInstance(activity).getFrequent();
        if (frequent != null) {
            tvFrequentAddressProfile.setText(frequent.getAddress());
            imvEditFrequentAddress.setVisibility(View.VISIBLE);
        } else {
            imvEditFrequentAddress.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvCompany)
    void onAddCompanyClick() {
        // An early tap, before loadTravelerInfo has answered, finds corporateInfo null and opens
        // the add screen.
        if(corporateInfo == null) {
            openActivity(AddCorporateActivity.class);
        } else {
            openActivity(CorporateDetailActivity.class);
        }
    }

    @OnClick(R.id.llAddressHome)
    void onHomeAddressClick() {
        // Both address rows use request code SEARCH_LOCATION_FOR_SAVE; the SEARCH_TYPE extra read back
        // in onActivityResult decides which row is updated.
        Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
        intent.putExtra(SearchLocationActivity.SEARCH_TYPE, SearchType.home);
        startActivityForResult(intent, SearchLocationActivity.SEARCH_LOCATION_FOR_SAVE);
    }

    @OnClick(R.id.llAddressFrequent)
    void onFrequentAddressClick() {
        Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
        intent.putExtra(SearchLocationActivity.SEARCH_TYPE, SearchType.frequent);
        startActivityForResult(intent, SearchLocationActivity.SEARCH_LOCATION_FOR_SAVE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_edit, menu);
        // The menu is inflated before calling super, so the edit item is in place for any handling
        // in the parent class.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.actionEdit:
                // Only the edit action is consumed; any other item returns false so other handlers
                // can process it.
                openEditProfile();
                return true;
        }
        return false;
    }

    /**
     * Passes the values currently displayed, not a fresh store read. When tips are active the tip
     * arrives with its trailing "%", otherwise it is whatever the hidden field holds. The avatar
     * is the raw stored value, not the composed URL.
     */
    private void openEditProfile() {
        Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "ProfileActivity");
        bundle.putString("email", mEditTextEmail.getText().toString());
        bundle.putString("ln", mEditTextLastName.getText().toString());
        bundle.putString("fn", mEditTextFirstName.getText().toString());
        bundle.putString("tip", mEditTextTip.getText().toString());
        bundle.putString("fullN", tvFullName.getText().toString());
        bundle.putString("url", SqlPersistentStore.getInstance(getActivity()).getAvatar());
        intent.putExtras(bundle);
        startActivityForResult(intent, ACTION_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while handling a result is caught and only printed, leaving the views as
        // they were.
        try {
            Activity activity = getActivity();
            //set Keyboard always hidden in activity which calling this method
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (resultCode == Activity.RESULT_OK) {
                String searchAddress;
                SearchType searchType;
                switch (requestCode) {
                    case ACTION_EDIT:
                        Messages.showToast(activity, getString(R.string.change_profile_ok), false);
                        // Reloads everything from the store, so the screen shows whatever the edit
                        // screen saved there.
                        populateProfile();
                        break;
                    case SearchLocationActivity.SEARCH_LOCATION_FOR_SAVE:
                        // The returned searchType selects the row; a value that is neither home
                        // nor frequent changes nothing.
                        searchType = (SearchType) data.getSerializableExtra(SearchLocationActivity.SEARCH_TYPE);
                        searchAddress = data.getStringExtra(SearchLocationActivity.SEARCH_ADDRESS);
                        if(searchType == SearchType.home) {
                            // A null address means the location was cleared, so the row is emptied
                            // and its edit icon hidden; otherwise the new text is shown with the
                            // icon.
                            if(searchAddress == null) {
                                tvHomeAddressProfile.setText("");
                                imvEditHomeAddress.setVisibility(View.GONE);
                            } else {
                                tvHomeAddressProfile.setText(searchAddress);
                                imvEditHomeAddress.setVisibility(View.VISIBLE);
                            }
                        } else if(searchType == SearchType.frequent) {
                            if(searchAddress == null) {
                                tvFrequentAddressProfile.setText("");
                                imvEditFrequentAddress.setVisibility(View.GONE);
                            } else {
                                tvFrequentAddressProfile.setText(searchAddress);
                                imvEditFrequentAddress.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }else if(data != null && requestCode == SearchLocationActivity.SEARCH_LOCATION_FOR_SAVE) {
                SearchType searchType = (SearchType) data.getSerializableExtra(SearchLocationActivity.SEARCH_TYPE);
                if(searchType == SearchType.home) {
                    tvHomeAddressProfile.setText("");
                    imvEditHomeAddress.setVisibility(View.GONE);
                } else if(searchType == SearchType.frequent) {
                    tvFrequentAddressProfile.setText("");
                    imvEditFrequentAddress.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
