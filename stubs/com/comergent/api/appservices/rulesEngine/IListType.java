/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A list value of a property.
 */
package com.comergent.api.appservices.rulesEngine;

import java.util.List;

public interface IListType {

	List getValues();
}
