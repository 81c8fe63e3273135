package com.bribetro.csm.cvview.vo;

import b.a.d.x.c_2;

/**
 * Answers is a single String, despite the plural key.
 */
public class Questionnaire {

	@c_2("question")
	public String question;

	@c_2("answers")
	public String answers;
}
