/*
 * One IT skill entry: name, version and last-used as strings, plus a nested months and years
 * experience object.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class ITSkills {
	
	public ITSkills(){
		
	}
	
	@SerializedName("skill")
	public String skill;
	
	@SerializedName("version")
	public String version;
	
	@SerializedName("experience")
	public ITSkilExperience experience;
	
	@SerializedName("lastUsed")
	public String lastUsed;
}
