/*
 * Declares what the promising code needs from a line being promised. This covers item identity and
 * original item, required and prereserved quantities, allowed, possible and excluded node
 * collections, delivery and reservation windows, bundle, service and gift-wrap details, and hooks
 * for generating and selecting choices. It extends a solver set-variable interface, a best-path
 * line interface and an external promise line interface, so one implementing object serves all
 * three roles. The landed cost code reads getItemObject for unit weight and its UOM, and it
 * handles a null result.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.ycp.solver.YCPSlvAnySetVarInterface;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface YFSPromiseLine extends YCPSlvAnySetVarInterface,
		YSCBestPathLine, YFSExternalPromiseLineInterface  {
	
	public String getItem_Id();

	public String getUom();

	public String getProduct_Class();

	public String getLineGroupId();

	public String getLevel_Of_Service();

	public String getItemGroupCode();

	public String getShipnode_Key();

	public Set getShipnodeKeySet();

	public String getDistributionRuleId();

	public String getSource_From_Organization();

	public YFSPromiseHeader getPromiseHeader();

	/**
	 * hasProxyPromiseLineForSourcing pairs with this getter, and setProxyPromiseLineForSourcing
	 * sets the line it returns.
	 */
	public YFSPromiseLine getProxyPromiseLineForSourcing();

	public boolean hasProxyPromiseLineForSourcing();

	public double getToProcessQty();

	public double getTotalRequiredQty();

	public double getMinimumQuantityPerAssignment();

	public String getLineId();

	public YFS_Person_Info getShipToPersonInfo();

	public boolean isSummaryLine();

	public boolean isMerchandiseLine();

	public boolean isDeliveryServiceLine();

	public String getSegment();

	public String getSegmentType();

	public Collection getPossibleNodeCollection();

	public Collection getAllowedNodeCollection();

	public double getPrereservedQty();

	public boolean requiresAdditionToSelectionStack();

	public String getTroubleShootingKeyIdentifier();

	public YFSPromiseGraphNode getGraphNode();

	public String getFulfillmentType();

	public boolean requiresDynamicWorkOrder();

	public boolean isSchedulable();

	public String getReceiving_Node();

	/**
	 * The handling cost for a product line choice checks this for null and, when it is null, uses
	 * a zero unit weight and an empty weight UOM.
	 */
	public YFS_Item getItemObject();

	public Collection getExcludedShipNodeCollection();

	public Collection getExcludedProcureNodeCollection();

	public Collection getInfInvNodeSet();

	public Collection getZeroInvNodeSet();

	public double getTransitTime();

	public void setTransitTime( double transitTime );

	public YFSPromiseLineExtension getPromiseLineExtension();

	public YFSPromiseLineAssignmentGenerator getAssignmentGenerator();

	public void setAssignmentGenerator( YFSPromiseLineAssignmentGenerator assignmentGenerator );

	public String getSupportType();

	public void setSupportType( String supportType );

	public Collection getSummaryLineChildren();

	public YFCElement getXML( YFCDocument doc, YFCElement parentElement, String elementName );

	public void setPromiseHeader( YFSPromiseHeader promiseHeader );

	public Object getPromiseLineSelector();

	/**
	 * Of the choice methods here, only generation takes the context; addPossible, clearChoices and
	 * selectKeyWithSpecifiedQty do not.
	 */
	public void generateChoices(YFSContext env) ;

	public void addPossible( YFSPromiseLineChoice choice );

	public void clearChoices();

	public boolean selectKeyWithSpecifiedQty( Object key, double qty );
	
	public YTimestamp getDeliveryStartTS();
	
	public YTimestamp getDeliveryEndTS();
	
	public void setDeliveryStartTS(YTimestamp deliveryStartTS);
	
	public void setDeliveryEndTS(YTimestamp deliveryEndTS);

	public void setReservationStartDate(YTimestamp reservationStartDate);
	
	public YTimestamp getReservationStartDate();
	
	public void setReservationEndDate(YTimestamp reservationEndDate);
	
	public YTimestamp getReservationEndDate();
	
	public void setProxyPromiseLineForSourcing(YFSPromiseLine oLine);

	public double getAcceptedPrereservedQty();
	
	public boolean isBundleComponent();
	public boolean isBundleParent();

	public String getOriginalItemId();

	public String getOriginalItemUOM();
	
	public String getOriginalItemPC();
		
	public void setCapacityReference(String capReference);
	
	public String getCapacityReference();
	
	public void setReservationResourcePoolKey(String poolKey);
	
	public String getReservationResourcePoolKey();
	
	public List getItemObjectList();
	
	public void addItemObjectList(List itemObjList);
	
	public Set getSkillSetList();
	
	public void addSkillSetList(Set skillSetList);
	
	public void removeSkillSet(YFS_Service_Skill oSkill);
	
	public void addItemObject(YFS_Item oItem);
	
	public void removeItemObject(YFS_Item oItem);
	
	public void resetDates();

	public String getBundleFulfillmentMode();

	public boolean isDeliverTogetherBundle();	
	
	public String getLineRequiresGiftWrap();

	public boolean isGiftWrapRequired();

	public void setCustomFailureReason(String customFailureReason);

	public List getCustomFailureReason();

	public void getDetailsXML( YFCElement rootEle, YFCElement workingRoot );
	
	public boolean isExpandAllSourcingRules();
	
	public YFCElement getItemFilter();

	/**
	 * This and the other members declared without public are still public, since interface methods
	 * are implicitly public.
	 */
	Set getLinesAssociatedToSrvc();

	boolean isCheckNodeCapacity();

	public List<YFSPromiseLineOption> getColPromiseLineOption();

	public long getTotalSplSrvcProcessingTime();

	String getDeliveryMethod();

	Collection getExcludedCapacityNodeCollection();
}
