package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in passenger's payment cards, kept in the user's "credits" (the app's CreditCard
 * shape: id, cardMask, cardHolder, expiredDate, postalCode, cardType, gateway, type 0, crossZone,
 * localToken or crossToken). "getListCard" lists them with the fleet's clearance houses;
 * "createCreditToken" / "updateCreditToken" (ServiceUtils.getJSONEdtCard, plus crossZone, and id
 * when updating) store a card the way a gateway takes it: only the masked number is kept, and a
 * number failing the Luhn check or of no known card type, an expiry that has passed, a CVV of the
 * wrong length for the type or an empty holder is refused; "deleteListCreditToken" {listCard:[id]}
 * removes cards. Answers: returnCode 200 (with the saved card as "response"), 400 for card details
 * refused, 404 for a card id the passenger does not have, 401 without a signed-in passenger.
 */
public final class CardEvents {

    static final int OK = 200;
    static final int REFUSED = 400;
    static final int NOT_SIGNED_IN = 401;
    static final int UNKNOWN_CARD = 404;

    private CardEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("getListCard", CardEvents::listCards);
        server.on("createCreditToken", (state, client, data) -> saveCard(state, client, data, false));
        server.on("updateCreditToken", (state, client, data) -> saveCard(state, client, data, true));
        server.on("deleteListCreditToken", CardEvents::deleteCards);
    }

    /**
     * The app's ListCardResponse: code "1", the fleet's crossZone flag, the stripe keys (an object
     * even when empty: the app reads it unchecked), the cards and the fleet's clearance houses. A
     * fleet that has none gets a card (Stripe) and a cash one the first time.
     */
    static Object listCards(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("stripe", new LinkedHashMap<>());
        if (user == null) {
            answer.put("code", "0");
            answer.put("data", new ArrayList<>());
            return answer;
        }
        Map<String, Object> fleet = state.fleets.get(String.valueOf(user.get("fleetId")));
        answer.put("code", "1");
        answer.put("isCrossZone", fleet != null && Boolean.TRUE.equals(fleet.get("crossZone")));
        List<Map<String, Object>> cards = cardsOf(user);
        synchronized (cards) {
            answer.put("data", new ArrayList<>(cards));
        }
        answer.put("paymentClearanceHouses", fleet == null ? new ArrayList<>() : clearanceHouses(fleet));
        return answer;
    }

    static Object saveCard(State state, SocketIOClient client, Map<String, Object> data, boolean update) {
        Map<String, Object> user = state.userOf(client);
        if (user == null || data == null) {
            return answer(user == null ? NOT_SIGNED_IN : REFUSED);
        }
        List<Map<String, Object>> cards = cardsOf(user);
        synchronized (cards) {
            Map<String, Object> card = null;
            if (update) {
                card = find(cards, data.get("id"));
                if (card == null) {
                    return answer(UNKNOWN_CARD);
                }
            }
            String number = text(data.get("cardNumber")).replaceAll("[ -]", "");
            String cardType = cardType(number);
            String holder = text(data.get("cardHolder")).trim();
            String expiredDate = text(data.get("expiredDate")).trim();
            String cvv = text(data.get("cvv"));
            String gateway = text(data.get("gateway"));
            if (gateway.isEmpty()) {
                gateway = creditGateway(state.fleets.get(String.valueOf(user.get("fleetId"))));
            }
            boolean amex = "American Express".equals(cardType);
            if (cardType == null || !luhn(number) || holder.isEmpty() || !notExpired(expiredDate)
                    || !cvv.matches(amex ? "\\d{4}" : "\\d{3}") || gateway == null) {
                return answer(REFUSED);
            }
            if (card == null) {
                card = new LinkedHashMap<>();
                String id = String.valueOf(state.ids.incrementAndGet());
                boolean crossZone = Boolean.TRUE.equals(data.get("crossZone"));
                card.put("id", id);
                card.put("type", 0);
                card.put("crossZone", crossZone);
                card.put(crossZone ? "crossToken" : "localToken", "tok_" + id);
                cards.add(card);
            }
            card.put("cardMask", "XXXXXXXXXXXX".substring(0, number.length() - 4) + number.substring(number.length() - 4));
            card.put("cardHolder", holder);
            card.put("expiredDate", expiredDate);
            card.put("postalCode", text(data.get("postalCode")).trim());
            card.put("cardType", cardType);
            card.put("gateway", gateway);
            Map<String, Object> answer = answer(OK);
            answer.put("response", new LinkedHashMap<>(card));
            return answer;
        }
    }

    /** All the listed cards go, or none when one of them is not the passenger's. */
    @SuppressWarnings("unchecked")
    static Object deleteCards(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        if (user == null) {
            return answer(NOT_SIGNED_IN);
        }
        Object listCard = data == null ? null : data.get("listCard");
        if (!(listCard instanceof List) || ((List<?>) listCard).isEmpty()) {
            return answer(REFUSED);
        }
        List<Map<String, Object>> cards = cardsOf(user);
        synchronized (cards) {
            List<Map<String, Object>> gone = new ArrayList<>();
            for (Object id : (List<Object>) listCard) {
                Map<String, Object> card = find(cards, id);
                if (card == null) {
                    return answer(UNKNOWN_CARD);
                }
                gone.add(card);
            }
            cards.removeAll(gone);
        }
        return answer(OK);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cardsOf(Map<String, Object> user) {
        synchronized (user) {
            return (List<Map<String, Object>>) user.computeIfAbsent("credits", k -> new ArrayList<>());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> clearanceHouses(Map<String, Object> fleet) {
        synchronized (fleet) {
            if (!fleet.containsKey("paymentClearanceHouses")) {
                fleet.put("paymentClearanceHouses", new ArrayList<>(Arrays.asList(
                        clearanceHouse("credit", "Stripe"), clearanceHouse("cash", null))));
            }
            return (List<Map<String, Object>>) fleet.get("paymentClearanceHouses");
        }
    }

    private static Map<String, Object> clearanceHouse(String type, String gateway) {
        Map<String, Object> house = new LinkedHashMap<>();
        house.put("type", type);
        if (gateway != null) {
            house.put("gateway", gateway);
        }
        house.put("isActive", true);
        return house;
    }

    /** The gateway of the fleet's active card clearance house; null when the fleet takes no cards. */
    private static String creditGateway(Map<String, Object> fleet) {
        if (fleet != null) {
            for (Map<String, Object> house : clearanceHouses(fleet)) {
                if ("credit".equals(house.get("type")) && Boolean.TRUE.equals(house.get("isActive"))) {
                    return (String) house.get("gateway");
                }
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> cards, Object id) {
        for (Map<String, Object> card : cards) {
            if (id != null && String.valueOf(id).equals(card.get("id"))) {
                return card;
            }
        }
        return null;
    }

    /** The card type (the app's names) by the number's prefix and length; null for none. */
    private static String cardType(String number) {
        if (!number.matches("\\d+")) {
            return null;
        }
        int length = number.length();
        int two = Integer.parseInt(number.substring(0, Math.min(2, length)));
        int four = length >= 4 ? Integer.parseInt(number.substring(0, 4)) : -1;
        if (length == 15 && (two == 34 || two == 37)) {
            return "American Express";
        }
        if (length != 16) {
            return null;
        }
        if (number.startsWith("4")) {
            return "Visa";
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "Mastercard";
        }
        if (four == 6011 || two == 65 || (four >= 6440 && four <= 6499)) {
            return "Discover";
        }
        if (four >= 3528 && four <= 3589) {
            return "JCB";
        }
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** "MM/YY" or "MM/YYYY" whose month has not ended yet. */
    private static boolean notExpired(String date) {
        if (!date.matches("(0?[1-9]|1[0-2])/(\\d{2}|\\d{4})")) {
            return false;
        }
        String[] parts = date.split("/");
        int month = Integer.parseInt(parts[0]);
        int year = Integer.parseInt(parts[1]);
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static Map<String, Object> answer(int returnCode) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", returnCode);
        return answer;
    }
}
