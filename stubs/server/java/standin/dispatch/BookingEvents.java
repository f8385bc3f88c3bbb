package standin.dispatch;

import com.corundumstudio.socketio.SocketIOClient;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The booking screen (NewBookFragment): the fleet's settings and vehicle types, the drivers near
 * the pickup ("re"), the fare estimate ("eta"), hourly packages, airlines and flights, the promo
 * code check and the booking request ("rq"), all computed from the fleet's data (FleetData), the
 * bookings (State.bookings) and what the app sent. The signed-in passenger's fleet is the one
 * served; another or unknown fleet gets nothing of it.
 */
public final class BookingEvents {

    /** PromoResponse codes the app tells apart (PromoResponse.getMessageCode). */
    static final int PROMO_VALID = 1;
    static final int PROMO_INVALID = 2;
    static final int PROMO_EXPIRED = 3;
    static final int PROMO_LIMIT_QUANTITY = 5;
    static final int PROMO_LIMIT_USE = 6;

    /** "re" code with no vehicle types (any code but 1 shows "not in service area"). */
    static final int NO_SERVICE = 2;
    /** Drivers within this distance of the pickup are near. */
    static final double NEAR_KM = 5;

    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private BookingEvents() {
    }

    public static void register(DispatchServer server) {
        server.on("isShowZipCode", (state, client, data) -> {
            Map<String, Object> fleet = fleetOf(state, client);
            return fleet != null && Boolean.TRUE.equals(fleet.get("showZipCode"));
        });
        server.on("getListForceRating", BookingEvents::forceRating);
        server.on("re", BookingEvents::vehiclesNear);
        server.on("getFleetInfo", BookingEvents::fleetInfo);
        server.on("getPackageRate", BookingEvents::packageRates);
        server.on("eta", BookingEvents::estimate);
        server.on("checkPromotionCode", BookingEvents::checkPromotionCode);
        server.on("searchAirlines", BookingEvents::searchAirlines);
        server.on("airlineFlightSchedules", BookingEvents::flightSchedules);
        server.on("rq", BookingEvents::requestBook);
        server.on("setDefaultCreditToken", BookingEvents::setDefaultCard);
    }

    /** The booking data of the signed-in passenger's fleet, or null without a session. */
    static Map<String, Object> fleetOf(State state, SocketIOClient client) {
        Map<String, Object> user = state.userOf(client);
        return user == null ? null : FleetData.of(state, user.get("fleetId"));
    }

