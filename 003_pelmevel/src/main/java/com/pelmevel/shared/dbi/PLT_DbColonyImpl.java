package com.pelmevel.shared.dbi;

/**
 * The concrete PLT_DbColony that PLT_DbColonyBase makes for each row.
 */
public class PLT_DbColonyImpl extends PLT_DbColony {
}
