/*
 * Checks a receiving discrepancy record as it is read from XML, and links it to its order, order
 * line and shipment. readXML runs the flow. For any action other than Delete it calls
 * loadRelations, validateKeys and validateReasonEntryCompleteFlag, then either setDiscrReasonFlags
 * or validateReasons, depending on ReasonEntryComplete. For a delete it only loads the detail
 * list. Orders and lines come through the OMP transaction cache and shipments through the YDM
 * cache. Each failed lookup or check throws a YFCException that carries an error code and the
 * identifying attributes.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Receiving_Discr_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Discr_Reason;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Receiving_DiscrepancyImpl
 extends com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy
 implements OMPErrorCodes, OMPConstants, OMPLiterals
{
	
	@Override
	public YFS_Receiving_Discrepancy readXML(YFCElement element) {

		
		// The base read comes first because every check below reads the attributes and the DB
		// action on this record.
		YFS_Receiving_Discrepancy retVal = super.readXML(element);
		
		if(!YFCCommon.equals(getDBAction(),"Delete")) {
			
			// loadRelations must run before the reason checks, because they take the document type
			// and enterprise from the order or shipment that it sets.
			loadRelations(element);
			
			validateKeys() ;
			
			validateReasonEntryCompleteFlag();			
			
			// Both branches look up every detail's reason and throw OMP10071 for an unknown one.
			// Only the complete branch can also flag the order for an invoice adjustment.
			if (YFCCommon.equals(getReason_Entry_Complete(),"Y")) {
				setDiscrReasonFlags();
			}
			else {
			  validateReasons() ;	
			}
			
		}
		
		// A delete skips all validation and only loads the detail rows attached to this
		// discrepancy.
		if(YFCCommon.equals(getDBAction(),"Delete")) {		    			
			loadReceivingDiscrepancyDtlList();
		}
		
		return retVal;
	}

	/**
	 * Gets the header from the OMP transaction cache, either by key or by order number, enterprise
	 * and document type. A null result means no such order, which loadRelations turns into
	 * YFS10003.
	 */
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOrderHeaderKey, String sOrderNo, String sEnterpriseCode,
	                                       String sDocumentType)
	                                       {
	  OMPTransactionCache oOMPCache = OMPFactory.getCache(oEnv);	
		YFS_Order_Header oHeader = oOMPCache.getOrderHeader(oEnv, sOrderHeaderKey, sEnterpriseCode, sOrderNo, sDocumentType, null);
	  return oHeader;
	}
	
	@Override
	public YFS_Shipment getShipment(YFSContext oEnv, String sShipmentNo, String sShipNodeKey, String sSellerOrgCode)
              	 {
  YDMTransactionCache oYDMCache = YDMFactory.getCache(oEnv);	
	YFS_Shipment oShipment = oYDMCache.getShipmentWithUniqueKeys(oEnv,sShipmentNo,sShipNodeKey,sSellerOrgCode);
    return oShipment;
  }  

	/**
	 * Looks only among orders already read into the cache. On a miss it reads the header by key
	 * and searches once more, so null means the line is absent from that order.
	 */
	private YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderLineKey, long lPrimeLineNo, long lSubLineNo,
	                                    String sOrderHeaderKey) 
	                                   {
	  OMPTransactionCache oOMPCache = OMPFactory.getCache(oEnv);	
	  YFS_Order_Line oLine = oOMPCache.findLineInReadOrders(oEnv,sOrderLineKey,lPrimeLineNo,lSubLineNo,sOrderHeaderKey);
	  if (oLine == null) {
	  	// Read the order into the cache, then look for the line again
	  	getOrderHeader(oEnv, sOrderHeaderKey, "", "", "");
		  oLine = oOMPCache.findLineInReadOrders(oEnv,sOrderLineKey,lPrimeLineNo,lSubLineNo,sOrderHeaderKey);
		}

     return oLine;
    }	  

  /**
   * Document type and enterprise come from the order when one is set, otherwise from the shipment.
   * Note that the order supplies its enterprise key but the shipment supplies its enterprise code.
   */
  public void validateReasons() {
		String sDocType = "";
		String sEntCode = "";
		
		if (getOrder() != null) {
			sDocType = getOrder().getDocument_Type();
			sEntCode = getOrder().getEnterprise_Key();
		}
		else {
			sDocType = getShipment().getDocument_Type();
			sEntCode = getShipment().getEnterprise_Code();
		}
		
	  YFSContext oEnv = (YFSContext)getDBContext();
	  
	  List l = getReceivingDiscrepancyDtlList();    
	  Iterator i = l.iterator();
	  while (i.hasNext()) {
	  	YFS_Receiving_Discrepancy_Dtl o = (YFS_Receiving_Discrepancy_Dtl)i.next();
		  // The returned reason is discarded, so the lookup only matters for the exception it
		  // throws on an unknown code.
		  getDiscrReason(oEnv, sDocType, sEntCode, getDiscr_Type(), o.getDiscr_Reason_Code());
		}
	}
  
	/**
	 * Validates each detail's reason in turn. The first reason needing an invoice adjustment sets
	 * AdjustmentInvoicePending to Y on the order and ends the loop. Without an order, every reason
	 * is still checked but nothing is flagged.
	 */
	@Override
	public void setDiscrReasonFlags() 
	{		
		String sDocType = "";
		String sEntCode = "";
		
		if (getOrder() != null) {
			sDocType = getOrder().getDocument_Type();
			sEntCode = getOrder().getEnterprise_Key();
		}
		else {
			sDocType = getShipment().getDocument_Type();
			sEntCode = getShipment().getEnterprise_Code();
		}
		
	  YFSContext oEnv = (YFSContext)getDBContext();
	  
	  List l = getReceivingDiscrepancyDtlList();    
	  Iterator i = l.iterator();
	  while (i.hasNext()) {
	  	YFS_Receiving_Discrepancy_Dtl o = (YFS_Receiving_Discrepancy_Dtl)i.next();
		  YFS_Receiving_Discr_Reason oReason = getDiscrReason(oEnv, sDocType, sEntCode, getDiscr_Type(), o.getDiscr_Reason_Code());

		  if (getOrder() != null && YFCCommon.equals(oReason.getRequires_Invoice_Adjustment(),"Y")) {
        getOrder().setAdjustment_Invoice_Pending("Y");
			  break;		
		  }
		}  		
	}
	
  /**
   * Resolves which organization holds the reason configuration for this enterprise and document
   * type, then selects the reason by document type, that organization, discrepancy type and reason
   * code. The exception reports the enterprise code as passed in, not the resolved organization.
   */
  private YFS_Receiving_Discr_Reason getDiscrReason(YFSContext oEnv, String sDocType, String sEntCode, String sDiscrType, String sDiscrReasonCode) {
		YCPConfigurationManager oConfigManager = new  YCPConfigurationManager();			
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oEnv, sEntCode, sDocType, YFS_Receiving_Discr_ReasonDBHome.getInstance());
		
    PLTQueryBuilder qry = new PLTQueryBuilder(); 
		qry.appendString("DOCUMENT_TYPE", "=", sDocType);
  	qry.appendAND().appendString("ORGANIZATION_CODE", "=", sActualOrg);
  	qry.appendAND().appendString("DISCR_TYPE","=", sDiscrType);		
  	qry.appendAND().appendString("DISCR_REASON_CODE","=", sDiscrReasonCode);
		YFS_Receiving_Discr_Reason oReason = YFS_Receiving_Discr_ReasonDBHome.getInstance().selectWithWhere(oEnv, qry);
		
		if (oReason == null) {
		  YFCException ex = new YFCException("OMP10071");
		  ex.setAttribute("DocumentType", sDocType);
		  ex.setAttribute("OrganizationCode", sEntCode);
		  ex.setAttribute("DiscrType", sDiscrType);
		  ex.setAttribute("DiscrReasonCode", sDiscrReasonCode);
		  throw ex;
		}

		return oReason;
	}

	/**
	 * Enforces three rules on ReasonEntryComplete. Once it is stored as Y it may not change
	 * (OMP10070). Setting it to N fails if any detail is already tied to an invoice detail
	 * (OMP10069). Setting it to Y requires the reason quantities to add up exactly to the
	 * discrepancy quantity (OMP10074).
	 */
	private void validateReasonEntryCompleteFlag()    {
		
    String sOldValue = (String)getOldValue("ReasonEntryComplete");

    if (YFCCommon.equals(sOldValue, "Y") && hasAttributeChanged("","ReasonEntryComplete")) {	
		  YFCException ex = new YFCException("OMP10070");
		  ex.setAttribute("ReceivingDiscrepancyKey",getReceiving_Discrepancy_Key());
		  ex.setAttribute("ShipmentKey", getShipment_Key());
		  ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
		  ex.setAttribute("OrderLineKey", getOrder_Line_Key());
		  throw ex;
		}
		
		if (YFCCommon.equals(getReason_Entry_Complete(), "N")) {
			boolean isReasonInvoiced = false;
			List l = new ArrayList();

      // An existing record is judged by the details stored in the database. A new record has none
      // stored, so its in-memory list is used.
      if (!isNewRecord()) {
				l = getReceivingDiscrepancyDtlListFromDB();
			}
			else {
			  l = getReceivingDiscrepancyDtlList();
			}
			  
	  	Iterator i = l.iterator();
	  	while (i.hasNext()) {
	  	  YFS_Receiving_Discrepancy_Dtl o = (YFS_Receiving_Discrepancy_Dtl)i.next();
			  if (!YFCCommon.isVoid(o.getOrder_Invoice_Detail_Key())) {
				  isReasonInvoiced = true;
				}
			}
			
			if (isReasonInvoiced) {
  		  YFCException ex = new YFCException("OMP10069");
		    ex.setAttribute("ReceivingDiscrepancyKey",getReceiving_Discrepancy_Key());
		    ex.setAttribute("ShipmentKey", getShipment_Key());
		    ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
		    ex.setAttribute("OrderLineKey", getOrder_Line_Key());
		    throw ex;				
			}			

		}
		else if (YFCCommon.equals(getReason_Entry_Complete(), "Y")) {
			boolean isReasonInvoiced = false;
			List l = new ArrayList();
		
		  if(!isNewRecord()) {
				l = getReceivingDiscrepancyDtlListFromDB();
			}
			else 
      {
			  l = getReceivingDiscrepancyDtlList();
			}    
			  			
			// Example: discrepancy quantity 10 with reason quantities 4 and 6 sums to 10 and
			// passes. Reason quantities 4 and 5 sum to 9, which throws with DiscrQty "10.0" and
			// ReasonQty "9.0".
			double dDescrQty = getDiscr_Quantity();
			double dReasonQty = 0;
		
	  	Iterator i = l.iterator();
	  	while (i.hasNext()) {
	  		YFS_Receiving_Discrepancy_Dtl o = (YFS_Receiving_Discrepancy_Dtl)i.next();
				dReasonQty += o.getReason_Quantity();
			  if (!YFCCommon.isVoid(o.getOrder_Invoice_Detail_Key())) {
				  isReasonInvoiced = true;
				}
			}
			
			if (dDescrQty != dReasonQty) {
		    YFCException ex = new YFCException("OMP10074");
		    ex.setAttribute("ReceivingDiscrepancyKey",getReceiving_Discrepancy_Key());
		    ex.setAttribute("ShipmentKey", getShipment_Key());
		    ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
		    ex.setAttribute("OrderLineKey", getOrder_Line_Key());	
		    ex.setAttribute("DiscrQty",String.valueOf(dDescrQty));		
		    ex.setAttribute("ReasonQty",String.valueOf(dReasonQty));		    	
		    throw ex;				
			}
		}								
	}
	
	/**
	 * Reads every detail row for this discrepancy key. The Integer.MAX_VALUE limit means no row
	 * cap.
	 */
	private List getReceivingDiscrepancyDtlListFromDB() {
	  YFSContext oEnv = (YFSContext)getDBContext();
	  PLTQueryBuilder qry = new PLTQueryBuilder();
	  qry.appendString("RECEIVING_DISCREPANCY_KEY", "=", getReceiving_Discrepancy_Key());
	  List lstDtls = YFS_Receiving_Discrepancy_DtlDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	  return lstDtls;
	}

	/**
	 * On Modify, the shipment, order header and order line keys are fixed, and changing any of
	 * them throws OMP10067. New records are not checked here.
	 */
	private void validateKeys() {
	  if (YFCCommon.equals(getDBAction(),"Modify")) {	
		  if (hasAttributeChanged("","ShipmentKey") || hasAttributeChanged("","OrderHeaderKey") || hasAttributeChanged("","OrderLineKey")) {
		    YFCException ex = new YFCException("OMP10067");
		    ex.setAttribute("ShipmentKey", getShipment_Key());
		    ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
		    ex.setAttribute("OrderLineKey", getOrder_Line_Key());
		    throw ex;		  	
		  }
		}		
	}
	
	/**
	 * Each relation is resolved by its key attribute when present, otherwise from a child element
	 * (Order, OrderLine, Shipment) holding its natural keys. When neither is given, that relation
	 * is left unset. The resolved objects and keys are stored on this record for the later checks.
	 */
	private void loadRelations(YFCElement element) {
	  YFSContext oEnv = (YFSContext)getDBContext();

	  // With neither OrderHeaderKey nor an Order child, no order is set, and the later OrderLine
	  // branch would fail on getOrder().
	  if (YFCCommon.isVoid(element.getAttribute("OrderHeaderKey"))) {
      if (!(element.getChildElement("Order") == null)) {
	  	  YFCElement oOrderElement = element.getChildElement("Order");
        String sOrderNo = oOrderElement.getAttribute("OrderNo");
        String sEnterpriseCode = oOrderElement.getAttribute("EnterpriseCode");
        String sDocumentType = oOrderElement.getAttribute("DocumentType");
	  	  YFS_Order_Header oHdr = getOrderHeader(oEnv, "", sOrderNo, sEnterpriseCode, sDocumentType);
	  	  if (oHdr == null) {
	  	  	YFCException ex =  new YFCException("YFS10003");
		      ex.setAttribute("OrderNo",element.getChildElement("Order").getAttribute("OrderNo"));
		      ex.setAttribute("EnterpriseCode",element.getChildElement("Order").getAttribute("EnterpriseCode"));
		      throw ex;	  	 	
         }
	  	
	  	  setOrder(oHdr);
        setOrder_Header_Key(oHdr.getOrder_Header_Key());
	    }	  
	  }
	  else {
	  	 // With a key present, the header is looked up by key alone.
	  	 YFS_Order_Header oHdr = getOrderHeader(oEnv, element.getAttribute("OrderHeaderKey"), "", "", "");
	  	 setOrder(oHdr);
       setOrder_Header_Key(oHdr.getOrder_Header_Key());
		}


	  if (YFCCommon.isVoid(element.getAttribute("OrderLineKey"))) {
	  	if (element.getChildElement("OrderLine") != null) {
        // Copies the resolved order's key onto the OrderLine child, so that the line is located
        // within that order.
        element.getChildElement("OrderLine").setAttribute("OrderHeaderKey", getOrder().getOrder_Header_Key());
	  	  YFCElement oOrderLineElement = element.getChildElement("OrderLine");
	  	  long lPrimeLineNo = oOrderLineElement.getLongAttribute("PrimeLineNo");
        long lSubLineNo = oOrderLineElement.getLongAttribute("SubLineNo");

        String sOrderHeaderKey = getOrder_Header_Key();

        // The line key is passed empty, so the line is found by prime and sub line numbers within
        // the current order header key.
        YFS_Order_Line oLine = getOrderLine(oEnv,"", lPrimeLineNo, lSubLineNo, sOrderHeaderKey);
	  	  if (oLine == null) {
	  	  	YFCException ex = new YFCException("YFS10009");
		      ex.setAttribute("PrimeLineNo", element.getChildElement("OrderLine").getAttribute("PrimeLineNo"));
		      ex.setAttribute("SubLineNo", element.getChildElement("OrderLine").getAttribute("SubLineNo"));		      
		      throw ex;	  	 	
        }
	  	
	  	  setOrderLine(oLine);
	  	  setOrder_Line_Key(oLine.getOrder_Line_Key());
	  	}	  
	  }
	  else {
	    // With a line key present, the base class loader resolves the line.
	    super.loadorderLine();
	  }

	  if (YFCCommon.isVoid(element.getAttribute("ShipmentKey"))) {
	  	if (element.getChildElement("Shipment") != null) {
	  	  // Stamps the order header key, when an order is known, onto the Shipment child, though the
	  	  // shipment lookup below uses only shipment number, node and seller.
	  	  if (getOrder() != null) {
	  	    element.getChildElement("Shipment").setAttribute("OrderHeaderKey", getOrder().getOrder_Header_Key());
	  	  }
	  	  YFCElement oShipmentElement = element.getChildElement("Shipment");
	  	  String sShipmentNo = oShipmentElement.getAttribute("ShipmentNo");
   	    // The ShipNode attribute is passed as the ship node key for the unique-key shipment
   	    // lookup.
   	    String sShipNodeKey = oShipmentElement.getAttribute("ShipNode");
   	    String sSellerOrgCode = oShipmentElement.getAttribute("SellerOrganizationCode");

        YFS_Shipment oShip = getShipment(oEnv, sShipmentNo, sShipNodeKey, sSellerOrgCode );
	  	  if (oShip == null) {
	  	  	YFCException ex = new YFCException("YFS10533");
		      ex.setAttribute("ShipmentNo", element.getChildElement("Shipment").getAttribute("ShipmentNo"));
		      ex.setAttribute("ShipNode", element.getChildElement("Shipment").getAttribute("ShipNode"));
		      ex.setAttribute("SellerOrganizationCode", element.getChildElement("Shipment").getAttribute("SellerOrganizationCode"));
		      throw ex;	  	 	
        }
	  	
	  	  setShipment(oShip);
	  	  setShipment_Key(oShip.getShipment_Key());
	  	}	  
 	  }
    else {
    	// With a shipment key present, the base class loader resolves the shipment.
    	super.loadshipment();
    }

	}
 }
