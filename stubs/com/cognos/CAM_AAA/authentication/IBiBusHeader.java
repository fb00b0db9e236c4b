/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. The request of a logon or logoff: its credential and form field values.
 */
package com.cognos.CAM_AAA.authentication;

public interface IBiBusHeader {

	String[] getCredentialValue(String name);

	String[] getFormFieldValue(String name);
}
