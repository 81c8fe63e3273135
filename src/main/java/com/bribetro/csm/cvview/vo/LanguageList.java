/*
 * Gson model of one known language, with read, write and speak flags and an integer proficiency
 * score.
 */
package com.bribetro.csm.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class LanguageList {

	@SerializedName("name")
	public String	name;

	@SerializedName("canRead")
	public boolean	canRead;

	@SerializedName("canWrite")
	public boolean	canWrite;

	@SerializedName("canSpeak")
	public boolean	canSpeak;

	@SerializedName("proficiencyScore")
	public int	proficiencyScore;
}
