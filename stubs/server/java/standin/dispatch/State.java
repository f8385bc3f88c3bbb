package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the stand-in dispatch server knows, in memory only: the fleets, the passengers and
 * which connection each signed-in passenger is on. Users are kept as the JSON objects the app
 * parses (UserInfo), so handlers can send them as they are.
 */
public class State {

    /** The newest app revision; sent as currentRev in the register answer. */
    public String appRevision = "4.6.1800";

    /** The oldest app revision still served: register answers an older rv with 7 (update first). */
    public String minRevision = "4.6.1800";

    /** fleetId to fleet: fleetId, name, active (Boolean), revision (Integer). */
    public final Map<String, Map<String, Object>> fleets = new ConcurrentHashMap<>();

    /** userId to user, in the app's UserInfo shape, plus "revision" (Integer). */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();

    /** bookId to booking, in the app's Book JSON shape, plus "userId" of the passenger who booked it. */
    public final Map<String, Map<String, Object>> bookings = new ConcurrentHashMap<>();

    /** Source of numeric ids (bookings, cards, messages, ...). */
    public final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger(1000);

    /**
     * promotion code to promo, in the app's Promo shape (promotionCode, notes, validFrom, validTo as
     * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", value {currencyISO: amount}) plus "fleetId".
     */
    public final Map<String, Map<String, Object>> promos = new ConcurrentHashMap<>();

    /** userId to the promotion codes the user added (listPromos), in the order added. */
    public final Map<String, List<String>> userPromos = new ConcurrentHashMap<>();

    /** message id to inbox message, in the app's Inbox shape (_id, subject, content, read, createdDate) plus "userId". */
    public final Map<String, Map<String, Object>> inbox = new ConcurrentHashMap<>();

    /** companyId to company, in the app's CompanyResponse shape (_id, fleetId, companyInfo); fleetId null serves every fleet. */
    public final Map<String, Map<String, Object>> companies = new ConcurrentHashMap<>();

    /** userId to the user's corporate traveller link: corporateId, status and the details in CorporateInfo's names. */
    public final Map<String, Map<String, Object>> travelers = new ConcurrentHashMap<>();

    /** path (as the app is told it, e.g. images/avatars/u1-1001.png) to the stored picture's bytes, served over HTTP. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** userId to the connection the user registered on. */
    public final Map<String, SocketIOClient> online = new ConcurrentHashMap<>();

    private static final String SESSION_USER = "userId";

    public Map<String, Object> addFleet(String fleetId, String name, boolean active) {
        Map<String, Object> fleet = new LinkedHashMap<>();
        fleet.put("fleetId", fleetId);
        fleet.put("name", name);
        fleet.put("active", active);
        fleet.put("revision", 1);
        fleets.put(fleetId, fleet);
        return fleet;
    }

    /**
     * Adds a passenger of fleetId with the phone given as country code (e.g. "US") and number.
     * Returns the stored user, so callers can fill in more fields.
     */
    public Map<String, Object> addUser(String userId, String fleetId, String country, String number,
                                       String firstName, String lastName, String email) {
        Map<String, Object> phone = new LinkedHashMap<>();
        phone.put("country", country);
        phone.put("number", number);
        phone.put("full", number);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("fleetId", fleetId);
        user.put("phone", phone);
        user.put("firstName", firstName);
        user.put("lastName", lastName);
        user.put("email", email);
        user.put("tips", 0);
        user.put("editedProfile", true);
        user.put("credits", new ArrayList<>());
        user.put("revision", 1);
        users.put(userId, user);
        return user;
    }

    /**
     * The user with this phone number (digits compared, country ignoring case) in this fleet, or in
     * any fleet when fleetId is null; null when there is none.
     */
    public Map<String, Object> findUserByPhone(String fleetId, String country, String number) {
        String digits = digits(number);
        if (digits.isEmpty()) {
            return null;
        }
        for (Map<String, Object> user : users.values()) {
            Map<?, ?> phone = (Map<?, ?>) user.get("phone");
            if (phone != null && digits.equals(digits((String) phone.get("number")))
                    && (country == null || country.equalsIgnoreCase((String) phone.get("country")))
                    && (fleetId == null || fleetId.equals(user.get("fleetId")))) {
                return user;
            }
        }
        return null;
    }

    /** The user signed in on this connection, or null. */
    public Map<String, Object> userOf(SocketIOClient client) {
        String userId = client.get(SESSION_USER);
        return userId == null ? null : users.get(userId);
    }

    public void startSession(SocketIOClient client, String userId) {
        client.set(SESSION_USER, userId);
        online.put(userId, client);
    }

    /** Ends the session of this connection; returns its user id, or null when it had none. */
    public String endSession(SocketIOClient client) {
        String userId = client.get(SESSION_USER);
        if (userId != null) {
            client.del(SESSION_USER);
            online.remove(userId, client);
        }
        return userId;
    }

    /**
     * The revision block of the register answer (the app's RVSSetting): the user's profile
     * revision, the newest app revision, and one entry for the user's fleet.
     */
    public Map<String, Object> revisionsOf(Map<String, Object> user) {
        Map<String, Object> rvs = new LinkedHashMap<>();
        rvs.put("userInfo", user.get("revision"));
        rvs.put("version", appRevision);
        rvs.put("operation", 0);
        rvs.put("inbox", inbox.values().stream().filter(m -> user.get("userId").equals(m.get("userId")) && !Boolean.TRUE.equals(m.get("read"))).count());
        rvs.put("maskedPhoneNumber", 0);
        List<Map<String, Object>> fleetInfo = new ArrayList<>();
        Map<String, Object> fleet = fleets.get(String.valueOf(user.get("fleetId")));
        if (fleet != null) {
            Object revision = fleet.get("revision");
            Map<String, Object> rev = new LinkedHashMap<>();
            rev.put("fleetId", fleet.get("fleetId"));
            rev.put("vehicleType", revision);
            rev.put("fleetInfo", revision);
            rev.put("fareLocation", revision);
            rev.put("fareNormal", revision);
            rev.put("fareFlat", revision);
            rev.put("fleetFare", revision);
            fleetInfo.add(rev);
        }
        rvs.put("fleetInfo", fleetInfo);
        return rvs;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }
}