    /** Same, only when the request names that fleet. */
    private static Map<String, Object> fleetOf(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client);
        return fleet != null && data != null && fleet.get("fleetId").equals(data.get("fleetId")) ? fleet : null;
    }

    /**
     * "getListForceRating": the receipts ("ticket") of the passenger's completed bookings not yet
     * rated, with the fleet's tip, tax and tech fee settings.
     */
    static Object forceRating(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        Map<String, Object> fleet = fleetOf(state, client);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || fleet == null) {
            answer.put("code", 0);
            return answer;
        }
        List<Object> receipts = new ArrayList<>();
        for (Map<String, Object> booking : state.bookings.values()) {
            if (user.get("userId").equals(booking.get("userId")) && "completed".equals(booking.get("status"))
                    && booking.get("ticket") != null && !Boolean.TRUE.equals(booking.get("rated"))) {
                receipts.add(booking.get("ticket"));
            }
        }
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("tipActive", Boolean.TRUE.equals(fleet.get("tipActive")));
        setting.put("taxActive", Boolean.TRUE.equals(fleet.get("taxActive")));
        setting.put("techFeeActive", Boolean.TRUE.equals(fleet.get("techFeeActive")));
        answer.put("code", 1);
        answer.put("data", receipts);
        answer.put("setting", setting);
        return answer;
    }

    /**
     * "re" {fleetId, userId, geo:[lng, lat], city, isReservation, isHourly}: the fleet's vehicle
     * types and the drivers near the pickup, with the currency, the furthest day a reservation may
     * be and the airport/hourly settings.
     */
    @SuppressWarnings("unchecked")
    static Object vehiclesNear(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client, data);
        double[] pickup = data == null ? null : lngLat(data.get("geo"));
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, Object>> types = new ArrayList<>();
        if (fleet != null && pickup != null) {
            for (Map<String, Object> type : (List<Map<String, Object>>) fleet.get("vehicleTypes")) {
                Map<String, Object> near = new LinkedHashMap<>(type);
                near.remove("rate");
                types.add(near);
            }
        }
        if (types.isEmpty()) {
            answer.put("code", NO_SERVICE);
            return answer;
        }
        List<Object> drivers = new ArrayList<>();
        for (Map<String, Object> driver : (List<Map<String, Object>>) fleet.get("drivers")) {
            if (km(pickup, lngLat(driver.get("geo"))) <= NEAR_KM) {
                drivers.add(driver);
            }
        }
        Map<String, Object> currency = new LinkedHashMap<>();
        currency.put("iso", fleet.get("currencyISO"));
        currency.put("symbol", fleet.get("currencySymbol"));
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("maximumBookAhead", fleet.get("maximumBookAhead"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("drivers", drivers);
        result.put("vehicleType", types);
        result.put("currency", currency);
        result.put("affiliationSetting", setting);
        result.put("additionalService", fleet.get("additionalService"));
        result.put("crossZone", false);
        result.put("zoneIds", new ArrayList<>());
        answer.put("code", 1);
        answer.put("result", result);
        return answer;
    }

    /** "getFleetInfo" {fleetId, vehicleType, pricingType}: the type's map icon and the fleet's settings. */
    static Object fleetInfo(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client, data);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (fleet == null) {
            return answer;
        }
        Map<String, Object> type = FleetData.vehicleType(fleet, data.get("vehicleType"));
        answer.put("editDestination", Boolean.TRUE.equals(fleet.get("editDestination")));
        answer.put("maskedPhoneNumber", Boolean.TRUE.equals(fleet.get("maskedPhoneNumber")));
        if (type != null) {
            answer.put("iconOnMap", type.get("icmap"));
        }
        return answer;
    }

    /** "getPackageRate" {fleetId, vehicleType}: the hourly packages of that vehicle type. */
    @SuppressWarnings("unchecked")
    static Object packageRates(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client, data);
        List<Object> rates = new ArrayList<>();
        if (fleet != null) {
            for (Map<String, Object> rate : (List<Map<String, Object>>) fleet.get("packages")) {
                if (((List<?>) rate.get("vehicleTypes")).contains(data.get("vehicleType"))) {
                    rates.add(rate);
                }
            }
        }
        return rates;
    }

    /**
     * "eta" (ServiceUtils.getJSONGetETA): the fare of the vehicle type for the trip. Hourly with a
     * package is the package's fee; otherwise the starting fee (now or reservation, bookType 0/1)
     * plus the distance (metres; measured straight when the app sent none) and duration (seconds)
     * at the type's rates, and no less than its minimum, which is also the fare of a trip with no
     * destination yet. Meet and greet, the chosen services and a valid promo code count in.
     * An unknown fleet or vehicle type has no estimate.
     */
    @SuppressWarnings("unchecked")
    static Object estimate(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client, data);
        Map<String, Object> type = fleet == null ? null : FleetData.vehicleType(fleet, data.get("vehicleTypeId"));
        double[] pickup = data == null ? null : lngLat(data.get("pickup"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (type == null || pickup == null) {
            answer.put("returnCode", "404");
            return answer;
        }
        String currency = (String) fleet.get("currencyISO");
        Map<String, Object> fees = FleetData.fees(type, currency);
        boolean reservation = number(data.get("bookType")) == 1;
        double[] destination = lngLat(data.get("destination"));
        Map<String, Object> eta = new LinkedHashMap<>();
        double minFare = number(fees.get(reservation ? "minReservation" : "minNow"));
        double fare;
        boolean min = false;
        Map<String, Object> rate = packageRate(fleet, data.get("packageRateId"), type.get("ty"));
        if (rate != null) {
            fare = number(((List<Map<String, Object>>) rate.get("feesByCurrencies")).get(0).get("basedFee"));
        } else if (destination != null) {
            double metres = number(data.get("distance"));
            double seconds = number(data.get("duration"));
            if (metres <= 0) {
                metres = km(pickup, destination) * 1000;
            }
            if (seconds <= 0) {
                seconds = metres / RestEvents.SPEED;
            }
            double basic = number(fees.get(reservation ? "startingReservation" : "startingNow"))
                    + metres / 1000 * number(fees.get("feeAfterSecondDistance"))
                    + seconds / 60 * number(fees.get("feePerMinute"));
            eta.put("basicFare", round(basic));
            min = basic < minFare;
            fare = Math.max(basic, minFare);
        } else {
            min = true;
            fare = minFare;
        }
        double meetDriverFee = meetDriverFee(fleet, (int) number(data.get("meetDriver")), currency);
        double serviceFee = serviceFee(fleet, (List<Object>) data.get("services"), currency);
        double promoAmount = 0;
        Object promoCode = data.get("promoCode");
        if (promoCode != null && checkPromo(state, state.userOf(client), promoCode, new Date()) == PROMO_VALID) {
            Map<String, Object> value = (Map<String, Object>) state.promos.get(promoCode).get("value");
            promoAmount = Math.min(fare + meetDriverFee + serviceFee, value == null ? 0 : number(value.get(currency)));
        }
        eta.put("min", min);
        eta.put("minFare", minFare);
        eta.put("meetDriverFee", meetDriverFee);
        eta.put("serviceFee", serviceFee);
        eta.put("promoAmount", round(promoAmount));
        eta.put("etaFare", round(fare + meetDriverFee + serviceFee - promoAmount));
        eta.put("normalFare", rate == null);
        eta.put("currencyISO", currency);
        answer.put("returnCode", "200");
        answer.put("response", eta);
        return answer;
    }

    /**
     * "checkPromotionCode" {fleetId, promotionCode, date, geo, city, bookFrom}: {code, data}: 1 and
     * the promo when the code of the passenger's fleet holds on that date and has uses left; else
     * 2 unknown / not yet valid, 3 expired, 5 all uses taken, 6 the passenger's uses taken.
     */
    static Object checkPromotionCode(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        Object code = data == null ? null : data.get("promotionCode");
        Date date = data == null ? null : parse(data.get("date"));
        int result = checkPromo(state, user, code, date == null ? new Date() : date);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", result);
        if (result == PROMO_VALID) {
            answer.put("data", state.promos.get(code));
        }
        return answer;
    }

    /**
     * A promo may carry "quantity" (uses in all) and "quantityLimitPerUser"; a use is a booking
     * made with the code.
     */
    static int checkPromo(State state, Map<String, Object> user, Object code, Date date) {
        Map<String, Object> promo = code == null ? null : state.promos.get(code);
        if (user == null || promo == null || !promo.get("fleetId").equals(user.get("fleetId"))) {
            return PROMO_INVALID;
        }
        Date validFrom = parse(promo.get("validFrom"));
        Date validTo = parse(promo.get("validTo"));
        if (validFrom != null && date.before(validFrom)) {
            return PROMO_INVALID;
        }
        if (validTo != null && validTo.before(date)) {
            return PROMO_EXPIRED;
        }
        int uses = 0;
        int userUses = 0;
        for (Map<String, Object> booking : state.bookings.values()) {
            Map<?, ?> request = (Map<?, ?>) booking.get("request");
            if (request != null && code.equals(request.get("promo"))) {
                uses++;
                if (user.get("userId").equals(booking.get("userId"))) {
                    userUses++;
                }
            }
        }
        if (promo.get("quantity") != null && uses >= number(promo.get("quantity"))) {
            return PROMO_LIMIT_QUANTITY;
        }
        if (promo.get("quantityLimitPerUser") != null && userUses >= number(promo.get("quantityLimitPerUser"))) {
            return PROMO_LIMIT_USE;
        }
        return PROMO_VALID;
    }

    /**
     * "searchAirlines" {text}: the fleet's airlines whose code (IATA or ICAO) starts the flight
     * number, or whose name holds the text.
     */
    @SuppressWarnings("unchecked")
    static Object searchAirlines(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client);
        String text = data == null || data.get("text") == null ? "" : data.get("text").toString().trim().toUpperCase(Locale.US);
        List<Object> airlines = new ArrayList<>();
        if (fleet != null && !text.isEmpty()) {
            String prefix = text.replaceAll("[^A-Z].*$", "");
            for (Map<String, Object> airline : (List<Map<String, Object>>) fleet.get("airlines")) {
                if ((!prefix.isEmpty() && (prefix.equals(airline.get("iata")) || prefix.equals(airline.get("icao"))))
                        || airline.get("name").toString().toUpperCase(Locale.US).contains(text)) {
                    airlines.add(airline);
                }
            }
        }
        return airlines;
    }

    /**
     * "airlineFlightSchedules" {fleetId, flightNumber, date, type}: {flights}, the fleet's flights of
     * that number (IATA or ICAO airline code) on the day of date, departure times on that day.
     */
    @SuppressWarnings("unchecked")
    static Object flightSchedules(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> fleet = fleetOf(state, client, data);
        Date date = data == null ? null : parse(data.get("date"));
        List<Object> flights = new ArrayList<>();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("flights", flights);
        if (fleet == null || date == null || data.get("flightNumber") == null) {
            return answer;
        }
        String number = data.get("flightNumber").toString().replace(" ", "").toUpperCase(Locale.US);
        for (Map<String, Object> airline : (List<Map<String, Object>>) fleet.get("airlines")) {
            String icao = (String) airline.get("icao");
            if (number.startsWith(icao)) {
                number = airline.get("iata") + number.substring(icao.length());
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (Map<String, Object> flight : (List<Map<String, Object>>) fleet.get("flights")) {
            if (number.equals(flight.get("ident"))) {
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("ident", flight.get("ident"));
                found.put("origin", flight.get("origin"));
                found.put("destination", flight.get("destination"));
                found.put("departureTime", day.format(date) + "T" + flight.get("departs") + ":00.000Z");
                flights.add(found);
            }
        }
        return answer;
    }

    /**
     * "rq" (Book.BookingTypeAdapter.serialize): a new booking of the signed-in passenger in
     * State.bookings, "pending" now or "pre" for a reservation, answered as the booking with
     * code true. Refused with code false and "info" (a booking JSON string with the flag the app
     * reads): no session, pickup or destination the vehicle type requires, or a reservation time
     * past or too far ahead, as error_message; a vehicle type the fleet has no rate for, as rate
     * false.
     */
    @SuppressWarnings("unchecked")
    static Object requestBook(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        Map<String, Object> request = data == null ? null : (Map<String, Object>) data.get("request");
        Map<String, Object> fleet = fleetOf(state, client, request);
        if (user == null || fleet == null) {
            return refusal("error_message", "Please sign in again to book.");
        }
        Map<String, Object> pickup = (Map<String, Object>) request.get("pickup");
        if (pickup == null || lngLat(pickup.get("geo")) == null) {
            return refusal("error_message", "A pickup address is required.");
        }
        Map<String, Object> type = FleetData.vehicleType(fleet, request.get("vehicleTypeRequest"));
        if (type == null) {
            return refusal("rate", false);
        }
        Map<String, Object> destination = (Map<String, Object>) request.get("destination");
        if (Boolean.TRUE.equals(type.get("destRequired")) && (destination == null || lngLat(destination.get("geo")) == null)) {
            return refusal("error_message", "A destination is required for " + type.get("displayName") + ".");
        }
        Object time = request.get("pickUpTime");
        boolean reservation = time != null && !"Now".equals(time);
        Date pickUpTime = reservation ? parse(time) : new Date();
        if (pickUpTime == null || (reservation && pickUpTime.before(new Date()))) {
            return refusal("error_message", "The pickup time has passed.");
        }
        if (reservation && pickUpTime.getTime() > System.currentTimeMillis()
                + TimeUnit.DAYS.toMillis((long) number(fleet.get("maximumBookAhead")))) {
            return refusal("error_message", "Reservations can be at most " + fleet.get("maximumBookAhead") + " days ahead.");
        }
        String bookId = String.valueOf(state.ids.incrementAndGet());
        Map<String, Object> booking = new LinkedHashMap<>(data);
        Map<String, Object> timeInfo = new LinkedHashMap<>();
        timeInfo.put("pickUpTime", format(pickUpTime));
        booking.put("bookId", bookId);
        booking.put("userId", user.get("userId"));
        booking.put("fleetId", fleet.get("fleetId"));
        booking.put("status", reservation ? "pre" : "pending");
        booking.put("reservation", reservation);
        booking.put("time", timeInfo);
        booking.put("currencyISO", fleet.get("currencyISO"));
        booking.put("currencySymbol", fleet.get("currencySymbol"));
        state.bookings.put(bookId, booking);
        Map<String, Object> answer = new LinkedHashMap<>(booking);
        answer.put("code", true);
        return answer;
    }

    /** "setDefaultCreditToken" {id}: that card of the passenger's ("credits") becomes the default. */
    @SuppressWarnings("unchecked")
    static Object setDefaultCard(State state, SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> user = state.userOf(client);
        List<Map<String, Object>> cards = user == null ? null : (List<Map<String, Object>>) user.get("credits");
        Object id = data == null ? null : data.get("id");
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean found = false;
        if (cards != null && id != null) {
            for (Map<String, Object> card : cards) {
                found |= id.equals(card.get("id"));
            }
            if (found) {
                for (Map<String, Object> card : cards) {
                    card.put("default", id.equals(card.get("id")));
                }
            }
        }
        answer.put("code", found ? 1 : 0);
        return answer;
    }

    private static Map<String, Object> refusal(String key, Object value) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put(key, value);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", false);
        answer.put("info", new Gson().toJson(info));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> packageRate(Map<String, Object> fleet, Object id, Object vehicleType) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> rate : (List<Map<String, Object>>) fleet.get("packages")) {
            if (id.equals(rate.get("_id")) && ((List<?>) rate.get("vehicleTypes")).contains(vehicleType)) {
                return rate;
            }
        }
        return null;
    }

    /** meetDriver 0 is on the curb, 1 meet and greet, -1 none. */
    @SuppressWarnings("unchecked")
    private static double meetDriverFee(Map<String, Object> fleet, int meetDriver, String currency) {
        if (meetDriver < 0) {
            return 0;
        }
        Map<String, Object> service = (Map<String, Object>) fleet.get("additionalService");
        Map<String, Object> fromAirport = (Map<String, Object>) service.get("fromAirport");
        Map<String, Object> meet = (Map<String, Object>) fromAirport.get("meetDriver");
        String key = meetDriver == 0 ? "onCurbByCurrencies" : "meetDrvByCurrencies";
        for (Map<String, Object> amount : (List<Map<String, Object>>) meet.get(key)) {
            if (currency.equals(amount.get("currencyISO"))) {
                return number(amount.get("value"));
            }
        }
        return 0;
    }

    /** The fees of the fleet's services named. */
    @SuppressWarnings("unchecked")
    private static double serviceFee(Map<String, Object> fleet, List<Object> names, String currency) {
        double sum = 0;
        if (names == null) {
            return sum;
        }
        for (Map<String, Object> service : (List<Map<String, Object>>) fleet.get("services")) {
            if (names.contains(service.get("serviceName"))) {
                for (Map<String, Object> fee : (List<Map<String, Object>>) service.get("serviceFeeByCurrencies")) {
                    if (currency.equals(fee.get("currencyISO"))) {
                        sum += number(fee.get("value"));
                    }
                }
            }
        }
        return sum;
    }

    /** [lng, lat] as sent, or null when it is not two numbers. */
    private static double[] lngLat(Object geo) {
        if (!(geo instanceof List) || ((List<?>) geo).size() < 2) {
            return null;
        }
        List<?> list = (List<?>) geo;
        if (!(list.get(0) instanceof Number) || !(list.get(1) instanceof Number)) {
            return null;
        }
        return new double[]{((Number) list.get(0)).doubleValue(), ((Number) list.get(1)).doubleValue()};
    }

    /** Great-circle distance in km between two [lng, lat]. */
    private static double km(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[1]);
        double lat2 = Math.toRadians(to[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to[0] - from[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static Date parse(Object time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(time.toString());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date time) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(time);
    }
}
