package com.pelmevel.shared.dbi;

/**
 * The concrete PLT_DbColonyPool that PLT_DbColonyPoolBase makes for each row.
 */
public class PLT_DbColonyPoolImpl extends PLT_DbColonyPool {
}
