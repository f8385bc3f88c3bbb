/*
 * Reduces a distance matrix reply to two pairs of figures. The first pair is the row whose
 * elements add up to the least distance, with that row's duration. The second pair is the sum over
 * every element of every row. When the reply has no "rows" key, only the totals are read from a
 * "data" object, and the best-row figures stay 0.
 */
package com.mivitra.mapprovider.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class DistanceMatrixResponse extends MapProviderResponse {

	/**
	 * distance and duration describe the best row; totalDistance and totalDuration cover the whole
	 * matrix.
	 */
	private double distance;
	private long duration;
    private double totalDistance;
    private long totalDuration;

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

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public DistanceMatrixResponse() {
		this.distance = 0;
		this.duration = 0;
	}

	/**
	 * Gson deserializer that never throws: it prints the exception and returns whatever was parsed
	 * so far.
	 */
	public static class DistanceMatrixResponseTypeAdapter implements JsonDeserializer<DistanceMatrixResponse> {
		@Override
		public DistanceMatrixResponse deserialize(JsonElement json,
                                                  Type typeOfT, JsonDeserializationContext context) {
			DistanceMatrixResponse data = new DistanceMatrixResponse();
			try{
				JsonObject element = json.getAsJsonObject();
				if (element.has("status")){
					String status = element.get("status").getAsString();
					data.setStatus(status);
				}
                if (element.has("rows")) {
                    long total_dura = 0, duration = 0, preDuration = 0;
                    double dis, dura, total_dis = 0, distance = 0, preDistance = 0;
                    JsonArray rows = element.getAsJsonArray("rows");
                    for (JsonElement jsonElement:rows){
                        JsonArray array = jsonElement.getAsJsonObject().getAsJsonArray("elements");
                        // The per-row sums restart for each row, while total_dis and total_dura
                        // keep growing across rows.
                        preDistance = 0;
                        preDuration = 0;
                        for (JsonElement element1:array){
                            JsonObject object = element1.getAsJsonObject();
                            dis = object.getAsJsonObject("distance").get("value").getAsDouble();
                            dura = object.getAsJsonObject("duration").get("value").getAsDouble();
                            preDistance = preDistance + dis;
                            // Duration is truncated to whole units at each element, in the row sum
                            // and in the total alike.
                            preDuration = (long) (preDuration + dura);
                            total_dis = total_dis + object.getAsJsonObject("distance").get("value").getAsDouble();
                            total_dura = (long) (total_dura + object.getAsJsonObject("duration").get("value").getAsDouble());
                        }
                        // A distance of 0 means no row is chosen yet. For example, rows with
                        // elements 1000+1500 and 900+1700 give sums of 2500 and 2600, so the first
                        // row wins and the total distance is 5100.
                        if ((distance==0)||(distance>preDistance)||(distance==preDistance&&duration>preDuration)){
                            distance = preDistance;
                            duration = preDuration;
                        }
                    }
                    data.setDistance(distance);
                    data.setDuration(duration);
                    data.setTotalDistance(total_dis);
                    data.setTotalDuration(total_dura);
                }else{
                    // This form carries precomputed totals under data. If data is absent, the null
                    // access throws into the catch below.
                    JsonObject obj = element.getAsJsonObject("data");
                    data.setTotalDistance(obj.get("distance").getAsDouble());
                    data.setTotalDuration(obj.get("duration").getAsLong());
                }
			}catch (Exception ex){
				// An element without distance or duration leaves the figures incomplete
				if ("OK".equals(data.getStatus()))
					data.setStatus("ZERO_RESULTS");
				ex.printStackTrace();
			}
			return data;
		}
	}
}
