package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The passenger's own bookings (MyBookFragment, MyBookDetailActivity, MessagesActivity): the list,
 * the driver's details and position, the cancellation fee and the cancel, note and destination
 * changes, "not me", and the chat with the driver. Every event acts on a booking of State.bookings
 * that belongs to the user signed in on the connection; other bookings are refused.
 *
 * Booking statuses are the server words the app maps in Book.setStatus: "pending" (or "pre" for a
 * reservation) until a driver accepts, then "booked" ("confirmed" for a reservation), "arrived",
 * "engaged" with the passenger on board, "droppedOff"; a cancelled one is "canceled".
 * A fleet may carry "cancelFee" (a number, in its "currencyISO"), charged when the passenger
 * cancels after a driver has accepted.
 */
public class MyBookEvents {

    public static final int SUCCESS = 1;
    /** Unknown booking, or another passenger's. */
    public static final int NOT_FOUND = 0;
    /** The booking is past the point where this change is allowed. */
    public static final int NOT_ALLOWED = 2;
    /** A required field is missing or empty. */
    public static final int INVALID = 3;

    /** Statuses the passenger's list leaves out. */
    private static final List<String> FINISHED = Arrays.asList("canceled", "completed");
    /** Statuses the app lists under reservations (Book.PRE and Book.CONFIRM_PRE). */
    private static final List<String> RESERVED = Arrays.asList("pre", "confirmed");
    /** Statuses the app knows; any other word is pending to it. */
    private static final List<String> KNOWN = Arrays.asList("booked", "confirmed", "engaged", "droppedOff", "pre", "arrived");
    /** Statuses with a driver on the booking. */
    private static final List<String> WITH_DRIVER = Arrays.asList("booked", "confirmed", "arrived", "engaged");

    public static void register(DispatchServer server) {
        server.on("gListBooking", MyBookEvents::listBookings);
        server.on("drvInfo", MyBookEvents::driverInfo);
        server.on("getTrackingDrv", MyBookEvents::trackDriver);
        server.on("getCancelAmount", MyBookEvents::cancelAmount);
        server.on("cancelBooking", MyBookEvents::cancel);
        server.on("editNoteBooking", MyBookEvents::editNote);
        server.on("updateDestinationPsg", MyBookEvents::updateDestination);
        server.on("notMe", MyBookEvents::notMe);
        server.on("chat", MyBookEvents::chat);
    }

    /**
     * A driver accepts the booking: it gets the driver (the app's drvInfo keys) and the driver's
     * position, and the passenger, when online, gets the "accept" push. Returns false for an
     * unknown or finished booking.
     */
    public static boolean accept(State state, String bookId, Map<String, Object> driver, double lat, double lng) {
        Map<String, Object> booking = state.bookings.get(bookId);
        if (booking == null || FINISHED.contains(booking.get("status"))) {
            return false;
        }
        booking.put("status", isReservation(booking) ? "confirmed" : "booked");
        booking.put("drvInfo", driver);
        booking.put("driverGeo", Arrays.asList(lng, lat));
        SocketIOClient client = state.online.get(String.valueOf(booking.get("userId")));
        if (client != null) {
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("bookId", bookId);
            push.put("status", booking.get("status"));
            push.put("drvInfo", driver);
            client.sendEvent("accept", push);
        }
        return true;
    }

    /**
     * "gListBooking" {limit, skip, reservation}: the user's open bookings, reservations or the
     * others as the app splits them, newest id first, paged.
     */
    static Object listBookings(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        if (user == null || data == null) {
            return new ArrayList<>();
        }
        boolean reservation = Boolean.TRUE.equals(data.get("reservation"));
        int skip = data.get("skip") instanceof Number ? ((Number) data.get("skip")).intValue() : 0;
        int limit = data.get("limit") instanceof Number ? ((Number) data.get("limit")).intValue() : 20;
        return state.bookings.values().stream()
                .filter(b -> user.get("userId").equals(b.get("userId")))
                .filter(b -> !FINISHED.contains(b.get("status")) && !Boolean.TRUE.equals(b.get("notMe")))
                .filter(b -> isReservation(b) == reservation)
                .sorted(Comparator.comparing((Map<String, Object> b) -> Long.parseLong(String.valueOf(b.get("bookId")))).reversed())
                .skip(skip).limit(limit)
                .collect(Collectors.toList());
    }

