package standin.dispatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The codes each passenger added (State.userPromos) from the fleet's promotions (State.promos):
 * "listPromos" lists the signed-in passenger's codes that can still be used; "checkPromotion"
 * ({promoCode, bookFrom}) adds a code, answering the app's PromoResponse codes: 1 added (data =
 * the promo), 9 already added, else the refusal of BookingEvents.checkPromo (2 unknown or not yet
 * valid, 3 expired, 5/6 uses taken).
 */
public final class PromoEvents {

    static final int ALREADY_ADDED = 9;

    private PromoEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("listPromos", (state, client, data) -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> user = state.userOf(client);
            if (user != null) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String code : state.userPromos.getOrDefault(user.get("userId"), new ArrayList<>())) {
                    if (BookingEvents.checkPromo(state, user, code, new Date()) == BookingEvents.PROMO_VALID) {
                        list.add(state.promos.get(code));
                    }
                }
                answer.put("list", list);
            }
            return answer;
        });
        server.on("checkPromotion", (state, client, data) -> {
            Map<String, Object> user = state.userOf(client);
            Object code = data == null ? null : data.get("promoCode");
            int result = BookingEvents.checkPromo(state, user, code, new Date());
            Map<String, Object> answer = new LinkedHashMap<>();
            if (result == BookingEvents.PROMO_VALID) {
                List<String> codes = state.userPromos.computeIfAbsent((String) user.get("userId"), id -> new ArrayList<>());
                if (codes.contains(code)) {
                    result = ALREADY_ADDED;
                } else {
                    codes.add((String) code);
                    answer.put("data", state.promos.get(code));
                }
            }
            answer.put("code", result);
            return answer;
        });
    }
}
