/*
 * Gson model of one questionnaire question with its answers as text.
 */
package com.bribetro.csm.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class Questionnaire {

	@SerializedName("question")
	public String question;

	@SerializedName("answers")
	public String answers;
}
