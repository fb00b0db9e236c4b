/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. An object of a namespace.
 */
package com.cognos.CAM_AAA.authentication;

public interface IBaseClass {

	String getObjectID();
}
