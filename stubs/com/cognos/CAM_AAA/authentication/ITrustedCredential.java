/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. The trusted credentials a visa hands out.
 */
package com.cognos.CAM_AAA.authentication;

public interface ITrustedCredential {
}
