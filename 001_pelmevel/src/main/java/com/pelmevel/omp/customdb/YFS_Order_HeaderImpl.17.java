package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts,YFSErrors,YFSRulesDefn, YFSStatusDefns,
        YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,YCPWorkFlowConsts,
        OMPLiterals,OMPConstants,OMPErrors{

    private List MasterOrderHoldTypeList = null;
    
    private Set colSynchShipmentLinesForOrderLines = null;
    
    private Map changeShipmentObjUsedInLineSyncMap = null;
    
    YFS_Allocation_Rule allocateRule= null;
    
    private String action = null;


    private boolean bMasterOrderHoldTypeListLoaded = false;
    


    /**
     * Keys are release statuses and values are the moved quantities for them. Null keys are
     * skipped. With no template, only the bare status XML is added: no MovedQty and no schedule.
     */
    private void getToOrderReleaseStatusXML(YFCElement toOrderReleaseStatuses, YFCElement toOrderReleaseStatusesTemplate, Map toStatusMap)
    {
        Iterator i = toStatusMap.keySet().iterator();
        while (i.hasNext())
        {
        	YFCElement toOrderReleaseStatusTemplate=toOrderReleaseStatusesTemplate==null?null:toOrderReleaseStatusesTemplate.getChildElement("ToOrderReleaseStatus",true);
            YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status)i.next();
            if(oToStatus==null)
            	continue;
            YFCElement toOrderReleaseStatus = oToStatus.getXML(toOrderReleaseStatuses.getOwnerDocument(), toOrderReleaseStatusTemplate, "ToOrderReleaseStatus");
            if(toOrderReleaseStatusTemplate!=null && (toOrderReleaseStatusTemplate.hasAttribute("MovedQty")))
            {
            	// MovedQty is written only when the template asks for it. The value comes from the
            	// map entry of this status.
            	toOrderReleaseStatus.setQtyAttribute("MovedQty", (Double)toStatusMap.get(oToStatus));
            }
            toOrderReleaseStatuses.appendChild(toOrderReleaseStatus);
            if(toOrderReleaseStatusTemplate==null)
            	continue;
            Iterator iter = toOrderReleaseStatusTemplate.getChildren();
            while (iter.hasNext()) {
                YFCElement tmpNode = (YFCElement)iter.next();
                String tagName = tmpNode.getTagName();
                // Only ToOrderLineSchedule children of the template add nested XML. Any other
                // child tag is ignored here.
                if ("ToOrderLineSchedule".equals(tagName)) {
                    YFCElement toOrderLineSchedule = oToStatus.getSchedule().getXML(toOrderReleaseStatus.getOwnerDocument(), tmpNode, "ToOrderLineSchedule");
                    toOrderReleaseStatus.appendChild(toOrderLineSchedule);
                }
            }
        }
    }

    /**
     * @return the requested delivery date of the order.
     */
	public YFCDate getRequestThresholdDate() {
        return super.getReq_Delivery_Date();
	}

	/**
	 * Every read returns the rounded value, but the stored amount is not changed by this getter.
	 */
	public double getTotal_Amount() {
        return YFCDoubleUtils.roundOff(super.getTotal_Amount());
    }

    /**
     * The result is cached in allocateRule. A null result is not cached, so the lookup runs again
     * on the next call.
     */
    public YFS_Allocation_Rule getAllocationRule()
    {
    	if(allocateRule==null)
    	{
	        String sRuleID = getAllocation_Rule_Id();
	        if (YFCCommon.isVoid(sRuleID)) {
	            // A void rule id falls back to the SYSTEM rule of the order's own enterprise
	            // first.
	            sRuleID = "SYSTEM";
	        }
	        YFCDataBuf InBuf = new YFCDataBuf();
	        InBuf.append("EnterpriseCode", getEnterprise_Code());
	        InBuf.append("DocumentType", getDocument_Type());
	        allocateRule = YFSRuleManager.getAllocationRule((YFSContext)getDBContext(), InBuf, sRuleID);
	        // Fall back to the DEFAULT enterprise's system rule
	        if(allocateRule == null && YFCUtils.equals(sRuleID, "SYSTEM")&& !YFCUtils.equals(getEnterprise_Code(), "DEFAULT"))
	        {
	        	// DocumentType stays the same. Only the enterprise moves to DEFAULT, and only for
	        	// the SYSTEM rule when the order is not already under DEFAULT.
	        	InBuf.append("EnterpriseCode", "DEFAULT");
	        	allocateRule = YFSRuleManager.getAllocationRule((YFSContext)getDBContext(), InBuf, sRuleID);
	        }
    	}
        return allocateRule;
    }

    /**
     * A new header pushes its code to every line with a void code. An existing header passes a
     * changed code only to lines that still match the old value and were not changed themselves.
     */
    private void synchDepartmentCode() {
        if (isNewRecord()) {
            // Scenario: New Order Header, Department Code is passed in.
            // Set the department code for order lines where it is void.
            if (!YFCCommon.isVoid(getDepartment_Code())) {
                Iterator iter = getOrderLineList().iterator();
                while (iter.hasNext()) {
                    YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
                    if (YFCCommon.isVoid(oLine.getDepartment_Code())) {
                        oLine.setDepartment_Code(getDepartment_Code());
                    }
                }
            }
        }
        else {
            Iterator iter = getOrderLineList().iterator();
            while (iter.hasNext()) {
                YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
                // Scenario: New Order Line and Department Code is void but the
                // Order has the Department Code. Copy the order's department
                // code to the order line.
                if (oLine.isNewRecord() && YFCCommon.isVoid(oLine.getDepartment_Code()) && !YFCCommon.isVoid(getDepartment_Code())) {
                    oLine.setDepartment_Code(getDepartment_Code());
                }
                // Scenario: Order Updated made and Department Code is modified
                // on the Order. Copy the order's department code to the order
                // lines which are not modified i.e. where the department code
                // matches the level just before the order was updated.
                else if (!oLine.isNewRecord() && hasAttributeChanged("", "DepartmentCode") && !oLine.hasAttributeChanged("", "DepartmentCode")) {
                    // A line whose code differs from the header's old value was set on its own, so
                    // it keeps it. Lines that do follow the header are queued, so their shipment
                    // lines pick up the new code.
                    if (YFCCommon.equals(getOldValue("DepartmentCode"), oLine.getDepartment_Code())) {
                        oLine.setDepartment_Code(getDepartment_Code());
                        addOrderLinesToBeSynchedWithShipmentLines(oLine);
                    }
                }
            }
        }
    }
    
    /**
     * Keyed by order line key, so adding the same line twice keeps one entry. The getter returns
     * null until the first add.
     */
    public void addOrderLinesToBeSynchedWithShipmentLines(YFS_Order_Line oOrderLine) {
        if (colSynchShipmentLinesForOrderLines == null) {
            colSynchShipmentLinesForOrderLines = new HashSet();
        }
        colSynchShipmentLinesForOrderLines.add(oOrderLine.getOrder_Line_Key());
    }
    
    public Set getOrderLinesToBeSynchedWithShipmentLines() {
        return colSynchShipmentLinesForOrderLines;
    }

    /**
     * One change-shipment object per shipment key. A later put for the same key replaces the
     * earlier one. The getter returns null until the first add.
     */
    public void addChangeShipmentObjUsedInLineSync(String sShipmentKey, YDMChangeShipment oChangeShipment) {
        if (changeShipmentObjUsedInLineSyncMap == null) {
            changeShipmentObjUsedInLineSyncMap = new HashMap();
        }
        changeShipmentObjUsedInLineSyncMap.put(sShipmentKey, oChangeShipment);
    }
    
    public Map getChangeShipmentObjUsedInLineSyncMap() {
        return changeShipmentObjUsedInLineSyncMap;
    }
    
    /**
     * For an existing header the relationship list is checked only when already loaded. An
     * unloaded list is not read from the database and gives false.
     */
    public boolean isOrderLineRelationshipChanged() {
        if (isNewRecord() && getOrderLineRelationshipList().size() > 0) {
            return true;
        }
        if (isOrderLineRelationshipListLoaded()) {
            Iterator itr = this.getOrderLineRelationshipList().iterator();
            while(itr.hasNext()) {
                YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();
                if(oOrderLineRel.isNewRecord()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lines are filled before the header. Both draw on the one master list, which is loaded at
     * most once. Lists already loaded are left untouched, so holds set explicitly are not
     * overwritten.
     */
    public void pushOrderHolds(YFSContext oEnv)
    {
        
        Iterator iter = getOrderLineList().iterator();
        
        while(iter.hasNext()) 
        {
            YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
            if(!oLine.isOrderHoldTypeListLoaded())
            {
                oLine.populateOrderHoldsFromHeader(oEnv,getMasterOrderHoldTypeList(),false);
            }
        }
        if(!isOrderHoldTypeListLoaded())
    	{
        	populateOrderHoldsFromHeader(oEnv,getMasterOrderHoldTypeList(),false);
    	}
    } 
    
    private void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
    {
        // The master list holds both header and line holds. Only rows with a void order line key
        // belong to the header. bRefresh forces a rebuild over a loaded list.
        if (bRefresh || !isOrderHoldTypeListLoaded())
        {
            List col = new ArrayList();
            for (int i=0; i < colHeaderRecord.size(); i++)
            {
                YFS_Order_Hold_Type oHeaderRecord = (YFS_Order_Hold_Type) colHeaderRecord.get(i);
                    if (YFCUtils.isVoid(oHeaderRecord.getOrder_Line_Key()))
                    {
                        oHeaderRecord.setOrderHeader(this);
                        col.add(oHeaderRecord);
                    }
            }
            setOrderHoldTypeList(col);
        }
    }
    
    /**
     * The loaded flag is kept apart from the list because an empty list is a valid loaded result.
     */
    private List getMasterOrderHoldTypeList()
    {
        if (!bMasterOrderHoldTypeListLoaded)
         {
          loadMasterOrderHoldTypeList();
         }
        return MasterOrderHoldTypeList;
    }
    
    protected void loadMasterOrderHoldTypeList() 
    {
        // A new header has nothing stored yet, so no query runs and the list stays empty.
        // Integer.MAX_VALUE leaves the row count uncapped.
        if (!isNewRecord()) 
        {
            String whereClause = getMasterOrderHoldTypeListWhereClause();
            Object[] arr = {new YFCAttrType("OrderHeaderKey",YFCEntityDBHome.fixDBString(getOrder_Header_Key()),"String")};
            MasterOrderHoldTypeList = YFS_Order_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
            Iterator i = MasterOrderHoldTypeList.iterator();
            while(i.hasNext())
            {
            	YFS_Order_Hold_Type o = (YFS_Order_Hold_Type)i.next();
            	// Each hold is linked back to this header so later reads do not fetch it again.
            	o.setOrderHeader(this);
            }
        }
        if (MasterOrderHoldTypeList == null) 
        {
        	MasterOrderHoldTypeList = new ArrayList();
        }
        bMasterOrderHoldTypeListLoaded = true;
    }
    
    protected String getMasterOrderHoldTypeListWhereClause() 
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        // The single placeholder is bound to OrderHeaderKey by the caller's YFCAttrType array.
        sbuf.append("YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY=  ?");
        return sbuf.toString();
    }

    
    protected void getOrderLinesXML(YFCElement retVal, YFCElement template) 
    {
        // A missing template, or one without attributes, means everything is included.
        boolean bIncludeAll = template == null?true:template.getAttributes().size()==0;
        YFCElement listChild = retVal.getOwnerDocument().createElement("OrderLines");
        retVal.appendChild(listChild);
        YFCElement OrderLine = template == null ? null : template.getChildElement("OrderLine",false);
        
         // When no OrderLine detail is asked for and lines are not loaded, the count comes from a
         // database query, so the lines are never loaded just to be counted. A null template
         // cannot reach template.hasAttribute, because bIncludeAll is then true.
         if (OrderLine == null && !isOrderLineListLoaded())
         {
            if ((bIncludeAll || template.hasAttribute("TotalNumberOfRecords")))
            {
                PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_LineDBHome.getInstance(), true);
                query.appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());
                
                listChild.setAttribute("TotalNumberOfRecords", YFS_Order_LineDBHome.getInstance().countWithWhere(getDBContext(), query));
            }
         }
         else
         {
            Collection col = getOrderLineList();
            int iTotalNumberOfRecords =0;
            Iterator i = col.iterator();
            while (i.hasNext())
            {
            	YFS_Order_LineBase anObj = (YFS_Order_LineBase) i.next();
                // Lines flagged "N" are left out of both the XML and the count. Their flag is not
                // cleared, since the continue skips the reset below.
                if(YFCCommon.equals(anObj.getAttribute("CheckHoldTypesFlagOnOrderLine"),"N"))
                	continue;
            	iTotalNumberOfRecords ++;
                if(!YFCCommon.isVoid(OrderLine))
                {
	                YFCElement child = anObj.getXML(listChild.getOwnerDocument(), OrderLine, "OrderLine");
	                listChild.appendChild(child);
                }
                anObj.setAttribute("CheckHoldTypesFlagOnOrderLine", null);
            }
            // In this branch an attribute-less template gets the count only if it names
            // TotalNumberOfRecords.
            if (template == null || template.hasAttribute("TotalNumberOfRecords"))
            	listChild.setAttribute("TotalNumberOfRecords", iTotalNumberOfRecords);
        }

    }
    
    
    
    
    /**
     * The first read fills header and line holds from the master list instead of loading only the
     * header's own list.
     */
    public List getOrderHoldTypeList() 
    {
    	if (!OrderHoldTypeListLoaded) 
    	{
    		pushOrderHolds((YFSContext) getDBContext());
    	}
        return OrderHoldTypeList;
    }
	
    /**
     * The audit decision depends on the mod type, the document type and the fixed ORDER and
     * ORDER_FULFILLMENT keys.
     */
    public boolean isModTypeAuditRequired(String sModType) {
        return YCPStatusModification.isModTypeAuditRequired((YFSContext) getDBContext(), sModType, "ORDER",
                getDocument_Type(),
                "ORDER_FULFILLMENT" );
    }
    
    
    public boolean isPropertyNameAuditRequired(String sPropertyName) {
        return isModTypeAuditRequired(getModTypeName(sPropertyName));
    }
    
    boolean isAnyLineAddedLoaded = false;
    protected boolean isAnyLineAdded;
	private boolean displayFutureAuths = false;

    /**
     * A scan only ever sets the value to true. With no new line found the loaded flag stays false,
     * so every call scans again and returns the field as it stands.
     */
    public boolean getIsAnyLineAdded() {
        if (!isAnyLineAddedLoaded) {
            loadIsAnyLineAdded();
        }
        return isAnyLineAdded;
    }

    public void setIsAnyLineAdded(boolean aValue) {
        this.isAnyLineAdded = aValue;
        isAnyLineAddedLoaded = true;

    }

    /**
     * Only the loaded flag is cleared. A true value set earlier stays true even if the next scan
     * finds no new line.
     */
    public void resetIsAnyLineAdded() {
        isAnyLineAddedLoaded = false;
    }

    protected void loadIsAnyLineAdded() {
        List orderLines = getOrderLineList();
        if (orderLines != null)  {
            Iterator iter = orderLines.iterator();
            YFS_Order_Line oLine;
            while (iter.hasNext()) {
               oLine = (YFS_Order_Line) iter.next();
               if(oLine.isNewRecord())  {
                   setIsAnyLineAdded(true);
                   break;
               }     
           }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void processForBundleReplace(YFCElement element)
    {
        // getElementsByTagName also returns nested OrderLine elements. Each one is stamped with
        // this header's key so it can match existing lines.
        YFCNodeList lineElement = element.getElementsByTagName("OrderLine");
        if( lineElement != null && lineElement.getLength() > 0)
        {
            List existingLineList  = getOrderLineList();
            for(int i=0 ; i < lineElement.getLength(); i++)
            {
                YFCElement eLine = (YFCElement) lineElement.item(i);
                eLine.setAttribute("OrderHeaderKey",getOrder_Header_Key());
                String action = eLine.getAttribute("Action");
                if(YFCCommon.equals(action,"REPLACE_BUNDLE"))
                {
                    setAttribute("ReplaceBundleCalled","Y");
                    YFS_Order_Line parent  =null;
                    Iterator j = existingLineList.iterator();
                    while(j.hasNext())
                    {
                        YFS_Order_Line temp = (YFS_Order_Line) j.next();
                        // The line must already exist on the order. Otherwise OMP80_0043 is thrown
                        // with the element's identifiers.
                        if(temp.equals(eLine))
                        {
                            parent = temp;
                            break;
                        }
                    }
                    if(parent == null)
                    {
                        YFCException ex = new YFCException("OMP80_0043");
                        ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
                        ex.setAttribute("OrderNo", getOrder_No());
                        ex.setAttribute("EnterpriseCode", getEnterprise_Key());
                        ex.setAttribute("DocumentType", getDocument_Type());
                        ex.setAttribute("PrimeLineNo", eLine.getAttribute("PrimeLineNo"));
                        ex.setAttribute("SubLineNo", eLine.getAttribute("SubLineNo"));
                        ex.setAttribute("TransactionalLineId",eLine.getAttribute("TransactionalLineId"));
                        throw ex;
                    }
                    // Replacing is allowed on a non-bundle line only when a BOMXML is supplied.
                    // Otherwise OMP80_0042 is thrown.
                    if(!parent.isBundleParent() && !eLine.hasAttribute("BOMXML"))
                    {
                        YFCException ex = new YFCException("OMP80_0042");
                        ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
                        ex.setAttribute("OrderNo", getOrder_No());
                        ex.setAttribute("EnterpriseCode", getEnterprise_Key());
                        ex.setAttribute("DocumentType", getDocument_Type());
                        ex.setAttribute("ItemID",parent.getItem_Id());
                        ex.setAttribute("KitCode", parent.getKit_Code());
                        ex.setAttribute("OrderLineKey",parent.getOrder_Line_Key());
                        ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));
                        ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
                        throw ex;
                    }
                    if( (parent != null)&& !eLine.hasAttribute("BOMXML") )
                    {
                        // With a BOMXML the existing components are not reconciled here. Without
                        // one, components missing from the input are marked for deletion.
                        parent.setAttribute("ReplaceBundleCalled","Y");
                        setBunleActionOnReset(lineElement,parent);
                    }
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void setBunleActionOnReset(YFCNodeList lineElement,YFS_Order_Line parent)
    {
        // Holds primary keys of existing components that some input line keeps. New-record
        // components are skipped, so they can never be kept.
        Set remainingLinesSet = new HashSet();
        for(int i=0;i<lineElement.getLength();i++)
        {
            YFCElement eLine = (YFCElement) lineElement.item(i);
            eLine.setAttribute("OrderHeaderKey",getOrder_Header_Key());
            YFCElement eBundle =  eLine.getChildElement("BundleParentLine");
            if(eBundle != null && isComponentForResetBundle(eBundle,parent))
            {
                Iterator j = parent.getBundleComponentLineList().iterator();
                while(j.hasNext())
                {
                    YFS_Order_Line temp = (YFS_Order_Line) j.next();
                    if(temp.isNewRecord())
                        continue;
                    if(temp.equals(eLine))
                    {
                        remainingLinesSet.add(temp.getPrimaryKey());
                        break;
                    }
                    else if(sameItem(temp,eLine))
                    {
                        // A line matched only by item takes the component's line numbers, so it
                        // updates that component instead of adding a new one.
                        eLine.setAttribute("PrimeLineNo",temp.getPrime_Line_No());
                        eLine.setAttribute("SubLineNo",temp.getSub_Line_No());
                        remainingLinesSet.add(temp.getPrimaryKey());
                        break;
                    }
                }
            }
        }
        boolean bShouldDeleteBeCalled = false;
        boolean bAllComponentsDeleted =true;
        Iterator itr = parent.getBundleComponentLineList().iterator();
        while(itr.hasNext())
        {
            YFS_Order_Line component = (YFS_Order_Line) itr.next();
            // Every component not claimed by an input line is marked for delete.
            if(!remainingLinesSet.contains(component.getPrimaryKey()) )
            {
                component.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
                component.setAttribute("IsDelete","Y");
                bShouldDeleteBeCalled =true;
            }
            else 
                bAllComponentsDeleted = false;
        }
        // A parent with no remaining components, including one that had none, cannot keep a
        // positive ordered quantity unless the parent itself is being deleted. Otherwise
        // OMP80_0047 is thrown.
        if(bAllComponentsDeleted && parent.getOrdered_Qty() > 0.00 && !YFCCommon.equals(parent.getAction(),YFSManageOrderUtils.YFS_ACTION_DELETE))
        {
            YFCException ex = new YFCException("OMP80_0047");
            ex.setAttribute("EnterpriseCode", parent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", parent.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
            ex.setAttribute("ItemID", parent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", parent.getUom());
            throw ex;
        }
        if(bShouldDeleteBeCalled )
        {
            // Tells later processing on the header that at least one component was marked for
            // delete.
            setAttribute("CallDelete","Y");
        }
    }
    
    /**
     * A match needs ItemID, ProductClass and UnitOfMeasure to be equal. An input line without an
     * Item child never matches.
     */
    private boolean sameItem(YFS_Order_Line temp,YFCElement line)
    {
        YFCElement eItem = line.getChildElement("Item");
        if(eItem == null)
            return false;
        else if(YFCCommon.equals(temp.getItem_Id(),eItem.getAttribute("ItemID"))&&
                YFCCommon.equals(temp.getProduct_Class(),eItem.getAttribute("ProductClass")) &&
                YFCCommon.equals(temp.getUom(),eItem.getAttribute("UnitOfMeasure")))
            return true;
        return false;
    }
    
    private boolean isComponentForResetBundle(YFCElement eBundle,YFS_Order_Line parent)
    {
        // OrderLineKey takes precedence. When it is given, the line numbers are ignored.
        String lineKey = eBundle.getAttribute("OrderLineKey");
        int prime = eBundle.getIntAttribute("PrimeLineNo");
        int sub = eBundle.getIntAttribute("SubLineNo");
        if(!YFCCommon.isVoid(lineKey))
        {
            if(YFCCommon.equals(lineKey,parent.getOrder_Line_Key()))
                return true;
            else 
                return false;
        }else if( (prime > 0) && (sub > 0))
        {
            if(prime == parent.getPrime_Line_No() &&
               sub == parent.getSub_Line_No())
                return true;
            else 
                return false;            
        }
        return false;
    }    
    
    @Override
    public boolean AreAllLinesCancelled() {
        // A null or empty line list gives false. The result is true only when every ordered
        // quantity is exactly 0.0. For example, 0.0001 counts as not cancelled.
        List orderLines = getOrderLineList();
        boolean bCancelled = false;
        if (orderLines != null && orderLines.size() > 0)  {
            bCancelled = true;
            Iterator iter = orderLines.iterator();
            YFS_Order_Line oLine;
            while (iter.hasNext()) {
               oLine = (YFS_Order_Line) iter.next();
               if(oLine.getOrdered_Qty() != 0.0)  {
                   bCancelled = false;
                   break;
               }     
           }
        }
        return bCancelled;
    }
    
    protected final boolean isDisplayFutureAuths() {
        return displayFutureAuths;
    }

}
