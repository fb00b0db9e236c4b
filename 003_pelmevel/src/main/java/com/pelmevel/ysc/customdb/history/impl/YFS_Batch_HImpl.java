/*
 * Concrete history class that only inherits YFS_Batch_HBase's behavior unchanged.
 */
package com.pelmevel.ysc.customdb.history.impl;

import com.pelmevel.ysc.customdb.history.base.YFS_Batch_HBase;

public class YFS_Batch_HImpl extends YFS_Batch_HBase {

}
