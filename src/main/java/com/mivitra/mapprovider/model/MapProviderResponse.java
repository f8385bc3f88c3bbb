package com.mivitra.mapprovider.model;

import java.io.Serializable;

/**
 * Base of every map provider response; status carries the provider's status ("OK", "ZERO_RESULTS",
 * ...). Serializable so a response can travel in an Intent.
 */
public class MapProviderResponse implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
