/*
 * Declares an empty subclass that inherits all behaviour from its shared base.
 */
package com.pelmevel.vas.customdb;

public class YFS_Work_Order_Activity_DtlImpl extends
		com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl {
}
