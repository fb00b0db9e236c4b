package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YPMCopyPricelistAssignment  {

	private static YPMCopyPricelistAssignment _instance = new YPMCopyPricelistAssignment();

	public static YPMCopyPricelistAssignment getInstance() {
		return _instance;
	}

	private YPMCopyPricelistAssignment() {

	}

	/**
	 * Builds the output as if the copy were applied, but the assignment lists of the target header
	 * are put back to their earlier state before returning.
	 */
	public YFCDocument copyPricelistAssignment(YFSContext oCtx, YFCDocument inDoc) {

		YFCElement inDocElem = inDoc.getDocumentElement();

		// get the pricing organization code
		String sEnterpriseCode = inDocElem.getAttribute("EnterpriseCode");
		String sPricingOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, sEnterpriseCode);

		YPM_Pricelist_Header oPLH = getPricelistHeader(oCtx, inDocElem, sPricingOrgCode);
		// Both headers are looked up under the pricing organization of the enterprise; a missing
		// header throws YPM10016.
		YPM_Pricelist_Header oCopyFromPLH = getPricelistHeader(oCtx, inDocElem.getChildElement("CopyFromPricelistHeader"), sPricingOrgCode);
		String sMode = getPLAListMode(inDocElem);

		// copy the pricelist assignments
		List<YPM_Pricelist_Assignment> oNewPLAList = copyPricelistAssignments(oPLH, oCopyFromPLH, sEnterpriseCode, sMode);
		List<YPM_Pricelist_Seller_Assignment> oNewPLSAList = copyPricelistSellerAssignments(oPLH, oCopyFromPLH, sEnterpriseCode, sMode);

		// Only a list that was already loaded is saved; otherwise the loaded flag is reset later
		// so the header reloads it instead of keeping the copied list.
		List oOldPLAList = null;
		if(oPLH.isPricelistAssignmentListLoaded()) {
			oOldPLAList = oPLH.getPricelistAssignmentList();
		}
		// The new lists must be on the header while getXML runs so they appear in the output.
		oPLH.setPricelistAssignmentList(oNewPLAList);

		List oOldPLSAList = null;
		if(oPLH.isPricelistSellerAssignmentListLoaded()) {
			oOldPLSAList = oPLH.getPricelistSellerAssignmentList();
		}
		oPLH.setPricelistSellerAssignmentList(oNewPLSAList);

		// need to return a output document, but do not make the temporary changes made to the DBI permanent
		YFCDocument outDoc = YFCDocument.createDocument(inDoc.getLocale());
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "copyPricelistAssignment", inDoc, null);
		YFCElement outElem = oPLH.getXML(outDoc, template == null?null:template.getDocumentElement());
		outDoc.appendChild(outElem);

		// Restore after the output is built; reversing the order would return the old assignments.
		if(oOldPLAList != null) {
			oPLH.setPricelistAssignmentList(oOldPLAList);
		}
		else {
			oPLH.setPricelistAssignmentListLoaded(false);
		}

		if(oOldPLSAList != null) {
			oPLH.setPricelistSellerAssignmentList(oOldPLSAList);
		}
		else {
			oPLH.setPricelistSellerAssignmentListLoaded(false);
		}

		return outDoc;
	}

	/**
	 * Returns the assignments the target holds after the copy: matched existing rows plus newly
	 * inserted copies. Copy mode throws YPM10073 if the target already has assignments; Replace
	 * deletes them first; an empty target behaves like Copy.
	 */
	private List<YPM_Pricelist_Assignment> copyPricelistAssignments(YPM_Pricelist_Header oPLH, YPM_Pricelist_Header oCopyFromPLH, String sEnterpriseCode, String sMode) {

		List<YPM_Pricelist_Assignment> oPLAList = oPLH.getPricelistAssignmentList(sEnterpriseCode);
		List<YPM_Pricelist_Assignment> oCopyFromPLAList = oCopyFromPLH.getPricelistAssignmentList(sEnterpriseCode);
		List<YPM_Pricelist_Assignment> oNewList = new ArrayList<YPM_Pricelist_Assignment>();

		// Merge falls through to the else branch only when the target already has assignments.
		if(YFCObject.equals(sMode, "Replace") || YFCObject.equals(sMode, "Copy") || oPLAList.size() == 0) {


			// in replace mode delete all existing assignments of the pricelist
			if(YFCObject.equals(sMode, "Replace")) {

				Iterator<YPM_Pricelist_Assignment> iter = oPLAList.iterator();
				while(iter.hasNext()) {
					YPM_Pricelist_Assignment oPLA = iter.next();
					oPLA.delete();
				}
			}

			// if there are some pricelist assignments, don't insert anything
			if(YFCObject.equals(sMode, "Copy")) {
				// Checked after the Replace block, so deleted rows in Replace mode never reach
				// this check.
				if(oPLAList.size() > 0) {
					throw new YFCException("YPM10073");
				}
			}

			// Finally add all the customer assignments to the pricelist header
			Iterator<YPM_Pricelist_Assignment> iter = oCopyFromPLAList.iterator();
			while(iter.hasNext()) {

				YPM_Pricelist_Assignment oCopyFromPLA = iter.next();
				insertNewPLAFor(oCopyFromPLA, oPLH, oNewList);
			}
		}
		else {

			Iterator<YPM_Pricelist_Assignment> iter = oCopyFromPLAList.iterator();
			while(iter.hasNext()) {

				YPM_Pricelist_Assignment oCopyFromPLA = iter.next();
				boolean exists = false;

				// check the list of pricelist assignments of the Plist
				Iterator<YPM_Pricelist_Assignment> iiter = oPLAList.iterator();
				while(iiter.hasNext()) {

					YPM_Pricelist_Assignment oPLA = iiter.next();

					// set to null to compare
					String sOldPLAKey = oPLA.getPricelist_Assignment_Key();
					String sOldPLHKey = oPLA.getPricelist_Header_Key();
					oPLA.setPricelist_Assignment_Key(null);
					oPLA.setPricelist_Header_Key(oCopyFromPLH.getPricelist_Header_Key());

					if(oPLA.equals(oCopyFromPLA)) {

						// if customer is not null and shareable is not set to Y on old data but set to Y on new data - update
						if(!YFCObject.isVoid(oPLA.getCustomer_ID())
							&& !YFCObject.equals(oPLA.getShareable(), "Y")
							&& YFCObject.equals(oCopyFromPLA.getShareable(), "Y")) {
							oPLA.setPricelist_Assignment_Key(sOldPLAKey);
							oPLA.setPricelist_Header_Key(sOldPLHKey);
							oPLA.setShareable("Y");
							oPLA.update();
						}

						// there is a match, store in list for others to compare
						oNewList.add(oPLA);

						// mark as already present
						exists = true;

						// set back the original keys
						oPLA.setPricelist_Assignment_Key(sOldPLAKey);
						oPLA.setPricelist_Header_Key(sOldPLHKey);

						// assignment already exists, remove the object from the oPLAList
						iiter.remove();
						break;
					}

					// there is no match, set the old values
					oPLA.setPricelist_Assignment_Key(sOldPLAKey);
					oPLA.setPricelist_Header_Key(sOldPLHKey);
				}

				if(!exists) {

					// insert the new pricelist assignment
					insertNewPLAFor(oCopyFromPLA, oPLH, oNewList);

				}
			}
		}

		return oNewList;
	}

	/**
	 * Same rules as copyPricelistAssignments, with no shareable update on match.
	 */
	private List<YPM_Pricelist_Seller_Assignment> copyPricelistSellerAssignments(YPM_Pricelist_Header oPLH,
																				YPM_Pricelist_Header oCopyFromPLH,
																				String sEnterpriseCode, String sMode) {

		List<YPM_Pricelist_Seller_Assignment> oPLSAList = oPLH.getPricelistSellerAssignmentList(sEnterpriseCode);
		List<YPM_Pricelist_Seller_Assignment> oCopyFromPLSAList = oCopyFromPLH.getPricelistSellerAssignmentList(sEnterpriseCode);
		List<YPM_Pricelist_Seller_Assignment> oNewList = new ArrayList<YPM_Pricelist_Seller_Assignment>();

		if(YFCObject.equals(sMode, "Replace") || YFCObject.equals(sMode, "Copy") || oPLSAList.size() == 0) {


			// in replace mode delete all existing seller assignments of the pricelist
			if(YFCObject.equals(sMode, "Replace")) {

				Iterator<YPM_Pricelist_Seller_Assignment> iter = oPLSAList.iterator();
				while(iter.hasNext()) {
					YPM_Pricelist_Seller_Assignment oPLSA = iter.next();
					oPLSA.delete();
				}
			}

			// if there are some pricelist assignments, don't insert anything
			if(YFCObject.equals(sMode, "Copy")) {
				if(oPLSAList.size() > 0) {
					throw new YFCException("YPM10073");
				}
			}

			// Finally add all the seller assignments to the pricelist header
			Iterator<YPM_Pricelist_Seller_Assignment> iter = oCopyFromPLSAList.iterator();
			while(iter.hasNext()) {

				YPM_Pricelist_Seller_Assignment oCopyFromPLSA = iter.next();
				insertNewPLSAFor(oCopyFromPLSA, oPLH, oNewList);
			}
		}
		else {

			boolean fromAssgnmntType = oCopyFromPLH.hasGlobalSellerAssignment(sEnterpriseCode);
			boolean toAssgnmntType = oPLH.hasGlobalSellerAssignment(sEnterpriseCode);

			// In Merge, when both sides have seller assignments they must agree on having a global
			// seller assignment, else YPM10107 is thrown.
			if(!(oCopyFromPLSAList.size() <= 0 || oPLSAList.size() <= 0) && (fromAssgnmntType != toAssgnmntType)) {
				YFCException yex = new YFCException("YPM10107");
				yex.setAttribute("PricelistName", oPLH.getPricelist_Name());
				yex.setAttribute("EnterpriseCode", sEnterpriseCode);
				throw yex;
			}

			Iterator<YPM_Pricelist_Seller_Assignment> iter = oCopyFromPLSAList.iterator();
			while(iter.hasNext()) {

				YPM_Pricelist_Seller_Assignment oCopyFromPLSA = iter.next();
				boolean exists = false;

				// check the list of pricelist assignments of the Plist
				Iterator<YPM_Pricelist_Seller_Assignment> iiter = oPLSAList.iterator();
				while(iiter.hasNext()) {

					YPM_Pricelist_Seller_Assignment oPLSA = iiter.next();

					// set to null to compare
					String sOldPLSAKey = oPLSA.getPricelist_Seller_Assignment_Key();
					String sOldPLHKey = oPLSA.getPricelist_Header_Key();
					oPLSA.setPricelist_Seller_Assignment_Key(null);
					oPLSA.setPricelist_Header_Key(oCopyFromPLH.getPricelist_Header_Key());

					if(oPLSA.equals(oCopyFromPLSA)) {

						// there is a match, store in list for others to compare
						oNewList.add(oPLSA);

						// mark as already present
						exists = true;

						// set back the original keys
						oPLSA.setPricelist_Seller_Assignment_Key(sOldPLSAKey);
						oPLSA.setPricelist_Header_Key(sOldPLHKey);

						// assignment already exists, remove the object from the oPLSAList
						iiter.remove();
						break;
					}

					// there is no match, set the old values
					oPLSA.setPricelist_Seller_Assignment_Key(sOldPLSAKey);
					oPLSA.setPricelist_Header_Key(sOldPLHKey);
				}

				if(!exists) {

					// insert the new pricelist assignment
					insertNewPLSAFor(oCopyFromPLSA, oPLH, oNewList);

				}
			}
		}

		return oNewList;
	}


	private void insertNewPLAFor(YPM_Pricelist_Assignment oCopyFromPLA,
								YPM_Pricelist_Header oPLH,
								List<YPM_Pricelist_Assignment> newList) {
		// The clone drops the source key so insert creates a new row under the target header.
		YPM_Pricelist_Assignment oPLA = (YPM_Pricelist_Assignment) oCopyFromPLA.clone();
		oPLA.setPricelist_Assignment_Key(null);
		oPLA.setPricelist_Header_Key(oPLH.getPricelist_Header_Key());
		oPLA.setNewRecord(true);
		oPLA.insert();
		// Set after insert so the in-memory object links to the target header.
		oPLA.setPricelist_Header(oPLH);

		newList.add(oPLA);
	}

	private void insertNewPLSAFor(YPM_Pricelist_Seller_Assignment oCopyFromPLSA,
								YPM_Pricelist_Header oPLH,
								List<YPM_Pricelist_Seller_Assignment> newList) {

		YPM_Pricelist_Seller_Assignment oPLSA = (YPM_Pricelist_Seller_Assignment) oCopyFromPLSA.clone();
		oPLSA.setPricelist_Seller_Assignment_Key(null);
		oPLSA.setPricelist_Header_Key(oPLH.getPricelist_Header_Key());
		oPLSA.setNewRecord(true);
		oPLSA.insert();
		oPLSA.setPricelist_Header(oPLH);

		newList.add(oPLSA);
	}


	/**
	 * Any Mode other than Replace or Merge, or no list element, is treated as Copy.
	 */
	private String getPLAListMode(YFCElement inDocElem) {

		String sMode = "Copy";
		YFCElement plaListElem = inDocElem.getChildElement(YPM_Pricelist_AssignmentDBHome.getInstance().getListXMLName());
		if(plaListElem != null &&
			(YFCObject.equals(plaListElem.getAttribute("Mode"), "Replace")
				|| YFCObject.equals(plaListElem.getAttribute("Mode"), "Merge"))) {
			sMode = plaListElem.getAttribute("Mode");
		}
		return sMode;
	}

	private YPM_Pricelist_Header getPricelistHeader(YFSContext oCtx, YFCElement pricelistElement, String sOrganizationCode) {

		// A missing seller code defaults to the pricing organization code.
		String sSellerCode = pricelistElement.getAttribute("SellerOrganizationCode");

		if(YFCCommon.isVoid(sSellerCode)) {
			sSellerCode = sOrganizationCode;
		}

		// get the pricelist header
		YPM_Pricelist_Header oPLH = YPMFactory.getInstance().getCache(oCtx).getPricelistHeader(oCtx, pricelistElement.getAttribute("PricelistHeaderKey"),
				pricelistElement.getAttribute("PricelistName"), sOrganizationCode, sSellerCode);

		if(oPLH == null) {
			YFCException yex = new YFCException("YPM10016");
			yex.setAttribute("PricelistHeaderKey", pricelistElement.getAttribute("PricelistHeaderKey"));
			yex.setAttribute("PricelistName", pricelistElement.getAttribute("PricelistName"));
			yex.setAttribute("OrganizationCode", sOrganizationCode);
			throw yex;
		}
		return oPLH;
	}
}
