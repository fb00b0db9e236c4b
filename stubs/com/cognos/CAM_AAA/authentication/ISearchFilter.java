/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A search filter; its type is 1 for a relation, 2 for a function call, 3 for a conditional expression.
 */
package com.cognos.CAM_AAA.authentication;

public interface ISearchFilter {

	int getSearchFilterType();
}
