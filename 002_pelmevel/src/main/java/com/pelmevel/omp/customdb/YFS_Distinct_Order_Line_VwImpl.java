/*
 * Subclass of the generated view record class, adding no behaviour.
 */
package com.pelmevel.omp.customdb;

public class YFS_Distinct_Order_Line_VwImpl extends com.pelmevel.shared.dbi.YFS_Distinct_Order_Line_Vw {

}
