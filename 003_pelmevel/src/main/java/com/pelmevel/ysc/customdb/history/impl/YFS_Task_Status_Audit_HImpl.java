/*
 * Concrete history class that only inherits YFS_Task_Status_Audit_HBase's behavior unchanged.
 */
package com.pelmevel.ysc.customdb.history.impl;

import com.pelmevel.ysc.customdb.history.base.YFS_Task_Status_Audit_HBase;

public class YFS_Task_Status_Audit_HImpl extends YFS_Task_Status_Audit_HBase {

}
