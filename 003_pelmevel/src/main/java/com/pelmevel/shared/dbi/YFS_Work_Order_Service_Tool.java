package com.pelmevel.shared.dbi;

public abstract class YFS_Work_Order_Service_Tool
    extends
      com.pelmevel.shared.dbclasses.YFS_Work_Order_Service_ToolBase
{

}
