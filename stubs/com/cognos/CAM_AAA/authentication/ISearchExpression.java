/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. The object a search starts from and its steps.
 */
package com.cognos.CAM_AAA.authentication;

public interface ISearchExpression {

	String getObjectID();

	ISearchStep[] getSteps();
}
