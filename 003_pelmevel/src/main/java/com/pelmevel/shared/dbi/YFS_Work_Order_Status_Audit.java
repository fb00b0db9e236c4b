package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Status_Audit extends com.pelmevel.shared.dbclasses.YFS_Work_Order_Status_AuditBase{

}
