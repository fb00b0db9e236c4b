package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMContainerTypeHelper;
import com.pelmevel.shared.ydm.YDMErrorHolder;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared container checks and quantity placement for shipment packing, built around
 * YFS_Shipment_Container and YFS_Container_Details records.
 */
public class YDMContainerCommon {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMContainerCommon.class.getName());

	/**
	 * Raises YDM00203 when the shipment's containerized quantity exceeds its total quantity; equal
	 * values pass.
	 */
	public void validateShipmentQty(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Shipment_Container oContainer) {
		if (oShipment.getContainerized_Quantity() > oShipment
				.getTotal_Quantity()) {
			Map oErrorDetail = new HashMap();
			oErrorDetail.put("ContainerizedQuantity", Double.toString(oShipment
					.getContainerized_Quantity()));
			oErrorDetail.put("TotalQuantity", Double.toString(oShipment
					.getTotal_Quantity()));
			YDMContainerCommon.getInstance().throwErrorForContainer(oEnv,
					oContainer, "YDM00203", oErrorDetail);
		}
	}

	public YFS_Shipment_Container getContainer(YFSContext oEnv,
			String sContainerScm, String sShipmentKey, String sLoadKey) {
		return YDMFactory.getCache(oEnv).getShipmentContainer(oEnv,
				sContainerScm, sShipmentKey, sLoadKey);
	}

	/**
	 * True only when the barcode translates with at least one translation whose container LPNType
	 * equals sLPNType. A void LPN number or no translation output gives false.
	 */
	public static boolean isUCC(YFSContext oEnv, String sLPNNo,
			String sLPNType, String sNode) {
		if (YFCObject.isVoid(sLPNNo))
			return false;

		YFCDocument oApiInDoc = YFCDocument.createDocument("BarCode");
		YFCElement oApiInElem = oApiInDoc.getDocumentElement();
		oApiInElem.setAttribute("BarCodeType", "NewPrePrintedLicencePlate");
		oApiInElem.setAttribute("BarCodeData", sLPNNo);
		YFCElement oContextualInfoElem = oApiInElem
				.createChild("ContextualInfo");
		oContextualInfoElem.setAttribute("OrganizationCode", sNode);

		YFCDocument oApiOutDoc = new YCPTranslateBarCode().translateBarcode(
				oEnv, oApiInDoc);
		if (oApiOutDoc != null && oApiOutDoc.getDocumentElement() != null) {
			YFCElement oBarCodeElem = oApiOutDoc.getDocumentElement();
			YFCElement oTranslationListElem = oBarCodeElem
					.getChildElement("Translations");

			// An empty Translations list means the number was not recognised for this node.
			if (oTranslationListElem.getChildNodes().getLength() == 0)
				return false;
			boolean bValidated = false;

			for (Iterator i = (Iterator) oTranslationListElem.getChildren(); i.hasNext();) {
				YFCElement oTranslationElem = (YFCElement) i.next();
				YFCElement oContainerContextualInfoElem = oTranslationElem
						.getChildElement("ContainerContextualInfo");
				if (oContainerContextualInfoElem == null)
					continue;
				// The contextual info is massaged before LPNType is compared, so the comparison
				// sees the massaged value.
				YDMContainerTypeHelper.getInstance().massageInputElement(oEnv,
						oContainerContextualInfoElem, false);
				if (YFCObject.equals(sLPNType, oContainerContextualInfoElem
						.getAttribute("LPNType"))) {
					bValidated = true;
					break;
				}
			}

			return bValidated;
		}
		return false;
	}

	/**
	 * A container that has a parent container cannot be removed on its own.
	 */
	public void validateContainerForRemove(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Container oContainer) {
		validateContainerForShipment(oEnv, oShipment, oContainer);
		if (!YFCObject.isVoid(oContainer.getParent_Container_Key()))
			throwErrorForContainer(oEnv, oContainer, "YDM00179", null);
	}

	public void validateContainerForShipment(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Container oContainer) {
		// This check comes before any use of oShipment, so a null shipment throws here instead of
		// failing later.
		if (oShipment == null)
			throwErrorForContainer(oEnv, oContainer, "YFS10533", null);
		// A container that is not yet saved has no shipment key of its own to compare, so it is
		// accepted.
		if (oContainer.isNewRecord())
			return;
		if (!YFCObject.equals(oContainer.getShipment_Key(), oShipment
				.getShipment_Key())) {
			Map oErrorDetail = new HashMap();
			oErrorDetail.put("ShipmentKey", oShipment.getShipment_Key());
			throwErrorForContainer(oEnv, oContainer, "YFS10533", oErrorDetail);
		}
	}

	/**
	 * Never returns normally. If YDMErrorHolder holds an error list, those errors are thrown and
	 * sErrorCode is ignored. The container's identifying attributes are always attached to the
	 * exception.
	 */
	public void throwErrorForContainer(YFSContext oEnv,
			YFS_Shipment_Container oContainer, String sErrorCode, Map oErrorDetails) {
		try {
			List oErrorList = YDMErrorHolder.getInstance(oEnv).getErrorList();
			YFCException yex = null;
			if (oErrorList != null) {
				yex = new YFCException();
				for (Iterator oIter = oErrorList.iterator(); oIter.hasNext();) {
					YFCErrorDetails oNestedErrorDetails = (YFCErrorDetails) oIter
							.next();
					yex = yex.addError(oNestedErrorDetails);
				}
			} else
				yex = new YFCException(sErrorCode);
			yex.setAttribute("ContainerScm", oContainer.getContainer_Scm());
			yex.setAttribute("ContainerNo", oContainer.getContainer_No());
			yex.setAttribute("ContainerType", oContainer.getContainer_Type());
			yex.setAttribute("ShipmentKey", oContainer.getShipment_Key());
			yex.setAttribute("LoadKey", oContainer.getLoad_Key());
			yex.setAttribute("ParentContainerNo", oContainer
					.getParent_Container_No());
			yex.setAttribute("ParentContainerKey", oContainer
					.getParent_Container_Key());
			yex.setAttribute("ParentContainerGroup", oContainer
					.getParent_Container_Group());
			if (oErrorDetails != null)
				yex.setAttributes(oErrorDetails);
			throw yex;
		} finally {
			// Clears the held errors even when building the exception fails, so they cannot leak
			// into a later error.
			YDMErrorHolder.resetMapOnContext(oEnv);
		}
	}

	/**
	 * Moves quantity from the ShipmentTagSerial elements onto tag serial records of the detail. A
	 * negative dQtyToAdd means removal. Elements are reduced or removed by the amount used.
	 * Returns false when a requested serial was not matched, or when a removal reduced nothing.
	 */
	private boolean createTagSerials(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFCElement oTagSerialsElem, YFS_Shipment oShipment,
			double dQtyToAdd, String sReqSerialNo) {
		boolean bRemovingQuantity = false;

		// Works with the magnitude from here on; the sign is applied again just before the record
		// quantity changes.
		if (dQtyToAdd < 0.0D)
		{
			dQtyToAdd = -1.0D * dQtyToAdd;
			bRemovingQuantity = true;
		}

		int qtyReduced = 0;
		boolean bRetFlag = (YFCObject.isVoid(sReqSerialNo));
		for (Iterator i = (Iterator) oTagSerialsElem.getChildren(); (i.hasNext())
				&& (YFCDoubleUtils.greaterThan(dQtyToAdd, 0.0D));) {
			YFCElement oTagSerialElem = (YFCElement) i.next();

			// When a serial number is requested, only the element with that SerialNo is used.
			if (!YFCObject.isVoid(sReqSerialNo)) {
				if (!(YFCObject.equals(sReqSerialNo, oTagSerialElem
						.getAttribute("SerialNo")))) {
					continue;
				}
				bRetFlag = true;
			}
			YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial
					.newInstance(oEnv);
			String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment,
					oContainerDetail, oTagSerialElem);
			if (!(YFCObject.isVoid(sTagNo))) {
				oTagSerialElem.setAttribute("TagNumber", sTagNo);
			}

			double dOriginalPassedQty = oTagSerialElem
					.getDoubleAttribute("Quantity");
			// Takes the smaller of the element quantity and what is still to be moved. For
			// example, an element of 5 with 3 still to move uses 3.
			double dQtyPassed = (YFCDoubleUtils.lessThan(dOriginalPassedQty,
					dQtyToAdd)) ? dOriginalPassedQty : dQtyToAdd;

			// Quantity is removed so setAttributes does not copy it onto the record; it is written
			// back below.
			oTagSerialElem.removeAttribute("Quantity");

			oNewTagSerial.setAttributes(oTagSerialElem);

			oNewTagSerial.setContainer_Detail_Key(oContainerDetail
					.getContainer_Details_Key());

			oNewTagSerial.setShipment_Line_Key(oContainerDetail
					.getShipment_Line_Key());

			if (bRemovingQuantity) {
				dQtyPassed = -1.0D * dQtyPassed;
			}
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("oTagSerialElem " + oTagSerialElem);
			}

			// Depends on the record's equals to find an existing serial with the same identity on
			// this detail.
			int iIndex = oContainerDetail.getShipmentTagSerialList().indexOf(
					oNewTagSerial);

			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Index of Tag Serial list " + iIndex
						+ " bRemoving Qty : " + bRemovingQuantity);
			}

			if (iIndex >= 0) {
				oNewTagSerial = (YFS_Shipment_Tag_Serial) oContainerDetail
						.getShipmentTagSerialList().get(iIndex);
			}

			// A removal cannot act on a serial the detail does not hold, so the element's quantity
			// is restored and it is skipped.
			if (bRemovingQuantity) {
				if (iIndex < 0) {
					oTagSerialElem
							.setDoubleAttribute("Quantity", dOriginalPassedQty);

					continue;
				}
				// The int cast truncates fractional removed quantities.
				qtyReduced = (int) (qtyReduced + Math.abs(dQtyPassed));
			}
			oNewTagSerial
					.setQuantity(oNewTagSerial.getQuantity() + dQtyPassed);
			dQtyPassed = Math.abs(dQtyPassed);
			dQtyToAdd -= dQtyPassed;

			if (iIndex < 0) {
				oNewTagSerial.setContainerDetail(oContainerDetail);
				oContainerDetail.addShipmentTagSerial(oNewTagSerial);
			}
			// Left on the element; in the example above, 5 - 3 = 2 remains. A zero remainder drops
			// the element.
			dQtyPassed = dOriginalPassedQty - dQtyPassed;
			if (dQtyPassed <= 0.0D) {
				oTagSerialsElem.removeChild(oTagSerialElem);
				continue;
			}

			oTagSerialElem.setDoubleAttribute("Quantity", dQtyPassed);
		}

		if (bRemovingQuantity) {
			if (qtyReduced <= 0) {
				bRetFlag = false;
			}
			// Passes the amount actually removed back to the caller through the element.
			oTagSerialsElem.setAttribute("QuantityReduced", qtyReduced);
		}

		return bRetFlag;
	}

	/**
	 * Places up to QuantityPlaced from the element onto the detail and returns what could not be
	 * placed. For example, QuantityPlaced 10 on a detail of 8 with 2 placed leaves 6 available; 6
	 * is placed and 4 is returned. On removal, the available amount is the placed quantity.
	 */
	private double adjustPlacedQuantityAndCreateTagSerials(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFS_Shipment_Container oContainer,
			YFS_Shipment_Line oShipmentLine, YFCElement oContainerDetailElem,
			boolean bRemovingQuantity, String sReqSerialNo, HashSet oTagSet) {
		cat.debug(" adjustPlacedQuantityAndCreateTagSerials"
				+ oContainerDetailElem);
		double dQtyPassed = oContainerDetailElem.getDoubleAttribute(
				"QuantityPlaced", 0.0D);

		double dQtyAvailableForAdding = (bRemovingQuantity) ? oContainerDetail
				.getQuantity_Placed() : oContainerDetail.getQuantity()
				- oContainerDetail.getQuantity_Placed();

		// With nothing available, nothing changes and the full requested amount is returned.
		if (YFCDoubleUtils.equals(dQtyAvailableForAdding, 0.0D)) {
			return oContainerDetailElem.getDoubleAttribute("QuantityPlaced");
		}

		double dQtyToAdd = (YFCDoubleUtils.lessThan(dQtyPassed,
				dQtyAvailableForAdding)) ? dQtyPassed : dQtyAvailableForAdding;

		cat.debug(" creating checkpoint" + oEnv.getTxnID() + " Qty :"
				+ oContainerDetail.getQuantity());
		// The checkpoint is taken before any quantity on the detail changes.
		oContainerDetail
				.createCheckPoint(oEnv.getTxnID() + "YFS_Container_Details");

		// Stripped so setAttributes below cannot overwrite the computed quantities.
		oContainerDetailElem.removeAttribute("Quantity");
		oContainerDetailElem.removeAttribute("QuantityPlaced");

		YFS_Container_Details oContDtl = splitContainerDetails(oEnv,
				oContainerDetail, oContainer, oShipmentLine,
				oContainerDetailElem, dQtyToAdd, bRemovingQuantity);

		// A country of origin already on the chosen detail survives setAttributes.
		String sCOO = oContDtl.getCountry_Of_Origin();
		oContDtl.setAttributes(oContainerDetailElem);
		if (!(YFCObject.isVoid(sCOO)))
			oContDtl.setCountry_Of_Origin(sCOO);

		String sReqTagNo = oContainerDetail.getShipmentLine()
				.getRequested_Tag_No();

		cat.debug("Adding to TagSet :" + sReqTagNo);
		oTagSet.add(sReqTagNo);

		YFCElement oTagSerialsElem = oContainerDetailElem
				.getChildElement("ShipmentTagSerials");

		boolean bSerialMatchFlag = (YFCObject.isVoid(sReqSerialNo));

		if (bRemovingQuantity) {
			dQtyToAdd = -1.0D * dQtyToAdd;
		}
		if (oTagSerialsElem != null) {
			YFCElement oReqTagElem = oTagSerialsElem
					.getChildElement("RequestedTag");
			if (oReqTagElem != null) {
				// RequestedTag is removed so it is not treated as a serial element.
				oTagSerialsElem.removeChild(oReqTagElem);
			}
			bSerialMatchFlag = createTagSerials(oEnv, oContDtl,
					oTagSerialsElem, oShipmentLine.getShipment(), dQtyToAdd,
					sReqSerialNo);
			// On removal, only the amount the serials actually reduced is taken off the detail.
			if (bRemovingQuantity) {
				double dQtyReduced = oTagSerialsElem
						.getDoubleAttribute("QuantityReduced");
				dQtyToAdd = -1.0D * dQtyReduced;

				oTagSerialsElem.removeAttribute("QuantityReduced");
			}
		}

		// A requested serial that did not match places nothing, and the full amount is returned.
		if (!bSerialMatchFlag) {
			oContainerDetailElem.setAttribute("QuantityPlaced", dQtyPassed);
			return dQtyPassed;
		}

		// On a split, quantity moves from the original detail to the other one. A new detail is
		// linked to the line and container; an existing one is grown.
		if ((oContDtl != oContainerDetail) && (!bRemovingQuantity)) {
			oContainerDetail.setQuantity(oContainerDetail.getQuantity()
					- dQtyToAdd);

			if (oContDtl.isNewRecord()) {
				oShipmentLine.addContainerDetail(oContDtl);
				oContDtl.setShipmentLine(oShipmentLine);
				oContDtl.setShipmentContainer(oContainer);
				oContainer.getContainerDetailList().add(oContDtl);
			} else {
				oContDtl.createCheckPoint(oEnv.getTxnID()
						+ "YFS_Container_Details");
				oContDtl.setQuantity_Placed(oContDtl.getQuantity_Placed()
						+ dQtyToAdd);
				oContDtl.setQuantity(oContDtl.getQuantity() + dQtyToAdd);
				// Remove and re-add puts the updated detail at the end of the container list.
				oContainer.getContainerDetailList().remove(oContDtl);
				oContainer.getContainerDetailList().add(oContDtl);
			}
		} else {
			oContainerDetail.setQuantity_Placed(oContainerDetail
					.getQuantity_Placed()
					+ dQtyToAdd);
		}
		if (bRemovingQuantity) {
			dQtyToAdd = -1.0D * dQtyToAdd;
		}

		// Leaves the unplaced remainder on the element for the caller.
		oContainerDetailElem.setAttribute("QuantityPlaced", (dQtyPassed - dQtyToAdd));

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.debug(" adding to Container detail PlacedQuantity " + dQtyToAdd);
		}
		return oContainerDetailElem
				.getDoubleAttribute("QuantityPlaced");
	}

	/**
	 * Chooses which detail receives the quantity. A removal, or a matching country of origin,
	 * always uses the current detail.
	 */
	private YFS_Container_Details splitContainerDetails(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFS_Shipment_Container oContainer,
			YFS_Shipment_Line oShipmentLine, YFCElement oContainerDetailElem,
			double dQtyToAdd, boolean bRemovingQuantity) {

		if (bRemovingQuantity) {
			return oContainerDetail;
		}

		boolean bUseCurrentContDtl = YFCObject.equals(oContainerDetail
				.getCountry_Of_Origin(), oContainerDetailElem
				.getAttribute("CountryOfOrigin"));

		if (bUseCurrentContDtl) {
			return oContainerDetail;
		}

		// Reuse is also allowed when the whole quantity moves and the current detail has no
		// country of origin. This holds only if no matching detail already exists on the line.
		bUseCurrentContDtl = YFCDoubleUtils.equals(dQtyToAdd,
				oContainerDetail.getQuantity());
		bUseCurrentContDtl = bUseCurrentContDtl
				&& YFCObject.isVoid(oContainerDetail.getCountry_Of_Origin());

		YFS_Container_Details newContainerDtl = getTempContainerDtl(oEnv,
				oShipmentLine, oContainer, oContainerDetailElem);

		int index = getIndexOfObjectInList(oShipmentLine.getContainerDetailList(),
				newContainerDtl);

		if (bUseCurrentContDtl && index < 0) {
			return oContainerDetail;
		}

		// A new detail starts with both Quantity and QuantityPlaced equal to the moved amount.
		if (index < 0) {
			setDefaultsForContainerDetails(oEnv, newContainerDtl,
					oShipmentLine);
			newContainerDtl.createCheckPoint(oEnv.getTxnID()
					+ "YFS_Container_Details");
			newContainerDtl.setQuantity(dQtyToAdd);
			newContainerDtl.setQuantity_Placed(dQtyToAdd);
		} else {
			newContainerDtl = (YFS_Container_Details) oShipmentLine
					.getContainerDetailList().get(index);
		}

		return newContainerDtl;
	}

	/**
	 * Builds an unsaved detail whose key fields are used only to look up a matching detail on the
	 * line.
	 */
	private YFS_Container_Details getTempContainerDtl(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine,
			YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem) {
		YFS_Container_Details oTempContainerDtl = YFS_Container_Details
				.newInstance(oEnv);
		oTempContainerDtl.setShipment_Line_Key(oShipmentLine
				.getShipment_Line_Key());
		oTempContainerDtl.setShipment_Container_Key(oContainer
				.getShipment_Container_Key());
		oTempContainerDtl.setItem_Id(oContainerDetailElem
				.getAttribute("ItemID"));
		oTempContainerDtl.setProduct_Class(oContainerDetailElem
				.getAttribute("ProductClass"));
		oTempContainerDtl.setUom(oContainerDetailElem
				.getAttribute("UnitOfMeasure"));
		oTempContainerDtl.setCountry_Of_Origin(oContainerDetailElem
				.getAttribute("CountryOfOrigin"));
		return oTempContainerDtl;
	}
}
