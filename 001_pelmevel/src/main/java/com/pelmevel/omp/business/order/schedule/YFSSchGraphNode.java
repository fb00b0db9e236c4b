/*
 * Models one order line as a node in a scheduling graph. The node holds the line's status-derived
 * quantities and dates, the promise lines generated for it, and the solver constraints cached on
 * it. Quantities and dates are first totalled from the line's status records by
 * fillNodeQtyAndDateForProdAndPS. One of the fixValidStatusCollection methods then narrows the
 * statuses and sets the quantity available for the transaction. generatePromiseLines creates
 * service or product promise lines, and getSummaryLineCreatingIfRequired can merge several of them
 * under one summary line and constraint. Bundle parents take their quantities, weight and volume
 * from their component lines. Many values are computed once and cached on the node.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.omp.business.promising.YFSPromiseSummarizeLineConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycm.YCMCapcityCalcProdLine;
import com.pelmevel.shared.ycm.YCMCapcityCalcSrvcLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves both as a graph node and as the service-line and product-line input for capacity
 * calculation, so the weight, volume and capacity methods below answer on behalf of the whole
 * order line.
 */
public class YFSSchGraphNode extends YFSOrderGraphNode implements
														 YCMCapcityCalcSrvcLine,
														 YCMCapcityCalcProdLine,
														 YFSPromiseGraphNode
{
	private boolean ignoreApptDates=false;
	/**
	 * Replaced as a whole by each call to generatePromiseLines; its first element is what
	 * getPromiseLine returns.
	 */
	private List/*PromiseLine*/ schedulePromiseLines=new ArrayList();
	private List existingUnpromisedDemands  = new ArrayList() ;
	/**
	 * Stays null until getSummaryLineCreatingIfRequired runs; after that the same object is
	 * returned on every call without being rebuilt.
	 */
	private YFSSchPromiseLine summaryLine = null;
	private boolean validNode=true;
	private boolean onlyReservationsAllowed = false ;
	/**
	 * Written by fillAssignedQty as the total quantity the header's best solution assigns across
	 * this node's promise lines.
	 */
	private double assignedQty = 0 ;    // private Total Assigned Quantity on this Node

	private boolean reportAsUnavailable = false;

	private boolean ignoreAssignment = false;

	private YFSPromiseSrvcLine serviceLine = null ;
	/**
	 * Cached by getFakeDeliveryServiceLine so that repeat calls return the same line object.
	 */
	private YFSPromiseSrvcLine fakeDeliveryServiceLine = null;
	private boolean generate = true;
	private boolean visible = true ;
	private YCPSlvConstraint storedDeliveryConstraint = null ;
	/**
	 * Keyed by line group id, so each group this node belongs to can keep its own ship-dependency
	 * constraint.
	 */
	private Map/*YCPSlvConstraint*//*<line group id>*/ storedShipDependencyConstraintMap = new HashMap() ;

	/**
	 * Created on the first addValidationFailures call, so getEliminationReasons returns null until
	 * a reason has been recorded.
	 */
	private Set/*<String>*/ failureReasonCodes = null ;
	/**
	 * Holds -1 until set; isInRatio on a component compares its own ratio against this value on
	 * the parent node.
	 */
	private double parentQtySupported = -1 ;

	// converts component weights and volumes into the UOM used by this node
	UOMHelper oUomHelper = new UOMHelper();

	public List getColPromiseLines()
	{
		return this.schedulePromiseLines;
	}

	public void setColPromiseLines(List schedulePromiseLines)
	{
		this.schedulePromiseLines = schedulePromiseLines;
	}

	public YFSSchPromiseLine getSummaryLine()
	{
		return this.summaryLine;
	}

	/**
	 * Only checks the cache; unlike getSummaryLineCreatingIfRequired, it never builds a summary
	 * line.
	 */
	public boolean hasSummaryLine()
	{
		if( summaryLine == null)
			return false;
		return true;
	}

	public boolean isValidNode()
	{
		return this.validNode;
	}

	public void setValidNode(boolean validNode)
	{
		this.validNode = validNode;
	}

	/**
	 * Returns null when there are no promise lines. A single line becomes its own summary, and no
	 * constraint is added for it. With several lines, a new summary line is generated and added to
	 * the header, together with one summarize constraint that names it. Each member line's
	 * extension is then pointed at that constraint. For example, three lines give one new summary
	 * line and one constraint shared by all three.
	 */
	public YFSPromiseLine getSummaryLineCreatingIfRequired(YFSContext oEnv, YFSPromiseHeader oScheduleHeader)
	{
		if( this.summaryLine != null)
			return summaryLine;
		if( schedulePromiseLines == null || schedulePromiseLines.size() == 0)
			return null ;

		if (schedulePromiseLines.size() == 1) {
			this.summaryLine = (YFSSchPromiseLine) schedulePromiseLines.get(0) ;
			return this.summaryLine ;
		}

		//creates a summary line refrencing all the line in the collection
		this.summaryLine = YFSSchCommon.generateSummaryLine(oEnv, (YFSSchHeader)oScheduleHeader, getOrderLine(),
			                                                getValidStatusCollection(), this.schedulePromiseLines);
		// The summary line is registered with the header before the constraint that refers to it
		// is added.
		oScheduleHeader.addPromiseLine(this.summaryLine);

		YFSPromiseSummarizeLineConstraint oConstraint= new YFSPromiseSummarizeLineConstraint();
		oConstraint.setSummaryLine(this.summaryLine);
		oScheduleHeader.addConstraint(oConstraint);

		Iterator itr = this.schedulePromiseLines.iterator();
		while (itr.hasNext()) {
			YFSPromiseLine oLine = (YFSPromiseLine) itr.next();
			// Each member line keeps a back reference to the shared constraint, so the lines can
			// reach the summary that groups them.
			oLine.getPromiseLineExtension().setSummaryLineConstraint(oConstraint);
		}

		return this.summaryLine;
	}

	public void setAssignedQty( double dAssignedQty ) 
	{
		this.assignedQty = dAssignedQty ;
	}
	public double getAssignedQty()
	{
		return assignedQty;
	}
	/**
	 * Keeps only the statuses whose code sorts below a threshold. Plain string compareTo is used,
	 * so the comparison is lexicographic. The bar is "1400" normally, and it widens to "2099" when
	 * rescheduling, to "3700.7777" when there is a work order, and to "9000" for the special PS
	 * case. The totals must already be filled by fillNodeQtyAndDateForProdAndPS, because this
	 * method reads and rewrites them.
	 */
	public void fixValidStatusCollectionForInquire()
	{
		List colStatus=new ArrayList();
		List colAllStatus = getOrderLine().getStatusCollection() ;
		double dTotal = 0.0 ;

		// in the case of bundles and PS'es, statuses up to completion are taken into account
		boolean bSpecialPSProcessingNeeded = getSchHeader().isGenerateParentLines() && this.hasAnyPSChildren() ;

		for (int i=0; i<colAllStatus.size(); i++) {
			YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);
			// For example, status "1500" passes only under rescheduling, a work order, or the
			// special PS case. "1100" always passes.
			if (oOrdStat.getStatus().compareTo("1400") < 0 ||
				(getSchHeader().isRescheduling() && oOrdStat.getStatus().compareTo("2099") < 0) ||
				(getCurrentWorkOrder() != null && oOrdStat.getStatus().compareTo("3700.7777") < 0) ||
				(bSpecialPSProcessingNeeded && oOrdStat.getStatus().compareTo("9000") < 0 ) ){
				colStatus.add(oOrdStat);
			}
		}
		this.setValidStatusCollection( colStatus );
		// Completed quantity is reduced by shipped quantity before the availability sums below,
		// which add it back in some branches.
		if( getCurrentWorkOrder() != null || bSpecialPSProcessingNeeded )
			this.setTotalCompletedQty( this.getTotalCompletedQty() - this.getTotalShippedQty());

		// The branches are tested in order: work order on a non-product line, then the special PS
		// case, then work order on a product line, and otherwise only the unscheduled quantity
		// counts.
		if( getCurrentWorkOrder() != null && !isProductLine() )
			this.setTotalAvailableForTransactionQty( getTotalUnscheduledQty() + getTotalScheduledQty() +
				                                     getTotalReleasedQty() + getTotalCompletedQty());
		else if( bSpecialPSProcessingNeeded )
			this.setTotalAvailableForTransactionQty( getTotalUnscheduledQty() + getTotalScheduledQty() +
				                                     getTotalReleasedQty() + getTotalShippedQty() + getTotalCompletedQty()); 
		else if( getCurrentWorkOrder() != null )
			this.setTotalAvailableForTransactionQty( getTotalUnscheduledQty() + getTotalReleasedQty() + 
													 getTotalScheduledQty() + getTotalShippedQty() );
		else
			this.setTotalAvailableForTransactionQty( getTotalUnscheduledQty());
	}

	/**
	 * Keeps statuses that sort below "3700". The available quantity then depends on the header
	 * mode: scheduled quantity in release mode, unscheduled plus scheduled when rescheduling, and
	 * unscheduled otherwise. For a bundle parent, both of those quantities come from the
	 * component-derived map through the overrides below.
	 */
	public void fixValidStatusCollectionForBundleParent()
	{
		List colStatus=new ArrayList();
		List colAllStatus = getOrderLine().getStatusCollection() ;
		for (int i=0; i<colAllStatus.size(); i++) {
			YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);
			if (oOrdStat.getStatus().compareTo("3700") < 0) {
				colStatus.add(oOrdStat);
			}
		}
		this.setValidStatusCollection( colStatus );

		if( getSchHeader().isReleaseMode() ) {
			this.setTotalAvailableForTransactionQty( getTotalScheduledQty());
		}
		else if( getSchHeader().isRescheduling()){
			this.setTotalAvailableForTransactionQty( getTotalUnscheduledQty() + getTotalScheduledQty());
		}
		else {
			this.setTotalAvailableForTransactionQty( getTotalUnscheduledQty());
		}
	}

	public YFSSchHeader getSchHeader()
	{
		// The cast requires the node to sit in a YFSSchGraph; any other graph type throws
		// ClassCastException.
		return ((YFSSchGraph) getGraph()).getSchHeader();
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		// Creates a fresh element with the requested name and lets writeXML fill it, so the caller
		// decides where it is appended.
		YFCElement retVal = doc.createElement(elementName);
		writeXML(retVal,template);
		return retVal;
	}

	protected void writeXML(YFCElement element, YFCElement template)
	{
		// Builds a temporary "UnavailableLine" element, copies its attributes onto the target, and
		// then adds quantities, elimination reasons and header messages according to the template.
		YFCElement unavailableLine;
		YFSPromiseLine oPromiseLine = getPromiseLine();

		if (!YFCCommon.isVoid(oPromiseLine)) {
			// When a promise line exists, its XML supplies the attributes; otherwise the order
			// line's XML is used.
			unavailableLine= oPromiseLine.getXML(element.getOwnerDocument(), template, "UnavailableLine");
		}
		else {
			/*
			 No promise line exists for this node, so the line's attributes are taken from the
			 order line, honouring the template.
			*/

			YFS_Order_Line oOrderLine = getOrderLine() ;
			unavailableLine = oOrderLine.getXML(element.getOwnerDocument(), template, "UnavailableLine"); 

			// An absent template or one with no attributes counts as "include everything" for the
			// four order-line attributes below.
			boolean bIncludeAll = template == null?true:(template.getAttributes().size()==0);

			if( bIncludeAll || template.hasAttribute("ItemID"))
				unavailableLine.setAttribute( "ItemID", oOrderLine.getItem_Id());
			if( bIncludeAll || template.hasAttribute("UnitOfMeasure"))
				unavailableLine.setAttribute( "UnitOfMeasure", oOrderLine.getUom());
			if( bIncludeAll || template.hasAttribute("ProductClass"))
				unavailableLine.setAttribute( "ProductClass", oOrderLine.getProduct_Class());
			if( bIncludeAll || template.hasAttribute("BundleFulfillmentMode"))
				unavailableLine.setAttribute( "BundleFulfillmentMode", oOrderLine.getBundle_Fulfillment_Mode());
		}
		// Only the attributes are copied onto the target element; the temporary element itself is
		// not attached anywhere.
		element.setAttributes(unavailableLine.getAttributes());


			// These quantity attributes test template == null rather than bIncludeAll, so a
			// template with no attributes leaves them out.
			if( template == null || template.hasAttribute("ToScheduleQty") )
				element.setAttribute( "ToScheduleQty", getTotalUnscheduledQty() ) ;
			if( template == null || template.hasAttribute("ToReleaseQty") )
				element.setAttribute( "ToReleaseQty", getTotalScheduledQty() ) ;
			if( template == null || template.hasAttribute("AssignedQty") )
				element.setAttribute( "AssignedQty", getAssignedQty() ) ;

			// the Reasons element is written only when there is no template or the template asks for it

			YFCElement reasonstemplate = template!=null?template.getChildElement("Reasons"):null;
			YFCElement reasontemplate = reasonstemplate!=null?reasonstemplate.getChildElement("Reason"):null;

			if( template == null || reasonstemplate != null ) {
				YFCElement reasons = element.getOwnerDocument().createElement("Reasons");

				// A null reason set is treated as an empty one, and an empty Reasons element is
				// still appended.
				for( Iterator i = (this.getEliminationReasons() != null ? this.getEliminationReasons() : new HashSet()).iterator() ; i.hasNext() ; ) {
					String reasonString = (String) i.next() ;

					// Reasons listed in setIgnoreForInquiryMode are hidden only when the header is
					// in inquire mode.
					if( YFSSchConsts.setIgnoreForInquiryMode.contains( reasonString) && ((YFSSchGraph) getGraph()).getSchHeader().isInquireMode())
						continue ;

					if( template != null && reasontemplate == null )   // if we have an explicitly
						continue ;                                     // requested template,we respect it

					YFCElement reason = element.getOwnerDocument().createElement("Reason");

					if( template == null || reasontemplate.hasAttribute("Text"))
						reason.setAttribute("Text", reasonString ) ;

					reasons.appendChild(reason);
				}
				element.appendChild(reasons);
			}

		// Messages are looked up by order line key and may be null, in which case nothing is
		// appended below.
		YFCElement messages = getSchHeader().getMessagesForLine(element.getOwnerDocument(),getOrderLine().getOrder_Line_Key());
		
		// this is same as the reasons..first the right template and appended the right element only if it exists
		
		YFCElement childTemplate = template!=null?template.getChildElement("Messages"):null;
		YFCElement messageTemplate = childTemplate!=null?childTemplate.getChildElement("Message"):null;

		if( (template == null || messageTemplate != null) &&  messages != null)	
			element.appendChild(messages);
	}

	private void fillAssignedQty() 
	{
		// Adds up, for each promise line, the assigned quantity that YFSPromiseUtil reports from
		// the header's best solution. With no promise lines, the stored result is 0.
		double dAssignedQty = 0.0;
		if( getColPromiseLines() != null ) {
			YFSPromiseSolution bestSoltuion = getSchHeader().getBestSolution() ;
			bestSoltuion.getSolutionLineMap();

			if( getColPromiseLines() != null ) {
				for( Iterator i = getColPromiseLines().iterator() ; i.hasNext() ; ) {
					YFSPromiseLine promiseLine = (YFSPromiseLine) i.next() ;
					dAssignedQty += YFSPromiseUtil.getAssignedQty( bestSoltuion, promiseLine);
				}
			}
		}
		setAssignedQty( dAssignedQty ) ;
	}

	/**
	 * Mode "Release" selects the scheduled quantity; every other mode string selects the
	 * unscheduled quantity.
	 */
	public double getMaxQtyRemainingToProcess(String mode)
	{
		double dQtyToTry = 0.0 ;
		if( YFCUtils.equals( mode , "Release"))
			dQtyToTry = getTotalScheduledQty();
		else 
			dQtyToTry = getTotalUnscheduledQty();
		
		return dQtyToTry;
	}

	public double getTotalScheduledQty()
	{
		// For bundle parents the value comes from the component map, where it was already
		// truncated to a whole number.
		if( this.isBundleParent() )
			return getTotalVariableQtyFromComponents().get("Scheduled").intValue();
		return super.getTotalScheduledQty();
	}

	public double getTotalUnscheduledQty()
	{
		// Same rule as getTotalScheduledQty, using the "Unscheduled" entry instead.
		if( this.isBundleParent() )
			return getTotalVariableQtyFromComponents().get("Unscheduled").intValue();
		return super.getTotalUnscheduledQty();
	}

	private Map<String,Integer> mapBundleQuantities = null ;

	public Map<String,Integer> getTotalVariableQtyFromComponents()
	{
		// The map is built on the first call and never rebuilt, so later changes to component
		// quantities do not show here.
		if( mapBundleQuantities == null ) 
			loadTotalVariableQtyMap();
		return mapBundleQuantities;
	}

	// parent quantities are the largest component quantities divided by their kit quantities
	public void loadTotalVariableQtyMap()
	{
		// Follows only child edges of type 5 whose child has a kit quantity, and divides each
		// child quantity by its kit quantity. For example, children with scheduled quantities 10
		// and 9 and kit quantities 2 and 3 give 5 and 3, and the maximum, 5, is kept. When no
		// child qualifies, all three entries are 0.
		double dTotalScheduled = 0.0;
		double dTotalUnscheduled = 0.0 ;
		double dTotalReleased = 0.0 ;

		for( Iterator i = getChildEdges().iterator() ; i.hasNext() ; ) {
			YCPGraphEdge edge = (YCPGraphEdge) i.next() ;
			if( YFCCommon.equals( edge.getEdgeType(), 5L)) { 
				YFSSchGraphNode child = (YFSSchGraphNode) edge.getChildNode();
				if( child.getOrderLine().getKit_Qty() != null ) {
					// Calling the child's getTotalScheduledQty means a child that is itself a
					// bundle parent contributes its own component-derived value.
					dTotalScheduled = Math.max( dTotalScheduled, child.getTotalScheduledQty()/(child.getOrderLine().getKit_Qty().doubleValue()));
					dTotalUnscheduled = Math.max( dTotalUnscheduled, child.getTotalUnscheduledQty()/(child.getOrderLine().getKit_Qty().doubleValue()));
					dTotalReleased = Math.max( dTotalReleased, child.getTotalReleasedQty()/(child.getOrderLine().getKit_Qty().doubleValue()));
				}
			}
		}
		// The casts to int truncate, so a ratio of 7.5 is stored as 7.
		mapBundleQuantities = new HashMap() ;
		mapBundleQuantities.put("Scheduled", new Integer( (int) dTotalScheduled ));
		mapBundleQuantities.put("Unscheduled", new Integer( (int) dTotalUnscheduled ));
		mapBundleQuantities.put("Released", new Integer( (int) dTotalReleased ));
	}

	public boolean isReportAsUnavailable()
	{
		return this.reportAsUnavailable;
	}
	public void setReportAsUnavailable( boolean b)
	{
		this.reportAsUnavailable = b ;
	}

	public boolean isIgnoreAssignment()
	{
		return this.ignoreAssignment ;
	}

	public void setIgnoreAssignment( boolean b) {
		this.ignoreAssignment = b ;
	}


	public YFSPromiseSrvcLine getFakeDeliveryServiceLine(YFSPromiseHeader promiseHeader) 
	{
		// The cached line is returned first, so the checks below run only until a line has been
		// built.
		if( this.fakeDeliveryServiceLine != null )
			return fakeDeliveryServiceLine;

		if( this.isProductLine())
			return null ;

		YFSSchHeader hdr = (YFSSchHeader) promiseHeader ;

		if( hdr.isIgnoreProvidedServices())
			return null;
		if( this.isProvidedServiceLine() && !this.isGenerate()) 
			return null ;

		// A generating delivery service line returns its own serviceLine, which is set by
		// generatePromiseLines and is not cached in fakeDeliveryServiceLine.
		if( this.isDeliveryServiceLine() && this.isGenerate())
			return serviceLine ;

		// Builds a stand-alone delivery line from the order line's item, UOM, fulfillment type,
		// level of service, receiving node, ship-to address and capacity UOM.
		YFSPromiseLineImpl line = new YFSPromiseLineImpl(promiseHeader);
		line.setItem_Id(this.getOrderLine().getItem_Id() );
		line.setUom( this.getOrderLine().getUom());
		line.setItemGroupCode("DS");
		line.setFulfillmentType(this.getOrderLine().getFulfillment_Type());

		line.setLevel_Of_Service(this.getOrderLine().getActualLevelOfService());

		line.setReceiving_Node(this.getOrderLine().getReceiving_Node());
		line.setShipToPersonInfo(this.getOrderLine().getShipToAddress());
		// The delivery window runs from the database's current date up to the highest timestamp,
		// which leaves it open-ended.
		line.setDeliveryStartTS( promiseHeader.getContext().getDBDate()); 
		line.setDeliveryEndTS(YTimestamp.getHighTimestamp());
		line.setCapacityUOM( this.getOrderLine().getCapacity_UOM());

		// Provided service lines are marked as aggregate service lines.
		if (this.isProvidedServiceLine())
			line.setAggregateServiceLine(true);

		this.fakeDeliveryServiceLine = line;
		return fakeDeliveryServiceLine;
	}

	/**
	 * Also returns true when the only recorded elimination reason is PARENT_LINE_NOT_READY_TO_SCH.
	 * If that reason appears alongside any other reason, the result is false.
	 */
	public boolean isValidApartFromParentInvalidity()
	{
		if( this.isValidNode())
			return true;
		if (this.getEliminationReasons() != null && this.getEliminationReasons().size() == 1) {
			String reason = (String) this.getEliminationReasons().iterator().next();
			if( YFCUtils.equals(reason , YFSSchConsts.PARENT_LINE_NOT_READY_TO_SCH )) {
				return true;
			}
		}
		return false ;
	}

	public List generatePromiseLines(YFSContext oEnv, YFSSchHeader oPromiseHeader)
	{
		// An invisible non-product node gets an empty list, so no promise lines are created for
		// it.
		if( !isProductLine() && !isVisible() ) {
			this.schedulePromiseLines = new ArrayList();
			return schedulePromiseLines;
		}
if( !isProductLine()) {
			this.schedulePromiseLines = new ArrayList();
	if( getCurrentWorkOrder() == null ) {
		// With no work order, a new service promise line is created for this node and becomes the
		// only line in the list.
		this.serviceLine = YFSSchCommon.getSrvcPromiseLine(oEnv, oPromiseHeader, this, null, null);
			this.schedulePromiseLines.add(this.serviceLine) ;
	}
	else {
		// With a work order, the header supplies the aggregate service line for that work order.
		this.serviceLine = oPromiseHeader.getAggregateServiceLine(getCurrentWorkOrder());
		// NOTE: here we need to go with the dates specified on the line, so call this method instead
		YFSSchCommon.setCantSchBeforeAndAfterDates(oEnv, (YFSSchSrvcPromiseLine)serviceLine, (YFSSchHeader) oPromiseHeader, this);
		this.schedulePromiseLines.add(this.serviceLine) ;
	}
}
else {
	// Product lines take whatever list getProdPromiseLines returns, which replaces any earlier
	// list.
	this.schedulePromiseLines = YFSSchCommon.getProdPromiseLines(oEnv, oPromiseHeader, this, null, null);
}

		return this.schedulePromiseLines ;
	}

	public boolean isOnlyReservationsAllowed()
	{
		// true when set on this node or when the header only reserves the order
		return onlyReservationsAllowed || getSchHeader().isReserveOrderOnly();
	}
	public void setOnlyReservationsAllowed( boolean onlyReservationsAllowed)
	{
		this.onlyReservationsAllowed = onlyReservationsAllowed ;
	}

	public boolean isVisible()
	{
		return this.visible ;
	}
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isGenerate()
	{
		return this.generate;
	}

	public void setGenerate(boolean b)
	{
		this.generate = b;
	}

	public void setSrvcLineUsedForDelivery( YFSPromiseSrvcLine srvcLine )
	{
		// sets the delivery service line on every product promise line of this node

		getSchHeader() ;

		// Each promise line is cast to YFSPromiseProdLine, so this must only be called on nodes
		// whose lines are product lines.
		for (Iterator i = getColPromiseLines().iterator(); i.hasNext();) {
			YFSPromiseProdLine line = (YFSPromiseProdLine) i.next();
			line.setSrvcLineUsedForDelivery( srvcLine ) ;
		}
	}

	public boolean isIgnoreApptDates()
	{
		return ignoreApptDates;
	}

	public void setIgnoreApptDates( boolean b)
	{
		ignoreApptDates = b;
	}

	public YCPSlvConstraint getStoredDeliveryConstraint()
	{
		return storedDeliveryConstraint;
	}

	public void setStoredDeliveryConstraint(YCPSlvConstraint constraint)
	{
		this.storedDeliveryConstraint = constraint ;
	}

	public YCPSlvConstraint getStoredShipDependencyConstraint(String lineGroupID)
	{
		// Returns null when no constraint has been stored for the given group id.
		if( storedShipDependencyConstraintMap.containsKey(lineGroupID) )
			return (YCPSlvConstraint) storedShipDependencyConstraintMap.get(lineGroupID);
		else {
			return null ;
		}
	}

	public void setStoredShipDependencyConstraint(YCPSlvConstraint constraint, String lineGroupID) {
		storedShipDependencyConstraintMap.put(lineGroupID,constraint);
	}

	public void addValidationFailures(String reason)
	{
		if( failureReasonCodes == null)
			failureReasonCodes = new HashSet();
		// Reasons are kept in a set, so recording the same code twice keeps a single entry.
		failureReasonCodes.add(reason) ;
	}

	public Collection getEliminationReasons()
	{
		// This may be null when no failure has been recorded; the callers in this class check for
		// that.
		return this.failureReasonCodes;
	}

	public YFSPromiseLine getPromiseLine()
	{
		// Returns null when the list is null or empty.
		return( this.getColPromiseLines() != null && this.getColPromiseLines().size() > 0 ?
				(YFSPromiseLine) this.getColPromiseLines().get(0) : null ) ;
	}

	/**
	 * A null value means not yet computed. Once set, these values are never recomputed for the
	 * node.
	 */
	private Double weight = null;
	private Double volume = null;
	private String weightUOM = null;
	private String volumeUOM = null;

	/*
	 *  Managing weight and volume for bundles. if item weight / volume is zero and we are dealing with bundles
	 *  Check weight and volume of components.
	 */
	public double getItem_Weight()
	{
		// The weight is cached after the first call. If the item's own unit weight is zero and the
		// line is a bundle parent, the weight is the sum of its component weights, each converted
		// into getItem_Weight_Uom. A non-zero unit weight is used as it is.
		if( weight != null )
			return weight.doubleValue();

		double wght = this.getOrderLine().getItemDetails(false).getUnit_Weight() ;

		if (YFCDoubleUtils.equals(wght,0) && getOrderLine().isBundleParent() )
		{
			Iterator itr = getOrderLine().getBundleComponentLineList().iterator();
			while( itr.hasNext() ){
				YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
				wght += addWeightOfComponentsRecursively(oComp);
			}
		}

		weight = new Double(wght);
		return weight.doubleValue();
	}

	public double getItem_Volume()
	{
		// Same caching and component fallback as getItem_Weight, applied to volume and
		// getItem_Volume_Uom.
		if (volume != null)
			return volume.doubleValue();

		double vol = this.getOrderLine().getItemDetails(false).getUnit_Volume();

		if (YFCDoubleUtils.equals(vol,0) && getOrderLine().isBundleParent() )
		{
			Iterator itr = getOrderLine().getBundleComponentLineList().iterator();
			while( itr.hasNext() ){
				YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
				vol += addVolumeOfComponentsRecursively(oComp);
			}
		}

		volume = new Double(vol);
		return volume.doubleValue();
	}

	/**
	 * Gives one component's volume in this node's volume UOM. A bundle component (kit code
	 * "BUNDLE" or bundle parent) uses its unit volume, or the recursive sum of its own components
	 * when that is zero. Other components use their unit volume. The value is multiplied by the
	 * kit quantity, which defaults to 1. For example, unit volume 2 with kit quantity 3 gives 6 in
	 * the component's UOM before conversion.
	 */
	private double addVolumeOfComponentsRecursively(YFS_Order_Line oComp)
	{
		double vol = 0.0;

		if( (!YFCCommon.isVoid( oComp.getKit_Code()) && oComp.getKit_Code().equals( "BUNDLE" )) || (oComp.isBundleParent()  ))
		{
			double dUnitVol = oComp.getItemDetails(false).getUnit_Volume();
			if (YFCDoubleUtils.equals(dUnitVol,0))
			{
				Iterator itr = oComp.getBundleComponentLineList().iterator();
				while( itr.hasNext() ){
					YFS_Order_Line oBunComp = (YFS_Order_Line) itr.next();
					vol += addVolumeOfComponentsRecursively(oBunComp);
				}
			} else {
				vol += dUnitVol;
			}
		}

		double kitQty = 0.0;
		if (!YFCCommon.isVoid(oComp.getKit_Qty()))
			kitQty = oComp.getKit_Qty() ;
		else
			kitQty = 1.0;

		if( (!YFCCommon.isVoid( oComp.getKit_Code()) && oComp.getKit_Code().equals( "BUNDLE" )) || (oComp.isBundleParent()  ))
			return oUomHelper.convertUOM(oComp.getItemDetails(false).getUnit_Volume_Uom(),getItem_Volume_Uom(), (vol * kitQty),
							(YFSContext) getOrderLine().getDBContext() ) ;
		else
			return oUomHelper.convertUOM(oComp.getItemDetails(false).getUnit_Volume_Uom(),getItem_Volume_Uom(),(oComp.getItemDetails(false).getUnit_Volume() * kitQty),
							(YFSContext) getOrderLine().getDBContext() ) ;
	}

	/**
	 * Same as addVolumeOfComponentsRecursively, using unit weight, weight UOM and
	 * getItem_Weight_Uom.
	 */
	private double addWeightOfComponentsRecursively(YFS_Order_Line oComp)
	{
		double dWt = 0;
		if ((!YFCCommon.isVoid(oComp.getKit_Code()) && oComp.getKit_Code().equals("BUNDLE")) || (oComp.isBundleParent()  ))
		{
			double dUnitweight = oComp.getItemDetails(false).getUnit_Weight();
			if (YFCDoubleUtils.equals(dUnitweight,0))
			{
				Iterator itr = oComp.getBundleComponentLineList().iterator();
				while( itr.hasNext() ){
					YFS_Order_Line oBunComp = (YFS_Order_Line) itr.next();
					dWt += addWeightOfComponentsRecursively(oBunComp);
				}
			}
			else
			{
				dWt += dUnitweight;
			}
		}
		double kitQty = 0;
		if (!YFCCommon.isVoid(oComp.getKit_Qty()))
			kitQty = oComp.getKit_Qty();
		else
			kitQty = 1;

		if ((!YFCCommon.isVoid(oComp.getKit_Code()) && oComp.getKit_Code().equals("BUNDLE")) || (oComp.isBundleParent()  ))
			return oUomHelper.convertUOM(oComp.getItemDetails(false).getUnit_Weight_Uom(),getItem_Weight_Uom(), (dWt * kitQty)
							,(YFSContext)getOrderLine().getDBContext()) ;
		else
			return oUomHelper.convertUOM(oComp.getItemDetails(false).getUnit_Weight_Uom(),getItem_Weight_Uom(),(oComp.getItemDetails(false).getUnit_Weight() * kitQty)
							,(YFSContext)getOrderLine().getDBContext()) ;
	}

	// determines the UOM used for calculating the weight
	public String getItem_Weight_Uom()
	{
		// The item's own weight UOM is taken first. For a bundle parent, the first component in
		// list order with a non-empty weight UOM replaces it, even when the parent has its own. If
		// the result is null, it is looked up again on the next call.
		if (weightUOM == null) {

			weightUOM = this.getOrderLine().getItemDetails(false).getUnit_Weight_Uom();

			if (getOrderLine().isBundleParent() )
			{
				Iterator itr = getOrderLine().getBundleComponentLineList().iterator();
				while( itr.hasNext() ){
					YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
					if(!YFCCommon.isVoid(oComp.getItemDetails(false).getUnit_Weight_Uom())) {
						weightUOM = oComp.getItemDetails(false).getUnit_Weight_Uom();
						return weightUOM;
					}
				}
			}
		}
		return weightUOM;
	}

	// determines the UOM used for calculating the volume
	public String getItem_Volume_Uom()
	{
		// Same selection rule as getItem_Weight_Uom, using volume UOMs.
		if (volumeUOM == null) {

			volumeUOM = this.getOrderLine().getItemDetails(false).getUnit_Volume_Uom();

			if (getOrderLine().isBundleParent() ) {
				Iterator itr = getOrderLine().getBundleComponentLineList().iterator();
				while( itr.hasNext() ){
					YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
					if(!YFCCommon.isVoid(oComp.getItemDetails(false).getUnit_Volume_Uom())) {
						volumeUOM = oComp.getItemDetails(false).getUnit_Volume_Uom();
						return volumeUOM;
					}
				}
			}
		}
		return volumeUOM;
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Passes an empty element name to the three-argument getXML.
		return getXML(doc, template, "");
	}

	public void addConstraint( YCPSlvConstraint c)
	{
		// Adds every promise line to the constraint as a solver variable, so each line must also
		// implement YCPSlvVariable.
		for( Iterator i = getColPromiseLines().iterator() ; i.hasNext() ;) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			c.addVariable((YCPSlvVariable) line);
		}
	}

	public void setProxySourcingLine( YFSPromiseLine proxyLine)
	{
		// A null proxy is ignored; otherwise every promise line gets the same proxy for sourcing.
		if( proxyLine == null )
			return ;

		for( Iterator i = getColPromiseLines().iterator() ; i.hasNext() ;) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			line.setProxyPromiseLineForSourcing( proxyLine );
		}
	}

	public boolean isCapacityOverriden( String sUOM )
	{
		// Never reports a capacity override, and overridenCapacity always returns 0.
		return false;
	}
	public double overridenCapacity( String sUOM )
	{
		return 0.0 ;
	}

	/**
	 Totals the status quantities and the schedule and appointment dates of all statuses of the order line.
	 */
	protected void fillNodeQtyAndDateForProdAndPS()
	{
		// Statuses that start with "1400" are skipped entirely, including their dates. Other
		// statuses are grouped by lexicographic comparison of their codes. Codes below "1400"
		// count as unscheduled and unreleased, and in inquire mode, unless unpromised demand is
		// ignored, they are also recorded as existing demand. Codes up to "1600" count as
		// scheduled, or as unscheduled when rescheduling. Codes up to "2200" do the same, but
		// rescheduling only moves codes below "2100".
		List colAllStatus = getOrderLine().getStatusCollection();
		double totalUnscheduledQty = 0.0;
		double totalUnreleasedQty = 0.0;
		double totalScheduledQty = 0.0;
		double totalReleasedQty = 0.0;
		double totalCompletedQty = 0.0;
		YTimestamp firstSchDate = null;
		YTimestamp lastSchDate = null;
		YTimestamp firstApptDate = null;
		YTimestamp lastApptDate = null;
		YTimestamp tempDate = null;

		for (int i=0; i<colAllStatus.size() ; i++) {
			YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);
			if( oOrdStat.getStatus().startsWith("1400"))
				continue ;
			if (oOrdStat.getStatus().compareTo("1400") < 0) {
				totalUnscheduledQty += oOrdStat.getStatus_Quantity();
				totalUnreleasedQty += oOrdStat.getStatus_Quantity();
				if( !getSchHeader().isIgnoreUnpromised() && getSchHeader().isInquireMode() )
					createExistingDemand(oOrdStat);
			}
			else if (oOrdStat.getStatus().compareTo("1600") < 0) {
				if (getSchHeader().isRescheduling()) {
					totalUnscheduledQty += oOrdStat.getStatus_Quantity();
				}
				else {
					totalScheduledQty += oOrdStat.getStatus_Quantity();
				}
				totalUnreleasedQty += oOrdStat.getStatus_Quantity();
			}
			else if (!oOrdStat.getStatus().startsWith("1600") && oOrdStat.getStatus().compareTo("2200") < 0) {
				if (getSchHeader().isRescheduling() && oOrdStat.getStatus().compareTo("2100") < 0 ) {
					totalUnscheduledQty += oOrdStat.getStatus_Quantity();
				}
				else {
					totalScheduledQty += oOrdStat.getStatus_Quantity();
				}
				totalUnreleasedQty += oOrdStat.getStatus_Quantity();
			}
			else if (oOrdStat.getStatus().compareTo("3200") < 0) {
				totalUnreleasedQty += oOrdStat.getStatus_Quantity();
			}
			else if (oOrdStat.getStatus().compareTo("3700") < 0) {                
				totalReleasedQty += oOrdStat.getStatus_Quantity();
			}
			else if (oOrdStat.getStatus().compareTo("9000") < 0) {
				totalCompletedQty += oOrdStat.getStatus_Quantity();
			}
			YFS_Order_Line_Schedule sch = (YFS_Order_Line_Schedule) oOrdStat.getSchedule();
			//We need the lowest scheduled expected delivery date and highest scheduled expected delivery date.
			if ( (oOrdStat.getStatus().compareTo("1401") > 0 )  &&
				 !(oOrdStat.getStatus().startsWith("9000")) &&
				 !(oOrdStat.getStatus().startsWith("9020")) )
			{
				tempDate = sch.getExpected_Delivery_Date();
				if (!YFCCommon.isVoid(tempDate) ) {
					if ( firstSchDate==null || firstSchDate.after(tempDate)){
						firstSchDate = tempDate;
					}
					if ( lastSchDate==null || lastSchDate.before(tempDate) ){
						lastSchDate = tempDate;
					}
				}
			}
			// check for the appointment schedule date also

			if( getOrderLine() != null )
				sch.setOrderLine(getOrderLine());

			// The appointment window uses the earliest effective start and the latest effective
			// end across every status that was not skipped, whatever its range.
			tempDate = sch.getEffPromised_Start_Date();

			if (!YFCCommon.isVoid(tempDate) && (firstApptDate == null || firstApptDate.after(tempDate) ) )
				firstApptDate = tempDate ;
			tempDate = sch.getEffPromised_End_Date();
			if (!YFCCommon.isVoid(tempDate) && (lastApptDate == null || lastApptDate.before(tempDate) ) )
				lastApptDate = tempDate;
		} // end of initial loop thru all status collection

		// These values overwrite the node's totals, which fixValidStatusCollectionForInquire and
		// the quantity getters read later.
		this.setTotalUnscheduledQty(totalUnscheduledQty);
		this.setTotalUnreleasedQty(totalUnreleasedQty);
		this.setTotalScheduledQty(totalScheduledQty);
		this.setTotalReleasedQty(totalReleasedQty);
		this.setTotalCompletedQty(totalCompletedQty);

		this.setFirstApptDate(firstApptDate);
		this.setLastApptDate(lastApptDate);
		this.setFirstSchDate(firstSchDate);
		this.setLastSchDate(lastSchDate);
	}

	private void createExistingDemand(YFS_Order_Release_Status ordStat) 
	{
		// Uses the database context of the status's order header, not the node's own context.
		YFSSchCommon.createExistingDemand((YFSContext)ordStat.getOrderHeader().getDBContext(), getSchHeader(), ordStat);
	}

	public boolean isInRatio()
	{
		// Only bundle components that are product lines can be in ratio.
		if( !getOrderLine().isBundleComponent() || !isProductLine())
			return false ;

		// Components with no kit quantity, a zero kit quantity, or no promise lines return false.
		if( !( getOrderLine().getKit_Qty() == null || YFCDoubleUtils.equals(getOrderLine().getKit_Qty().doubleValue(),0) || 
			   getColPromiseLines().size() == 0 ) ) {
			if( getSchHeader().isScheduleMode() || getSchHeader().isInquireMode() ||
					(getSchHeader().isScheduleAndRelease() && !getSchHeader().isReleaseMode())) {
				// The component's share is unscheduled quantity divided by kit quantity. For
				// example, 6 units with kit quantity 2 gives 3, and the node is in ratio only if
				// the parent's parentQtySupported is also 3. A parent still at -1 never matches.
				double dParentSupporedQty = getTotalUnscheduledQty() / getOrderLine().getKit_Qty() ;
				// The edge to the parent is looked up by the parent line key concatenated with
				// this line's key. If no edge is found, the method falls through to false.
				YCPGraphEdge edge = getGraph().getEdge( getOrderLine().getBundle_Parent_Order_Line_Key() + getOrderLine().getOrder_Line_Key() ); 
				if( edge != null && edge.getParentNode() != null ) {
					double dParentQty = ((YFSSchGraphNode)edge.getParentNode()).getParentQtySupported() ;
					if( YFCDoubleUtils.equals(dParentSupporedQty, dParentQty)) {
						return true;
					}
					else {
						return false;
					}
				}
			}
			else if( getSchHeader().isReleaseMode()) 
			{
				// Release mode uses the unreleased quantity instead of the unscheduled quantity.
				double dParentSupporedQty = getTotalUnreleasedQty() / getOrderLine().getKit_Qty() ;
				YCPGraphEdge edge = getGraph().getEdge( getOrderLine().getBundle_Parent_Order_Line_Key() + getOrderLine().getOrder_Line_Key() ); 
				if( edge != null && edge.getParentNode() != null ) {
					double dParentQty = ((YFSSchGraphNode)edge.getParentNode()).getParentQtySupported() ;
					if( YFCDoubleUtils.equals(dParentSupporedQty, dParentQty)) {
						return true;
					}
					else {
						return false;
					}
				}
			}
		}
		return false ;
	}

	public boolean hasAnyPSChildren()
	{
		// Looks only at direct child nodes, not at deeper descendants.
		for( Iterator i = getChildNodes().iterator(); i.hasNext() ; ){
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
			if( "PS".equals( oNode.getItem_Group_Code()))
				return true;
		}
		return false;
	}

	public boolean isBundleParent()
	{
		return getOrderLine().isBundleParent();
	}

	public double getParentQtySupported(){
		return this.parentQtySupported;
	}
	public void setParentQtySupported( double parentQtySupported){
		this.parentQtySupported = parentQtySupported;
	}
	private String groupID = "";

	public String getLineGroupID(){
		// An empty groupID means not yet computed. The value comes from the first promise line
		// when one exists; otherwise it is the release logical key followed by "::" and the ship
		// node key. If the promise line yields an empty id, it is computed again on the next call.
		if( !YFCCommon.isVoid(this.groupID))
			return this.groupID ;
		if( this.getPromiseLine() != null)
			this.groupID = this.getPromiseLine().getLineGroupId();
		else
			this.groupID = YFSScheduleUpdate.getReleaseLogicalKey(getSchHeader().getContext(), getOrderLine()).concat("::"+getOrderLine().getShipnode_Key());
		return this.groupID;
	}

	/**
	 * Only handed out here; callers fill this set themselves.
	 */
	private Set/*<String>*/ lineGroupIDSet = new HashSet();
	public Set getColLineGroupID(){
		return this.lineGroupIDSet;
	}

	public List getExistingUnpromisedDemands() {
		return existingUnpromisedDemands;
	}

	public void setExistingUnpromisedDemands(List existingUnpromisedDemands) {
		this.existingUnpromisedDemands = existingUnpromisedDemands;
	}

	public boolean isDeliverTogetherBundle() {
		if( getOrderLine() == null )
			return false ;
		if( isBundleParent() ) {
			// A bundle parent must already have promise lines, because getPromiseLine is
			// dereferenced here. Mode "02" marks the bundle.
			if( YFCCommon.equals( getPromiseLine().getBundleFulfillmentMode() ,"02" )) {
				return true;
			}
		}
		return false ;
	}

	public boolean isShipTogetherBundle() {
		if( getOrderLine() == null )
			return false ;
		if( isBundleParent() ) {
			// Same precondition as isDeliverTogetherBundle, checking for mode "01".
			if( YFCCommon.equals( getPromiseLine().getBundleFulfillmentMode() ,"01" )) {
				return true;
			}
		}
		return false ;
	}
}
