/*
 * Implements PersistentStore for the taxi client by forwarding each data call to a helper class
 * (BookDB, UserInfoDB, FleetInfoDB, RVSSettingDB, ReceiptDB, RecentLocationDB, BannerDB), together
 * with a SQLiteDatabase obtained from QUpDB at the moment of the call. Queries mostly ask for the
 * readable handle and updates for the writable one. The user and card calls that take it also
 * receive the private "QUp" SharedPreferences. The store is shared through a static instance that
 * the constructor assigns and that getInstance creates on first use. No method keeps a database
 * handle between calls, and only getBook holds the lock.
 */
package com.mivitra.taxi.client.core.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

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

public class SqlPersistentStore implements PersistentStore {
    /**
     * Source of every database handle; each method asks it for one per call instead of caching it
     * in a field.
     */
    private final QUpDB database;
    /**
     * Handed to UserInfoDB together with the database, but only in addUser and the card calls that
     * take it.
     */
    private final SharedPreferences preferences;
    /**
     * Assigned by every constructor call, not only by getInstance, so getInstance returns the most
     * recently built store.
     */
    private static SqlPersistentStore instance;

    public SqlPersistentStore(Context context) {
        database = new QUpDB(context);
        // Requesting the writable database once here opens it at construction instead of on the
        // first query.
        database.getWritableDatabase();
        preferences = context.getSharedPreferences("QUp", Context.MODE_PRIVATE);

        instance = this;
    }

    public static synchronized SqlPersistentStore getInstance(Context context) {
        // Synchronized so two first callers cannot both build a store; the constructor itself
        // stores the new object in instance.
        if (instance == null) {
            return new SqlPersistentStore(context);
        }

        return instance;
    }

    public void reset(Context context) {
        // The database is closed before the file is deleted; the static instance still points at
        // this store afterwards.
        database.close();
        database.deleteDatabase(context);
    }

    /**
     * Only getBook synchronizes on this lock; every other method runs without it.
     */
    private final Object lock = new Object();


    @Override public Book getBook(String id) {
        synchronized (lock) {
            SQLiteDatabase db = database.getReadableDatabase();
            return BookDB.findBook(db, id);
        }
    }

    /**
     * The isCrossZone flag picks the cross-border default card instead of the local one.
     */
    @Override public CreditCard getCreditCardDefault(boolean isCrossZone) {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getDefaultCard(db, isCrossZone);
    }

