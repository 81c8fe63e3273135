/*
 * Contract for every sender RequestFactory builds; a request starts when send is called with
 * untyped arguments.
 */
package com.bribetro.recruiterapp.helper;

public interface RequestSender {
	
	public void send(Object... params);

}
