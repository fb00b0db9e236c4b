package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Component extends com.pelmevel.shared.dbclasses.YFS_Work_Order_ComponentBase{
           
}
