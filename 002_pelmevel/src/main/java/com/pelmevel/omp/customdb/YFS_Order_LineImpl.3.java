package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;

public class YFS_Order_LineImpl extends YFS_Order_Line 
implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
	private java.util.List colChainedLines = null;
	private java.util.List colDerivedLines = null;
	private java.util.List colServiceLineAssociations = null;
	private java.util.List colDeliveryLineAssociations = null;
	private java.util.List colProductLineAssociations = null;
	private boolean bOrderLineProdServAssocListLoaded = false;
	private java.util.List colParentLineRelationships = null;
	private java.util.List colChildLineRelationships = null;
	private boolean bOrderLineRelationshipsListLoaded = false;
	private YFCDataBuf oDataBufWithReferences = null;
	public void loadOrderLineBuf(YFSContext oEnv,YFCDataBuf bufOrderLine)
	{
		cat.beginTimer("loadOrderLineBuf") ;
		loadOrderLineBufNoReferences(oEnv, bufOrderLine);
		if(getOrderLineReferenceList().size() > 0) 
		{
			YFSBusinessCommon.formatReferences(oEnv, this.getOrderLineReferenceList(), bufOrderLine);
		}
		cat.endTimer("loadOrderLineBuf") ;
	}
    /**
     * Builds the buffer, references included, on the first call only. Nothing in this class clears
     * it, so later changes to the line are not reflected in the returned buffer.
     */
    public YFCDataBuf getOrderLineBuf(YFSContext oEnv)
	{
		if (oDataBufWithReferences == null)
		{
			oDataBufWithReferences = new YFCDataBuf();
			loadOrderLineBuf(oEnv, oDataBufWithReferences);	
		}
		return oDataBufWithReferences;		
	}
	/**
	 * bRefresh is ignored. When there is no ship-to, a new blank instance is returned instead of
	 * null, so callers can read fields without a null check.
	 */
	public YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh)
	{
		YFS_Person_Info oObj = this.getPersonInfoShipTo();
		if (oObj == null)
			return YFS_Person_Info.newInstance(oEnv);
		else
			return getPersonInfoShipTo();
	}
    /**
     * Looks up the person info only while not yet loaded. A void key stores null, so the lookup is
     * not repeated for a line without mark-for.
     */
    public YFS_Person_Info getPersonInfoMarkFor()
    {
		YFSContext oEnv = (YFSContext)getDBContext();
		if(!isPersonInfoMarkForLoaded())
		{
			if(!YFCUtils.isVoid(getMark_For_Key()))
			{
				YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo(oEnv, getMark_For_Key(), getTableCode());
				setPersonInfoMarkFor(oObj);
			}
			else
			{
		    	setPersonInfoMarkFor(null);
			}
		}
		return super.getPersonInfoMarkFor();
    }    
    public YFS_Person_Info getPersonInfoShipTo()
    {
		YFSContext oEnv = (YFSContext)getDBContext();
		if(!isPersonInfoShipToLoaded())
		{
			if(!YFCUtils.isVoid(getShip_To_Key()))
			{
				YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo((YFSContext)getDBContext(), getShip_To_Key(), getTableCode()) ;
				setPersonInfoShipTo(oObj);
			}
			else
			{
		    	setPersonInfoShipTo(null);
			}
		}
		return super.getPersonInfoShipTo();
    }
	private void readMarkFor(YFSContext oEnv, boolean bRefresh)
	{
		this.getPersonInfoMarkFor();
	}	
	public YFS_Person_Info getMarkFor(YFSContext oEnv, boolean bRefresh)
	{
		return this.getPersonInfoMarkFor();
	}
	public void readHeader(YFSContext oEnv, boolean bRefresh)
	{
		getOrder();					
	}
	public YFS_Order_Header getHeader(YFSContext oEnv, boolean bRefresh)
	{
		return getOrder();
	}
	public void readReferences(YFSContext oEnv, boolean bRefresh)
	{
		getOrderLineReferenceList();		
	}
	public java.util.List getReferences(YFSContext oEnv, boolean bRefresh)
	{
		return getOrderLineReferenceList();
	}
	public void readInvoiceDtls(YFSContext oEnv, boolean bRefresh)
	{
		getLineInvoiceDetailList();
	}
	public java.util.List getInvoiceDtls(YFSContext oEnv, boolean bRefresh)
	{
		return getLineInvoiceDetailList();
	}
	public void readKitLines(YFSContext oEnv, boolean bRefresh)
	{
		getKitLineList();	
	}	
	public java.util.List getKitLines(YFSContext oEnv, boolean bRefresh)
	{
		return getKitLineList();
	}
	public void readInstructions(YFSContext oEnv, boolean bRefresh)
	{
		getOrderLineInstructionList();
	}
	public java.util.List getInstructions(YFSContext oEnv, boolean bRefresh)
	{
		return getOrderLineInstructionList();
	}
	public void readNotes(YFSContext oEnv, boolean bRefresh)
	{
		getNoteList();
	}	
	public java.util.List getNotes(YFSContext oEnv, boolean bRefresh)
	{
		return getNoteList();
	}
	public void readTaxes(YFSContext oEnv, boolean bRefresh)
	{
		getOrderLineTaxBreakupList();		
	}	
	public java.util.List getTaxes(YFSContext oEnv, boolean bRefresh)
	{
		return getOrderLineTaxBreakupList();
	}
	/**
	 * Without an order, nothing is copied from the header and the superclass list is returned as
	 * is.
	 */
	public java.util.List getOrderLineTaxBreakupList() 
	{
		if((!isOrderLineTaxBreakupListLoaded()) && getOrder() != null) 
		{
			populateTaxesFromHeader((YFSContext) getDBContext(), getOrder().getHeaderLineTaxBreakupList(), false);
			return super.getOrderLineTaxBreakupList();
		}
		else
		{
			return super.getOrderLineTaxBreakupList();
		}
	}
	public void populateTaxesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateTaxesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	public void populateChargesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateChargesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}	
	public void populateKitLinesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateKitLinesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}	
	/**
	 * Fills colTemp with this line's status records, but only on refresh or when colTemp is still
	 * empty. The header list must be sorted ascending by order line key: the scan stops at the
	 * first record whose key is greater than this line's. For example, with this key "B" and
	 * header keys A, B, B, C, both B records are added and the scan ends at C.
	 */
	private void populateStatusRecordFromHeader(YFSContext oEnv, java.util.List colTemp, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		java.util.List colTempLines = new java.util.ArrayList();
		if ((bRefresh) || (colTemp.size() == 0))
		{
			int iSize = colHeaderRecord.size();
			for (int i = 0; i < iSize; i++)
			{
				YFS_Order_Release_Status oHeaderRecord = (YFS_Order_Release_Status)colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(),oHeaderRecord.getOrder_Line_Key())) 
				{
					colTemp.add(oHeaderRecord);
					oHeaderRecord.setOrderLine(this);
				}
				else if ((this.getOrder_Line_Key() == null)) 
				{
					cat.debug("&&&&&&&&&&&&&&&&&getOrder_Line_Key() NULL");
					return;
				}
				else if (oHeaderRecord.getOrder_Line_Key() == null) 
				{
					cat.debug("&&&&&&&&&&&&&&&&&oHeaderRecord.getOrder_Line_Key() NULL");
					return;
				}
				else if ((getOrder_Line_Key().compareTo(oHeaderRecord.getOrder_Line_Key()) < 0))
				{
					return;
				}
			}
		}
	}
	
	public void populateReferencesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateReferencesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	public void populateInstructionsFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateInstructionsFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateNotesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateNotesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateOptionsFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateOptionsFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	/**
	 * Calls getOrder() without a null check, so these association getters need the line to belong
	 * to an order. The loaded flag is set only by the add methods. If the order pushes no
	 * associations to this line, every call asks the order to push again.
	 */
	public java.util.List getProductLineAssociationList() 
	{
		if (!bOrderLineProdServAssocListLoaded) 
		{
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colProductLineAssociations == null)
			colProductLineAssociations = new java.util.ArrayList();
		return colProductLineAssociations;
	}

	public java.util.List getServiceLineAssociationList() 
	{
		if (!bOrderLineProdServAssocListLoaded) 
		{
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colServiceLineAssociations == null)
			colServiceLineAssociations = new java.util.ArrayList();
		return colServiceLineAssociations;
	}

	public java.util.List getDeliveryLineAssociationList() 
	{
		if (!bOrderLineProdServAssocListLoaded) 
		{
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colDeliveryLineAssociations == null)
			colDeliveryLineAssociations = new java.util.ArrayList();
		return colDeliveryLineAssociations;
	}

	public void addProductLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) 
	{
		if (colProductLineAssociations == null)
			colProductLineAssociations = new java.util.ArrayList();
		colProductLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	public void addServiceLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) 
	{
		if (colServiceLineAssociations == null)
			colServiceLineAssociations = new java.util.ArrayList();
		colServiceLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	public void addDeliveryLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) 
	{
		if (colDeliveryLineAssociations == null)
			colDeliveryLineAssociations = new java.util.ArrayList();
		colDeliveryLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	/**
	 * Empties all three lists but leaves the loaded flag as it is. If the flag was set, the
	 * getters return the empty lists without asking the order to push again.
	 */
	public void resetAssociationsList() 
	{
		colProductLineAssociations = new java.util.ArrayList();
		colDeliveryLineAssociations = new java.util.ArrayList();
		colServiceLineAssociations = new java.util.ArrayList();		
	}

	/**
	 * Same rule as the association lists: the flag is set only by the add methods, and an order is
	 * required.
	 */
	public java.util.List getParentOrderLineRelationshipList() 
	{
		if (!bOrderLineRelationshipsListLoaded) 
		{
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colParentLineRelationships == null)
			colParentLineRelationships = new java.util.ArrayList();
		return colParentLineRelationships;
	}
		
	public java.util.List getChildOrderLineRelationshipList() 
	{
		if (!bOrderLineRelationshipsListLoaded) 
		{
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colChildLineRelationships == null)
			colChildLineRelationships = new java.util.ArrayList();
		return colChildLineRelationships;
	}	

	public void addChildOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) 
	{
		if (colChildLineRelationships == null)
			colChildLineRelationships = new java.util.ArrayList();
		colChildLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}
	
	public void addParentOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) 
	{
		if (colParentLineRelationships == null)
			colParentLineRelationships = new java.util.ArrayList();
		colParentLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}	

	/**
	 * Like resetAssociationsList, this leaves bOrderLineRelationshipsListLoaded untouched.
	 */
	public void resetRelationsList() 
	{
		colParentLineRelationships = new java.util.ArrayList();
		colChildLineRelationships = new java.util.ArrayList();
	}

	public void populateOrderDatesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateOrderDatesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateScheduleFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateScheduleFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateInvAttRequestedTagFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateInvAttRequestedTagFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
    public void populateCustomAttributesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh)
    {
		YFSOrderLineDBOptimizationHelper.populateCustomAttributesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
    
    /**
     * Keeps the header lines whose chained-from key equals this line's key. Without bRefresh, an
     * existing list is kept and the header list is not scanned.
     */
    public void populateChainedLinesFromHeader(java.util.List colHeaderRecord, boolean bRefresh) 
	{
		if ((bRefresh) || (colChainedLines == null))
		{
			java.util.List col = new java.util.ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); i++)
			{
				YFS_Order_Line oChainedRecord = (YFS_Order_Line)colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(),oChainedRecord.getChained_From_Order_Line_Key())) 
				{
					col.add(oChainedRecord);
				}
			}
			colChainedLines = col;
		}
	}
    
    /**
     * Before populateChainedLinesFromHeader has run, this returns a new empty list each time, so
     * anything added to it is lost.
     */
    public java.util.List getChainedLines() 
	{
		if (colChainedLines != null)
			return colChainedLines;
		else
			return new java.util.ArrayList();
	}
    
    public void populateDerivedLinesFromHeader(java.util.List colHeaderRecord, boolean bRefresh) 
	{
		if ((bRefresh) || (colDerivedLines == null))
		{
			java.util.List col = new java.util.ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); i++)
			{
				YFS_Order_Line oDerivedRecord = (YFS_Order_Line)colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(),oDerivedRecord.getDerived_From_Order_Line_Key())) 
				{
					col.add(oDerivedRecord);
				}
			}
			colDerivedLines = col;
		}
	}
    
	public void setDerivedLineList(java.util.List col) {
		colDerivedLines = col;
	}
	
	/**
	 * Can return null if the list was never populated and the line has no order.
	 */
	public java.util.List getDerivedLineList(boolean bRefresh) 
	{
		if ((bRefresh) || (colDerivedLines == null))
		{
			YFS_Order_Header oOrder = this.getOrder();
			if (oOrder != null)
				this.populateDerivedLinesFromHeader(oOrder.getDerivedOrderLineList(), bRefresh);
		}
		return colDerivedLines;
	}
	
	public void populateAdditionalAddressFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateAdditionalAddressFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	public void addInvoiceDtlList(java.util.List colInput) 
	{
		if (colInput == null)
			return;
		for (int i = 0; i < colInput.size(); i++)
		{
			YFS_Order_Invoice_Detail oInput = (YFS_Order_Invoice_Detail)colInput.get(i);
			this.addInvoiceDtl(oInput);
		}
	}

	/**
	 * Details for other order lines are silently ignored. The list is created on first use, and a
	 * detail already present, by equals, is not added twice.
	 */
	public void addInvoiceDtl(YFS_Order_Invoice_Detail oInput) 
	{
		if (!this.isLineInvoiceDetailListLoaded())
			this.setLineInvoiceDetailList(new java.util.ArrayList());
		java.util.List colInvoiceDtls = this.getLineInvoiceDetailList();
		if (YFCUtils.equals(getOrder_Line_Key(),oInput.getOrder_Line_Key()))
		{
			if (colInvoiceDtls.contains(oInput) == false)
			{
				colInvoiceDtls.add(oInput);
			}
		}
	}
	
	private YFSLinePriceSummary oLinePriceSummary = null;
	public void resetLinePriceData()
	{
		oLinePriceSummary = null;
	}
	/**
	 * The summary is cached until resetLinePriceData is called or bRefresh is passed. Charges and
	 * taxes must be set on it before doTotals runs. getCharges and getTaxes both ignore bRefresh,
	 * so a refresh rebuilds the summary from the lists already loaded.
	 */
	public YFSLinePriceSummary getLinePriceData(YFSContext oEnv, boolean bRefresh)
	{
		if ((oLinePriceSummary == null) || bRefresh)
		{
			oLinePriceSummary = new YFSLinePriceSummary();
			oLinePriceSummary.colLineCharges = getCharges(oEnv, bRefresh);
			oLinePriceSummary.colLineTaxes   = getTaxes(oEnv, bRefresh);
			this.doTotals(oEnv);
		}

		return oLinePriceSummary;
	}
	
	public void readCharges(YFSContext oEnv, boolean bRefresh)
	{
		getLineChargeList();
	}
	
	/**
	 * Copies this line's charges from the order's line charge list once, then serves the loaded
	 * list.
	 */
	public java.util.List getLineChargeList() 
	{
		if((!isLineChargeListLoaded()) && getOrder() != null)
		{
			populateChargesFromHeader((YFSContext) getDBContext(), getOrder().getOrderLinesChargeList(), false);
			return super.getLineChargeList();
		}
		else
		{
			return super.getLineChargeList();
		}
		
	}
	
	/**
	 * Copies the dates from the order's dates list on first use. Without an order, the superclass
	 * list is returned unpopulated.
	 */
	public java.util.List getOrderDateList() 
	{
		if((!isOrderDateListLoaded()) && getOrder() != null)
		{
			populateOrderDatesFromHeader((YFSContext) getDBContext(), getOrder().getOrderDates((YFSContext) getDBContext(), false), false);
			return super.getOrderDateList();
		}
		else
		{
			return super.getOrderDateList();
		}
	}
	
	public java.util.List getCharges(YFSContext oEnv, boolean bRefresh)
	{
		return this.getLineChargeList();
	}	
	public void setCharges(java.util.List l)
	{
		this.setLineChargeList(l);
	}

	/**
	 * Reads the loaded flag field directly, not through an is...Loaded method as the other getters
	 * do.
	 */
	public java.util.List getOrderLineOptionList() 
	{
		if((!OrderLineOptionListLoaded) && getOrder() != null)
		{
			YFSContext oEnv = (YFSContext) getDBContext();
			populateOptionsFromHeader(oEnv, getOrder().getLineOptions(oEnv), false);
			return super.getOrderLineOptionList();
		}
		else
		{
			return super.getOrderLineOptionList();
		}
	}
	/**
	 * First merges colModCharge into the line's existing "ORD" charges, then recomputes the line
	 * total. The return value is the total price change reported by fixLineChargeTotal.
	 */
	public double setNewCharges(YFSContext oEnv, java.util.List colModCharge, boolean bRecomputeTax)
	{
		YFSCharge.matchAndUpdateLineCharges(oEnv,
				getOrder_Header_Key(), getOrder_Line_Key(),
				"ORD", getCharges(oEnv, false), colModCharge, this, false);

		return applyNewCharges(oEnv, bRecomputeTax);
	}
	public double applyNewCharges(YFSContext oEnv, boolean bRecomputeTax)
	{
		double dTotalPriceChange = fixLineChargeTotal(oEnv, bRecomputeTax);

		return dTotalPriceChange;
	}
}
