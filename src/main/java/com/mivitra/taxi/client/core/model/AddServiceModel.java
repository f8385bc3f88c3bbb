package com.mivitra.taxi.client.core.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

/**
 * An additional service the fleet offers with a booking, priced per currency. "Compulsory"
 * services cannot be switched off by the passenger.
 */
public class AddServiceModel implements Serializable {
    private String _id;
    private String serviceName;
    private String serviceType;
    private boolean isActive;
    private List<FeeByCurrency> serviceFeeByCurrencies;

    /**
     * The active services of the list as a JSON array for the booking request.
     */
    public static JsonElement activeToJson(List<AddServiceModel> services) {
        Gson gson = new Gson();
        JsonArray array = new JsonArray();
        for (AddServiceModel service : services) {
            if (service.isActive()) {
                array.add(gson.toJsonTree(service));
            }
        }
        return array;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * The fee for the currency, or null when the service has no price in it.
     */
    public FeeByCurrency filterModelByCurrencyISO(String currencyISO) {
        if (serviceFeeByCurrencies != null) {
            for (FeeByCurrency fee : serviceFeeByCurrencies) {
                if (currencyISO != null && currencyISO.equals(fee.currencyISO)) {
                    return fee;
                }
            }
        }
        return null;
    }

    public static class FeeByCurrency implements Serializable {
        private String currencyISO;
        private double value;

        public double getValue() {
            return value;
        }
    }
}
