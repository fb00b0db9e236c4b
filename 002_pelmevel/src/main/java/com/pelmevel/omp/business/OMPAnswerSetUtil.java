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

/**
 * This class encapsulates answer set utility functions used by OMP.
 */
public class OMPAnswerSetUtil implements YCPLiterals, YCPConstants,
		YSharedAPILiterals, YCPErrorCodes {

	private static String ANSWER_SET_STRIPPED = "ANSWER_SET_STRIPPED";

	/** Log category object. */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPAnswerSetUtil.class);

	/*
	 * Method: copyAnswerSetAddressFromCustomer() Retrieve new ship-to address;
	 * copy any related answer sets from the customer to the order
	 */
	public static void copyAnswerSetAddressFromCustomer(
			YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Customer oCustomer, String sCurrentShipToKey) {

		cat.debug("copyAnswerSetAddressFromCustomer");

		// If one of these conditions is true we shall not continue
		if (YFCCommon.isVoid(sCurrentShipToKey) || oCustomer == null) {
			// A blank ship-to key or a missing customer leaves the order unchanged; no answer set
			// is copied.
			return;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("sCurrentShipToKey: " + sCurrentShipToKey
					+ " / oCustomer: " + oCustomer.getCustomer_ID());
		}

		// for each answer set in the customer header
		// does the order contain an answer question for the same question type
		// for same entity type/key/
		// if not then copy from customer answer set

		YFSAnswerSet masterAnswerSet;
		YFS_Answer_Set_Tran tranAnswerSet;

		// Each customer answer set is copied at most once per call, and only when the order has no
		// answer set of the same question type for this order and ship-to address.
		for (Iterator itr = oCustomer.getAnswerSetList().iterator(); itr
				.hasNext();) {

			masterAnswerSet = (YFSAnswerSet) itr.next();

			// -------------------------------------------------------------------
			// Does the order contain an answer set that can be overwritten by
			// the
			// customer answer set?
			// Check order's answerset list and compare questionID,
			// EntityType/Key
			// PrimaryEntityType/Key
			// -------------------------------------------------------------------
			tranAnswerSet = (YFS_Answer_Set_Tran) YCPAnswerSetUtil
					.findAnswerSet(oOrder.getAnswerSetList(), // Primary
																// oTranAnswerSetList
																// -- search
																// through
																// tran view
							null, // no aMdMivItem field
							masterAnswerSet.getQuestion_Type(), // AnswerSet
																// QuestionTypeId
							YFS_Order_Header.getTableCode(), // Primary Table
																// name
							oOrder.getOrder_Header_Key(), // Primary Table
															// ref key
							YFS_Person_Info.getTableCode(), // Secondary table
															// name
							sCurrentShipToKey); // secondary Table ref key

			// An existing order answer set for this question type and address is kept as it is;
			// the customer's value never overwrites it.
			if (tranAnswerSet == null) {
				if (cat.isDebugEnabled()) {
					cat.debug("Order still does not have a "
							+ masterAnswerSet.getQuestion_Type()
							+ " answer set for the shipTo - copy from customer now");
				}

				// The copy is linked to the order and appended to the order's answer set list
				// inside copyAnswerSetForOrder, so a later lookup in this loop will find it.
				YFS_Answer_Set_Tran copy = copyAnswerSetForOrder(oEnv, oOrder,
						masterAnswerSet, YFS_Person_Info.getTableCode(),
						sCurrentShipToKey);

				// -------------------------------------------------------------------
				// Need to set this to false to prevent the other updates to
				// occur at commit
				// -------------------------------------------------------------------

				copy.setValidationRequired(false);

			}
		}

	}

	/*
	 * Method: retainAnswerSets() Retrieve old ship-to key Retrieve old ship-to
	 * answer sets & copy/convert them to the new address by copying existing
	 * answer sets modifying the shipTo reference
	 */
	public static void retainAnswerSets(YFSContext oEnv,
			YFS_Order_Header oOrder, String sOldShipTo, String sNewShipTo) {

		// A blank key on either side, or an unchanged ship-to, leaves the answer sets where they
		// are.
		if (YFCCommon.isVoid(sNewShipTo) || YFCCommon.isVoid(sOldShipTo)
				|| YFCCommon.equals(sNewShipTo, sOldShipTo)) {
			// if there is no old address or the old address is the same as
			// the new one then quit ...
			return;
		}

		// -------------------------------------------------------------------
		// Fetch the old answer sets
		// Loop through them assigning each one to the new ship to
		// -------------------------------------------------------------------
		List colAnswerSets = oOrder.getAnswerSetList(
				YFS_Person_Info.getTableCode(), sOldShipTo);

		YFS_Answer_Set_Tran aAnswerSet;

		// The list comes from the old ship-to only. Copies point to the new ship-to, so they are
		// not picked up again by this iteration.
		for (Iterator itr = colAnswerSets.iterator(); itr.hasNext();) {

			aAnswerSet = (YFS_Answer_Set_Tran) itr.next();

			YFS_Answer_Set_Tran oFoundAnswerSet = (YFS_Answer_Set_Tran) YCPAnswerSetUtil
					.findAnswerSet(oOrder.getAnswerSetList(), // Primary
																// oTranAnswerSetList
							null, // no aMdMivItem field
							aAnswerSet.getQuestion_Type(), // AnswerSet
															// QuestionTypeId
							YFS_Order_Header.getTableCode(), // Primary Table
																// name
							oOrder.getOrder_Header_Key(), // Primary Table ref
															// key
							YFS_Person_Info.getTableCode(), // Secondary table
															// name
							sNewShipTo); // secondary Table ref key

			// An answer set that already exists for the new address and the same question type is
			// marked for removal, so after commit only the copy of the old one remains.
			if (oFoundAnswerSet != null) {
				oFoundAnswerSet.setAction("REMOVE");
			}

			// The old ship-to answer sets are not removed here; the copy is an addition that
			// points at the new address.
			YFS_Answer_Set_Tran copy = copyAnswerSetForOrder(oEnv, oOrder,
					aAnswerSet, YFS_Person_Info.getTableCode(), sNewShipTo);

			// -------------------------------------------------------------------
			// Need to set this to false to prevent the other updates to occur
			// at commit
			// -------------------------------------------------------------------
			copy.setValidationRequired(false);

		}

	}

	/* Method: copyAnswerSetForOrder() */
	private static YFS_Answer_Set_Tran copyAnswerSetForOrder(
			YFSContext oEnv, YFS_Order_Header oOrder,
			YFSAnswerSet oAnswerSet, String sSecondaryTableName,
			String sSecondaryTableRefKey) {

		if (cat.isDebugEnabled()) {
			cat.debug("Copy Answer Set " + oAnswerSet.getAnswer_Set_Key()
					+ " for order " + oOrder.getOrder_Header_Key());
		}

		// Make a copy of the answer set from the answer set provided
		YFS_Answer_Set_Tran oCopyAnswerSet = YCPAnswerSetUtil
				.createTranCopyOfAnswerSet(oEnv, oAnswerSet);

		// Set the primary entity reference to the order
		oCopyAnswerSet.setPrimary_Table_Name(YFS_Order_Header.getTableCode());
		oCopyAnswerSet.setPrimary_Table_Ref_Key(oOrder.getOrder_Header_Key());

		// Set the secondary entity reference
		oCopyAnswerSet.setSecondary_Table_Name(sSecondaryTableName);
		oCopyAnswerSet.setSecondary_Table_Ref_Key(sSecondaryTableRefKey);

		// Add the copy to the order
		oCopyAnswerSet.setOrder(oOrder);
		// The copy is added to the order's live list, so callers that loop over getAnswerSetList()
		// after this call will see it.
		oOrder.getAnswerSetList().add(oCopyAnswerSet);

		return oCopyAnswerSet;
	}

	
}
