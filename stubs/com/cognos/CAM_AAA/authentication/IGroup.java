/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A group of accounts.
 */
package com.cognos.CAM_AAA.authentication;

public interface IGroup extends IBaseClass {
}
