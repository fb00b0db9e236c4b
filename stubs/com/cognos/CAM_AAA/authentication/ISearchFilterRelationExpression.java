/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A filter comparing a property with a constraint.
 */
package com.cognos.CAM_AAA.authentication;

public interface ISearchFilterRelationExpression extends ISearchFilter {

	String getPropertyName();

	String getOperator();

	String getConstraint();
}
