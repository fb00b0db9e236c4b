package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.ycp.solver.YCPSlvAnySetVarInterface;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This interface represents a Fulfillment Line that is used by the
 * Promising and Scheduling components.
 */
public interface YFSPromiseLine extends YCPSlvAnySetVarInterface,  YSCBestPathLine, YFSExternalPromiseLineInterface {

	// Returns a line identifier for a group of lines that are treated together.
	String getLineGroupId();

	// Returns the level of service of the line
	String getLevel_Of_Service();

	// Returns the item group code of the line
	String getItemGroupCode();

	// Returns the ship node key of the line
	String getShipnode_Key();

	// Returns the set of ship node keys
	Set getShipnodeKeySet();

	// Returns the distribution rule identifier
	String getDistributionRuleId();

	// Returns the organization the line is to be sourced from
	String getSource_From_Organization();

	// Returns the header shared by all lines
	YFSPromiseHeader getPromiseHeader();

	// Returns the proxy promise line used for sourcing
	YFSPromiseLine getProxyPromiseLineForSourcing();

	//Returns proxy promise line availability
	boolean hasProxyPromiseLineForSourcing();

	//Qty still to be processed
	double getToProcessQty();

	//Qty Required for this FLine
	double getTotalRequiredQty();

	// Returns the minimum assignment quantity
	double getMinimumQuantityPerAssignment();

	// Returns the ship to details of the line
	YFS_Person_Info getShipToPersonInfo();

	// Returns an indicator of whether the subject line is a summary line
	boolean isSummaryLine();

	// Returns an indicator of whether the subject line is a merchandise line
	boolean isMerchandiseLine();

	// Returns an indicator of whether the subject line is a delivery service line
	boolean isDeliveryServiceLine();

	// Returns the segment of the line
	String getSegment();

	String getSegmentType();

	// Returns the set of possible nodes
	Collection getPossibleNodeCollection();
	/**
	 * This sits beside the possible node collection above, and both are returned as raw
	 * Collections.
	 */
	Collection getAllowedNodeCollection();

	// Returns the prereserved quantity for the subject line
	double getPrereservedQty();

	// Returns whether the line should be added to the selection stack
	boolean requiresAdditionToSelectionStack();

	// Returns the key identifier used for trouble shooting messages of the line
	String getTroubleShootingKeyIdentifier();

	// Returns an associated Fulfillment Graph Node
	YFSPromiseGraphNode getGraphNode();

	// Returns the fulfillment type of the line
	String getFulfillmentType();

	// Returns whether the line requires dynamic work orders
	boolean requiresDynamicWorkOrder();
	boolean isSchedulable();

	// Returns the receiving node of the line
	String getReceiving_Node();

	YFS_Item getItemObject();

	Collection getExcludedShipNodeCollection();

	Collection getExcludedCapacityNodeCollection();

	Collection getExcludedProcureNodeCollection();

	Collection getInfInvNodeSet();

	Collection getZeroInvNodeSet();

	double getTransitTime();
	/**
	 * Transit time is a double, so fractional values can be stored.
	 */
	void setTransitTime(double transitTime);

	YFSPromiseLineExtension getPromiseLineExtension();
	YFSPromiseLineAssignmentGenerator getAssignmentGenerator();
	void setAssignmentGenerator(YFSPromiseLineAssignmentGenerator assignmentGenerator);
	String getSupportType();
	void setSupportType(String supportType);
	Collection getSummaryLineChildren();
	/**
	 * The logical line id is passed separately from the input element when the XML is built.
	 */
	YFCElement getXML(YFCDocument doc, YFCElement inputElement, String logicalLineId);
	void setPromiseHeader(YFSPromiseHeader promiseHeader);
	Object getPromiseLineSelector();

	/**
	 * Of the three choice methods, only generateChoices takes a context. addPossible and
	 * clearChoices work without one.
	 */
	void generateChoices(YFSContext context);
	void addPossible(YFSPromiseLineChoice choice);
	void clearChoices();

	/**
	 * The key is an untyped Object, and maxImpact is a double like the other quantities here. The
	 * boolean result reports the outcome of the selection.
	 */
	boolean selectKeyWithSpecifiedQty(Object key, double maxImpact);

	YTimestamp getDeliveryStartTS();
	YTimestamp getDeliveryEndTS();

	/**
	 * The delivery start and end are set by separate calls, and nothing in this interface ties
	 * them together, so a caller changing the window sets both.
	 */
	void setDeliveryStartTS(YTimestamp timestamp);

	void setDeliveryEndTS(YTimestamp timestamp);

	/**
	 * The reservation window is likewise set through two independent setters.
	 */
	void setReservationStartDate(YTimestamp timestamp);

	YTimestamp getReservationStartDate();

	void setReservationEndDate(YTimestamp timestamp);

	YTimestamp getReservationEndDate();

	/**
	 * This is the setter for the proxy line that hasProxyPromiseLineForSourcing and
	 * getProxyPromiseLineForSourcing read.
	 */
	void setProxyPromiseLineForSourcing(YFSPromiseLine promiseLine);

	double getAcceptedPrereservedQty();

	boolean isBundleComponent();
	boolean isBundleParent();

	String getOriginalItemId();
	String getOriginalItemUOM();
	String getOriginalItemPC();

	void setCapacityReference(String string);
	String getCapacityReference();

	void setReservationResourcePoolKey(String string);
	String getReservationResourcePoolKey();

	List getItemObjectList();
	void addItemObjectList(List list);

	Set getSkillSetList();
	void addSkillSetList(Set list);
	void removeSkillSet(YFS_Service_Skill skill);
	void addItemObject(YFS_Item item);
	void removeItemObject(YFS_Item item);

	void resetDates();
	String getBundleFulfillmentMode();
	boolean isDeliverTogetherBundle();
	String getLineRequiresGiftWrap();
	boolean isGiftWrapRequired();
	Set getLinesAssociatedToSrvc();
	/**
	 * The setter takes one String but the getter below returns a List, so callers reading the
	 * failure reason must handle a list rather than a single value.
	 */
	void setCustomFailureReason(String string);
	List getCustomFailureReason();
	void getDetailsXML(YFCElement resXML, YFCElement detailsResult);
	boolean isExpandAllSourcingRules();
	YFCElement getItemFilter();
	boolean isCheckNodeCapacity();
	void setCheckNodeCapacity(boolean checkNodeCapacity);
	/**
	 * Unlike the raw Collection, Set and List types elsewhere in this interface, the option list
	 * is typed, so callers get YFSPromiseLineOption elements without casting.
	 */
	public List<YFSPromiseLineOption> getColPromiseLineOption();
	public void addPromiseLineOptions(List<YFSPromiseLineOption> promiseLineOptions);
	/**
	 * This overload takes a single option, while the one above takes a list of options.
	 */
	public void addPromiseLineOptions (YFSPromiseLineOption solverOptions);
	public Map<String,YFS_Service_Skill> getSpecialServiceSkillMap();
	/**
	 * The processing time is returned as a long, whereas quantities on this line are doubles.
	 */
	public long getTotalSplSrvcProcessingTime();
	String getDeliveryMethod();
}
