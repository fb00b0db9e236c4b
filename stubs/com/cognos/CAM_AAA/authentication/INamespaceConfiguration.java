/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. The configuration of a namespace.
 */
package com.cognos.CAM_AAA.authentication;

public interface INamespaceConfiguration {

	String getID();

	java.util.Locale getServerLocale();

	String getDisplayName();
}
