/*
 * Binds the booking screen's views to fields of a NewBookFragment, sends their clicks to its
 * handler methods, and undoes all of it when asked. The constructor looks up each view by id in
 * the given root view and stores it in the fragment. For each clickable view it installs a
 * listener that calls back into the fragment and keeps its own reference to that view. unbind
 * clears every fragment field it set and detaches each of those listeners. It must run after the
 * constructor and only once, and afterwards the fragment's bound view fields hold null.
 */
package com.mivitra.taxi.client.feature.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.feature.trip.request.RequestView;

/**
 * Implementing butterknife's Unbinder lets whoever holds this object release all bindings with one
 * unbind call when the fragment's views go away.
 */
public class NewBookFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private NewBookFragment target;
    /**
     * These fourteen fields keep every view that got a click listener, so unbind can remove the
     * listeners later. Four of them, the last four, have no matching fragment field at all.
     */
    private View viewAddFromPickUp;
    private View viewAddToPickUp;
    private View viewTimePickup;
    private View viewPreBook;
    private View viewRequestCab;
    private View viewClearDestination;
    private View viewEtaFare;
    private View viewApplyAirline;
    private View viewApplyAirlineTo;
    private View viewAddServices;
    private View viewIntroPk;
    private View viewCreditCard;
    private View viewContainPromo;
    private View viewIntroType;

    /**
     * Must run on the UI thread, with source being the inflated root that contains every id used
     * below. A missing id or a view of the wrong class makes the lookup throw, so the layout and
     * the fragment fields have to change together.
     */
    @UiThread
    public NewBookFragment_ViewBinding(final NewBookFragment target, View source) {
        this.target = target;

        // The quoted string only names the field in the error raised when the view is missing or
        // has the wrong class.
        target.tvNoSupArea = Utils.findRequiredViewAsType(source, R.id.tvNoSupArea, "field 'tvNoSupArea'", TextView.class);
        target.mRequestView = Utils.findRequiredViewAsType(source, R.id.requestView, "field 'mRequestView'", RequestView.class);
        target.mHeaderConfirm = Utils.findRequiredViewAsType(source, R.id.headerConfirm, "field 'mHeaderConfirm'", LinearLayout.class);
        // One scratch variable is reused for every clickable view. Each view is first fetched
        // untyped, then cast for its fragment field, then remembered for unbind, and last given
        // its listener.
        View view;
        // When a view is both a field and a click target, the description names both, so a failed
        // lookup reports every binding that depends on this id.
        view = Utils.findRequiredView(source, R.id.tvAddFromPickUp, "field 'mTextViewPickUpLocation' and method 'onSearchFromClick'");
        target.mTextViewPickUpLocation = Utils.castView(view, R.id.tvAddFromPickUp, "field 'mTextViewPickUpLocation'", TextView.class);
        viewAddFromPickUp = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // processed, so a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearchFromClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddToPickUp, "field 'mTextViewDestination' and method 'onSearchToClick'");
        target.mTextViewDestination = Utils.castView(view, R.id.tvAddToPickUp, "field 'mTextViewDestination'", TextView.class);
        viewAddToPickUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearchToClick();
            }
        });
        // mTextViewPromo only receives a reference here. The handler onPromoCodeClick is attached
        // further down, to containPromo instead.
        target.mTextViewPromo = Utils.findRequiredViewAsType(source, R.id.tvPromoCode, "field 'mTextViewPromo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvTimePickup, "field 'mTextViewTimePickup' and method 'onTimePickupClick'");
        target.mTextViewTimePickup = Utils.castView(view, R.id.tvTimePickup, "field 'mTextViewTimePickup'", TextView.class);
        viewTimePickup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTimePickupClick();
            }
        });
        target.edtNote = Utils.findRequiredViewAsType(source, R.id.edtNote, "field 'edtNote'", EditText.class);
        target.mContainTimePickup = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'mContainTimePickup'", RelativeLayout.class);
        target.mContainHourly = Utils.findRequiredViewAsType(source, R.id.llHour, "field 'mContainHourly'", RelativeLayout.class);
        target.mContainRoundTrip = Utils.findRequiredViewAsType(source, R.id.llRoundTrip, "field 'mContainRoundTrip'", RelativeLayout.class);
        target.edtFlight = Utils.findRequiredViewAsType(source, R.id.edtFlight, "field 'edtFlight'", EditText.class);
        target.llDestination = Utils.findRequiredViewAsType(source, R.id.llDestination, "field 'llDestination'", LinearLayout.class);
        // viewEta is stored as a plain View with no cast, so any view class under this id is
        // accepted. The same holds for mETAProgressView, mViewHourly, mViewRideSharing and
        // viewBelowAddServices.
        target.viewEta = Utils.findRequiredView(source, R.id.viewEta, "field 'viewEta'");
        target.edtFlightToAirport = Utils.findRequiredViewAsType(source, R.id.edtFlightToAirport, "field 'edtFlightToAirport'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnPreBook, "field 'btnPreBook' and method 'onPreBookClick'");
        target.btnPreBook = Utils.castView(view, R.id.btnPreBook, "field 'btnPreBook'", Button.class);
        viewPreBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPreBookClick();
            }
        });
        target.mContainFlight = Utils.findRequiredViewAsType(source, R.id.llFlightInfo, "field 'mContainFlight'", LinearLayout.class);
        target.mContainFlightToAirport = Utils.findRequiredViewAsType(source, R.id.llFlightInfoToAirport, "field 'mContainFlightToAirport'", LinearLayout.class);
        target.containMeetGreet = Utils.findRequiredViewAsType(source, R.id.containMeetGreet, "field 'containMeetGreet'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnRequestCab, "field 'mButtonRequestCab' and method 'onRequestCabClick'");
        target.mButtonRequestCab = Utils.castView(view, R.id.btnRequestCab, "field 'mButtonRequestCab'", Button.class);
        viewRequestCab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRequestCabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imClearDestination, "field 'mIMCLearDestination' and method 'onClearDestinationClick'");
        target.mIMCLearDestination = Utils.castView(view, R.id.imClearDestination, "field 'mIMCLearDestination'", ImageButton.class);
        viewClearDestination = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearDestinationClick();
            }
        });
        target.mPinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'mPinView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvETAFare, "field 'mETAView' and method 'onETAFareClick'");
        target.mETAView = Utils.castView(view, R.id.tvETAFare, "field 'mETAView'", TextView.class);
        viewEtaFare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onETAFareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnApplyAirline, "field 'mApplyAirline' and method 'onApplyAirlineClick'");
        target.mApplyAirline = Utils.castView(view, R.id.btnApplyAirline, "field 'mApplyAirline'", TextView.class);
        viewApplyAirline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onApplyAirlineClick();
            }
        });
        // This button and btnApplyAirline both call onApplyAirlineClick, and the clicked view is
        // not passed on, so the handler cannot tell which of the two was tapped.
        view = Utils.findRequiredView(source, R.id.btnApplyAirlineTo, "field 'mApplyAirlineTo' and method 'onApplyAirlineClick'");
        target.mApplyAirlineTo = Utils.castView(view, R.id.btnApplyAirlineTo, "field 'mApplyAirlineTo'", TextView.class);
        viewApplyAirlineTo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onApplyAirlineClick();
            }
        });
        target.mETAProgressView = Utils.findRequiredView(source, R.id.progressETA, "field 'mETAProgressView'");
        target.mSpinnerMeetGreet = Utils.findRequiredViewAsType(source, R.id.spnMeetGreet, "field 'mSpinnerMeetGreet'", Spinner.class);
        target.mSpinnerHourly = Utils.findRequiredViewAsType(source, R.id.spnHourly, "field 'mSpinnerHourly'", Spinner.class);
        target.mCbHourly = Utils.findRequiredViewAsType(source, R.id.cbHourly, "field 'mCbHourly'", CheckBox.class);
        target.mCbRoundTrip = Utils.findRequiredViewAsType(source, R.id.cbRoundTrip, "field 'mCbRoundTrip'", CheckBox.class);
        target.mCbRideSharing = Utils.findRequiredViewAsType(source, R.id.cbRideSharing, "field 'mCbRideSharing'", CheckBox.class);
        target.mViewHourly = Utils.findRequiredView(source, R.id.containHourly, "field 'mViewHourly'");
        target.mViewRideSharing = Utils.findRequiredView(source, R.id.llRideSharing, "field 'mViewRideSharing'");
        view = Utils.findRequiredView(source, R.id.llAddServices, "field 'llAddServices' and method 'addlServiceClick'");
        target.llAddServices = Utils.castView(view, R.id.llAddServices, "field 'llAddServices'", LinearLayout.class);
        viewAddServices = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addlServiceClick();
            }
        });
        target.tvAddServices = Utils.findRequiredViewAsType(source, R.id.tvAddServices, "field 'tvAddServices'", TextView.class);
        target.viewBelowAddServices = Utils.findRequiredView(source, R.id.viewBelowAddServices, "field 'viewBelowAddServices'");
        // From here on the views have no fragment field. They are reachable only through the view
        // fields kept for unbind, and the lookup still fails if the id is absent.
        view = Utils.findRequiredView(source, R.id.btnIntroPk, "method 'onPackageInfoClick'");
        viewIntroPk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPackageInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCreditCard, "method 'onCreditCardClick'");
        viewCreditCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCreditCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.containPromo, "method 'onPromoCodeClick'");
        viewContainPromo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPromoCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnIntroType, "method 'onTypeTravelClick'");
        viewIntroType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTypeTravelClick();
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        NewBookFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared at once, so the code below reaches the fragment only through the
        // local copy.
        this.target = null;

        // Nulling the fragment's view fields lets the view tree be garbage collected even if the
        // fragment object stays around. Any later use of these fields then fails with a
        // NullPointerException instead of touching stale views.
        target.tvNoSupArea = null;
        target.mRequestView = null;
        target.mHeaderConfirm = null;
        target.mTextViewPickUpLocation = null;
        target.mTextViewDestination = null;
        target.mTextViewPromo = null;
        target.mTextViewTimePickup = null;
        target.edtNote = null;
        target.mContainTimePickup = null;
        target.mContainHourly = null;
        target.mContainRoundTrip = null;
        target.edtFlight = null;
        target.llDestination = null;
        target.viewEta = null;
        target.edtFlightToAirport = null;
        target.btnPreBook = null;
        target.mContainFlight = null;
        target.mContainFlightToAirport = null;
        target.containMeetGreet = null;
        target.mButtonRequestCab = null;
        target.mIMCLearDestination = null;
        target.mPinView = null;
        target.mETAView = null;
        target.mApplyAirline = null;
        target.mApplyAirlineTo = null;
        target.mETAProgressView = null;
        target.mSpinnerMeetGreet = null;
        target.mSpinnerHourly = null;
        target.mCbHourly = null;
        target.mCbRoundTrip = null;
        target.mCbRideSharing = null;
        target.mViewHourly = null;
        target.mViewRideSharing = null;
        target.llAddServices = null;
        target.tvAddServices = null;
        target.viewBelowAddServices = null;

        // Each listener is an anonymous class that holds the fragment, so removing it from its
        // view breaks that reference. The kept view fields are then cleared as well.
        viewAddFromPickUp.setOnClickListener(null);
        viewAddFromPickUp = null;
        viewAddToPickUp.setOnClickListener(null);
        viewAddToPickUp = null;
        viewTimePickup.setOnClickListener(null);
        viewTimePickup = null;
        viewPreBook.setOnClickListener(null);
        viewPreBook = null;
        viewRequestCab.setOnClickListener(null);
        viewRequestCab = null;
        viewClearDestination.setOnClickListener(null);
        viewClearDestination = null;
        viewEtaFare.setOnClickListener(null);
        viewEtaFare = null;
        viewApplyAirline.setOnClickListener(null);
        viewApplyAirline = null;
        viewApplyAirlineTo.setOnClickListener(null);
        viewApplyAirlineTo = null;
        viewAddServices.setOnClickListener(null);
        viewAddServices = null;
        viewIntroPk.setOnClickListener(null);
        viewIntroPk = null;
        viewCreditCard.setOnClickListener(null);
        viewCreditCard = null;
        viewContainPromo.setOnClickListener(null);
        viewContainPromo = null;
        viewIntroType.setOnClickListener(null);
        viewIntroType = null;
    }
}
