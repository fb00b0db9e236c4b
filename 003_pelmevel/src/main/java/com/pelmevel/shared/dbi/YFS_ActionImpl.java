package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Action that YFS_ActionBase makes for each row.
 */
public class YFS_ActionImpl extends YFS_Action {
}
