package standin.dispatch;

import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's REST part, on the same port as socket.io: requests whose path starts with
 * /api/ (and Google's map paths, /maps/api/) are answered here as JSON (from State and the
 * request), a GET of a stored picture's path (State.images) with its PNG, other paths with 404, and
 * socket.io's own requests go on to its handlers. Calls about the passenger name them with the userId and fleetId headers.
 * Places come from a small list searched by the typed text; routes and distances are the
 * great-circle line between the coordinates sent, driven at an assumed speed.
 */
public class RestEvents {

    /** Assumed driving speed for durations, in metres per second (40 km/h). */
    static final double SPEED = 40 / 3.6;
    static final double EARTH_RADIUS = 6371000;

    /** Traveller status of a new link: in review (0 inactivated, 2 activated). */
    static final int IN_REVIEW = 1;

    private static final ObjectMapper JSON = new ObjectMapper();

    /** The socket.io path (netty-socketio's default context). */
    static final String SOCKET_IO = "/socket.io/";

    /** Places searched by autocomplete and geoCoding: name, street, city, zip, region, country, lat, lng. */
    static final List<Object[]> PLACES = Arrays.asList(
            new Object[]{"Union Square", "333 Post St", "San Francisco", "94108", "California", "United States", 37.7880, -122.4075},
            new Object[]{"Ferry Building", "1 Ferry Building", "San Francisco", "94111", "California", "United States", 37.7955, -122.3937},
            new Object[]{"Oracle Park", "24 Willie Mays Plaza", "San Francisco", "94107", "California", "United States", 37.7786, -122.3893},
            new Object[]{"Coit Tower", "1 Telegraph Hill Blvd", "San Francisco", "94133", "California", "United States", 37.8024, -122.4058},
            new Object[]{"Golden Gate Park", "501 Stanyan St", "San Francisco", "94117", "California", "United States", 37.7694, -122.4862},
            new Object[]{"San Francisco International Airport", "780 S Airport Blvd", "San Francisco", "94128", "California", "United States", 37.6213, -122.3790});

    /** One REST call: answers the request with an HTTP status and a JSON body. */
    interface Call {
        Answer answer(State state, Request request);
    }

    static class Request {
        String userId;
        String fleetId;
        Map<String, String> query = new HashMap<>();
        Map<String, Object> body = new HashMap<>();

        String param(String name) {
            Object value = body.containsKey(name) ? body.get(name) : query.get(name);
            return value == null ? "" : String.valueOf(value).trim();
        }
    }

    static class Answer {
        final HttpResponseStatus status;
        final Object body;

