/*
 * One language entry with an int proficiency score and read, write and speak flags that default to
 * false when absent.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class Languages {
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("proficiencyScore")
	public int proficiencyScore;
	
	@SerializedName("canWrite")
	public boolean canWrite;
	
	@SerializedName("canSpeak")
	public boolean canSpeak;
	
	@SerializedName("canRead")
	public boolean canRead;
}
