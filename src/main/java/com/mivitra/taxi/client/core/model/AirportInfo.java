package com.mivitra.taxi.client.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * Flight schedules found for an airline and flight number.
 */
public class AirportInfo implements Serializable {
    private List<InfoAir> flights;

    public List<InfoAir> getFlights() {
        return flights;
    }

    /**
     * One scheduled flight. A booking sends its fields to the server as the flight info.
     */
    public static class InfoAir implements Serializable {
        private String ident;
        private String origin;
        private String destination;
        private String departureTime;

        public String getIdent() {
            return ident;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public String getDepartureTime() {
            return departureTime;
        }
    }
}
