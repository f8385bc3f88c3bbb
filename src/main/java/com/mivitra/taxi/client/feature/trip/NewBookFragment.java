/*
 * The booking screen works as a chain of requests whose answers feed each other. Setting a pickup,
 * whether from geocoding the map, the device location or a search result, asks for nearby
 * vehicles, the trip's flat-rate details and the route. The route's distance and duration then
 * trigger the fare estimate, and updateEstimate sends it again whenever the vehicle type, package,
 * promo, services or time change. Socket answers land in the @Subscribe methods, and REST and
 * map-provider answers reach the static handlers through disposables, which is cleared with the
 * view. Booking runs checkBook, requestBook and sendBook, then onRequestBookResponse and
 * onBookSent, which resets the screen for a new trip.
 */
package com.mivitra.taxi.client.feature.trip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivitra.mapprovider.MapProvider;
import com.mivitra.mapprovider.api.MapProviderCallBack;
import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.mapprovider.database.LocationDB;
import com.mivitra.mapprovider.map.QUpMap;
import com.mivitra.mapprovider.map.QUpMarker;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.mapprovider.model.DirectionResponse;
import com.mivitra.mapprovider.model.DistanceMatrixResponse;
import com.mivitra.mapprovider.model.MapProviderResponse;
import com.mivitra.mapprovider.model.PlaceDetailResponse;
import com.mivitra.mapprovider.model.SearchDetailResponse;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.AddServiceModel;
import com.mivitra.taxi.client.core.model.AirportInfo;
import com.mivitra.taxi.client.core.model.Promo;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.book.BookETA;
import com.mivitra.taxi.client.core.model.book.FlatRateResponse;
import com.mivitra.taxi.client.core.model.book.PackageRate;
import com.mivitra.taxi.client.core.model.fleet.Currency;
import com.mivitra.taxi.client.core.model.fleet.FleetInfo;
import com.mivitra.taxi.client.core.model.response.AdsResponse;
import com.mivitra.taxi.client.core.model.response.AirlineResponse;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.BookETAResponse;
import com.mivitra.taxi.client.core.model.response.CarPriceResponse;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.FleetInfoResponse;
import com.mivitra.taxi.client.core.model.response.ListPromoResponse;
import com.mivitra.taxi.client.core.model.response.ListVehicleResponse;
import com.mivitra.taxi.client.core.model.response.PackageRateResponse;
import com.mivitra.taxi.client.core.model.response.PromoResponse;
import com.mivitra.taxi.client.core.model.response.RequestBookResponse;
import com.mivitra.taxi.client.core.model.response.TravelerInfoResponse;
import com.mivitra.taxi.client.core.model.response.ZipCodeResponse;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.core.model.vehicle.VehicleDriverNear;
import com.mivitra.taxi.client.core.model.vehicle.VehicleMarker;
import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.DateUtils;
import com.mivitra.taxi.client.core.util.DirectionUtils;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity;
import com.mivitra.taxi.client.feature.mybook.MyBookDetailActivity;
import com.mivitra.taxi.client.feature.payment.CardEditActivity;
import com.mivitra.taxi.client.feature.promo.PromoDialog;
import com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity;
import com.mivitra.taxi.client.feature.trip.event.FinishEvent;
import com.mivitra.taxi.client.feature.trip.event.RateEvent;
import com.mivitra.taxi.client.feature.trip.event.ResetRequestEvent;
import com.mivitra.taxi.client.feature.trip.request.AddNewCardDialog;
import com.mivitra.taxi.client.feature.trip.request.AdditionalServicesDialog;
import com.mivitra.taxi.client.feature.trip.request.BookNoRateDialog;
import com.mivitra.taxi.client.feature.trip.request.CarPriceDialog;
import com.mivitra.taxi.client.feature.trip.request.FlightDialog;
import com.mivitra.taxi.client.feature.trip.request.MeetGreetAdapter;
import com.mivitra.taxi.client.feature.trip.request.PackageRateAdapter;
import com.mivitra.taxi.client.feature.trip.request.RequestView;
import com.mivitra.taxi.library.app.LocationUtils;
import com.mivitra.taxi.library.network.QUpRestAdapter;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The booking screen: pickup and destination on the map (QUpMap) or from SearchLocationActivity,
 * the vehicle types near the pickup ("re") in the RequestView, the fare estimate ("eta", from the
 * distance and duration the map provider gives), the trip options (hourly package, round trip,
 * ride sharing, flight, meet and greet, additional services), promo code, payment card and note,
 * then the request for now or for a reservation ("rq").
 *
 * Socket answers arrive on the bus through QUpImplement; REST calls (traveler info, flat rate, car
 * price) and the map provider calls run through Rx. The static methods such as onDistanceMatrix or
 * focusOnPin are the bodies of the small callback classes named after them (NewBookFragmentOnDistanceMatrix,
 * NewBookFragmentFocusOnPin, ...).
 */
public class NewBookFragment extends PsgFragment implements QUpMap.Listener, RequestView.Listener {

    /**
     * The two request codes must differ, so that onRequestPermissionsResult can tell the
     * permission answer apart from the location-settings answer.
     */
    static final int REQUEST_LOCATION_PERMISSION = 10;
    static final int REQUEST_LOCATION_SETTINGS = 11;
    /**
     * Seconds between two requests for the vehicles near the pickup.
     */
    static final long VEHICLE_REFRESH = 30;
    /**
     * Seconds between two checks that a reservation time has not been reached.
     */
    static final long PICKUP_TIME_CHECK = 30;
    /**
     * The same channel value goes to both the MapProvider built in onViewCreated and each service
     * made by mapProviderApi.
     */
    static final String CHANNEL = "android_v3_sampletaxi";
    /**
     * This value is sent both in the estimate data and in the Book, so both requests name the same
     * source.
     */
    static final String BOOK_FROM = "paxApp";
    /**
     * Passed to both AddNewCardDialog and CardEditActivity, whichever of the two onCreditCardClick
     * opens.
     */
    static final String CARD_SOURCE = "booking";
    /**
     * These paths go to the map-provider service from mapProviderApi, which showRoute uses for the
     * measure and the drawn line.
     */
    static final String DISTANCE_MATRIX_PATH = "/api/mapProvider/distancematrix";
    static final String DIRECTION_PATH = "/api/mapProvider/directions";
    /**
     * The estimate's return code is compared as a string, but the flat rate's is compared as an
     * int. Swapping the two constants would make every answer fail its check.
     */
    static final String ETA_OK = "200";
    static final int FLAT_RATE_OK = 200;

    /**
     * This can be null: onViewCreated checks it before setting a heading from the store.
     */
    @Inject
    ActionBar actionBar;

    /**
     * These views are used from onViewCreated on. Only updateEstimate, resetRequest and focusOnPin
     * check mETAView or viewEta for null before touching views.
     */
    TextView tvNoSupArea;
    RequestView mRequestView;
    LinearLayout mHeaderConfirm;
    TextView mTextViewPickUpLocation;
    TextView mTextViewDestination;
    TextView mTextViewPromo;
    TextView mTextViewTimePickup;
    EditText edtNote;
    RelativeLayout mContainTimePickup;
    RelativeLayout mContainHourly;
    RelativeLayout mContainRoundTrip;
    EditText edtFlight;
    LinearLayout llDestination;
    View viewEta;
    EditText edtFlightToAirport;
    Button btnPreBook;
    LinearLayout mContainFlight;
    LinearLayout mContainFlightToAirport;
    LinearLayout containMeetGreet;
    Button mButtonRequestCab;
    ImageButton mIMCLearDestination;
    TextView mPinView;
    TextView mETAView;
    TextView mApplyAirline;
    TextView mApplyAirlineTo;
    View mETAProgressView;
    Spinner mSpinnerMeetGreet;
    Spinner mSpinnerHourly;
    CheckBox mCbHourly;
    CheckBox mCbRoundTrip;
    CheckBox mCbRideSharing;
    View mViewHourly;
    View mViewRideSharing;
    LinearLayout llAddServices;
    TextView tvAddServices;
    View viewBelowAddServices;

    /**
     * Set first in onViewCreated. Every other method that reads it runs only after that.
     */
    private SqlPersistentStore store;
    /**
     * The map view, found in onViewCreated. onLocationSettingsOn checks it for null because that
     * callback can come through LocationUtils.
     */
    private QUpMap mMap;
    /**
     * The map answers calls only once it is loaded.
     */
    private boolean mapLoaded;
    /**
     * Built once per view and cleaned in onDestroyView. geocode goes through it, while the measure
     * and the route use mapProviderApi instead.
     */
    private MapProvider mapProvider;
    /**
     * Cleared in onDestroyView, so no REST or map answer reaches a handler after the view is gone.
     * Because clear is used rather than dispose, the same container can be reused when the view is
     * created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Started in onResume and disposed in onPause. Each resume replaces it with a new timer.
     */
    private Disposable vehicleTimer;
    /**
     * Lives only while a reservation time is set. setPickupTime replaces it and onDestroyView
     * disposes it.
     */
    private Disposable pickupTimeTimer;

