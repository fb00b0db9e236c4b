/*
 * Abstract order date entity that adds the OMPAuditableOrderEntity contract to its base and
 * declares no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_DateBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;

public abstract class YFS_Order_Date extends YFS_Order_DateBase 
	implements OMPAuditableOrderEntity {
}
