/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. Filters joined by an operator.
 */
package com.cognos.CAM_AAA.authentication;

public interface ISearchFilterConditionalExpression extends ISearchFilter {

	String getOperator();

	ISearchFilter[] getFilters();
}
