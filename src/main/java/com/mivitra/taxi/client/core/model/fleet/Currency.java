package com.mivitra.taxi.client.core.model.fleet;

import java.io.Serializable;

/**
 * The fleet's currency, e.g. iso "USD" and symbol "$".
 */
public class Currency implements Serializable {
    private String iso;
    private String symbol;

    public String getIso() {
        return iso;
    }

    public String getSymbol() {
        return symbol;
    }
}
