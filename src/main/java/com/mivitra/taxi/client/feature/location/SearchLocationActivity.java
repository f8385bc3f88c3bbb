/*
 * Searches for a place as the user types and either returns the chosen place to the calling screen
 * or saves it as the user's home or frequent address. Each edit of edtSearch cancels the pending
 * search and starts a new 1.5 second timer. When the timer fires, performSearch sends the text to
 * one of three backends: Google Places autocomplete through googleApiClient, the REST autocomplete
 * in searchTencentPlaces, or a "search3rdLocation" socket request. Which one it uses depends on
 * useGoogleSearch and isInChina, and the results go to the current SearchLocationFragment. Picking
 * a prediction fetches its details, sometimes twice, then either finishes with the result or sends
 * an "editProfileAddressPax" socket request. The EditProfileAddress reply to that request,
 * delivered to an @Subscribe method, stores or deletes the address locally.
 */
package com.mivitra.taxi.client.feature.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.mivitra.analytics.ReportManager;
import com.mivitra.mapprovider.database.LocationDB;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.mapprovider.model.Place3rdLocation;
import com.mivitra.mapprovider.model.PlaceAutocomplete;
import com.mivitra.mapprovider.model.PlaceDetailAutocomplete;
import com.mivitra.mapprovider.model.PlaceDetailResponse;
import com.mivitra.mapprovider.model.SearchDetailResponse;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.mapprovider.QUpLocationApi;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.EditProfileAddress;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.Place3rdLocationResponse;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.library.network.QUpRestAdapter;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLocationActivity extends PsgActivity implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Read from and written back through the SEARCH_TYPE extra. from and to return a location to
     * the caller, while home and frequent save an address through the socket.
     */
    public enum SearchType {
        from, to, home, frequent
    }

    @Inject
    ActionBar actionBar;

    @BindView(R.id.pager)
    ViewPager mViewPager;

    @BindView(R.id.pagerTabStrip)
    TabLayout mPagerTabStrip;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.search_clear)
    ImageView mIClearSearch;

    /**
     * True routes searches to Google or to searchTencentPlaces, false to the socket third-party
     * search. It starts as the inverse of is3rdLocation, tab selection resets it, and the switch
     * menu item toggles it.
     */
    private boolean useGoogleSearch;
    /**
     * The lowercased, trimmed text of the last search that actually ran. Only performSearch sets
     * it; tab changes and the menu toggle re-run it, and it is passed to the fragment along with
     * results.
     */
    String lastSearchText;
    private GoogleApiClient googleApiClient;
    private BookingLocation selectedLocation;
    /**
     * The pending debounce timer. It is disposed before every reschedule so that only the newest
     * text is searched.
     */
    private Disposable searchDisposable;
    /**
     * Description of the tapped prediction, kept so onPlaceDetail can use it as the address when
     * the address format setting is 1.
     */
    private CharSequence selectedDescription;
    private String selectedPlaceId;
    /**
     * Chooses the searchTencentPlaces path over Google. It is read from LocationDB in onCreate and
     * also set to true when a failed Google search finds the device is in China.
     */
    boolean isInChina;
    private MenuItem switchLocationItem;
    /**
     * Allows at most one geocode retry per selected place; onItemClick resets it to false.
     */
    private boolean geocodeRequested;

    public static final int SEARCH_LOCATION_FOR_BOOK = 1;
    public static final int SEARCH_LOCATION_FOR_DESTINATION = 2;
    public static final int SEARCH_LOCATION_FOR_SAVE = 3;

    /**
     * SEARCH_RESULT carries a SearchDetailResponse and SEARCH_ADDRESS the address string.
     * SEARCH_TYPE carries a SearchType, both into this screen and back out in save results.
     */
    public static final String SEARCH_RESULT = "searchResult";
    public static final String SEARCH_ADDRESS = "searchAddress";
    public static final String SEARCH_TYPE = "searchType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // With third-party location enabled, searching starts on the socket path instead of
        // Google.
        boolean is3rdLocation = SqlPersistentStore.getInstance(this).is3rdLocation();
        this.useGoogleSearch = !is3rdLocation;
        
        setActivityTitle();
        setupViewPager();
        // The client is only built here; onStart connects it and onStop disconnects it.
        // fetchGooglePredictions returns null whenever it is not connected.
        googleApiClient = new GoogleApiClient.Builder(this)
            .addApi(Places.GEO_DATA_API)
            .addApi(Places.PLACE_DETECTION_API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
        // Cached once here, so performSearch does not query LocationDB on every search.
        isInChina = LocationDB.getInstance(this).isInChina();
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.search_pager_view;
    }

    private void setActivityTitle() {
        
        // If the extra is missing the cast gives null, no branch matches, and the title is left as
        // it was.
        SearchType searchType = (SearchType) getIntent().getSerializableExtra(SEARCH_TYPE);
        if (searchType == SearchType.from) {
            actionBar.setTitle(R.string.pick_up_location);
        } else if (searchType == SearchType.to) {
            actionBar.setTitle(R.string.destination);
        } else if (searchType == SearchType.home) {
            actionBar.setTitle(R.string.home);
        } else if (searchType == SearchType.frequent) {
            actionBar.setTitle(R.string.frequent);
        }
    }

    private void setupViewPager() {
        final SearchLocationPagerAdapter adapter = new SearchLocationPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        mPagerTabStrip.setupWithViewPager(mViewPager);
        mPagerTabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the Google tab; any other position selects the socket third-party
                // search.
                useGoogleSearch = isGooglePosition(tab.getPosition());
                final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
                if (currentFragment != null) {
                    // Re-runs the last search when the fragment has no results yet or they belong
                    // to other text. For example, keySearch "par" with lastSearchText "park" runs
                    // the search again so the list is not stale.
                    if (lastSearchText == null || TextUtils.isEmpty(currentFragment.keySearch) || !currentFragment.keySearch.equals(lastSearchText)) {
                        onSearchChange(lastSearchText);
                    }
                }
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the selected tab in step with swipes; the tab listener above handles the opposite
        // direction.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mPagerTabStrip));
        mViewPager.setCurrentItem(0);
    }

    private boolean isGooglePosition(int position) {
        return position == 0;
    }

    /**
     * Returns null until the adapter's instantiateItem has recorded a tag for that position.
     */
    final SearchLocationFragment getFragmentAt(int position) {
        return (SearchLocationFragment) ((SearchLocationPagerAdapter) mViewPager.getAdapter()).findFragmentAt(position);
    }

    /**
     * Handles a tapped prediction. Autocomplete entries carry a placeId and still need a details
     * request; third-party entries have no placeId but already hold a full search detail, which is
     * returned or saved at once.
     */
    @Subscribe
    public void onItemClick(PlaceAutocomplete pPrediction) {
        if (!TextUtils.isEmpty(pPrediction.placeId)) {
            selectedPlaceId = String.valueOf(pPrediction.placeId);
            selectedDescription = pPrediction.description;
            // Cleared so this new selection may trigger its own single geocode retry in
            // onPlaceDetail.
            geocodeRequested = false;
            QUpLocationApi api = QUpRestAdapter.createApi(this, QUpLocationApi.class, false);
            // Both outcomes end in onPlaceDetail. A failure is logged and passed on as an empty
            // PlaceDetailResponse, so one method handles both cases.
            api.detailGG( selectedPlaceId, Locale.getDefault().getLanguage(), getString(R.string.aipKey_detail))
                .compose(Observables.<PlaceDetailResponse>apply())
                .subscribe(new Consumer<PlaceDetailResponse>() {
                    @Override
                    public void accept(@NonNull PlaceDetailResponse response) throws Exception {
                        onPlaceDetail(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppResponse.error(throwable);
                        onPlaceDetail(new PlaceDetailResponse());
                    }
                });
        }else{
            if(pPrediction.getSearchDetail() != null){
                // As in onPlaceDetail, only a from or to search in the list returns the place
                // at once; a home or frequent one saves it, and onEditProfileAddress takes the reply.
                final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
                selectedLocation = pPrediction.getSearchDetail();
                if (currentFragment.currentView == SearchLocationFragment.VIEW_MODE_DEFAULT && (currentFragment.searchType == SearchType.from || currentFragment.searchType == SearchType.to)) {
                    // The launching intent is reused as the result, so the caller gets back its own
                    // extras plus the new ones.
                    Intent returnIntent = getIntent();
                    returnIntent.putExtra(SEARCH_RESULT, new SearchDetailResponse(pPrediction.getSearchDetail()));
                    returnIntent.putExtra(SEARCH_ADDRESS, pPrediction.getSearchDetail().getAddress());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (currentFragment.searchType == SearchType.home || currentFragment.isHomeClick) {
                    updateHomeAddress(selectedLocation);
                } else {
                    updateFrequentAddress(selectedLocation);
                }
            }
        }
    }

    @Subscribe
    public void onPlaceDetail(PlaceDetailResponse pResponse) {
        try {
            // Reached from the detail request, from the geocode retry and through the event bus.
            // Any exception here is printed and swallowed, leaving the screen open.
            selectedLocation = pResponse.getSearchDetail();
            if (selectedLocation != null) {
                // When the address only repeats the vicinity, one geocode request is made. The
                // retry sets geocodeRequested first, so a second reply goes to the else branch
                // even if it still repeats. For example, address "Main St" with vicinity "Main St"
                // triggers the retry, and a second "Main St"/"Main St" reply is accepted.
                if (selectedLocation.getAddress().equals(selectedLocation.getVicinity()) && !geocodeRequested) {
                    // The address only repeats the vicinity: ask once more for the geocoded detail
                    geocodeRequested = true;
                    QUpLocationApi api = QUpRestAdapter.createApi(this, QUpLocationApi.class, false);
                    api.geocodeDetailGG( selectedPlaceId, Locale.getDefault().getLanguage(), getString(R.string.aipKey_detail))
                            .compose(Observables.<PlaceDetailResponse>apply())
                            .subscribe(new Consumer<PlaceDetailResponse>() {
                                @Override
                                public void accept(@NonNull PlaceDetailResponse placeDetailResponse) throws Exception {
                                    onPlaceDetail(placeDetailResponse);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    AppResponse.error(throwable);
                                    onPlaceDetail(new PlaceDetailResponse());
                                }
                            });
                } else {
                    // Format 1 uses the tapped description cut at its last comma as the address.
                    // For example, "12 Main St, Springfield, Country" becomes "12 Main St,
                    // Springfield". With no comma, lastIndexOf gives -1, substring throws, the
                    // catch prints it, and the details address is kept.
                    if (SqlPersistentStore.getInstance(this).getGoogleAddressFormat() == 1) {
                        try {
                            selectedDescription = selectedDescription.toString().substring(0, selectedDescription.toString().lastIndexOf(","));
                            selectedLocation.setAddress(selectedDescription.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
                    // VIEW_MODE_DEFAULT is the search list. A from or to search there returns the
                    // place immediately. Any other case saves it through the socket, and the reply
                    // is handled in onEditProfileAddress.
                    if (currentFragment.currentView == SearchLocationFragment.VIEW_MODE_DEFAULT && (currentFragment.searchType == SearchType.from || currentFragment.searchType == SearchType.to)) {
                        Intent returnIntent = getIntent();
                        returnIntent.putExtra(SEARCH_RESULT, new SearchDetailResponse(selectedLocation));
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {
                        // isHomeClick makes a from or to screen that is editing its saved
                        // addresses store the place as home rather than frequent.
                        if (currentFragment.searchType == SearchType.home || currentFragment.isHomeClick) {
                            updateHomeAddress(selectedLocation);
                        } else {
                            updateFrequentAddress(selectedLocation);
                        }
                    }
                }
            } else {
                // No detail came back: the user is told, and the screen stays open so another
                // entry can be picked.
                Messages.showToast(SearchLocationActivity.this, R.string.google_location_error, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onItemRecentLocationClick(BookingLocation pLocation){
        // A recent location is already complete, so it is returned as is, without a details
        // request.
        Intent returnIntent = getIntent();
        returnIntent.putExtra(SEARCH_RESULT, new SearchDetailResponse(pLocation));
        returnIntent.putExtra(SEARCH_ADDRESS, pLocation.getAddress());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Subscribe
    public void onErrorNetwork(ErrorNetwork pError){
        // Clears the removal flag, so the next EditProfileAddress reply is treated as an add
        // rather than a delete.
        SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
        currentFragment.isRemove = false;
    }

    @Subscribe
    public void onEditProfileAddress(EditProfileAddress pResponse){
        // Closes the progress shown by updateHomeAddress or updateFrequentAddress before the reply
        // is handled.
        Messages.closeMessage();
        if (edtSearch != null) {
            edtSearch.setText("");
            edtSearch.clearFocus();
        }
        // Only code "1" counts as success. Any other code shows remove_failed, even when the
        // request was an add.
        switch (pResponse.getCode()) {
            case "1": {
                SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
                // isRemove is set on the fragment when the user asked to remove an address. On
                // success the local copy is deleted to match the server.
                if (currentFragment.isRemove) {
                    currentFragment.isRemove = false;
                    switch (currentFragment.searchType) {
                        // Home and frequent screens finish and return only their SEARCH_TYPE.
                        // Other screens stay open and refresh the fragment's saved-address row
                        // instead.
                        case home:
                            SqlPersistentStore.getInstance(this).deleteHome();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(SEARCH_TYPE, currentFragment.searchType);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case frequent:
                            SqlPersistentStore.getInstance(this).deleteFrequent();
                            Intent returnIntent2 = new Intent();
                            returnIntent2.putExtra(SEARCH_TYPE, currentFragment.searchType);
                            setResult(RESULT_OK, returnIntent2);
                            finish();
                            break;
                        default:
                            resetSearchView();
                            if (currentFragment.isHomeClick) {
                                SqlPersistentStore.getInstance(this).deleteHome();
                                currentFragment.updateHomeAddress(null);
                            } else {
                                SqlPersistentStore.getInstance(this).deleteFrequent();
                                currentFragment.updateFrequentAddress(null);
                            }
                            break;
                    }
                } else {
                    switch (currentFragment.searchType) {
                        case home:
                            // selectedLocation is the place stored by onPlaceDetail just before
                            // the save request was sent.
                            SqlPersistentStore.getInstance(this).addHome(selectedLocation);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(SEARCH_ADDRESS, selectedLocation.getAddress());
                            returnIntent.putExtra(SEARCH_TYPE, currentFragment.searchType);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case frequent:
                            SqlPersistentStore.getInstance(this).addFrequent(selectedLocation);
                            Intent returnIntent2 = new Intent();
                            returnIntent2.putExtra(SEARCH_ADDRESS, selectedLocation.getAddress());
                            returnIntent2.putExtra(SEARCH_TYPE, currentFragment.searchType);
                            setResult(RESULT_OK, returnIntent2);
                            finish();
                            break;
                        default:
                            // Returns to the list view first, then stores the address and shows it
                            // in the fragment.
                            resetSearchView();
                            if (currentFragment.isHomeClick) {
                                SqlPersistentStore.getInstance(this).addHome(selectedLocation);
                                currentFragment.updateHomeAddress(selectedLocation.getAddress());
                            } else {
                                SqlPersistentStore.getInstance(this).addFrequent(selectedLocation);
                                currentFragment.updateFrequentAddress(selectedLocation.getAddress());
                            }
                            break;
                    }
                }
                break;
            }
            default:
                Messages.showToast(SearchLocationActivity.this, R.string.remove_failed, false);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        try {
            getMenuInflater().inflate(R.menu.action_search_location, menu);
            // The provider switch is shown only when third-party location is enabled, which
            // matches how onCreate picks the first search mode.
            switchLocationItem = menu.findItem(R.id.action_switch_location);
            boolean is3rdLocation = SqlPersistentStore.getInstance(this).is3rdLocation();
            switchLocationItem.setVisible(is3rdLocation);

            SearchType searchType = (SearchType) getIntent().getSerializableExtra(SEARCH_TYPE);

            if (searchType == SearchType.to) {
                edtSearch.setHint(getString(R.string.hint_destination_location));
            } else if (searchType == SearchType.from) {
                edtSearch.setHint(getString(R.string.hint_pickup_location));
            } else if (searchType == SearchType.frequent || searchType == SearchType.home) {
                edtSearch.setHint(getString(R.string.hint_add_address));
            }

            // Posted so the keyboard request runs after the current layout pass rather than during
            // menu creation.
            edtSearch.post(new ShowImeRunnable(edtSearch, true));
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.action_switch_location:
            {
                // The old mode is passed as pGoogleSearch, so performSearch sees pGoogleSearch
                // differ from useGoogleSearch and searches again even when the text already
                // matches keySearch.
                boolean previousGoogleSearch = useGoogleSearch;
                useGoogleSearch = !useGoogleSearch;
                // The icon shows the provider the user would switch to, not the one in use.
                switchLocationItem.setIcon(!useGoogleSearch ? R.drawable.ic_google : R.drawable.ic_scroll);
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }

                searchDisposable = scheduleSearch(lastSearchText, previousGoogleSearch);
                return false;
            }
            case android.R.id.home: {
                final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
                // The home and frequent modes are sub-views of the fragment. Up first returns to the
                // list and only cancels the screen from the default view; onBackPressed follows
                // the same rule.
                if (currentFragment.currentView == SearchLocationFragment.VIEW_MODE_FREQUENT || currentFragment.currentView == SearchLocationFragment.VIEW_MODE_HOME) {
                    resetSearchView();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
        if (currentFragment.currentView == SearchLocationFragment.VIEW_MODE_FREQUENT || currentFragment.currentView == SearchLocationFragment.VIEW_MODE_HOME) {
            resetSearchView();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void resetSearchView(){
        final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
        // Restores the list layout: the saved-address row and history are shown, the remove button
        // is hidden, and currentView returns to VIEW_MODE_DEFAULT.
        currentFragment.llHomeAddress.setVisibility(View.VISIBLE);
        currentFragment.tvHistory.setVisibility(View.VISIBLE);
        currentFragment.setAdapterHistory();
        currentFragment.btnRemoveAddress.setVisibility(View.GONE);
        currentFragment.currentView = SearchLocationFragment.VIEW_MODE_DEFAULT;

        SearchType searchType = (SearchType) getIntent().getSerializableExtra(SEARCH_TYPE);

        if (searchType == SearchType.to) {
            edtSearch.setHint(getString(R.string.hint_destination_location));
        } else if (searchType == SearchType.from) {
            edtSearch.setHint(getString(R.string.hint_pickup_location));
        } else if (searchType == SearchType.frequent || searchType == SearchType.home) {
            edtSearch.setHint(getString(R.string.hint_add_address));
        }
        // Clearing the text fires onSearchChange and schedules a search. performSearch then does
        // nothing, because the text is empty.
        edtSearch.setText("");
        // Hides the keyboard and drops focus, unlike onCreateOptionsMenu, which shows it.
        edtSearch.post(new ShowImeRunnable(edtSearch, false));
    }

    @OnTextChanged(R.id.edtSearch)
    void onSearchChange(CharSequence pText) {
        mIClearSearch.setVisibility(!TextUtils.isEmpty(pText) ? View.VISIBLE : View.GONE);
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // Every keystroke cancels the pending timer. Typing "p", "pa", "par" within 1.5 seconds
        // runs only the search for "par".
        searchDisposable = scheduleSearch(pText.toString(), useGoogleSearch);
    }

    @OnClick(R.id.search_clear)
    void onClearSearch() {
        // Clearing the editable fires onSearchChange, which hides the clear icon.
        edtSearch.getText().clear();
    }


    /**
     * Blocks the calling thread for up to 60 seconds while waiting for Google predictions. It
     * returns null when the client is not connected or the status fails; callers treat null and an
     * empty list alike.
     */
    private ArrayList<PlaceAutocomplete> fetchGooglePredictions(CharSequence pText, LatLngBounds pBounds) {
        ArrayList<PlaceAutocomplete> resultList;
        if (googleApiClient.isConnected ()) {
            com.google.android.gms.common.api.PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions (googleApiClient, pText.toString (), pBounds, null);
            // Wait for predictions, set the timeout.
            AutocompletePredictionBuffer autocompletePredictions = results.await (60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus ();
            if (!status.isSuccess ()) {
                // The prediction buffer is released on both the failure and the success path, and
                // only after its data has been copied.
                autocompletePredictions.release ();
                resultList = null;
            } else {
                Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator ();
                resultList = new ArrayList<PlaceAutocomplete> (autocompletePredictions.getCount ());
                while(iterator.hasNext()) {
                    AutocompletePrediction prediction = iterator.next();
                    // getFullText(null) returns the text without style spans; each entry keeps
                    // only the place id and that text.
                    resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
                }
                autocompletePredictions.release ();
            }
        } else {
            resultList = null;
        }
        return resultList;
    }

    @Override
    public void onConnected(Bundle bundle) {
        //nothing to implement
    }

    @Override
    public void onConnectionSuspended(int i) {
        //nothing to implement
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult pResult) {
        // Reporting errors are swallowed so the resolution attempt below still runs.
        try {
            ReportManager.writeEventReport("error", new Throwable(pResult.toString()));
        } catch (Throwable e) {
            //silent
        }
        // try to resolve connection failure
        try {
            // 1190 is the request code for both the resolution and the error dialog, and
            // onActivityResult checks for it.
            pResult.startResolutionForResult(this, 1190);
        } catch (Throwable e) {
            // can't resolve? at least show error
            GoogleApiAvailability
                    .getInstance()
                    .getErrorDialog(this, pResult.getErrorCode(), 1190)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1190) {
            if (resultCode == RESULT_OK) {
                // Reconnects after a successful resolution unless a connection is already in
                // progress or established.
                if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
                    googleApiClient.connect();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties the Places connection to the screen
        // being visible.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Sends the place as address type 0 with its address, zip code, city and both geo values. The
     * reply arrives as EditProfileAddress, which closes this progress dialog. Type 1 in
     * updateFrequentAddress is otherwise identical.
     */
    private void updateHomeAddress(BookingLocation pLocation){
        Messages.showProgress(this);
        JSONObject data = ServiceUtils.getJSONUpdateHomeAddress(0, pLocation.getAddress(), pLocation.getZipCode(), "",
            pLocation.getCity(), false, pLocation.getGeo()[1], pLocation.getGeo()[0]);
        RequestEvent requestEvent = new RequestEvent(data, "editProfileAddressPax");
        callSocket(requestEvent);
    }

    private void updateFrequentAddress(BookingLocation pLocation){
        Messages.showProgress(this);
        JSONObject data = ServiceUtils.getJSONUpdateHomeAddress(1, pLocation.getAddress(), pLocation.getZipCode(), "",
            pLocation.getCity(), false, pLocation.getGeo()[1], pLocation.getGeo()[0]);
        RequestEvent requestEvent = new RequestEvent(data, "editProfileAddressPax");
        callSocket(requestEvent);
    }

    /**
     * Records each page's fragment tag so the activity can find the fragment even after the
     * FragmentManager recreates it.
     */
    private class SearchLocationPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;
        private SparseArray<String> fragmentTags;

        SearchLocationPagerAdapter(FragmentManager pFragmentManager) {
            super(pFragmentManager);
            fragmentManager = pFragmentManager;
            fragmentTags = new SparseArray<>();
        }

        @Override
        public int getCount() {
            // One page only, so the current item is always position 0 and the tab strip shows a
            // single tab.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            SearchLocationFragment searchLocationFragment = new SearchLocationFragment();
            Bundle bundle = new Bundle();
            // Passes the caller's SEARCH_TYPE on to the fragment, which uses it as its searchType.
            bundle.putSerializable(SEARCH_TYPE, getIntent().getSerializableExtra(SEARCH_TYPE));
            searchLocationFragment.setArguments(bundle);
            return searchLocationFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The tag is recorded here because the FragmentManager sets it only once the fragment
            // has been added.
            Object object = super.instantiateItem(container, position);
            if (object instanceof Fragment) {
                final Fragment fragment = (Fragment) object;
                final String tag = fragment.getTag();
                fragmentTags.put(position, tag);
            }
            return object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.google);
                case 1:
                    return getString(R.string.foursquare);
                default:
                    return getString(R.string.google);
            }
        }

        Fragment findFragmentAt(int pPosition) {
            final String tag = fragmentTags.get(pPosition);
            // Returns null while no tag has been recorded for the position.
            return TextUtils.isEmpty(tag) ? null : fragmentManager.findFragmentByTag(tag);
        }
    }

    /**
     * Shows or hides the keyboard for a view. It is run through post so that it acts after the
     * view is laid out.
     */
    private class ShowImeRunnable implements Runnable {

        private final View targetView;
        private final boolean showIme;

        private ShowImeRunnable(View pTargetView, boolean pShow) {
            targetView = pTargetView;
            showIme = pShow;
        }

        @Override
        public void run() {
            final InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            // getSystemService may give no manager, in which case nothing happens.
            if (inputMethodManager != null) {
                if (showIme) {
                    inputMethodManager.showSoftInput(targetView, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
                    targetView.clearFocus();
                }
            }
        }
    }

    /**
     * Queries the REST autocomplete with the fleet id and map token from DeviceDB. Results are
     * shown in the current fragment under lastSearchText, and a null body or an error shows
     * server_unavailable.
     */
    private void searchTencentPlaces(CharSequence pEditable){
        QUpLocationApi api = QUpRestAdapter.createApi(this, QUpLocationApi.class, true);
        api.autocomplete(DeviceDB.getInstance(this).getFleetId(), DeviceDB.getInstance(this).getTokenMap(),
                pEditable.toString(), "android_v3_sampletaxi", "tencent")
            .compose(Observables.<PlaceDetailAutocomplete>apply())
            .subscribe(new Consumer<PlaceDetailAutocomplete>() {
                @Override
                public void accept(@NonNull PlaceDetailAutocomplete pResponse) throws Exception {
                    if (pResponse != null) {
                        getFragmentAt(mViewPager.getCurrentItem()).updateViewPlace(pResponse.getAutocompleteList(), lastSearchText);
                    } else {
                        Messages.showToast(SearchLocationActivity.this, R.string.server_unavailable, false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    AppResponse.error(throwable);
                    Messages.showToast(SearchLocationActivity.this, R.string.server_unavailable, false);
                }
            });
    }

    /**
     * Only sends the socket request; its result comes back later as Place3rdLocationResponse in
     * onPlace3rdResponse. A JSON error is printed and no request is sent.
     */
    private void requestThirdPartySearch(String pText){
        JSONObject data = new JSONObject();
        try {
            data.put("str", pText);
            RequestEvent requestEvent = new RequestEvent(data, "search3rdLocation");
            callSocket(requestEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onPlace3rdResponse(Place3rdLocationResponse pResponse){
        final List<Place3rdLocation> place3rdLocations = pResponse.getLocations();
        // An empty list is treated the same as a missing one, so the fragment keeps its old
        // results.
        if(place3rdLocations != null && !place3rdLocations.isEmpty()){
            final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
            currentFragment.updateViewPlace3rd(place3rdLocations, lastSearchText);
        }else{
            Messages.showToast(this, R.string.server_unavailable, false);
        }
    }

    // Runs the search once the input has been idle for 1.5 seconds
    Disposable scheduleSearch(final String pText, final boolean pGoogleSearch) {
        // The error consumer ignores failures, so a timer error never reaches the default RxJava
        // error handler.
        return Observable.timer(1500, TimeUnit.MILLISECONDS)
            .compose(Observables.<Long>apply())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long tick) throws Exception {
                    performSearch(pText, pGoogleSearch);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    //ignored
                }
            });
    }

    /**
     * Skips the search when there is no fragment, the text is empty, or the fragment already shows
     * results for the same text in the same mode. For example, keySearch "park" and text "Park "
     * with an unchanged mode is skipped, while the same text after the menu toggle runs again.
     */
    final void performSearch(final String pText, final boolean pGoogleSearch) {
        final SearchLocationFragment currentFragment = getFragmentAt(mViewPager.getCurrentItem());
        if (currentFragment != null
                && !TextUtils.isEmpty(pText)
                && (currentFragment.keySearch == null
                || !currentFragment.keySearch.equalsIgnoreCase(pText.trim())
                || pGoogleSearch != useGoogleSearch)) {
            // Stored lowercased and trimmed; the keySearch comparison above also ignores case and
            // surrounding spaces.
            lastSearchText = pText.toLowerCase().trim();
            Location gpsLocation = LocationDB.getInstance(this).getLastKnownLocation();
            // Without a last known fix, a 0,0 location is used so that the bounds can still be
            // built.
            if (gpsLocation == null) {
                gpsLocation = new Location("");
                gpsLocation.setLatitude(0);
                gpsLocation.setLongitude(0);
            }
            if (useGoogleSearch) {
                if (!isInChina) {
                    // The bounds contain only one point, the device's last position.
                    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    boundsBuilder.include(new LatLng(gpsLocation.getLatitude(),  gpsLocation.getLongitude()));
                    Observable.create(new ObservableOnSubscribe<ArrayList<PlaceAutocomplete>>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<ArrayList<PlaceAutocomplete>> pObservableEmitter) throws Exception {
                            ArrayList<PlaceAutocomplete> placeAutocompletes = fetchGooglePredictions(pText, boundsBuilder.build());
                            if (placeAutocompletes != null && !placeAutocompletes.isEmpty()) {
                                pObservableEmitter.onNext(placeAutocompletes);
                                pObservableEmitter.onComplete();
                            } else {
                                // An empty or null result becomes an error, so it reaches the same
                                // fallback as a failed request.
                                pObservableEmitter.onError(new Throwable("Autocomplete place error"));
                            }
                        }
                    }).compose(Observables.<ArrayList<PlaceAutocomplete>>apply())
                    .subscribe(new Consumer<ArrayList<PlaceAutocomplete>>() {
                                   @Override
                                   public void accept(@NonNull ArrayList<PlaceAutocomplete> pPlaceAutocompletes) throws Exception {
                                       currentFragment.updateViewPlace(pPlaceAutocompletes, lastSearchText);
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Google search failed: fall back to Tencent when inside China
                                    if (LocationDB.getInstance(SearchLocationActivity.this).isInChina()) {
                                        isInChina = true;
                                        searchTencentPlaces(pText);
                                    } else {
                                        Messages.showToast(SearchLocationActivity.this, R.string.google_location_error, false);
                                    }
                                }
                            });
                } else {
                    searchTencentPlaces(pText);
                }
            } else {
                // In socket mode, results arrive through onPlace3rdResponse rather than through
                // this call.
                requestThirdPartySearch(pText);
            }
        }
    }
}
