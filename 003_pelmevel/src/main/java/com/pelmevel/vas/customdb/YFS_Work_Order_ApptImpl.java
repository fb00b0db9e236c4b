/*
 * Represents one work order appointment and links it to promising, to capacity consumption and to
 * XML input and output. getAggregatePromiseServiceLineForAppointment turns the appointment into a
 * single aggregate promising line. The quantity, weight and volume on that line come from the
 * requested-value getters. Allocated weight and volume are read lazily from the capacity
 * consumption record in the INV transaction cache and converted into the work order's units.
 * readXML defaults the sequence, the firm flags and the status, and validates the action and the
 * resource pool. getXML adds the derived attributes that the template asks for.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ApptBase;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.workorder.VASApptManager;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Appointment entity that adds derived weight, volume, resource pool and service resource values
 * on top of the generated persistence behaviour.
 */
public class YFS_Work_Order_ApptImpl 
	extends		YFS_Work_Order_Appt 
	implements 	VASLiterals
{
	/**
	 * Logger for this class; it also provides the timers that bracket the promising and XML
	 * methods.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Work_Order_Appt.class);
	/**
	 * Converts allocated weight and volume from the resource pool's consumption unit into the work
	 * order's unit.
	 */
	private UOMHelper 				oUomhelper = new UOMHelper();
	
	/**
	 * Builds the scheduling line for this appointment by handing the work order, this appointment
	 * and the problem to VASApptManager.
	 */
	public YFSSchSrvcLineProxy getAggregateServiceLineForAppointment(YFSContext oEnv, YFSSchHeaderProxy problem)
	{
		return VASApptManager.populateSchSrvcLine(oEnv, this.getWork_Order(), this, problem);
	}
	
	

	/**This introduces the appointment line concept into promising. Each appointment line is modeled as an 
	 * aggregate promising line in the input to promising services. Using this, promising functions as though 
	 * every appointment was an independent order and hence, respects the appointments as is to determine the 
	 * available inventory/capacity for a given work order.
	 * @param oEnv Environment object
	 * @param problem problem being worked.
	 */	
	public YFSPromiseSrvcLineProxy getAggregatePromiseServiceLineForAppointment(YFSContext oEnv, YFSPromiseHeaderProxy problem)
	{
		// The timer is ended in the finally block, so it closes even when building the line
		// throws.
		cat.beginTimer("getAggregatePromiseServiceLineForAppointment");
		try
		{
			
			YFSPromiseSrvcLineProxy oAggregateServiceLine = OMPFactory.getInstance().getPromisingManager().newPromiseSrvcLineProxy(oEnv, problem);

			// Uses the overridden getter: the appointment's own quantity when the work order needs
			// multiple appointments, otherwise the whole work order quantity.
			double dCapacityRequired = getRequested_Quantity();			
			
			// The count quantity is set first; weight and volume are then added through the
			// unit-aware overload. Each is added only when the work order has that unit and the
			// requested value is strictly above zero, so a requested weight of 0 adds no weight
			// line.
			oAggregateServiceLine.setLineOpenQty(dCapacityRequired);			

			if (!YFCObject.isVoid(getWork_Order().getWeight_Uom()) && YFCDoubleUtils.greaterThan(this.getRequested_Weight(),0.0))
			{
				oAggregateServiceLine.setLineOpenQty(this.getRequested_Weight(), getWork_Order().getWeight_Uom());
			}
			
			if (!YFCObject.isVoid(getWork_Order().getVolume_Uom()) && YFCDoubleUtils.greaterThan(this.getRequested_Volume(), 0.0))
			{
				oAggregateServiceLine.setLineOpenQty(this.getRequested_Volume(), getWork_Order().getVolume_Uom());			
			}
			
			oAggregateServiceLine.setCapacityUOM(this.getWork_Order().getService_Uom());
			
			oAggregateServiceLine.setDeliveryStartTS(this.getPromised_Appt_Start_Date());
			oAggregateServiceLine.setDeliveryEndTS(this.getPromised_Appt_End_Date());
			oAggregateServiceLine.setShipToPersonInfo(this.getWork_Order().getServiceLocation());
			

			Set colSkills = this.getWork_Order().getWorkOrderSkills();
			oAggregateServiceLine.addSkillSetList(colSkills);
			

			// Finds the capacity already consumed by this appointment, keyed by work order key and
			// appointment sequence.
			INVTransactionCache oInvTranCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
			
			// Set the capacity consumption associated with this appointment
			
			YFS_Res_Pool_Consmptn_Dtls oExistCap = oInvTranCache.getResPoolConsmptnDtlsForWorkOrderAppt(oEnv, this.getWork_Order_Key(), this.getAppt_Seq());
			
			// An existing consumption record is passed in as a one-element collection so that
			// promising treats it as already reserved. With no record, nothing is prereserved.
			if (oExistCap != null)
			{
				Collection colConsmptnDtls = new ArrayList();
				colConsmptnDtls.add(oExistCap);
				oAggregateServiceLine.setPrereservedConsumptionDtls(colConsmptnDtls);
			}

			// Item and unit come from the order line behind the work order's primary service line.
			YFS_Work_Order_Service_Line oSrvcLine = this.getWork_Order().getPrimaryServiceLine();			
			oAggregateServiceLine.setItem_Id(oSrvcLine.getOrderLine().getItem_Id());
			oAggregateServiceLine.setUom(oSrvcLine.getOrderLine().getUom());
			oAggregateServiceLine.setItemGroupCode(this.getWork_Order().getService_Item_Group_Code());
			
			oAggregateServiceLine.setShipnode_Key(this.getWork_Order().getNode_Key());

			// The pool is pre-assigned only when it is marked firm with "Y". getResourcePool can
			// return a blank new instance when the pool ID matches no row.
			if (this.getResourcePool() != null && "Y".equalsIgnoreCase(getIs_Firm_Predef_Res_Pool()))
			{
				oAggregateServiceLine.setPreAssignedResourcePool(getResourcePool().getResource_Pool_Key());

				// A capacity reference to the service resource is added only when the pool keeps
				// capacity per resource and the resource itself is firm.
				if (getResourcePool().isCapacityMaintainAtResourceLevel() && "Y".equalsIgnoreCase(getIs_Firm_Predef_Srv_Res()))
				{
					oAggregateServiceLine.setCapacityReference(getService_Resource_Id());
				}
			}
	    	
	    	// Marks the line as aggregate, limits it to one result and passes the appointment's
	    	// override flag as a boolean.
	    	oAggregateServiceLine.setOverrideCapacity(YFCCommon.equals(this.getIsAppointmentOverridden(), "Y"));
	    	oAggregateServiceLine.setAggregateServiceLine(true);
	    	oAggregateServiceLine.setMaxCardinality(1);
	    	
	    	oAggregateServiceLine.setLevel_Of_Service(getWork_Order().getLevel_Of_Service());

			return oAggregateServiceLine;
		}
		finally
		{
			cat.endTimer("getAggregatePromiseServiceLineForAppointment");
		}
	}
    
	/**
	 * Returns the requested quantity for this appointment
	 */
	public double getRequested_Quantity()
	{
		// A null Is_Multi_Appt_Required is treated as not requiring multiple appointments.
		if ("Y".equalsIgnoreCase(getWork_Order().getIs_Multi_Appt_Required()))
			return super.getRequested_Quantity();
		else
			return getWork_Order().getQuantity_Requested();
	}
	
	/**
	 * Cache for allocated weight; null means not yet computed, so calling
	 * setAllocated_Weight(null) forces a recompute.
	 */
	private Double dAllocatedWeight = null;
	
	/**
	 * Overriding this for lazy initialization
	 */
	public void setAllocated_Weight(Double dAllocWt)
	{
		this.dAllocatedWeight = dAllocWt;
	}	
	
	/**
	 * Returns allocated weight for this appointment.
	 */	
	public double getAllocated_Weight()
	{
		// Returns the cached value once a value has been computed or set.
		if (dAllocatedWeight != null)
			return dAllocatedWeight;
		
		double dAllocWeight = 0;
		// Without a weight unit on the work order, or without a consumption record, the method
		// returns 0 and caches nothing, so later calls look again.
		if (YFCObject.isVoid(this.getWork_Order().getWeight_Uom()))
			return dAllocWeight;
		
		if (this.getCapacityConsumptionDtls() == null)
			return dAllocWeight;

		// The pool that owns the consumption record names the attribute that holds weight and the
		// unit that attribute is stored in.
		YFS_Res_Pool oResPool = this.getCapacityConsumptionDtls().getResPoolCapctyConsmptn().getResourcePool();
		String sConsDtlXMLName = oResPool.getConsmptnDtlXMLNameForUOMType("WEIGHT");
		
		// A missing attribute leaves 0, and that 0 is then cached. A present value such as 10 in
		// the pool's unit is converted into the work order's weight unit.
		if ((Double) getCapacityConsumptionDtls().getAttrForXMLName(sConsDtlXMLName) != null)
		{
			dAllocWeight = ((Double) getCapacityConsumptionDtls().getAttrForXMLName(sConsDtlXMLName)).doubleValue();
			dAllocWeight = this.oUomhelper.convertUOM(oResPool.getUOMForConsmptnDtlXMLName(sConsDtlXMLName), this.getWork_Order().getWeight_Uom(), dAllocWeight, (YFSContext) this.getDBContext());
		}
		
		// Caches the result so the cache lookup and the conversion run only once.
		setAllocated_Weight(new Double(dAllocWeight));
		
		return dAllocWeight;
	}

	/**
	 * Returns requested weight for this appointment
	 */	
	public double getRequested_Weight()
	{
		
		// A value taken from input, or stored by an earlier call, is returned only for
		// multi-appointment work orders. For other work orders the value is recomputed on every
		// call.
		if ( (!YFCObject.isVoid(dRequestedWeight)) && 
				(YFCCommon.equals(this.getWork_Order().getIs_Multi_Appt_Required(), "Y")) ) {
			cat.verbose("Returning the RequestedWeight passed in input");
			return  dRequestedWeight;
		}
		
		
		// No total weight on the work order gives 0, and nothing is stored.
		if (getWork_Order().getTotal_Weight() == null)
			return 0;

		// Without multiple appointments the whole work order weight is requested
		dRequestedWeight = getWork_Order().getTotal_Weight();
		
		// A new appointment requests the weight still unallocated on the work order, for example a
		// total of 100 with 40 allocated gives 60. An existing appointment requests what its
		// consumption record shows as allocated.
		if (YFCCommon.equals(this.getWork_Order().getIs_Multi_Appt_Required(), "Y"))
		{
			if(isNewRecord()) {
				double dAllocatedWeight =  getWork_Order().getAllocated_Weight()!=null?getWork_Order().getAllocated_Weight().doubleValue():0.0;
				dRequestedWeight = new Double( getWork_Order().getTotal_Weight().doubleValue()- dAllocatedWeight );
			}else {
				dRequestedWeight = new Double( getAllocated_Weight() );
			}
		}
		return dRequestedWeight;
	}
	/**
	 * Cache for allocated volume, used the same way as the allocated weight cache; null forces a
	 * recompute.
	 */
	private Double dAllocatedVolume = null;

	/**
	 * Overriding this for lazy initialization
	 */
	public void setAllocated_Volume(Double dAllocVol)
	{
		this.dAllocatedVolume = dAllocVol;
	}		
	
	
	/**
	 * Returns allocated volume for this appointment
	 */	
	public double getAllocated_Volume()
	{
		// Same derivation as allocated weight, but uses the VOLUME consumption attribute and the
		// work order's volume unit.
		if (dAllocatedVolume != null)
			return dAllocatedVolume;
		
		double dAllocVolume = 0;
		// No volume unit or no consumption record returns 0 without caching.
		if (YFCObject.isVoid(this.getWork_Order().getVolume_Uom()))
			return dAllocVolume;
		
		if (this.getCapacityConsumptionDtls() == null)
			return dAllocVolume;

		YFS_Res_Pool oResPool = this.getCapacityConsumptionDtls().getResPoolCapctyConsmptn().getResourcePool();
		String sConsDtlXMLName = oResPool.getConsmptnDtlXMLNameForUOMType("VOLUME");
		
		// A missing attribute leaves 0, which is cached; otherwise the value is converted from the
		// pool's unit.
		if ((Double) getCapacityConsumptionDtls().getAttrForXMLName(sConsDtlXMLName) != null)
		{
			dAllocVolume = ((Double) getCapacityConsumptionDtls().getAttrForXMLName(sConsDtlXMLName)).doubleValue();
			dAllocVolume = this.oUomhelper.convertUOM(oResPool.getUOMForConsmptnDtlXMLName(sConsDtlXMLName), this.getWork_Order().getVolume_Uom(), dAllocVolume, (YFSContext) this.getDBContext());
		}
		
		setAllocated_Volume(new Double(dAllocVolume));
		
		return dAllocVolume;
	}
	/**
	 * After the standard insert, counts the created appointment in the statistics context, if one
	 * exists.
	 */
	public void insert() {
		super.insert();
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		if(oCtx != null) {
			 oCtx.addToStatistic("NumberOfAppointmentsCreated", 1.0);
		 }
	}
	
	/**
	 * Returns requested volume for this appointment
	 */		
	public double getRequested_Volume()
	{
		// Mirrors getRequested_Weight: a stored value is returned only for multi-appointment work
		// orders.
		if ( (!YFCObject.isVoid(dRequestedVolume)) &&
				(YFCCommon.equals(this.getWork_Order().getIs_Multi_Appt_Required(), "Y")) ) {
			cat.verbose("Returning the RequestedVolume passed in input");
			return  dRequestedVolume;
		}
		
		// No total volume gives 0 and stores nothing.
		if (getWork_Order().getTotal_Volume() == null)
			return 0;
		
		// Without multiple appointments the whole work order volume is requested
		 dRequestedVolume = getWork_Order().getTotal_Volume();
		
		// A new appointment requests total minus the work order's allocated volume, for example 50
		// minus 20 gives 30. An existing appointment requests its own allocated volume.
		if (YFCCommon.equals(this.getWork_Order().getIs_Multi_Appt_Required(), "Y"))
		{
			if(isNewRecord()) {
				double dAllocatedVolume =  getWork_Order().getAllocated_Volume()!=null?getWork_Order().getAllocated_Volume().doubleValue():0.0;
				dRequestedVolume = new Double( getWork_Order().getTotal_Volume().doubleValue()- dAllocatedVolume );
			}else {
				dRequestedVolume = new Double( getAllocated_Volume() );
			}
		}
		return dRequestedVolume;
	}
	
	/**
	 * Looks the record up again on every call, with no caching here. The key is the parent work
	 * order's key plus this appointment's sequence.
	 */
	public YFS_Res_Pool_Consmptn_Dtls getCapacityConsumptionDtls()
	{
		YFSContext oEnv = (YFSContext) this.getDBContext();
		INVTransactionCache oInvTranCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
		YFS_Res_Pool_Consmptn_Dtls oExistCap = oInvTranCache.getResPoolConsmptnDtlsForWorkOrderAppt(oEnv, this.getWork_Order().getWork_Order_Key(), this.getAppt_Seq());
		return oExistCap;		
	}	
	
	
	/**
	 * Builds the standard XML first, then adds the derived attributes.
	 */
	public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate, String sName) {
		YFCElement root = super.getXML(oDoc,oTemplate,sName);
		return massageStandardGetXML(oDoc, root, oTemplate);		
	}
	// ** adds IsBeingCompleted and the requested/allocated weight and volume to the root element when the template asks for them
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template)
	{
		// This timer is not in a finally block, so an exception from a getter leaves it open.
		cat.beginTimer("oWorkOrderAppt:massageStandardGetXML");
		
		// With no template, no derived attributes are added.
		if (template != null)
		{
			// Any value other than "Y" (case-insensitive), including null, is written as "N".
			if (template.hasAttribute("IsBeingCompleted"))
			{
				String sIsBeingCompleted = (String) this.getAttribute("IsBeingCompleted");
				if (sIsBeingCompleted != null && sIsBeingCompleted.equalsIgnoreCase("Y"))
				{
					root.setAttribute("IsBeingCompleted", "Y");
				}
				else
				{
					root.setAttribute("IsBeingCompleted", "N");
				}
			}

			// Each derived value is computed only when the template asks for it, because the
			// getters may hit the cache and run unit conversion.
			if (template.hasAttribute("RequestedWeight"))
				root.setAttribute("RequestedWeight", getRequested_Weight());
			
			if (template.hasAttribute("AllocatedWeight"))
				root.setAttribute("AllocatedWeight", getAllocated_Weight());
			
			if (template.hasAttribute("RequestedVolume"))
				root.setAttribute("RequestedVolume", getRequested_Volume());

			if (template.hasAttribute("AllocatedVolume"))
				root.setAttribute("AllocatedVolume", getAllocated_Volume());
		}
		
		cat.endTimer("oWorkOrderAppt:massageStandardGetXML");

		return root;
	}

	/**
	 * Cached resource pool, filled lazily by getResourcePool or by validation in readXML.
	 */
	YFS_Res_Pool oResourcePool = null;
	public YFS_Res_Pool getResourcePool()
	{
		YFCContext  oEnv = (YFCContext)getDBContext();
		
		// The pool is queried by ID only once. When no row matches, a blank new instance is
		// cached, so callers get a non-null pool and no second query is made. With no pool ID, the
		// cached value, possibly null, is returned.
		if(oResourcePool == null && !YFCCommon.isVoid(getResource_Pool_Id())) {
			oResourcePool =  queryResourcePool(null,  getResource_Pool_Id());
			if(oResourcePool == null) {
				oResourcePool = YFS_Res_Pool.newInstance(oEnv);
			}			
			return oResourcePool ;
		}
		return oResourcePool ;
	}

	/**
	 * Queries resource pool based on the inputs
	 */
	private YFS_Res_Pool queryResourcePool(String sResourcePoolKey, String sResoucePoolId)
	{
		// Runs a single-row select using the where clause built below.
		YFS_Res_Pool oResourcePool =  YFS_Res_PoolDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(),getWhereClauseQueryResourcePool(sResourcePoolKey, sResoucePoolId));
		return oResourcePool;
	}
	/**
	 * Returns the where clause to query resource pool
	 */
	private PLTQueryBuilder getWhereClauseQueryResourcePool(String sResourcePoolKey, String sResoucePoolId)
	{
		// A key matches on the key alone. Otherwise the pool ID is matched together with the work
		// order's node and the capacity organization of the seller. The seller is taken from the
		// work order, falling back to its order header.
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Res_PoolDBHome.getInstance());
		
		if(!YFCCommon.isVoid(sResourcePoolKey)) {
			qBldr.appendString("RESOURCE_POOL_KEY", "=", sResourcePoolKey);
		}else {

			String sSellerOrg =  getWork_Order().getSeller_Organization_Code();
			if(YFCCommon.isVoid(sSellerOrg))
				sSellerOrg = getWork_Order().getOrderHeader().getSeller_Organization_Code();
			 
			YFS_Organization oSellerOrg = YFS_OrganizationDBHome.getInstance().selectWithPK((YFSContext)this.getDBContext(), sSellerOrg);
	    	    	
			qBldr.appendString("RESOURCE_POOL_ID", "=", sResoucePoolId);
			qBldr.appendAND().appendString("NODE_KEY", "=", this.getWork_Order().getNode_Key());
			qBldr.appendAND().appendString("CAPACITY_ORGANIZATION_CODE", "=", oSellerOrg.getCapacity_Organization_Code());
		}			
		return qBldr;
	}
	
	/**
	 * Cached service resource, filled lazily by getServiceResource.
	 */
	YFS_Service_Resource oServiceResource = null;
	public YFS_Service_Resource getServiceResource()
	{
		YFCContext  oEnv = (YFCContext)getDBContext();
		if(oServiceResource == null && !YFCCommon.isVoid(getService_Resource_Id())) {
			// getResourcePool returns null only when no pool has been set or found by ID, and then
			// no resource can be resolved.
			if(getResourcePool() == null)
				return oServiceResource;
			
			// Scans the pool's resources and caches the first one whose ID matches.
			List colSrvcResources = getResourcePool().getServiceResourceList();
	        if (colSrvcResources != null && colSrvcResources.size()>0) {
	            Iterator itrSrvcRes = colSrvcResources.iterator();
	            while (itrSrvcRes.hasNext()) {
	            	YFS_Service_Resource oSrvcRes = (YFS_Service_Resource) itrSrvcRes.next();
	            	if(YFCCommon.equals(oSrvcRes.getService_Resource_ID(),  getService_Resource_Id()) ) {
	            		oServiceResource = oSrvcRes;
	            		return oServiceResource ;
	            	}            		
	            }
	        }  
	        // When nothing matches, a blank new instance is cached and later calls return it.
	        oServiceResource = YFS_Service_Resource.newInstance(oEnv);
			return oServiceResource ;
		}
		return oServiceResource ;
	}
	
	
	// Extends the standard readXML with defaulting of sequence, firm flags and status, and input validation
	public YFS_Work_Order_Appt readXML(YFCElement element)
	{
		// The standard read runs first, so the checks below see the values from the element.
		YFS_Work_Order_Appt retval = super.readXML(element);

		//Sets Seq if not passed.
		if(getAppt_Seq() == 0) {
			// A sequence of 0 counts as not passed and becomes one more than the highest sequence
			// used so far.
			setAppt_Seq(getNextSeqNo() );
		}
		
		// No pool ID clears the firm flag. An ID changed by this read sets it to "Y". An unchanged
		// ID keeps the current flag.
		if(YFCCommon.isVoid(getResource_Pool_Id()))
		{
			setIs_Firm_Predef_Res_Pool("N");
		}
		else if (hasAttributeChanged("", "ResourcePoolId"))
		{
			setIs_Firm_Predef_Res_Pool("Y");
		}
		
		// The same rule applies to the service resource firm flag.
		if(YFCCommon.isVoid(getService_Resource_Id()))
		{
			setIs_Firm_Predef_Srv_Res("N");
		}
		else if (hasAttributeChanged("", "ServiceResourceId"))
		{
			setIs_Firm_Predef_Srv_Res("Y");
		}

		//Default status to Open if Action is not Cancel and the Appt Status is not passed.
		if(YFCCommon.isVoid(getAppt_Status())&& !YFCCommon.equals(getAction(), "Cancel")) {
			// Cancelled appointments are not given a default status.
			setAppt_Status("OPEN");
		}	

		//Throw exception if Action specified is other than Create-Modify or Cancel
		if(!YFCCommon.isVoid(getAction()) &&  !YFCCommon.equals(getAction(), "Create-Modify") && !YFCCommon.equals(getAction(), "Cancel")) {
			
			YFCException ex= VASWorkOrderCommon.createWorkOrderException(getWork_Order(), "YFS10423");
			ex.setAttribute("Action", getAction());
			throw ex;			
		}
		
		//Validate that the given resource pool exists unless the appointment is being cancelled
		if(!YFCCommon.equals(getAction(), "Cancel") ) {
			// A pool that cannot be found raises INV10014. A pool that is found is cached, so
			// getResourcePool does not query it again.
			if(!YFCCommon.isVoid(getResource_Pool_Id())) {
				YFS_Res_Pool oResPool = queryResourcePool(null, getResource_Pool_Id());
				if(oResPool == null) {
					YFCException ex= VASWorkOrderCommon.createWorkOrderException(getWork_Order(), "INV10014");
					ex.setAttribute("ResourcePoolId", getResource_Pool_Id());
					throw ex;	
				}else {
					oResourcePool = oResPool;
					
				}
			}
		}
			
		//Take RequestedWeight and RequestedVolume from the input when they are greater than or equal to zero
		if(element.hasAttribute("RequestedWeight") && !YFCObject.isVoid(element.getAttribute("RequestedWeight")) &&
				YFCDoubleUtils.greaterThanEqualTo(element.getDoubleAttribute("RequestedWeight"), 0.0)) {
			
			Double dReqWeight = new Double(element.getDoubleAttribute("RequestedWeight"));
			cat.verbose("Setting RequestedWeight from input as:"+dReqWeight.doubleValue());
			this.setRequested_Weight(dReqWeight);
		}

		// The same rule applies to requested volume.
		if(element.hasAttribute("RequestedVolume") && !YFCObject.isVoid(element.getAttribute("RequestedVolume")) &&
				YFCDoubleUtils.greaterThanEqualTo(element.getDoubleAttribute("RequestedVolume"), 0.0)) {
			
			Double dReqVolume = new Double(element.getDoubleAttribute("RequestedVolume"));
			cat.verbose("Setting RequestedVolume from input as:"+dReqVolume.doubleValue());
			this.setRequested_Volume(dReqVolume);
		}
		
		//For a work order without multiple appointments, when both promised appointment dates are passed
		//but the requested and allocated quantities differ, the appointment still has to be processed
		if(!YFCCommon.isVoid(getWork_Order())
				&& !YFCCommon.isVoid(getWork_Order().getIs_Multi_Appt_Required()) 
				&& !getWork_Order().getIs_Multi_Appt_Required().equalsIgnoreCase("Y")
				&& element.hasAttribute("PromisedApptStartDate")
				&& element.hasAttribute("PromisedApptEndDate")
				&& !YFCDoubleUtils.equals(getRequested_Quantity(), getAllocated_Quantity())) {

			// Sets the override flag on the work order when a single-appointment work order
			// receives both promised dates and its requested and allocated quantities differ.
			getWork_Order().setOverrideProcessAppointmentCheck(true);
		}
		
		return retval;
	}
	
    /**
     * Reads the appointment user list. When an important attribute has changed,
     * the user list is marked to be reset before the generated method processes it.
     */
    protected void readWorkOrderAppointmentUsersXML(YFCElement element,YFS_Work_Order_ApptBase retVal) {
        // When any important attribute has changed, Reset is set to "Y" on the user list element
        // before the generated method reads it.
        YFCElement WorkOrderAppointmentUserListElement = element.getChildElement("WorkOrderAppointmentUsers",true);
        if(this.hasImpAttrChanged() && WorkOrderAppointmentUserListElement != null ) {
            WorkOrderAppointmentUserListElement.setAttribute("Reset", "Y");
        }
        super.readWorkOrderAppointmentUsersXML(element, retVal);

    }	
	
	/** Gets the next appt seq after the highest one used by the work order appts so far */
	private long getNextSeqNo( ) {
		// Starts at 1 and, for each appointment whose sequence is not below the candidate, moves
		// the candidate to that sequence plus one. Sequences 1, 3, 2 give 2, then 4, then 4 stays.
		// An empty list gives 1.
		long iRetVal = 1;
		for(Iterator i= getWork_Order().getWorkOrderAppointmentList().iterator();i.hasNext(); ) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) i.next();
			if(oAppt.getAppt_Seq()  >= iRetVal) {
				iRetVal = oAppt.getAppt_Seq() + 1 ;
			}				
		}
		return iRetVal;
	}	
	
	/** 
	 * We need to generate appt sequence number for this implicit flow. */
	public void setGeneratedSeqNo( ) {		
		// Overwrites any existing sequence, unlike readXML, which assigns one only when the
		// sequence is 0.
		setAppt_Seq(	getNextSeqNo() );
	}
	
	/**
	 * Holds either the requested weight from input or the value computed by getRequested_Weight.
	 */
	private Double dRequestedWeight = null;
	
	/**
	 * Sets Requested_Weight 
	 */
	public void setRequested_Weight(Double dWeight) 
	{
		// Assigns only when the value differs; null is accepted and clears the stored value.
		if(!YFCObject.equals(this.dRequestedWeight, dWeight)) {
			this.dRequestedWeight = dWeight;
		}			
	}
	
	/**
	 * Holds either the requested volume from input or the value computed by getRequested_Volume.
	 */
	private Double dRequestedVolume = null;
	/**
	 * Sets Requested Volume 
	 */
	public void setRequested_Volume(Double dVolume) 
	{
		if(!YFCObject.equals(this.dRequestedVolume, dVolume)) {
			this.dRequestedVolume = dVolume;
		}
	}	

	/**
	 * Specifies Important attributes that needs to be determined before work order is scheduled
	 */
	public boolean hasImpAttrChanged( ) 
	{		
		// True when any of these appointment attributes has changed;
		// readWorkOrderAppointmentUsersXML uses it to decide whether to reset the user list.
		return 	 (hasAttributeChanged("", "PromisedApptStartDate") ||
				hasAttributeChanged("", "PromisedApptEndDate")    ||
				hasAttributeChanged("", "ApptStatus")    ||
				hasAttributeChanged("", "IsSlotBased")    ||				
				hasAttributeChanged("", "AllocatedQuantity")    ||				
				hasAttributeChanged("", "RequestedQuantity")    ||				
				hasAttributeChanged("", "ResourcePoolId")    ||				
				hasAttributeChanged("", "ServiceResourceId")   ||
				hasAttributeChanged("", "ExpectedApptStartDate")    ||
				hasAttributeChanged("", "ExpectedApptEndDate")    ||
				hasAttributeChanged("", "StopNumber")    ||
				hasAttributeChanged("", "IsRoutePlanningComplete"));

	}
	/**
	 * This method returns the where clause for YFS_WO_APPT_USER table query,
	 * ordered by the appointment user key.
	 */
	protected String getWorkOrderAppointmentUserListWhereClause() {
		// Appends the ordering to the generated clause, so users are returned sorted by their key.
		String sWhereClause = super.getWorkOrderAppointmentUserListWhereClause();
		
		sWhereClause += " ORDER BY YFS_WO_APPT_USER.WO_APPT_USER_KEY";
		return sWhereClause;
	}	
	
}
