package standin.dispatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "getBannerAds" ({fleetId}): the fleet's ad banners, kept in the fleet as "banners" (a list of
 * banner objects) and "adsApplyTo" (the screens they apply to), answered as {applyTo, banners}.
 * An unknown fleet, or another fleet than the signed-in passenger's, gets no banners.
 */
public final class BannerEvents {

    private BannerEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("getBannerAds", (state, client, data) -> {
            Map<String, Object> user = state.userOf(client);
            Map<String, Object> fleet = data == null ? null : state.fleets.get(String.valueOf(data.get("fleetId")));
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean own = fleet != null && user != null && fleet.get("fleetId").equals(user.get("fleetId"));
            answer.put("applyTo", own ? fleet.getOrDefault("adsApplyTo", "") : "");
            answer.put("banners", own ? fleet.getOrDefault("banners", new ArrayList<>()) : new ArrayList<>());
            return answer;
        });
    }
}
