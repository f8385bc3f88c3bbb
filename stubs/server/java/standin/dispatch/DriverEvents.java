package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The driver's side of a booking, which the stand-in has no driver app for: a run or a test moves a
 * booking it holds on (MyBookEvents.accept, then arrive, startTrip and complete), and the passenger,
 * when online, gets the push the app handles ("arrive", "startedTrip", "complete" with the
 * receipt, the app's Receipt keys, made from the booking's estimate and kept as its "ticket").
 * Each returns false for an unknown booking or one not at the step before.
 */
public final class DriverEvents {

    private DriverEvents() {
    }

    /** The driver is at the pickup: "arrived". */
    public static boolean arrive(State state, String bookId) {
        return move(state, bookId, "booked", "confirmed", "arrived", "arrive");
    }

    /** The passenger is on board: "engaged". */
    public static boolean startTrip(State state, String bookId) {
        return move(state, bookId, "arrived", "arrived", "engaged", "startedTrip");
    }

    /** The trip ends and is paid as booked: "completed" with its receipt. */
    @SuppressWarnings("unchecked")
    public static boolean complete(State state, String bookId) {
        Map<String, Object> booking = state.bookings.get(bookId);
        if (booking == null || !"engaged".equals(booking.get("status"))) {
            return false;
        }
        Map<String, Object> request = (Map<String, Object>) booking.get("request");
        int paymentType = (int) number(request.get("paymentType"));
        Map<String, Object> ticket = receipt(state, booking, paidBy(paymentType));
        booking.put("status", "completed");
        booking.put("ticket", ticket);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("bookId", bookId);
        push.put("paymentBy", paymentType == 2 || paymentType == 4 || paymentType == 6 ? 0 : 1);
        push.put("ticket", ticket);
        send(state, booking, "complete", push);
        return true;
    }

    private static boolean move(State state, String bookId, String from, String orFrom, String to, String event) {
        Map<String, Object> booking = state.bookings.get(bookId);
        if (booking == null || !(from.equals(booking.get("status")) || orFrom.equals(booking.get("status")))) {
            return false;
        }
        booking.put("status", to);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("bookId", bookId);
        send(state, booking, event, push);
        return true;
    }

    private static void send(State state, Map<String, Object> booking, String event, Map<String, Object> push) {
        SocketIOClient client = state.online.get(String.valueOf(booking.get("userId")));
        if (client != null) {
            client.sendEvent(event, push);
        }
    }

    /** The Receipt paidBy word of the app's Book payment types (1 cash, 2 personal card, ...). */
    static String paidBy(int paymentType) {
        switch (paymentType) {
            case 2:
                return "Personal card";
            case 4:
                return "Corporate card";
            case 5:
                return "Direct invoicing";
            case 6:
                return "Fleet card";
            case 7:
                return "Prepaid";
            default:
                return "Cash";
        }
    }

    /** The receipt of the booking: its estimate's fare parts, the addresses, driver and time. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> receipt(State state, Map<String, Object> booking, String paidBy) {
        Map<String, Object> request = (Map<String, Object>) booking.get("request");
        Map<String, Object> estimate = (Map<String, Object>) request.get("estimate");
        Map<String, Object> fare = estimate == null ? null : (Map<String, Object>) estimate.get("fare");
        Map<String, Object> none = new LinkedHashMap<>();
        fare = fare == null ? none : fare;
        Map<String, Object> driver = (Map<String, Object>) booking.get("drvInfo");
        Map<String, Object> user = state.users.get(String.valueOf(booking.get("userId")));
        double serviceFee = number(fare.get("serviceFee"));
        double meetDriverFee = number(fare.get("meetDriverFee"));
        double promoAmount = number(fare.get("promoAmount"));
        double basic = Math.max(number(fare.get("basicFare")), number(fare.get("minFare")));
        double subTotal = basic + serviceFee + meetDriverFee;
        double total = Math.max(0, subTotal - promoAmount);
        List<Object> services = new ArrayList<>();
        if (request.get("services") instanceof List) {
            for (Map<String, Object> service : (List<Map<String, Object>>) request.get("services")) {
                if (Boolean.TRUE.equals(service.get("isActive"))) {
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("name", service.get("serviceName"));
                    line.put("fee", number(((List<Map<String, Object>>) service.get("serviceFeeByCurrencies")).get(0).get("value")));
                    line.put("type", service.get("serviceType"));
                    services.add(line);
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("bookId", booking.get("bookId"));
        ticket.put("pickup", address(request.get("pickup")));
        ticket.put("destination", address(request.get("destination")));
        ticket.put("bookFrom", booking.get("bookFrom"));
        ticket.put("completedTime", format.format(new Date()));
        ticket.put("currencyISO", booking.get("currencyISO"));
        ticket.put("currencyISOCharged", booking.get("currencyISO"));
        ticket.put("paidBy", paidBy);
        ticket.put("isMinimum", Boolean.TRUE.equals(fare.get("min")) ? 1 : 0);
        ticket.put("fare", round(basic));
        ticket.put("serviceFee", round(serviceFee));
        ticket.put("serviceActive", serviceFee > 0);
        ticket.put("meetDriverFee", round(meetDriverFee));
        ticket.put("meetDriverActive", meetDriverFee > 0);
        ticket.put("promoAmount", round(promoAmount));
        ticket.put("tip", 0.0);
        ticket.put("subTotal", round(subTotal));
        ticket.put("total", round(total));
        ticket.put("totalCharged", round(total));
        ticket.put("additionalServices", services);
        ticket.put("customerName", user == null ? "" : user.get("firstName") + " " + user.get("lastName"));
        ticket.put("driverName", driver == null ? "" : driver.get("firstName") + " " + driver.get("lastName"));
        ticket.put("plateNumber", driver == null ? "" : driver.get("plateNumber"));
        ticket.put("rating", false);
        return ticket;
    }

    @SuppressWarnings("unchecked")
    private static Object address(Object location) {
        return location instanceof Map ? ((Map<String, Object>) location).get("address") : "";
    }

    static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
