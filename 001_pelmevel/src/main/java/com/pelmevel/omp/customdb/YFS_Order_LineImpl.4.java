package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,
        YCPTransitCalculationInterface, YSharedAPILiterals {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

    /**
     * Shared by all instances. isKeyField reads it per XML attribute name.
     */
    static Map<String, String> keyFieldsMap = new HashMap();

    // Entity addresses of the line and the additional addresses built from them
    public List colEntityAddr = null;
    public List colAddtnlAddr_st = null;

    private void validateLineTax(YFSContext oEnv, YFS_Tax_Breakup oTax) {
        cat.debug("<----------------- validateLineTax -------------------------->");
        cat.debug("oTax.hasAttributeSinceCheckPoint(): " + oTax.hasAttributeSinceCheckPoint(""));
        // A tax that is neither new nor changed since the checkpoint skips all validation, but the
        // zero-quantity reset at the end still applies to it.
        if (oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
            // New lines never record a TAX modification. On an existing line, a new tax counts
            // only when its Record_Type is ORD, and a changed tax counts only when InvoicedTax did
            // not change.
            if (!isNewRecord()
                    && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD"))
                            || (!oTax.isNewRecord() && !oTax
                                    .hasAttributeChanged("", "InvoicedTax")))) {
                addModType("TAX");
            }
            setTaxAttrChanged(true);
            YFSOrderValidator.getInstance().checkZeroTax(oTax);
            if (oTax.isNewRecord()) {
                // Each new tax record overwrites both adjust-invoice flags on the header, so the
                // last new tax processed in a pass decides them. A zero tax amount and zero
                // percentage clears them.
                if (YFCDoubleUtils.greaterThan(oTax.getTax(), 0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0))
                 {
                    getOrder().setConsiderAdjustInvoice(true);
                    getOrder().setTaxAttrChangedForAdjInv(true);
                } else {
                    getOrder().setConsiderAdjustInvoice(false);
                    getOrder().setTaxAttrChangedForAdjInv(false);
                }
                // The category/name pair is checked only when at least one of them is given, and
                // never for the Price category.
                if ((!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name()))
                        && !YFCUtils.equals(oTax.getCharge_Category(), "Price")) {
                    YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(),
                            oTax.getCharge_Name(), getOrder().getRuleMap(), getOrder(), this);
                }
                
                YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false, getOrder());
                YFSOrderValidator.getInstance().checkTaxName(oTax, getOrder(), this);
                YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getOrderLineTaxBreakupList());
            } else {
                if (oTax.hasChanged()) {
					// On a fully invoiced line, any change to an existing tax triggers invoice
					// adjustment.
					if(YFCDoubleUtils.equals(getInvoiced_Qty(), getOrdered_Qty())) {
						getOrder().setConsiderAdjustInvoice(true);
						getOrder().setTaxAttrChangedForAdjInv(true);
					} else {
						
						double dInvoicedTax = oTax.getInvoiced_Tax();
						if(cat.isDebugEnabled())
							cat.debug("======== dInvoicedTAx : "+dInvoicedTax);
						
						// Worked example: an invoiced charge base of 200.00 at a Tax_Percentage of
						// 8.25 gives 200.00 * 8.25 / 100 = 16.50. If 20.00 was already invoiced,
						// then 20.00 > 16.50 and the order is flagged for invoice adjustment.
						double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax(oEnv, oTax,
							this) * oTax.getTax_Percentage() / 100);
						
						if(cat.isDebugEnabled())
							cat.debug("======== dNewTax : "+dNewTax);
						
						// Adjustment is also forced when a line charge was already considered for
						// it.
						if(dInvoicedTax > dNewTax || getOrder().getLineChargeConsideredForAdjInv()) {
							getOrder().setConsiderAdjustInvoice(true);
							getOrder().setTaxAttrChangedForAdjInv(true);
						}
					}
				}
            }
        }

        // This runs after the checks above, so they saw the tax values as they were before being
        // cleared here.
        if (YFCDoubleUtils.equals(getOrdered_Qty(), 0) && hasAttributeChanged("", "ActualPricingQty")) {
            cat.debug("setting tax to ZERO");
            oTax.setTax(0);
            oTax.setTax_Percentage(0);
            setTaxAttrChanged(true);
        }
        cat.debug("<----------------- end validateLineTax -------------------------->");
    }

    /**
     * Acts only on existing lines whose IsLinePriceForInformationOnly changed, and only when a
     * header is given. Any other flag transition leaves the header total unchanged.
     */
    @Override
    public void fixPriceInfoFlagChange(YFS_Order_Header oOrderHeader) {
        // Corrector for changes of the "IsLinePriceForInformationOnly" flag
        // on existing lines

        if (isNewRecord()) {
            return;
        }
        if (oOrderHeader == null) {
            return;
        }
        if (!hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
            return;
        }

        /*
         * The price is removed from the line, i.e. "IsLinePriceForInformationOnly" is updated to Y
         * and the old value is null or N: the line total is taken out of the order total.
         */
        if (YFCCommon.equals(getIs_Price_Info_Only(), "Y")
                && (getOldValue("", "IsLinePriceForInformationOnly") == null || YFCCommon.equals(
                        getOldValue("", "IsLinePriceForInformationOnly"), "N"))) {

            // Dropship/pick lines of a return count negatively in the header total, so the sign is
            // reversed for them. With a header total of 300 and a line total of 50, going from N
            // to Y gives 250 on a normal line and 350 on such a return line.
            if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS") || YFCCommon.equals(getItem_Group_Code(), "PS"))) {
                // RecalculateTotal would have added dropship/pick total
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
            } else {
                // RecalculateTotal would not have deducted line total
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
            }
        }

        /*
         * The price is added to the line, i.e. "IsLinePriceForInformationOnly" is updated to N
         * (or) nothing and the old value is Y: the line total is put back into the order total.
         */
        if ((YFCCommon.equals(getIs_Price_Info_Only(), "N") || getIs_Price_Info_Only() == null)
                && YFCCommon.equals(getOldValue("", "IsLinePriceForInformationOnly"),
                        "Y")) {

            if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS") || YFCCommon.equals(getItem_Group_Code(), "PS"))) {
                // Dropship/pick lines of a return count negatively
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
            } else {
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
            }
        }

    }

    private double getLineOptionTotal() {
        double dTotal = 0;
        List colOrderLineOption = getOrderLineOptionList();
        if (colOrderLineOption != null) {
            for (int i = 0; i < colOrderLineOption.size(); i++) {
                YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i);
                // Options marked for removal are left out of the price total.
                if (!YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
                    dTotal += oLineOption.getOption_Price();
                }
            }
        }
        return dTotal;
    }

    private double getInvoicedLineOptionTotal() {
        double dInvoicedTotal = 0;
        List colOrderLineOption = getOrderLineOptionList();
        if (colOrderLineOption != null) {
            for (int i = 0; i < colOrderLineOption.size(); i++) {
                YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i);
                // Unlike getLineOptionTotal, removed options are included here.
                dInvoicedTotal += oLineOption.getInvoiced_Option_Price();
            }
        }
        return dInvoicedTotal;
    }

    public double setNewTaxes(YFSContext oEnv, List colModTax) {
        // Modified taxes are matched against the line's current ORD taxes before the totals are
        // recomputed. Returns the change in line tax.
        YFSCharge.matchAndUpdateTax(oEnv, getOrder_Header_Key(), getOrder_Line_Key(), "ORD", getTaxes(oEnv, false), colModTax, getOrder());
        return applyNewTaxes(oEnv);
    }

    @Override
    public double applyNewTaxes(YFSContext oEnv) {
        // The old tax must be read before recalculating, because only the difference is applied.
        // Old 10.00 and new 12.00 add 2.00 to the line total, and add or (for return DS/PS lines)
        // subtract 2.00 on the header. Info-only lines leave the header untouched.
        double dOldTax = getTax();
        YFS_Order_Header oOrderHeader = getOrder();
        getTaxes(oEnv, false);
        String sDocumentType = getOrder().getDocument_Type();
        String sEnterpriseCode = getOrder().getEnterprise_Key();
        double dNewTax = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv, false), sDocumentType, sEnterpriseCode);
        setTax(dNewTax);
        double dTotalPriceChange = dNewTax - dOldTax;
        setLine_Total(getLine_Total() + dTotalPriceChange);
        if (oOrderHeader != null && !YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
            // If the order is a return order, and the line being processed is
            // a dropship/pick line,
            // the total for this line should be ignored when calculating the
            // total for the header.
            if (oOrderHeader.isReturn()
                    && (YFCCommon.equals(getItem_Group_Code(), "DS") || YFCCommon.equals(getItem_Group_Code(), "PS"))) {
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - dTotalPriceChange);
            } else {
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + dTotalPriceChange);
            }
        }
        return dTotalPriceChange;
    }

    /**
     * Implementation of YCPTransitCalculationInterface: creates a
     * YFSExtnLineTaxCalculationInputStruct object, populates it and
     * returns it to the calling code.
     */
    @Override
    public OMPExtnLineTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) {
        cat.beginTimer("getTaxCalculationStruct");
        YFSExtnLineTaxCalculationInputStruct extnInStruct = new YFSExtnLineTaxCalculationInputStruct();

        YFS_Order_Header oOrderHeader = getOrder();

        extnInStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
        extnInStruct.enterpriseCode = oOrderHeader.getEnterprise_Key();
        extnInStruct.documentType = oOrderHeader.getDocument_Type();
        extnInStruct.taxpayerId = oOrderHeader.getTaxpayer_Id();
        extnInStruct.taxJurisdiction = oOrderHeader.getTax_Jurisdiction();
        extnInStruct.taxExemptionCertificate = oOrderHeader.getTax_Exemption_Certificate();
        extnInStruct.taxExemptFlag = oOrderHeader.getTax_Exempt_Flag();
        extnInStruct.hasPendingChanges = oOrderHeader.isPendingChangeOnOrder();
        extnInStruct.orderLineKey = getOrder_Line_Key();
        extnInStruct.itemId = getItem_Id();
        String sShipToId = getShip_To_Id();
        if (YFCUtils.isVoid(sShipToId)) {
            sShipToId = oOrderHeader.getShip_To_Id();
        }

        extnInStruct.sShipNode = getShipnode_Key();

        extnInStruct.shipToId = getShip_To_Id();
        // Line, current and ordered quantities all carry the actual pricing quantity. Only the
        // invoiced quantity differs.
        extnInStruct.lineQty = getActual_Pricing_Quantity();
        extnInStruct.currentQty = getActual_Pricing_Quantity();
        extnInStruct.orderedQty = getActual_Pricing_Quantity();
        extnInStruct.invoicedQty = getInvoiced_Pricing_Quantity();

        // Total of the line level options
        extnInStruct.totaloptionprice = getLineOptionTotal();

        extnInStruct.purpose = getPurpose();
        extnInStruct.unitPrice = getUnit_Price();

        // Add charges and taxes to be calculated at user exit
        extnInStruct.colCharge = YFSPrice.getExtnUserExitLineChargeList(oEnv, getCharges(oEnv, false));
        extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv, false));

        // If there is shipTo at line level then we will use this otherwise we
        // will check for ship to at header level.
        YFS_Person_Info oPerson = getShipTo(oEnv, false);
        // A line ship-to without a Person_Info_Key falls back to the header ship-to. These values
        // replace the shipToId set from the line above.
        if (oPerson.getPerson_Info_Key() == null) {
            oPerson = oOrderHeader.getShipTo(oEnv, false);
        }
        if (oPerson != null) {
            extnInStruct.shipToId = oPerson.getPerson_Id();
            extnInStruct.shipToCity = oPerson.getCity();
            extnInStruct.shipToState = oPerson.getState();
            extnInStruct.shipToZipCode = oPerson.getZip_Code();
            extnInStruct.shipToCountry = oPerson.getCountry();
        }
        cat.endTimer("getTaxCalculationStruct");
        return extnInStruct;
    }

    public void updateAllObjects(YFSContext oEnv, boolean bResetObject) {
        updateLineObjects(oEnv, bResetObject);
        // The header is written after the line and its children. On reset it is reset first, then
        // updated.
        YFS_Order_Header oOrderHeader = getOrder();
        if (oOrderHeader != null) {
            if (bResetObject) {
                oOrderHeader.reset();
            }
            YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
        }
    }

    @Override
    public void updateLineObjects(YFSContext oEnv, boolean bResetObject) {
        // On reset the line is neither inserted nor updated and its action is cleared. Loaded
        // charges and taxes are still reset one by one before their new/changed check.
        if (bResetObject) {
            reset();
            setAction(null);
        } else if (isNewRecord()) {
            YFS_Order_LineDBHome.getInstance().insert(oEnv, this);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if (oCtx != null) {
                oCtx.addToStatistic("NumOrderLinesCreated", 1);
            }
            getOrder().setIsAnyLineAdded(true);
        } else {
            update();
        }

        List colCharge = null;
        // Only child lists that are already loaded are persisted. Keys are copied from the line
        // just before insert, so the line itself is inserted first.
        if (isLineChargeListLoaded()) {
            colCharge = getLineChargeList();
        }
        if (colCharge != null) {
            for (int i = 0; i < colCharge.size(); i++) {
                YFS_Line_Charges oCharge = (YFS_Line_Charges) colCharge.get(i);
                if (bResetObject) {
                    oCharge.reset();
                }
                if (oCharge.isNewRecord()) {
                    oCharge.setHeader_Key(getOrder().getOrder_Header_Key());
                    oCharge.setLine_Key(getOrder_Line_Key());
                    YFS_Line_ChargesDBHome.getInstance().insert(oEnv, oCharge);
                } else if (oCharge.hasChanged()) {
                    YFS_Line_ChargesDBHome.getInstance().update(oEnv, oCharge);
                }
            }
        }

        List colTax = null;
        if (isOrderLineTaxBreakupListLoaded()) {
            colTax = getOrderLineTaxBreakupList();
        }
        if (colTax != null) {
            for (int i = 0; i < colTax.size(); i++) {
                YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i);
                if (bResetObject) {
                    oTax.reset();
                }

                if (oTax.isNewRecord()) {
                    oTax.setHeader_Key(getOrder().getOrder_Header_Key());
                    oTax.setLine_Key(getOrder_Line_Key());
                    YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTax);
                } else if (oTax.hasChanged()) {
                    YFS_Tax_BreakupDBHome.getInstance().update(oEnv, oTax);
                }
            }
        }
    }

    public void readEntityAddr(YFSContext oEnv, boolean bRefresh) {
        // The list is cached until refresh. A null result becomes an empty list, so
        // getAdditionalAddr can iterate without a null check.
        if (colEntityAddr == null || bRefresh) {
            colEntityAddr = getOrderLineAdditionalAddressList();
            if (colEntityAddr == null) {
                colEntityAddr = new ArrayList();
            }
        }
    }

    public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
        readEntityAddr(oEnv, bRefresh);
        return colEntityAddr;
    }

    @Override
    public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
        readEntityAddr(oEnv, bRefresh);
        if (colAddtnlAddr_st == null || bRefresh) {
            colAddtnlAddr_st = new ArrayList();
            // Rebuilt from the entity addresses on every refresh. Entries that the struct's equals
            // treats as already present are dropped.
            for (int count = 0; count < colEntityAddr.size(); count++) {
                YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);
                YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
                oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
                oAdditionalAddr.oAdditionalAddr = oEntityAddr.getPersonInfo();
                if (!colAddtnlAddr_st.contains(oAdditionalAddr)) {
                    colAddtnlAddr_st.add(oAdditionalAddr);
                }
            }
        }
        return colAddtnlAddr_st;
    }

    // Receiving node of the line
    YFS_Ship_Node receiveNode = null;

    public YFS_Ship_Node getReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
        readReceiveShipNode(oEnv, bRefresh);
        return receiveNode;
    }

    private void readReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
        // When the receiving node is blank, a node read earlier is kept, even on refresh.
        if ((bRefresh || receiveNode == null)) {
            if (!YFCUtils.isVoid(getReceiving_Node())) {
                receiveNode = getReceiveShipnode();
            }
        }
    }

    public boolean isKeyField(String sXMLAttrName) {
        // Only the exact value Y marks a key field. Names not in the map are not key fields.
        String val = (String) keyFieldsMap.get(sXMLAttrName);
        if (YFCUtils.equals(val, "Y")) {
            return true;
        }
        return false;
    }

    /*
     * Sets the ship to id from the line's ship to person info
     */
    @Override
    public void setShip_To_Id() {
        // When the line has no ship-to person info, the current ship to id is left unchanged.
        YFS_Person_Info obj = getPersonInfoShipTo();
        if (obj != null) {
			String ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);
		}
    }
    
    @Override
    public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf,
            Map newBuf)
	{
		// Only the first changed property is examined. With no changes both buffers stay
		// untouched. For an inserted line, LineTotal and OrderedQty are audited as changing from
		// 0.
		Iterator i = ar.getChangedPropertyNames();
		if(i.hasNext()) {
			// A new line is audited with its line total and ordered quantity
			String propName = (String) i.next();
			if(YFCUtils.equals(propName, "INSERTED")) {
				 newBuf.put("LineTotal", String.valueOf(getLine_Total()));
				 oldBuf.put("LineTotal", "0");
				 newBuf.put("OrderedQty", String.valueOf(getOrdered_Qty()));
				 oldBuf.put("OrderedQty", "0");
			} else {
				super.getAuditDetails(ar, oldBuf, newBuf);
			}
		}
	}

	static final void setAuditValue(String pname, 
							String bufName, 
							YFCAuditor.AuditRecord ar, 
							Map oldBuf, 
							Map newBuf) {
        // Virtual properties are never audited. A null old or new value leaves that buffer without
        // an entry.
        if(isVirtual(pname)) return;

		if(ar.hasChanged(pname)) {
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);
			if(old != null) oldBuf.put(bufName, old.toString());
			if(nval != null) newBuf.put(bufName, nval.toString());
		}
	}
    
    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template){
        return YFSOrderLineGetXMLHelper.massageStandardGetXML(this, doc, root, template);
    }
    
    @Override
    public YFCElement getXMLWithDefaultingFromOrderHeader(YFCDocument doc, YFCElement template,String elementName){
      // Ship-to and mark-for are defaulted from the header when there is no template, or only when
      // the template asks for that element.
      YFCElement root =  getXML(doc, template, elementName);
      if (template == null){
          defaultShipTo(root, null, template);
      }else{
          YFCElement eShipTo = template.getChildElement("PersonInfoShipTo");
          if (eShipTo != null){
              defaultShipTo(root, eShipTo, template);
          }
      }
      
      if (template == null){
          defaultMarkFor(root, null);
      }else{
          YFCElement eMarkFor = template.getChildElement("PersonInfoMarkFor");
          if (eMarkFor != null){
              defaultMarkFor(root, eMarkFor);
          }
      }
      
      defaultOtherInfo(root, template);
      return root;
    }
    
    private void  defaultOtherInfo(YFCElement root, YFCElement template){
        YFS_Order_Header oOrder = getOrder();
        // Each attribute is copied from the header only when the line's own value is blank and the
        // template is absent or lists it. CarrierAccountNo comes from the header's custcarrier
        // account number, and FreightTerms from its Fob.
        if ((template == null  || template.hasAttribute("SCAC")) && YFCUtils.isVoid(getScac()) ){
            root.setAttribute("SCAC", oOrder.getScac());
        }
        if ((template == null  || template.hasAttribute("CarrierServiceCode")) && YFCUtils.isVoid(getCarrier_Service_Code())){
            root.setAttribute("CarrierServiceCode", oOrder.getCarrier_Service_Code());
        }
        if ((template == null  || template.hasAttribute("CarrierAccountNo")) && YFCUtils.isVoid(getCarrier_Account_No())){
            root.setAttribute("CarrierAccountNo", oOrder.getCustcarrier_Account_No());
        }
        if ((template == null  || template.hasAttribute("DeliveryCode")) && YFCUtils.isVoid(getDelivery_Code())){
            root.setAttribute("DeliveryCode", oOrder.getDelivery_Code());
        }
        if ((template == null  || template.hasAttribute("FreightTerms")) && YFCUtils.isVoid(getFob())){
            root.setAttribute("FreightTerms", oOrder.getFob());
        }
    }

    /**
     * Default Mark For from header to line if the mark for key is not set at line level 
     */
    private void defaultMarkFor(YFCElement line, YFCElement markForTemplate) {
        // The header mark-for replaces any line element only when the line has no mark-for key. A
        // header without a mark-for leaves the line XML unchanged.
        if (YFCUtils.isVoid(getMark_For_Key())) {
            YFS_Order_Header oOrder = getOrder();
            YFS_Person_Info headMarkFor = oOrder.getPersonInfoMarkFor();
            if (headMarkFor != null) {
                YFCElement eOldLineMarkFor = line
                        .getChildElement("PersonInfoMarkFor");
                if (eOldLineMarkFor != null) {
                    line.removeChild(eOldLineMarkFor);
                }
                YFCElement eNewLineMarkFor = headMarkFor.getXML(
                        line.getOwnerDocument(), markForTemplate,
                        "PersonInfoMarkFor");
                line.appendChild(eNewLineMarkFor);
            }
        }
    }

}
