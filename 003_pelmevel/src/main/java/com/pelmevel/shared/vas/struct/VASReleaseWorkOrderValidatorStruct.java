/*
 * Carries a work order record and a release flag between caller and validator. Both fields are
 * package-private, and the flag reads false until setCanReleaseWorkOrder is called.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;

	public class VASReleaseWorkOrderValidatorStruct{
		
		YFS_Work_Order workOrder;
		boolean canReleaseWorkOrder;
		
		
		public boolean canReleaseWorkOrder() {
			return canReleaseWorkOrder;
		}
		public void setCanReleaseWorkOrder(boolean canReleaseWorkOrder) {
			this.canReleaseWorkOrder = canReleaseWorkOrder;
		}
		public YFS_Work_Order getWorkOrder() {
			return workOrder;
		}
		public void setWorkOrder(YFS_Work_Order workOrder) {
			this.workOrder = workOrder;
		}

	}
