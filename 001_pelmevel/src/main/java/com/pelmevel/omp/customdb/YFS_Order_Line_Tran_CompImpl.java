/*
 * Extends YFS_Order_Line_Tran_Comp and adds no members of its own.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;

public class YFS_Order_Line_Tran_CompImpl extends YFS_Order_Line_Tran_Comp {

}
