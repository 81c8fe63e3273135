/*
 * Plain year and month pair; both stay 0 until set.
 */
package com.bribetro.recruiterapp.cvview.vo;

public class DateDetails {

	public int year;
	
	public int month;
}
