/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A namespace of users and groups.
 */
package com.cognos.CAM_AAA.authentication;

public interface INamespace extends IBaseClass {
}
