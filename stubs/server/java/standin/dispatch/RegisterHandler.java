package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "register": the app's sign-in on each connection (ServiceUtils.getJSONAuthorise: phone
 * {country, number}, fleetId, deviceToken, rv, ...). An unknown fleet is not registered; a new
 * phone in an active fleet becomes a new passenger whose profile is still to be completed; a known
 * one is signed in on this connection and gets its user, revisions and fleet settings. An app
 * older than State.minRevision must update first (7).
 */
public class RegisterHandler implements EventHandler {

    /** The app's SplashActivity sends any code it has no case for to the fleet code or sign-in screen. */
    public static final int NOT_REGISTERED = 2;
    public static final int SUCCESS = 1;
    public static final int FLEET_INACTIVE = 12;
    public static final int UPDATE_REQUIRED = 7;

    @Override
    public Object handle(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("currentRev", state.appRevision);
        if (data != null && data.get("rv") != null && older((String) data.get("rv"), state.minRevision)) {
            answer.put("returnCode", UPDATE_REQUIRED);
            return answer;
        }
        Map<?, ?> phone = data == null ? null : (Map<?, ?>) data.get("phone");
        Map<String, Object> user = phone == null ? null : state.findUserByPhone(
                (String) data.get("fleetId"), (String) phone.get("country"), (String) phone.get("number"));
        if (user == null) {
            Map<String, Object> fleet = phone == null ? null : state.fleets.get(String.valueOf(data.get("fleetId")));
            if (fleet == null) {
                answer.put("returnCode", NOT_REGISTERED);
                return answer;
            }
            if (!Boolean.TRUE.equals(fleet.get("active"))) {
                answer.put("returnCode", FLEET_INACTIVE);
                return answer;
            }
            user = newUser(state, (String) fleet.get("fleetId"), (String) phone.get("country"),
                    (String) phone.get("number"));
        }
        Map<String, Object> fleet = state.fleets.get(String.valueOf(user.get("fleetId")));
        if (fleet != null && !Boolean.TRUE.equals(fleet.get("active"))) {
            answer.put("returnCode", FLEET_INACTIVE);
            return answer;
        }
        Object deviceToken = data.get("deviceToken");
        if (deviceToken != null) {
            user.put("deviceToken", deviceToken);
        }
        state.startSession(client, (String) user.get("userId"));
        answer.put("returnCode", SUCCESS);
        answer.put("response", user);
        answer.put("rvs", state.revisionsOf(user));
        answer.put("fleetInfo", FleetData.settings(state, user.get("fleetId")));
        return answer;
    }

    /** Whether revision a (dot-separated numbers) comes before revision b. */
    private static boolean older(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0, y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** A passenger with only a phone; editProfile completes the rest. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> newUser(State state, String fleetId, String country, String number) {
        Map<String, Object> user = state.addUser(String.valueOf(state.ids.incrementAndGet()), fleetId, country,
                number, "", "", "");
        user.put("editedProfile", false);
        int callingCode = country == null ? 0 : PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.toUpperCase());
        if (callingCode > 0) {
            ((Map<String, Object>) user.get("phone")).put("full", "+" + callingCode + number);
        }
        return user;
    }
}
