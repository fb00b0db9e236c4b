/*
 * Outcome of one operation, counted toward its action's failure percentage.
 */
package com.pelmevel.ssi.provider.wrapper;

public enum Event {
	SUCCESS,
	FAILURE,
}
