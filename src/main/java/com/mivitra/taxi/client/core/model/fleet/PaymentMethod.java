/*
 * Describes one payment option with its type, gateway, active flag, corporate name and balance,
 * each readable and writable through a getter and setter. The string constants give values that
 * type and gateway can be compared against, and FLEET_BINCHECK holds a fixed set of names.
 */
package com.mivitra.taxi.client.core.model.fleet;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PaymentMethod implements Serializable {
    /**
     * Values for type; the card type is the string "credit", not "card".
     */
    public static final String CASH = "cash";
    public static final String CARD = "credit";
    public static final String PRE_PAID = "prepaid";
    public static final String FLEET_CARD = "fleetCard";
    public static final String DIRECT_BILLING = "directBilling";

    /**
     * Values for gateway; case varies between them, so a case-sensitive equals needs the exact
     * spelling.
     */
    public static final String MERCURY = "mercury";
    public static final String BRAIN_TREE = "Braintree";
    public static final String STRIPE = "Stripe";
    public static final String EXPRESSPAY = "Expresspay";
    public static final String PAYCORP = "PayCorp";
    public static final String FLUTTER_WAVE = "Flutterwave";
    public static final String PAY_FORT = "Payfort";
    public static final String B2B_TERMINAL = "B2BTerminal";

    /**
     * Fixed-size list from Arrays.asList: add and remove on it throw
     * UnsupportedOperationException.
     */
    public static final List<String> FLEET_BINCHECK = Arrays.asList("avisbudget", "avisyepay", "avispayment");
    private String type;
    private String gateway;
    private boolean isActive;
    private String corporateName;
    private double balance;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The setter name drops the is prefix but writes the isActive field.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
