/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A handler of the functions that configurator rules call.
 */
package com.comergent.api.appservices.rulesEngine;

public interface IRuleFunctionHandler {
}
