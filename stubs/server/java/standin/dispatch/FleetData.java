package standin.dispatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a fleet offers for booking, kept in the fleet's own map (State.fleets) so every feature
 * reads the same data: "currencyISO"/"currencySymbol", "maximumBookAhead" (days), "showZipCode",
 * "editDestination", "vehicleTypes" (the app's VehicleNear keys plus "rate", which is the app's
 * CarPriceResponse shape), "drivers" ({userId, vehicleType, geo:[lng, lat]}), "packages" (the
 * app's PackageRate keys plus "vehicleTypes" they apply to), "additionalService" (the app's
 * FleetInfo.AdditionalService), "services" (the app's AddServiceModel list), "airlines" ({name,
 * iata, icao}) and "flights" ({ident, origin, destination, departs "HH:mm" GMT; flown every day}).
 * A fleet that has none of a key gets the sample below the first time it is asked for; a test
 * may set its own before. The fleet's settings for the app are the keys named as the app's
 * FleetInfo ("phone", "tipActive", "partyLoc", "paymentClearanceHouses", "generalSetting"
 * {regAsCorpTraveler, showPromo, switchMapProvider}, ...; see SETTINGS); a fleet without one
 * leaves it to the app's default.
 */
public final class FleetData {

    private FleetData() {
    }

    /** The fleet with its booking data filled in, or null for a fleet the server does not know. */
    public static Map<String, Object> of(State state, Object fleetId) {
        Map<String, Object> fleet = fleetId == null ? null : state.fleets.get(String.valueOf(fleetId));
        if (fleet == null) {
            return null;
        }
        synchronized (fleet) {
            fleet.putIfAbsent("currencyISO", "USD");
            fleet.putIfAbsent("currencySymbol", "$");
            fleet.putIfAbsent("maximumBookAhead", 7);
            fleet.putIfAbsent("showZipCode", false);
            fleet.putIfAbsent("editDestination", true);
            if (!fleet.containsKey("vehicleTypes")) {
                fleet.put("vehicleTypes", new ArrayList<>(Arrays.asList(
                        vehicleType("Sedan", 1, 4, 2, true, false, 3.0, 5.0, 8.0, 12.0, 1.5, 0.3),
                        vehicleType("SUV", 2, 6, 4, true, false, 4.5, 7.0, 12.0, 18.0, 2.2, 0.4),
                        vehicleType("Limo", 3, 3, 3, false, true, 15.0, 20.0, 45.0, 60.0, 4.0, 0.8))));
            }
            if (!fleet.containsKey("drivers")) {
                fleet.put("drivers", new ArrayList<>(Arrays.asList(
                        driver("d1", "Sedan", 37.7895, -122.4060),
                        driver("d2", "Sedan", 37.7860, -122.4100),
                        driver("d3", "SUV", 37.7920, -122.4030),
                        driver("d4", "Limo", 37.7840, -122.4080))));
            }
            if (!fleet.containsKey("packages")) {
                fleet.put("packages", new ArrayList<>(Arrays.asList(
                        packageRate("pk-2h", "2 hours", "hour", 2, 40, 60.0, Arrays.asList("Sedan", "SUV")),
                        packageRate("pk-day", "Full day", "day", 1, 200, 280.0, Arrays.asList("Sedan", "SUV")))));
            }
            if (!fleet.containsKey("additionalService")) {
                fleet.put("additionalService", additionalService());
            }
            if (!fleet.containsKey("services")) {
                fleet.put("services", new ArrayList<>(Arrays.asList(
                        service("s-child", "Child seat", "Optional", 5.0),
                        service("s-pet", "Pet friendly", "Optional", 8.0))));
            }
            if (!fleet.containsKey("airlines")) {
                fleet.put("airlines", new ArrayList<>(Arrays.asList(
                        airline("United Airlines", "UA", "UAL"),
                        airline("Delta Air Lines", "DL", "DAL"))));
            }
            if (!fleet.containsKey("flights")) {
                fleet.put("flights", new ArrayList<>(Arrays.asList(
                        flight("UA123", "KSFO", "KJFK", "08:15"),
                        flight("UA123", "KSFO", "KJFK", "17:40"),
                        flight("DL45", "KJFK", "KATL", "11:05"))));
            }
        }
        return fleet;
    }

    /** The FleetInfo keys that a fleet's own settings may hold. */
    private static final List<String> SETTINGS = Arrays.asList("phone", "maximumBookAhead", "tipActive", "homeHeading",
            "format24Hour", "googleAddress", "carTypeInfo", "partyLoc", "dispatch3rd", "bookNowLabel", "bookLaterLabel",
            "waitingForProcessLabel", "showTrackLink", "wrongPax", "paymentClearanceHouses", "additionalService",
            "generalSetting");

    /** The fleet's settings in the app's FleetInfo form, as register's answer carries them. */
    public static Map<String, Object> settings(State state, Object fleetId) {
        Map<String, Object> fleet = of(state, fleetId);
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("name", fleet.get("name"));
        Map<String, Object> currency = new LinkedHashMap<>();
        currency.put("iso", fleet.get("currencyISO"));
        currency.put("symbol", fleet.get("currencySymbol"));
        settings.put("currency", currency);
        for (String key : SETTINGS) {
            if (fleet.containsKey(key)) {
                settings.put(key, fleet.get(key));
            }
        }
        return settings;
    }

