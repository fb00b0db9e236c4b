package com.pelmevel.api;

/**
 * The catalog API, implemented by YCMApiImpl; callers reach its methods by name through the
 * API repository.
 */
public interface YCMApi {
}
