package com.mivitra.taxi.client.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * A promotion code with its value per currency, e.g. {"USD": "5", "EUR": "4"}.
 */
public class Promo implements Serializable {
    private String promotionCode;
    private String notes;
    private String validFrom;
    private String validTo;
    private Map<String, String> value;

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromoCode(String promoCode) {
        this.promotionCode = promoCode;
    }

    public String getNotes() {
        return notes;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    /**
     * The value for one currency key, or null when the promo has none for it.
     */
    public String getValue(String key) {
        return value != null ? value.get(key) : null;
    }

    /**
     * Every value with its currency, e.g. "5 USD, 4 EUR"; empty when there are none.
     */
    public String getAllValue() {
        StringBuilder all = new StringBuilder();
        if (value != null) {
            for (Map.Entry<String, String> entry : value.entrySet()) {
                if (all.length() > 0) {
                    all.append(", ");
                }
                all.append(entry.getValue()).append(' ').append(entry.getKey());
            }
        }
        return all.toString();
    }

    /**
     * Promos are the same when their codes are, so a Promo built from a code alone finds the
     * listed one.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Promo && TextUtils.equals(promotionCode, ((Promo) o).promotionCode));
    }

    @Override
    public int hashCode() {
        return promotionCode != null ? promotionCode.hashCode() : 0;
    }
}
