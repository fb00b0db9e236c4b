/*
 * Holds the scheduling state for one order during a promising run. It layers order identity, run
 * mode, line filters and scheduling flags on top of the promise header, and fetches the order
 * header only when it is first asked for. Ship-complete, single-node, cancel-on-backorder and
 * optimization settings come from the order header first, then from customer preferences or the
 * promising rule, and last from the base class. The requested and omitted key sets drive
 * considerLine, which summarizePostProcessing uses when it walks the graph nodes to total assigned
 * quantities and flag unavailable lines; getUnavailableLinesXML then reports those flags. getXML
 * and writeXML serialize the header, overrides, scheduled lines with statuses and omitted lines,
 * trimmed by an optional template, while pullForwardNextProcessingTS keeps the next processing
 * date as early as possible but no earlier than 1800 seconds after now.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.promising.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This object contains both header and line level elements into a common base
 * This allows one to pass a single object around and maintain header settings
 * across multiple lines within the order.
 * 
 */
public class YFSSchHeader extends YFSPromiseHeader implements YFSConsts,
		YFSSchHeaderProxy {
	public boolean isFilterBackorders() {
		return bFilterBackorders;
	}

	public void setFilterBackorders(boolean bFilterBackorders) {
		this.bFilterBackorders = bFilterBackorders;
	}

	public boolean isIgnoreAllocateDate() {
		return bIgnoreAllocateDate;
	}

	public void setIgnoreAllocateDate(boolean bIgnoreAllocateDate) {
		this.bIgnoreAllocateDate = bIgnoreAllocateDate;
	}

	public boolean isScheduleAndRelease() {
		return bScheduleAndRelease;
	}

	public void setScheduleAndRelease(boolean bScheduleAndRelease) {
		this.bScheduleAndRelease = bScheduleAndRelease;
	}

	public boolean isManualAllocation() {
		return bManualAllocation;
	}

	public void setManualAllocation(boolean bManualAllocation) {
		this.bManualAllocation = bManualAllocation;
	}

	public boolean isIgnoreOrder() {
		return bIgnoreOrder;
	}

	public void setIgnoreOrder(boolean bIgnoreOrder) {
		this.bIgnoreOrder = bIgnoreOrder;
	}

	public boolean isProcessBackordersOnly() {
		return bProcessBackordersOnly;
	}

	public void setProcessBackordersOnly(boolean bProcessBackordersOnly) {
		this.bProcessBackordersOnly = bProcessBackordersOnly;
	}

	public List getColMovedToStatus() {
		return colMovedToStatus;
	}

	public void setColMovedToStatus(List colMovedToStatus) {
		this.colMovedToStatus = colMovedToStatus;
	}

	/**
	 * Floor for the next processing date, computed once on the first getMinNextProcessingTS call
	 * as now plus 1800 seconds and reused after that, so later calls still measure from the first
	 * now.
	 */
	private YTimestamp minNextProcessingTS = null;
	/**
	 * Plain flag set and read through its accessors; nothing else in this class reads it.
	 */
	private boolean bAuditDataEnabled = false;

	/**
	 * Defaults to 1 until setAttribute reads a NextTaskQInterval attribute.
	 */
	private double dNextTaskQInterval = 1;

	private boolean bIgnoreAllocateDate = false;
	private boolean bScheduleAndRelease = false;
	private boolean bFilterBackorders = false;
	private boolean bProcessBackordersOnly = false;
	private boolean bManualAllocation = false;

	/**
	 * Backs isIgnoreProvidedServices; when true, considerLine drops lines whose item group code is
	 * PS or DS.
	 */
	private boolean ignoreServiceLines = false;
	private boolean ignoreProductLines = false;
	private boolean generateParentLines = false;

	private boolean bIgnoreOrder = false;
	/**
	 * Either taken from input or copied from the loaded header by getOrderHeaderKey;
	 * getOrderHeader also passes it to the lookup, so a value set here selects which order is
	 * loaded.
	 */
	private String orderHeaderKey;

	/**
	 * enterpriseCode and documentType are only consulted while orderHeader is null; once a header
	 * exists their getters answer from the header instead.
	 */
	private String enterpriseCode;
	private String orderNo;
	private String documentType;

	private YFS_Task_Queue queue;
	/**
	 * Null until setOrderHeader or the first getOrderHeader call. getRuleId, getOrganizationCode,
	 * writeXML, the ship and cancel flags and getOptimizationType read this field directly, so the
	 * header must be loaded before they run.
	 */
	private YFS_Order_Header orderHeader = null;

	private List validStatusCollection = new ArrayList();
	private List colPipeLinePickupStatus = new ArrayList();
	private List colMovedToStatus = new ArrayList();

	private List colPipeLine = new ArrayList();
	/**
	 * isRescheduling is true exactly when this list has entries.
	 */
	private List holdTypeListForProcessing = new ArrayList();
	/**
	 * lineMap and backOrderMap stay null until a caller sets them; this class only stores and
	 * returns them.
	 */
	private Map lineMap = null;
	private Map backOrderMap = null;

	/**
	 * Cache of aggregate service lines keyed by work order key, filled by getAggregateServiceLine.
	 */
	private Map aggregateWOServiceLineMap = new HashMap();

	private int invalidLineCount = 0;
	
	/**
	 * Order-wide constraint cached by the no-argument getOrderLevelConstraint; allOrNoneConstraint
	 * below caches one constraint per group id.
	 */
	private YFSPromiseAllOrNoneConstraint oConstraint = null;

	private Map allOrNoneConstraint = new HashMap();

	private YTimestamp nextProcessingDate = null;

	private boolean availableAtAll = true;
	
	private int numberLineProcessed = 0;

	/**
	 * Empty by default, so isInquireMode, isScheduleMode and isReleaseMode all return false until
	 * setMode or setAttribute gives a value; getOrderHeader also branches on it.
	 */
	private String sMode = "";
	private String baseTransactionId = "";
	private long delayWindow = 0;
	
	/**
	 * The Overrides child captured by readXML and written back out by getXML.
	 */
	private YFCElement overrideAttr = null;
	
	/**
	 * Maps an order line key to the list of keys added for it through addNodeKeyforOrderLineMap.
	 */
	private Map orderLineNodeMap = new HashMap();
	
	/**
	 * Null or empty means considerLine applies no requested-line restriction, but
	 * getScheduledLinesFromRequestedSet needs membership here, so with a null set it returns no
	 * lines.
	 */
	private Set requestedLineSet = null;
	
	/**
	 * Keys of lines that considerLine always rejects; getXML lists them under OmittedLines.
	 */
	private Set ommitedLineSet = null;
	
	private long workOrderApptSeq = 0;
	
	private boolean calledFromWorkOrderModule = false;
	
	private boolean anyStatusChanged = false;
	
	private boolean ignoreTransactionDependencies = false;
	
	/**
	 * Null means no line has unmet dependencies, as doesLineHaveUnmetTransactionDependencies
	 * treats it.
	 */
	private Set linesWithUnmetTransactionDependenciesSet = null;

	/**
	 * Defaults to true, whereas isPartialSubstitutionAllowed always answers false whatever this
	 * holds.
	 */
	private boolean isSubstitutionAllowed = true;
	
	private boolean reserveOrderOnly = false;

	public List getValidStatusCollection() {
		return validStatusCollection;
	}

	public void setValidStatusCollection(List colOrderStatus) {
		validStatusCollection = colOrderStatus;
	}

	public List getColPipeLine() {
		return colPipeLine;
	}

	public void setColPipeLine(List colPipeLine) {
		this.colPipeLine = colPipeLine;
	}

	public List getColPipeLinePickupStatus() {
		return colPipeLinePickupStatus;
	}

	public void setColPipeLinePickupStatus(List colPipeLinePickupStatus) {
		this.colPipeLinePickupStatus = colPipeLinePickupStatus;
	}

	/**
	 * Once a header is present, its Enterprise_Key wins over the stored code. getOrderHeader calls
	 * this before any header exists, so the input value is what drives the lookup.
	 */
	public String getEnterpriseCode() {
		if (orderHeader != null)
			return orderHeader.getEnterprise_Key();
		else
			return enterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public YTimestamp getNextProcessingDate() {
		return nextProcessingDate;
	}

	public void setNextProcessingDate(YTimestamp nextProcessingDate) {
		this.nextProcessingDate = nextProcessingDate;
	}
	
	public int getNumberLineProcessed() {
		return numberLineProcessed;
	}

	public void setNumberLineProcessed(int numberLineProcessed) {
		this.numberLineProcessed = numberLineProcessed;
	}

	/**
	 * Fetches the header through YFSSuperOrderManager by enterprise code, order number, header key
	 * and document type, then caches it in the field. A null result is not cached, so the next
	 * call tries the lookup again.
	 */
	public YFS_Order_Header getOrderHeader() {

		if (orderHeader == null)
		{
			// Inquire mode calls the overload that takes an extra true argument; every other mode,
			// including the empty default, uses the shorter call.
			if (YFCCommon.equals(getMode(), "Inquire"))
				orderHeader = YFSSuperOrderManager.getOrderHeader(this.getContext(),
						getEnterpriseCode(), this.getOrderNo(), orderHeaderKey,
						"WAIT", getDocumentType(),true);
			else
				orderHeader = YFSSuperOrderManager.getOrderHeader(this.getContext(),
						getEnterpriseCode(), this.getOrderNo(), orderHeaderKey,
						"WAIT", getDocumentType());
		}

		return orderHeader;
	}

	public void setOrderHeader(YFS_Order_Header orderHeader) {
		this.orderHeader = orderHeader;
	}

	/**
	 * Without a key from input, this loads the whole order header just to read its key, so it
	 * needs enough identifying data and a context for getOrderHeader to work.
	 */
	public String getOrderHeaderKey() {
		if (orderHeaderKey == null)
			orderHeaderKey = getOrderHeader().getOrder_Header_Key();
		return orderHeaderKey;
	}

	public void setOrderHeaderKey(String orderHeaderKey) {
		this.orderHeaderKey = orderHeaderKey;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public YFS_Task_Queue getQueue() {
		return queue;
	}

	public void setQueue(YFS_Task_Queue queue) {
		this.queue = queue;
	}

	public Map getLineMap() {
		return lineMap;
	}

	public void setLineMap(Map lineMap) {
		this.lineMap = lineMap;
	}

	public Map getBackOrderMap() {
		return backOrderMap;
	}

	public void setBackOrderMap(Map backOrderMap) {
		this.backOrderMap = backOrderMap;
	}

	/**
	 * Same precedence as getEnterpriseCode: the loaded header's document type, else the value set
	 * from input.
	 */
	public String getDocumentType() {
		if (orderHeader != null)
			return orderHeader.getDocument_Type();
		return documentType;
	}

	// this accessor is used by other base objects to communicate with the DB
	public YFSContext getContext() {
		// Before a header is loaded only the base context can answer, so getOrderHeader depends on
		// a context having been set on the base object; with neither present this returns null.
		if (super.getContext() != null)
			return super.getContext();

		if (orderHeader != null) {
			return (YFSContext) orderHeader.getDBContext();
		}

		return null;

	}

	// this rule id is either set on the base object or taken from the order
	public String getRuleId() {
		// Falls back to the Allocation_Rule_Id of the already loaded header field; it does not
		// call getOrderHeader to load one.
		if (YFCUtils.isVoid(super.getRuleId())) {
			return this.orderHeader.getAllocation_Rule_Id();
		} else {
			return super.getRuleId();
		}

	}

	public int getInvalidLineCount() {
		return invalidLineCount;
	}

	public void setInvalidLineCount(int invalidLineCount) {
		this.invalidLineCount = invalidLineCount;
	}

	public void incrementInvalidCount() {
		invalidLineCount++;
	}

	/**
	 * Returns the cached constraint for the group if one exists. Otherwise it creates one only
	 * when the order ships on a single node or ships complete, registers it through addConstraint
	 * and caches it. For example, group G1 on a ship-complete order gets a new constraint with
	 * shipComplete true, and a second call returns that same object.
	 */
	public YFSPromiseAllOrNoneConstraint getOrderLevelConstraint(String groupId) {
		if (allOrNoneConstraint.containsKey(groupId)) {
			return (YFSPromiseAllOrNoneConstraint) allOrNoneConstraint
					.get(groupId);
		}
		if (this.isShipSingleNode() || this.isShipOrderComplete()) {
			YFSPromiseAllOrNoneConstraint o = new YFSPromiseAllOrNoneConstraint();
			this.addConstraint(o);
			if (this.isShipSingleNode())
				o.setSingleNodeDate(true);
			if (this.isShipOrderComplete())
				o.setShipComplete(true);
			allOrNoneConstraint.put(groupId, o);
			return o;
		}
		// The key is absent here, so this returns null, and nothing is cached; a later call can
		// still create the constraint if the flags change.
		return (YFSPromiseAllOrNoneConstraint) allOrNoneConstraint.get(groupId);
	}
	
	/**
	 * Same rules as the grouped version but with one cached constraint for the whole order; it
	 * returns null, and caches nothing, when neither flag is set.
	 */
	public YFSPromiseAllOrNoneConstraint getOrderLevelConstraint() {
		if (this.oConstraint != null) {
			return this.oConstraint;
		}
		
		if (this.isShipSingleNode() || this.isShipOrderComplete()) {
			this.oConstraint = new YFSPromiseAllOrNoneConstraint();
			this.addConstraint(oConstraint);
			if (this.isShipSingleNode())
				this.oConstraint.setSingleNodeDate(true);
			if (this.isShipOrderComplete())
				this.oConstraint.setShipComplete(true);
			
		}
		return this.oConstraint;
	}

	/**
	 * Reads the seller organization straight from the header field, which must already be loaded.
	 */
	public String getOrganizationCode() {
		return orderHeader.getSeller_Organization_Code();
	}

	/**
	 * Items are scoped by the header's Enterprise_Key.
	 */
	public String getItemOrganizationCode() {
		return orderHeader.getEnterprise_Key();
	}

	public String getMode() {
		return sMode;
	}
	
	public void setMode(String sMode) {
		this.sMode = sMode;
	}
	public String getBaseTransactionId() {
		return baseTransactionId;
	}

	public void setBaseTransactionId(String baseTransactionId) {
		this.baseTransactionId = baseTransactionId;
	}

	public long getDelayWindow() {
		return this.delayWindow;
	}

	public void setDelayWindow(long delayWindow) {
		this.delayWindow = delayWindow;
	}
	
	public boolean isAvailableAtAll() {
		return availableAtAll;
	}
	
	public void setAvailableAtAll(boolean availableAtAll) {
		this.availableAtAll = availableAtAll;
	}

	/**
	 * Adds order-level attributes after the base class has written its own. With no template, or
	 * one without attributes, every attribute is written; otherwise only the attributes the
	 * template names. removeAttributesBasedOnTemplate then trims the result against the template.
	 */
	protected void writeXML(YFCElement element, String groupName, YFCElement template) {
		super.writeXML(element, groupName, template);
        boolean includeAll=false;
        Map amap = template == null?null:template.getAttributes();
        // A template with an attribute map that is null or has size zero counts the same as having
        // no template at all.
        if(amap == null || amap.size() ==0){
        	includeAll=true;
        }
        if(includeAll || template.hasAttribute("OrderNo"))
		element.setAttribute("OrderNo", orderHeader.getOrder_No());
        if(includeAll || template.hasAttribute("OptimizationType")){
        	// Keeps an OptimizationType the base writeXML already set, and only fills in the
        	// resolved one when the attribute is void.
        	if(YFCCommon.isVoid(element.getAttribute(("OptimizationType")))){
        		element.setAttribute("OptimizationType", getOptimizationType());
        	}
        }
        if(includeAll || template.hasAttribute("OrderHeaderKey"))
		element.setAttribute("OrderHeaderKey", orderHeader.getOrder_Header_Key());
        if(includeAll || template.hasAttribute("EnterpriseCode"))
		element.setAttribute("EnterpriseCode", orderHeader.getEnterprise_Key());
        if(includeAll || template.hasAttribute("DelayWindow")){
			// Reports the product search window unless the header holds at least one service
			// promise line, in which case it reports the service window; with product 3 and
			// service 7 and one service line, DelayWindow is 7.
			long delayWindow = this.getProductSearchWindow();
			if (this.getColPromiseSrvcLine() != null
					&& this.getColPromiseSrvcLine().size() > 0)
				delayWindow = this.getServiceSearchWindow();
			element.setAttribute("DelayWindow", delayWindow);
        }
        
        if(includeAll || template.hasAttribute("ServiceSearchWindow"))
        	element.setAttribute("ServiceSearchWindow", getServiceSearchWindow());
        if(includeAll || template.hasAttribute("ProductSearchWindow"))
        	element.setAttribute("ProductSearchWindow", this.getProductSearchWindow());
        if(includeAll || template.hasAttribute("ConsiderCurrentSlot"))
        	element.setAttribute("ConsiderCurrentSlot", this.isConsiderCurrentSlot());
        if(includeAll || template.hasAttribute("ReturnSlotsWithUnavailableCapacity"))
        	element.setAttribute("ReturnSlotsWithUnavailableCapacity", this.isReturnSlotsWithUnavailableCapacity());
        if(includeAll || template.hasAttribute("AggregateSupplyOfNonRequestedTag"))
        	element.setAttribute("AggregateSupplyOfNonRequestedTag", this.isAggregateSupply());
        if(includeAll || template.hasAttribute("AllocationRuleID"))
        	element.setAttribute("AllocationRuleID", this.getPromisingRule().getAllocation_Rule_Id());
        if(includeAll || template.hasAttribute("CheckInventory"))
        	element.setAttribute("CheckInventory", this.isCheckInventory());
        // The attribute carries the inverse of the flag: considering the minimum processing time
        // writes false.
        if(includeAll || template.hasAttribute("IgnoreMinNotificationTime"))
        	element.setAttribute("IgnoreMinNotificationTime", !this.isConsiderMinProcessingTime());
        if(includeAll || template.hasAttribute("IsPartialSubstitutionAllowed"))
        	element.setAttribute("IsPartialSubstitutionAllowed", this.isPartialSubstitutionAllowed());
        if(includeAll || template.hasAttribute("Mode"))
        	element.setAttribute("Mode", this.getMode());
        if(includeAll || template.hasAttribute("UseUnplannedInventory"))
        	element.setAttribute("UseUnplannedInventory", this.getUseUnplannedInventory());
        if(includeAll || template.hasAttribute("CheckCapacity"))
        	element.setAttribute("CheckCapacity", this.isCheckCapacity());
        if(includeAll || template.hasAttribute("ConsiderSupplementalCapacity"))
        	element.setAttribute("ConsiderSupplementalCapacity", this.isConsiderSupplementalCapacity());
        if(includeAll || template.hasAttribute("IgnoreProductLines"))
        	element.setAttribute("IgnoreProductLines", this.isIgnoreProductLines());
        if(includeAll || template.hasAttribute("IgnoreServices"))
        	element.setAttribute("IgnoreServices", this.isIgnoreProvidedServices());
        if(includeAll || template.hasAttribute("LevelOfService"))
        	element.setAttribute("LevelOfService", this.orderHeader.getLevel_Of_Service());

        // Runs last so that every attribute written above is checked against the template in one
        // pass.
        this.removeAttributesBasedOnTemplate(element, template);
	}

	/**
	 * setAttribute must run first, since its Overrides handling may call getContext; the same
	 * child is then kept so getXML can write it back out.
	 */
	public void readXML(YFCElement element) {
		setAttribute(element);
		overrideAttr = element.getChildElement("Overrides");
	}

	/**
	 * Extends the base XML with the stored Overrides, a ScheduledLines list and an OmittedLines
	 * list. A null template writes every section and every attribute; a template keeps only the
	 * child elements and attributes it names.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		YFCElement root = super.getXML(doc, template);
		if ((this.getOverrideAttr() != null)
				&& (template == null || template
						.getChildElement("Overrides") != null)) {
			YFCElement overridesTemplate = null;
			if (template != null) {
				overridesTemplate = template
						.getChildElement("Overrides");
			}
			YFCElement outOverrides = doc.importNode(this.getOverrideAttr(),
					false);
			// A null template here means the Overrides section was requested with no filter, so
			// all of its attributes stay.
			removeOverrideAttributesBasedOnTemplate(outOverrides,
					overridesTemplate);
			root.appendChild(outOverrides);
		}

		// Start Sch Lines list
		if (template == null
				|| template.getChildElement("ScheduledLines") != null) {
			Iterator itrStatus;
			YFCElement schChild = root.getOwnerDocument().createElement(
					"ScheduledLines");
			root.appendChild(schChild);
			YFCElement scheduledLinestemplate = null;
			YFCElement scheduledLinetemplate = null;
			if (template != null) {
				scheduledLinestemplate = template
						.getChildElement("ScheduledLines");
				scheduledLinetemplate = scheduledLinestemplate
						.getChildElement("ScheduledLine");
			}
			List scheduledLinesInGeneratedSet = getScheduledLinesFromRequestedSet();
			if (scheduledLinesInGeneratedSet != null
					&& scheduledLinesInGeneratedSet.size() > 0) {
				Iterator i = scheduledLinesInGeneratedSet.iterator();
				while (i.hasNext()) {
					YFS_Order_Line o = (YFS_Order_Line) i.next();

					// Only product lines are written; other item groups returned by
					// getScheduledLinesFromRequestedSet are skipped.
					if (YFCCommon.equals(o.getItem_Group_Code(), "PROD")) {
						if (template == null || scheduledLinetemplate != null) {
							YFCElement child = root.getOwnerDocument()
									.createElement("ScheduledLine");
							if (template == null
									|| scheduledLinetemplate
											.hasAttribute("OrderLineKey"))
								child.setAttribute("OrderLineKey", o
										.getOrder_Line_Key());
							if (template == null
									|| scheduledLinetemplate
											.hasAttribute("PrimeLineNo"))
								child
										.setAttribute("PrimeLineNo", o
												.getPrime_Line_No());
							if (template == null
									|| scheduledLinetemplate
											.hasAttribute("SubLineNo"))
								child.setAttribute("SubLineNo", o
										.getSub_Line_No());
							if (template == null
									|| scheduledLinetemplate
											.hasAttribute("ItemID"))
								child.setAttribute("ItemID", o.getItem_Id());
							if (template == null
									|| scheduledLinetemplate
											.hasAttribute("UnitOfMeasure"))
								child.setAttribute("UnitOfMeasure", o
										.getUom());
							if (template == null
									|| scheduledLinetemplate
											.hasAttribute("ProductClass"))
								child.setAttribute("ProductClass", o
										.getProduct_Class());
							schChild.appendChild(child);

							// Write Statuses from Order Line

							List colStatuses = o.getStatusCollection();
							if (colStatuses != null && colStatuses.size() > 0) {
								YFCElement statusestemplate = null;
								YFCElement statustemplate = null;

								if (scheduledLinetemplate != null) {
									statusestemplate = scheduledLinetemplate
											.getChildElement("Statuses");
								}
								if (statusestemplate != null) {
									statustemplate = statusestemplate
											.getChildElement("LineStatus");
								}
								// When the template leaves out Statuses, the line element has
								// already been appended, so the line keeps its attributes and only
								// its statuses are skipped.
								if (template != null && statusestemplate == null) {

									continue;
								}
								YFCElement eStatuses = root.getOwnerDocument()
										.createElement("Statuses");
								child.appendChild(eStatuses);
								itrStatus = colStatuses.iterator();
								while (itrStatus.hasNext()) {
									YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itrStatus
											.next();
									String sStatus = oStatus.getStatus();
									// Statuses are compared as strings: at or above 1500, not in
									// the 9000 family, and with a positive quantity. For example,
									// 1500 with quantity 2 is written, while 1100, 9000 or a zero
									// quantity is not.
									if (sStatus.compareTo("1500") >= 0
											&& !sStatus
													.startsWith("9000")
											&& oStatus.getStatus_Quantity() > 0) {
										if ((template == null || statustemplate != null)) {
											YFCElement eStatus = root
													.getOwnerDocument()
													.createElement("LineStatus");
											eStatuses.appendChild(eStatus);

											if ((template == null || statustemplate
													.hasAttribute("ShipNode")))
												eStatus
														.setAttribute(
																"ShipNode",
																oStatus
																		.getSchedule()
																		.getShip_Node());
											if ((template == null || statustemplate
													.hasAttribute("ProcureFromNode")))
												eStatus
														.setAttribute(
																"ProcureFromNode",
																oStatus
																		.getSchedule()
																		.getProcure_From_Node());
											if ((template == null || statustemplate
													.hasAttribute("ExpectedShipmentDate")))
												eStatus
														.setAttribute(
																"ExpectedShipmentDate",
																oStatus
																		.getExpected_Shipment_Date());
											if ((template == null || statustemplate
													.hasAttribute("StatusQty")))
												eStatus
														.setAttribute(
																"StatusQty",
																oStatus
																		.getStatus_Quantity());
											if ((template == null || statustemplate
													.hasAttribute("Status")))
												eStatus.setAttribute(
														"Status",
														sStatus);
										}

									}
								}
							}
						}
					}
				}
			}
		}

		// Ommitted lines
		if (ommitedLineSet != null && ommitedLineSet.size() > 0) {
			YFCElement omittedLinestemplate = null;
			YFCElement omittedLinetemplate = null;

			if (template != null) {
				omittedLinestemplate = template
						.getChildElement("OmittedLines");
			}
			if (omittedLinestemplate != null) {
				omittedLinetemplate = omittedLinestemplate
						.getChildElement("OrderLine");
			}

			if (template == null || omittedLinestemplate != null) {
				boolean bHasOmittedLinesElem = false;
				YFCElement listChild = null;

				Iterator i = ommitedLineSet.iterator();
				while (i.hasNext()) {
					String x = (String) i.next();
					YFS_Order_Line o = getOrderHeader().getOrderLine(
							getContext(), x, 0, 0);
					// A template that has OmittedLines but no OrderLine child skips every key, so
					// no OmittedLines element is added.
					if (template != null && omittedLinetemplate == null)
						continue;
					if (!YFCCommon.isVoid(o)) {
						if (!bHasOmittedLinesElem) {
							listChild = root.getOwnerDocument()
									.createElement("OmittedLines");
							root.appendChild(listChild);
							bHasOmittedLinesElem = true;
						}

						YFCElement child = root.getOwnerDocument()
								.createElement("OrderLine");
						if ((template == null || (omittedLinetemplate).hasAttribute("OrderLineKey")))
							child.setAttribute("OrderLineKey", o
									.getOrder_Line_Key());
						if ((template == null || (omittedLinetemplate).hasAttribute("PrimeLineNo")))
							child.setAttribute("PrimeLineNo", o
									.getPrime_Line_No());
						if ((template == null || (omittedLinetemplate).hasAttribute("SubLineNo")))
							child.setAttribute("SubLineNo", o.getSub_Line_No());
						if ((template == null || (omittedLinetemplate).hasAttribute("ItemID")))
							child.setAttribute("ItemID", o
									.getItem_Id());
						if ((template == null || (omittedLinetemplate).hasAttribute("UnitOfMeasure")))
							child.setAttribute("UnitOfMeasure", o
									.getUom());
						if ((template == null || (omittedLinetemplate)
								.hasAttribute("ProductClass")))
							child.setAttribute("ProductClass", o
									.getProduct_Class());

						listChild.appendChild(child);
					}
				}
			}
		}
		return root;
	}

	/**
	 * Removes only the four named override attributes that the template does not list; any other
	 * attribute is kept, and a null template keeps them all.
	 */
	private void removeOverrideAttributesBasedOnTemplate(YFCElement element,YFCElement template) {
		if(template != null ) {
		if (!template.hasAttribute("CarrierServiceCode")) element.removeAttribute("CarrierServiceCode");
		if (!template.hasAttribute("DistributionRuleId")) element.removeAttribute("DistributionRuleId");
		if (!template.hasAttribute("ReqDeliveryDate")) element.removeAttribute("ReqDeliveryDate");
		if (!template.hasAttribute("ShipNode")) element.removeAttribute("ShipNode");
		}
		return;
	}

	/**
	 * Picks order lines that are both scheduled and requested. A line counts as scheduled if any
	 * status passes the same string filter used in getXML, which loads the header and all of its
	 * lines. With a null requested set, no line qualifies.
	 */
	private List getScheduledLinesFromRequestedSet() {
		List colSchLines = new ArrayList();

		Iterator itrLine = getOrderHeader().getOrderLineList().iterator();
		while (itrLine.hasNext()) {
			boolean bScheduled = false;
			boolean bIncluded = false;
			YFS_Order_Line oLine = (YFS_Order_Line) itrLine.next();
			// Check if this order line is scheduled
			List colStatuses = oLine.getStatusCollection();
			if (colStatuses != null && colStatuses.size() > 0) {
				Iterator itrSt = colStatuses.iterator();
				while (itrSt.hasNext()) {
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itrSt
							.next();
					String sStatus = oStatus.getStatus();
					if (sStatus.compareTo("1500") >= 0
							&& !sStatus.startsWith("9000")
							&& oStatus.getStatus_Quantity() > 0) {
						bScheduled = true;
						break;
					}
				}
			}

			// Check if this order line was requested
			if (this.getRequestedLineSet() != null) {
				if (this.getRequestedLineSet().contains(
						oLine.getOrder_Line_Key()))
					bIncluded = true;
			}

			// Check if both of them is true
			if (bScheduled && bIncluded)
				colSchLines.add(oLine);
		}
		return colSchLines;
	}

	/**
	 * Works through the graph nodes for lines that considerLine accepts and that still have
	 * quantity left for the current mode. Nodes not marked to generate, or any node when there is
	 * no best solution, are flagged unavailable. Otherwise their assigned quantity is summed from
	 * the best solution, for example 4 plus 6 gives 10, and any empty-assignment reason also flags
	 * the node while the 10 is kept.
	 */
	protected void summarizePostProcessing() {
		Collection nodes = getGraph().getNodes();
		YFSSchGraphNode node = null;
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			node = (YFSSchGraphNode) i.next();
			if (!considerLine(node.getOrderLine()))
				continue;
			// Nothing remaining for this mode means the node needs neither a quantity nor a flag.
			if (node.getMaxQtyRemainingToProcess(this.getMode()) <= 0)
				continue;
			else if (!node.isGenerate()) {
				node.setReportAsUnavailable(true);
				continue;
			} else if (this.getBestSolution() == null) {
				node.addValidationFailures(YFSSchConsts.CONFLICTING_CONSTRAINTS);
				node.setReportAsUnavailable(true);
				continue;
			}
			double dAssignedQty = 0;
			Iterator j = node.getColPromiseLines().iterator();
			while (j.hasNext()) {
				YFSPromiseLine promiseLine = (YFSSchPromiseLine) j.next();
				dAssignedQty = dAssignedQty
						+ YFSPromiseUtil.getAssignedQty(this.getBestSolution(), promiseLine);
				
				if (this.getBestSolution().getEmptyAssignmentReason(promiseLine.getLineId()) != null) {
					node.addValidationFailures(this.getBestSolution().getEmptyAssignmentReason(promiseLine.getLineId()));
					node.setReportAsUnavailable(true);
				}
			}
			node.setAssignedQty(dAssignedQty);
		}
	}

	/**
	 * Reports the nodes that summarizePostProcessing flagged, so it must run after that pass. The
	 * UnavailableLines element is attached only when at least one node is flagged.
	 */
	public void getUnavailableLinesXML(YFCElement retVal, YFCElement template) {
		Collection nodes = getGraph().getNodes();
		YFSSchGraphNode node = null;
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"UnavailableLines");
		int count = 0;
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			node = (YFSSchGraphNode) i.next();
			if (node.isReportAsUnavailable()) {
				addUnprocessedLineDetail(listChild, template, node);
				count++;
			}
		}
		if (count > 0) {
			retVal.appendChild(listChild);
		}
	}

	private void addUnprocessedLineDetail(YFCElement retVal,
			YFCElement template, YFSSchGraphNode node) {
		YFCElement element = node.getXML(retVal.getOwnerDocument(), template,
				"UnavailableLine");
		retVal.appendChild(element);
	}

	/**
	 * Reads input attributes after the base class. Identifier attributes that are present but null
	 * become a single space, and a null Mode becomes Inquire. DelayWindow sets both the product
	 * and the service search window.
	 */
	public void setAttribute(YFCElement element) {
		super.setAttribute(element);
		String s;
		if (element.hasAttribute("EnterpriseCode")) {
			s = element.getAttribute("EnterpriseCode");
			s = (s == null) ? " " : s;
			setEnterpriseCode(s);
		}
		if (element.hasAttribute("OrderHeaderKey")) {
			s = element.getAttribute("OrderHeaderKey");
			s = (s == null) ? " " : s;
			setOrderHeaderKey(s);
		}
		if (element.hasAttribute("OrderNo")) {
			s = element.getAttribute("OrderNo");
			s = (s == null) ? " " : s;
			setOrderNo(s);
		}
		if (element.hasAttribute("DocumentType")) {
			s = element.getAttribute("DocumentType");
			s = (s == null) ? " " : s;
			setDocumentType(s);
		}
		if (element.hasAttribute("IgnoreReleaseDate")) {
			setIgnoreAllocateDate(element
					.getBooleanAttribute("IgnoreReleaseDate"));
		}
		if (element.hasAttribute("IgnoreProvidedServices")) {
			setIgnoreProvidedServices(element
					.getBooleanAttribute("IgnoreProvidedServices"));
		}
		if (element.hasAttribute("ReturnMultipleSrvcSlots")) {
			setReturnMultipleSrvcSlots(element
					.getBooleanAttribute("ReturnMultipleSrvcSlots"));
		}
		if (element.hasAttribute("ReserveOnly") && !YFCUtils.isVoid(element.getAttribute("ReserveOnly"))) {
			setReserveOrderOnly(element.getBooleanAttribute("ReserveOnly"));
		}
		if (element.hasAttribute("DelayWindow")) {
			setProductSearchWindow(element.getIntAttribute("DelayWindow"));
			setServiceSearchWindow(element.getIntAttribute("DelayWindow"));
		}
		if (element.hasAttribute("NextTaskQInterval")) {
			setNextTaskQInterval(element.getDoubleAttribute("NextTaskQInterval"));
		}
		if (element.hasAttribute("Mode")) {
			s = element.getAttribute("Mode");
			s = (s == null) ? "Inquire" : s;
			setMode(s);
		}
		if (element.hasAttribute("ScheduleAndRelease")) {
			setScheduleAndRelease(element
					.getBooleanAttribute("ScheduleAndRelease"));
		}
		if (element.hasAttribute("OrderFilter")) {
			String sOrderFilter = element
					.getAttribute("OrderFilter");
			if (!YFCUtils.isVoid(sOrderFilter)) {
				// OrderFilter A processes everything, B only backorders and N filters backorders
				// out; any other non-void value leaves both flags as they were.
				if (YFCUtils.equals(sOrderFilter,"A")) {
					setFilterBackorders(false);
					setProcessBackordersOnly(false);
				}
				if (YFCUtils.equals(sOrderFilter, "B")) {
					setFilterBackorders(false);
					setProcessBackordersOnly(true);
				}
				if (YFCUtils.equals(sOrderFilter, "N")) {
					setFilterBackorders(true);
					setProcessBackordersOnly(false);
				}
			}
		}

		// This step always sets the flag, either from IgnoreServices or to false when that
		// attribute is absent or void, so it replaces whatever the IgnoreProvidedServices step set
		// earlier.
		if (element.hasAttribute("IgnoreServices")
				&& !YFCObject.isVoid(element.getAttribute("IgnoreServices"))) {
			setIgnoreProvidedServices(element
					.getBooleanAttribute("IgnoreServices"));
		} else {
			setIgnoreProvidedServices(false);
		}
		if (element.hasAttribute("IgnoreTransactionDependencies")) {
			setIgnoreTransactionDependencies(element
					.getBooleanAttribute("IgnoreTransactionDependencies"));
		}

		YFCElement overrideElement = element.getChildElement("Overrides");
		// Overrides that carry ScacAndServiceKey are handed to YFSBusinessCommon.setSCACAndService
		// with the current context.
		if ((overrideElement != null) && (overrideElement.hasAttribute("ScacAndServiceKey"))) {
			YFSBusinessCommon.setSCACAndService(getContext(),overrideElement);
		}		
	}

	public YFCElement getOverrideAttr() {
		return overrideAttr;
	}

	public boolean isIgnoreProvidedServices() {
		return ignoreServiceLines;
	}

	public void setIgnoreProvidedServices(boolean b) {
		this.ignoreServiceLines = b;
	}

	/**
	 * Checks run in order: an omitted key rejects the line even if it was also requested, then PS
	 * and DS lines are rejected while services are ignored, then a non-empty requested set admits
	 * only its members. With no requested set, every line that passes the first two checks is
	 * accepted.
	 */
	public boolean considerLine(YFS_Order_Line line) {
		//if the line is present in ommitedLineSet then returning false
		if (ommitedLineSet != null && ommitedLineSet.size() > 0) {
			if (ommitedLineSet.contains(line.getOrder_Line_Key()))
				return false;
		}
		
		//if provided services are ignored, service lines are not considered
		if (isIgnoreProvidedServices()) {
			if (YFCUtils.equals(line.getItem_Group_Code(),
					"PS"))
				return false;
			if (YFCUtils.equals(line.getItem_Group_Code(),
					"DS"))
				return false;
		}
		
		if (requestedLineSet != null && requestedLineSet.size() > 0) {
			if (requestedLineSet.contains(line.getOrder_Line_Key()))
				return true;
			return false;
		}

		return true;
	}

	/**
	 * The three mode checks each need an exact match, so the empty default mode matches none of
	 * them.
	 */
	public boolean isInquireMode() {
		if (YFCCommon.equals(sMode, "Inquire"))
			return true;
		return false;
	}

	public boolean isScheduleMode() {
		if (YFCCommon.equals(sMode, "Schedule"))
			return true;
		return false;
	}

	public boolean isReleaseMode() {
		if (YFCCommon.equals(sMode, "Release"))
			return true;
		return false;
	}

	public boolean isRescheduling() {
		return (holdTypeListForProcessing.size() > 0);
	}

	/**
	 * Creates the set on first use and loads the line through the order header, which must find
	 * it. A PROD line with a bundle parent key also adds that parent key, so requesting a bundle
	 * component brings its parent into considerLine.
	 */
	public void addLineKeyToRequetsedSet(String key) {
		if (requestedLineSet == null)
			requestedLineSet = new HashSet();
		requestedLineSet.add(key);
		//Check if PROD_LINE and its a bundle, then add the parent line as well
		YFS_Order_Line oLine = getOrderHeader().getOrderLine(
				getContext(), key, 0, 0);
		if(!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())){
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")){
				requestedLineSet.add(oLine.getBundle_Parent_Order_Line_Key());
			}
		}
	}

	/**
	 * Adds every key as given, without loading lines and without adding bundle parents.
	 */
	public void addLineKeyToRequetsedSet(Collection col) {
		if (requestedLineSet == null)
			requestedLineSet = new HashSet();
		requestedLineSet.addAll(col);
	}
	
	//To add to the set of Order Lines that shall not be considered for schedule
		public void addLineKeyToOmmitedSet(String key) {
			if (ommitedLineSet == null)
				ommitedLineSet = new HashSet();
			ommitedLineSet.add(key);
		}

	public Set getRequestedLineSet() {
		return requestedLineSet;
	}

	public YFSSchGraph getSchGraph() {
		return (YFSSchGraph)getGraph(); 
	}
	
	public YTimestamp getMinNextProcessingTS(){
		if (this.minNextProcessingTS == null) {
			this.minNextProcessingTS = YTimestamp.newTimestamp(getNow(), 1800);
		}
		return this.minNextProcessingTS;
	}
	
	// Tries to pull next processing date as close as possible to NOW as given
	// a certain configuration - we limit it to 30 min
	public void pullForwardNextProcessingTS(YTimestamp anotherDate) {
		if (anotherDate == null) {
        	this.nextProcessingDate = getMinNextProcessingTS();
        }
        else if (anotherDate.before(this.getMinNextProcessingTS())) {
        	this.nextProcessingDate = getMinNextProcessingTS();
        }
        else if (this.nextProcessingDate == null) {
            this.nextProcessingDate = anotherDate;
        }
        else if (this.nextProcessingDate.after(anotherDate)){
        	this.nextProcessingDate = anotherDate;
        }
	}
	
	/**
	 * Keeps the earlier of the current and the given date, with no floor.
	 */
	public void pullForwardNextProcessingTSWithoutCheck(YTimestamp anotherDate) {
		if (this.nextProcessingDate == null || this.nextProcessingDate.after(anotherDate)) {
			this.nextProcessingDate = anotherDate;
		}
	}
	
	public boolean isAuditDataEnabled() {
		return bAuditDataEnabled;
	}
	
	public void setAuditDataEnabled(boolean bAuditDataEnabled) {
		this.bAuditDataEnabled = bAuditDataEnabled;
	}
	
	/**
	 * Takes retry hours from the promising rule: the smaller of the product and service values
	 * when both apply, else the one that matches the line type. The cast applies to min before the
	 * multiply, so 1.5 hours becomes 3600 seconds. The result goes through
	 * pullForwardNextProcessingTS, so 0 hours still lands on the 1800-second floor.
	 */
	public void setNextRetrialTS(boolean bBothProductAndService, boolean bForServiceLine) {
		double min = 0;
		if (bBothProductAndService) {
			min = Math.min(this.getPromisingRule().getRetry_Sch_Time_For_Prod(), this.getPromisingRule().getRetry_Sch_Time_For_Srvc());
		}
		else if (bForServiceLine) {
			min = this.getPromisingRule().getRetry_Sch_Time_For_Srvc();
		}
		else {
			min = this.getPromisingRule().getRetry_Sch_Time_For_Prod();
		}
		YTimestamp nextTime = YTimestamp.newTimestamp(this.getNow(), (int)min*3600);
		pullForwardNextProcessingTS(nextTime);
	}
	
	public boolean isLineShipFromSingleNodeRuleTrue(YFSContext oEnv) {
		return this.getOrderHeader().isLineShipFromSingleNode(oEnv);
	}

	public long getWorkOrderApptSeq() {
		return this.workOrderApptSeq;
	}
	
	public void setWorkOrderApptSeq(long workOrderApptSeq) {
		this.workOrderApptSeq = workOrderApptSeq;
	}

	public boolean isIgnoreProductLines(){
		return ignoreProductLines;
	}
	
	public void setIgnoreProductLines(boolean ignoreProductLines){
		this.ignoreProductLines = ignoreProductLines;
	}
	
	public boolean isGenerateParentLines(){
		return generateParentLines ;
	}
	
	public void setGenerateParentLines(boolean generateParentLines){
		this.generateParentLines = generateParentLines;
	}
	
	public double getNextTaskQInterval() {		
		return dNextTaskQInterval;
	}
	
	public void setNextTaskQInterval(double NextTaskQInterval) {		
		this.dNextTaskQInterval = NextTaskQInterval;
	}
	
	/**
	 * Uses the order header key, which can trigger loading the header.
	 */
	public String getOrderReference() {		
		return getOrderHeaderKey();
	}
	
	/**
	 * Goes through getOrderHeader, so this may load the header and returns null only when the
	 * lookup finds none.
	 */
	public String getSourcingClassification() {
		if (this.getOrderHeader() != null) {
			return this.getOrderHeader().getSourcing_Classification();
		}
		return null;
	}
	
	public YFS_Customer getCustomer() {		
		return getOrderHeader().getCustomer();
	}
	
	public void setDocumentType(String docType) {
		this.documentType = docType;
	}
	
	/**
	 * Builds each work order's aggregate service line once and then serves it from the cache;
	 * because the put happens even for a null result, a null is cached too and never rebuilt.
	 */
	public YFSPromiseSrvcLine getAggregateServiceLine(YFS_Work_Order oWorkOrder) {
		// Check if we have already computed lines
		if (!this.aggregateWOServiceLineMap.containsKey(oWorkOrder.getWork_Order_Key())) {
			YFSContext oEnv = this.getContext();
			aggregateWOServiceLineMap.put(oWorkOrder.getWork_Order_Key(), (YFSPromiseSrvcLine) oWorkOrder.getAggregateServiceLineForAppointment(oEnv, this));
		}
		
		return (YFSPromiseSrvcLine) this.aggregateWOServiceLineMap.get(oWorkOrder.getWork_Order_Key());
	}
	
	public boolean isAnyStatusChanged() {
		return anyStatusChanged;
	}
	
	public void setAnyStatusChanged(boolean anyStatusChanged) {
		this.anyStatusChanged = anyStatusChanged;
	}
	
	public boolean isIgnoreTransactionDependencies() {
		return ignoreTransactionDependencies;
	}

	public void setIgnoreTransactionDependencies(
			boolean ignoreTransactionDependencies) {
		this.ignoreTransactionDependencies = ignoreTransactionDependencies;
	}

	public Set getLinesWithUnmetTransactionDependenciesSet() {
		return linesWithUnmetTransactionDependenciesSet;
	}

	public void setLinesWithUnmetTransactionDependenciesSet(
			Set linesWithUnmetDependenciesSet) {
		this.linesWithUnmetTransactionDependenciesSet = linesWithUnmetDependenciesSet;
	}
	
	public boolean doesLineHaveUnmetTransactionDependencies(String sOrderLineKey){
		if(linesWithUnmetTransactionDependenciesSet != null && linesWithUnmetTransactionDependenciesSet.contains(sOrderLineKey)){
				return true;
		}
		return false;
	}

	/**
	 * A non-void header flag decides on its own, true only for Y in any case, so N returns false
	 * without asking the base; a void flag defers to the base class. The three flags that follow
	 * use the same rule.
	 */
	public boolean isShipOrderComplete() {
		if(!YFCCommon.isVoid(orderHeader.getIs_Ship_Complete())){
			return "Y".equalsIgnoreCase(orderHeader.getIs_Ship_Complete());
		}
		return super.isShipOrderComplete();
	}

	public boolean isShipSingleNode() {		
		if(!YFCCommon.isVoid(orderHeader.getIs_Ship_Single_Node())){
			return "Y".equalsIgnoreCase(orderHeader.getIs_Ship_Single_Node());
		}
		return super.isShipSingleNode();
	}

	public boolean isLineShipSingleNode() {
		if(!YFCCommon.isVoid(orderHeader.getIs_Line_Ship_Single_Node())){
			return "Y".equalsIgnoreCase(orderHeader.getIs_Line_Ship_Single_Node());
		}
		return super.isLineShipSingleNode();
	}

	public boolean isLineShipComplete() {
		if(!YFCCommon.isVoid(orderHeader.getIs_Line_Ship_Complete())){
			return "Y".equalsIgnoreCase(orderHeader.getIs_Line_Ship_Complete());
		}
		return super.isLineShipComplete();
	}
	
	
	/**
	 * A non-void header flag decides alone. Otherwise the result is true when either the
	 * customer's scheduling preferences or the promising rule says Y.
	 */
	public boolean isCancelOnBackorder() {
		if(!YFCCommon.isVoid(orderHeader.getCancel_Order_On_Excp_Flag())){
			return "Y".equalsIgnoreCase(orderHeader.getCancel_Order_On_Excp_Flag());
		}
		boolean bCustomer = false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomer = "Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getCancel_Order_On_Excp_Flag());
		}
		return (bCustomer || "Y".equalsIgnoreCase(getPromisingRule().getCancel_Order_On_Excp_Flag()));
	}

	/**
	 * Precedence: a base value set on the object, then the header, then customer preferences, then
	 * the promising rule, which is returned even if void.
	 */
	public String getOptimizationType() {
		if(YFCCommon.isVoid(super.getBaseOptimizationType())){
			if(!YFCCommon.isVoid(orderHeader.getOptimization_Type())){
				return orderHeader.getOptimization_Type();
			}
			else if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null 
					&& !YFCCommon.isVoid(getCustomer().getCustomerSchedulingPreferences().getOptimization_Type())){
				return getCustomer().getCustomerSchedulingPreferences().getOptimization_Type();
			}
			else{
				return getPromisingRule().getOptimization_Type();
			}
		}else
			return super.getBaseOptimizationType();
	}
	

	public String getBuyerOrganizationCode() {		
		return orderHeader.getBuyer_Organization_Code();
	}
	
	/**
	 * Only SalesOrder and Other document classifications can reach the base setting; any other
	 * classification returns false. isLandedCostUsed and isMergingAllowed below apply the same
	 * gate.
	 */
	public boolean isForwardingAllowed() {
		//if not allowed fast out
		if (!YFCCommon.equals(getOrderHeader().getDocument().getDocumentClassification(),"SalesOrder") && !YFCCommon.equals(getOrderHeader().getDocument().getDocumentClassification(),"Other"))
			return false;
		return super.isForwardingAllowed();
	}
	
	public boolean isLandedCostUsed() {
		//if not allowed fast out
		if (!YFCCommon.equals(getOrderHeader().getDocument().getDocumentClassification(),"SalesOrder") && !YFCCommon.equals(getOrderHeader().getDocument().getDocumentClassification(),"Other"))
			return false;
		
		return super.isLandedCostUsed();
	}
	
	public boolean isMergingAllowed() {
		//if not allowed fast out
		if (!YFCCommon.equals(getOrderHeader().getDocument().getDocumentClassification(),"SalesOrder") && !YFCCommon.equals(getOrderHeader().getDocument().getDocumentClassification(),"Other"))
			return false;
		
		return super.isMergingAllowed();
	}
	
	/**
	 * Searches the service promise lines in order and returns the first one whose order line key
	 * matches, or null; each entry must be a YFSSchSrvcPromiseLine.
	 */
	public YFSSchSrvcLineProxy getProxyServiceLineForOrderLineKey(String sOrderLineKey){
		Iterator i = getColPromiseSrvcLine().iterator();
		while(i.hasNext()){
			YFSSchSrvcPromiseLine oPromiseLine = (YFSSchSrvcPromiseLine)i.next();
			if(YFCCommon.equals(oPromiseLine.getOrderLine().getOrder_Line_Key(), sOrderLineKey)){
				return oPromiseLine;
			}
		}
		return null;
	}
	
	/**
	 * Fixed to false, which is also what writeXML reports as IsPartialSubstitutionAllowed.
	 */
	public boolean isPartialSubstitutionAllowed(){
		return false;
	}
	
	public boolean isSubstitutionAllowed() {
		return isSubstitutionAllowed;
	}

	public void setSubstitutionAllowed(boolean isSubAllowed) {
		this.isSubstitutionAllowed = isSubAllowed;
	}
	
	public void setHoldTypeListForProcessing(List holdTypesForProcessing){
		this.holdTypeListForProcessing = holdTypesForProcessing;
	}
	
	public List getHoldTypeListForProcessing(){
		return this.holdTypeListForProcessing;
	}

	public boolean isReserveOrderOnly() {
		return reserveOrderOnly;
	}

	public void setReserveOrderOnly(boolean reserveOrderOnly) {
		this.reserveOrderOnly = reserveOrderOnly;
	}

	/**
	 * Product lines on return orders never consider minimum processing time; every other case uses
	 * the header-wide setting.
	 */
	public boolean isConsiderMinProcessingTime(String itemGroupCode) {
		//No minimum notification time for return lines.
		if (this.getOrderHeader() != null && this.getOrderHeader().isReturn() && YFCCommon.equals(itemGroupCode, "PROD")) 
			return false;
		return isConsiderMinProcessingTime();
	}
	
	/**
	 * Void keys are ignored. Keys build up in insertion order and repeats are kept, so adding N1
	 * twice for line L1 stores the list N1, N1.
	 */
	public void addNodeKeyforOrderLineMap(String orderLineKey, String key){
		if(YFCCommon.isVoid(orderLineKey) || YFCCommon.isVoid(key)){
			return;
		}
		List subList=null;
		if(!orderLineNodeMap.isEmpty() && orderLineNodeMap.containsKey(orderLineKey)){
			subList = (List)orderLineNodeMap.get(orderLineKey);
		}else{
			subList=new ArrayList();
		}
		subList.add(key);
		orderLineNodeMap.put(orderLineKey, subList);
	}
	
	/**
	 * Has three outcomes: an empty map returns a new list holding just the order line key, a known
	 * key returns the stored list itself, so changing it changes the map, and an unknown key in a
	 * non-empty map returns a new empty list.
	 */
	public List getOrderLineMapElem(String orderLineKey){
		if(!orderLineNodeMap.isEmpty()){
			if(orderLineNodeMap.containsKey(orderLineKey)){
				return (List)orderLineNodeMap.get(orderLineKey);
			}else{
				return new ArrayList();
			}
		}else{
			List temp = new ArrayList();
			temp.add(orderLineKey);
			return temp;
			
		}
	}
	
	public Map getNodeMap(){		
		return orderLineNodeMap;		
	}
	
	/**
	 * Reads the CHANGE_APPT_AFTER_SCHEDULE system rule for the enterprise, passing the code both
	 * as EnterpriseCode and EnterpriseKey; only a value equal to Y allows the change.
	 */
	public boolean isApptChangeAllowedPostSchedule(){
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getEnterpriseCode());
		oDataBuf.append("EnterpriseKey", getEnterpriseCode());
		String sRuleValue = YFSRuleManager.getSystemRules(getContext(), oDataBuf, "CHANGE_APPT_AFTER_SCHEDULE", "CHANGE_APPT_AFTER_SCHEDULE");
		if(YFCCommon.equals("Y",sRuleValue)) 
		return true;
		else 
		return false;
	}

	/**
	 * Starts empty and is only set and read through its accessors.
	 */
	private String sAuditId = ""; 
	public String getAuditId() {
		return sAuditId;
	}

	public void setAuditId(String sAuditId) {
		this.sAuditId = sAuditId;
	}
}
