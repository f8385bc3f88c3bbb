package com.mivitra.taxi.client.core.model.user;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.mivitra.taxi.client.core.model.response.CorporateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's profile. UserInfoDB stores it in the User and Card tables; only the profile
 * fields are read back from there, not the corporate data or the cards.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String firstName;
    private String lastName;
    private String email;
    private String avatar;
    private String deviceToken;
    private String fleetId;
    private int tips;
    private boolean editedProfile;
    @SerializedName("phone")
    private PhoneFormat phoneFormat;
    /**
     * Raw object, or JSON null when the user has no corporate account; its "_id" is stored.
     */
    private JsonElement corporateUserInfo;
    private CorporateInfo corporateInfo;
    /**
     * UserInfoDB adds the fleet's cash, prepaid and direct-billing entries to this list, so it
     * starts empty rather than null when the payload has no cards.
     */
    private List<CreditCard> credits = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getFleetId() {
        return fleetId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public boolean isEditedProfile() {
        return editedProfile;
    }

    public void setEditedProfile(boolean editedProfile) {
        this.editedProfile = editedProfile;
    }

    public PhoneFormat getPhoneFormat() {
        return phoneFormat;
    }

    public void setPhoneFormat(PhoneFormat phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    public JsonElement getCorporateUserInfo() {
        return corporateUserInfo;
    }

    public CorporateInfo getCorporateInfo() {
        return corporateInfo;
    }

    public List<CreditCard> getCredits() {
        return credits;
    }
}
