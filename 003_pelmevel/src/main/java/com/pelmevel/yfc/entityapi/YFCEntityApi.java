package com.pelmevel.yfc.entityapi;

/**
 * The entity API of one table, as the module initializers register it (YFCEntityApiImpl).
 */
public interface YFCEntityApi {
}
