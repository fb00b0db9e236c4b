package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Activity_Dtl extends com.pelmevel.shared.dbclasses.YFS_Work_Order_Activity_DtlBase{

}
