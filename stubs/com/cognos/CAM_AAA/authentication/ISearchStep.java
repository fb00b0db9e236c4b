/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. One step of a search: its axis (5 children, 7 descendants, ...) and filter.
 */
package com.cognos.CAM_AAA.authentication;

public interface ISearchStep {

	int getAxis();

	ISearchFilter getPredicate();
}
