/*
 * Stand-in for the input data validation of the maker's platform, which no registry serves; only
 * the members pelmevel calls. A rule that a request value must satisfy.
 */
package com.sterlingcommerce.security.dv;

public interface ISCValidationRule {

	String getName();

	boolean validate(String value);
}
