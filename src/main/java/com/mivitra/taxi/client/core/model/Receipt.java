/*
 * Models one trip's receipt: the fare and each surcharge, fee, tip, tax and commission as amounts,
 * a matching active flag for most of them, totals in the trip currency and the charged currency,
 * addresses, booking source, driver and who paid. Most methods only read or write a field. A few
 * derive values: a commission amount from commissionType and subTotal, a string resource id from
 * paidBy, an incident flag from the receipt comment, the device's zone when no time zone is
 * stored, and one label from driver name and plate. Amounts and their flags are kept apart and
 * nothing here links them, so callers choose which lines to show.
 */
package com.mivitra.taxi.client.core.model;

import android.text.TextUtils;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.response.AddiServicesCompletedModel;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

/**
 * No constructor is declared, so every field starts at its Java default of 0, false or null until
 * a setter or the code that builds the object fills it.
 */
public class Receipt implements Serializable{

    /**
     * The strings below are the exact paidBy values that getPaidByString matches on. Matching is
     * case-sensitive, so changing a constant's text changes which label a receipt shows.
     */
    public static final String CASH = "Cash";
    /**
     * paidBy carries both payment methods and trip outcomes such as no-show or cancellation, which
     * is why both kinds of constant sit in one set and one switch.
     */
    public static final String NO_SHOW = "No show";
    public static final String CANCELED_BY_PASSENGER = "Canceled by passenger";
    public static final String CANCELED_BY_DRIVER = "Canceled by driver";
    /**
     * Unlike most values here this one has no spaces, and paidBy must match it exactly to reach
     * its label.
     */
    public static final String B2B_TERMINAL = "B2BTerminal";

    public static final String CORPORATE_PREPAID = "Corporate prepaid";
    public static final String EXTERNAL_CARD = "External card";
    public static final String CORPORATE_CARD = "Corporate card";
    public static final String FLEET_CARD = "Fleet card";

    public static final String PERSONAL_CARD = "Personal card";
    public static final String PREPAID = "Prepaid";
    public static final String CREDIT = "Credit";
    public static final String C_DIRECT_BILLING = "Direct invoicing";
    public static final String MDISPATCHER_CARD = "mDispatcher card";
    public static final String CANCELED_BY_CORPORATE_ADMIN = "Canceled by Corporate Admin";
    public static final String CANCELED_BY_PARTNER = "Canceled by partner";
    public static final String CANCELED_BY_WB = "Canceled by Web Booking";
    public static final String CANCELED_BY_MDISPATCHER = "Canceled by mDispatcher";
    public static final String CANCELED_BY_CC = "Canceled by CC";
    public static final String CANCELED_BY_DISPATCH = "Canceled by dispatch";

    public static final String QR_CODE = "QR Code";
    public static final String INCIDENT = "Incident";

    /**
     * Kept as the raw int and returned unchanged by getIsMinimum, unlike bookingFeeActive, which
     * isBookingFeeActive turns into a boolean.
     */
    private int isMinimum;
    private double fare;
    private double tip;
    private double techFee;
    private double partnerCommission;
    private double promoAmount;
    private double airportSurcharge;
    private double rushHour;
    private double heavyTraffic;
    private double total;
    private String bookId;
    private String destination;
    private String pickup;
    private String bookFrom;
    private String completedTime;
    private String currencyISO;
    /**
     * The charged total and its currency are stored apart from total and currencyISO; nothing in
     * this class converts one pair into the other.
     */
    private double totalCharged;
    private String currencyISOCharged;
    private String timeZoneDestination;
    private String receiptComment;
    private String customerName;
    private double tollFee;
    private double otherFees;
    private double serviceFee;
    private double tax;
    private double subTotal;
    /**
     * Raw value whose meaning depends on commissionType; read it through getCommissionValue rather
     * than directly.
     */
    private double commissionValue;
    private String commissionType;
    private String paidBy;

