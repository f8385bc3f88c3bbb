package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * "editProfile" (ServiceUtils.getJSONUpdatePassengerInfo: dataObjEncode, email, firstName,
 * lastName, tips): completes or changes the profile of the user signed in on this connection.
 * Answers returnCode 200 with the updated user; a new picture (Base64 PNG) becomes the user's
 * avatar path, where RestEvents serves it. No session, blank names, a bad e-mail, negative tips or
 * an undecodable picture are refused.
 */
public class EditProfileHandler implements EventHandler {

    public static final int SUCCESS = 200;
    public static final int NOT_SIGNED_IN = 401;
    public static final int INVALID = 406;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    @Override
    public Object handle(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> user = state.userOf(client);
        if (user == null || data == null) {
            answer.put("returnCode", NOT_SIGNED_IN);
            return answer;
        }
        String firstName = text(data.get("firstName"));
        String lastName = text(data.get("lastName"));
        String email = text(data.get("email"));
        int tips = data.get("tips") instanceof Number ? ((Number) data.get("tips")).intValue() : 0;
        byte[] picture;
        try {
            picture = data.get("dataObjEncode") == null ? null : Base64.getDecoder().decode((String) data.get("dataObjEncode"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (firstName.isEmpty() || lastName.isEmpty() || (!email.isEmpty() && !EMAIL.matcher(email).matches())
                || tips < 0 || (picture != null && picture.length == 0)) {
            answer.put("returnCode", INVALID);
            return answer;
        }
        user.put("firstName", firstName);
        user.put("lastName", lastName);
        user.put("email", email);
        user.put("tips", tips);
        user.put("editedProfile", true);
        if (picture != null) {
            String avatar = "images/avatars/" + user.get("userId") + "-" + state.ids.incrementAndGet() + ".png";
            state.images.put(avatar, picture);
            user.put("avatar", avatar);
        }
        user.put("revision", ((Number) user.get("revision")).intValue() + 1);
        answer.put("returnCode", SUCCESS);
        answer.put("response", user);
        return answer;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }
}
