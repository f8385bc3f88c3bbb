/*
 * Holds the route chosen from a directions reply: its total distance and duration, its encoded
 * overview polyline and its bounding box. The nested deserializer walks every route and sums the
 * leg figures, keeping the index of the best route. It then reads the polyline and bounds from
 * that route only. Status is stored through the setter inherited from MapProviderResponse.
 */
package com.mivitra.mapprovider.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class DirectionResponse extends MapProviderResponse{
	private double distance;
	private long duration;
    private String overview_polyline;
    private LatLngBounds bounds;
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
    public String getOverview_polyline() {
        return overview_polyline;
    }

    public void setOverview_polyline(String overview_polyline) {
        this.overview_polyline = overview_polyline;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Zero distance and duration are what callers see when parsing fails before a best route is
     * recorded.
     */
    public DirectionResponse()
	{
		this.distance = 0;
		this.duration = 0;
	}

	/**
	 * Gson deserializer for DirectionResponse. Any parse failure is printed, and the partly filled
	 * object is still returned instead of an exception.
	 */
	public static class DirectionResponseTypeAdapter implements JsonDeserializer<DirectionResponse>
	{
		public DirectionResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context){
			DirectionResponse data = new DirectionResponse();
			try{
				JsonObject element = json.getAsJsonObject();
				if (element.has("status")){
					String status = element.get("status").getAsString();
					data.setStatus(status);
				}
                double distance = 0;
                long duration = 0;
                double dis;
                double dura;
                double bestDistance = 0;
                long bestDuration = 0;

                int bestIndex = 0;
                int index = 0;
                // A missing routes array makes this null and the loop throw. An empty array makes
                // routes.get(0) throw, so distance and duration stay 0.
                JsonArray routes = element.getAsJsonArray("routes");
                for (JsonElement jsonElement:routes){
                    JsonArray legs = jsonElement.getAsJsonObject().getAsJsonArray("legs");
                    for (JsonElement legElement:legs){
                        JsonObject leg = legElement.getAsJsonObject();
                        dis = leg.getAsJsonObject("distance").get("value").getAsDouble();
                        dura = leg.getAsJsonObject("duration").get("value").getAsDouble();
                        distance = distance + dis;
                        // The cast runs on every leg, so fractional seconds are dropped per leg,
                        // not once per route.
                        duration = (long) (duration + dura);
                    }
                    //choose the shortest route, ties broken by the shorter duration
                    if ((bestDistance==0)||(bestDistance>distance)||(bestDistance==distance&&bestDuration>duration)){
                        bestDuration = duration;
                        bestDistance = distance;
                        bestIndex = index;
                    }
                    index++;
                    // The per-route sums must be cleared here, or the next route's legs would add
                    // onto this route's totals.
                    distance = 0;
                    duration = 0;
                }
                data.setDistance(bestDistance);
                data.setDuration(bestDuration);
                JsonObject route = routes.get(bestIndex).getAsJsonObject();
                JsonObject polyline = route.getAsJsonObject("overview_polyline");
                data.setOverview_polyline(polyline.get("points").getAsString());
                JsonObject bounds = route.getAsJsonObject("bounds");
                JsonObject northeast = bounds.getAsJsonObject("northeast");
                JsonObject southwest = bounds.getAsJsonObject("southwest");
                // The LatLngBounds constructor takes southwest before northeast.
                data.setBounds(new LatLngBounds(new LatLng(southwest.get("lat").getAsDouble(), southwest.get("lng").getAsDouble()), new LatLng(northeast.get("lat").getAsDouble(), northeast.get("lng").getAsDouble())));

			}catch (Exception ex){
				ex.printStackTrace();
			}
			return data;
		}
	}
}