        Answer(HttpResponseStatus status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** "METHOD /path" to its call. */
    private final Map<String, Call> calls = new HashMap<>();
    private final State state;

    RestEvents(State state) {
        this.state = state;
        calls.put("POST /api/fleet/checkFleetCode", RestEvents::checkFleetCode);
        calls.put("GET /api/traveler/info", RestEvents::travelerInfo);
        calls.put("POST /api/traveler/checkCompany", RestEvents::checkCompany);
        calls.put("POST /api/traveler/register", RestEvents::registerTraveler);
        calls.put("POST /api/traveler/remove", RestEvents::removeTraveler);
        calls.put("GET /api/refer/contentShare", RestEvents::contentShare);
        calls.put("POST /api/fare/carPrice", RestEvents::carPrice);
        calls.put("POST /api/fare/flatRate", RestEvents::flatRate);
        calls.put("POST /api/token", RestEvents::token);
        calls.put("GET /api/mapProvider/autocomplete", RestEvents::autocomplete);
        calls.put("GET /api/mapProvider/geoCoding", RestEvents::geoCoding);
        calls.put("GET /api/mapProvider/directions", RestEvents::directions);
        calls.put("GET /api/mapProvider/distancematrix", RestEvents::distanceMatrix);
        // Google's web services (the app's -Dqup.google.url points here): the same places and figures.
        calls.put("GET /maps/api/place/autocomplete/json", RestEvents::autocomplete);
        calls.put("GET /maps/api/place/details/json", RestEvents::placeDetails);
        calls.put("GET /maps/api/geocode/json", RestEvents::geoCoding);
        calls.put("GET /maps/api/directions/json", RestEvents::directions);
        calls.put("GET /maps/api/distancematrix/json", RestEvents::distanceMatrix);
    }

    /** Serves the REST calls on server's port and adds the companies every fleet may use. */
    public static void register(DispatchServer dispatch, SocketIOServer server) {
        State state = dispatch.getState();
        addCompany(state, "c100", null, "Acme Logistics", "100 Market St, San Francisco");
        addCompany(state, "c200", null, "Globex Travel", "200 Mission St, San Francisco");
        addCompany(state, "c300", null, "Initech Consulting", "300 Howard St, San Francisco");
        RestEvents rest = new RestEvents(state);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "restHandler", rest.new Handler());
            }
        });
    }

    /** A company travellers can link to; fleetId null lets passengers of every fleet use it. */
    public static Map<String, Object> addCompany(State state, String companyId, String fleetId, String name, String address) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", name);
        info.put("companyId", companyId);
        info.put("address", address);
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("_id", companyId);
        company.put("fleetId", fleetId);
        company.put("companyInfo", info);
        state.companies.put(companyId, company);
        return company;
    }

    /**
     * Answers every request but socket.io's own (those go on to the socket.io handlers); a path
     * that is no REST call nor stored picture gets a plain 404.
     */
    class Handler extends ChannelInboundHandlerAdapter {
        @Override
        @SuppressWarnings("unchecked")
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest http = (FullHttpRequest) msg;
            QueryStringDecoder uri = new QueryStringDecoder(http.uri());
            if (uri.path().startsWith(SOCKET_IO)) {
                ctx.fireChannelRead(msg);
                return;
            }
            byte[] image = state.images.get(uri.path().substring(1));
            if (image != null && "GET".equals(http.method().name())) {
                http.release();
                send(ctx, http, HttpResponseStatus.OK, image, "image/png");
                return;
            }
            Answer answer;
            try {
                Request request = new Request();
                request.userId = http.headers().get("userId");
                request.fleetId = http.headers().get("fleetId");
                for (Map.Entry<String, List<String>> param : uri.parameters().entrySet()) {
                    request.query.put(param.getKey(), param.getValue().get(0));
                }
                if (http.content().isReadable()) {
                    request.body = JSON.readValue((java.io.InputStream) new ByteBufInputStream(http.content()), Map.class);
                }
                Call call = calls.get(http.method().name() + " " + uri.path());
                answer = call == null ? error(HttpResponseStatus.NOT_FOUND, "no such call") : call.answer(state, request);
            } catch (Exception e) {
                answer = error(HttpResponseStatus.BAD_REQUEST, String.valueOf(e.getMessage()));
            } finally {
                http.release();
            }
            send(ctx, http, answer.status, JSON.writeValueAsBytes(answer.body), "application/json; charset=utf-8");
        }

        private void send(ChannelHandlerContext ctx, FullHttpRequest http, HttpResponseStatus status, byte[] body, String type) {
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
            HttpUtil.setContentLength(response, response.content().readableBytes());
            if (HttpUtil.isKeepAlive(http)) {
                response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                ctx.writeAndFlush(response);
            } else {
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }

    static Answer ok(Object body) {
        return new Answer(HttpResponseStatus.OK, body);
    }

    static Answer error(HttpResponseStatus status, String message) {
        return new Answer(status, Collections.singletonMap("error", message));
    }

    // ------------------------------------------------------------------ fares

    /** The vehicle type's rate (passengers, luggage and fees) from the fleet's data, or 404. */
    static Answer carPrice(State state, Request request) {
        Map<String, Object> fleet = FleetData.of(state, request.param("fleetId"));
        Map<String, Object> type = fleet == null ? null : FleetData.vehicleType(fleet, request.param("vehicleType"));
        return type == null ? error(HttpResponseStatus.NOT_FOUND, "no such vehicle type") : ok(type.get("rate"));
    }

    /**
     * What the trip is: which of its ends lie within AIRPORT_RADIUS of an airport of the place
     * list (airport {from, to}, and the flight rows asked for there), the fleet's currency,
     * services and the packages of the vehicle type. returnCode 404 for a fleet it does not know.
     */
    @SuppressWarnings("unchecked")
    static Answer flatRate(State state, Request request) {
        Map<String, Object> fleet = FleetData.of(state, request.param("fleetId"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (fleet == null) {
            answer.put("returnCode", 404);
            return ok(answer);
        }
        boolean fromAirport = nearAirport(request.body.get("pickup"));
        boolean toAirport = nearAirport(request.body.get("destination"));
        Map<String, Object> flightInfo = new LinkedHashMap<>();
        flightInfo.put("fromAirport", fromAirport);
        flightInfo.put("toAirport", toAirport);
        Map<String, Object> currency = new LinkedHashMap<>();
        currency.put("iso", fleet.get("currencyISO"));
        currency.put("symbol", fleet.get("currencySymbol"));
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> rate : (List<Map<String, Object>>) fleet.get("packages")) {
            if (((List<Object>) rate.get("vehicleTypes")).contains(request.param("vehicleTypeId"))) {
                packages.add(rate);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("flatRate", false);
        response.put("airport", Arrays.asList(fromAirport, toAirport));
        response.put("packageRates", packages);
        response.put("additionalService", fleet.get("additionalService"));
        response.put("currency", currency);
        response.put("flightInfo", flightInfo);
        response.put("additionalServices", fleet.get("services"));
        answer.put("returnCode", 200);
        answer.put("response", response);
        return ok(answer);
    }

    /** Distance from an airport that still counts as at the airport, in metres. */
    static final double AIRPORT_RADIUS = 3000;

    /** Whether a {lng, lat} point sent by the app is near an airport of the place list. */
    static boolean nearAirport(Object geo) {
        if (!(geo instanceof List) || ((List<?>) geo).size() != 2) {
            return false;
        }
        double[] latLng = {((Number) ((List<?>) geo).get(1)).doubleValue(), ((Number) ((List<?>) geo).get(0)).doubleValue()};
        for (Object[] place : PLACES) {
            if (String.valueOf(place[0]).contains("Airport") && metres(latLng, at(place)) <= AIRPORT_RADIUS) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ push token

    /** The passenger of the userId header gets the push token sent (deviceToken); 404 for a user it does not know. */
    static Answer token(State state, Request request) {
        Map<String, Object> user = request.userId == null ? null : state.users.get(request.userId);
        if (user == null || request.param("deviceToken").isEmpty()) {
            return error(HttpResponseStatus.NOT_FOUND, "no such user or no token");
        }
        user.put("deviceToken", request.param("deviceToken"));
        return ok(new LinkedHashMap<>());
    }

    // ------------------------------------------------------------------ fleet and refer

    /** returnCode 200 with the fleet's active flag for a fleet it knows, else returnCode 404. */
    static Answer checkFleetCode(State state, Request request) {
        Map<String, Object> fleet = state.fleets.get(request.param("fleetId"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (fleet == null) {
            answer.put("returnCode", "404");
        } else {
            answer.put("returnCode", "200");
            answer.put("response", Collections.singletonMap("isActive", fleet.get("active")));
        }
        return ok(answer);
    }

    /** The share text of a fleet it knows. */
    static Answer contentShare(State state, Request request) {
        Map<String, Object> fleet = state.fleets.get(request.param("fleetId"));
        if (fleet == null) {
            return error(HttpResponseStatus.NOT_FOUND, "unknown fleet");
        }
        Map<String, Object> social = new LinkedHashMap<>();
        social.put("sendReferFriendsSubject", "Ride with " + fleet.get("name"));
        social.put("sendReferFriends", "Book your next ride with " + fleet.get("name") + ".");
        return ok(Collections.singletonMap("socialMedia", social));
    }

    // ------------------------------------------------------------------ travellers and companies

    /** The passenger the headers name (the fleet must match), or null. */
    static Map<String, Object> userOf(State state, Request request) {
        Map<String, Object> user = request.userId == null ? null : state.users.get(request.userId);
        return user != null && String.valueOf(user.get("fleetId")).equals(request.fleetId) ? user : null;
    }

    static Map<String, Object> companyFor(State state, String companyId, String fleetId) {
        Map<String, Object> company = state.companies.get(companyId);
        return company != null && (company.get("fleetId") == null || company.get("fleetId").equals(fleetId)) ? company : null;
    }

    /** The user's traveller record: passengerInfo and, when linked to a company, corporateInfo. */
    static Map<String, Object> travelerInfo(State state, String userId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("userId", userId);
        Map<String, Object> link = state.travelers.get(userId);
        Map<String, Object> passengerInfo = new LinkedHashMap<>();
        if (link != null) {
            passengerInfo.put("corporateId", link.get("corporateId"));
            Map<String, Object> corporateInfo = new LinkedHashMap<>(link);
            corporateInfo.remove("corporateId");
            Map<String, Object> company = state.companies.get(String.valueOf(link.get("corporateId")));
            if (company != null) {
                corporateInfo.put("name", ((Map<?, ?>) company.get("companyInfo")).get("name"));
            }
            answer.put("corporateInfo", corporateInfo);
        }
        answer.put("passengerInfo", passengerInfo);
        return answer;
    }

    static Answer travelerInfo(State state, Request request) {
        Map<String, Object> user = userOf(state, request);
        if (user == null) {
            return error(HttpResponseStatus.UNAUTHORIZED, "unknown user");
        }
        return ok(travelerInfo(state, request.userId));
    }

    /** The company with this id that the user's fleet may use; 404 when there is none. */
    static Answer checkCompany(State state, Request request) {
        if (userOf(state, request) == null) {
            return error(HttpResponseStatus.UNAUTHORIZED, "unknown user");
        }
        Map<String, Object> company = companyFor(state, request.param("companyId"), request.fleetId);
        if (company == null) {
            return error(HttpResponseStatus.NOT_FOUND, "unknown company");
        }
        Map<String, Object> answer = new LinkedHashMap<>(company);
        answer.put("fleetId", request.fleetId);
        return ok(answer);
    }

    /**
     * Links the user to the company corporateId with the details sent, or updates the details of
     * the existing link. A new link (or one to another company) starts in review; an edit keeps
     * the status.
     */
    static Answer registerTraveler(State state, Request request) {
        if (userOf(state, request) == null) {
            return error(HttpResponseStatus.UNAUTHORIZED, "unknown user");
        }
        String corporateId = request.param("corporateId");
        if (companyFor(state, corporateId, request.fleetId) == null) {
            return error(HttpResponseStatus.NOT_FOUND, "unknown company");
        }
        String email = request.param("managerEmail");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(HttpResponseStatus.BAD_REQUEST, "invalid managerEmail");
        }
        Map<String, Object> old = state.travelers.get(request.userId);
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("corporateId", corporateId);
        for (String field : new String[]{"title", "department", "corpDivision", "managerName", "managerEmail",
                "costCentre", "corpId", "corpPO"}) {
            link.put(field, request.param(field));
        }
        link.put("status", old != null && corporateId.equals(old.get("corporateId")) ? old.get("status") : IN_REVIEW);
        state.travelers.put(request.userId, link);
        return ok(travelerInfo(state, request.userId));
    }

    /** Ends the user's link to corporateId; 404 when the user has no such link. */
    static Answer removeTraveler(State state, Request request) {
        if (userOf(state, request) == null) {
            return error(HttpResponseStatus.UNAUTHORIZED, "unknown user");
        }
        Map<String, Object> link = state.travelers.get(request.userId);
        if (link == null || !request.param("corporateId").equals(link.get("corporateId"))) {
            return error(HttpResponseStatus.NOT_FOUND, "no such traveler");
        }
        state.travelers.remove(request.userId);
        return ok(Collections.singletonMap("corporateId", link.get("corporateId")));
    }

    // ------------------------------------------------------------------ map provider

    /** The place as a Google place result: geometry, address components, formatted address. */
    static Map<String, Object> placeResult(Object[] place) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", place[6]);
        location.put("lng", place[7]);
        List<Object> components = new ArrayList<>();
        components.add(component(place[1], "route"));
        components.add(component(place[2], "locality"));
        components.add(component(place[4], "administrative_area_level_1"));
        components.add(component(place[5], "country"));
        components.add(component(place[3], "postal_code"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("place_id", "place-" + PLACES.indexOf(place));
        result.put("name", place[0]);
        result.put("formatted_address", place[1] + ", " + place[2] + ", " + place[4] + " " + place[3] + ", " + place[5]);
        result.put("vicinity", place[1] + ", " + place[2]);
        result.put("geometry", Collections.singletonMap("location", location));
        result.put("address_components", components);
        return result;
    }

    static Map<String, Object> component(Object name, String type) {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("long_name", name);
        component.put("short_name", name);
        component.put("types", Collections.singletonList(type));
        return component;
    }

    /** The places whose name or street contain every word typed (case ignored). */
    static Answer autocomplete(State state, Request request) {
        String input = request.param("input").toLowerCase(Locale.ROOT);
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> predictions = new ArrayList<>();
        if (input.isEmpty()) {
            answer.put("status", "INVALID_REQUEST");
        } else {
            for (Object[] place : PLACES) {
                String text = (place[0] + " " + place[1]).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : input.split("\\s+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    Map<String, Object> result = placeResult(place);
                    Map<String, Object> prediction = new LinkedHashMap<>();
                    prediction.put("description", place[0] + ", " + result.get("formatted_address"));
                    prediction.put("place_id", result.get("place_id"));
                    prediction.put("result", result);
                    predictions.add(prediction);
                }
            }
            answer.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
        }
        answer.put("predictions", predictions);
        return ok(answer);
    }

    /** The listed place whose place_id (placeResult's) is placeid. */
    static Answer placeDetails(State state, Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Object[] place : PLACES) {
            if (placeResult(place).get("place_id").equals(request.param("placeid"))) {
                answer.put("result", placeResult(place));
            }
        }
        answer.put("status", answer.isEmpty() ? "NOT_FOUND" : "OK");
        return ok(answer);
    }

    /** The listed place nearest to latlng. */
    static Answer geoCoding(State state, Request request) {
        double[] point = latLng(request.param("latlng"));
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> results = new ArrayList<>();
        if (point == null) {
            answer.put("status", "INVALID_REQUEST");
        } else {
            Object[] nearest = null;
            for (Object[] place : PLACES) {
                if (nearest == null || metres(point, at(place)) < metres(point, at(nearest))) {
                    nearest = place;
                }
            }
            results.add(placeResult(nearest));
            answer.put("status", "OK");
        }
        answer.put("results", results);
        return ok(answer);
    }

    /** One route of one leg, the straight line from origin to destination. */
    static Answer directions(State state, Request request) {
        double[] origin = latLng(request.param("origin"));
        double[] destination = latLng(request.param("destination"));
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> routes = new ArrayList<>();
        if (origin == null || destination == null) {
            answer.put("status", "NOT_FOUND");
        } else {
            Map<String, Object> leg = measure(origin, destination);
            leg.put("start_location", point(origin));
            leg.put("end_location", point(destination));
            Map<String, Object> bounds = new LinkedHashMap<>();
            bounds.put("northeast", point(new double[]{Math.max(origin[0], destination[0]), Math.max(origin[1], destination[1])}));
            bounds.put("southwest", point(new double[]{Math.min(origin[0], destination[0]), Math.min(origin[1], destination[1])}));
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("legs", Collections.singletonList(leg));
            route.put("overview_polyline", Collections.singletonMap("points", polyline(origin, destination)));
            route.put("bounds", bounds);
            routes.add(route);
            answer.put("status", "OK");
        }
        answer.put("routes", routes);
        return ok(answer);
    }

    /** A row per origin, an element per destination ("|" separates the points). */
    static Answer distanceMatrix(State state, Request request) {
        String[] origins = request.param("origins").split("\\|");
        String[] destinations = request.param("destinations").split("\\|");
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> rows = new ArrayList<>();
        for (String origin : origins) {
            List<Object> elements = new ArrayList<>();
            for (String destination : destinations) {
                double[] from = latLng(origin);
                double[] to = latLng(destination);
                if (from == null || to == null) {
                    answer.put("status", "INVALID_REQUEST");
                    answer.put("rows", new ArrayList<>());
                    return ok(answer);
                }
                Map<String, Object> element = measure(from, to);
                element.put("status", "OK");
                elements.add(element);
            }
            rows.add(Collections.singletonMap("elements", elements));
        }
        answer.put("status", "OK");
        answer.put("origin_addresses", Arrays.asList(origins));
        answer.put("destination_addresses", Arrays.asList(destinations));
        answer.put("rows", rows);
        return ok(answer);
    }

    /** distance (metres) and duration (seconds at SPEED) between two points, each with a text. */
    static Map<String, Object> measure(double[] from, double[] to) {
        long metres = Math.round(metres(from, to));
        long seconds = Math.round(metres / SPEED);
        Map<String, Object> distance = new LinkedHashMap<>();
        distance.put("value", metres);
        distance.put("text", String.format(Locale.ROOT, "%.1f km", metres / 1000.0));
        Map<String, Object> duration = new LinkedHashMap<>();
        duration.put("value", seconds);
        duration.put("text", Math.round(seconds / 60.0) + " mins");
        Map<String, Object> measure = new LinkedHashMap<>();
        measure.put("distance", distance);
        measure.put("duration", duration);
        return measure;
    }

    /** Great-circle distance in metres between two {lat, lng} points (haversine). */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    /** "lat,lng" as {lat, lng}; null when it isn't two numbers in range. */
    static double[] latLng(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double[] at(Object[] place) {
        return new double[]{(Double) place[6], (Double) place[7]};
    }

    static Map<String, Object> point(double[] latLng) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("lat", latLng[0]);
        point.put("lng", latLng[1]);
        return point;
    }

    /** The two points in the encoded polyline format (1e5 precision, deltas, 5-bit chunks). */
    static String polyline(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : new double[][]{from, to}) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
