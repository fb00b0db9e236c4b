package com.pelmevel.ycp.api;

/**
 * Registered in the API repository; the logic of its APIs is not part of this product's source,
 * so it holds no API methods (the README lists them).
 */
public class YCPSysAdminApiImpl {
}
