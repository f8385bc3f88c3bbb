package standin.dispatch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The signed-in passenger's inbox (State.inbox; the unread count goes to the app in the register
 * answer's rvs.inbox): "getListInbox" ({userId, fleetId, start, end = page size}) answers a page,
 * newest first, as {returnCode "200", response}; "readInbox" ({id, userId}) marks a message read;
 * "deleteListInbox" ({listInbox: [id]}) deletes the passenger's messages. Another passenger's or an
 * unknown message is refused with returnCode "404", a request for another user with "403".
 */
public final class InboxEvents {

    private InboxEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("getListInbox", (state, client, data) -> {
            Map<String, Object> user = ownUser(state, client, data);
            if (user == null) {
                return code("403");
            }
            int start = ((Number) data.getOrDefault("start", 0)).intValue();
            int count = ((Number) data.getOrDefault("end", 20)).intValue();
            List<Map<String, Object>> page = messagesOf(state, user).stream()
                    .sorted(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createdDate")).reversed())
                    .skip(Math.max(start, 0)).limit(Math.max(count, 0))
                    .collect(Collectors.toList());
            Map<String, Object> answer = code("200");
            answer.put("response", page);
            return answer;
        });
        server.on("readInbox", (state, client, data) -> {
            Map<String, Object> user = ownUser(state, client, data);
            if (user == null) {
                return code("403");
            }
            Map<String, Object> message = state.inbox.get(String.valueOf(data.get("id")));
            if (message == null || !user.get("userId").equals(message.get("userId"))) {
                return code("404");
            }
            message.put("read", true);
            return code("200");
        });
        server.on("deleteListInbox", (state, client, data) -> {
            Map<String, Object> user = state.userOf(client);
            Object ids = data == null ? null : data.get("listInbox");
            if (user == null || !(ids instanceof List) || ((List<?>) ids).isEmpty()) {
                return code("403");
            }
            List<Object> deleted = new ArrayList<>();
            for (Object id : (List<?>) ids) {
                Map<String, Object> message = state.inbox.get(String.valueOf(id));
                if (message != null && user.get("userId").equals(message.get("userId"))) {
                    state.inbox.remove(String.valueOf(id));
                    deleted.add(id);
                }
            }
            Map<String, Object> answer = code(deleted.isEmpty() ? "404" : "200");
            answer.put("listInbox", deleted);
            return answer;
        });
    }

    /** The signed-in user of this connection, when the request is about that user; else null. */
    private static Map<String, Object> ownUser(State state, com.corundumstudio.socketio.SocketIOClient client,
                                               Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        return user != null && data != null && user.get("userId").equals(data.get("userId")) ? user : null;
    }

    private static List<Map<String, Object>> messagesOf(State state, Map<String, Object> user) {
        return state.inbox.values().stream().filter(m -> user.get("userId").equals(m.get("userId")))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> code(String returnCode) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", returnCode);
        return answer;
    }
}
