package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

public class Languages {
	
	@c_2("name")
	public String name;
	
	/**
	 * An unset score reads 0 and unset flags read false.
	 */
	@c_2("proficiencyScore")
	public int proficiencyScore;
	
	@c_2("canWrite")
	public boolean canWrite;
	
	@c_2("canSpeak")
	public boolean canSpeak;
	
	@c_2("canRead")
	public boolean canRead;
}
