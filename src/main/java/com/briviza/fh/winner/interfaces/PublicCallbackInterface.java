/*
 * Declares a callback with two outcomes, success or fail, neither taking arguments.
 */
package com.briviza.fh.winner.interfaces;

public interface PublicCallbackInterface {

	public void success();
	public void fail();
}