    /**
     * Replaced whole by setPickup. Most requests do nothing while this or its geo is null.
     */
    private BookingLocation pickup;
    /**
     * Null means no destination. In that case showRoute zeroes the measure, and a
     * destination-required type or a round trip cannot be booked.
     */
    private BookingLocation destination;
    /**
     * The answer to "re" for the pickup; null until one came.
     */
    private VehicleDriverNear vehicleDriverNear;
    /**
     * The type chosen in RequestView, set by onVehicleTypeChanged. While it is null, no flat rate
     * or estimate is asked for and no drivers are drawn.
     */
    private String vehicleType;
    /**
     * The map icon from the getFleetInfo answer. It is reset to null whenever the type changes, so
     * iconUrl falls back to the type's own url until the answer arrives.
     */
    private String iconOnMap;
    /**
     * One entry per driver marker on the map. showDrivers keeps it in step with the last "re"
     * answer, and it is emptied whenever the map is cleared.
     */
    private final List<VehicleMarker> markers = new ArrayList<>();
    /**
     * The line returned by addPolyline. Only whether it is non-null matters, to removeRoute.
     */
    private Object route;
    /**
     * Taken from the "re" answer, then the flat rate, with the store as fallback. A later answer
     * only overwrites it when that answer carries a currency.
     */
    private String currencyISO;
    /**
     * Whether the pickup zone is cross-zone, as given in the "re" answer. It selects which stored
     * cards the store offers.
     */
    private boolean crossZone;
    /**
     * From the isShowZipCode answer. While it is false, updateEstimate sends empty zip codes.
     */
    private boolean showZipCode;

    /**
     * The route length. sendBook divides it by 1000 and labels the result km, so it is in metres.
     * It is 0 whenever there is no measure.
     */
    private double distance;
    /**
     * The route time from the measure, also 0 when there is none. The estimate label and the
     * booking show it only when it is positive.
     */
    private long duration;
    /**
     * The last successful estimate, or null. When it is null, requestBook asks the user to confirm
     * booking without one.
     */
    private BookETA bookETA;

    /**
     * The reservation time; null books now.
     */
    private Calendar pickupTime;
    /**
     * Set by "Book later" with no reservation time yet: the time picker's OK then books.
     */
    private boolean bookAfterPick;

    /**
     * The trip kind from the flat-rate answer. mode() returns it only when neither hourly nor
     * round trip is checked.
     */
    private Book.Mode airportMode = Book.Mode.ONE_WAY;
    /**
     * Flight rows are shown only when this says the trip's airport end matches the mode.
     */
    private FlatRateResponse.FlightInfo flightInfo;
    /**
     * The services the flat rate offers for this trip; null or empty hides the services row.
     */
    private List<AddServiceModel> addServices;
    /**
     * The services the user picked in AdditionalServicesDialog. Only the active ones go into the
     * estimate.
     */
    private List<AddServiceModel> selectedServices;
    /**
     * The flight picked in FlightDialog, sent with airport bookings.
     */
    private AirportInfo.InfoAir infoAir;
    private PackageRateAdapter packageRateAdapter;
    private MeetGreetAdapter meetGreetAdapter;

    /**
     * The applied code and its shown value. Both go into the booking only when promoCode is not
     * empty.
     */
    private String promoCode;
    private String promoValue;
    /**
     * Kept so that a code checked while this dialog is showing is added to its list instead of
     * applied.
     */
    private PromoDialog promoDialog;

    /**
     * The chosen card; null books cash. onResume fills it with the default card while it is null.
     */
    private CreditCard creditCard;
    /**
     * Set only for an active corporate traveler (status 2). sendBook then books as corporate.
     */
    private String corporateId;
    /**
     * The id of the last booking the server accepted, which onBookSent opens.
     */
    private String lastBookId;

    @Override
    protected int getLayoutId() {
        return R.layout.new_book_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        store = SqlPersistentStore.getInstance(activity);
        String homeHeading = store.getHomeHeading();
        // An empty heading from the store falls back to the menu title. A non-empty one is used
        // only when the action bar exists.
        if (TextUtils.isEmpty(homeHeading)) {
            setActionBarTitle(R.string.menu_book);
        } else if (actionBar != null) {
            actionBar.setTitle(homeHeading);
        }
        // Indices 0 and 1 are read, so a non-null array must have at least two entries. An empty
        // entry keeps the button's own label.
        String[] labels = store.getTextButtonBook();
        if (labels != null) {
            if (!TextUtils.isEmpty(labels[0])) {
                mButtonRequestCab.setText(labels[0]);
            }
            if (!TextUtils.isEmpty(labels[1])) {
                btnPreBook.setText(labels[1]);
            }
        }

        // The checkbox listeners forward to the static onHourlyChecked, onRoundTripChecked and
        // onRideSharingChecked. Because of that, a setChecked call anywhere in this class also
        // runs those handlers.
        mRequestView.setListener(this);
        mCbHourly.setOnCheckedChangeListener(NewBookFragmentOnHourlyChecked.create(this));
        mCbRoundTrip.setOnCheckedChangeListener(NewBookFragmentOnRoundTripChecked.create(this));
        mCbRideSharing.setOnCheckedChangeListener(NewBookFragmentOnRideSharingChecked.create(this));

        packageRateAdapter = new PackageRateAdapter(activity);
        mSpinnerHourly.setAdapter(packageRateAdapter);
        // A different package changes the estimate, so each selection sends a new one.
        mSpinnerHourly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateEstimate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        meetGreetAdapter = new MeetGreetAdapter(activity, R.layout.item_spinner_cab);
        mSpinnerMeetGreet.setAdapter(meetGreetAdapter);
        // The meet-and-greet choice is sent with the estimate, so a new selection asks for a new
        // one.
        mSpinnerMeetGreet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateEstimate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The rows start hidden. The "re" answer, a destination, the type and the flat rate show
        // them later.
        mContainHourly.setVisibility(View.GONE);
        mContainRoundTrip.setVisibility(View.GONE);
        mViewRideSharing.setVisibility(View.GONE);
        mIMCLearDestination.setVisibility(View.GONE);
        llAddServices.setVisibility(View.GONE);
        viewBelowAddServices.setVisibility(View.GONE);
        // This text stays until the first estimate answer.
        mETAView.setText(R.string.eta_unavailable);

        showPayment();

        String fleetId = getFleetId();
        // Built with the same server, fleet, token, channel and language as mapProviderApi, so
        // geocoding and routing talk to the same service.
        mapProvider = new MapProvider(LocationDB.getInstance(activity).isInChina(), QUpRestAdapter.serverUrl(activity), fleetId,
                DeviceDB.getInstance(activity).getTokenMap(), CHANNEL, Locale.getDefault().getLanguage());
        mMap = ButterKnife.findById(view, R.id.qupMap);
        // Passing this makes the fragment the map's listener, so onMapLoaded, onRequest and the
        // location callbacks come here.
        mMap.initialize(getChildFragmentManager(), this, store.isSwitchMap());
        // When the location settings are on, the callback lets the map look for the device.
        // REQUEST_LOCATION_SETTINGS marks the settings result.
        LocationUtils.isProviderEnabled(activity, REQUEST_LOCATION_SETTINGS, NewBookFragmentOnLocationSettingsOn.create(this));

        // The answer goes to onTravelerInfo, which may set corporateId. Failures are only
        // reported.
        disposables.add(QUpRestAdapter.createApi(activity, QUpWebServiceApi.class).getTravelerInfo()
                .compose(Observables.apply())
                .subscribe(NewBookFragmentOnTravelerInfo.create(this, activity), NewBookFragmentOnTravelerInfoError.create()));

        // Three socket requests sent once per view. The zip-code and banner answers come back to
        // onZipCodeResponse and onAdsResponse.
        JSONObject fleet = fleetData();
        sendRequest(new RequestEvent(fleet, "isShowZipCode"));
        sendRequest(new RequestEvent(fleet, "getBannerAds"));
        sendRequest(new RequestEvent("getListForceRating"));
        setupAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
        // The default card, also one just added on CardEditActivity.
        if (creditCard == null && store.getCreditCardDefault(crossZone) != null) {
            setSelectedCard(store.getCreditCardDefault(crossZone));
        }
        // The first tick comes after 30 seconds, not at once; the first vehicle request comes from
        // setPickup instead. After that, "re" is sent every 30 seconds while the screen is
        // resumed.
        vehicleTimer = Observable.interval(VEHICLE_REFRESH, VEHICLE_REFRESH, TimeUnit.SECONDS)
                .compose(Observables.<Long>apply())
                .subscribe(NewBookFragmentOnVehicleRefresh.create(this), NewBookFragmentOnVehicleRefreshError.create());
    }

