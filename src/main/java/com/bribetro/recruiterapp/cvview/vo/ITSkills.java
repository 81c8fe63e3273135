package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

public class ITSkills {
	
	public ITSkills(){
		
	}
	
	@c_2("skill")
	public String skill;
	
	@c_2("version")
	public String version;
	
	@c_2("experience")
	public ITSkilExperience experience;
	
	/**
	 * lastUsed is a String, unlike the numeric experience object above.
	 */
	@c_2("lastUsed")
	public String lastUsed;
}
