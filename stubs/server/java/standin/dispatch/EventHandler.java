package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.Map;

/**
 * Answers one socket event of the stand-in dispatch server. Each event the app sends gets its own
 * handler, added with {@link DispatchServer#on(String, EventHandler)}.
 */
public interface EventHandler {

    /**
     * data is the event's JSON object as a Map (null when the app sent none). The answer (Maps and
     * Lists, so the app receives JSONObject and JSONArray) is sent back to the client under the
     * event's name; null sends nothing.
     */
    Object handle(State state, SocketIOClient client, Map<String, Object> data);
}
