/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A filter calling a function.
 */
package com.cognos.CAM_AAA.authentication;

public interface ISearchFilterFunctionCall extends ISearchFilter {

	String getFunctionName();

	String[] getParameters();
}
