package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants
{

	private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

	private List _oPipelineList = new ArrayList();
	private YDMChangeShipmentXML _oYDMChangeShipmentXML = new YDMChangeShipmentXML(); //NOPMD

	/**
	 * Copies the request's control attributes onto this instance before any other processing, so
	 * later steps read the flags instead of the input element.
	 */
	private void setFlagsFromXML(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem)
	{
		_cat.beginTimer("setFlagsFromXML");
		if (_cat.isDebugEnabled())
		{
			_cat.debug("Inside setFlagsFromXML : " + oShipmentElem);
		}

		setOverrideModificationRulesAttr(oShipmentElem.getAttribute("OverrideModificationRules"));
		setBackOrderRemovedQtyAttr(oShipmentElem.getAttribute("BackOrderRemovedQuantity"));
		setCancelRemovedQtyAttr(oShipmentElem.getBooleanAttribute("CancelRemovedQuantity", false));
		setCancelShipmentOnZeroTotQtyAttr(oShipmentElem.getBooleanAttribute("CancelShipmentOnZeroTotalQuantity", false));
		setUpdateOrderFulfillmentAttr(oShipmentElem.getAttribute("UpdateOrderFulfillment"));
		setTransactionId(oEnv, oShipment);
		setManifestBeingClosed(oShipmentElem.getBooleanAttribute("ManifestBeingClosed"));

		setOrderAvailableOnSystemFlag(oShipment);

		setValidateProtectedAttrFlag(oShipmentElem.getAttribute("ValidateProtectedAttributes"));

		setGenerateBolFlag(oShipmentElem.getAttribute("GenerateBolNo"));

		setCurrNode(oShipmentElem.getAttribute("CurrentNode"));
		// CurrentNode defaults to the shipment's ship node when the input leaves it void.
		if (YFCObject.isVoid(getCurrNode()))
			setCurrNode(oShipment.getShipnode_Key());

		// During ship confirmation, a shipment whose ship node is flagged in transit can be
		// confirmed only as part of a load being confirmed; otherwise an error carrying
		// CurrentNode is thrown.
		if (getConfirmShipAttr())
		{
			setIntransitFlag(oShipment.getShipnode_Key());

			setLoadBeingConfirmed(oShipmentElem.getAttribute("LoadBeingConfirmed"));

			if (getIntransitFlag() && !getLoadBeingConfirmed())
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("CurrentNode", getCurrNode());
				throwErrorForShipment(oEnv, oShipment, "Only shipments belonging to loads can be confirmed at intranist nodes",
						oErrorDetails);
			}

		}

		setShipmentPackCompleteFlag(oShipmentElem.getAttribute("ShipmentPackComplete"));

		setStatusAuditElem(oShipmentElem.getChildElement("ShipmentStatusAudit"));
		// These two flags record only whether TotalWeight and TotalVolume were passed, not their
		// values.
		setHasTotalWeightPassed(!YFCObject.isVoid(oShipmentElem.getAttribute("TotalWeight")));
		setHasTotalVolumePassed(!YFCObject.isVoid(oShipmentElem.getAttribute("TotalVolume")));

		setNumOfCartonsPassed(oShipmentElem.getLongAttribute("NumOfCartons"));

		setOverrideShippingWindow(oShipmentElem.getAttribute("OverrideShippingWindow"));
		setIsShippingDatesCalculated(oShipmentElem.getAttribute("ShippingDatesComputed"));
		setDoNotMixEnterprisesInLoad(oShipmentElem.getAttribute("DoNotMixEnterprisesInLoad"));
		setOverrideAddnOfShipmentsToLoad(oShipmentElem.getAttribute("OverrideAddnOfShipmentsToLoad"));
		setOverrideReceivingNode(oShipmentElem.getAttribute("OverrideReceivingNode"));
		setContainerBeingModified(oShipmentElem.getAttribute("ContainerBeingModified"));

		_cat.endTimer("setFlagsFromXML");
	}

	private boolean _bOrderAvailableOnSystem = true;
	private boolean _bOrderMayBeOnSystem = true;

	/**
	 * Reads the shipment's current value, so it must run after that value has been set on the
	 * record.
	 */
	private void setOrderAvailableOnSystemFlag(YFS_Shipment oShipment)
	{
		// order release info can be passed for an order only if it is on the
		// system,
		// otherwise wrong things can happen like orders linked to backorder
		// shipments
		// not getting released correctly or shortage qty being marked off from
		// stock
		_bOrderAvailableOnSystem = !YFCObject.equals(oShipment.getOrder_Available_On_System(), "N");
		_bOrderMayBeOnSystem = YFCObject.equals(oShipment.getOrder_Available_On_System(), "M");
	}

	/* this variable will be true for shipments FOR ORDERS MAY NOT BE ON SYSTEM */
	private boolean isOrderMayBeOnSystem()
	{
		return _bOrderMayBeOnSystem;
	}

	private boolean getOrderAvailableOnSystemFlag()
	{
		return _bOrderAvailableOnSystem;
	}

	/**
	 * Order release input is refused for an order not on the system. A new record has no stored
	 * value yet, so the input attribute is checked; an existing record is checked by its stored
	 * value.
	 */
	private void validateXMLForOrderNotOnSystem(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem)
	{
		/* Validation for Order not available on System begins */
		YFCElement oOrderReleasesElem = oShipmentElem.getChildElement("OrderReleases");
		boolean bOrderRlsInfoPassed = false;
		if (oOrderReleasesElem != null)
		{
			YFCNodeList oNodeList = oOrderReleasesElem.getElementsByTagName("OrderRelease");
			if (oNodeList != null && oNodeList.getLength() > 0)
				bOrderRlsInfoPassed = true;
		}

		if (bOrderRlsInfoPassed
				&& ((oShipment.isNewRecord() && YFCObject.equals(oShipmentElem.getAttribute("OrderAvailableOnSystem"), "N")) || (!oShipment
						.isNewRecord() && YFCObject.equals(oShipment.getOrder_Available_On_System(), "N"))))
		{
			Map oErrDtls = new HashMap();
			// Only a new shipment copies all its input attributes into the error details.
			if (oShipment.isNewRecord())
			{
				oErrDtls.putAll(oShipmentElem.getAttributes());
			}
			oErrDtls.put("OrderAvailableOnSystem", "N");
			throwErrorForShipment(oEnv, oShipment, "YDM80_0011", oErrDtls);
		}

		/* End Validation */

	}

	/**
	 * Fills missing header values on the record from the input and rewrites the line nodes.
	 * OrderReleases is detached from the input first and turned into ShipmentLine nodes.
	 */
	private void setShipmentLinesElem(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem)
	{

		YFCElement oShipmentLinesElem = oShipmentElem.getChildElement("ShipmentLines");

		YFCElement oOrderReleasesElem = oShipmentElem.getChildElement("OrderReleases");

		if (oOrderReleasesElem != null){

			oShipmentElem.removeChild(oOrderReleasesElem);

			// Creates an empty ShipmentLines element so that releases alone can still produce
			// lines.
			if (oShipmentLinesElem == null) {
				oShipmentLinesElem = oShipmentElem.getOwnerDocument().createElement("ShipmentLines");
				oShipmentElem.appendChild(oShipmentLinesElem);
			}

		}

		if (oShipmentLinesElem != null)
		{
			// Document type must be set before the release nodes are built, because it is passed
			// into that call.
			if (YFCObject.isVoid(oShipment.getDocument_Type()))
			{
				oShipment.setDocument_Type(oShipmentElem.getAttribute("DocumentType"));
			}

			if (oOrderReleasesElem != null) {
				_oYDMChangeShipmentXML.createShipmentLineNodes(oEnv, oShipmentLinesElem, oOrderReleasesElem, _oPipelineList, oShipment
						.getDocument_Type(), oShipment.getShipnode_Key());
			}

			if (YFCObject.isVoid(oShipment.getEnterprise_Code()))
			{
				oShipment.setEnterprise_Code(oShipmentElem.getAttribute("EnterpriseCode"));
			}

			// The record value wins; the input attribute is used only when the record has none.
			if (YFCObject.isVoid(oShipment.getOrder_Available_On_System()))
			{
				oShipment.setOrder_Available_On_System(oShipmentElem.getAttribute("OrderAvailableOnSystem"));

			}

			if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
			{
				if (_cat.isDebugEnabled())
				{
					_cat.debug("oShipmentLinesElem is " + oShipmentLinesElem);
				}

				// Only the first line is used to look up the order, so the buyer receiving node
				// comes from that line's order line.
				YFCElement firstLine = oShipmentLinesElem.getChildElement("ShipmentLine");
				if (_cat.isDebugEnabled())
				{
					_cat.debug("firstLine is " + firstLine);
				}

				String sEnterpriseCode = oShipment.getEnterprise_Code();
				String sDocumentType = oShipment.getDocument_Type();
				_cat.debug("sEnterpriseCode in setshipmentlines is " + sEnterpriseCode);

				if(!YFCObject.isVoid(firstLine))
				{
					// EnterpriseCode and DocumentType are put on the line only so the order lookup
					// can use them.
					firstLine.setAttribute("EnterpriseCode",sEnterpriseCode);
					if(!YFCObject.isVoid(sDocumentType))
					firstLine.setAttribute("DocumentType",sDocumentType);

					YFS_Order_Header oOrderHeader = getOrderHeaderFromShipmentElement(oEnv,firstLine);

					_cat.debug("oOrderHeader is " + oOrderHeader);

					if (!YFCObject.isVoid(oOrderHeader))
					{
						YFS_Order_Line oOrderLine = getOrderLineFromShipmentElement(oEnv,firstLine,oOrderHeader);
						_cat.debug("oOrderLine is " + oOrderLine);

						//removing the enterprise code again as it is not needed any more
						firstLine.removeAttribute("EnterpriseCode");

						// Copies the receiving node only when the shipment has none and an order
						// line was found.
						if (YFCObject.isVoid(oShipment.getBuyer_Receiving_Node_Id())&& (!YFCObject.isVoid(oOrderLine)) )
						{
							String buyerReceiving =oOrderLine.getBuyer_Receiving_Node_Id();
							_cat.debug("buyer receiivng node id " + buyerReceiving);
							oShipment.setBuyer_Receiving_Node_Id(oOrderLine.getBuyer_Receiving_Node_Id());
						}

					}
				}
			}

			// Dates are overwritten only when a non-void date is passed and differs from the
			// stored one.
			if (!YFCObject.isVoid(oShipmentElem.getDateAttribute("ExpectedShipmentDate"))
					&& !YFCObject.equals(oShipment.getExpected_Shipment_Date(), oShipmentElem.getAttribute("ExpectedShipmentDate")))
				oShipment.setExpected_Shipment_Date((YFCDate) oShipmentElem.getDateAttribute("ExpectedShipmentDate"));

			if (!YFCObject.isVoid(oShipmentElem.getDateAttribute("MustShipBeforeDate"))
					&& !YFCObject.equals(oShipment.getMust_Ship_Before_Date(), oShipmentElem.getAttribute("MustShipBeforeDate")))
				oShipment.setMust_Ship_Before_Date((YFCDate) oShipmentElem.getDateAttribute("MustShipBeforeDate"));

			if (YFCObject.isVoid(oShipment.getShipnode_Key()))
			{
				oShipment.setShipnode_Key(oShipmentElem.getAttribute("ShipNode"));
			}

			if (YFCObject.isVoid(oShipment.getBuyer_Organization_Code()))
			{
				oShipment.setBuyer_Organization_Code(oShipmentElem.getAttribute("BuyerOrganizationCode"));
			}

			_oYDMChangeShipmentXML.modifyElemForMarkFor(oEnv, oShipmentElem, oShipment);

			_oYDMChangeShipmentXML.modifyShipmentLinesNodes(oEnv, oShipmentLinesElem, oShipment, getConfirmShipAttr());
		}

	}

	/**
	 * Sums quantities per item key inside each container and, on confirmation, requires the inner
	 * pack totals to equal the container detail totals for the same keys.
	 */
	private void setContainerDetailsElem(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem, Map oShipmentLineOrderMap,
			Map oShipmentLineNumberMap)
	{
		_cat.debug("inside setContainerDetailsElem");

		boolean bInnerPacksPassed = false;
		boolean bContainerDetailsPassed = false;
		YFCElement oShipmentContainersElem = oShipmentElem.getChildElement("Containers");
		if (oShipmentContainersElem != null)
		{
			// One list is shared by every container in the request, so each
			// modifyContainerDetailNodes call receives the schedules collected by earlier details
			// and containers.
			List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
			for (YFCIterable oIter = oShipmentContainersElem.getChildren(); ((Iterator) oIter).hasNext();)
			{
				YFCElement oShipmentContainerElem = (YFCElement) ((Iterator) oIter).next();
				if (oShipmentContainerElem != null)
				{

					Map oContainerDetailsMap = new HashMap();
					Map oContainerInnerPackMap = new HashMap();
					YFCElement oContainerDetailsElem = oShipmentContainerElem.getChildElement("ContainerDetails");
					if (oContainerDetailsElem != null)
					{
						bContainerDetailsPassed = true;
						Double dQty = null;
						for (YFCIterable oIterCntDtls = oContainerDetailsElem.getChildren(); ((Iterator) oIterCntDtls).hasNext();)
						{
							YFCElement oContainerDetailElem = (YFCElement) ((Iterator) oIterCntDtls).next();

							_oYDMChangeShipmentXML.modifyContainerDetailNodes(oEnv, oContainerDetailElem, oShipment, oShipmentLineOrderMap,
									oShipmentLineNumberMap,false, getConfirmShipAttr(),usedOlsList);

							String sKey = getMapKey(oContainerDetailElem);

							// Details with the same key are added up. Two details for one key with
							// Quantity 3 and 2 give 5; a missing Quantity counts as 0.
							if (!oContainerDetailsMap.containsKey(sKey))
							{
								dQty = new Double(oContainerDetailElem.getDoubleAttribute("Quantity", 0.0d));
								oContainerDetailsMap.put(sKey, dQty);

							}
							else
							{
								dQty = (Double) oContainerDetailsMap.get(sKey);
								dQty = new Double((dQty.doubleValue() + oContainerDetailElem.getDoubleAttribute("Quantity", 0.0d)));
								oContainerDetailsMap.put(sKey, dQty);
							}
						}

					}

					YFCElement oContainerInnerPacksElem = oShipmentContainerElem.getChildElement("ContainerInnerPacks");
					if (oContainerInnerPacksElem != null)
					{

						bInnerPacksPassed = true;
						Double dQty = null;
						for (YFCIterable oIterCntInPack = oContainerInnerPacksElem.getChildren(); ((Iterator) oIterCntInPack).hasNext();)
						{
							YFCElement oContainerInnerPackElem = (YFCElement) ((Iterator) oIterCntInPack).next();

							String sKey = getMapKey(oContainerInnerPackElem);

							// Each inner pack adds InnerPackQuantity times NoOfInnerPacks. For
							// example, 6 per pack and 2 packs give 12.
							if (!oContainerInnerPackMap.containsKey(sKey))
							{
								dQty = new Double(oContainerInnerPackElem.getDoubleAttribute("InnerPackQuantity", 0.0d)
										* oContainerInnerPackElem.getDoubleAttribute("NoOfInnerPacks", 0.0d));
								oContainerInnerPackMap.put(sKey, dQty);

							}
							else
							{
								dQty = (Double) oContainerInnerPackMap.get(sKey);
								double dNewQty = oContainerInnerPackElem.getDoubleAttribute("InnerPackQuantity", 0.0d)
										* oContainerInnerPackElem.getDoubleAttribute("NoOfInnerPacks", 0.0d);
								dQty = new Double((dQty.doubleValue() + dNewQty));
								oContainerInnerPackMap.put(sKey, dQty);
							}
						}

					}

					_cat.debug("inside setContainerDetailsElem " + getConfirmShipAttr() + "|" + getCreateConfirmShipAttr()
							+ "|" + bInnerPacksPassed + "|" + bContainerDetailsPassed);

					// on confirmation, inner pack quantities must match container detail quantities per item key
					if ((getConfirmShipAttr() || getCreateConfirmShipAttr()) && bInnerPacksPassed && bContainerDetailsPassed
							&& oContainerInnerPackMap.size() > 0 && oContainerInnerPackMap.size() > 0)
					{
						// The maps are built per container, so keys and totals are compared within
						// one container. A key count mismatch, a missing key or an unequal total
						// all throw YDM00263.
						if (!YFCObject.equals(oContainerInnerPackMap.size(), oContainerDetailsMap.size()))
						{
							throw new YFCException("YDM00263");
						}
						else
						{
							Iterator oIter1 = oContainerInnerPackMap.keySet().iterator();
							while (oIter1.hasNext())
							{
								String sInnerPackMapKey = (String) oIter1.next();
								double dInnerPackQty = ((Double) oContainerInnerPackMap.get(sInnerPackMapKey)).doubleValue();
								if (!oContainerDetailsMap.containsKey(sInnerPackMapKey))
								{
									throw new YFCException("YDM00263");
								}
								else
								{
									double dContainerDtlsQty = ((Double) oContainerDetailsMap.get(sInnerPackMapKey)).doubleValue();
									if (!YFCObject.equals(dContainerDtlsQty, dInnerPackQty))
									{
										throw new YFCException("YDM00263");
									}

								}

							}

						}

					}

				}
			}

		}

	}

	// builds a key from the item identifying attributes that are present on the element
	private String getMapKey(YFCElement oElem)
	{
		String sKey = "";

		if (!YFCObject.isVoid(oElem.getAttribute("ItemID")))
			sKey += oElem.getAttribute("ItemID") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("ProductClass")))
			sKey += oElem.getAttribute("ProductClass") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("UnitOfMeasure")))
			sKey += oElem.getAttribute("UnitOfMeasure") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("CountryOfOrigin")))
			sKey += oElem.getAttribute("CountryOfOrigin") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("FifoNo")))
			sKey += oElem.getAttribute("FifoNo") + "|";

		_cat.debug("sKey :" + sKey);
		return sKey;

	}

	/**
	 * Marks children missing from the new shipment as deleted. Only lists already loaded on the
	 * old shipment are compared; an unloaded list is left untouched.
	 */
	private void addDeletedItemsToEntityLists(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
	{
		_cat.beginTimer(" addDeletedItemsToEntityLists ");
		// delete shipment containers and their instructions and details
		if (oOldShipment.isContainerListLoaded())
		{
			// Containers are handled first. The removed containers are added back with Action
			// "Delete", and the detail pass below then skips them.
			addDeletedShipmentContainers(oEnv, oShipment, oOldShipment);

			addDeletedShipmentContainerInstructions(oEnv, oShipment, oOldShipment);

			addDeletedContainerDetails(oEnv, oShipment, oOldShipment);

		}
		// delete shipment header instructions
		if (oOldShipment.isShipmentInstructionListLoaded())
		{
			addDeletedShipmentInstructions(oEnv, oShipment, oOldShipment);
		}
		// delete shipment header charges
		if (oOldShipment.isShipment_ChargeListLoaded())
		{
			addDeletedShipmentCharges(oEnv, oShipment, oOldShipment);
		}
		// delete additional dates
		if (oOldShipment.isAdditionalDateListLoaded())
		{
			addDeletedAdditionalDates(oEnv, oShipment, oOldShipment);
		}
		// delete special service refs
		if (oOldShipment.isSpecial_Service_RefListLoaded())
		{
			addSpecialServiceRefs(oEnv, oShipment, oOldShipment);
		}

		if (oOldShipment.isShipmentLineListLoaded())
		{
			addDeletedShipmentLines(oEnv, oShipment, oOldShipment);

			addDeletedTagSerials(oEnv, oShipment, oOldShipment);
		}

		_cat.endTimer(" addDeletedItemsToEntityLists ");

	}

	/**
	 * Walks only containers that existed before and are not being deleted. The matching old
	 * container is found through the entity's equals method.
	 */
	private void addDeletedContainerDetails(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
	{
		List oOldShipmentContainerList = oOldShipment.getContainerList();
		for (Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();)
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			if (!YFCObject.equals(oShipmentContainer.getAction(), "Delete") && !oShipmentContainer.isNewRecord())
			{
				int i = oOldShipmentContainerList.indexOf(oShipmentContainer);
				if (i >= 0)
				{
					YFS_Shipment_Container oOldShipmentContainer = (YFS_Shipment_Container) oOldShipmentContainerList.get(i);
					if (oOldShipmentContainer.isContainerDetailListLoaded())
					{
						addDeletedContainerDetails(oEnv, oShipmentContainer, oOldShipmentContainer);
						addDeletedTagSerials(oEnv, oShipmentContainer, oOldShipmentContainer);
					}
				}
			}
		}
	}

	/**
	 * Follows the same matching as the container pass, one level down, for details whose old copy
	 * has its tag serial list loaded.
	 */
	private void addDeletedTagSerials(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer,
			YFS_Shipment_Container oOldShipmentContainer)
	{
		List oOldContainerDetailList = oOldShipmentContainer.getContainerDetailList();
		for (Iterator oIter = oShipmentContainer.getContainerDetailList().iterator(); oIter.hasNext();)
		{
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			if (!YFCObject.equals(oContainerDetail.getAction(), "Delete") && !oContainerDetail.isNewRecord())
			{
				int i = oOldContainerDetailList.indexOf(oContainerDetail);
				if (i >= 0)
				{
					YFS_Container_Details oOldContainerDetail = (YFS_Container_Details) oOldContainerDetailList.get(i);
					if (oOldContainerDetail.isShipmentTagSerialListLoaded())
						addDeletedTagSerials(oEnv, oContainerDetail, oOldContainerDetail);
				}
			}
		}
	}

	/**
	 * Old details absent from the new container are added back with Action "Delete" and attached
	 * to the new container.
	 */
	private void addDeletedContainerDetails(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer,
			YFS_Shipment_Container oOldShipmentContainer)
	{
		for (Iterator oIter = oOldShipmentContainer.getContainerDetailList().iterator(); oIter.hasNext();)
		{
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			if (!oShipmentContainer.getContainerDetailList().contains(oContainerDetail))
			{
				oContainerDetail.setAction("Delete");
				oContainerDetail.setShipmentContainer(oShipmentContainer);
				oShipmentContainer.addContainerDetail(oContainerDetail);
			}
		}
	}

	/**
	 * Old containers absent from the new shipment are added back with Action "Delete" and attached
	 * to the new shipment.
	 */
	private void addDeletedShipmentContainers(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
	{
		for (Iterator oIter = oOldShipment.getContainerList().iterator(); oIter.hasNext();)
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			if (!oShipment.getContainerList().contains(oShipmentContainer))
			{
				oShipmentContainer.setAction("Delete");
				oShipmentContainer.setShipment(oShipment);
				oShipment.addContainer(oShipmentContainer);
			}
		}
	}

}