    /** The fleet's vehicle type of this name (the app's "ty"), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> vehicleType(Map<String, Object> fleet, Object name) {
        for (Map<String, Object> type : (List<Map<String, Object>>) fleet.get("vehicleTypes")) {
            if (type.get("ty").equals(name)) {
                return type;
            }
        }
        return null;
    }

    /** The vehicle type's fees in the currency ({currencyISO, startingNow, ...}), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> fees(Map<String, Object> vehicleType, Object currencyISO) {
        Map<String, Object> fare = (Map<String, Object>) ((Map<String, Object>) vehicleType.get("rate")).get("fare");
        for (Map<String, Object> fees : (List<Map<String, Object>>) fare.get("feesByCurrencies")) {
            if (fees.get("currencyISO").equals(currencyISO)) {
                return fees;
            }
        }
        return null;
    }

    private static Map<String, Object> vehicleType(String name, int order, int passengers, int luggages, boolean hourly,
                                                   boolean destRequired, double startingNow, double startingReservation,
                                                   double minNow, double minReservation, double perKm, double perMinute) {
        String file = name.toLowerCase();
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("_id", "vt-" + file);
        type.put("ty", name);
        type.put("displayName", name);
        type.put("no", order);
        type.put("ic", "/images/" + file + "_icon.png");
        type.put("is", "/images/" + file + ".png");
        type.put("icmap", "/images/" + file + "_map.png");
        type.put("pk", hourly);
        type.put("destRequired", destRequired);
        type.put("rs", false);
        Map<String, Object> fees = new LinkedHashMap<>();
        fees.put("currencyISO", "USD");
        fees.put("startingNow", startingNow);
        fees.put("startingReservation", startingReservation);
        fees.put("minNow", minNow);
        fees.put("minReservation", minReservation);
        fees.put("feeFirstDistance", perKm);
        fees.put("feeSecondDistance", perKm);
        fees.put("feeAfterSecondDistance", perKm);
        fees.put("feePerMinute", perMinute);
        Map<String, Object> fare = new LinkedHashMap<>();
        fare.put("feesByCurrencies", new ArrayList<>(Arrays.asList(fees)));
        Map<String, Object> rate = new LinkedHashMap<>();
        rate.put("maxPassengers", passengers);
        rate.put("maxLuggages", luggages);
        rate.put("fare", fare);
        type.put("rate", rate);
        return type;
    }

    private static Map<String, Object> driver(String userId, String vehicleType, double lat, double lng) {
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("userId", userId);
        driver.put("vehicleType", vehicleType);
        driver.put("geo", Arrays.asList(lng, lat));
        return driver;
    }

    private static Map<String, Object> packageRate(String id, String name, String type, double duration,
                                                   double coveredDistance, double basedFee, List<String> vehicleTypes) {
        Map<String, Object> fees = new LinkedHashMap<>();
        fees.put("currencyISO", "USD");
        fees.put("basedFee", basedFee);
        fees.put("extraDistance", 1.2);
        fees.put("extraDuration", 0.5);
        Map<String, Object> rate = new LinkedHashMap<>();
        rate.put("_id", id);
        rate.put("name", name);
        rate.put("type", type);
        rate.put("duration", duration);
        rate.put("coveredDistance", coveredDistance);
        rate.put("feesByCurrencies", new ArrayList<>(Arrays.asList(fees)));
        rate.put("vehicleTypes", vehicleTypes);
        return rate;
    }

    private static Map<String, Object> additionalService() {
        Map<String, Object> meetDriver = new LinkedHashMap<>();
        meetDriver.put("isActive", true);
        meetDriver.put("onCurbByCurrencies", Arrays.asList(amount("USD", 0.0)));
        meetDriver.put("meetDrvByCurrencies", Arrays.asList(amount("USD", 10.0)));
        Map<String, Object> fromAirport = new LinkedHashMap<>();
        fromAirport.put("isActive", true);
        fromAirport.put("flightInfo", true);
        fromAirport.put("meetDriver", meetDriver);
        Map<String, Object> toAirport = new LinkedHashMap<>();
        toAirport.put("isActive", true);
        toAirport.put("flightInfo", true);
        Map<String, Object> hourly = new LinkedHashMap<>();
        hourly.put("isActive", true);
        hourly.put("minimumHours", 1);
        hourly.put("maximumHours", 12);
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("isActive", true);
        service.put("fromAirport", fromAirport);
        service.put("toAirportNew", toAirport);
        service.put("hourly", hourly);
        return service;
    }

    private static Map<String, Object> service(String id, String name, String type, double fee) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("_id", id);
        service.put("serviceName", name);
        service.put("serviceType", type);
        service.put("isActive", false);
        Map<String, Object> fees = new LinkedHashMap<>();
        fees.put("currencyISO", "USD");
        fees.put("value", fee);
        service.put("serviceFeeByCurrencies", Arrays.asList(fees));
        return service;
    }

    private static Map<String, Object> amount(String currencyISO, double value) {
        Map<String, Object> amount = new LinkedHashMap<>();
        amount.put("currencyISO", currencyISO);
        amount.put("value", value);
        return amount;
    }

    private static Map<String, Object> airline(String name, String iata, String icao) {
        Map<String, Object> airline = new LinkedHashMap<>();
        airline.put("name", name);
        airline.put("iata", iata);
        airline.put("icao", icao);
        return airline;
    }

    private static Map<String, Object> flight(String ident, String origin, String destination, String departs) {
        Map<String, Object> flight = new LinkedHashMap<>();
        flight.put("ident", ident);
        flight.put("origin", origin);
        flight.put("destination", destination);
        flight.put("departs", departs);
        return flight;
    }
}
