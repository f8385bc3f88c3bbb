package standin.dispatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Places and the passenger's saved addresses.
 *
 * "search3rdLocation" ({str}): the listed places (RestEvents.PLACES, the same ones the REST
 * autocomplete searches) whose name or street hold every word typed (case ignored), as a list of
 * the app's Place3rdLocation {addressSearch, location}. No session or a blank text finds nothing
 * (an empty list).
 *
 * "editProfileAddressPax" (ServiceUtils.getJSONUpdateHomeAddress: type 0 home / 1 frequent,
 * address, zipCode, businessName, city, isDelete, geo): saves the passenger's home or frequent
 * address (kept in the user as "homeAddress" / "frequentAddress", in the app's BookingLocation
 * shape), or with isDelete removes it. Answers {code "1"}; no session "401", another type, a blank
 * address or a geo that is not two numbers "406", removing an address that is not saved "404".
 */
public final class LocationEvents {

    public static final String SUCCESS = "1";
    public static final String NOT_SIGNED_IN = "401";
    public static final String NOT_FOUND = "404";
    public static final String INVALID = "406";

    private static final String[] ADDRESS_KEYS = {"homeAddress", "frequentAddress"};

    private LocationEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("search3rdLocation", (state, client, data) -> {
            Map<String, Object> user = state.userOf(client);
            String text = data == null || data.get("str") == null ? "" : data.get("str").toString().trim();
            List<Map<String, Object>> found = new ArrayList<>();
            if (user == null || text.isEmpty()) {
                return found;
            }
            String[] words = text.toLowerCase(Locale.ROOT).split("\\s+");
            for (Object[] place : RestEvents.PLACES) {
                String name = (place[0] + " " + place[1]).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= name.contains(word);
                }
                if (all) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("addressSearch", text);
                    result.put("location", location(place));
                    found.add(result);
                }
            }
            return found;
        });
        server.on("editProfileAddressPax", (state, client, data) -> {
            Map<String, Object> user = state.userOf(client);
            if (user == null || data == null) {
                return code(NOT_SIGNED_IN);
            }
            Object type = data.get("type");
            if (!(type instanceof Number) || ((Number) type).intValue() < 0 || ((Number) type).intValue() > 1) {
                return code(INVALID);
            }
            String key = ADDRESS_KEYS[((Number) type).intValue()];
            if (Boolean.TRUE.equals(data.get("isDelete"))) {
                return code(user.remove(key) == null ? NOT_FOUND : SUCCESS);
            }
            String address = data.get("address") == null ? "" : data.get("address").toString().trim();
            Object geo = data.get("geo");
            if (address.isEmpty() || !(geo instanceof List) || ((List<?>) geo).size() != 2
                    || !(((List<?>) geo).get(0) instanceof Number) || !(((List<?>) geo).get(1) instanceof Number)) {
                return code(INVALID);
            }
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("address", address);
            location.put("geo", geo);
            location.put("zipCode", data.get("zipCode"));
            location.put("city", data.get("city"));
            location.put("businessName", data.get("businessName"));
            user.put(key, location);
            return code(SUCCESS);
        });
    }

    /** A listed place (RestEvents.PLACES) as the app's BookingLocation: address, geo [lng, lat], zipCode, city. */
    static Map<String, Object> location(Object[] place) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("address", place[0] + ", " + place[1] + ", " + place[2]);
        location.put("geo", Arrays.asList(place[7], place[6]));
        location.put("zipCode", place[3]);
        location.put("city", place[3] + "_" + place[2] + "_" + place[4] + "_" + place[5]);
        return location;
    }

    private static Map<String, Object> code(String code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        return answer;
    }
}
