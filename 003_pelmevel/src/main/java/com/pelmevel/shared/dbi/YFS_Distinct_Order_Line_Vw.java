package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Distinct_Order_Line_VwBase;

/**
 * <br>
 * Table Name : YFS_DISTINCT_ORDER_LINE_VW
 **/
 public abstract class YFS_Distinct_Order_Line_Vw extends YFS_Distinct_Order_Line_VwBase
{
	
} //End of YFS_Distinct_Order_Line_Vw class
