/*
 * Represents a service order line as a promise line for scheduling. It keeps a required quantity
 * in the primary capacity unit, plus extra required and prereserved capacities keyed by UOM type.
 * It works out the ship node through a chain of fallbacks and writes the extra capacity limits
 * into the line XML. Item id, item group code and UOM can be overridden locally and fall back to
 * the superclass when unset. Several interface setters have empty bodies, so the values passed to
 * them are not kept.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSAdditionalCapacity;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSSchSrvcPromiseLine extends YFSSchPromiseLine implements YFSPromiseSrvcLine, YFSSchSrvcLineProxy, YFSPromiseSrvcLineProxy{
	private YFS_Order_Line_Schedule toScheduleAttrObject = null;
	private double quantity =0d;
	private String capacityUOM = "";
	private boolean aggregateSrvcLine = false;
	private String sPreAssignedResourcePoolKey = "";
	/**
	 * Keyed by the UOM type that UOMHelper returns for a capacity UOM, so each type holds one
	 * entry and a later put for the same type replaces the earlier one.
	 */
	private Map mAddnlCapacityMap = new HashMap();
	private Map mAddnlPreReservedCapacityMap = new HashMap();
	private UOMHelper oUomHelper = new UOMHelper();
	/**
	 * Set once during construction, after the superclass constructor has run, so the promise
	 * header must already be reachable then; setPrereservedQty and getPrereservedQty fetch the
	 * context again instead of using this field.
	 */
	private YFSContext oCtx = getPromiseHeader().getContext();
	private String _sItemGroupCode = null;
	private String _sItemID = null;
	private String _sUom = null;
	
	public YFSSchSrvcPromiseLine(YCPSlvProblem ycpSlvProblem) {
		super(ycpSlvProblem);
		setMaxCardinality(1); //A service line holds at most one variable
	}

	/**
	 * The line id and the name are both the order line key.
	 */
	public String getLineId() {
		return this.getOrderLine().getOrder_Line_Key();
	}
	
	public String getName() {
		return this.getOrderLine().getOrder_Line_Key();
		
	}

	public String getDeliveryMethod() {
		return this.getOrderLine().getDelivery_Method();
	}
		

	/**
	 * Tries each source in turn: the current work order's node, then the ship node of the schedule
	 * attribute object, then a non-void ShipNode attribute on the header's override element, and
	 * last the order line's own ship node; the cast requires the header to be a YFSSchHeader.
	 */
	public String getShipnode_Key() {
		if(getOrderLine().getCurrentWorkOrder()!=null)
			return getOrderLine().getCurrentWorkOrder().getNode_Key();
		else {
			if(toScheduleAttrObject !=null && toScheduleAttrObject.getShip_Node()!=null)
				return (toScheduleAttrObject.getShip_Node());
			else {
				String s = ((YFSSchHeader)getPromiseHeader()).getOverrideAttr()!=null?((YFSSchHeader)getPromiseHeader()).getOverrideAttr().getAttribute("ShipNode") : null;
				if(!YFCUtils.isVoid(s))
					return s;
				else
					return getOrderLine().getShipnode_Key();
			}
		}
	}

	public YFS_Order_Line_Schedule getToScheduleAttrObject() {
		return toScheduleAttrObject;
	}
	
	public void setToScheduleAttrObject(YFS_Order_Line_Schedule toScheduleAttrObject) {
		this.toScheduleAttrObject = toScheduleAttrObject;
	}

	protected void writeXML(YFCElement eVar, String sMode, YFCElement inputElem) {
		super.writeXML(eVar, sMode, inputElem);
		boolean bApplySelectiveAttribRules = false;
		Map amap = null;
		if(inputElem != null)
			amap = inputElem.getAttributes();
		if(amap == null || amap.size()==0)	{
			bApplySelectiveAttribRules = true;
		}
		
		// The block runs only when there is no template or the template asks for
		// AdditionalCapacityLimits, and output appears only if at least one extra capacity UOM is
		// stored.
		if(inputElem == null || inputElem.getChildElement("AdditionalCapacityLimits")!=null) {
			YFCElement addnlCapLimitsTempElem = inputElem ==null?null:inputElem.getChildElement("AdditionalCapacityLimits");
			YFCElement addnlCapLimitTempElem = (addnlCapLimitsTempElem ==null?null:addnlCapLimitsTempElem.getChildElement("AdditionalCapacityLimit"));
			if(getAdditionalCapacityUOMList().size()>0) {
				YFCElement eAddnlCapLimits = eVar.createChild("AdditionalCapacityLimits");
				// If the template has AdditionalCapacityLimits but no AdditionalCapacityLimit
				// child, the outer element is written empty; otherwise each attribute is written
				// when the child is absent or names that attribute.
				if(addnlCapLimitsTempElem==null || addnlCapLimitTempElem!=null) {
					for(Iterator iter = getAdditionalCapacityUOMList().iterator(); iter.hasNext();) {
						String sAddnlUom = (String)iter.next();
						YFCElement eAddnlCapLimit = eAddnlCapLimits.createChild("AdditionalCapacityLimit");			
						
						if(addnlCapLimitTempElem==null || addnlCapLimitTempElem.hasAttribute("CapacityUnitOfMeasure"))
							eAddnlCapLimit.setAttribute("CapacityUnitOfMeasure",sAddnlUom);
						
						// Capacity is read back in the UOM it was stored with and rounded to four
						// decimal places.
						if(addnlCapLimitTempElem==null || addnlCapLimitTempElem.hasAttribute("Capacity")) 
							eAddnlCapLimit.setAttribute("Capacity",YFCDoubleUtils.roundOff(getTotalRequiredQty(sAddnlUom), 4));
					}
				}
			}
		}
		
	}

	public YFS_Person_Info getServiceLocation() {
		return getShipToPersonInfo();
	}

	/**
	 * Only the primary required quantity is counted; the extra capacities in other UOM types are
	 * not added in.
	 */
	public double getToProcessQty() {
		return getTotalRequiredQty();
	}

	public double getTotalRequiredQty() {
		return quantity;
	}
	
	public void setTotalRequiredQty(double d) {
		quantity = d;
	}
	
	/**
	 * A void UOM sets the primary quantity. Any other UOM stores the value in the extra-capacity
	 * map under its UOM type and leaves the primary quantity unchanged.
	 */
	public void setTotalRequiredQty(double dCapRqd, String sCapUom)	{
			if(YFCObject.isVoid(sCapUom))
				setTotalRequiredQty(dCapRqd);
			else {
				YFSAdditionalCapacity oAddnlCapacity = new YFSAdditionalCapacity(oCtx,sCapUom,dCapRqd);
				mAddnlCapacityMap.put(oUomHelper.getUOMTypeForUOM(oCtx,sCapUom),oAddnlCapacity);
			}
	}
	
	/**
	 * Returns 0 when nothing is stored for the UOM type. Otherwise YFSAdditionalCapacity gives the
	 * value for the requested UOM, which may differ from the stored UOM as long as both share a
	 * type.
	 */
	public double getTotalRequiredQty(String sCapacityUOM) {
		String sUomType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);
		if(!mAddnlCapacityMap.containsKey(sUomType))
			return 0d;
		return ((YFSAdditionalCapacity)mAddnlCapacityMap.get(sUomType)).getRequiredCapacity(sCapacityUOM);		
	}
	
	/**
	 * Builds a new list with one UOM per stored type, namely the UOM each capacity was stored
	 * with; the order follows HashMap iteration, not insertion.
	 */
	public List getAdditionalCapacityUOMList() {
		List colAddnlCapUomsList = new ArrayList();
		for(Iterator iter = mAddnlCapacityMap.values().iterator();iter.hasNext();) {
			YFSAdditionalCapacity oAddnlCap = (YFSAdditionalCapacity)iter.next();
			colAddnlCapUomsList.add(oAddnlCap.getCapacityUOM());
		}
		return colAddnlCapUomsList;
	}
	
	public String getPreAssignedResourcePool() {
		return sPreAssignedResourcePoolKey;
	}

	public void setPreAssignedResourcePool(String sKey) {
		sPreAssignedResourcePoolKey  = sKey;
	}
	
	public boolean isUnconfirmedApptAllowed() {
		return true;
	}
	
	/**
	 * A line whose appointment status is OVERRIDDEN overrides capacity except in Inquire mode; in
	 * every other case capacity is overridden exactly when the header does not check capacity.
	 */
	public boolean isOverrideCapacity() {
		if (!YFCUtils.equals(
				((YFSSchHeader) getPromiseHeader()).getMode(), "Inquire")
				&& YFCUtils.equals(getOrderLine().getAppt_Status(), "OVERRIDDEN") ) {
			return true;
		}
		return !getPromiseHeader().isCheckCapacity();
	}
	
	public String getCapacityUOM() {
		return capacityUOM;
	}

	public void setCapacityUOM(String capacityUOM) {
		this.capacityUOM = capacityUOM;
	}
	
	public boolean isAggregateServiceLine() {
		return aggregateSrvcLine;
	}

	/**
	 * Returns a new set with at most one entry. An aggregate line that has a current work order
	 * uses that work order's current consumption details, and any other line uses the order line's
	 * own; a null result leaves the set empty.
	 */
	public Collection getPrereservedConsumptionDtls() {
		Collection colDtls = new HashSet();

		YFS_Res_Pool_Consmptn_Dtls oDtls = null;
		if (isAggregateServiceLine()
				&& getOrderLine().getCurrentWorkOrder() != null) {
			oDtls = getOrderLine().getCurrentWorkOrder()
					.getCurrentResPoolConsDtls();
		} else
			oDtls = getOrderLine().getResPoolConsDtls();

		if (oDtls != null)
			colDtls.add(oDtls);
		
		return colDtls;		
	}

	
	public void setAggregateServiceLine(boolean b) {
		aggregateSrvcLine = b;		
	}

	/**
	 * Uses the same UOM-type keying as the extra-capacity map but a separate map, so prereserved
	 * capacity never changes the required figures.
	 */
	public void setPrereservedQty(double dPrereservedCapacity, String sCapacityUOM) {
		YFSContext oCtx = getPromiseHeader().getContext();
		String sUOMType = oUomHelper.getUOMTypeForUOM(oCtx,sCapacityUOM);		
		YFSAdditionalCapacity oAddnlPreReservedCapcty = new YFSAdditionalCapacity(oCtx,sCapacityUOM,dPrereservedCapacity);
		mAddnlPreReservedCapacityMap.put(sUOMType,oAddnlPreReservedCapcty);
	}
	
	/**
	 * Returns 0 when nothing is prereserved for the UOM type of the requested UOM.
	 */
	public double getPrereservedQty(String sCapacityUOM) {
		YFSContext oCtx = getPromiseHeader().getContext();
		String sUOMType = oUomHelper.getUOMTypeForUOM(oCtx,sCapacityUOM);
		double dPreReservedCapacity = 0d;
		if(mAddnlPreReservedCapacityMap.containsKey(sUOMType)) {
			YFSAdditionalCapacity oAddnlCap = (YFSAdditionalCapacity)mAddnlPreReservedCapacityMap.get(sUOMType);
			dPreReservedCapacity = oAddnlCap.getRequiredCapacity(sCapacityUOM);
		}
		return dPreReservedCapacity;		
	}

	public void setLineOpenQty(double quantity) {
		// No implementation
		
	}

	public void setLineOpenQty(double dQty, String sUom) {
		// No implementation
	}
		
	public void setReceiving_Node(String s) {
		// No implementation		
	}
	
	public void setFulfillmentType(String s) {
		// No implementation		
	}

	public void setLevel_Of_Service(String sValue) {
		// No implementation
	}
	
	public void setItem_Id(String item_Id) {
		_sItemID = item_Id;
	}
	
	/**
	 * A non-null value from setItem_Id wins; setting null restores the superclass value.
	 */
	public String getItem_Id() {
		if(_sItemID!=null)
			return _sItemID;
		return super.getItem_Id();
	}
	
	public void setOverrideCapacity(boolean b) {
		// No implementation
	}
	
	public void setItemGroupCode(String s) {
		_sItemGroupCode = s;
	}
	
	/**
	 * Same local-override rule as getItem_Id.
	 */
	public String getItemGroupCode() {
		if(_sItemGroupCode!=null)
			return _sItemGroupCode;
		return super.getItemGroupCode();
	}
	
	public void setShipnode_Key(String sNodeKey) {
		// No implementation
	}
	
	public void setUom(String uom) {
		_sUom= uom;	
	}
	
	/**
	 * Same local-override rule as getItem_Id.
	 */
	public String getUom() {
		if(_sUom!=null)
			return _sUom;
		return super.getUom();		
	}
	public String getServiceRequestId() {
		return getPromiseLineExtension().getServiceRequestId();
	}
	
	public void setPrereservedConsumptionDtls(Collection c) {
		// No implementation
	}

	public void setShipToPersonInfo(YFS_Person_Info shipToPersonInfo) {
		// No implementation
	}
	@Override
	public String getLineRequiresGiftWrap() {
		return null;
	}

	@Override
	public boolean isGiftWrapRequired() {
		return false;
	}

	@Override
	public List getCustomFailureReason() {
		return null;
	}

	@Override
	public void setCustomFailureReason(String customFailureReason) {

	}

	@Override
	public void getDetailsXML(YFCElement retVal, YFCElement template) {

	}
	
	/**
	 * Delegates to the order line's own XML using the given template and element name.
	 */
	public YFCElement getBestPathLineXML(YFCDocument doc, YFCElement template, String elemName) {
		return getOrderLine().getXML(doc, template,elemName);
	}
}
