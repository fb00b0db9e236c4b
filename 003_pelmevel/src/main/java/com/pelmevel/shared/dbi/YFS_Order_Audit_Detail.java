/*
 * Abstract entity type that adds no members to YFS_Order_Audit_DetailBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailBase;

public abstract class YFS_Order_Audit_Detail extends  YFS_Order_Audit_DetailBase {

}
