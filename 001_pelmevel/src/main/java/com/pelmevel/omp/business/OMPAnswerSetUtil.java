/*
 * Copies answer sets onto an order so each copy points at the order header as its primary
 * reference and at a ship-to person-info key as its secondary reference.
 * copyAnswerSetAddressFromCustomer fills gaps from the customer's answer sets. retainAnswerSets
 * carries the order's answer sets from an old ship-to key to a new one. Both go through
 * copyAnswerSetForOrder, which builds the copy, stamps its keys and appends it to the order's own
 * answer set list. Every copy made here is flagged as not needing validation.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;

public class OMPAnswerSetUtil implements YCPLiterals, YCPConstants,
		YSharedAPILiterals, YCPErrorCodes {

	private static String ANSWER_SET_STRIPPED = "ANSWER_SET_STRIPPED";
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPAnswerSetUtil.class);

	public static void copyAnswerSetAddressFromCustomer(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Customer oCustomer,
			String sCurrentShipToKey) {
		cat.debug("copyAnswerSetAddressFromCustomer");
		// A blank ship-to key or a missing customer leaves the order untouched.
		if (YFCCommon.isVoid(sCurrentShipToKey) || oCustomer == null)
			return;
		cat.debug("sCurrentShipToKey: " + sCurrentShipToKey + " / oCustomer: "
				+ oCustomer.getCustomer_ID());
		for (Iterator itr = oCustomer.getAnswerSetList().iterator(); itr
				.hasNext();) {
			YFSAnswerSet masterAnswerSet = (YFSAnswerSet) itr.next();
			// The lookup matches on question type plus this order header and ship-to key.
			// copyAnswerSetForOrder appends each new copy to the list searched here, so a second
			// customer answer set with the same question type finds the first copy and is not
			// copied again.
			YFS_Answer_Set_Tran tranAnswerSet = (YFS_Answer_Set_Tran) YCPAnswerSetUtil
					.findAnswerSet(oOrder.getAnswerSetList(),
							null,
							masterAnswerSet.getQuestion_Type(),
							YFS_Order_Header.getTableCode(),
							oOrder.getOrder_Header_Key(),
							YFS_Person_Info.getTableCode(), sCurrentShipToKey);
			if (tranAnswerSet == null) {
				cat
						.debug("Order still does not have a "
								+ masterAnswerSet.getQuestion_Type()
								+ " answer set for the shipTo - copy from customer now");
				YFS_Answer_Set_Tran copy = copyAnswerSetForOrder(oEnv, oOrder,
						masterAnswerSet, YFS_Person_Info.getTableCode(),
						sCurrentShipToKey);
				copy.setValidationRequired(false);
			}
		}

	}

	public static void retainAnswerSets(YFSContext oEnv,
			YFS_Order_Header oOrder, String sOldShipTo, String sNewShipTo) {
		// Nothing is done unless both ship-to keys are set and differ from each other.
		if (YFCCommon.isVoid(sNewShipTo) || YFCCommon.isVoid(sOldShipTo)
				|| YFCCommon.equals(sNewShipTo, sOldShipTo))
			return;
		List colAnswerSets = oOrder.getAnswerSetList(YFS_Person_Info
				.getTableCode(), sOldShipTo);
		for (Iterator itr = colAnswerSets.iterator(); itr.hasNext();) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();

			YFS_Answer_Set_Tran oFoundAnswerSet = (YFS_Answer_Set_Tran) YCPAnswerSetUtil
					.findAnswerSet(oOrder.getAnswerSetList(),
							null,
							aAnswerSet.getQuestion_Type(),
							YFS_Order_Header.getTableCode(),
							oOrder.getOrder_Header_Key(),
							YFS_Person_Info.getTableCode(), sNewShipTo);
			// An answer set already stored under the new ship-to with the same question type is
			// marked for removal, so the copy from the old ship-to replaces it rather than sitting
			// beside it.
			if (oFoundAnswerSet != null) {
				oFoundAnswerSet.setAction("REMOVE");
			}

			// The old ship-to's answer set is copied, not moved, and this method leaves the
			// original unchanged on the order.
			YFS_Answer_Set_Tran copy = copyAnswerSetForOrder(oEnv, oOrder,
					aAnswerSet, YFS_Person_Info.getTableCode(), sNewShipTo);
			copy.setValidationRequired(false);
		}

	}

	/**
	 * Builds a transaction copy of the given answer set through YCPAnswerSetUtil and links it to
	 * the order. Appending it to the order's answer set list is what lets later findAnswerSet
	 * calls in the same loop see it.
	 */
	private static YFS_Answer_Set_Tran copyAnswerSetForOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, YFSAnswerSet oAnswerSet,
			String sSecondaryTableName, String sSecondaryTableRefKey) {
		cat.debug("Copy Answer Set " + oAnswerSet.getAnswer_Set_Key()
				+ " for order " + oOrder.getOrder_Header_Key());

		YFS_Answer_Set_Tran oCopyAnswerSet = YCPAnswerSetUtil
				.createTranCopyOfAnswerSet(oEnv, oAnswerSet);
		oCopyAnswerSet.setPrimary_Table_Name(YFS_Order_Header.getTableCode());
		oCopyAnswerSet.setPrimary_Table_Ref_Key(oOrder.getOrder_Header_Key());
		oCopyAnswerSet.setSecondary_Table_Name(sSecondaryTableName);
		oCopyAnswerSet.setSecondary_Table_Ref_Key(sSecondaryTableRefKey);
		oCopyAnswerSet.setOrder(oOrder);
		oOrder.getAnswerSetList().add(oCopyAnswerSet);
		return oCopyAnswerSet;
	}

}
