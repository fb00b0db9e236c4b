package com.pelmevel.shared.dbi;

/**
 * The concrete PLT_DbPool that PLT_DbPoolBase makes for each row.
 */
public class PLT_DbPoolImpl extends PLT_DbPool {
}
