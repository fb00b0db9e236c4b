/*
 * Kinds of operation whose health is tracked and switched separately.
 */
package com.pelmevel.ssi.provider.wrapper;

public enum Action {
	INDEX,
	SEARCH;
}
