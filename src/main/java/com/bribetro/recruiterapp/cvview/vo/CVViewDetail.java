/*
 * Plain Serializable holder for a CV's id, display name, current company, designation and icon
 * link.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CVViewDetail implements Serializable {
	
	/**
	 * cc and cd map to currentCompany and currentDesignation; uri, reqId and reqSource are left
	 * for callers to set.
	 */
	public CVViewDetail(String cvId, String name, String cc, String cd,
			String iconUrl, boolean isCSM) {
		super();
		this.cvId = cvId;
		this.iconUrl = iconUrl;
		this.name = name;
		this.currentCompany = cc;
		this.currentDesignation = cd;
        this.isCSM=isCSM;
	}

	public CVViewDetail(){

	}
	public String cvId;
	
	public String iconUrl;
	
	public String currentDesignation;
	
	public String currentCompany;
	
	public String name;
	
	public String uri;
	
	public String reqId="";

    public boolean isCSM;

    public String reqSource;
	
}
