package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Alloc_Cons extends com.pelmevel.shared.dbclasses.YFS_Work_Order_Alloc_ConsBase{

}
