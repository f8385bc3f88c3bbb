/*
 * Declares the persistence contract the client uses: fleet settings, user and corporate data,
 * home, frequent and recent locations, bookings, messages, receipts, credit cards, banners,
 * payment methods and revision settings. Callers can depend on this interface instead of a
 * concrete storage class. Reads and writes come as separate methods for each kind of data, with
 * several paired getters and updaters for the same value.
 */
package com.mivitra.taxi.client.core.database;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.client.core.model.Banner;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.book.Message;
import com.mivitra.taxi.client.core.model.fleet.FleetInfo;
import com.mivitra.taxi.client.core.model.fleet.PaymentMethod;
import com.mivitra.taxi.client.core.model.response.AdsResponse;
import com.mivitra.taxi.client.core.model.revision.RVSSetting;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.core.model.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * an Interface contains all operations to database
 */
public interface PersistentStore {
    /**
     * Returns null-able model data; the primitive getters after it return plain values, so an
     * implementation must choose a default when nothing is stored.
     */
    FleetInfo.AdditionalService getAdditionalService();
    long getMaximumBookAhead();
    String getCurrencyISO();
    boolean is24h();
    boolean isTipActive();
    int getTip();
    boolean isShowButtonTrack();
    boolean isDispatch3rd();
    boolean is3rdLocation();
    boolean isRequireCreditCardBooking();

    int getGoogleAddressFormat();
    /**
     * Returns labels as an array rather than separate getters, so the position of each entry is
     * part of the contract callers rely on.
     */
    String[] getTextButtonBook();

    String getCorporateId();

    String getDeviceToken();

    boolean isBookNotEmpty();

    String getUserId();

    String getFullPhone();

    String getAvatar();

    /**
     * Returns two ids in one map keyed by strings, so callers look each id up by key rather than
     * calling two getters.
     */
    HashMap<String, String> getUserIdAndFleetId();

    boolean isCorporateActive();

    String getTextWaitingStatus();

    boolean isHaveUserData();

    String getApplyTo();

    void addHome(BookingLocation location);

    void addFrequent(BookingLocation location);

    BookingLocation getFrequent();

    BookingLocation getHome();

    boolean deleteHome();

    boolean deleteFrequent();

    List<PaymentMethod> getListPaymentMethod();

    /**
     * Looks up one method by its type string and returns a single PaymentMethod, not a list,
     * despite the plural name.
     */
    PaymentMethod getPaymentMethods(String paymentType);

    void addRecentLocation(Book book);

    List<BookingLocation> getRecentLocation();

    void deleteBooking(String bookingId);

    void addUser(UserInfo user);

    void addListBooking(List<Book> bookingList);

    void removeUserCorporate();

    void updateDestination(String bookingID, BookingLocation dropOff);

    void updateToken(String token);

    /**
     * Applies the three flags to the whole list of receipts in one call.
     */
    void updateTipAndTax(List<Receipt> receipts, boolean tipActive, boolean taxActive, boolean techFeeActive);

    void cleanBook();

    void updateCorporateId(String corporateId, int status);

    void updateNote(String bookingId, String note);

    /**
     * The boolean picks which set of cards is read; getCreditCards and isCardEmpty take the same
     * flag, so callers must pass the same value to see a consistent set.
     */
    CreditCard getCreditCardDefault(boolean isCrossZone);

    List<CreditCard> getCreditCards(boolean isCrossZone);

    Book getBook(String bookingID);

    UserInfo getUser();

    boolean hasOnDemandBook();

    boolean isSwitchMap();

    void updateCreditCardDefault(String token);

    void updateCreditCardDefaultCross(String token);

    void addBook(Book book);

    /**
     * This overload takes an int status code. The one below takes the boolean stopped-dispatch
     * flag with the same booking id.
     */
    void updateStatus(String bookingId, int status);

    void updateStatus(String bookingId, boolean stoppedDispatch);

    void updatePassengerInfo(UserInfo user);

    void updateBook(Book book);

    void updateStatusDropOff(String bookingId, BookingLocation dropOff);

    void updateBookRequest(Book book);

    void editCreditCard(CreditCard creditCard);

    void addRVSSetting(RVSSetting rvsSetting);

    RVSSetting getRVSSetting();

    void addBanners(AdsResponse ads);

    List<Banner> getBanners();

    int getInboxNumber();

    void updateInboxNumber(boolean increase);

    ArrayList<Message> getMessages(String bookingId);

    void updateMessageStatus(String msgId, int readStatus);

    void addMessageSend(Message message, String bookingId);

    void addMessageReceiver(Message message, String bookingId);

    /**
     * Returns a boolean outcome, while editCreditCard and deleteCreditCard return nothing.
     */
    boolean addCreditCard(CreditCard creditCard);

    void deleteCreditCard(CreditCard creditCard, String token);

    boolean isCarTypeInfo();

    /**
     * Paging arguments: start is the first item and limit is the page size. The flag picks
     * upcoming bookings (reservations).
     */
    List<Book> getListBooking(int start, int limit, boolean isReservation);

    void addHomeAndFrequentLocation(BookingLocation home, BookingLocation frequent);

    /**
     * Takes cards and payment methods together in one call and returns a String result.
     */
    String addCreditCards(List<CreditCard> cards, List<PaymentMethod> paymentMethods);

    void addFleetInfo(FleetInfo fleetInfo);

    String getFleetPhone();

    String getFleetName();

    void addReceipt(Receipt receipt);

    boolean isCardEmpty(boolean isCrossZone);

    void updateAdditionalService(FleetInfo.AdditionalService additionalService);

    String getFleetId();

    String getEmail();

    String getHomeHeading();

    boolean isShowPromo();

    boolean isShowCorporateInfo();

    /**
     * Returns two flags in one array, so a single read can serve both checks.
     */
    boolean[] isShowTrackAndWrongPsg();

    Receipt getReceiptOnTop();

    /**
     * Looks up a receipt by booking id, matching the key used by deleteReceipt.
     */
    Receipt getReceipt(String bookingId);

    void removeTraveler();

    void deleteReceipt(String bookingId);
}
