/*
 * Adapts an order line into a promise line for the scheduling solver. Item, carrier, node and date
 * queries are answered from the order line, with the schedule header's override element and then
 * the order header consulted where each getter checks them. setOrderLine must come first, since
 * nearly every method dereferences orderLine. populateValidStatusCollection then builds the status
 * list and the required, prereserved and backordered totals that the quantity getters read, and
 * removeFromTotalRequiredQty later shrinks the required amount. Node exclusion and inventory-check
 * sets are built lazily from the line's sourcing controls and stored in the base class, and
 * writeXML renders the line under a template's attribute filter.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseLineBaseImpl;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class 			YFSSchPromiseLine
							extends YFSPromiseLineBaseImpl  //specific material promise line 
							implements YFSStatusDefns
{

	  private  String toStatus;

	  /**
	   * Sum of matching status quantities whose status starts with 1200, 1050, 1040 or 1140, plus
	   * the [1500, 3700) range in inquire or reschedule mode; each populate call adds to the prior
	   * value rather than replacing it.
	   */
	  private  double linePrereservedQty = 0.0;
	  private  double lineBackorderedQty = 0.0;
	  /**
	   * Same sources as linePrereservedQty except the 1040 and 1140 prefixes, so it is never
	   * larger than linePrereservedQty unless the setters intervene.
	   */
	  private double lineAcceptedPrereservedQty = 0.0;
	  /**
	   * Only stored and returned by its accessors here.
	   */
	  private boolean				bIgnoreLine = false;

	  //YFC Order Line Object
	  private YFS_Order_Line 		orderLine = null;
	  /**
	   * Both bounds are written to XML only when non-void, so a null date produces no attribute
	   * even when every attribute is requested.
	   */
	  private YTimestamp 			cantScheduleBeforeDate = null;
	  private YTimestamp 			cantScheduleAfterDate = null;
	  private boolean 				cantSchedule = false;
	  /**
	   * Lazily created by populateValidStatusCollection, which clears it in place; a list handed
	   * to setValidStatusCollection is therefore emptied by the next populate call.
	   */
	  private List 					validStatusCollection = null;
	  /**
	   * Recomputed from zero by every populate call; getTotalRequiredQty subtracts removedQty from
	   * it.
	   */
	  private double 				totalValidStatusQuantity = 0.0;
	  /**
	   * Only grows, through removeFromTotalRequiredQty.
	   */
	  private double removedQty = 0.0;  
	  /**
	   * When set with a ship node, getShipnode_Key returns that node for firm lines ahead of any
	   * override.
	   */
	  private YFS_Order_Line_Schedule toScheduleAttrObject = null;

	  private String 				reservedNode = "";
	  
	  /**
	   * Starts as an empty list, but the setter accepts any list, including null.
	   */
	  private List					allowedNodeCollection = new ArrayList();
	  /**
	   * Empty means not yet computed; getLineGroupId fills it on first use.
	   */
	  private String groupID="";
	  
		
	  public YFSSchPromiseLine(YCPSlvProblem problem) {
		super(problem);
	  }

	  public YFS_Order_Line_Schedule getToScheduleAttrObject()
	  {
		  return toScheduleAttrObject;
	  }
	  
	  public void setToScheduleAttrObject( YFS_Order_Line_Schedule toScheduleAttrObject )
	  {
		  this.toScheduleAttrObject = toScheduleAttrObject;
	  }
	  public void setValidStatusCollection( List statusCol )
	  {
		  validStatusCollection = statusCol;
	  }
	  	
	  /**
	   * Keeps records for this order line whose status does not start with 1400, that match
	   * scheduleKey (any key when it is void or the line is a bundle parent) and that match
	   * fromStatus (any status when it is void). Example: records 1100 qty 5, 1200 qty 3, 1300 qty
	   * 2 give total 10, prereserved 3, accepted 3, backordered 2, so getToProcessQty returns 7.
	   */
	  public void populateValidStatusCollection( List colIn, String fromStatus, String scheduleKey )
	  {
		  if ( validStatusCollection == null )
		  {
			  validStatusCollection = new ArrayList();

		  }			  
	
		  validStatusCollection.clear();
		  totalValidStatusQuantity = 0.0;
		  
		  for ( int i = 0; i < colIn.size(); i++ )
		  {
			  YFS_Order_Release_Status oInRec = ( YFS_Order_Release_Status )colIn.get( i );

			  if (	!oInRec.getStatus().startsWith("1400") 
				  &&	YFCUtils.equals ( oInRec.getOrder_Line_Key(),  orderLine.getOrder_Line_Key()) 
				 &&	(YFCUtils.equals ( oInRec.getOrder_Line_Schedule_Key(),  scheduleKey) 
					  || YFCUtils.isVoid(scheduleKey ) || orderLine.isBundleParent())
				 &&( YFCUtils.isVoid( fromStatus)
					 || YFCUtils.equals ( oInRec.getStatus(),  fromStatus))  )
			  {
				  validStatusCollection.add( oInRec );
				  totalValidStatusQuantity += oInRec.getStatus_Quantity();
				  
				  // Branches are tested in order and the first match wins, so each record adds to
				  // at most one bucket; statuses matching no branch count only toward the total.
				  if (   oInRec.getStatus().startsWith("1200")
						 ||oInRec.getStatus().startsWith("1050") )
				  {
					  lineAcceptedPrereservedQty += oInRec.getStatus_Quantity();
					  linePrereservedQty 		 += oInRec.getStatus_Quantity();
				  }		
				  else
				  if ( oInRec.getStatus().startsWith("1040") 
						|| oInRec.getStatus().startsWith("1140") )  
				  {
					  // counted as prereserved only
					  linePrereservedQty += oInRec.getStatus_Quantity();
				  }
				  else if(
						  oInRec.getStatus().compareTo("1500") >= 0
						  &&	oInRec.getStatus().compareTo( "3700" ) < 0 
						  && (  getSchHeader().isInquireMode() || getSchHeader().isRescheduling() ) )
				  {
					  // compareTo is lexicographic on the status strings, so 3700 itself is
					  // excluded while 1500 is included; outside inquire or reschedule mode these
					  // records add nothing beyond the total.
					  linePrereservedQty += oInRec.getStatus_Quantity(); 
					  lineAcceptedPrereservedQty += oInRec.getStatus_Quantity();
				  }
				  else if ( oInRec.getStatus().startsWith("1300") )
					  {
						  // Backordered quantity is tracked separately and is not subtracted in
						  // getToProcessQty.
						  lineBackorderedQty += oInRec.getStatus_Quantity();
					  }
				  
			  }
		  }
	  }

	  public String getToStatus()
	  {
		  return toStatus;
	  }
	  
	  public void  setToStatus( String toStatus )
	  {
		  this.toStatus = toStatus;
	  }
	  
	  public List getValidStatusCollection()
	  {
		  return validStatusCollection;
	  }

	  /*
	   *	implements required abstract methods
	   */

	  public String getItem_Id()
	  {
		  return orderLine.getItem_Id();
	  }
	  
	  public String getProduct_Class()
	  {
		  return orderLine.getProduct_Class();
	  }

	  public String getLevel_Of_Service()
	  {
		  return orderLine.getActualLevelOfService();
	  }


	  public String getUom()
	  {
		  return orderLine.getUom();
	  }

	  /**
	   * Casts the base header, so a header of any other type fails here with ClassCastException.
	   */
	  private YFSSchHeader getSchHeader()
	  {
		  return ((YFSSchHeader)getPromiseHeader());
	  }
	  /**
	   * Precedence is the header override's SCAC attribute, then the line's SCAC, then the
	   * order's.
	   */
	  public String getScac()
	  {
		  String s =getSchHeader().getOverrideAttr() != null?	getSchHeader().getOverrideAttr().getAttribute("SCAC") : null;
		  
		  //if scac is overriden then it should be used
		  if (!YFCUtils.isVoid(s))
			  return s;		
			  
			  if ( !YFCUtils.isVoid( orderLine.getScac() ) ) 
			    {
				  return orderLine.getScac();		
			    }
			  else
			    {
				  return orderLine.getOrder().getScac();		
			    }
  
	  }

	  /**
	   * Precedence: the default forwarding service when the line has a merge node and forwarding
	   * is allowed; then the override attribute; then, for PROCURE_TO_SHIP orders with no transfer
	   * schedule, the enterprise system rule; then the line value; then the order value.
	   */
	  public String getCarrier_Service_Code() 
	  {
		    if(!YFCCommon.isVoid(orderLine.getMerge_Node()) &&getSchHeader().isForwardingAllowed()){
			  	return getPromiseHeader().getDefaultForwardingCarrierSrvc();
			  }
		  	
		  	String s =getSchHeader().getOverrideAttr() != null?	getSchHeader().getOverrideAttr().getAttribute("CarrierServiceCode") : null;
		  
		  	if (!YFCUtils.isVoid(s))
		  		return s;		
			  
		  	// The transfer schedule is looked up by ship node and receiving node; a non-null
		  	// result only skips the rule lookup, and its own service code is not read here.
		  	YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(getSchHeader().getContext()).getTransferSchedule ( getSchHeader().getContext(), orderLine.getShipnode_Key(), orderLine.getReceiving_Node() );
			String sCarrierService = "";
			if (transfer == null && YFCCommon.equals(orderLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP") ) 
			{
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode"	, orderLine.getOrder().getEnterprise_Key());
				try
				{
					 sCarrierService= YFSRuleManager.getSystemRules(
						getSchHeader().getContext()
						,oDataBuf
						,"ORDER"
						,"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER" 
					);
				}
				catch( YFCException ex )
				{
					// A failed rule lookup is treated as an empty result, letting the method fall
					// back to line and order values instead of throwing.
					sCarrierService = "";		
				}
				
				if(!YFCUtils.isVoid(sCarrierService))
					return sCarrierService;			
			}
			
		    if ( !YFCUtils.isVoid( orderLine.getCarrierServiceCode() ) ) 
		    	return orderLine.getCarrierServiceCode();
		    
			return orderLine.getOrder().getCarrierServiceCode();		
	  }

	  public String getDistributionRuleId()
	  {
		  // An override DistributionRuleId takes precedence over the line's own rule.
		  String s =getSchHeader().getOverrideAttr() != null?	getSchHeader().getOverrideAttr().getAttribute("DistributionRuleId") : null;
		  
		  //if Distribution is overriden then it should be used
		  if (!YFCUtils.isVoid(s))
			  return s;		
		  
		  return orderLine.getDistribution_Rule_Id();		
	  }
	  
	  public String getSegment()
	  {
		  return orderLine.getSegment();		
	  }

	  public String getSegmentType()
	  {
		  return orderLine.getSegment_Type();
	  }
	  
	  public double getPrereservedQty()
	  {
		  return linePrereservedQty;
	  }

      public void setPrereservedQty( double qty )
	  {
		linePrereservedQty = qty;
	  }
	  
	  public double getBackorderedQty()
	  {
		  return lineBackorderedQty;
	  }

	  /**
	   * Not floored at zero; with required 10 and prereserved 3 it returns 7.
	   */
	  public double getToProcessQty()
	  {
		 return	getTotalRequiredQty() - getPrereservedQty() ;
	  }

	  /**
	   * With 10 in valid statuses and 4 removed, this returns 6.
	   */
	  public double getTotalRequiredQty() 
	  {
		  return totalValidStatusQuantity - removedQty;
	  }
	  
	  public String getLineId(){
		  return orderLine.getOrder_Line_Key();
	  }

	  public String getName(){
		  return orderLine.getOrder_Line_Key();
	  }
	  
	  /**
	   * Falls back to the order's ship-to when the line has none; may still return null.
	   */
	  public YFS_Person_Info getShipToPersonInfo()
	  {
		  YFS_Person_Info oPI = orderLine.getPersonInfoShipTo();
		  if ( oPI == null )
			  oPI =orderLine.getOrder().getPersonInfoShipTo();

		  return oPI;
	  }

	  /**
	   * Uses the dependency ratio, else the kit quantity, else 1.0; with ratio 0 and kit quantity
	   * 2 it returns 2.0.
	   */
	  public double getRatioToParent(){
		double d = orderLine.getDependency_Ratio();
		
		if ( d == 0.0 )
			if (!YFCCommon.isVoid( orderLine.getKit_Qty() ) )
				d = orderLine.getKit_Qty();
			
		if ( d == 0.0 )
			return 1.0;
		else
			return d;
	  }
	  
	  /**
	   * A null or zero kit quantity defaults to 1.0.
	   */
	  public double getKitQty()
	  {
		//Defaulting Kit Qty to 1.0
		return (orderLine.getKit_Qty())!=null && (orderLine.getKit_Qty()).doubleValue()!= 0.0?orderLine.getKit_Qty() : 1.0;			
		
	  }
	  
	  public YFS_Order_Line getOrderLine()
	  {
		  return orderLine;
	  }
	  
	  public void setOrderLine( YFS_Order_Line orderLine )
	  {
		  this.orderLine = orderLine;
	  }
	  
	  public boolean isIgnoreLine() {
		return bIgnoreLine;
}
	  public void setIgnoreLine(boolean bIgnoreLine) {
		this.bIgnoreLine = bIgnoreLine;
	   }

	  public String getSource_From_Organization(){
		return orderLine.getSource_From_Organization();	
	  } 
	  
	  /**
	   * Takes the first non-void of line requested ship date, order requested ship date and line
	   * earliest ship date, returning only its date part, or null when all three are void.
	   */
	  public YDate getReservationDate(){
		return 	!YFCCommon.isVoid(orderLine.getReq_Ship_Date()) ? orderLine.getReq_Ship_Date().getYDate() :
				(	!YFCCommon.isVoid(orderLine.getOrder().getReq_Ship_Date()) ? 
				     orderLine.getOrder().getReq_Ship_Date().getYDate() : 
					 (	!YFCCommon.isVoid(orderLine.getEarliest_Ship_Date()) 
						? orderLine.getEarliest_Ship_Date().getYDate()	: null)
				);
	  }
	  
	  /**
	   * Clears only the prereserved amount; the accepted prereserved amount is left unchanged, and
	   * getToProcessQty then equals getTotalRequiredQty.
	   */
	  public void removePrereservation() {
		linePrereservedQty = 0.0;
	  }
	  
	  /**
	   * Removes at most the remaining required quantity and returns the excess: with 10 required,
	   * d=4 removes 4 and returns 0, while d=15 removes 10 and returns 5.
	   */
	  public double removeFromTotalRequiredQty(double d) {

		  double q1 = d > getTotalRequiredQty() ? getTotalRequiredQty() : d;
		  removedQty += q1;
		  return d - q1;
		}
	  	  
	  
	  public YFCElement getXML( YFCDocument doc, YFCElement template ){
		  return getXML( doc, template, "ScheduleLine" );
	  }	

	  /**
	   * The nested OrderLine element is added only when the template has an OrderLine child, so a
	   * null template yields the line attributes alone.
	   */
	  public YFCElement getXML( YFCDocument doc, YFCElement template, String elementName )
	  {
		  YFCElement retVal = null;
		  retVal = doc.createElement( elementName );
		  getMyXML( retVal, template );
		  YFCElement template1 = template!=null?template.getChildElement( "OrderLine" ):null;
		  
		  if ( template1 != null )
		  {

			  YFCElement orderLineElement = orderLine.getXML( doc, template1 );

			  retVal.appendChild( orderLineElement );
		  }

		  return retVal;
		}

	  /**
	   * Writes attributes with no group name; subclasses can override it to change what getXML
	   * emits.
	   */
	  protected void  getMyXML(YFCElement retVal, YFCElement template){
		writeXML( retVal, null, template );
	  }

	  /**
	   * A null template or one without attributes sets includeAll, writing every attribute;
	   * otherwise only attributes named on the template are written.
	   */
	  protected void  writeXML( YFCElement element, String groupName, YFCElement template ) 
	  {
		boolean includeAll =  false;
		Map amap =  template==null?null: template.getAttributes();
		if ( amap==null || amap.size()==0 ) includeAll =  true;

		if (includeAll || template.hasAttribute("OrderLineKey")) element.setAttribute("OrderLineKey" , orderLine.getOrder_Line_Key());
		if (includeAll || template.hasAttribute("PrimeLineNo"))  element.setAttribute("PrimeLineNo"  , orderLine.getPrime_Line_No());
		if (includeAll || template.hasAttribute("SubLineNo"   ))  element.setAttribute("SubLineNo"    , orderLine.getSub_Line_No());
		if (includeAll || template.hasAttribute("ItemID"      ))  element.setAttribute("ItemID"       , orderLine.getItem_Id());
		if (includeAll || template.hasAttribute("ProductClass" )) element.setAttribute("ProductClass"  , orderLine.getProduct_Class());
		if (includeAll || template.hasAttribute("UnitOfMeasure")) element.setAttribute("UnitOfMeasure" , orderLine.getUom());
		if (includeAll || template.hasAttribute("RequiredQty" ))  element.setAttribute("RequiredQty"   , getTotalRequiredQty());
								
		if (!YFCCommon.isVoid(cantScheduleBeforeDate) && (includeAll || template.hasAttribute("CannotScheduleBeforeDate")))
			element.setAttribute("CannotScheduleBeforeDate", cantScheduleBeforeDate);	

		if (!YFCCommon.isVoid(cantScheduleAfterDate) && (includeAll || template.hasAttribute("CannotScheduleAfterDate")))
			element.setAttribute("CannotScheduleAfterDate", cantScheduleAfterDate);	
		
		if (includeAll || template.hasAttribute("CannotSchedule")) element.setAttribute("CannotSchedule" , cantSchedule);
		
		if (includeAll || template.hasAttribute("WaitingForSeqLine")) 
		{
			// The attribute is omitted when no graph node is found, and a node that is not a
			// YFSSchGraphNode fails the cast.
			if( getGraphNode() != null )
			{
				element.setAttribute("WaitingForSeqLine" , ((YFSSchGraphNode)getGraphNode()).isWaitForSeqLine());
			}	
			
		}
		
		if (includeAll || template.hasAttribute("DeliveryStartSearchDate")) element.setAttribute("DeliveryStartSearchDate" , getDeliveryStartTS());
		
		if (includeAll || template.hasAttribute("DeliveryEndSearchDate")) element.setAttribute("DeliveryEndSearchDate" , getDeliveryEndTS());

		boolean prefSubExists = false;
		String newItem = "";
		
		// A non-void preferred item on the extension marks the line as auto-replaced; NewItemID
		// then carries the current item id, otherwise an empty string.
		if (!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemID()))
		{
			prefSubExists = true;
		}
		
		if (includeAll || template.hasAttribute("AutoReplacedByPreferredSubstitute")) element.setAttribute("AutoReplacedByPreferredSubstitute" , prefSubExists);

		if (prefSubExists)
		{
			
			newItem = getItem_Id();
		}
			
		if (includeAll || template.hasAttribute("NewItemID")) element.setAttribute("NewItemID" , newItem);

		if (includeAll || template.hasAttribute("IsBundleParent")) element.setAttribute("IsBundleParent" , isBundleParent());

		if(includeAll || template.hasAttribute("BundleParentOrderLineKey"))
		{
				element.setAttribute("BundleParentOrderLineKey" , orderLine.getBundle_Parent_Order_Line_Key());
		}
			
		if(includeAll || template.hasAttribute("ItemGroupCode"))
		{
			element.setAttribute("ItemGroupCode" , getItemGroupCode());
				
		}
		if (includeAll || template.hasAttribute("LevelOfService")) element.setAttribute("LevelOfService" , getLevel_Of_Service());
		if(includeAll || template.hasAttribute("BundleFulfillmentMode"))
		{
				element.setAttribute("BundleFulfillmentMode" , getBundleFulfillmentMode());
		}
	  }
	  public String getItemGroupCode()
	  {
			  return orderLine.getItem_Group_Code();
	  }
	  
	  /**
	   * Returns a node only for firm lines: a predefined firm node flag of Y, a procure-from node,
	   * or scheduled plus released quantity above zero on an order whose lines ship from a single
	   * node. Non-firm lines get an empty string.
	   */
	  public String getShipnode_Key()
	  {
		 boolean bIsFirmNode = false;
		  if(getOrderLine().getIs_Firm_Predefined_Node().equalsIgnoreCase("Y"))
			  bIsFirmNode = true;
		  else if(!YFCCommon.isVoid(getOrderLine().getProcure_From_Node())) {
			  bIsFirmNode = true;
			  
		  }else {
			  /*
			   * Make a firm node when the line ships from a single node and some qty is already scheduled
			   */
			  
			  double dScheduledQty = ((YFSOrderGraphNode)getGraphNode()).getTotalScheduledQty() + ((YFSOrderGraphNode)getGraphNode()).getTotalReleasedQty();
			  
			  // Uses a tolerant comparison so rounding noise near zero does not make the line
			  // firm.
			  if (YFCDoubleUtils.greaterThan(dScheduledQty, 0.0D)) {
				  if (getOrderLine().getOrder().isLineShipFromSingleNode((YFSContext)getOrderLine().getDBContext())) {
					  bIsFirmNode = true;
				  }
			  }
		  }
		  
		  
		  if(bIsFirmNode)
		  {
			// For firm lines the precedence is the schedule attribute's ship node, then the
			// override ShipNode attribute, then the line's ship node.
			if(getToScheduleAttrObject() != null && getToScheduleAttrObject().getShip_Node() != null)
				return   getToScheduleAttrObject().getShip_Node();
				
			String s = ((YFSSchHeader)getPromiseHeader()).getOverrideAttr()  != null?	((YFSSchHeader)getPromiseHeader()).getOverrideAttr().getAttribute("ShipNode") : null;
			  
			  //if ShipNode Key is overriden auto scheduling of 2nd order release should happen against qty scheduled against another node
			  if (!YFCUtils.isVoid(s))
				  return s;		
			  
			  return orderLine.getShipnode_Key() ;							
		  }
		  else
		  	return "";
	  }

	  public boolean isCantSchedule()
	  {
		  return cantSchedule;		  
	  }

	  public YTimestamp getCantScheduleAfterDate()
	  {
		return( cantScheduleAfterDate );
	  }

	  public YTimestamp getCantScheduleBeforeDate()
	  {
		return( cantScheduleBeforeDate );
	  }
	  
	  public void setCantSchedule( boolean b )
	  {
		 cantSchedule = b;		  
	  }

	  public void setCantScheduleAfterDate( YTimestamp timestamp )
	  {
		cantScheduleAfterDate= timestamp;
	  }

	  public void setCantScheduleBeforeDate( YTimestamp timestamp )
	  {
		cantScheduleBeforeDate= timestamp;
	  }

	  public boolean isSchedulable()
	  {
		  return(!isCantSchedule());
	  }
	  
	  public String getReceiving_Node()
	  {
		return orderLine.getReceiving_Node();  		
	  }

	  public String getTroubleShootingKeyIdentifier()
	  {
	  	return orderLine.getOrder_Line_Key();	  	
	  } 

	
	  /**
	   * Prefers the node set on the base class and otherwise looks it up in the header's graph by
	   * order line key, which may return null.
	   */
	  public YFSPromiseGraphNode getGraphNode()
	  {
		if(!YFCCommon.isVoid( super.getGraphNode()))
		{
			return super.getGraphNode();
		}
		else
		{
			 return (YFSPromiseGraphNode)getPromiseHeader().getGraph().getNode( getOrderLine().getOrder_Line_Key() );	  	
		}
	  }
	  
	  
	  public String getFulfillmentType()
	  {
	  	return orderLine.getFulfillment_Type();	  	
	  }
	  
	  
	  public Collection getAllowedNodeCollection()
	  {
		  return allowedNodeCollection;
	  }

	  public String getReservedNode()
	  {
		return reservedNode;		  
	  }

	  public void setAllowedNodeCollection( List col )
	  {
		allowedNodeCollection = col;		  
	  }

	  public void setReservedNode( String s )
	  {
		reservedNode = s;		  
	  }

	  /**
	   * Returns null here rather than building a collection.
	   */
	  public Collection getPossibleNodeCollection()
	  {
		return null;
	  }

	  /**
	   * All four set getters share one builder that fills every set at once; because Release mode
	   * never stores the excluded procure and ship sets, those two getters run the builder on
	   * every call while the base still holds null.
	   */
	  public Collection getExcludedProcureNodeCollection() 
	  {
		 if ( super.getExcludedProcureNodeCollection() == null )
			 pushExcludedProcureAndShipNodeSets();


		 return super.getExcludedProcureNodeCollection();		  
	  }
	  
	  public Collection getExcludedShipNodeCollection() 
	  {
		 if ( super.getExcludedShipNodeCollection() == null )
			 pushExcludedProcureAndShipNodeSets();
		 	
		return super.getExcludedShipNodeCollection(); 
	  }

	  public Collection getInfInvNodeSet() 
	  {
		 if ( super.getInfInvNodeSet() == null )
				 pushExcludedProcureAndShipNodeSets();
		 	  
		return super.getInfInvNodeSet(); 
	  }

	  public Collection getZeroInvNodeSet() 
	  {
		 if ( super.getZeroInvNodeSet() == null )
				 pushExcludedProcureAndShipNodeSets();

		 return super.getZeroInvNodeSet(); 
		
	  }
	  
	  /**
	   * For each sourcing control with a non-void node key: suppress procurement Y adds the node
	   * to the procure exclusions, suppress sourcing Y to the ship exclusions, INFINV to the
	   * infinite-inventory set and NOINV to the zero-inventory set. One control can land in
	   * several sets.
	   */
	  private void pushExcludedProcureAndShipNodeSets()
	  {

		Set excludedProcureNodeCollection = new HashSet();
		Set excludedShipNodeSet 		  = new HashSet();
		Set zeroInvNodeSet 				  = new HashSet();
		Set	infInvNodeSet 				  = new HashSet();
		
		List colSrcCntrls = getOrderLine().getOrderLineSourcingCntrlList();

		//implement order controls (exclusion and service having same sourcing rules)
		if ( colSrcCntrls != null &&  colSrcCntrls.size() > 0 )
		{
			YFS_Order_Line_Src_Cntrl oCntrl;

			Iterator itr = colSrcCntrls.iterator();
			while (itr.hasNext()) 
				{
					oCntrl = (YFS_Order_Line_Src_Cntrl) itr.next();

					if ( "Y".equalsIgnoreCase ( oCntrl.getSuppress_Procurement() )   &&  ! YFCCommon.isVoid( oCntrl.getNode_Key() ) )
					  {
						if ( !excludedProcureNodeCollection.contains ( oCntrl.getNode_Key() ) )
							excludedProcureNodeCollection.add ( oCntrl.getNode_Key() );
					  }

					if ( "Y".equalsIgnoreCase ( oCntrl.getSuppress_Sourcing() ) && ! YFCCommon.isVoid( oCntrl.getNode_Key() ) )
					  {
						if ( !excludedShipNodeSet.contains ( oCntrl.getNode_Key() ) )
							excludedShipNodeSet.add ( oCntrl.getNode_Key() ) ;
					  }

					if ( YFCCommon.equals ( "INFINV", oCntrl.getInv_Check_Code() ) &&  ! YFCCommon.isVoid( oCntrl.getNode_Key() ) )
					  {
						if ( !infInvNodeSet.contains ( oCntrl.getNode_Key() ) )
							infInvNodeSet.add ( oCntrl.getNode_Key() );
					  }

					if ( YFCCommon.equals ( "NOINV", oCntrl.getInv_Check_Code() ) && ! YFCCommon.isVoid( oCntrl.getNode_Key() ))
					  {
						if ( !zeroInvNodeSet.contains ( oCntrl.getNode_Key() ) )
							zeroInvNodeSet.add ( oCntrl.getNode_Key() );
					  }
		  		}
		  	}
		  	
		  	// In Release mode only the two inventory-check sets are stored.
		  	if(YFCCommon.equals(getSchHeader().getMode(),"Release") == false)  
		  	{
				super.setExcludedProcureNodeCollection( excludedProcureNodeCollection );
				super.setExcludedShipNodeCollection( excludedShipNodeSet );
			}
			super.setZeroInvNodeSet( zeroInvNodeSet );
			super.setInfInvNodeSet( infInvNodeSet );
			
	   }

  	/**
  	 * Computes the release logical key once and caches it; a void result leaves the cache empty
  	 * and recomputes on the next call.
  	 */
  	public String getLineGroupId()
  	{
  	  	if (YFCCommon.isVoid(groupID)) 
  	  	{ 
  	  		groupID = YFSScheduleUpdate.getReleaseLogicalKey(getSchHeader().getContext(),getOrderLine());
  	  		
  	  	}
	  	return groupID; 
  	}
  
  public double getAcceptedPrereservedQty()
  {
	return lineAcceptedPrereservedQty;
  }

	/**
	 * Returns the item details only when they exist and carry a non-void item id; otherwise null.
	 */
	public YFS_Item getItemObject() 
	{
		if ( getOrderLine().getItemDetails(false) != null )
		{
			  if(( !YFCCommon.isVoid ( getOrderLine().getItemDetails(false).getItem_Id() ) ))
			  {
				return getOrderLine().getItemDetails(false);
			  }			
		}
		return null;
	}	
	
	public boolean isBundleComponent(){
		return getOrderLine().isBundleComponent();
	}
	
	public boolean isBundleParent(){
		return getOrderLine().isBundleParent();
	}
	
	public String getOriginalItemId() {
		return getOrderLine().getItem_Id();
	}
	
	public String getOriginalItemUOM()
	{
		return getOrderLine().getUom();
	}
	public String getOriginalItemPC(){
		return getOrderLine().getProduct_Class();
	}
	
	/**
	 * Line-level mode takes precedence over the item's mode; null when neither is available.
	 */
	public String getBundleFulfillmentMode()
	{
		if(!YFCCommon.isVoid(getOrderLine().getBundle_Fulfillment_Mode())){
			return getOrderLine().getBundle_Fulfillment_Mode();
		}else{
			if(getItemObject()!=null){
				return getItemObject().getBundle_Fulfillment_Mode();
			}
			else{
				return null;
			}
		}
	}
	
	/**
	 * True only for bundle parents whose resolved fulfillment mode equals 02.
	 */
	public boolean isDeliverTogetherBundle()
	{
		return isBundleParent() && YFCCommon.equals(getBundleFulfillmentMode(), "02");
	}
	
	

	
	/**
	 * True when the sum of prereserved, backordered, open ordered and promised quantities exceeds
	 * zero; the tolerant comparison ignores tiny rounding residue.
	 */
	public boolean isQuantityAvailableForReservation() {
		if(YFCDoubleUtils.greaterThan((linePrereservedQty+lineBackorderedQty+lineOpenOrderedQty+linePromisedQty),0.0)){
			return true;
		}else{
		return false;
		}
	}



	/**
	 * Starts at 0.0 and is read only by isQuantityAvailableForReservation.
	 */
	private double lineOpenOrderedQty = 0.0;


	/**
	 * Starts at 0.0 and is read only by isQuantityAvailableForReservation.
	 */
	private double linePromisedQty = 0.0;
}
