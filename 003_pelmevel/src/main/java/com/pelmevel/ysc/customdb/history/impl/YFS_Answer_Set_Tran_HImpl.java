/*
 * Concrete history class that only inherits YFS_Answer_Set_Tran_HBase's behavior unchanged.
 */
package com.pelmevel.ysc.customdb.history.impl;

import com.pelmevel.ysc.customdb.history.base.YFS_Answer_Set_Tran_HBase;

public class YFS_Answer_Set_Tran_HImpl extends YFS_Answer_Set_Tran_HBase {

}
