package com.mivitra.taxi.client.core.model;

import java.io.Serializable;

/**
 * One airline of a searchAirlines reply (AirlineResponse). No field is read by the app's code so
 * far.
 */
public class Airline implements Serializable {
}
