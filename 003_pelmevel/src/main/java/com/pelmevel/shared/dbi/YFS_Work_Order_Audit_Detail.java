package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Audit_Detail extends com.pelmevel.shared.dbclasses.YFS_Work_Order_Audit_DetailBase{

}
