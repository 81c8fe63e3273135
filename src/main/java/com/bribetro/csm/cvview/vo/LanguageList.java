package com.bribetro.csm.cvview.vo;

import b.a.d.x.c_2;

/**
 * The read, write and speak flags are independent. proficiencyScore is 0 when unset.
 */
public class LanguageList {

	@c_2("name")
	public String	name;

	@c_2("canRead")
	public boolean	canRead;

	@c_2("canWrite")
	public boolean	canWrite;

	@c_2("canSpeak")
	public boolean	canSpeak;

	@c_2("proficiencyScore")
	public int	proficiencyScore;
}