    @Override public FleetInfo.AdditionalService getAdditionalService() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getAdditionalService(db);
    }

    @Override public HashMap<String, String> getUserIdAndFleetId() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getUserIdAndFleetId(db);
    }

    @Override public List<Book> getListBooking(int start, int limit, boolean isReservation) {
        SQLiteDatabase db = database.getReadableDatabase();
        // start and limit are forwarded untouched to BookDB.loadBooksPage; no bounds are checked
        // or clamped here.
        return BookDB.loadBooksPage(db, start, limit, isReservation);
    }

    @Override public List<CreditCard> getCreditCards(boolean isCrossZone) {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getCards(db, isCrossZone);
    }

    @Override public List<PaymentMethod> getListPaymentMethod() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getActivePaymentMethods(db);
    }

    @Override public boolean isBookNotEmpty() {
        SQLiteDatabase db = database.getReadableDatabase();
        return BookDB.hasBooks(db);
    }

    @Override public boolean isRequireCreditCardBooking() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Reported as a card requirement when FleetInfoDB finds a credit payment method.
        return FleetInfoDB.hasCreditPaymentMethod(db);
    }

    @Override public boolean isShowButtonTrack() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isShowTrackLink(db);
    }

    @Override public boolean isCarTypeInfo() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isCarTypeInfo(db);
    }

    @Override public boolean isSwitchMap() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isSwitchMap(db);
    }

    @Override
    public boolean isShowPromo() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isShowPromo(db);
    }

    @Override
    public boolean isShowCorporateInfo() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isRegisterAsCorpTraveler(db);
    }

    @Override
    public boolean isTipActive() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isTipActive(db);
    }

    @Override
    public boolean[] isShowTrackAndWrongPsg() {
        SQLiteDatabase db = database.getReadableDatabase();
        // The meaning of each element of the returned array is set by FleetInfoDB; this method
        // only forwards it.
        return FleetInfoDB.isShowTrackAndWrongPsg(db);
    }

    @Override public int getGoogleAddressFormat() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getGoogleAddress(db);
    }

    @Override public int getInboxNumber() {
        SQLiteDatabase db = database.getReadableDatabase();
        return RVSSettingDB.getInbox(db);
    }

    @Override public int getTip() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getTips(db);
    }

    @Override public long getMaximumBookAhead() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getMaximumBookAhead(db);
    }

    @Override public boolean hasOnDemandBook() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Answered by BookDB.hasActiveBooks, so any booking that helper treats as active makes
        // this true.
        return BookDB.hasActiveBooks(db);
    }

    @Override public boolean is24h() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.isFormat24Hour(db);
    }

    @Override public boolean isCardEmpty(boolean isCrossZone) {
        SQLiteDatabase db = database.getReadableDatabase();
        // Negates hasCards, so true means no card is stored for the requested zone.
        return !UserInfoDB.hasCards(db, isCrossZone);
    }

    @Override public boolean isHaveUserData() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.hasUser(db);
    }

    @Override public void addListBooking(List<Book> listBooking) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The whole list goes to BookDB.saveBooks in one call; nothing is filtered or split here.
        BookDB.saveBooks(db, listBooking);
    }

    @Override public void addBook(Book book) {
        SQLiteDatabase db = database.getWritableDatabase();

        BookDB.saveBook(db, book);
    }

    @Override public void addFleetInfo(FleetInfo fleetInfo) {
        SQLiteDatabase db = database.getWritableDatabase();
        FleetInfoDB.saveFleetInfo(db, fleetInfo);
    }

    @Override public void addMessageReceiver(Message message, String bookingId) {
        SQLiteDatabase db = database.getWritableDatabase();
        BookDB.insertReceivedMessage(db, message, bookingId);
    }

    @Override public void addMessageSend(Message message, String bookingId) {
        SQLiteDatabase db = database.getWritableDatabase();

        BookDB.insertSentMessage(db, message, bookingId);
    }

    @Override public void addRVSSetting(RVSSetting settings) {
        SQLiteDatabase db = database.getWritableDatabase();
        RVSSettingDB.saveSetting(db, settings);
    }

    @Override public void addUser(UserInfo userInfo) {
        SQLiteDatabase db = database.getWritableDatabase();

        // Uses the updateUserProfile overload that also takes preferences; updatePassengerInfo
        // calls the overload without them.
        UserInfoDB.updateUserProfile(db,preferences, userInfo);
    }

    @Override public ArrayList<Message> getMessages(String bookingId) {
        SQLiteDatabase db = database.getReadableDatabase();

        return BookDB.findMessages(db, bookingId);
    }

    @Override public PaymentMethod getPaymentMethods(String type) {
        SQLiteDatabase db = database.getReadableDatabase();

        return FleetInfoDB.getPaymentMethodByType(db, type);
    }

    @Override public RVSSetting getRVSSetting() {
        SQLiteDatabase db = database.getReadableDatabase();
        return RVSSettingDB.getSetting(db);
    }

    @Override public String addCreditCards(List<CreditCard> cards, List<PaymentMethod> paymentMethods) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Returns whatever string UserInfoDB.saveCards produces; the fleet's payment methods are
        // handed over along with the cards.
        return UserInfoDB.saveCards(db, preferences, cards, paymentMethods);
    }

    @Override public void updateMessageStatus(String id, int status) {
        SQLiteDatabase db = database.getWritableDatabase();

        BookDB.updateMessageStatus(db, id, status);
    }

    @Override public void updateNote(String bookId, String note) {
        SQLiteDatabase db = database.getWritableDatabase();

        BookDB.updateNote(db, bookId, note);
    }

    @Override public void updatePassengerInfo(UserInfo userInfo) {
        SQLiteDatabase db = database.getWritableDatabase();

        // Same profile update target as addUser, but through the overload without the preferences
        // argument.
        UserInfoDB.updateUserProfile(db, userInfo);
    }

    @Override public void updateBook(Book book) {
        SQLiteDatabase db = database.getWritableDatabase();

        BookDB.updateBook(db, book);
    }

    @Override public void updateBookRequest(Book book) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Forwards to BookDB.updateDriverLocation, so the book's driver location is what gets
        // written.
        BookDB.updateDriverLocation(db, book);
    }

    @Override public void updateCreditCardDefault(String token) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Sets the local default card; the cross-zone default is set by
        // updateCreditCardDefaultCross.
        UserInfoDB.setDefaultLocalCard(db, preferences, token);
    }

    @Override public void updateCreditCardDefaultCross(String token) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Sets the cross-zone default card; the local default is set by updateCreditCardDefault.
        UserInfoDB.setDefaultCrossCard(db, preferences, token);
    }

    @Override public void updateStatus(String bookId, int status) {
        SQLiteDatabase db = database.getWritableDatabase();

        // The int overload writes the booking status; the boolean overload below writes the
        // stopped-dispatch flag instead.
        BookDB.updateStatus(db, bookId, status);
    }

    @Override public void updateStatus(String bookId, boolean stoppedDispatch) {
        SQLiteDatabase db = database.getWritableDatabase();
        BookDB.updateStoppedDispatch(db, bookId, stoppedDispatch);
    }

    @Override public void updateInboxNumber(boolean increase) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The flag goes straight to RVSSettingDB.updateInbox; the inbox count itself is read back
        // by getInboxNumber.
        RVSSettingDB.updateInbox(db, increase);
    }

    @Override public void deleteBooking(String id) {
        SQLiteDatabase db = database.getWritableDatabase();
        BookDB.deleteBook(db, id);
    }

    @Override public void deleteCreditCard(CreditCard card, String token) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The card, the token and the preferences all go to UserInfoDB.deleteCard in one call.
        UserInfoDB.deleteCard(db, preferences, card, token);
    }

    @Override public void editCreditCard(CreditCard card) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Unlike the other card writes, editing a card does not pass the preferences.
        UserInfoDB.updateCard(db, card);
    }

    @Override public void updateAdditionalService(FleetInfo.AdditionalService additionalService) {
        SQLiteDatabase db = database.getWritableDatabase();
        FleetInfoDB.saveAdditionalService(db, additionalService);
    }

    @Override public void updateStatusDropOff(String id, BookingLocation dropOff) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Updates both the destination and the status of booking id in one call; updateDestination
        // further down changes only the destination.
        BookDB.updateDestinationAndStatus(db, id, dropOff);
    }

    @Override public void updateToken(String token) {
        SQLiteDatabase db = database.getWritableDatabase();
        UserInfoDB.updateDeviceToken(db, token);
    }

    @Override public void updateTipAndTax(List<Receipt> receipts, boolean tipActive, boolean taxActive, boolean techFeeActive) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Receipts are inserted with the tip, tax and tech fee flags passed through as given;
        // nothing is computed here.
        ReceiptDB.insertReceipts(db, receipts, tipActive, taxActive, techFeeActive);
    }

    @Override public void addReceipt(Receipt receipt) {
        SQLiteDatabase db = database.getWritableDatabase();
        ReceiptDB.insertReceipt(db, receipt);
    }

    @Override public Receipt getReceipt(String bookId) {
        SQLiteDatabase db = database.getReadableDatabase();
        return ReceiptDB.getReceiptByBookId(db, bookId);
    }

    @Override public Receipt getReceiptOnTop() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Takes no booking id; ReceiptDB.getReceipt alone decides which receipt comes back.
        return ReceiptDB.getReceipt(db);
    }

    @Override public void deleteReceipt(String bookId) {
        SQLiteDatabase db = database.getWritableDatabase();
        ReceiptDB.deleteReceiptByBookId(db, bookId);
    }

    @Override public void addHomeAndFrequentLocation(BookingLocation home, BookingLocation frequent) {
        SQLiteDatabase db = database.getWritableDatabase();
        // RecentLocationDB skips a null or empty-address location, so either argument may be left
        // null.
        RecentLocationDB.addHomeAndFrequent(db, home, frequent);
    }

    @Override
    public void addHome(BookingLocation location) {
        SQLiteDatabase db = database.getWritableDatabase();
        RecentLocationDB.addHome(db, location);
    }

    @Override
    public void addFrequent(BookingLocation location) {
        SQLiteDatabase db = database.getWritableDatabase();
        RecentLocationDB.addFrequent(db, location);
    }

    @Override public void addRecentLocation(Book book) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Besides storing the pickup and any destination, this trims the recent pickup and
        // drop-off rows to five.
        RecentLocationDB.addRecentLocation(db, book);
    }

    @Override public BookingLocation getHome() {
        SQLiteDatabase db = database.getReadableDatabase();
        return RecentLocationDB.getHome(db);
    }

    @Override public BookingLocation getFrequent() {
        SQLiteDatabase db = database.getReadableDatabase();
        return RecentLocationDB.getFrequent(db);
    }

    @Override public List<BookingLocation> getRecentLocation() {
        SQLiteDatabase db = database.getReadableDatabase();

        // May return null instead of an empty list when nothing recent is stored; the list runs in
        // reverse query order.
        return RecentLocationDB.getRecentLocations(db);
    }

    @Override public boolean deleteHome() {
        SQLiteDatabase db = database.getWritableDatabase();
        // True only when a home row existed and was removed.
        return RecentLocationDB.deleteHome(db);
    }

    @Override public boolean deleteFrequent() {
        SQLiteDatabase db = database.getWritableDatabase();
        return RecentLocationDB.deleteFrequent(db);
    }

    @Override
    public void updateDestination(String bookId, BookingLocation dropOff) {
        SQLiteDatabase db = database.getWritableDatabase();
        BookDB.updateDestination(db, bookId, dropOff);
    }

    @Override
    public void addBanners(AdsResponse response) {
        SQLiteDatabase db = database.getWritableDatabase();
        // BannerDB.save takes the response first and the database second, the reverse argument
        // order from the other helpers.
        BannerDB.save(response, db);
    }

    @Override
    public List<Banner> getBanners() {
        SQLiteDatabase db = database.getReadableDatabase();
        return BannerDB.load(db);
    }

    @Override
    public String getApplyTo() {
        SQLiteDatabase db = database.getReadableDatabase();
        // The apply-to value is kept with the banners and read through BannerDB, not the fleet
        // helper.
        return BannerDB.loadApplyTo(db);
    }

    @Override public String getAvatar() {
        SQLiteDatabase db = database.getReadableDatabase();
        // The returned value comes from UserInfoDB.getDataObjEncode.
        return UserInfoDB.getDataObjEncode(db);
    }

    @Override public String getCurrencyISO() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getCurrencyIso(db);
    }

    @Override public String getDeviceToken() {
        SQLiteDatabase db = database.getReadableDatabase();

        return UserInfoDB.getDeviceToken(db);
    }

    @Override
    public boolean isCorporateActive() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.isCorporateInfoValid(db);
    }

    @Override
    public String getCorporateId() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getCorporateInfo(db);
    }

    @Override
    public void removeUserCorporate() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Clears through UserInfoDB.clearCorporateInfo; removeTraveler below uses
        // clearCorporateInfoNull instead.
        UserInfoDB.clearCorporateInfo(db);
    }

    @Override
    public void cleanBook() {
        SQLiteDatabase db = database.getWritableDatabase();
        // Removes all bookings through BookDB.deleteAllBooks in one call.
        BookDB.deleteAllBooks(db);
    }

    @Override
    public void removeTraveler() {
        SQLiteDatabase db = database.getReadableDatabase();
        UserInfoDB.clearCorporateInfoNull(db);
    }

    @Override
    public void updateCorporateId(String corporateId, int status) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Writes the corporate id and its status together in one call.
        UserInfoDB.updateCorporateInfo(db, corporateId, status);
    }

    @Override public String getEmail() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getEmail(db);
    }

    @Override public String getFleetId() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getFleetId(db);
    }

    @Override public String getFullPhone() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getFullPhone(db);
    }

    @Override public String getHomeHeading() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getHomeHeading(db);
    }

    @Override public String getFleetPhone() {
        SQLiteDatabase db = database.getReadableDatabase();
        return FleetInfoDB.getFleetPhone(db);
    }

    @Override public String getUserId() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getUserId(db);
    }

    @Override public String[] getTextButtonBook() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Labels for the booking button, returned as the array FleetInfoDB builds.
        return FleetInfoDB.getBookLabels(db);
    }

    @Override public UserInfo getUser() {
        SQLiteDatabase db = database.getReadableDatabase();
        return UserInfoDB.getUserInfo(db);
    }

    @Override public boolean addCreditCard(CreditCard card) {
        SQLiteDatabase db = database.getWritableDatabase();

        // Returns UserInfoDB.addCard's result; the preferences travel with the card.
        return UserInfoDB.addCard(db, preferences, card);
    }

    @Override public boolean is3rdLocation() {
        SQLiteDatabase db = database.getReadableDatabase();

        // Answered by FleetInfoDB.isPartyLoc.
        return FleetInfoDB.isPartyLoc(db);
    }

    @Override public boolean isDispatch3rd() {
        SQLiteDatabase db = database.getReadableDatabase();

        return FleetInfoDB.isDispatch3rd(db);
    }

    @Override public String getTextWaitingStatus() {
        SQLiteDatabase db = database.getReadableDatabase();

        // Label text for the waiting status, read by FleetInfoDB.getWaitingForProcessLabel.
        return FleetInfoDB.getWaitingForProcessLabel(db);
    }

    @Override public String getFleetName() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Fleet name read from the fleet data through FleetInfoDB.
        return FleetInfoDB.getFleetName(db);
    }
}
