/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. What a successful logon gives: the account and its groups.
 */
package com.cognos.CAM_AAA.authentication;

public interface IVisa {

	IAccount getAccount();
}
