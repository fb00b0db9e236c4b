package com.pelmevel.omp.customdb;

import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line
		implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {

	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	private YFS_Item oItem = null;

	private List colOrderLineExceptionList = null;
	
    /**
     * Virtual attributes are never audited. A null old value adds no entry to oldBuf, so a newly
     * set attribute appears only in newBuf. A value cleared to null likewise appears only in
     * oldBuf.
     */
    static final void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
		if (YFS_Order_LineImpl.isVirtual(pname))
			return;
		if (ar.hasChanged(pname)) {
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);
			if (old != null) {
				oldBuf.put(bufName, old.toString());
			}
			if (nval != null) {
				newBuf.put(bufName, nval.toString());
			}
		}
	}

	/**
	 * Calls YFSOrderLineGetXMLHelper.massageStandardGetXML
	 */
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
		return YFSOrderLineGetXMLHelper.massageStandardGetXML(this, doc, root, template);
	}

	/**
	 * This returns an empty string when the line has no order header.
	 */
	public String getOverallDerivedOrderStatus() {
		YFS_Order_Header oOrderHeader = this.getOrder();
		if(oOrderHeader != null){
			YFSContext oEnv = (YFSContext) this.getDBContext();
			return YFSOrderLineGetXMLHelper.getOverallDerivedOrderStatus(
					oEnv,
					this,
					oOrderHeader.getFulfillmentProcessType(oEnv));
		} else {return "";}


	}
	
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Line#getXMLWithDefaultingFromOrderHeader(com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCElement, String)
	 */
	@Override
	public YFCElement getXMLWithDefaultingFromOrderHeader( YFCDocument doc,
			YFCElement template, String elementName ){
		YFCElement root = getXML(doc, template, elementName);
		//defaulting Orders SHIP_TO and MARK_TO key to header if line is null.
		if(template == null){
			defaultShipTo(root,null,template);
		}else{
			YFCElement eShipTo = template.getChildElement("PersonInfoShipTo"); 
			if (eShipTo != null) {
				defaultShipTo(root,eShipTo,template);
			}
		}

		if(template == null){
			defaultMarkFor(root,null);
		}else{
			YFCElement eMarkFor = template.getChildElement("PersonInfoMarkFor"); 
			if (eMarkFor != null) {
				defaultMarkFor(root,eMarkFor);
			}
		}
		defaultOtherInfo(root,template);
		return root;

	}

	private void defaultOtherInfo(YFCElement root,YFCElement template){
    	YFS_Order_Header oOrder = getOrder();
		// Each attribute is taken from the header only when the template requests it (or there is
		// no template) and the line's own value is void. CarrierAccountNo is read from the
		// header's customer carrier account number.
		if(template == null || template.hasAttribute("SCAC")){
			if(YFCUtils.isVoid(getScac()))
				root.setAttribute("SCAC",oOrder.getScac());
		}

		if(template == null || template.hasAttribute("CarrierServiceCode")){
			if(YFCUtils.isVoid(getCarrier_Service_Code()) )
				root.setAttribute("CarrierServiceCode",oOrder.getCarrier_Service_Code());
		}
		if(template == null || template.hasAttribute("CarrierAccountNo")){
			if(YFCUtils.isVoid(getCarrier_Account_No()) )
				root.setAttribute("CarrierAccountNo",oOrder.getCustcarrier_Account_No());
		}
		if(template == null || template.hasAttribute("DeliveryCode")){
			if(YFCUtils.isVoid(getDelivery_Code()))
				root.setAttribute("DeliveryCode",oOrder.getDelivery_Code());
		}
		if(template == null || template.hasAttribute("FreightTerms")){
			if(YFCUtils.isVoid(getFob()))
				root.setAttribute("FreightTerms",oOrder.getFob());
		}
    }

	private void defaultMarkFor(YFCElement line,YFCElement markForTemplate ){

		// The header's mark-for replaces any PersonInfoMarkFor on the line, but only when the line
		// has no mark-for key of its own.
		if(YFCUtils.isVoid(getMark_For_Key())){
			YFS_Order_Header oOrder = getOrder();
			YFS_Person_Info headMarkFor = oOrder.getPersonInfoMarkFor();
			if(headMarkFor != null){
				YFCElement eOldLineMarkFor = line.getChildElement("PersonInfoMarkFor");
				if(eOldLineMarkFor!=null){
					line.removeChild(eOldLineMarkFor);
				}
				YFCElement eNewLineMarkFor = headMarkFor.getXML(line.getOwnerDocument(),markForTemplate,"PersonInfoMarkFor");
				line.appendChild(eNewLineMarkFor);
			}
		}

	}


	private void defaultShipTo(YFCElement line,YFCElement shipToTemplate,YFCElement lineTemplate ){

		// The header's ship-to replaces the line's PersonInfoShipTo only when the line has no
		// ship-to key. ShipToID is defaulted only together with that replacement.
		if(YFCUtils.isVoid(getShip_To_Key())){
			YFS_Order_Header oOrder = getOrder();
			YFS_Person_Info headShipTo = oOrder.getPersonInfoShipTo();
			if(headShipTo != null){
				YFCElement eOldLineShipto = line.getChildElement("PersonInfoShipTo");
				if(eOldLineShipto!=null){
					line.removeChild(eOldLineShipto);
				}
				YFCElement eNewLineShipTo = headShipTo.getXML(line.getOwnerDocument(),shipToTemplate,"PersonInfoShipTo");
				line.appendChild(eNewLineShipTo);
				if(lineTemplate== null || lineTemplate.hasAttribute("ShipToID")){
					line.setAttribute("ShipToID",oOrder.getShip_To_Id());
				}
			}
		}

	}
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Line#getXML(YFCDocument, YFCElement, String)
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		boolean bIncludeAll = (template == null) || (!template.hasAttributes());

		YFCElement root = super.getXML(doc, template, elementName);
		// Item details are added only when the template asks for them. A new item record is
		// skipped unless it is a UE item.
		if (template != null && template.getChildElement("ItemDetails")!=null ) {
			YFS_Item oItem = getItemDetails(false);
			if ( oItem.isNewRecord() && !oItem.isUEItem())
				;
			else {
				YFCElement eItemAttrGrpTypeLst = (YFCElement) this.getOrder().getAttribute("ItemAttributeGroupTypeList");
				YFCElement elemItemDetails = oItem.getXML(doc, template.getChildElement("ItemDetails"), "ItemDetails", eItemAttrGrpTypeLst);
				root.appendChild(elemItemDetails);
			}
		}

		if (template != null && template.hasAttribute("CanOrderLineBeProcessed")) {
			if (YFCCommon.equals(getAttribute("CanOrderLineBeProcessed"), "N")) {
				root.setAttribute("CanOrderLineBeProcessed", "N");
			} else {
				root.setAttribute("CanOrderLineBeProcessed", "Y");
			}
		}

		if (template != null && !YFCCommon.isVoid(template.getChildElement("Errors"))) {
			long lNumberOfErrors = 0;
			YFCElement eValidationList = root.createChild("Errors");
			if (colOrderLineExceptionList != null){
				lNumberOfErrors = colOrderLineExceptionList.size();
				YFCException ex = null;
				YFCDocument errorDoc = null;
				YFCElement errorElm = null;
				for (Iterator<YFCException> i = colOrderLineExceptionList.iterator(); i.hasNext();) {
					ex = i.next();
					errorDoc = ex.getXML();
					errorElm = errorDoc.getDocumentElement().getChildElement(
							"Error");
					errorElm.removeChild(errorElm.getChildElement("Stack"));
					if(errorElm.getChildElement("Error") != null){
						errorElm.removeChild(errorElm.getChildElement("Error"));
					}
					eValidationList.importNode(errorElm);
				}
			}
			YFCElement eMaxQtyErr = (YFCElement) this.getOrder().getValItemForOrdMaxQtyErrorXML().get(this.getItem_Id()+ "\u241f" +this.getUom());
			if (eMaxQtyErr!=null){
				eValidationList.importNode(eMaxQtyErr);
			}
			// TotalNumberOfRecords counts only the collected line exceptions. The max-quantity
			// error is imported without being counted.
			if (template.getChildElement("Errors",true).hasAttribute("TotalNumberOfRecords")) {
				eValidationList.setAttribute("TotalNumberOfRecords",lNumberOfErrors);
			}
		}

		// clear exceptions from colOrderLineExceptionList.
		if (colOrderLineExceptionList != null) {
			// Collected exceptions are discarded after every getXML call, even when the template
			// did not ask for Errors. Each error is therefore reported at most once.
			colOrderLineExceptionList = null;
		}


		return massageStandardGetXML(doc, root, template);
		
	}

	private double dReservedQty = 0;

	@Override
	public void addReservedQty(double dQty) {
		// The total is clamped at zero, not kept negative. For example, 5 plus -8 gives 0, and a
		// later 2 gives 2, not -1.
		dReservedQty = dReservedQty + dQty;
		if (dReservedQty < 0) {
			dReservedQty = 0;
		}
	}

	@Override
	public double getReservedQty() {
		return dReservedQty;
	}

	private List colModifiedScheduleList = new ArrayList();

	private YFCElement eSplitLines;

	@Override
	public List getModifiedScheduleList() {
		return colModifiedScheduleList;
	}

	private void setModifiedChargeList(YFCElement element) {
		cat.debug("<----------------- begin setModifiedChargeList -------------------->");
		YFCElement eLineCharges = (YFCElement) element.getChildElement("LineCharges");
		if (cat.isDebugEnabled()) {
			cat.debug("eLineCharges: " + eLineCharges);
		}
		if (eLineCharges != null) {

			boolean	bReset = false;
			// Only the exact value "Y" turns Reset on. The flag is passed to
			// matchAndUpdateLineCharges.
			if(YFCObject.equals(eLineCharges.getAttribute("Reset"), "Y")) {
				bReset = true; 
			}

			List colModifiedCharge = new ArrayList();
			YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
			if (eChargeList == null) {
				return;
			}
			if (cat.isDebugEnabled()) {
				cat.debug("eChargeList.getLength(): " + eChargeList.getLength());
			}
			String uniqueKey = null;
			Set colUniqueCharges = new HashSet();
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance((YFSContext) this.getDBContext());
				oCharge.readXML(eCharge);
				if( this.getOrder() != null ) {
					oCharge.setOrderHeader(this.getOrder());			
				}
				oCharge.setAttribute("XMLRead", eCharge);
				String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey)) {
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName(
							(YFSContext) this.getDBContext(), sChargeNameKey);
					oCharge.setCharge_Name(oChargeName.getCharge_Name());
					oCharge.setCharge_Category(oChargeName.getCharge_Category());
				}

				//Reject duplicate charge records for a given line
				uniqueKey = oCharge.getCharge_Name() + "::" + oCharge.getCharge_Category();
				// The key uses the name and category after ChargeNameKey is resolved, so a key
				// overrides names given in the XML. For example, two LineCharge elements resolving
				// to "Shipping" and "Freight" both give "Shipping::Freight", and the second throws
				// YFS10332. Because this throws before matchAndUpdateLineCharges, none of the
				// line's charges are applied.
				if(colUniqueCharges.contains(uniqueKey)) {
					YFCException ex = new YFCException("YFS10332");
					ex.setAttribute("OrderLineKey", this.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(this.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(this.getSub_Line_No()));
					ex.setAttribute("ChargeName", oCharge.getCharge_Name());
					ex.setAttribute("ChargeCategory", oCharge.getCharge_Category());
					throw ex;
				} else {
					colUniqueCharges.add(uniqueKey);
				}	
				colModifiedCharge.add(oCharge);
			}
			cat.debug("<----------------- colModifiedCharge.size(): "
					+ colModifiedCharge.size());
			YFSCharge.matchAndUpdateLineCharges((YFSContext) this.getDBContext(),
					this.getOrder_Header_Key(), this.getOrder_Line_Key(), "ORD",
					this.getCharges((YFSContext) this.getDBContext(), false),
					colModifiedCharge, this, bReset);
		}
		cat.debug("<----------------- end setModifiedChargeList -------------------->");
	}

	/**
	 * Unlike charges, tax lines are not checked for duplicate name and category here.
	 */
	private void setModifiedTaxList(YFCElement element) {
		cat.debug("<----------------- start setModifiedTaxList -------------------->");
		if (cat.isDebugEnabled()) {
			cat.debug(" this.getPrime_Line_No(): " + this.getPrime_Line_No());
			cat.debug(" this.getSub_Line_No(): " + this.getSub_Line_No());
		}
		YFCElement eLineTaxes = (YFCElement) element.getChildElement("LineTaxes");
		if (eLineTaxes != null) {
			List colModifiedTax = new ArrayList();
			YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
			if (eTaxList == null) {
				return;
			}
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext) this.getDBContext());
				oTax.readXML(eTax);
				if( this.getOrder() != null ) {
					oTax.setOrderHeader(this.getOrder());			
				}
				oTax.setAttribute("XMLRead", eTax);
				String sChargeNameKey = eTax.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey)) {
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName(
							(YFSContext) this.getDBContext(), sChargeNameKey);
					oTax.setCharge_Name(oChargeName.getCharge_Name());
					oTax.setCharge_Category(oChargeName.getCharge_Category());
				}
				colModifiedTax.add(oTax);
			}
			YFSCharge.matchAndUpdateTax((YFSContext) this.getDBContext(),
					this.getOrder_Header_Key(), this, "ORD", getTaxes((YFSContext) this.getDBContext(),false), colModifiedTax, getOrder());
		}
		cat.debug("<----------------- end setModifiedTaxList -------------------->");
	}

	@Override
	public void setModifiedScheduleList(YFCElement element) {
		YFCElement eLineTranQty = (YFCElement) element.getChildElement("OrderLineTranQuantity");
		String sTranUOM = null;
		if (eLineTranQty != null) {
			sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
		}

		YFCElement eSchedules = (YFCElement) element.getChildElement("Schedules");
		if (eSchedules != null) {
			YFCNodeList eScheduleList = eSchedules.getElementsByTagName("Schedule");
			if (eScheduleList == null)
				return;
			for (int i = 0; i < eScheduleList.getLength(); i++) {
				YFCElement eSchedule = (YFCElement) eScheduleList.item(i);
				YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance((YFSContext) this.getDBContext());
				oSchedule.readXML(eSchedule);

				// If the schedules are for a chained order, set the flag.

				if (element.hasAttribute("IsChainedOrder")) {
					oSchedule.setIsOfChainedOrder(true);
				}

				String sTagNo = null;
				boolean bHasTagControlledAttributes = true;
				// A schedule is tag controlled if it has a lot number, batch number or revision
				// number. Only when all three are blank are the Extn attributes checked.
				if (YFCCommon.isVoid(oSchedule.getLot_Number())
						&& YFCCommon.isVoid(oSchedule.getBatch_No()) && YFCCommon.isVoid(oSchedule
								.getRevision_No())) {
					cat.debug("All Schedule tag control values are blank");

					Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
					Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
					bHasTagControlledAttributes = false;
					YFCElement eExtnElem = (YFCElement) eSchedule
							.getChildElement("Extn");
					if (eExtnElem != null) {
						Map extnAttributes = eExtnElem.getAttributes();

						// The Extn element is kept as override attributes whenever it is present,
						// even if all its values are empty.
						oSchedule.setListOverrideExtnAttrs(eExtnElem);

						for (Iterator itr = extnAttributes.keySet().iterator(); itr.hasNext();) {
							String eAttribute = (String) itr.next();
							String eValue = (String) extnAttributes.get(eAttribute);
							if (!YFCCommon.isVoid(eValue)) {
								// For a non-purchase order, any non-empty Extn attribute makes the
								// schedule tag controlled. For a purchase order, an attribute is
								// skipped only if it is a schedule extended attribute and not an
								// item tag extended attribute. A null or empty set of schedule
								// names therefore counts every non-empty value.
								if (!this.getOrder().isPurchaseOrder()) {
									cat.debug("The Schedule.Extn attribute '" + eAttribute
											+ "' = " + eValue);
									bHasTagControlledAttributes = true;
									break; //Found a tag controlled attribute
								} else {
									if (colScheduleExtnAttrNames == null) {
										bHasTagControlledAttributes = true;
										break; //Found a tag controlled attribute                                                                    
									}
									else if ((colScheduleExtnAttrNames != null &&
											colScheduleExtnAttrNames.size() > 0) &&
											((colItemTagExtnAttrNames != null &&
													!colItemTagExtnAttrNames.contains(eAttribute) &&
													colScheduleExtnAttrNames.contains(eAttribute)) ||
													(colItemTagExtnAttrNames == null &&
													colScheduleExtnAttrNames.contains(eAttribute)))) {
										continue;
									} else {
										cat.debug("The Schedule.Extn attribute '" + eAttribute
												+ "' = " + eValue);
										bHasTagControlledAttributes = true;
										break;
									}  // end of else
								}  // end of else
							} // end of if
						} // end of for
					} // end of if
				}

				if (bHasTagControlledAttributes) {
					YFS_Item oItem = getItemDetailsWithTranUom(false, sTranUOM);
					// An item with no Item_Id skips the tag lookup, and the tag number stays null.
					// Otherwise the item's tag control flag must be "Y" or "S", or OMP11032 is
					// thrown.
					if (!YFCCommon.isVoid(oItem.getItem_Id())) {
						if (!YFCCommon.equals(oItem.getTag_Control_Flag(),
								"Y")
								&& !YFCCommon.equals(oItem.getTag_Control_Flag(),
										"S")) {
							YFCException ex = new YFCException("OMP11032");
							ex.setAttribute("ItemID", oItem.getItem_Id());
							ex.setAttribute("UnitOfMeasure", oItem.getUom());
							ex.setAttribute("OrganizationCode", oItem.getOrganization_Code());
							throw (ex);
						}
						try {
							sTagNo = INVFactory.getInstance().getInventoryUpdate(
									(YFSContext) this.getDBContext(),
									oItem.getOrganization_Code()).getTagNoFromCriteria(
											(YFSContext) this.getDBContext(), (YFCEntity) oSchedule, oItem);
						} catch (YFCException ex) {
							// YFSI10004 means no tag matched the criteria. It leaves the tag
							// number null, and every other error still propagates.
							if (YFCCommon.equals(ex.getAttribute("ErrorCode"),
									"YFSI10004")) {
								cat.debug("No Tag Number Found");
							} else {
								throw ex;
							}
						}
					} 
				}

				// This overwrites any TagNumber read from the schedule XML. It is null whenever
				// the schedule is not tag controlled or no tag was found.
				oSchedule.setTag_Number(sTagNo);
				YFCElement eScheduleTranQty = (YFCElement) eSchedule.getChildElement("ScheduleTranQuantity");
				// Inventory quantities are derived from transactional quantities only when
				// ScheduleTranQuantity is supplied.
				if (eScheduleTranQty != null) {
					YFSContext oEnv = (YFSContext) this.getDBContext();
					YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
					oQtyConv.setScheduleInvQtys(oEnv, oSchedule, element, this,
							eScheduleTranQty);
				}
				// Schedules are appended to the existing list, so repeated calls accumulate. The
				// List overload replaces the list instead.
				colModifiedScheduleList.add(oSchedule);
			}
		}
	}

	@Override
	public void setModifiedScheduleList(List scheduleList) {
		colModifiedScheduleList = scheduleList;
	}  

	@Override
	public YFCElement getSplitLineElement(){
		return eSplitLines;
	}

	@Override
	public void setSplitLineElement(YFCElement l){
		eSplitLines = l;
	}

	@Override
	public String getOldShipToKey() {
		return (String) getAttribute("OLD_SHIP_TO_KEY");
	}

	private String sInputBomXML = null;

	private ILineItemContainer oLineItemContainer = null;

	/**
	 * Sets the value of the "inputBomXml" and parses it into the line item container.
	 * For a new line, item, UOM and ordered quantity are defaulted from the major line item.
	 * @param bomXML the BOM as an XML string
	 */
	@Override
	public void setInputBomXML(String bomXML) {
		sInputBomXML = bomXML;
		if (!YFCCommon.isVoid(bomXML)) {
			try {
				// The container is set before the defaulting below, which reads the major line
				// item from it.
				setLineItemContainer((YICFactory.getInstance().getConfiguredItem((YFSContext) this.getDBContext())).parse(bomXML));
				// Defaulting from the major line item happens only for new records. Item and UOM
				// are taken together, and only when the line has no item ID.
				if (this.isNewRecord()) {
					ILineItem oLineItem = oLineItemContainer.getMajorLineItem();
					if (YFCCommon.isVoid(this.getItem_Id())) {
						this.setItem_Id(oLineItem.getSku());
						this.setUom(oLineItem.getUOM());
					}
					// The ordered quantity is defaulted only if the input line omitted OrderedQty,
					// the quantity was not changed, and it is still 0.
					if (!this.getLineElement().hasAttribute("OrderedQty") && !this.hasAttributeChanged("", "OrderedQty") && YFCDoubleUtils.equals(this.getOrdered_Qty(), 0d)) {
						this.setOrdered_Qty(oLineItem.getQuantity());
					}
				}
			} catch (ConfiguredItemException e) {
				// Parse failures become YCP85_0005, carrying the order and line identifying
				// attributes.
				YFCException ex = new YFCException(e, "YCP85_0005");
				YFSOrderLineValidator.getInstance();
				YFSOrderLineValidator.setUniqueOrderAttributesOnException(ex, getOrder(), this);
				throw (ex);
			}

		} else {
			// An empty or null BOM clears the container. sInputBomXML still keeps the value passed
			// in.
			this.oLineItemContainer = null;
		}
	}

	@Override
	public void setLineItemContainer(ILineItemContainer oContainer) {
		this.oLineItemContainer = oContainer;
	}

	/**Returns the value of attribute InputBomXML
	 * @return      java.lang.String
	 */
	@Override
	public String getInputBomXML() {
		return sInputBomXML;
	}

	/**Returns the value of the LineItemContainer
	 * @return com.comergent.api.appservices.configuredItem.ILineItemContainer
	 */
	@Override
	public ILineItemContainer getLineItemContainer() {
		return oLineItemContainer;
	}
}
