package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

/**
 * Confirms activities of a work order: each WorkOrderActivityDtl element of the input records a
 * detail of the named activity (station, quantity, LPN or serial) and adds its quantity to the
 * quantity the activity has completed. An activity is complete once that quantity reaches the work
 * order's quantity.
 */
public class VASConfirmWorkOrderActivity {

	private static YFCLogCategory _cat = YFCLogCategory.instance(VASConfirmWorkOrderActivity.class);

	/**
	 * Confirms with bSaveWorkOrder true, so the work order is saved and its output document is
	 * returned.
	 */
	public YFCDocument confirmWorkOrderActivity(YFSContext oEnv, YFCDocument inDoc) {
		return confirmWorkOrderActivity(oEnv, inDoc, true);
	}

	/**
	 * @param bSaveWorkOrder true when this call saves the work order and returns its output; false
	 *            when the caller (confirmWorkOrder) saves it itself.
	 */
	public YFCDocument confirmWorkOrderActivity(YFSContext oEnv, YFCDocument inDoc, boolean bSaveWorkOrder) {
		_cat.beginTimer("confirmWorkOrderActivity");
		try {
			YFCElement root = inDoc.getDocumentElement();
			// All details of the input are applied to this one work order object, so a single
			// updateRecursive saves every confirmation together.
			YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, root, true);
			// With no WorkOrderActivityDtl children nothing is confirmed, yet the work order is
			// still saved and returned when bSaveWorkOrder is true.
			for (Iterator<YFCElement> iter = root.getChildren("WorkOrderActivityDtl").iterator(); iter.hasNext();) {
				confirmActivity(oWorkOrder, iter.next());
			}
			// The work order is returned unsaved so that the caller can save it once, after its
			// own changes.
			if (!bSaveWorkOrder) {
				return null;
			}
			oWorkOrder.updateRecursive();
			return VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "confirmWorkOrderActivity", oWorkOrder, inDoc);
		} finally {
			// The timer is ended even when a detail throws.
			_cat.endTimer("confirmWorkOrderActivity");
		}
	}

	private void confirmActivity(YFS_Work_Order oWorkOrder, YFCElement dtlElem) {
		String sActivityCode = dtlElem.getAttribute("ActivityCode");
		YFS_Work_Order_Activity oActivity = null;
		// Only the first activity with a matching code receives the detail.
		for (Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator(); oIter.hasNext();) {
			YFS_Work_Order_Activity oCandidate = (YFS_Work_Order_Activity) oIter.next();
			if (YFCObject.equals(oCandidate.getActivity_Code(), sActivityCode)) {
				oActivity = oCandidate;
				break;
			}
		}
		// An unknown code throws YFS10001 with that ActivityCode. Details already applied stay in
		// memory, and this method does not save them.
		if (oActivity == null) {
			YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "YFS10001");
			yex.setAttribute("ActivityCode", sActivityCode);
			throw yex;
		}

		// Without a quantity the whole work order quantity is confirmed.
		double dQuantity = dtlElem.hasAttribute("QuantityBeingConfirmed")
				? dtlElem.getDoubleAttribute("QuantityBeingConfirmed")
				: oWorkOrder.getQuantity_Requested() - oActivity.getQuantity_Complete();

		// With a work order quantity of 10 and 4 already complete, a detail without
		// QuantityBeingConfirmed records 6. The keys and the quantity are set after setAttributes,
		// so the input cannot override them.
		YFS_Work_Order_Activity_Dtl oDtl = YFS_Work_Order_Activity_Dtl.newInstance(oWorkOrder.getDBContext());
		oDtl.setAttributes(dtlElem);
		oDtl.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
		oDtl.setWork_Order_Activity_Key(oActivity.getWork_Order_Activity_Key());
		oDtl.setQuantity_Completed(dQuantity);
		oActivity.addWork_Order_Activity_Dtl(oDtl);

		// The sum is not capped: confirming 6 when 8 are complete out of 10 gives 14.
		oActivity.setQuantity_Complete(oActivity.getQuantity_Complete() + dQuantity);
		// The test is >=, so over-confirming still marks the activity complete. A lower total sets
		// it back to N.
		oActivity.setIs_Complete(oActivity.getQuantity_Complete() >= oWorkOrder.getQuantity_Requested() ? "Y" : "N");
	}
}
