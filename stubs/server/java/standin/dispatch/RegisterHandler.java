package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "register": the app's sign-in on each connection (ServiceUtils.getJSONAuthorise: phone
 * {country, number}, fleetId, deviceToken, rv, ...). A phone the fleet does not know is not
 * registered; a known one is signed in on this connection and gets its user and revisions.
 */
public class RegisterHandler implements EventHandler {

    /** The app's SplashActivity sends any code it has no case for to the fleet code or sign-in screen. */
    public static final int NOT_REGISTERED = 2;
    public static final int SUCCESS = 1;
    public static final int FLEET_INACTIVE = 12;

    @Override
    public Object handle(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("currentRev", state.appRevision);
        Map<?, ?> phone = data == null ? null : (Map<?, ?>) data.get("phone");
        Map<String, Object> user = phone == null ? null : state.findUserByPhone(
                (String) data.get("fleetId"), (String) phone.get("country"), (String) phone.get("number"));
        if (user == null) {
            answer.put("returnCode", NOT_REGISTERED);
            return answer;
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
        return answer;
    }
}
