/*
 * Pairs a company's record id and fleet id with its CompanyInfo details. The field _id is exposed
 * through getId and setId, so a binder that maps by field name uses "_id", not "id".
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class CompanyResponse implements Serializable {
    private String _id;
    private String fleetId;
    private CompanyInfo companyInfo;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getFleetId() {
        return fleetId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }
}
