/*
 * Extends YFS_Order_Pending_Change with an empty body, so all behaviour is inherited.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;

public class YFS_Order_Pending_ChangeImpl extends YFS_Order_Pending_Change {

}
