/*
 * Holds a company's name, sort name, address, id and invoice and confirmation email addresses as
 * mutable strings, each with a plain getter and setter. nameSort is stored apart from name, and
 * nothing here derives one from the other, so each must be set on its own.
 */
package com.mivitra.taxi.client.core.model.response;

public class CompanyInfo {
    private String name;
    private String address;
    private String companyId;
    private String invoiceEmail;
    private String confirmEmail;
    private String nameSort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getInvoiceEmail() {
        return invoiceEmail;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public String getConfirmEmail() {
        return confirmEmail;
    }

    public void setConfirmEmail(String confirmEmail) {
        this.confirmEmail = confirmEmail;
    }
}
