/*
 * Corporate details of the traveler. The fields have only getters, so they hold whatever the
 * object was filled with, and an absent field stays null.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

/**
 * The traveler's company record. Status 0 is inactive, 1 in review and 2 active.
 */
public class CorporateInfo implements Serializable {
	private String name;
	private String title;
	private String department;
	private String corpDivision;
	private String managerName;
	private String managerEmail;
	private String costCentre;
	private String corpId;
	private String corpPO;
	/**
	 * An Integer rather than an int, so a missing status stays null instead of becoming 0, which
	 * would read as inactive.
	 */
	private Integer status;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDepartment() {
		return department;
	}

	public String getCorpDivision() {
		return corpDivision;
	}

	public String getManagerName() {
		return managerName;
	}

	public String getManagerEmail() {
		return managerEmail;
	}

	public String getCostCentre() {
		return costCentre;
	}

	public String getCorpId() {
		return corpId;
	}

	public String getCorpPO() {
		return corpPO;
	}

	/**
	 * Null when the payload has no status.
	 */
	public Integer getStatus() {
		return status;
	}
}