    /** "drvInfo" {bookId}: the driver of the booking; nothing while it has none. */
    static Object driverInfo(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null || !(booking.get("drvInfo") instanceof Map)) {
            return null;
        }
        return booking.get("drvInfo");
    }

    /** "getTrackingDrv" {bookId}: {code, cur:[lat, lng]}, the position of the booking's driver. */
    static Object trackDriver(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null) {
            return answer(NOT_FOUND);
        }
        List<?> geo = (List<?>) booking.get("driverGeo");
        if (geo == null || !WITH_DRIVER.contains(booking.get("status"))) {
            return answer(NOT_ALLOWED);
        }
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("cur", Arrays.asList(geo.get(1), geo.get(0)));
        return answer;
    }

    /**
     * "getCancelAmount" {bookId}: {charge, currencyISO, value}; the fleet's fee is charged once a
     * driver has accepted. Nothing for a booking that can't be cancelled.
     */
    static Object cancelAmount(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null || !isCancellable(booking)) {
            return null;
        }
        double fee = feeOf(state, booking);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("charge", fee > 0);
        answer.put("currencyISO", currencyOf(state, booking));
        answer.put("value", String.valueOf(fee));
        return answer;
    }

    /** "cancelBooking" {bookId}: {code}; the booking is cancelled with the fee it owes recorded. */
    static Object cancel(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null) {
            return answer(NOT_FOUND);
        }
        if (!isCancellable(booking)) {
            return answer(NOT_ALLOWED);
        }
        booking.put("cancelFee", feeOf(state, booking));
        booking.put("canceller", "passenger");
        booking.put("status", "canceled");
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("bookId", booking.get("bookId"));
        return answer;
    }

    /** "editNoteBooking" {bookId, note}: {code}; the note can change until the passenger is on board. */
    static Object editNote(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null) {
            return answer(NOT_FOUND);
        }
        if (!isCancellable(booking)) {
            return answer(NOT_ALLOWED);
        }
        requestOf(booking).put("note", data.get("note") == null ? "" : String.valueOf(data.get("note")));
        return answer(SUCCESS);
    }

    /**
     * "updateDestinationPsg" {bookId, destination}: {code}; the destination (an address and its
     * geo) can change until drop-off, in a fleet that allows it ("editDestination", FleetData).
     */
    static Object updateDestination(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null) {
            return answer(NOT_FOUND);
        }
        Object status = booking.get("status");
        Map<String, Object> fleet = FleetData.of(state, booking.get("fleetId"));
        if (FINISHED.contains(status) || "droppedOff".equals(status)
                || fleet == null || !Boolean.TRUE.equals(fleet.get("editDestination"))) {
            return answer(NOT_ALLOWED);
        }
        Map<?, ?> destination = data.get("destination") instanceof Map ? (Map<?, ?>) data.get("destination") : null;
        Object address = destination == null ? null : destination.get("address");
        Object geo = destination == null ? null : destination.get("geo");
        if (address == null || String.valueOf(address).trim().isEmpty() || !(geo instanceof List) || ((List<?>) geo).size() != 2) {
            return answer(INVALID);
        }
        requestOf(booking).put("destination", destination);
        return answer(SUCCESS);
    }

    /**
     * "notMe" {bookId}: the passenger on board is someone else. That trip leaves this passenger's
     * list, and the passenger gets a new booking from the same pickup waiting for a driver:
     * {code, bookId (the old one), bookInfo (the new one)}.
     */
    static Object notMe(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        if (booking == null) {
            return answer(NOT_FOUND);
        }
        if (!"engaged".equals(booking.get("status"))) {
            return answer(NOT_ALLOWED);
        }
        booking.put("notMe", true);
        Map<String, Object> newBooking = new LinkedHashMap<>(booking);
        newBooking.remove("notMe");
        newBooking.remove("drvInfo");
        newBooking.remove("driverGeo");
        newBooking.remove("chat");
        newBooking.put("request", new LinkedHashMap<>(requestOf(booking)));
        newBooking.put("bookId", String.valueOf(state.ids.incrementAndGet()));
        newBooking.put("status", "pending");
        newBooking.put("reservation", false);
        state.bookings.put((String) newBooking.get("bookId"), newBooking);
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("bookId", booking.get("bookId"));
        answer.put("bookInfo", newBooking);
        return answer;
    }

    /**
     * "chat" {bookId, userId (the driver), body, id}: stores the message in the booking's "chat"
     * (id, body, driverId, time in ms), once per id, and acknowledges it {code, id}. Empty messages, and bookings without that driver, get no answer,
     * so the app does not mark them sent.
     */
    @SuppressWarnings("unchecked")
    static Object chat(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = bookingOf(state, client, data);
        Object body = data == null ? null : data.get("body");
        Object id = data == null ? null : data.get("id");
        Map<?, ?> driver = booking == null ? null : (Map<?, ?>) booking.get("drvInfo");
        if (driver == null || !WITH_DRIVER.contains(booking.get("status"))
                || !String.valueOf(driver.get("userId")).equals(String.valueOf(data.get("userId")))
                || body == null || String.valueOf(body).trim().isEmpty() || id == null) {
            return null;
        }
        List<Map<String, Object>> messages = (List<Map<String, Object>>) booking.computeIfAbsent("chat",
                k -> new ArrayList<Map<String, Object>>());
        synchronized (messages) {
            if (messages.stream().noneMatch(m -> id.equals(m.get("id")))) {
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("id", id);
                message.put("body", body);
                message.put("driverId", driver.get("userId"));
                message.put("time", System.currentTimeMillis());
                messages.add(message);
            }
        }
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("id", id);
        return answer;
    }

    /** The booking named by data's bookId if it belongs to the user of this connection, else null. */
    static Map<String, Object> bookingOf(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        Map<String, Object> booking = user == null || data == null || data.get("bookId") == null
                ? null : state.bookings.get(String.valueOf(data.get("bookId")));
        return booking != null && user.get("userId").equals(booking.get("userId")) ? booking : null;
    }

    /** Reservations as the app lists them: pre and confirmed, and pending ones flagged reservation. */
    private static boolean isReservation(Map<String, Object> booking) {
        Object status = booking.get("status");
        return RESERVED.contains(status) || (!KNOWN.contains(status) && Boolean.TRUE.equals(booking.get("reservation")));
    }

    /** Open and the passenger not yet on board. */
    private static boolean isCancellable(Map<String, Object> booking) {
        Object status = booking.get("status");
        return !FINISHED.contains(status) && !"engaged".equals(status) && !"droppedOff".equals(status)
                && !Boolean.TRUE.equals(booking.get("notMe"));
    }

    private static double feeOf(State state, Map<String, Object> booking) {
        Map<String, Object> fleet = state.fleets.get(String.valueOf(booking.get("fleetId")));
        Object fee = fleet == null ? null : fleet.get("cancelFee");
        return fee instanceof Number && WITH_DRIVER.contains(booking.get("status")) ? ((Number) fee).doubleValue() : 0;
    }

    private static Object currencyOf(State state, Map<String, Object> booking) {
        if (booking.get("currencyISO") != null) {
            return booking.get("currencyISO");
        }
        Map<String, Object> fleet = state.fleets.get(String.valueOf(booking.get("fleetId")));
        return fleet == null ? null : fleet.get("currencyISO");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> requestOf(Map<String, Object> booking) {
        return (Map<String, Object>) booking.computeIfAbsent("request", k -> new LinkedHashMap<String, Object>());
    }

    private static Map<String, Object> answer(int code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        return answer;
    }
}
