package com.mivitra.taxi.client.core.model.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment entry of the user: a stored card, or one of the synthetic cash (type 2), direct
 * billing (type 3) and prepaid (type 5) entries that UserInfoDB adds; types 0 and 1 are personal
 * and corporate cards. A local card carries a local token, a cross-zone card a cross token.
 */
public class CreditCard implements Serializable {
    private String id;
    private String cardMask;
    private String cardHolder;
    private String expiredDate;
    private String cvv;
    private String postalCode;
    private String qrcodeImageUrl;
    private String crossToken;
    private String localFleetId;
    private String localToken;
    private String cardType;
    private String privateKeys;
    private String gateway;
    private int type;
    private boolean crossZone;
    /**
     * The JSON key is "default", a Java keyword, hence the different field name.
     */
    @SerializedName("default")
    private boolean isDefault;
    /**
     * Client/case matter and charge code typed in for direct billing and corporate payments.
     */
    private String clientId;
    private String chargeCode;

    /**
     * Returns the card if it may pay for the booking, or null when it is left out: a gear booking
     * takes only personal and corporate cards (types 0 and 1).
     */
    public static CreditCard filter(boolean isGearBooking, CreditCard card) {
        if (isGearBooking && card.getType() != 0 && card.getType() != 1) {
            return null;
        }
        return card;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardMask() {
        return cardMask;
    }

    public void setCardMask(String cardMask) {
        this.cardMask = cardMask;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getQrcodeImageUrl() {
        return qrcodeImageUrl;
    }

    public void setQrcodeImageUrl(String qrcodeImageUrl) {
        this.qrcodeImageUrl = qrcodeImageUrl;
    }

    public String getCrossToken() {
        return crossToken;
    }

    public void setCrossToken(String crossToken) {
        this.crossToken = crossToken;
    }

    public String getLocalFleetId() {
        return localFleetId;
    }

    public void setLocalFleetId(String localFleetId) {
        this.localFleetId = localFleetId;
    }

    public String getLocalToken() {
        return localToken;
    }

    public void setLocalToken(String localToken) {
        this.localToken = localToken;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPrivateKeys() {
        return privateKeys;
    }

    public void setPrivateKeys(String privateKeys) {
        this.privateKeys = privateKeys;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCrossZone() {
        return crossZone;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    /**
     * Two copies of the same card, e.g. one from the card list and one loaded as the default, are
     * equal: the id and both tokens are compared, not the default flag or the typed-in codes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CreditCard)) return false;
        CreditCard other = (CreditCard) o;
        return TextUtils.equals(id, other.id)
                && TextUtils.equals(localToken, other.localToken)
                && TextUtils.equals(crossToken, other.crossToken);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (localToken != null ? localToken.hashCode() : 0);
        result = 31 * result + (crossToken != null ? crossToken.hashCode() : 0);
        return result;
    }
}
