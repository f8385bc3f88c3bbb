/*
 * Checks round trips through SqlPersistentStore. Each test writes models parsed by Gson from JSON
 * shaped like the server's answers, then reads them back through the store's query methods. setUp
 * builds a new store before every test. The card test saves the user before the cards, and the
 * inbox test stores an RVS setting before counting.
 */
package com.mivitra.taxi.client.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.response.ListCardResponse;
import com.mivitra.taxi.client.core.model.revision.RVSSetting;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.core.model.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store as the app uses it, with the models parsed from server-shaped JSON. The store
 * needs only a Context, so a plain Application stands in for the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlPersistentStoreTest {

    /**
     * A user as the server sends it. The nested phone object maps onto PhoneFormat, tips is 15 and
     * editedProfile is true, and the checks below read each of these back.
     */
    private static final String USER = "{\"userId\":\"u1\",\"firstName\":\"Jo\",\"lastName\":\"Park\","
            + "\"email\":\"jo@example.com\",\"avatar\":\"a/jo.png\",\"deviceToken\":\"t1\",\"fleetId\":\"f1\","
            + "\"tips\":15,\"editedProfile\":true,"
            + "\"phone\":{\"country\":\"US\",\"number\":\"5551234\",\"full\":\"+15551234\"}}";

    /**
     * Two cards and three clearance houses. c1 has local token lt1. c2 carries only cross token
     * ct2 and crossZone true. The prepaid house is inactive, which leaves credit and cash active.
     */
    private static final String CARDS = "{\"code\":\"1\",\"isCrossZone\":true,\"stripe\":{},"
            + "\"data\":[{\"id\":\"c1\",\"cardMask\":\"XXXX4242\",\"cardHolder\":\"Jo Park\",\"cardType\":\"Visa\","
            + "\"localToken\":\"lt1\",\"gateway\":\"Stripe\",\"type\":0},"
            + "{\"id\":\"c2\",\"cardMask\":\"XXXX1111\",\"cardType\":\"Visa\",\"crossToken\":\"ct2\","
            + "\"crossZone\":true,\"type\":0}],"
            + "\"paymentClearanceHouses\":[{\"type\":\"credit\",\"gateway\":\"Stripe\",\"isActive\":true},"
            + "{\"type\":\"cash\",\"isActive\":true},{\"type\":\"prepaid\",\"isActive\":false}]}";

    /**
     * The pickup lies under request.pickup and the time under time.pickUpTime. The test parses it
     * with Book.BookingTypeAdapter registered.
     */
    private static final String BOOKING = "{\"bookId\":\"1001\",\"status\":\"booked\",\"fleetId\":\"f1\","
            + "\"request\":{\"pickup\":{\"geo\":[106.7,10.8],\"address\":\"1 Main St\"}},"
            + "\"time\":{\"pickUpTime\":\"2018-01-01T10:00:00.000Z\"}}";

    private SqlPersistentStore store;

    @Before
    public void setUp() {
        // A new store for every test, built on the Robolectric application.
        store = new SqlPersistentStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedUserIsReadBack() {
        store.addUser(new Gson().fromJson(USER, UserInfo.class));

        UserInfo user = store.getUser();
        assertEquals("u1", user.getUserId());
        assertEquals("Jo", user.getFirstName());
        assertEquals("Park", user.getLastName());
        assertEquals("jo@example.com", user.getEmail());
        assertEquals("+15551234", user.getPhoneFormat().getFull());
        assertEquals("US", user.getPhoneFormat().getCountry());
        assertEquals(15, user.getTips());
        assertTrue(user.isEditedProfile());
        // Only a prefix is checked, so any suffix the store adds after "a/jo.png" still passes.
        assertTrue(user.getAvatar().startsWith("a/jo.png"));
    }

    @Test
    public void cardsAreSavedWithTheirClearanceHouses() {
        store.addUser(new Gson().fromJson(USER, UserInfo.class));
        ListCardResponse response = new Gson().fromJson(CARDS, ListCardResponse.class);

        // Cards and clearance houses are saved in one call. The checks below read both back
        // through several queries.
        store.addCreditCards(response.getCards(), response.getPaymentClearanceHouses());

        // false asks for local cards and true for cross-zone ones, as the lt1 and ct2 tokens
        // checked below show. The local list holds c1 and a cash entry, 2 rows in all.
        List<CreditCard> local = store.getCreditCards(false);
        assertEquals(2, local.size());
        assertEquals("lt1", local.get(0).getLocalToken());
        assertEquals("cash", local.get(1).getCardType());
        // The default local card is the first row, the c1 card with token lt1.
        assertEquals(0, local.indexOf(store.getCreditCardDefault(false)));
        assertEquals("ct2", store.getCreditCards(true).get(0).getCrossToken());
        // Two payment methods come back, as many as the active clearance houses (credit and cash,
        // not prepaid).
        assertEquals(2, store.getListPaymentMethod().size());
        assertNotNull(store.getPaymentMethods("cash"));
        // c2 is cross-zone, so the cross-zone card list is not empty.
        assertFalse(store.isCardEmpty(true));
    }

    @Test
    public void addedBookingIsFoundById() {
        Book book = new GsonBuilder().registerTypeAdapter(Book.class, new Book.BookingTypeAdapter())
                .create().fromJson(BOOKING, Book.class);

        store.addBook(book);

        Book found = store.getBook("1001");
        assertEquals("1001", found.getBookId());
        assertEquals("1 Main St", found.getPickup().getAddress());
        // An id that was never added gives null rather than an exception.
        assertNull(store.getBook("1002"));
    }

    @Test
    public void inboxCounterGoesUpAndDown() {
        RVSSetting setting = new RVSSetting();
        setting.setFleetInfo(new ArrayList<>());
        // The counter is kept with the RVS setting, so a setting with an empty fleet list is
        // stored first.
        store.addRVSSetting(setting);

        // true counts up and false counts down: 0 to 1 to 2, then back to 1.
        store.updateInboxNumber(true);
        store.updateInboxNumber(true);
        assertEquals(2, store.getInboxNumber());

        store.updateInboxNumber(false);
        assertEquals(1, store.getInboxNumber());
    }
}
