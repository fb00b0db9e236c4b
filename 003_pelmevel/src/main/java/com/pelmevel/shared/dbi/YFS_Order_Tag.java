package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_TagBase;

/**
 * Manages YFS_ORDER_TAG items.
 */
public abstract class YFS_Order_Tag extends YFS_Order_TagBase {

}
