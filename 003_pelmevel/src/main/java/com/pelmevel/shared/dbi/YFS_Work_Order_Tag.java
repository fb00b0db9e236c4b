package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Tag extends com.pelmevel.shared.dbclasses.YFS_Work_Order_TagBase{

}
