package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * After the trip: the receipts ("ticket", made by DriverEvents.complete) of the signed-in
 * passenger's completed bookings. "rating" {bookId, like, comment} rates a completed booking once
 * (it then leaves getListForceRating) and answers {code} as MyBookEvents does; the app ignores the
 * answer. "listTicketsByUserAndStatus" {start, userId, fleetId, status, num} answers a page of the
 * receipts, newest first, as {returnCode "200", response}; a request for another user or fleet
 * gets "403". "sendMailApp" {type, email, manual, bookId} records the address in the booking's
 * "receiptMails" (nothing is sent) and answers {returnCode 200}; an invalid address gets 400, an
 * unknown or another passenger's booking 404.
 */
public final class ReceiptEvents {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private ReceiptEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("rating", ReceiptEvents::rate);
        server.on("listTicketsByUserAndStatus", ReceiptEvents::listTickets);
        server.on("sendMailApp", ReceiptEvents::sendMail);
    }

    @SuppressWarnings("unchecked")
    static Object rate(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = MyBookEvents.bookingOf(state, client, data);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (booking == null) {
            answer.put("code", MyBookEvents.NOT_FOUND);
        } else if (!"completed".equals(booking.get("status")) || Boolean.TRUE.equals(booking.get("rated"))) {
            answer.put("code", MyBookEvents.NOT_ALLOWED);
        } else {
            booking.put("rated", true);
            booking.put("like", Boolean.TRUE.equals(data.get("like")));
            booking.put("comment", data.get("comment") == null ? "" : String.valueOf(data.get("comment")));
            ((Map<String, Object>) booking.get("ticket")).put("rating", true);
            answer.put("code", MyBookEvents.SUCCESS);
        }
        return answer;
    }

    static Object listTickets(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || data == null || !user.get("userId").equals(data.get("userId"))
                || !user.get("fleetId").equals(data.get("fleetId"))) {
            answer.put("returnCode", "403");
            return answer;
        }
        int start = data.get("start") instanceof Number ? ((Number) data.get("start")).intValue() : 0;
        int num = data.get("num") instanceof Number ? ((Number) data.get("num")).intValue() : 20;
        List<Object> page = state.bookings.values().stream()
                .filter(b -> user.get("userId").equals(b.get("userId")))
                .filter(b -> "completed".equals(b.get("status")) && b.get("ticket") instanceof Map)
                .sorted(Comparator.comparing((Map<String, Object> b) -> String.valueOf(ticketOf(b).get("completedTime")))
                        .thenComparing(b -> Long.parseLong(String.valueOf(b.get("bookId")))).reversed())
                .skip(Math.max(start, 0)).limit(Math.max(num, 0))
                .map(b -> b.get("ticket"))
                .collect(Collectors.toList());
        answer.put("returnCode", "200");
        answer.put("response", page);
        return answer;
    }

    @SuppressWarnings("unchecked")
    static Object sendMail(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> booking = MyBookEvents.bookingOf(state, client, data);
        Object email = data == null ? null : data.get("email");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (booking == null || booking.get("ticket") == null) {
            answer.put("returnCode", 404);
        } else if (email == null || !EMAIL.matcher(String.valueOf(email).trim()).matches()) {
            answer.put("returnCode", 400);
        } else {
            ((List<Object>) booking.computeIfAbsent("receiptMails", k -> new ArrayList<Object>()))
                    .add(String.valueOf(email).trim());
            answer.put("returnCode", 200);
        }
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ticketOf(Map<String, Object> booking) {
        return (Map<String, Object>) booking.get("ticket");
    }
}
