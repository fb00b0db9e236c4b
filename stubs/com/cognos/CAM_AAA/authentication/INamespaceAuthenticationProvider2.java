/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A namespace that logs users on and searches its objects.
 */
package com.cognos.CAM_AAA.authentication;

public interface INamespaceAuthenticationProvider2 {
}
