/*
 * Holds the state that a SIM commit listener and its caller share: groups of receipt lines, each
 * with a simUpdated flag, plus one processed flag for the whole set. The getter returns the live
 * list, so groups added after the listener is created are still seen.
 */
package com.pelmevel.omp.business.sim;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

public class OMPSIMUpdateLocnInvStruct {

	private boolean isProcessed = false;
	/**
	 * Iteration order follows insertion order, so listeners post and revert groups in the order
	 * they were added.
	 */
	private List<OMPSIMUpdateLocnInvRestStruct> oSIMUpdInvRestStructList = new ArrayList<OMPSIMUpdateLocnInvRestStruct>();
	public boolean isProcessed() {
		return isProcessed;
	}
	public void setProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}
	public List<OMPSIMUpdateLocnInvRestStruct> getSIMUpdInvRestStructList() {
		return oSIMUpdInvRestStructList;
	}

	public void addToSIMUpdInvRestStructList(
			OMPSIMUpdateLocnInvRestStruct oSIMUpdInvRestStruct ) {
		oSIMUpdInvRestStructList.add(oSIMUpdInvRestStruct);
	}

	/**
	 * As a non-static inner class, each group must be created through an enclosing struct
	 * instance.
	 */
	public class OMPSIMUpdateLocnInvRestStruct {
		private List<YFS_Receipt_Line> oRLList;
		private boolean simUpdated = false;

		public List<YFS_Receipt_Line> getRLList() {
			return oRLList;
		}

		public void setRLList(List<YFS_Receipt_Line> oRLList) {
			this.oRLList = oRLList;
		}

		public boolean isSimUpdated() {
			return simUpdated;
		}

		public void setSimUpdated(boolean simUpdated) {
			this.simUpdated = simUpdated;
		}

		@Override
		public String toString() {
			// Item and UOM come from the first line only, and each line then shows its serial
			// number if one is set, or else its quantity. setRLList must have been called first,
			// since size() is called on the list.
			String s = "";
			if (oRLList.size() > 0)
				s += " Item- " + oRLList.get(0).getItem_Id() + ", UOM- "
						+ oRLList.get(0).getUom();
			for (YFS_Receipt_Line oRL : oRLList) {
				s += ",\n{ReceiptLineKey- " + oRL.getReceipt_Line_Key();
				if (!YFCCommon.isVoid(oRL.getSerial_No()))
					s += ", SerialNo- " + oRL.getSerial_No();
				else
					s += ", Quantity- " + oRL.getQuantity();
				s += "}";
			}
			return "SimUpdated- " + simUpdated + s;
		}
	}
}