    /**
     * Each flag says whether the matching amount applies; the getters return flags and amounts
     * independently, so an amount can be nonzero while its flag is false.
     */
    private boolean tipActive;
    private boolean techFeeActive;
    private boolean rushHourActive;
    private boolean airportActive;
    private boolean taxActive;
    private boolean heavyTrafficActive;
    private boolean otherFeeActive;
    private boolean tollFeeActive;
    private boolean serviceActive;
    private boolean meetDriverActive;
    private double meetDriverFee;
    private boolean rating;
    /**
     * Stored as an int; isBookingFeeActive counts only exactly 1 as active, so 0, 2 or -1 all read
     * as inactive.
     */
    private int bookingFeeActive;

    private String driverName;
    private String plateNumber;

    /**
     * Has no initializer, so it stays null unless filled from outside; getServices hands out this
     * same list reference rather than a copy.
     */
    List<AddiServicesCompletedModel> additionalServices;

    public boolean isServiceActive() {
        return serviceActive;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public List<AddiServicesCompletedModel> getServices() {
        return additionalServices;
    }

    public boolean isTollFeeActive() {
        return tollFeeActive;
    }

    public void setTollFeeActive(boolean active) {
        this.tollFeeActive = active;
    }

    public boolean isRating() {
        return rating;
    }

    public void setRating(boolean rating) {
        this.rating = rating;
    }

    public double getTollFee() {
        return tollFee;
    }

    public void setTollFee(double tollFee) {
        this.tollFee = tollFee;
    }

    public void setTipActive(boolean tipActive) {
        this.tipActive = tipActive;
    }

    public void setTechFeeActive(boolean techFeeActive) {
        this.techFeeActive = techFeeActive;
    }

    public void setTaxActive(boolean taxActive) {
        this.taxActive = taxActive;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setPartnerCommission(double partnerCommission) {
        this.partnerCommission = partnerCommission;
    }

    public void setPromoAmount(double promoAmount) {
        this.promoAmount = promoAmount;
    }

    public void setCurrencyISO(String currencyISO) {
        this.currencyISO = currencyISO;
    }

    public double getTotalCharged() {
        return totalCharged;
    }

    public void setTotalCharged(double totalCharged) {
        this.totalCharged = totalCharged;
    }

    public String getCurrencyISOCharged() {
        return currencyISOCharged;
    }

    public void setCurrencyISOCharged(String currencyISOCharged) {
        this.currencyISOCharged = currencyISOCharged;
    }

    public boolean isTipActive() {
        return tipActive;
    }

    public boolean isMeetDriverActive() {
        return meetDriverActive;
    }

    public double getMeetDriverFee() {
        return meetDriverFee;
    }

    public boolean isTechFeeActive() {
        return techFeeActive;
    }

    public int getIsMinimum() {
        return isMinimum;
    }

    public double getPartnerCommission() {
        return partnerCommission;
    }

    public boolean isRushHourActive() {
        return rushHourActive;
    }

    public boolean isOtherFeeActive() {
        return otherFeeActive;
    }

    public boolean isHeavyTrafficActive() {
        return heavyTrafficActive;
    }

    public boolean isTaxActive() {
        return taxActive;
    }

    public boolean isAirportActive() {
        return airportActive;
    }

    public boolean isBookingFeeActive() {
        return bookingFeeActive == 1;
    }

    public void setBookingFeeActive(int bookingFeeActive) {
        this.bookingFeeActive = bookingFeeActive;
    }

    public double getTax() {
        return tax;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getOtherFees() {
        return otherFees;
    }

    // A fixed amount when the type is missing or "amount", otherwise a percentage of the subtotal
    public double getCommissionValue() {
        // Worked example: commissionValue 10 with type "percent" and subTotal 50 gives 50*10/100 =
        // 5.0, while type null or "amount" gives 10. A commissionValue of 0 or below gives 0
        // whatever the type, and the equals check is case-sensitive, so "Amount" is treated as a
        // percentage.
        return commissionValue <= 0 ? 0 : (commissionType == null || commissionType.equals("amount")) ? commissionValue : subTotal*commissionValue/100;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    /**
     * Maps paidBy to a string resource id. Any value not listed falls back to status_completed. A
     * switch on a String throws NullPointerException when paidBy is null, so callers must make
     * sure it is set.
     */
    public int getPaidByString() {
        int value;
        // Several paidBy values share one label through case fall-through; for example both Credit
        // and Personal card give completed_personal.
        switch (getPaidBy()) {
            case CASH:
                value = R.string.completed_cash;
                break;
            case CREDIT:
            case PERSONAL_CARD:
                value = R.string.completed_personal;
                break;
            case CORPORATE_CARD:
                value = R.string.completed_corporate;
                break;
            case MDISPATCHER_CARD:
                value = R.string.completed_mdispatcher_card;
                break;
            case CORPORATE_PREPAID:
            case PREPAID:
                value = R.string.complete_pre_paid;
                break;
            case NO_SHOW:
                value = R.string.noshow;
                break;
            case CANCELED_BY_PASSENGER:
                value = R.string.canceled_by_passenger;
                break;
            case CANCELED_BY_DRIVER:
                value = R.string.canceled_by_driver;
                break;
            // External card, Fleet card and B2BTerminal all fall through to the fleet-card label.
            case EXTERNAL_CARD:
            case FLEET_CARD:
            case B2B_TERMINAL:
                value = R.string.complete_fleet_card;
                break;
            // This matches paidBy alone; isIncident is a separate check based only on the receipt
            // comment.
            case INCIDENT:
                value = R.string.incident;
                break;
            case CANCELED_BY_CORPORATE_ADMIN:
                value = R.string.corp_cancel;
                break;
            case CANCELED_BY_WB:
                value = R.string.cancel_by_wb;
                break;
            case CANCELED_BY_MDISPATCHER:
                value = R.string.cancel_by_mdispatch;
                break;
            case QR_CODE:
                value = R.string.completed_qr_code;
                break;
            case CANCELED_BY_PARTNER:
                value = R.string.canceled_by_partner;
                break;
            case C_DIRECT_BILLING:
                value = R.string.completed_direct;
                break;
            case CANCELED_BY_CC:
                value = R.string.canceled_by_cc;
                break;
            case CANCELED_BY_DISPATCH:
                value = R.string.cancel_by_dispatch;
                break;
            // Reached by any text not listed above, including a listed value in a different letter
            // case such as "cash".
            default:
                value = R.string.status_completed;
                break;
        }
        return value;
    }

    public void setBookFrom(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    public String getBookFrom() {
        return bookFrom;
    }

    public String getReceiptComment() {
        return receiptComment;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getFare() {
        return fare;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public double getAirportSurcharge() {
        return airportSurcharge;
    }

    public double getRushHour() {
        return rushHour;
    }

    public double getHeavyTraffic() {
        return heavyTraffic;
    }

    public double getPromoAmount() {
        return promoAmount;
    }

    /**
     * Returns true when the receipt carries a comment, and false when it is null or empty.
     */
    public boolean isIncident() {
        // TextUtils.isEmpty checks only for null or zero length, so a comment made only of spaces
        // still counts as an incident.
        return !TextUtils.isEmpty(getReceiptComment());
    }

    public double getTechFee() {
        return techFee;
    }

    public void setTechFee(double techFee) {
        this.techFee = techFee;
    }

    public String getCurrencyISO() {
        return currencyISO;
    }

    public String getTimeZoneDestination() {
        // Falls back to the device's current default zone ID when the stored value is null or
        // empty; a non-empty value is returned as is, without checking that it names a real zone.
        return TextUtils.isEmpty(timeZoneDestination) ? TimeZone.getDefault().getID() : timeZoneDestination;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getNameAndPlateNumber() {
        // Example: driverName "Driver" with plateNumber "AB123" gives "Driver/ AB123". With no
        // plate it returns driverName alone, which may be null, and a null driverName with a plate
        // formats as "null/ AB123".
        return !TextUtils.isEmpty(plateNumber) ? String.format("%s/ %s", driverName, plateNumber) : driverName;
    }
}
