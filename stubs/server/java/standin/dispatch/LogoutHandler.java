package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "logout": ends the session of this connection and forgets the device token of its user, so the
 * signed-out device gets no more pushes. Answers the user id that was signed out (none when the
 * connection had no session).
 */
public class LogoutHandler implements EventHandler {

    @Override
    public Object handle(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        String userId = state.endSession(client);
        if (user != null) {
            user.remove("deviceToken");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", RegisterHandler.SUCCESS);
        if (userId != null) {
            answer.put("userId", userId);
        }
        return answer;
    }
}
