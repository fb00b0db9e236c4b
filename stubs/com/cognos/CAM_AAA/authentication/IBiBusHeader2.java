/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A request that also carries trusted credential values.
 */
package com.cognos.CAM_AAA.authentication;

public interface IBiBusHeader2 extends IBiBusHeader {

	String[] getTrustedCredentialValue(String name);
}