    @Override
    public void onPause() {
        mMap.onPause();
        // Stops the refresh while paused. The field is not cleared, and the next onResume
        // overwrites it.
        if (vehicleTimer != null) {
            vehicleTimer.dispose();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops every pending REST and map answer, so no handler touches views after this.
        disposables.clear();
        if (pickupTimeTimer != null) {
            pickupTimeTimer.dispose();
        }
        mapProvider.clean();
        // Cleared so that showDrivers, removeRoute, onDirection and the map calls are skipped
        // until onMapLoaded runs again. The markers and the line belonged to the old map, so they
        // are dropped too.
        mapLoaded = false;
        markers.clear();
        route = null;
        super.onDestroyView();
    }

    // ---------------------------------------------------------------- map

    @Override
    public void onMapLoaded() {
        // Set first because showDrivers and showRoute's drawing do nothing while it is false.
        mapLoaded = true;
        // Both steps are posted, so they run after layout. focusOnPin needs measured window
        // positions, and the map needs its size before it moves.
        mMap.post(NewBookFragmentShowPickupOnMap.create(this));
        mPinView.post(NewBookFragmentFocusOnPin.create(this));
        showDrivers();
        // A destination chosen before the map loaded gets its line drawn now.
        if (destination != null) {
            showRoute();
        }
    }

    /**
     * The map settled after the user moved it: the pickup is the place under the pin.
     */
    @Override
    public void onRequest() {
        if (mapLoaded) {
            geocode(mMap.target());
        }
    }

    @Override
    public void onEnableClick(boolean click) {
        // One switch for the pin and both booking buttons, so nothing can be booked while the map
        // disables clicks.
        mPinView.setEnabled(click);
        mButtonRequestCab.setEnabled(click);
        btnPreBook.setEnabled(click);
    }

    @Override
    public void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Runs only while no pickup exists, so later location fixes never overwrite a pickup that
        // was found or chosen.
        if (pickup == null) {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            if (mapLoaded) {
                // The camera moves only on a loaded map, but the geocode runs regardless, so a
                // pickup can be set before the map is ready.
                mMap.newLatLngZoom(latLng, true);
            }
            geocode(latLng);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial shows the rationale with a button into the app's settings, because the system
        // dialog may no longer be shown.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (LocationUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                mMap.locationAccept();
            } else {
                Messages.showMessageConfirm(getActivity(), R.string.requesting_location_access_rationale,
                        R.string.cancel, R.string.setting, NewBookFragmentOpenAppSettings.create(this));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void openAppSettings() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and then nothing is opened.
        if (activity != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            startActivity(intent);
        }
    }

    void geocode(LatLng latLng) {
        // The point is sent as "lat,lng". For example, 10.5, 106.7 becomes "10.5,106.7".
        mapProvider.geoCoding(latLng.latitude + "," + latLng.longitude, new MapProviderCallBack() {
            @Override
            public void onResponse(MapProviderResponse response) {
                BookingLocation location = ((PlaceDetailResponse) response).getSearchDetail();
                // The answer can come after the fragment left its activity, so it is applied only
                // while the fragment is added. Failures leave the pickup unchanged.
                if (location != null && isAdded()) {
                    setPickup(location, false);
                }
            }

            @Override
            public void onFailure(String status) {
            }

            @Override
            public void onAuthError() {
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    // ---------------------------------------------------------------- addresses

    void onSearchFromClick() {
        openSearch(SearchLocationActivity.SearchType.from, SearchLocationActivity.SEARCH_LOCATION_FOR_BOOK);
    }

    void onSearchToClick() {
        openSearch(SearchLocationActivity.SearchType.to, SearchLocationActivity.SEARCH_LOCATION_FOR_DESTINATION);
    }

    private void openSearch(SearchLocationActivity.SearchType type, int requestCode) {
        Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
        intent.putExtra(SearchLocationActivity.SEARCH_TYPE, type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or one without data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        SearchDetailResponse result = (SearchDetailResponse) data.getSerializableExtra(SearchLocationActivity.SEARCH_RESULT);
        if (result == null || result.getSearchDetail() == null) {
            return;
        }
        // The request code tells which end the result is for. A pickup result also moves the map
        // to it.
        if (requestCode == SearchLocationActivity.SEARCH_LOCATION_FOR_BOOK) {
            setPickup(result.getSearchDetail(), true);
        } else if (requestCode == SearchLocationActivity.SEARCH_LOCATION_FOR_DESTINATION) {
            setDestination(result.getSearchDetail());
        }
    }

    void setPickup(BookingLocation location, boolean moveMap) {
        pickup = location;
        mTextViewPickUpLocation.setText(location.getAddress());
        // Geocoding passes false because the map already shows the place. A location without geo
        // keeps the camera still.
        if (moveMap && mapLoaded && location.getGeo() != null) {
            mMap.newLatLngZoom(location.getLatLng(), true);
        }
        // A new pickup changes the nearby vehicles, the trip's flat-rate details and the route, so
        // all three are asked for again.
        requestVehicles();
        requestFlatRate();
        showRoute();
    }

    private void setDestination(BookingLocation location) {
        destination = location;
        mTextViewDestination.setText(location.getAddress());
        mIMCLearDestination.setVisibility(View.VISIBLE);
        // A round trip needs a destination, so its option appears only with one.
        mContainRoundTrip.setVisibility(View.VISIBLE);
        requestFlatRate();
        showRoute();
    }

    void onClearDestinationClick() {
        destination = null;
        mTextViewDestination.setText("");
        mIMCLearDestination.setVisibility(View.GONE);
        // Unchecking fires onRoundTripChecked, which also calls showRoute.
        mCbRoundTrip.setChecked(false);
        mContainRoundTrip.setVisibility(View.GONE);
        requestFlatRate();
        showRoute();
    }

    /**
     * Draws the route between pickup and destination (direction) and measures it (distance
     * matrix); the estimate follows the measure.
     */
    private void showRoute() {
        // The old line goes first, so a changed or cleared end never leaves a stale line on the
        // map.
        removeRoute();
        // Without both points there is no measure. The estimate is still asked for, with distance
        // and duration of 0.
        if (pickup == null || destination == null || pickup.getGeo() == null || destination.getGeo() == null) {
            distance = 0;
            duration = 0;
            updateEstimate();
            return;
        }
        String origin = pickup.getLatLngString();
        String dest = destination.getLatLngString();
        // For a round trip, origins and destinations are both two points, so the request covers
        // there and back. With pickup "1,2" and destination "3,4", the origins are "1,2|3,4" and
        // the destinations "3,4|1,2".
        boolean roundTrip = mCbRoundTrip.isChecked();
        disposables.add(mapProviderApi()
                .distancematrix(DISTANCE_MATRIX_PATH, roundTrip ? origin + "|" + dest : origin,
                        roundTrip ? dest + "|" + origin : dest)
                .compose(Observables.<DistanceMatrixResponse>apply())
                .subscribe(NewBookFragmentOnDistanceMatrix.create(this), NewBookFragmentOnDistanceMatrixError.create(this)));
        // The line is always drawn one way, from pickup to destination, even for a round trip.
        disposables.add(mapProviderApi()
                .direction(DIRECTION_PATH, origin, dest, false)
                .compose(Observables.<DirectionResponse>apply())
                .subscribe(NewBookFragmentOnDirection.create(this), NewBookFragmentOnDirectionError.create(this)));
    }

    /**
     * The map has no call to take one line off, so it is cleared and the drivers are put back.
     */
    private void removeRoute() {
        // Clearing is skipped when no line is drawn, so driver markers are not redrawn for
        // nothing.
        if (route != null && mapLoaded) {
            route = null;
            mMap.clear();
            markers.clear();
            showDrivers();
        }
    }

    // The pickup-to-destination measure: the estimate is asked for with it.
    static void onDistanceMatrix(NewBookFragment fragment, DistanceMatrixResponse response) {
        // Any status other than "OK" counts as no measure.
        if ("OK".equals(response.getStatus())) {
            fragment.distance = response.getTotalDistance();
            fragment.duration = response.getTotalDuration();
        } else {
            fragment.distance = 0;
            fragment.duration = 0;
        }
        fragment.updateEstimate();
    }

    // No measure: the estimate is asked for without one.
    static void onDistanceMatrixError(NewBookFragment fragment, Throwable throwable) {
        AppResponse.error(throwable);
        fragment.distance = 0;
        fragment.duration = 0;
        fragment.updateEstimate();
    }

    static void onDirection(NewBookFragment fragment, DirectionResponse response) {
        // The answer can arrive after the view was destroyed, so the line is drawn only on a
        // loaded map and only from a non-empty encoded polyline.
        if (fragment.mapLoaded && "OK".equals(response.getStatus()) && !TextUtils.isEmpty(response.getOverview_polyline())) {
            List<LatLng> points = DirectionUtils.decodePolyLineDirection(response.getOverview_polyline());
            // Keeping the returned line is what lets removeRoute know that there is something to
            // clear.
            fragment.route = fragment.mMap.addPolyline(new PolylineOptions().addAll(points));
            if (response.getBounds() != null) {
                // Moves the camera so the whole line is in view.
                fragment.mMap.newLatLngBounds(response.getBounds());
            }
        }
    }

    static void onDirectionError(NewBookFragment fragment, Throwable throwable) {
        AppResponse.error(throwable);
    }

    // ---------------------------------------------------------------- vehicles

    private void requestVehicles() {
        // "re" needs a pickup with a point. Until one exists, the refresh timer's ticks send
        // nothing.
        if (pickup == null || pickup.getGeo() == null) {
            return;
        }
        JSONObject data = fleetData();
        try {
            data.put(ServiceUtils.PARAM_USER_ID, store.getUserId());
            data.put(ServiceUtils.GEO, new org.json.JSONArray(Arrays.asList(pickup.getGeo()[0], pickup.getGeo()[1])));
            data.put(ServiceUtils.CITY, pickup.getCity());
            // The reservation flag comes from pickupTime. That is why setPickupTime sends this
            // request again.
            data.put(ServiceUtils.PARAM_IS_RESERVATION, pickupTime != null);
            data.put(ServiceUtils.PARAM_HOURLY, mCbHourly.isChecked());
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with the keys already
            // added.
            e.printStackTrace();
        }
        sendRequest(new RequestEvent(data, "re"));
    }

    @Subscribe
    public void onListVehicleResponse(ListVehicleResponse response) {
        // Any code other than 1, or a missing result, empties the list, shows "no service here"
        // and removes every driver marker.
        if (response.getCode() != 1 || response.getResult() == null) {
            vehicleDriverNear = null;
            tvNoSupArea.setVisibility(View.VISIBLE);
            mRequestView.setVehicleNears(new ArrayList<VehicleNear>(), vehicleType);
            showDrivers();
            return;
        }
        vehicleDriverNear = response.getResult();
        crossZone = vehicleDriverNear.isCrossZone();
        JsonElement currency = vehicleDriverNear.getCurrency();
        // The currency is read only when the answer holds an object. An empty or missing ISO falls
        // back to the stored one.
        if (currency != null && currency.isJsonObject()) {
            currencyISO = new Gson().fromJson(currency, Currency.class).getIso();
        }
        if (TextUtils.isEmpty(currencyISO)) {
            currencyISO = store.getCurrencyISO();
        }
        FleetInfo.AdditionalService service = vehicleDriverNear.getAdditionalService();
        // The hourly option appears only when the zone's additional services include an active
        // hourly service.
        mContainHourly.setVisibility(service != null && service.getHourly() != null && service.getHourly().isActive()
                ? View.VISIBLE : View.GONE);
        // The list matches the hourly box, and onHourlyChecked swaps it the same way without
        // asking again.
        List<VehicleNear> vehicles = mCbHourly.isChecked() ? vehicleDriverNear.getVehicleTypeHourly() : vehicleDriverNear.getVehicleType();
        tvNoSupArea.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
        mRequestView.setVehicleNears(vehicles, vehicleType);
        showDrivers();
    }

    @Override
    public void onVehicleTypeChanged(String vehicleType, boolean byUser) {
        // Compared before the assignment, so repeated reports of the same type skip the requests
        // below.
        boolean changed = !TextUtils.equals(this.vehicleType, vehicleType);
        this.vehicleType = vehicleType;
        VehicleNear vehicleNear = selectedVehicle();
        mViewRideSharing.setVisibility(vehicleNear != null && vehicleNear.isRideSharing() ? View.VISIBLE : View.GONE);
        // Leaving a ride-sharing type unchecks the box, which fires onRideSharingChecked and a new
        // estimate.
        if (vehicleNear == null || !vehicleNear.isRideSharing()) {
            mCbRideSharing.setChecked(false);
        }
        // A new type needs its own map icon, packages (while hourly), flat-rate details and
        // estimate. The old icon is dropped so markers never show another type's image.
        if (changed) {
            iconOnMap = null;
            sendRequest(new RequestEvent(ServiceUtils.getJSONGetIconOnMap(getFleetId(), vehicleType, 0), "getFleetInfo"));
            if (mCbHourly.isChecked()) {
                requestPackageRates();
            }
            requestFlatRate();
            updateEstimate();
        }
        // Runs on every call, because showDrivers shows only drivers of the chosen type.
        showDrivers();
    }

    @Override
    public void onVehicleTypeClick(String vehicleType) {
        requestCarPrice(vehicleType);
    }

    void onTypeTravelClick() {
        if (vehicleType != null) {
            requestCarPrice(vehicleType);
        }
    }

    private void requestCarPrice(String vehicleType) {
        Map<String, Object> params = new HashMap<>();
        params.put(ServiceUtils.PARAM_FLEET_ID, getFleetId());
        params.put(ServiceUtils.PARAM_VEHICLE_TYPE, vehicleType);
        // Without a pickup point, the price is asked for without a location.
        if (pickup != null && pickup.getGeo() != null) {
            params.put(ServiceUtils.PICK_UP, Arrays.asList(pickup.getGeo()[0], pickup.getGeo()[1]));
        }
        disposables.add(QUpRestAdapter.createApi(getActivity(), QUpWebServiceApi.class).getCarPrice(params)
                .compose(Observables.<CarPriceResponse>apply())
                .subscribe(NewBookFragmentOnCarPrice.create(this), NewBookFragmentOnCarPriceError.create()));
    }

    static void onCarPrice(NewBookFragment fragment, CarPriceResponse response) {
        VehicleNear vehicleNear = fragment.selectedVehicle();
        // The dialog is shown only while the fragment is added and the chosen type is still in the
        // last "re" answer. The unit passed is always km.
        if (fragment.isAdded() && vehicleNear != null) {
            new CarPriceDialog(fragment, response, fragment.currencyISO, vehicleNear, "km").show();
        }
    }

    static void onCarPriceError(Throwable throwable) {
        AppResponse.error(throwable);
    }

    @Subscribe
    public void onFleetInfoResponse(FleetInfoResponse response) {
        // Applies to every marker already on the map. Later markers get it in showDrivers.
        iconOnMap = response.getIconOnMap();
        for (VehicleMarker marker : markers) {
            marker.setUrl(iconUrl(), Glide.with(this));
        }
    }

    /**
     * Puts the drivers of the chosen type from the last "re" answer on the map: a driver already
     * shown moves, a new one gets a marker, and a driver no longer near loses his.
     */
    private void showDrivers() {
        // Without a loaded map there is nothing to draw on. The next onMapLoaded calls this again.
        if (!mapLoaded) {
            return;
        }
        List<String> ids = new ArrayList<>();
        JsonElement drivers = vehicleDriverNear != null ? vehicleDriverNear.getDrivers() : null;
        // Drivers are read only from a JSON array and only once a type is chosen. Otherwise ids
        // stays empty and the loop below removes every marker.
        if (drivers != null && drivers.isJsonArray() && vehicleType != null) {
            for (JsonElement element : drivers.getAsJsonArray()) {
                JsonObject driver = element.getAsJsonObject();
                // Entries without userId or geo, or of another type, are skipped. A driver with no
                // vehicleType compares against null and is skipped too.
                if (!driver.has("userId") || !driver.has("geo")
                        || !vehicleType.equals(driver.has("vehicleType") ? driver.get("vehicleType").getAsString() : null)) {
                    continue;
                }
                String userId = driver.get("userId").getAsString();
                JsonArray geo = driver.getAsJsonArray("geo");
                ids.add(userId);
                // The existing marker for this driver, if any, is found by userId, so one driver
                // never gets two markers.
                VehicleMarker marker = Iterables.tryFind(markers, NewBookFragmentMarkerOfDriver.create(userId)).orNull();
                if (marker != null) {
                    marker.animate(geo);
                } else {
                    // Driver geo is [lon, lat]. For example, [106.7, 10.8] places the marker at
                    // lat 10.8, lon 106.7.
                    Object mapMarker = mMap.addMarker(new QUpMarker.Builder<Object>()
                            .lat(geo.get(1).getAsDouble()).lon(geo.get(0).getAsDouble()).build());
                    // The map can return null. Such a driver is not tracked and is tried again on
                    // the next pass.
                    if (mapMarker != null) {
                        marker = new VehicleMarker(userId, mapMarker);
                        marker.setUrl(iconUrl(), Glide.with(this));
                        markers.add(marker);
                    }
                }
            }
        }
        // The loop walks a copy, because removing from markers while iterating the list itself
        // would throw ConcurrentModificationException.
        for (VehicleMarker marker : new ArrayList<>(markers)) {
            // The ids are filtered for this marker's userId. An empty result means the driver was
            // not in this pass, so the marker is taken off the map and out of the list.
            // blockingGet returns at once on this synchronous source.
            if (Observable.fromIterable(ids).filter(NewBookFragmentDriverOfMarker.create(marker)).isEmpty().blockingGet()) {
                new QUpMarker.Builder<Object>().object(marker.getMarker()).build().remove();
                markers.remove(marker);
            }
        }
    }

    /**
     * Both tests compare userId with the marker's id. One takes the driver first and the other the
     * marker first, to fit tryFind and the Rx filter.
     */
    static boolean isMarkerOfDriver(String userId, VehicleMarker marker) {
        return userId.equals(marker.getUserId());
    }

    static boolean isDriverOfMarker(VehicleMarker marker, String userId) {
        return userId.equals(marker.getUserId());
    }

    private String iconUrl() {
        String icon = iconOnMap;
        // While no fleet icon has arrived, the type's own url from the "re" answer is used.
        if (TextUtils.isEmpty(icon) && vehicleDriverNear != null && vehicleType != null
                && vehicleDriverNear.getVehicleNearByType(vehicleType) != null) {
            icon = vehicleDriverNear.getUrl(vehicleType);
        }
        // The name is put after the device's image base URL. With no name, the result is null.
        return TextUtils.isEmpty(icon) ? null : DeviceDB.getInstance(getActivity()).getImageUrl() + icon;
    }

    @Nullable
    private VehicleNear selectedVehicle() {
        // Returns null both when no type is chosen and when the last answer lacks the type.
        // Booking treats either case as "no vehicle".
        if (vehicleDriverNear == null || vehicleType == null) {
            return null;
        }
        return vehicleDriverNear.getVehicleNearByType(vehicleType);
    }

    // The vehicles near the pickup are asked for again.
    static void onVehicleRefresh(NewBookFragment fragment, Long tick) {
        // The tick count is ignored. Each tick just sends "re" again for the current pickup.
        fragment.requestVehicles();
    }

    static void onVehicleRefreshError(Throwable throwable) {
        AppResponse.error(throwable);
    }

    // ---------------------------------------------------------------- options

    // Hourly: the package list and the types that take packages.
    static void onHourlyChecked(NewBookFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        // Hourly and round trip exclude each other. Checking hourly unchecks round trip, which
        // fires onRoundTripChecked.
        fragment.mViewHourly.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            fragment.mCbRoundTrip.setChecked(false);
            fragment.requestPackageRates();
        } else {
            // Unchecked, the packages are dropped. selectedPackage already returns null while the
            // box is off.
            fragment.packageRateAdapter.clear();
        }
        // The list switches between hourly and ordinary types from the last answer, without asking
        // again.
        if (fragment.vehicleDriverNear != null) {
            fragment.mRequestView.setVehicleNears(isChecked ? fragment.vehicleDriverNear.getVehicleTypeHourly()
                    : fragment.vehicleDriverNear.getVehicleType(), fragment.vehicleType);
        }
        fragment.showTripOptions();
        fragment.updateEstimate();
    }

    static void onRoundTripChecked(NewBookFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        // Checking round trip unchecks hourly, which fires onHourlyChecked and hides the packages.
        if (isChecked) {
            fragment.mCbHourly.setChecked(false);
        }
        fragment.showTripOptions();
        // A round trip changes the measure to there and back, so the route is requested again, and
        // its answer re-sends the estimate.
        fragment.showRoute();
    }

    static void onRideSharingChecked(NewBookFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        fragment.updateEstimate();
    }

    private void requestPackageRates() {
        JSONObject data = fleetData();
        try {
            // Packages are asked for the current type. A type change asks again while hourly is
            // checked.
            data.put(ServiceUtils.PARAM_VEHICLE_TYPE, vehicleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(new RequestEvent(data, "getPackageRate"));
    }

    @Subscribe
    public void onPackageRateResponse(PackageRateResponse response) {
        // The old list is replaced whole, then the estimate follows the spinner's new selection.
        packageRateAdapter.clear();
        if (response.getItems() != null) {
            packageRateAdapter.addAll(response.getItems());
        }
        updateEstimate();
    }

    void onPackageInfoClick() {
        PackageRate rate = selectedPackage();
        if (rate != null) {
            // The fee is looked up for the screen's currency. With no currency or no fee, the text
            // has an empty price.
            PackageRate.FeeByCurrency fee = currencyISO != null ? rate.feeByCurrencies(currencyISO) : null;
            Messages.showMessage(getActivity(), getString(R.string.package_info, rate.getName(),
                    NumberUtils.round(rate.getDuration(), 1), NumberUtils.round(rate.getCoveredDistance(), 1),
                    fee != null ? NumberUtils.roundNumber(currencyISO, fee.getBasedFee()) : ""));
        }
    }

    @Nullable
    private PackageRate selectedPackage() {
        // A spinner with nothing selected reports -1, and a list just emptied can leave a stale
        // index, so both are checked against the adapter.
        if (!mCbHourly.isChecked() || mSpinnerHourly.getSelectedItemPosition() < 0
                || mSpinnerHourly.getSelectedItemPosition() >= packageRateAdapter.getCount()) {
            return null;
        }
        return packageRateAdapter.getItem(mSpinnerHourly.getSelectedItemPosition());
    }

    private Book.Mode mode() {
        // Hourly comes first, then round trip, then the airport kind from the flat rate. For
        // example, hourly checked on an airport trip gives HOURLY.
        if (mCbHourly.isChecked()) {
            return Book.Mode.HOURLY;
        }
        if (mCbRoundTrip.isChecked()) {
            return Book.Mode.ROUND_TRIP;
        }
        return airportMode;
    }

    /**
     * Flight rows and meet and greet follow the airports of the trip (flat rate answer).
     */
    private void showTripOptions() {
        Book.Mode mode = mode();
        // A flight row needs both the mode and the flat rate's flight info. For example,
        // FROM_AIRPORT with isFromAirport false hides it.
        mContainFlight.setVisibility(mode == Book.Mode.FROM_AIRPORT && flightInfo != null && flightInfo.isFromAirport()
                ? View.VISIBLE : View.GONE);
        mContainFlightToAirport.setVisibility(mode == Book.Mode.TO_AIRPORT && flightInfo != null && flightInfo.isToAirport()
                ? View.VISIBLE : View.GONE);
        FleetInfo.MeetDriver meetDriver = null;
        FleetInfo.AdditionalService service = vehicleDriverNear != null ? vehicleDriverNear.getAdditionalService() : null;
        if (service != null && service.getFromAirport() != null && service.getFromAirport().isActive()) {
            meetDriver = service.getFromAirport().getMeetDriver();
        }
        if (mode == Book.Mode.FROM_AIRPORT && meetDriver != null && meetDriver.isActive()) {
            // The two entries are added only to an empty list. Position 0 is curbside and 1 is
            // meet and greet, and meetDriver sends that position.
            if (meetGreetAdapter.getCount() == 0) {
                String currency = currencyISO != null ? currencyISO : "";
                meetGreetAdapter.addAll(Arrays.asList(
                        getString(R.string.service_fee, getString(R.string.on_curb), NumberUtils.roundNumber(currencyISO, meetDriver.getOnCurb(currency))),
                        getString(R.string.service_fee, getString(R.string.lbl_meet_greet), NumberUtils.roundNumber(currencyISO, meetDriver.getMeetDrv(currency)))));
                meetGreetAdapter.notifyDataSetChanged();
            }
            containMeetGreet.setVisibility(View.VISIBLE);
        } else {
            // Cleared when hidden, so the next time it is shown it is rebuilt with the current
            // currency and fees.
            meetGreetAdapter.clear();
            containMeetGreet.setVisibility(View.GONE);
        }
    }

    private void requestFlatRate() {
        // The flat rate needs a pickup point and a type. The destination and its zip code are
        // added only when the destination has a point.
        if (pickup == null || pickup.getGeo() == null || vehicleType == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(ServiceUtils.PARAM_FLEET_ID, getFleetId());
        params.put(ServiceUtils.PARAM_TYPE_VEHICLE, vehicleType);
        params.put(ServiceUtils.PICK_UP, Arrays.asList(pickup.getGeo()[0], pickup.getGeo()[1]));
        params.put(ServiceUtils.PARAM_ZIP_CODE_FROM, pickup.getZipCode());
        params.put(ServiceUtils.CITY, pickup.getCity());
        if (destination != null && destination.getGeo() != null) {
            params.put(ServiceUtils.DESTINATION, Arrays.asList(destination.getGeo()[0], destination.getGeo()[1]));
            params.put(ServiceUtils.PARAM_ZIP_CODE_TO, destination.getZipCode());
        }
        Activity activity = getActivity();
        disposables.add(QUpRestAdapter.createApi(activity, QUpWebServiceApi.class).getFlatRate(params)
                .compose(Observables.<FlatRateResponse>apply())
                .subscribe(NewBookFragmentOnFlatRate.create(this, activity), NewBookFragmentOnFlatRateError.create(this, activity)));
    }

    // What the trip is: its airports, flight rows, services and currency.
    static void onFlatRate(NewBookFragment fragment, Activity activity, FlatRateResponse response) {
        FlatRateResponse.Response trip = response.getResponse();
        // A return code other than 200, or an empty response, takes the error path with a null
        // throwable, so nothing is reported.
        if (response.getReturnCode() != FLAT_RATE_OK || trip == null) {
            onFlatRateError(fragment, activity, null);
            return;
        }
        boolean[] airport = trip.getAirport();
        // Flag 0 means the pickup is an airport and flag 1 the destination. Flag 0 wins, so [true,
        // true] gives FROM_AIRPORT.
        if (airport != null && airport.length > 0 && airport[0]) {
            fragment.airportMode = Book.Mode.FROM_AIRPORT;
        } else if (airport != null && airport.length > 1 && airport[1]) {
            fragment.airportMode = Book.Mode.TO_AIRPORT;
        } else {
            fragment.airportMode = Book.Mode.ONE_WAY;
        }
        fragment.flightInfo = trip.getFlightInfo();
        // The currency is replaced only when the answer gives one, so the "re" answer's currency
        // is otherwise kept.
        if (trip.getCurrency() != null && !TextUtils.isEmpty(trip.getCurrency().getIso())) {
            fragment.currencyISO = trip.getCurrency().getIso();
        }
        fragment.addServices = trip.getAdditionalServices();
        boolean hasServices = fragment.addServices != null && !fragment.addServices.isEmpty();
        fragment.llAddServices.setVisibility(hasServices ? View.VISIBLE : View.GONE);
        fragment.viewBelowAddServices.setVisibility(hasServices ? View.VISIBLE : View.GONE);
        // When the trip offers no services, earlier picks are dropped, so they are neither
        // estimated nor booked.
        if (!hasServices) {
            fragment.selectedServices = null;
            fragment.tvAddServices.setText("");
        }
        fragment.showTripOptions();
        fragment.updateEstimate();
    }

    // Without the trip's details it is an ordinary trip with no services.
    static void onFlatRateError(NewBookFragment fragment, Activity activity, Throwable throwable) {
        if (throwable != null) {
            AppResponse.error(throwable);
        }
        // Every trip detail is reset, so the flight rows and meet and greet hide in
        // showTripOptions.
        fragment.airportMode = Book.Mode.ONE_WAY;
        fragment.flightInfo = null;
        fragment.addServices = null;
        fragment.selectedServices = null;
        fragment.llAddServices.setVisibility(View.GONE);
        fragment.viewBelowAddServices.setVisibility(View.GONE);
        fragment.tvAddServices.setText("");
        fragment.showTripOptions();
    }

    void addlServiceClick() {
        // The dialog opens only when the flat rate offered services.
        if (addServices != null && !addServices.isEmpty()) {
            new AdditionalServicesDialog(this, addServices, selectedServices, currencyISO).show();
        }
    }

    public void setAdditionalServicesFee(List<AddServiceModel> services, double sumFee) {
        selectedServices = services;
        // A zero sum leaves the row's text empty. Any new selection re-sends the estimate.
        tvAddServices.setText(sumFee > 0 ? NumberUtils.roundNumber(currencyISO, sumFee) : "");
        updateEstimate();
    }

    // ---------------------------------------------------------------- flight

    void onApplyAirlineClick() {
        String flight = flightNumber();
        // An empty field sends nothing. Otherwise the airline lookup's answer comes to
        // onAirlineResponse.
        if (!TextUtils.isEmpty(flight)) {
            sendRequest(new RequestEvent(ServiceUtils.getJSONGetAirlineName(flight), "searchAirlines"));
        }
    }

    private String flightNumber() {
        // The field is chosen by mode: the to-airport field for TO_AIRPORT, and the from-airport
        // field otherwise.
        EditText editText = mode() == Book.Mode.TO_AIRPORT ? edtFlightToAirport : edtFlight;
        return editText.getText().toString().trim();
    }

    /**
     * The flight's airline is known: its flights of the pickup day are asked for.
     */
    @Subscribe
    public void onAirlineResponse(AirlineResponse response) {
        JSONObject data = fleetData();
        try {
            // Type 2 asks for departures to the airport and 1 for the other direction. The date is
            // the reservation day, or today when booking now.
            data.put("flightNumber", flightNumber());
            data.put(ServiceUtils.DATE, DateUtils.formatDatePickUpTime(pickupTime != null ? pickupTime.getTime() : new Date()));
            data.put(ServiceUtils.TYPE, mode() == Book.Mode.TO_AIRPORT ? 2 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress closes in onAirportInfo or, on failure, in onErrorNetwork.
        Messages.showProgress(getActivity());
        sendRequest(new RequestEvent(data, "airlineFlightSchedules"));
    }

    @Subscribe
    public void onAirportInfo(AirportInfo airportInfo) {
        Messages.closeMessage();
        new FlightDialog(this, airportInfo.getFlights()).show();
    }

    public void setAirportInfo(AirportInfo.InfoAir infoAir) {
        // The flight's ident is written into the field of the current mode, which is also the
        // field flightNumber reads when booking.
        this.infoAir = infoAir;
        (mode() == Book.Mode.TO_AIRPORT ? edtFlightToAirport : edtFlight).setText(infoAir.getIdent());
    }

    // ---------------------------------------------------------------- pickup time

    void onTimePickupClick() {
        // Opening from the time row only sets a time. Only checkBook sets bookAfterPick, so that
        // its OK goes on to book.
        bookAfterPick = false;
        showTimePicker();
    }

    /**
     * A date and a time picker; OK (onPickupTimePicked) takes the time they show.
     */
    private void showTimePicker() {
        Activity activity = getActivity();
        Calendar calendar = Calendar.getInstance();
        // The pickers start at the current reservation time, or at now when there is none.
        if (pickupTime != null) {
            calendar.setTimeInMillis(pickupTime.getTimeInMillis());
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(activity);
        // Days before today cannot be picked. With a limit of 7 days, the last day is now plus
        // 604,800,000 ms.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        long maxDays = maximumBookAhead();
        if (maxDays > 0) {
            datePicker.setMaxDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(maxDays));
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                NewBookFragmentOnPickupDateChanged.create());
        TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(store.is24h());
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The calendar handed to the OK listener is the same object onPickupTimePicked fills from
        // the pickers.
        new AlertDialog.Builder(activity, R.style.AppCompat_AlertDialog)
                .setView(layout)
                .setPositiveButton(R.string.ok, NewBookFragmentOnPickupTimePicked.create(this, calendar, datePicker, timePicker, activity))
                .setNegativeButton(R.string.cancel, NewBookFragmentDismissDialog.create())
                .show();
    }

    static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    // The chosen reservation time, if it lies between now and the furthest day the fleet takes.
    @SuppressWarnings("deprecation")
    static void onPickupTimePicked(NewBookFragment fragment, Calendar calendar, DatePicker datePicker, TimePicker timePicker,
                            Activity activity, DialogInterface dialogInterface, int which) {
        // Seconds and milliseconds are zeroed, so the time is exactly the picked minute.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dialogInterface.dismiss();
        long maxDays = fragment.maximumBookAhead();
        // A past time and one beyond the limit are both refused. For example, with a 7-day limit,
        // a time 8 days ahead is refused. After the message, the time is cleared.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // Cleared on refusal, so a later OK from the time row does not book unasked.
            fragment.bookAfterPick = false;
            Messages.showMessage(activity, R.string.pickup_time_past, NewBookFragmentClearPickupTime.create(fragment));
        } else if (maxDays > 0 && calendar.getTimeInMillis() > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(maxDays)) {
            fragment.bookAfterPick = false;
            Messages.showMessage(activity, activity.getString(R.string.pickup_time_max, maxDays), NewBookFragmentClearPickupTime.create(fragment));
        } else {
            // After the time is set, a "Book later" that waited for it goes through checkBook
            // again, which now finds pickupTime.
            fragment.setPickupTime(calendar);
            if (fragment.bookAfterPick) {
                fragment.bookAfterPick = false;
                fragment.checkBook(true);
            }
        }
    }

    // A day before the first one the picker offers goes back to that day.
    static void onPickupDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Calendar chosen = Calendar.getInstance();
        // The chosen day's end, 23:59:59, is compared, so today passes while yesterday ends before
        // the minimum and is moved back.
        chosen.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
        if (chosen.getTimeInMillis() < datePicker.getMinDate()) {
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(datePicker.getMinDate());
            datePicker.updateDate(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
        }
    }

    // The wrong time is dropped: the trip is for now again.
    static void clearPickupTime(NewBookFragment fragment) {
        fragment.setPickupTime(null);
    }

    private void setPickupTime(@Nullable Calendar calendar) {
        pickupTime = calendar;
        // The timer of any earlier time goes first, so only one check runs at a time.
        if (pickupTimeTimer != null) {
            pickupTimeTimer.dispose();
            pickupTimeTimer = null;
        }
        if (calendar == null) {
            mTextViewTimePickup.setText(R.string.lbl_now);
        } else {
            mTextViewTimePickup.setText(DateUtils.formatDatePickUpTimeN(calendar.getTime()));
            // Checks every 30 seconds against the millis captured here, so the time can fall back
            // to "now" up to 30 seconds late.
            pickupTimeTimer = Observable.interval(PICKUP_TIME_CHECK, PICKUP_TIME_CHECK, TimeUnit.SECONDS)
                    .compose(Observables.<Long>apply())
                    .subscribe(NewBookFragmentOnPickupTimeCheck.create(this, calendar.getTimeInMillis()), NewBookFragmentOnPickupTimeCheckError.create(this));
        }
        // Both requests depend on the time: "re" takes a reservation flag, and the estimate takes
        // a status and pickup text.
        requestVehicles();
        updateEstimate();
    }

    // A reservation time that has come is no longer a reservation.
    static void onPickupTimeCheck(NewBookFragment fragment, Long pickupMillis, Long tick) {
        // Matching the captured millis ignores a timer whose time has since been replaced. For
        // example, a 10:00 time turns into "now" at the first tick after 10:00.
        if (System.currentTimeMillis() >= pickupMillis && fragment.pickupTime != null
                && fragment.pickupTime.getTimeInMillis() == pickupMillis) {
            fragment.setPickupTime(null);
        }
    }

    static void onPickupTimeCheckError(NewBookFragment fragment, Throwable throwable) {
        AppResponse.error(throwable);
        // After an error the interval has ended, so no more checks run for this time.
        fragment.pickupTimeTimer = null;
    }

    /**
     * Days ahead a reservation may be, from the zone of the pickup or else the fleet; 0 is no
     * limit.
     */
    private long maximumBookAhead() {
        // The zone's limit comes first when it is positive. For example, zone 0 and fleet 14 gives
        // 14 days.
        long days = vehicleDriverNear != null ? vehicleDriverNear.getMaximumBookAhead() : 0;
        return days > 0 ? days : store.getMaximumBookAhead();
    }

    // ---------------------------------------------------------------- estimate

    void onETAFareClick() {
        updateEstimate();
    }

    private void updateEstimate() {
        // A null mETAView means the view is gone, and answers arriving late must not start a
        // request.
        if (pickup == null || pickup.getGeo() == null || vehicleType == null || mETAView == null) {
            return;
        }
        List<String> services = new ArrayList<>();
        if (selectedServices != null) {
            for (AddServiceModel service : selectedServices) {
                // Only services marked active are priced.
                if (service.isActive()) {
                    services.add(service.getServiceName());
                }
            }
        }
        PackageRate rate = selectedPackage();
        // Zip codes are sent only when the fleet shows them. Otherwise empty strings go out. The
        // status is PRE with a reservation time and NOW without one.
        JSONObject data = ServiceUtils.getJSONGetETA(
                showZipCode && destination != null ? destination.getZipCode() : "",
                showZipCode ? pickup.getZipCode() : "",
                vehicleType, distance, duration, getFleetId(), store.getUserId(), pickup.getGeo(),
                destination != null ? destination.getGeo() : null, pickup.getCity(), pickupTimeText(),
                meetDriver(), pickupTime != null ? Book.STATUS_PRE : Book.STATUS_NOW, BOOK_FROM, promoCode,
                rate != null ? rate.get_id() : null, 0, corporateId, services);
        try {
            // The type is the mode's ordinal, so reordering Book.Mode changes the value the server
            // receives.
            data.put(ServiceUtils.TYPE, mode().ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress is hidden in onBookETAResponse or onErrorNetwork.
        mETAProgressView.setVisibility(View.VISIBLE);
        sendRequest(new RequestEvent(data, "eta"));
    }

    private int meetDriver() {
        // -1 means meet and greet is hidden. Otherwise 0 is curbside and 1 is meet and greet,
        // following the order showTripOptions adds them.
        return containMeetGreet.getVisibility() == View.VISIBLE ? mSpinnerMeetGreet.getSelectedItemPosition() : -1;
    }

    private String pickupTimeText() {
        return pickupTime != null ? DateUtils.formatDatePickUpTime(pickupTime.getTime()) : "Now";
    }

    @Subscribe
    public void onBookETAResponse(BookETAResponse response) {
        mETAProgressView.setVisibility(View.GONE);
        // Only return code "200" with an ETA counts. Anything else clears bookETA, so booking asks
        // for confirmation.
        if (ETA_OK.equals(response.getReturnCode()) && response.getETA() != null) {
            bookETA = response.getETA();
            // The answer's currency is used when it gives one. The duration is added to the text
            // only when positive.
            String currency = !TextUtils.isEmpty(bookETA.getCurrencyISO()) ? bookETA.getCurrencyISO() : currencyISO;
            String fare = NumberUtils.roundNumber(currency, bookETA.getEtaFare());
            mETAView.setText(duration > 0 ? getString(R.string.eta_fare, fare, DateUtils.getMin(duration, 0, getActivity())) : fare);
        } else {
            bookETA = null;
            mETAView.setText(R.string.eta_unavailable);
        }
    }

    @Subscribe
    public void onErrorNetwork(ErrorNetwork error) {
        // The failure is routed by its action. An estimate failure is treated like an unavailable
        // estimate.
        if ("eta".equals(error.getAction())) {
            mETAProgressView.setVisibility(View.GONE);
            bookETA = null;
            mETAView.setText(R.string.eta_unavailable);
        } else if (Arrays.asList("rq", "airlineFlightSchedules", "listPromos", "checkPromotionCode").contains(error.getAction())) {
            // The progress these show is closed; QUpImplement has told the error.
            Messages.closeMessage();
        }
    }

    @Subscribe
    public void onZipCodeResponse(ZipCodeResponse response) {
        // This only affects estimates sent after it arrives.
        showZipCode = response.isShowZip();
    }

    // ---------------------------------------------------------------- promo

    void onPromoCodeClick() {
        // The progress is closed by onListPromoResponse, or by onErrorNetwork for "listPromos".
        Messages.showProgress(getActivity());
        sendRequest(new RequestEvent("listPromos"));
    }

    @Subscribe
    public void onListPromoResponse(ListPromoResponse response) {
        Messages.closeMessage();
        // Kept in a field so that onPromoResponse can tell whether the dialog is open. The current
        // code is preselected.
        promoDialog = new PromoDialog(this, response, currencyISO);
        if (!TextUtils.isEmpty(promoCode)) {
            promoDialog.setDefaults(promoCode);
        }
        promoDialog.show();
    }

    public void showAddPromo() {
        Activity activity = getActivity();
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.dialog_promo, null, false);
        EditText edtPromo = ButterKnife.findById(view, R.id.edtPromo);
        ImageView imvClear = ButterKnife.findById(view, R.id.imvClearCode);
        imvClear.setOnClickListener(NewBookFragmentClearPromoCode.create(edtPromo));
        Messages.showMessageConfirm(activity, view, R.string.cancel, R.string.apply, NewBookFragmentApplyPromoCode.create(this, edtPromo));
    }

    static void clearPromoCode(EditText editText, View view) {
        // The clicked view is not used. Only the field is emptied.
        editText.setText("");
    }

    static void applyPromoCode(NewBookFragment fragment, EditText editText) {
        // The text is trimmed, and an empty result is ignored in checkPromoCode.
        fragment.checkPromoCode(editText.getText().toString().trim());
    }

    public void callSocketPromo(Promo promo) {
        checkPromoCode(promo.getPromotionCode());
    }

    private void checkPromoCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Without a pickup point, an empty geo array and a null city are sent.
        double[] geo = pickup != null && pickup.getGeo() != null ? pickup.getGeo() : new double[0];
        JSONObject data = ServiceUtils.getJSONPromotionCode(getFleetId(), code,
                DateUtils.formatDatePickUpTime(pickupTime != null ? pickupTime.getTime() : new Date()), geo,
                pickup != null ? pickup.getCity() : null);
        Messages.showProgress(getActivity());
        sendRequest(new RequestEvent(data, "checkPromotionCode"));
    }

    /**
     * A valid code checked from the add dialog while the promo list is open joins the list;
     * otherwise it applies to the booking.
     */
    @Subscribe
    public void onPromoResponse(PromoResponse response) {
        // Only answers to "checkPromotionCode" are handled here.
        if (!"checkPromotionCode".equals(response.getAction())) {
            return;
        }
        Messages.closeMessage();
        // A return code other than 1, or no response, shows the server's message code, and the
        // applied code stays unchanged.
        if (response.getReturnCode() != 1 || response.getResponse() == null) {
            Messages.showToast(getActivity(), response.getMessageCode(), false);
            return;
        }
        Promo promo = new Gson().fromJson(response.getResponse(), Promo.class);
        if (promoDialog != null && promoDialog.isShowing()) {
            promoDialog.add(promo);
            promoDialog.setDefaults(promo.getPromotionCode());
            return;
        }
        promoCode = promo.getPromotionCode();
        // The value for the screen's currency is tried first, then the code's general value. With
        // neither, only the code is shown.
        promoValue = currencyISO != null ? promo.getValue(currencyISO) : null;
        if (TextUtils.isEmpty(promoValue)) {
            promoValue = promo.getAllValue();
        }
        mTextViewPromo.setText(TextUtils.isEmpty(promoValue) ? promoCode : getString(R.string.service_fee, promoCode, promoValue));
        updateEstimate();
    }

    // ---------------------------------------------------------------- payment

    /**
     * The stored cards to choose from; with none stored, a new one is added where the fleet takes
     * cards.
     */
    void onCreditCardClick() {
        // Checked against the card set for crossZone. With stored cards the picker opens. With
        // none, a new card can be added only where the fleet requires one.
        if (!store.isCardEmpty(crossZone)) {
            new AddNewCardDialog(this, crossZone, CARD_SOURCE, false).show();
        } else if (store.isRequireCreditCardBooking()) {
            startActivity(CardEditActivity.getIntent(getActivity(), crossZone, CARD_SOURCE));
        }
    }

    public void setSelectedCard(CreditCard card) {
        // The label is refreshed at once. The next estimate or booking uses the card's tokens.
        creditCard = card;
        showPayment();
    }

    public void callSocketSetDefaultCard(String cardId) {
        JSONObject data = new JSONObject();
        try {
            // A failed put is only printed, and the request still goes out.
            data.put(ServiceUtils.PARAM_ID, cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(new RequestEvent(data, "setDefaultCreditToken"));
    }

    private void showPayment() {
        View view = getView();
        if (view != null) {
            TextView tvCreditCard = ButterKnife.findById(view, R.id.tvCreditCard);
            // The label is looked up on each call. It is skipped when there is no view, and with
            // no card it shows cash.
            tvCreditCard.setText(creditCard != null ? creditCard.getCardMask() : getString(R.string.cash));
        }
    }

    // The traveler's company, when the account is an active corporate traveler.
    static void onTravelerInfo(NewBookFragment fragment, Activity activity, TravelerInfoResponse response) {
        // The store is updated for any status, but corporateId is kept only for status 2, so other
        // statuses book as personal.
        if (response.getPassengerInfo() != null && !TextUtils.isEmpty(response.getPassengerInfo().getCorporateId())
                && response.getCorporateInfo() != null && response.getCorporateInfo().getStatus() != null) {
            int status = response.getCorporateInfo().getStatus();
            SqlPersistentStore.getInstance(activity).updateCorporateId(response.getPassengerInfo().getCorporateId(), status);
            fragment.corporateId = status == 2 ? response.getPassengerInfo().getCorporateId() : null;
        }
    }

    static void onTravelerInfoError(Throwable throwable) {
        AppResponse.error(throwable);
    }

    public void callPhoneFromDialog(String phone) {
        // ACTION_DIAL only opens the dialer with the number, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    // ---------------------------------------------------------------- booking

    void onRequestCabClick() {
        checkBook(false);
    }

    void onPreBookClick() {
        checkBook(true);
    }

    /**
     * What a booking needs before it can go: a pickup, a vehicle type, the destination the type
     * asks for, the card the fleet asks for, and a reservation time for a reservation.
     */
    void checkBook(boolean isPreBook) {
        Activity activity = getActivity();
        // The checks run in order, and the first one that fails stops the booking. Each check ends
        // with a toast, a message, or showing the no-service text.
        if (pickup == null || pickup.getGeo() == null) {
            Messages.showToast(activity, R.string.pickup_required, false);
            return;
        }
        VehicleNear vehicleNear = selectedVehicle();
        if (vehicleNear == null) {
            tvNoSupArea.setVisibility(View.VISIBLE);
            return;
        }
        // A round trip also needs a destination, even for a type that does not require one.
        if (destination == null && (vehicleNear.isDestRequired() || mCbRoundTrip.isChecked())) {
            Messages.showMessage(activity, R.string.destination_required);
            return;
        }
        // OK on the card message runs onCreditCardClick, which opens the card choice.
        if (creditCard == null && store.isRequireCreditCardBooking()) {
            Messages.showMessageConfirm(activity, R.string.card_required, R.string.cancel, R.string.ok,
                    NewBookFragmentOnCreditCardClick.create(this));
            return;
        }
        // "Book later" with no time opens the picker first. Its OK calls checkBook(true) again.
        if (isPreBook && pickupTime == null) {
            bookAfterPick = true;
            showTimePicker();
            return;
        }
        requestBook(isPreBook, false);
    }

    private void requestBook(boolean isPreBook, boolean withoutEstimate) {
        Activity activity = getActivity();
        // The first call asks for confirmation without an estimate and comes back with
        // withoutEstimate true. That call can then still ask about an on-demand booking that
        // already exists.
        if (!withoutEstimate && bookETA == null) {
            Messages.showMessageConfirm(activity, R.string.no_estimate_confirm, R.string.cancel, R.string.ok,
                    NewBookFragmentBookWithoutEstimate.create(this, isPreBook, true));
        } else if (!isPreBook && store.hasOnDemandBook()) {
            // This confirmation is asked only for bookings for now.
            Messages.showMessageConfirm(activity, R.string.book_active_confirm, R.string.cancel, R.string.ok,
                    NewBookFragmentSendBookNow.create(this));
        } else {
            sendBook(isPreBook);
        }
    }

    static void requestBookConfirmed(NewBookFragment fragment, boolean isPreBook, boolean withoutEstimate) {
        fragment.requestBook(isPreBook, withoutEstimate);
    }

    static void sendBookNow(NewBookFragment fragment) {
        fragment.sendBook(false);
    }

    private void sendBook(boolean isPreBook) {
        VehicleNear vehicleNear = selectedVehicle();
        // The type may have left the last "re" answer after a confirmation, and then nothing is
        // sent.
        if (vehicleNear == null) {
            return;
        }
        Book book = new Book();
        book.setBookFrom(BOOK_FROM);
        book.setFleetId(getFleetId());
        book.setPickup(pickup);
        book.setDestination(destination);
        // Only a reservation sends a time. A booking for now sends null.
        book.setPickUpTime(isPreBook && pickupTime != null ? DateUtils.formatDatePickUpTime(pickupTime.getTime()) : null);
        book.setVehicleTypeRequest(vehicleNear.getVehicleType());
        book.setTypeAffiliateId(vehicleNear.getTypeAffiliateId());
        book.setDisplayName(vehicleNear.getDisplayName());
        book.setIsDestRequired(vehicleNear.isDestRequired());
        book.setNote(edtNote.getText().toString().trim());
        book.setTip(store.getTip());
        book.setRideSharing(mCbRideSharing.isChecked());
        book.setCurrencyISO(currencyISO);
        if (!TextUtils.isEmpty(promoCode)) {
            book.setPromo(promoCode);
            book.setPromoValue(promoValue);
        }
        // A card makes the booking personal, with the card's tokens. Without one, the payment is
        // cash.
        if (creditCard != null) {
            book.setPaymentType(Book.PERSONAL);
            book.setLocalToken(creditCard.getLocalToken());
            book.setCrossToken(creditCard.getCrossToken());
            book.setGateway(creditCard.getGateway());
            book.setCardMask(creditCard.getCardMask());
            book.setCardType(creditCard.getCardType());
            book.setCardHolder(creditCard.getCardHolder());
        } else {
            book.setPaymentType(Book.CASH);
        }
        if (!TextUtils.isEmpty(corporateId)) {
            book.setTravelerType(1);
            book.setCorporateId(corporateId);
        }
        Book.Mode mode = mode();
        book.setMode(mode);
        PackageRate rate = selectedPackage();
        // Hourly data is added only with a selected package.
        if (mode == Book.Mode.HOURLY && rate != null) {
            book.setHourly(1);
            book.setPackageRateId(rate.get_id());
            book.setPackageRateName(rate.getName());
        }
        if (selectedServices != null) {
            book.setBookAddlServices(selectedServices);
        }
        // Flight number, flight info and meet and greet go only with airport modes.
        if (mode == Book.Mode.FROM_AIRPORT || mode == Book.Mode.TO_AIRPORT) {
            book.setFlightNumber(flightNumber());
            book.setInfoAir(infoAir);
            book.setType(meetDriver());
        }
        // Measure fields go only with an estimate. For example, a distance of 12345 m becomes
        // "12.3 km".
        if (bookETA != null) {
            book.setBookETA(bookETA);
            book.setDistance(NumberUtils.round(distance / 1000, 1) + " km");
            book.setDistanceValue(distance);
            book.setTime(duration > 0 ? DateUtils.getMin(duration, 0, getActivity()) : "");
            book.setEstimateValue(duration);
        }
        // The booking is serialized with its own type adapter, then parsed into the JSONObject the
        // socket request takes. A parse failure sends nothing and leaves no progress open.
        Gson gson = new GsonBuilder().registerTypeAdapter(Book.class, new Book.BookingTypeAdapter()).create();
        try {
            JSONObject data = new JSONObject(gson.toJson(book, Book.class));
            Messages.showProgress(getActivity());
            sendRequest(new RequestEvent(data, "rq"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A booking made is stored and shown; a refused one says why.
     */
    @Subscribe
    public void onRequestBookResponse(RequestBookResponse response) {
        Messages.closeMessage();
        Activity activity = getActivity();
        Book book = response.getBook();
        // Success needs the code and a booking id. The booking is stored, and the recent place is
        // stored only when the booking has a pickup.
        if (response.isCode() && book != null && !TextUtils.isEmpty(book.getBookId())) {
            store.addBook(book);
            if (book.getPickup() != null) {
                store.addRecentLocation(book);
            }
            lastBookId = book.getBookId();
            // The message's OK runs onBookSent, which resets the screen and opens this booking.
            Messages.showMessage(activity, getString(R.string.book_sent, book.getBookId()),
                    NewBookFragmentOnBookSent.create(this, activity));
        } else if (book != null && !book.isRate()) {
            new BookNoRateDialog(this).show();
        } else if (book != null && !book.notBlackList()) {
            Messages.showMessage(activity, R.string.book_black_list);
        } else if (book != null && !book.isCredit()) {
            // Here, OK leads to the card choice.
            Messages.showMessage(activity, R.string.book_credit, NewBookFragmentOnCreditCardClick.create(this));
        } else if (book != null && !book.isOnDemand()) {
            Messages.showMessage(activity, R.string.book_no_on_demand);
        } else if (book != null && !book.isLimit()) {
            Messages.showMessage(activity, R.string.book_limit);
        } else if (book != null && !TextUtils.isEmpty(book.getError_message())) {
            Messages.showMessage(activity, book.getError_message());
        } else {
            Messages.showMessage(activity, R.string.book_failed);
        }
    }

    // The booking sent: the screen starts again and the booking opens.
    static void onBookSent(NewBookFragment fragment, Activity activity) {
        // The reset runs before the detail opens. The id is passed under the "book" extra.
        fragment.resetRequest();
        if (fragment.lastBookId != null) {
            Intent intent = new Intent(activity, MyBookDetailActivity.class);
            intent.putExtra("book", fragment.lastBookId);
            activity.startActivity(intent);
        }
    }

    /**
     * Back to a new trip from the same pickup: no destination, options, promo, note or time.
     */
    void resetRequest() {
        // Without the view there is nothing to reset.
        if (mETAView == null) {
            return;
        }
        edtNote.setText("");
        edtFlight.setText("");
        edtFlightToAirport.setText("");
        infoAir = null;
        promoCode = null;
        promoValue = null;
        mTextViewPromo.setText("");
        selectedServices = null;
        tvAddServices.setText("");
        // Unchecking fires each box's listener. Hourly clears its packages, and ride sharing
        // re-sends the estimate.
        mCbHourly.setChecked(false);
        mCbRoundTrip.setChecked(false);
        mCbRideSharing.setChecked(false);
        destination = null;
        mTextViewDestination.setText("");
        mIMCLearDestination.setVisibility(View.GONE);
        mContainRoundTrip.setVisibility(View.GONE);
        // Clearing the time asks for vehicles and an estimate for now. The flat rate and route are
        // then asked for without a destination. The pickup and vehicle type are kept.
        setPickupTime(null);
        requestFlatRate();
        showRoute();
    }

    @Subscribe
    public void onResetRequest(ResetRequestEvent event) {
        // Both events lead to the same reset through NewBookFragmentResetRequest.
        fireAction(NewBookFragmentResetRequest.create(this));
    }

    @Subscribe
    public void onFinish(FinishEvent event) {
        fireAction(NewBookFragmentResetRequest.create(this));
    }

    static void doResetRequest(NewBookFragment fragment) {
        fragment.resetRequest();
    }

    // ---------------------------------------------------------------- other answers

    @Subscribe
    public void onRateEvent(RateEvent event) {
        openActivity(PaymentCompletedActivity.class);
    }

    @Subscribe
    public void onAdsResponse(AdsResponse response) {
        showAds();
    }

    // ---------------------------------------------------------------- posted and location

    // The map shows the pickup, or the last known place until there is one.
    static void showPickupOnMap(NewBookFragment fragment) {
        // A pickup already set keeps the camera on it. Otherwise the map's own fix is used, then
        // the stored last location, and that point is geocoded into the pickup.
        if (fragment.pickup != null && fragment.pickup.getGeo() != null) {
            fragment.mMap.newLatLngZoom(fragment.pickup.getLatLng(), false);
        } else {
            Location location = fragment.mMap.getCurrentLocation();
            if (location == null) {
                location = LocationDB.getInstance(fragment.getActivity()).getLastKnownLocation();
            }
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                fragment.mMap.newLatLngZoom(latLng, false);
                fragment.geocode(latLng);
            }
        }
    }

    // The map's target is the point of the pin, not the centre of the map.
    static void focusOnPin(NewBookFragment fragment) {
        if (fragment.viewEta == null) {
            return;
        }
        int[] pin = new int[2];
        int[] map = new int[2];
        fragment.viewEta.getLocationInWindow(pin);
        fragment.mMap.getLocationInWindow(map);
        // The focus is the bottom centre of viewEta in map coordinates. For example, viewEta at
        // window (100, 400) sized 40x60, with the map at (0, 80), gives (120, 380).
        fragment.mMap.setFocus(new Point(pin[0] - map[0] + fragment.viewEta.getWidth() / 2,
                pin[1] - map[1] + fragment.viewEta.getHeight()));
    }

    // Location settings are on: the map may look for the device.
    static void onLocationSettingsOn(NewBookFragment fragment) {
        // The callback may come when the map is not set, and then it does nothing.
        if (fragment.mMap != null) {
            fragment.mMap.locationAccept();
        }
    }

    // ---------------------------------------------------------------- helpers

    private String getFleetId() {
        String fleetId = store.getFleetId();
        // The store's fleet id comes first. An empty one falls back to the device's.
        return TextUtils.isEmpty(fleetId) ? DeviceDB.getInstance(getActivity()).getFleetId() : fleetId;
    }

    private JSONObject fleetData() {
        // A new object on each call, so the keys callers add never leak into another request.
        JSONObject data = new JSONObject();
        try {
            data.put(ServiceUtils.PARAM_FLEET_ID, getFleetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private com.mivitra.mapprovider.api.QUpMapProviderAPI mapProviderApi() {
        Activity activity = getActivity();
        // A new service is made on each call, with the same server, fleet, token, channel and
        // language as the MapProvider in onViewCreated.
        return ServiceGenerator.createService(LocationDB.getInstance(activity).isInChina(), true, QUpRestAdapter.serverUrl(activity), getFleetId(),
                DeviceDB.getInstance(activity).getTokenMap(), CHANNEL, Locale.getDefault().getLanguage());
    }
}
