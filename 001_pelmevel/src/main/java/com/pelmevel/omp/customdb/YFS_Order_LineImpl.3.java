package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order line record that fills its child lists from lists already held by the order header,
 * picking out the entries for this line, instead of reading each list separately.
 */
public class YFS_Order_LineImpl
        extends com.pelmevel.shared.dbi.YFS_Order_Line
        implements com.pelmevel.shared.ycp.YCPAttributeModificationSupport,
                   YCPAttrModHelper,
                   YCPTransitCalculationInterface,
                   YSharedAPILiterals
{
    /**
     * Logs under the base YFS_Order_Line category.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance  (YFS_Order_Line.class);
    
    /*
     * Add capability to "derive" a new order line from existing order line.
     */
    private List colChainedLines = null;
    /**
     * For both lists, null means not yet populated; an empty list means populated with no matches.
     */
    private List colDerivedLines = null;
    
    private YFSLinePriceSummary oLinePriceSummary = null;
    
    private List colServiceLineAssociations = null;
    private List colDeliveryLineAssociations = null;
    private List colProductLineAssociations = null;
    private boolean bOrderLineProdServAssocListLoaded = false;
    
    //Queries improvement.
    private List colParentLineRelationships = null;
    private List colChildLineRelationships = null;
    private boolean bOrderLineRelationshipsListLoaded = false;
    
    /**
     * We have to overload the Mark For getter to implement the 
     * optimization.  Find out if we need to lookup the object, of if we
     * can 'read' it out of the master list.
     * @return the mark for person info, or null if there is no mark for key
     */
    public YFS_Person_Info getPersonInfoMarkFor () {
       YFSContext oEnv = (YFSContext) getDBContext()  ;
		 // Looked up only while not loaded. A void mark-for key stores null without any lookup.
		 if (!isPersonInfoMarkForLoaded())  {
			 if( !YFCUtils.isVoid(getMark_For_Key())){
			   YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo (oEnv, getMark_For_Key(), getTableCode());
			   setPersonInfoMarkFor(oObj);
			 }
			 else setPersonInfoMarkFor(null);
		 }
	     return super.getPersonInfoMarkFor();
    }

        
    
    /**
     * We have to overload the Ship To getter to implement the 
     * optimization.  Find out if we need to lookup the object, of if we
     * can 'read' it out of the master list.
     * @return the ship to person info, or null if there is no ship to key
     */
    
    public YFS_Person_Info getPersonInfoShipTo ()  {
  	    YFSContext oEnv = (YFSContext) getDBContext()  ;
	 	// Same rule as the mark-for getter: a void ship-to key stores null without any lookup.
	 	if (!isPersonInfoShipToLoaded())  {
	 		if( !YFCUtils.isVoid(getShip_To_Key())){
		 		YFS_Person_Info oObj =
		 			YSCFactory.getInstance().getPersonInfo 
		 			((YFSContext) getDBContext(), getShip_To_Key(),getTableCode());
		 		setPersonInfoShipTo (oObj); 
	 		}
	 		else setPersonInfoShipTo (null);
	    }
	    return super.getPersonInfoShipTo();
    }
    
    /**
     * Sets up this record with the mark for 
     * @param oEnv
     * @param bRefresh
     */
        
    private void readMarkFor (YFSContext oEnv, boolean bRefresh) {
            getPersonInfoMarkFor();
    }
        
    /**
     * @param oEnv
     * @param bRefresh
     * @return the mark for person info
     */
    public YFS_Person_Info getMarkFor (YFSContext oEnv, boolean bRefresh) {
       // These read and get methods ignore oEnv and bRefresh and delegate to the lazily loading
       // getters, so bRefresh never forces a reload.
       return getPersonInfoMarkFor();
    }
    
    public void readHeader (YFSContext oEnv, boolean bRefresh) {
          getOrder();
    }
        
    public YFS_Order_Header getHeader (YFSContext oEnv, boolean bRefresh) {
       return getOrder();
    }
    
    
    public void readReferences (YFSContext oEnv, boolean bRefresh) {
       getOrderLineReferenceList ();
    }
    
    public List getReferences (YFSContext oEnv, boolean bRefresh) {
       return getOrderLineReferenceList ();
    }

    public void readInvoiceDtls (YFSContext oEnv, boolean bRefresh) {
       getLineInvoiceDetailList ();
    }
    
    public List getInvoiceDtls (YFSContext oEnv, boolean bRefresh) {
       return getLineInvoiceDetailList ();
    }

    /*
     * Reads the kit lines.
     */
      public void readKitLines (YFSContext oEnv, boolean bRefresh) {
       getKitLineList();
    }
    public List getKitLines (YFSContext oEnv, boolean bRefresh) {
       	return getKitLineList();	
    }
    
    public void readInstructions (YFSContext oEnv, boolean bRefresh) {
       getOrderLineInstructionList() ;
    }
    
    public List getInstructions (YFSContext oEnv, boolean bRefresh) {
       return getOrderLineInstructionList() ;
    }

    
    public void readNotes (YFSContext oEnv, boolean bRefresh) {
       getNoteList ();
    }
    
    public List getNotes (YFSContext oEnv, boolean bRefresh) {
       return getNoteList ();
    }

    public void readTaxes (YFSContext oEnv, boolean bRefresh) {
       getOrderLineTaxBreakupList ();
    }
    
    public List getTaxes (YFSContext oEnv, boolean bRefresh) {
       return getOrderLineTaxBreakupList ();
    }

    /**
     * Overload this call so that if the list has not yet
     * been loaded we can first read the corresponding list(s)
     * from our master table.
     */
    
    public List getOrderLineTaxBreakupList()  {
    	
      // When not loaded and an order exists, this line's taxes are picked from the order's
      // header-level tax list through the helper. Without an order the base getter runs as is.
      if (!isOrderLineTaxBreakupListLoaded() && getOrder() != null) {
      	//read from master
  	    populateTaxesFromHeader
  	                     ( (YFSContext) getDBContext(),
  	                	   getOrder().getHeaderLineTaxBreakupList(),
  	                	   false);
  	                    
        return super.getOrderLineTaxBreakupList();
      } else {
       return super.getOrderLineTaxBreakupList();
      }
    }
     
     
    public void populateTaxesFromHeader
                  (YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateTaxesFromHeader
                         (oEnv,  this, colHeaderRecord, bRefresh);
    }
 
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateChargesFromHeader (YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
       YFSOrderLineDBOptimizationHelper.populateChargesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }

    public void populateKitLinesFromHeader (YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
      YFSOrderLineDBOptimizationHelper.populateKitLinesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
   }
    
    private void populateStatusRecordFromHeader (YFSContext oEnv,
                                                 List colTemp,
                                                 List colHeaderRecord, 
                                                 boolean bRefresh) {
  	   
    	List colMatchedRecords = new ArrayList();
    	
    	// Fills only on refresh or when the target list is empty; otherwise the list is left
    	// untouched. On refresh, matches are appended to whatever the list already holds.
    	if ((bRefresh == true) || (colTemp.size() == 0)) {
    	 	
    	   int iSize = colHeaderRecord.size();	
         
    	   for (int i=0 ; i < iSize; i++) {	
    	     YFS_Order_Release_Status oHeaderRecord = 
    	    	             (YFS_Order_Release_Status) colHeaderRecord.get(i);

    	     if (YFCUtils.equals(getOrder_Line_Key(), oHeaderRecord.getOrder_Line_Key())) {
    	       //add to the matched records list
    		   colTemp.add(oHeaderRecord);
    		   // Links each matched status record back to this line.
    		   oHeaderRecord.setOrderLine(this);
    	     } else {
    	       //check for table data sequencing
                 
    	    	       	 	  
               	 if (getOrder_Line_Key() == null) {
               		 // A null key on either side cannot be ordered, so the scan ends here rather
               		 // than letting compareTo throw.
               		 cat.debug("&&&&&&&&&&&&&&&&&getOrder_Line_Key() NULL");
                 	 return;
               	 } 
               	 
               	 if (oHeaderRecord.getOrder_Line_Key() == null) {
               	    cat.debug("&&&&&&&&&&&&&&&&&oHeaderRecord.getOrder_Line_Key() NULL");
               	    return;
               	 } 
               	 
               	 // The header list is expected to be sorted by order line key. Once a record's key
               	 // is greater than this line's key, no later record can match, so the scan stops.
               	 if (getOrder_Line_Key().compareTo(oHeaderRecord.getOrder_Line_Key()) < 0) {
            	 	return;
            	 }
           	 	
           	}
    	  }
        }	
    } 
    
    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateReferencesFromHeader
                  (YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateReferencesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }

    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateInstructionsFromHeader
                  (YFSContext oEnv, List colHeaderRecord,boolean bRefresh) {
       YFSOrderLineDBOptimizationHelper.populateInstructionsFromHeader
          (oEnv,this, colHeaderRecord, bRefresh);
    }

    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateNotesFromHeader (YFSContext oEnv, List colHeaderRecord,boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateNotesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }
    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateOptionsFromHeader (YFSContext  oEnv, List colHeaderRecord,
                  boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateOptionsFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }
    

    
    
	/**
	 * This method gets the product line assoc lists.
	 */
	public List getProductLineAssociationList() {
		// The loaded flag is set only by the add methods below. If the order holds no association
		// for this line, every call asks the order to push again.
		if (!bOrderLineProdServAssocListLoaded) {
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colProductLineAssociations == null ) {
			colProductLineAssociations = new ArrayList();	
		}
		
		return colProductLineAssociations;
	}

	/**
	 * This method gets the service line assoc lists.
	 */
	public List getServiceLineAssociationList() {
		if (!bOrderLineProdServAssocListLoaded) {
							getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colServiceLineAssociations == null ) {
			colServiceLineAssociations= new ArrayList();	
		}
		
		return colServiceLineAssociations;
	}

	/**
	 * This method gets the delivery line assoc list.
	 */
	public List getDeliveryLineAssociationList() {
		if (!bOrderLineProdServAssocListLoaded) {
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colDeliveryLineAssociations == null ) {
			colDeliveryLineAssociations= new ArrayList();	
		}
		
		return colDeliveryLineAssociations;
	}

	/**
	 * This method adds a product line assoc to the list
	 * @param oProdSerAssoc
	 */
	public void addProductLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		if( colProductLineAssociations == null ) {
			colProductLineAssociations = new ArrayList();	
		}
		colProductLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	/**
	 * This method adds a service line assoc to the list
	 * @param oProdSerAssoc
	 */
	public void addServiceLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		if( colServiceLineAssociations == null ) {
			colServiceLineAssociations= new ArrayList();	
		}
		colServiceLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	/**
	 * This method adds a delivery line assoc to the list
	 * @param oProdSerAssoc
	 */
	public void addDeliveryLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		if( colDeliveryLineAssociations == null ) {
			colDeliveryLineAssociations= new ArrayList();	
		}
		colDeliveryLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}
	
	/**
	 * The loaded flag is not changed. If it is already set, the getters return these empty lists
	 * without asking the order again.
	 */
	public void resetAssociationsList() {
			colProductLineAssociations= new ArrayList();	
			colDeliveryLineAssociations = new ArrayList();
			colServiceLineAssociations = new ArrayList();
	}
	
	/*
	 * Order Line Relationships optimization.
	 */
    public List getParentOrderLineRelationshipList() {
		// Same scheme as the association lists: the flag is set only by addChild and addParent, so
		// an order with no relationships for this line triggers a push on every call.
		if (!bOrderLineRelationshipsListLoaded) {
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colParentLineRelationships == null ) {
			colParentLineRelationships = new ArrayList();	
		}
		
		return colParentLineRelationships;
	}

	public List getChildOrderLineRelationshipList() {
		if (!bOrderLineRelationshipsListLoaded) {
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colChildLineRelationships == null ) {
			colChildLineRelationships = new ArrayList();	
		}
		
		return colChildLineRelationships;
	}

	public void addChildOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) {
		if( colChildLineRelationships == null ) {
			colChildLineRelationships = new ArrayList();	
		}
		colChildLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}

	public void addParentOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) {
		if( colParentLineRelationships == null ) {
			colParentLineRelationships= new ArrayList();	
		}
		colParentLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}
	
	/**
	 * The loaded flag is not changed, so once set, the getters return these empty lists without a
	 * reload.
	 */
	public void resetRelationsList() {
			colParentLineRelationships= new ArrayList();	
			colChildLineRelationships= new ArrayList();	
	}
    /*
     * End order line relationships optimization.
     */
	 	
    
    
	/**
	 * This method populates the date list in this order line
	 * @param oEnv the current context
	 * @param colHeaderRecord the list to be populated, that either
	 *        is or will be the header record list.
	 * @param bRefresh true if we should force a refresh of the data
	 */
	public void populateOrderDatesFromHeader(
		YFSContext oEnv,
		List colHeaderRecord,
		boolean bRefresh) {

		YFSOrderLineDBOptimizationHelper.populateOrderDatesFromHeader
	               (oEnv, this, colHeaderRecord, bRefresh);
		}
 
    /**
     * This method populates the schedule list in this order line
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */

    public void populateScheduleFromHeader(
        YFSContext oEnv,
        List colHeaderRecord,
        boolean bRefresh) {
        YFSOrderLineDBOptimizationHelper.populateScheduleFromHeader
			                 (oEnv, this, colHeaderRecord, bRefresh);
	}
 
	/**
	 * This method populates the requested inventory attribute tag list in this order line.
	 * @param oEnv the current context
	 * @param colHeaderRecord the list of requested inventory attribute tags.
	 * @param bRefresh true if we should force a refresh of the data.
	 */
	public void populateInvAttRequestedTagFromHeader(YFSContext oEnv,
											 List colHeaderRecord,
											 boolean bRefresh) {
		YFSOrderLineDBOptimizationHelper.populateInvAttRequestedTagFromHeader
				(oEnv, this, colHeaderRecord, bRefresh);
	}

	/**
	 * Overload this call so that if the lists have not yet been loaded we
	 * can first read the corresponding list(s) from our master table.
	 * @param colHeaderRecord the list to be populated, that either
	 *        is or will be the header record list.
	 * @param bRefresh true if we should force a refresh of the data
	 */
	public void populateChainedLinesFromHeader (
		List colHeaderRecord,
		boolean bRefresh) {
		// exit the invocation of this method on the collection,
		// since it is already populated.
		if ((bRefresh) || (colChainedLines == null)) {
			// Matches go into a fresh list that replaces the old one only at the end, so a
			// populated list is never partly rebuilt.
			List col = new ArrayList();

			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Order_Line oChainedRecord =
					(YFS_Order_Line) colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(), oChainedRecord.getChained_From_Order_Line_Key())) {
					col.add(oChainedRecord);
				}
			}
			colChainedLines = col;
		}
	}
    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateDerivedLinesFromHeader
                  (List colHeaderRecord, boolean bRefresh)
    {
   	   // exit the invocation of this method on the collection,
   	   // since it is already populated.
        if ((bRefresh) || (colDerivedLines == null)) {
            // Collects lines whose derived-from key equals this line's key into a fresh list, then
            // replaces the old list.
            List col = new ArrayList();
                
            for (int i = 0; i < colHeaderRecord.size(); i++) {
                YFS_Order_Line oDerivedRecord =
                    (YFS_Order_Line) colHeaderRecord.get(i);
                if (YFCUtils.equals(getOrder_Line_Key(), oDerivedRecord.getDerived_From_Order_Line_Key())) {
                    col.add(oDerivedRecord);
                }
            }
            colDerivedLines = col;
        }
    }

    /**
     * Replaces the derived list outright. Passing null makes the next getDerivedLineList call
     * rebuild it from the order.
     */
    public void setDerivedLineList(List col) {
        colDerivedLines = col;
    }    
    
    /**
     * Get derived OE line items.
     * @param bRefresh true if we should force a refresh of the data
     * @return list of OE derived items
     */
    
    public List getDerivedLineList (boolean bRefresh) {
        // Returns null when there is no order and the list was never set.
        if (bRefresh || colDerivedLines == null) {
            YFS_Order_Header oOrder = getOrder();
            if (oOrder != null) {
                populateDerivedLinesFromHeader(oOrder.getDerivedOrderLineList(), bRefresh);
            }
        }
        return colDerivedLines;
    }
    
	/**
	 * This method populates the order line extra addresses record
	 * @param oEnv the current context
	 * @param colHeaderRecord the list to be populated, that either
	 *        is or will be the header record list.
	 * @param bRefresh true if we should force a refresh of the data
	 */
	public void populateAdditionalAddressFromHeader(
		YFSContext oEnv,
		List colHeaderRecord,
		boolean bRefresh) {
        YFSOrderLineDBOptimizationHelper.populateAdditionalAddressFromHeader         (oEnv, this, colHeaderRecord, bRefresh);
		
	}
	
	/**
	 * Sets additional invoice details for this orderline.
	 * @param colInput
	 */
	 
	public void addInvoiceDtlList( List colInput) {
		
		// A null input list is ignored.
		if (colInput == null) return;
		
		for (int i = 0; i < colInput.size(); i++) {
			YFS_Order_Invoice_Detail oInput =
				(YFS_Order_Invoice_Detail) colInput.get(i);
			addInvoiceDtl (oInput);
		}
	}

	public void addInvoiceDtl( YFS_Order_Invoice_Detail oInput) {
	
	  // An unloaded list is replaced with an empty one before adding. Only details whose order
	  // line key matches this line and that the list does not already contain are added.
	  if(!isLineInvoiceDetailListLoaded()){
          setLineInvoiceDetailList(new ArrayList());
      }
      List colInvoiceDtls = getLineInvoiceDetailList();
		if (YFCUtils.equals(getOrder_Line_Key(), oInput.getOrder_Line_Key())
		&& (!colInvoiceDtls.contains(oInput)))
		colInvoiceDtls.add(oInput);
       
	}
	
	/**
	 * Return the line pricing data structure
	 *
	 * @return YFSLinePriceSummary
	 */
	 
	public YFSLinePriceSummary getLinePriceData( YFSContext oEnv, 
	                                             boolean bRefresh)
	{
		// The summary is cached and rebuilt only when missing or on refresh, while doTotals runs
		// on every call.
		if (oLinePriceSummary == null || bRefresh ) {
		  oLinePriceSummary = new YFSLinePriceSummary();
		  oLinePriceSummary.colLineCharges =
			getCharges(oEnv, bRefresh);
		  oLinePriceSummary.colLineTaxes =
			getTaxes (oEnv, bRefresh);
		}
		
		doTotals( oEnv );
		
		return oLinePriceSummary;
	}
	
	
	public void readCharges (YFSContext oEnv,boolean bRefresh) {
	   getLineChargeList();
	}

	public List getLineChargeList () {
	  // Same pattern as the tax list, using the order's line charge list.
	  if (!isLineChargeListLoaded() && getOrder() != null) {
		populateChargesFromHeader( (YFSContext) getDBContext(), getOrder().getOrderLinesChargeList(), false);
		return super.getLineChargeList();
	  } else {
		return super.getLineChargeList();	
	  }
	}
	
	/*
	 * Reads the order dates from the order when they are not yet loaded.
	 */
	public List getOrderDateList () {
		  // Same pattern, using the order's dates without a refresh.
		  if (!isOrderDateListLoaded() && getOrder() != null) {
			populateOrderDatesFromHeader( (YFSContext) getDBContext(), getOrder().getOrderDates( (YFSContext) getDBContext(), false), false);
			return super.getOrderDateList();
		  } else {
			return super.getOrderDateList();	
		  }
	}
	
	public List getCharges (YFSContext oEnv, boolean bRefresh) {
		return getLineChargeList();		
	}
	
    /**
     * Replaces the line charge list outright.
     */
    public void setCharges (List l) {
    	setLineChargeList(l);	
    }
	
    public List getOrderLineOptionList () {
        // Same pattern, using the order's line options.
        if (!OrderLineOptionListLoaded && getOrder() != null) {
          // populate
          YFSContext oEnv = (YFSContext)getDBContext();
          populateOptionsFromHeader (oEnv,  getOrder().getLineOptions(oEnv), false);
          return super.getOrderLineOptionList();
        }
        return super.getOrderLineOptionList();
    }
    
    /**
     * Modify existing Charges.
     * @param oEnv - YFSContext
     * @param colAllCharges - List of modified charge records.
     * @param bRecomputeTax
     * @return new cost
     */
    
    public double setNewCharges (YFSContext oEnv, List colAllCharges, boolean bRecomputeTax) {
       // Incoming charges are matched against this line's current charges with "ORD" as the type,
       // then the totals are recomputed.
       YFSCharge.matchAndUpdateLineCharges (oEnv, getOrder_Header_Key(), getOrder_Line_Key(), 
		"ORD", getCharges (oEnv,  false), colAllCharges, this, false);
       return applyNewCharges(oEnv, bRecomputeTax);
    }
    
    /**
     * Apply the modification.
     * @param oEnv - transaction context
     * @param bRecomputeTax - whether or not to recompute the tax info
     * @return the difference to be applied to any totals
     */
    
    public double applyNewCharges
                    (YFSContext oEnv, boolean bRecomputeTax) {
        double dTotalPriceChange = fixLineChargeTotal (oEnv, bRecomputeTax);
        return dTotalPriceChange;
	}
    
	/**
	 * Computes the pricing total for this line, including the line taxes.
	 */
	public double fixLineChargeTotal( YFSContext oEnv, boolean bRecomputeTax) {

		YFS_Order_Header oOrderHeader = getOrder ();
		// Must run first: it builds oLinePriceSummary when missing, and the new total below
		// dereferences it.
		getLinePriceData (oEnv, false);
		// Captured before setLine_Total so that the difference can be applied to the header total.
		double dOldTotal = getLine_Total();

		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		String sSellerOrg = getOrder().getSeller_Organization_Code();
		YFSLineChargeTotals oTotals = 
			YFSCharge.calcLineOtherChargeTotals(oEnv, getCharges(oEnv, false), true, sDocumentType, sEnterpriseCode,sSellerOrg);
		// Other charges are recomputed from the full line charge list and stored before they feed
		// the new total.
		setOther_Charges( oTotals.dLineOtherCharges );

		// New total is extended price plus option total plus other charges plus tax, e.g. 100 + 5
		// + 3 + 8 = 116.
		double dNewTotal =
			oLinePriceSummary.dExtendedPrice
				+ oLinePriceSummary.dLineOptionTotal
				+ oTotals.dLineOtherCharges
				+ getTax();

		// Example: manual charges summing 10 with a line total of 90 give 10 / (90 + 10) * 100 =
		// 10 percent. The line total read here is still the old one, because setLine_Total runs
		// below. A zero new total forces the percentage to 0 instead.
		if (YFCDoubleUtils.equals(dNewTotal, 0.0))
			oLinePriceSummary.dPricingManualChargePercentage = 0.0;
		else
			oLinePriceSummary.dPricingManualChargePercentage =
				(oLinePriceSummary.dSumPricingManualCharges
					/ (getLine_Total()
						+ oLinePriceSummary.dSumPricingManualCharges))
					* 100;
		double dChangeInTotal = dNewTotal - dOldTotal;
		
		double dTotalTaxChange = 0.0;
		
		setLine_Total( dNewTotal );
				
		// A line whose price-info-only flag is "Y" updates its own total but never the header
		// total.
		if (( oOrderHeader != null )
			&& ( ! YFCCommon.equals( getIs_Price_Info_Only(), "Y" )))
		{
			
			// On a return, lines in item group "DS" or "PS" move the header total against the line
			// change, so a +5 change lowers it by 5. All other return lines, and every non-return
			// order, add the change.
			if (oOrderHeader.isReturn())
			{
				// Credit increase if creditable charges has changed.
				if (YFCCommon.equals(getItem_Group_Code(), "DS")
					|| (YFCCommon.equals(getItem_Group_Code(), "PS")))
				{
					oOrderHeader.setTotal_Amount( oOrderHeader.getTotal_Amount() - dChangeInTotal );
				}
				else
					oOrderHeader.setTotal_Amount( oOrderHeader.getTotal_Amount() + dChangeInTotal );
			} else {
				oOrderHeader.setTotal_Amount( oOrderHeader.getTotal_Amount() + dChangeInTotal );
			}
						
		}

		// Tax is recomputed only when asked and neither the order nor this line carries a REMOVE
		// modification.
		if ( bRecomputeTax
                && ( ! oOrderHeader.isModificationDoneForModType( "REMOVE" ) )
                && ( ! isModificationDoneForModType( "REMOVE" )) ) {
		   
		   java.util.List colNewTax = 
			  YFSPrice.recalculateLineTax(oEnv, 
								 getTaxCalculationStruct(oEnv),
								 oOrderHeader);		
		   
		   cat.debug("**********************Size of New TaxList:" +colNewTax.size());
           
           dTotalTaxChange += setNewTaxes (oEnv, colNewTax); 
           
		   //check if TaxExemptFlag on THE Order has changed.
		   if( getOrder().hasAttributeChanged("", "TaxExemptFlag") &&
			   dTotalTaxChange != 0.0 &&
			   colNewTax != null){
				   // When the order's tax exempt flag changed and the tax actually moved, each
				   // loaded tax breakup of this line is validated. If the list is not loaded, the
				   // empty list is kept and nothing is validated.
				   List colTax = new ArrayList();
				   if( isOrderLineTaxBreakupListLoaded() )
					colTax = getOrderLineTaxBreakupList();
					
				   for( int i=0; i< colTax.size(); i++ ){
             YFS_Tax_Breakup oTax = ((YFS_Tax_Breakup) colTax.get(i));
					   validateLineTax( oEnv, oTax );
				   }
			   }
          }
		  // Returns the change in line total plus the change in tax, e.g. 16 + 1.2 = 17.2.
		  return dChangeInTotal + dTotalTaxChange;			
		}
 
}
