/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. The objects a search found.
 */
package com.cognos.CAM_AAA.authentication;

public interface IQueryResult {
}
