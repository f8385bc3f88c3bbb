/*
 * Turns each socket reply into a typed event. onSocketResponse receives an action name and an
 * AppResponse, drops the reply while state is 5, reports failures as an ErrorNetwork event plus a
 * toast, and otherwise routes the model by name to one handler. Handlers convert the model (a
 * JSONObject, JSONArray or Boolean) into response objects with Gson. Some of them first save data
 * through SqlPersistentStore, and each then posts its result on the shared Otto bus for
 * subscribers. The activity serves both as the database context and as the target for UI messages,
 * and setState may be called at any time to change whether replies are ignored.
 */
package com.mivitra.taxi.client.core.service;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivitra.mapprovider.model.Place3rdLocation;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Airline;
import com.mivitra.taxi.client.core.model.AirportInfo;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.book.PackageRate;
import com.mivitra.taxi.client.core.model.response.AddCardResponse;
import com.mivitra.taxi.client.core.model.response.AdsResponse;
import com.mivitra.taxi.client.core.model.response.AirlineResponse;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.BookETAResponse;
import com.mivitra.taxi.client.core.model.response.CancelAmountResponse;
import com.mivitra.taxi.client.core.model.response.DeleteCardResponse;
import com.mivitra.taxi.client.core.model.response.DeleteInboxResponse;
import com.mivitra.taxi.client.core.model.response.DriverInfoResponse;
import com.mivitra.taxi.client.core.model.response.EditNoteResponse;
import com.mivitra.taxi.client.core.model.response.EditProfileAddress;
import com.mivitra.taxi.client.core.model.response.EditProfileResponse;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.FleetInfoResponse;
import com.mivitra.taxi.client.core.model.response.InboxResponse;
import com.mivitra.taxi.client.core.model.response.ListBookResponse;
import com.mivitra.taxi.client.core.model.response.ListCardResponse;
import com.mivitra.taxi.client.core.model.response.ListForceRating;
import com.mivitra.taxi.client.core.model.response.ListPromoResponse;
import com.mivitra.taxi.client.core.model.response.ListReceiptResponse;
import com.mivitra.taxi.client.core.model.response.ListVehicleResponse;
import com.mivitra.taxi.client.core.model.response.NotMeResponse;
import com.mivitra.taxi.client.core.model.response.PackageRateResponse;
import com.mivitra.taxi.client.core.model.response.Place3rdLocationResponse;
import com.mivitra.taxi.client.core.model.response.PromoResponse;
import com.mivitra.taxi.client.core.model.response.RequestBookResponse;
import com.mivitra.taxi.client.core.model.response.SendEmailResponse;
import com.mivitra.taxi.client.core.model.response.SignOutResponse;
import com.mivitra.taxi.client.core.model.response.UpdateDestinationResponse;
import com.mivitra.taxi.client.core.model.response.ZipCodeResponse;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.feature.inbox.event.InboxEvent;
import com.mivitra.taxi.client.feature.trip.event.RateEvent;
import com.mivitra.taxi.client.feature.trip.event.UpdateLocationEvent;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QUpImplement implements QUpListener {
    /**
     * Event bus that every parsed response goes to; it is supplied by the caller and never
     * replaced.
     */
    private final Bus bus;
    /**
     * Used as the context for SqlPersistentStore and Messages, and as the thread target for the
     * error toast.
     */
    final Activity activity;
    /**
     * Read on every reply; it starts at 0, so replies are handled until setState(5) is called.
     */
    private int state;

    public QUpImplement(Bus bus, Activity activity) {
        this.bus = bus;
        this.activity = activity;
    }

    /**
     * Takes effect for the next reply handled; with value 5, all later replies, success or
     * failure, are dropped without any event until another value is set.
     */
    public void setState(int state) {
        this.state = state;
    }


    //Handler
    @Override
    public void onSocketResponse(String name, AppResponse appResponse) {
        // responses are ignored while in state 5
        if (state != 5) {
            // A failed reply never reaches the switch, so handlers only see successful models, and
            // only the name is carried into the error event.
            if (!appResponse.isSuccess()) {
                handleNetworkError(name);
            } else {
                Object object = appResponse.getModel();
                // Names not listed here are ignored: nothing is posted and no error is reported.
                switch (name) {
                    case "logout":
                        handleLogout();
                        break;
                    case "getListInbox":
                        handleInbox(object);
                        break;
                    case "readInbox":
                        // The local inbox count is adjusted before InboxEvent is posted, so
                        // subscribers that refresh on that event read the new count.
                        SqlPersistentStore.getInstance(activity).updateInboxNumber(false);
                        this.bus.post(new InboxEvent());
                        break;
                    case "deleteListInbox":
                        this.bus.post(new DeleteInboxResponse());
                        break;
                    case "editProfileAddressPax":
                        handleEditProfileAddress(object);
                        break;
                    case "notMe":
                        // notMe and getTrackingDrv need the model to be a JSONObject; the cast
                        // fails for any other model type.
                        handleNotMe((JSONObject) object);
                        break;
                    case "getTrackingDrv":
                        handleTracking((JSONObject) object);
                        break;
                    case "gListBooking":
                        handleListBooking(object);
                        break;
                    case "editNoteBooking":
                        handleEditNote(object);
                        break;
                    case "drvInfo":
                        handleDriverInfo(object);
                        break;
                    case "updateDestinationPsg":
                        handleUpdateDestination(object);
                        break;
                    case "getFleetInfo":
                        handleFleetInfo(object);
                        break;
                    case "getCancelAmount":
                        // The open message is closed before the amount is posted, so it is already
                        // gone when subscribers react.
                        Messages.closeMessage();
                        handleCancelAmount(object);
                        break;
                    case "isShowZipCode":
                        // The model must be a Boolean here; it is passed straight into
                        // ZipCodeResponse.
                        this.bus.post(new ZipCodeResponse((Boolean) object));
                        break;
                    // Creating and updating a card share one handler and one response type, so
                    // subscribers cannot tell which request answered.
                    case "createCreditToken":
                    case "updateCreditToken":
                        handleAddCard(object);
                        break;
                    case "getListCard":
                        handleListCards(object);
                        break;
                    case "deleteListCreditToken":
                        handleDeleteCard(object);
                        break;
                    case "editProfile":
                        handleEditProfile(object);
                        break;
                    case "sendMailApp":
                        handleSendMail(object);
                        break;
                    case "listTicketsByUserAndStatus":
                        handleListReceipts(object);
                        break;
                    case "getListForceRating":
                        handleForceRating(object);
                        break;
                    case "getPackageRate":
                        handlePackageRate(object);
                        break;
                    case "re":
                        handleVehicleList(object);
                        break;
                    case "rq":
                        handleRequestBook(object);
                        break;
                    case "eta":
                        handleEta(object);
                        break;
                    case "checkPromotion":
                    // Both promotion checks share one handler; the action name goes along so that
                    // subscribers can tell them apart.
                    case "checkPromotionCode":
                        handlePromotion(object, name);
                        break;
                    case "listPromos":
                        handleListPromos(object);
                        break;
                    case "getBannerAds":
                        handleBannerAds(object);
                        break;
                    case "searchAirlines":
                        handleSearchAirlines(object);
                        break;
                    case "airlineFlightSchedules":
                        handleAirlineFlightSchedules(object);
                        break;
                    case "search3rdLocation":
                        handlePlaces(object);
                        break;
                }
            }
        }
    }

    /**
     * Expects a JSONArray; an empty array posts nothing, so subscribers keep their previous
     * results. The cast to ArrayList relies on Gson building an ArrayList for a List target.
     */
    private void handlePlaces(Object object) {
        JSONArray dataArr = (JSONArray) object;
        if (dataArr.length() > 0) {
            Gson gson = new Gson();
            List<Place3rdLocation> locations = gson.fromJson(dataArr.toString(), new TypeToken<List<Place3rdLocation>>(){}.getType());
            Place3rdLocationResponse locationResponse = new Place3rdLocationResponse((ArrayList<Place3rdLocation>) locations);
            bus.post(locationResponse);
        }
    }

    /**
     * Parses whatever JSON value the model holds into one AirportInfo and posts it, with no
     * storage and no empty check.
     */
    private void handleAirlineFlightSchedules(Object object) {
        Gson gson = new Gson();
        AirportInfo airportInfo = gson.fromJson(object.toString(), AirportInfo.class);
        bus.post(airportInfo);
    }

    /**
     * Follows the same pattern as handlePlaces: an empty array produces no AirlineResponse event.
     */
    private void handleSearchAirlines(Object object) {
        JSONArray dataArr = (JSONArray) object;
        if (dataArr.length() > 0) {
            Gson gson = new Gson();
            List<Airline> airlines = gson.fromJson(dataArr.toString(), new TypeToken<List<Airline>>(){}.getType());
            AirlineResponse airlineResponse = new AirlineResponse((ArrayList<Airline>) airlines);
            bus.post(airlineResponse);
        }
    }

    /**
     * Only a non-empty banners array is saved and posted; an object without banners, or with an
     * empty list, leaves the stored banners untouched and sends nothing.
     */
    private void handleBannerAds(Object object) {
        try {
            JSONObject data = (JSONObject) object;
            if (data.length() > 0 && data.has("banners") && data.getJSONArray("banners").length() > 0) {
                Gson gson = new Gson();
                AdsResponse adsResponse = gson.fromJson(object.toString(), AdsResponse.class);
                //store ads to db
                SqlPersistentStore.getInstance(activity).addBanners(adsResponse);
                bus.post(adsResponse);
            }
        } catch (JSONException e) {
            // A banners value that is not an array ends up here: the error is printed and no event
            // is posted.
            e.printStackTrace();
        }
    }

    /**
     * Like the other single-object handlers, this builds a new Gson on each call and posts the
     * parsed object without storing it.
     */
    private void handleListPromos(Object object) {
        Gson gson = new Gson();
        ListPromoResponse listPromoResponse = gson.fromJson(object.toString(),ListPromoResponse.class);
        bus.post(listPromoResponse);
    }

    /**
     * The request name, checkPromotion or checkPromotionCode, is written into the response so that
     * one subscriber can branch on it.
     */
    private void handlePromotion(Object object, String name) {
        Gson gson = new Gson();
        PromoResponse promoResponse = gson.fromJson(object.toString(),PromoResponse.class);
        promoResponse.setAction(name);
        bus.post(promoResponse);
    }

    private void handleEta(Object object) {
        Gson gson = new Gson();
        BookETAResponse bookETAResponse = gson.fromJson(object.toString(),BookETAResponse.class);
        bus.post(bookETAResponse);
    }

    /**
     * A missing code counts as false. With code false the booking is read from the string under
     * info, and with code true from the whole answer. For example, {"code":false,"info":"{...}"}
     * parses info, while {"code":true,...} parses the answer itself. A missing info key throws
     * JSONException, which is printed, and nothing is posted.
     */
    private void handleRequestBook(Object object) {
        JSONObject answer = (JSONObject) object;
        RequestBookResponse requestBookResponse = new RequestBookResponse();
        try {
            requestBookResponse.setCode(answer.has("code") && answer.getBoolean("code"));
            // Book is read through its own type adapter, registered the same way in
            // handleListBooking and handleNotMe, so every booking path parses a Book identically.
            Gson gson = new GsonBuilder().registerTypeAdapter(Book.class,
                    new Book.BookingTypeAdapter()).create();
            if (!requestBookResponse.isCode()) {
                requestBookResponse.setBook(gson.fromJson(answer.getString("info"), Book.class));
            } else {
                requestBookResponse.setBook(gson.fromJson(answer.toString(), Book.class));
            }
            bus.post(requestBookResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The vehicle list is posted whatever its code; only code 1 also stores the additional
     * services, so any other code leaves the stored services as they were.
     */
    private void handleVehicleList(Object object) {
        Gson gson = new Gson();
        ListVehicleResponse listVehicleResponse = gson.fromJson(object.toString(),ListVehicleResponse.class);
        if (listVehicleResponse.getCode() == 1) {
            //store addition service to db
            SqlPersistentStore.getInstance(activity).updateAdditionalService(listVehicleResponse.getResult().getAdditionalService());
        }
        bus.post(listVehicleResponse);
    }

    private void handlePackageRate(Object object) {
        Gson gson = new Gson();
        List<PackageRate> packageRates = gson.fromJson(object.toString(), new TypeToken<List<PackageRate>>(){}.getType());
        PackageRateResponse packageRateResponse = new PackageRateResponse((ArrayList<PackageRate>) packageRates);
        bus.post(packageRateResponse);
    }

    /**
     * Stores the receipts with the tip, tax and tech fee flags from setting, then posts a
     * RateEvent that carries no data, so subscribers must read the stored receipts. A code other
     * than 1, or a null or empty data list, does nothing.
     */
    private void handleForceRating(Object object) {
        Gson gson = new Gson();
        ListForceRating listForceRating = gson.fromJson(object.toString(),ListForceRating.class);
        if (listForceRating.getCode() == 1) {
            List<Receipt> receipts = listForceRating.getData();
            if (receipts != null && !receipts.isEmpty()) {
                JsonObject setting = listForceRating.getSetting();
                //store data to db
                SqlPersistentStore.getInstance(activity).updateTipAndTax(receipts, setting.get("tipActive").getAsBoolean(),
                        setting.get("taxActive").getAsBoolean(), setting.get("techFeeActive").getAsBoolean());
                bus.post(new RateEvent());
            }
        }
    }

    private void handleListReceipts(Object object) {
        Gson gson = new Gson();
        ListReceiptResponse listReceiptResponse = gson.fromJson(object.toString(),ListReceiptResponse.class);
        bus.post(listReceiptResponse);
    }

    private void handleSendMail(Object object) {
        Gson gson = new Gson();
        SendEmailResponse sendEmailResponse = gson.fromJson(object.toString(),SendEmailResponse.class);
        bus.post(sendEmailResponse);
    }

    private void handleEditProfile(Object object) {
        Gson gson = new Gson();
        EditProfileResponse editProfileResponse = gson.fromJson(object.toString(),EditProfileResponse.class);
        bus.post(editProfileResponse);
    }

    private void handleDeleteCard(Object object) {
        Gson gson = new Gson();
        DeleteCardResponse deleteCardResponse = gson.fromJson(object.toString(),DeleteCardResponse.class);
        bus.post(deleteCardResponse);
    }

    /**
     * Cards and clearing houses are written to the database before the event is posted, so
     * subscribers that reload from storage see the new list.
     */
    private void handleListCards(Object object) {
        Gson gson = new Gson();
        ListCardResponse listCardResponse = gson.fromJson(object.toString(),ListCardResponse.class);
        //store data to db
        SqlPersistentStore.getInstance(activity).addCreditCards(listCardResponse.getCards(), listCardResponse.getPaymentClearanceHouses());
        bus.post(listCardResponse);
    }

    private void handleAddCard(Object object) {
        Gson gson = new Gson();
        AddCardResponse response = gson.fromJson(object.toString(),AddCardResponse.class);
        bus.post(response);
    }

    private void handleCancelAmount(Object object) {
        Gson gson = new Gson();
        CancelAmountResponse cancelAmountResponse = gson.fromJson(object.toString(),CancelAmountResponse.class);
        bus.post(cancelAmountResponse);
    }

    /**
     * Posted as parsed; nothing is cached, so each getFleetInfo reply produces one fresh event.
     */
    private void handleFleetInfo(Object object) {
        Gson gson = new Gson();
        FleetInfoResponse fleetInfoResponse = gson.fromJson(object.toString(),FleetInfoResponse.class);
        bus.post(fleetInfoResponse);
    }

    private void handleUpdateDestination(Object object) {
        Gson gson = new Gson();
        UpdateDestinationResponse updateDestinationResponse = gson.fromJson(object.toString(),UpdateDestinationResponse.class);
        bus.post(updateDestinationResponse);
    }

    private void handleDriverInfo(Object object) {
        Gson gson = new Gson();
        DriverInfoResponse driverInfoResponse = gson.fromJson(object.toString(),DriverInfoResponse.class);
        bus.post(driverInfoResponse);
    }

    private void handleEditNote(Object object) {
        Gson gson = new Gson();
        EditNoteResponse editNoteResponse = gson.fromJson(object.toString(),EditNoteResponse.class);
        bus.post(editNoteResponse);
    }

    /**
     * Expects a JSON array of bookings; they are saved through addListBooking before
     * ListBookResponse is posted with the same list.
     */
    private void handleListBooking(Object object) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Book.class,
                new Book.BookingTypeAdapter()).create();
        List<Book> books = gson.fromJson(object.toString(), new TypeToken<List<Book>>(){}.getType());
        //update to db
        SqlPersistentStore.getInstance(activity).addListBooking(books);
        bus.post(new ListBookResponse(books));
    }

    /**
     * cur holds the position as [latitude, longitude]; for example, cur [10.5, 106.7] gives lat
     * 10.5 and lon 106.7. Any code other than 1 posts nothing, and a missing key or an array
     * shorter than two throws JSONException, which is printed.
     */
    private void handleTracking(JSONObject object) {
        try {
            int code = object.getInt("code");
            if (code == 1) {
                JSONArray cur = object.getJSONArray("cur");
                UpdateLocationEvent updateLocationEvent = new UpdateLocationEvent();
                updateLocationEvent.setLat(cur.getDouble(0));
                updateLocationEvent.setLon(cur.getDouble(1));
                updateLocationEvent.setFocusDirection(true);
                bus.post(updateLocationEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On code 1, the booking under bookId is deleted and then the parsed bookInfo is stored, in
     * that order. The event carries the new booking's id, which need not equal bookId. Any other
     * code shows a connection error message instead of posting.
     */
    private void handleNotMe(JSONObject object) {
        try {
            int code = object.getInt("code");
            if (code == 1) {
                Gson gson = new GsonBuilder().registerTypeAdapter(Book.class,
                        new Book.BookingTypeAdapter()).create();
                // bookInfo is read as a JSON string and parsed before the database is touched, so
                // a missing key or a parse failure leaves the stored bookings unchanged.
                Book book = gson.fromJson(object.getString("bookInfo"), Book.class);
                SqlPersistentStore.getInstance(activity).deleteBooking(object.getString("bookId"));
                SqlPersistentStore.getInstance(activity).addBook(book);
                bus.post(new NotMeResponse(book.getBookId()));
            }
            else {
                Messages.showMessage(activity, R.string.error_connection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleEditProfileAddress(Object object) {
        Gson gson = new Gson();
        EditProfileAddress response = gson.fromJson(object.toString(),EditProfileAddress.class);
        bus.post(response);
    }

    /**
     * The model must be a JSONObject; the cast only serves to get the text that Gson parses.
     */
    private void handleInbox(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        Gson gson = new Gson();
        InboxResponse inboxResponse = gson.fromJson(jsonObject.toString(),InboxResponse.class);
        bus.post(inboxResponse);
    }

    private void handleLogout() {
        bus.post(new SignOutResponse());
    }

    /**
     * The ErrorNetwork event is posted on the calling thread, while the toast is moved onto the UI
     * thread with runOnUiThread, so it is shown there whichever thread delivered the reply.
     */
    private void handleNetworkError(String name) {
        bus.post(new ErrorNetwork(name));
        activity.runOnUiThread(() ->
                Messages.showToast(activity, R.string.error_connection, false));
    }
}
