/*
 * Extends the productivity record so that reading it from XML also checks it and fills in its
 * credited minutes. readXML parses through the superclass and stores the ValidateUserId flag as an
 * attribute for doValidation to read. It then loads the productivity type, validates, computes
 * credited minutes from the type's rates, and lets an optional per-organization user exit replace
 * that figure. Saves and deletes raise CREATE, MODIFY or DELETE productivity events after the
 * superclass has persisted the record. getMetricMap exposes the same fourteen counted metrics that
 * the credited-minutes formula multiplies.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPProductivityValidateAfterReadXMLStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPRecalculateCreditedMinsUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;

import java.util.HashMap;
import java.util.Hashtable;

public class YFS_ProductivityImpl extends com.pelmevel.shared.dbi.YFS_Productivity{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Productivity.class);
	   
	public YFS_Productivity readXML(YFCElement element) {
		
		if (cat.isDebugEnabled()){      
			cat.debug( "<<<<<-----In YFS_ProductivityImpl.readXML----->>>>>" );      
		}

		// Parse XML before generating credited mins
		YFS_Productivity old = super.readXML(element);
        // The flag defaults to true when the attribute is absent, so only an explicit false skips
        // the user check. It is kept as a Y/N attribute because doValidation reads it back from
        // the record rather than taking a parameter.
        boolean bValidateUser = element.getBooleanAttribute("ValidateUserId",true);
        if (bValidateUser) {
            this.setAttribute("ValidateUserId","Y");
        }else{
            this.setAttribute("ValidateUserId","N");        	
        }

		// This runs before doValidation, which rejects a void getProductivityType(), and before
		// computeCreditedMins, which dereferences that type.
		readProductivityTypeXML(element, old);
		doValidation();
		//Compute Credited Mins
		setCredited_Mins(computeCreditedMins(getProductivityType()));

		// Invoke User exit to adjust computed credited mins
		YCPRecalculateCreditedMinsUE ue = null;
		cat.debug("YCPRecalculateCreditedMinsUE: Enterprise Code" + getOrganization_Code());
		try {
			 // The exit is looked up per organization code. A null result means none is
			 // configured, and the computed value stands.
			 ue = (YCPRecalculateCreditedMinsUE) YFSUserExitHelper.getUserExit((YFSContext) getDBContext(), 
                             getOrganization_Code(), "ycp.ue.recalculateCreditedMins.class");

			if (ue != null) {
	             YSCUserExitProxy proxy = (YSCUserExitProxy)ue;
	             // YCP0053 is also the code used when a YFSUserExitException is wrapped below, so
	             // failures in the exit report one code.
	             proxy.setDefaultErrorCode("YCP0053");
				 YFCDocument tplDoc = YCPTemplateManager.getInstance().getUserExitTemplate((YFSContext)this.getDBContext(), "ycp.ue.recalculateCreditedMins.class");
				 // A configured exit with no template is an error (YCP0048) rather than a call
				 // with an empty document.
				 if(tplDoc==null)
					throw new YFCException("YCP0048","ycp.ue.recalculateCreditedMins.class");

				 YFCDocument oDoc = YFCDocument.createDocument();
				 // The record is serialized against the template's root element. At this point
				 // Credited_Mins already holds the computed value the exit may adjust.
				 YFCElement eProd = this.getXML(oDoc,tplDoc.getDocumentElement());
				 oDoc.appendChild(eProd);
				 double recomputedcreditedmins = ue.recalculateCreditedMins( (YFSEnvironment)this.getDBContext(), oDoc.getDocument() );
				
				 // The exit's return value replaces the computed minutes outright; it is not added
				 // to them.
				 setCredited_Mins(recomputedcreditedmins);
			}
		} catch (YFSUserExitException e) {
			// Only YFSUserExitException is wrapped here. Other exceptions, including the YCP0048
			// thrown above, propagate unchanged.
			throw new YFCException(e,"YCP0053");
		} 
		// Returns whatever super.readXML returned, not necessarily this instance.
		return old;
	}
	
	/**
	 * Sums the type's constant with each per-unit rate times the matching count or measure on this
	 * record. Example: constant 2, 0.5 per case with 10 cases and 0.1 per item with 30 items, all
	 * other rates zero, gives 2 + 5 + 3 = 10. A null type throws a NullPointerException; readXML
	 * relies on doValidation having rejected that case first.
	 */
	public double computeCreditedMins(YFS_Productivity_Type oProductivityType) {
		double dCreditedMin =   oProductivityType.getAllowed_Mins_Constant();
		dCreditedMin = oProductivityType.getAllowed_Mins_Constant(); 
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Case() * this.getNum_Of_Cases());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Item() * this.getNum_Of_Items());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Pallet() * this.getNum_Of_Pallets());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Source_Aisle() * this.getNum_Source_Aisles_Visited());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Source_Locn() * this.getNum_Source_Locations_Visited());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Target_Aisle() * this.getNum_Target_Aisles_Visited());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Target_Locn() * this.getNum_Target_Locations_Visited());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Task() * this.getNum_Of_Tasks());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Unit() * this.getNum_Of_Units());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Source_Level() * this.getNum_Source_Levels_Visited());	
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Target_Level() * this.getNum_Target_Levels_Visited());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Unit_Horizontal_Distance() * this.getHorizontal_Distance());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Unit_Vertical_Distance() * this.getVertical_Distance());
		dCreditedMin += (oProductivityType.getAllowed_Mins_Per_Unit_Weight() * this.getTotal_Weight());
		
		return dCreditedMin;		
	}
	
	/*
		This method does all the required validation
	 */
	private void doValidation() {
		YFSContext ctx = (YFSContext) getDBContext();
		// YCP0046 is shared by the organization, productivity type and user id checks. The
		// attribute set on the exception identifies which field was missing.
		if (YFCObject.isVoid(getOrganization_Code())) {
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("OrganizationCode", getOrganization_Code());
			throw e;
		}
		// The organization fetched here is used again in the user membership check further down.
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(ctx, getOrganization_Code());


		String sProductivityType = getProductivity_Type();
		if (YFCObject.isVoid(sProductivityType)) {
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("ProductivityType", getProductivity_Type());
			throw e;
		}
		// A productivity type code that is present but resolves to no type gives YCPPY0001 rather
		// than YCP0046.
		if (YFCObject.isVoid(getProductivityType())) {
			YFCException e = new YFCException("YCPPY0001");
			e.setAttribute("ProductivityType", getProductivity_Type());
			throw e;
		}
		// Extensions run after the organization and type checks but before the user checks, and
		// they receive this record through the struct.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YCPProductivityValidateAfterReadXMLStruct oStruct = new YCPProductivityValidateAfterReadXMLStruct();
		oStruct.setProdcutivity(this);
		epr.invokeExtensions((YFSContext) getDBContext(), "com.pelmevel.ycp.ep.validateProductivityAfterReadXML", oStruct);

        //Validate User id unless the validation flag is "N".
        boolean bValidateUser = !YFCObject.equals((Object) this.getAttribute("ValidateUserId"), "N");
		// A user id is always required. Only the organization membership check below depends on
		// the ValidateUserId flag.
		if (YFCObject.isVoid(getUser_Id())) {
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("UserId", getUser_Id());
			throw e;
		}

		if (bValidateUser){
            YFS_User oUser = YCPFactory.getInstance().getUser(ctx, getUser_Id(), "");
            // The user must belong to the same organization as the record; the two organization
            // codes are compared.
            if (!YFCObject.equals(oOrg.getOrganization_Code(), oUser.getOrganization().getOrganization_Code())) {
                YFCException e = new YFCException("YCPPY0002");
                e.setAttribute("UserId", getUser_Id());
                e.setAttribute("OrganizationCode", getOrganization_Code());
                throw e;
            }
        }

		// The order is checked only when both timestamps are present. A start later than the end
		// gives YCPPY0005.
		if (!YFCObject.isVoid(getEarliest_Task_Start_Time_Stamp())
				&& !YFCObject.isVoid(getLatest_Task_End_Time_Stamp())
				&& getEarliest_Task_Start_Time_Stamp().gt(
						getLatest_Task_End_Time_Stamp(), false)) {
			YFCException e = new YFCException("YCPPY0005");
			e.setAttribute("EarliestTaskStartTimeStamp", getEarliest_Task_Start_Time_Stamp().toString());
			e.setAttribute("LatestTaskEndTimeStamp", getLatest_Task_End_Time_Stamp().toString());
			throw e;
		}
				
	}
	

	/**
	 * The event is raised only after the superclass delete returns; a delete that throws raises no
	 * event.
	 */
	public void deleteRecursive() {
	    super.deleteRecursive();
        handleRaiseEvent((YFSContext)getDBContext(), "DELETE_PRODUCTIVITY", "ON_SUCCESS");
	}

	public void updateRecursive() {
	    // Both values are captured before super.updateRecursive, so the event choice reflects the
	    // record as it was before saving. An unchanged record is saved without raising any event.
	    boolean newRec = isNewRecord();
	    boolean raiseEvent = true;
	    if (!this.hasChanged())
	        raiseEvent = false;
	    
	    super.updateRecursive();
	    
		if (raiseEvent) {
			if (newRec) 
			    handleRaiseEvent((YFSContext)getDBContext(), "CREATE_PRODUCTIVITY", "ON_SUCCESS"); 
			else
	            handleRaiseEvent((YFSContext)getDBContext(), "MODIFY_PRODUCTIVITY", "ON_SUCCESS");
		}
	}
	
	/**
	 * The template lookup fills hTable, and the same table is then passed to raiseEvent. When no
	 * template exists, getXML receives a null template element.
	 */
	private void handleRaiseEvent(YFSContext oCtx, String sTransactionId, String eventName) {
		YFSEventManager oEventManager = new YFSEventManager();
		Hashtable hTable = new Hashtable();
		YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId, eventName, hTable);
		
		YFCElement oElem = null;
		if (oDoc != null)
			oElem = oDoc.getDocumentElement();
		YFCDocument eventDoc = YFCDocument.createDocument("Event");
		this.getXML(eventDoc, oElem);
		oEventManager.raiseEvent(oCtx, hTable, eventDoc, sTransactionId, eventName, this.getOrganization_Code());
	}
	
	/**
	 * Counts are boxed as Long and distances and weight as Double. Callers must look values up
	 * with these exact key strings.
	 */
	public HashMap getMetricMap() {
		HashMap map = new HashMap();
		map.put("NofOfCases", new Long(this.getNum_Of_Cases()));
		map.put("NoOfItems", new Long(this.getNum_Of_Items()));	
		map.put("NoOfPallets", new Long(this.getNum_Of_Pallets()));	
		map.put("NoOfTasks", new Long(this.getNum_Of_Tasks()));
		map.put("NoOfUnits", new Long(this.getNum_Of_Units()));
		map.put("NoOfSourceAislesVisited", new Long(this.getNum_Source_Aisles_Visited()));
		map.put("NumSourceLevelsVisited", new Long(this.getNum_Source_Levels_Visited()));
		map.put("NoOfSourceLocationsVisited", new Long(this.getNum_Source_Locations_Visited()));
		map.put("NoOfTargetAislesVisited", new Long(this.getNum_Target_Aisles_Visited()));
		map.put("NumTargetLevelsVisited", new Long(this.getNum_Target_Levels_Visited()));
		map.put("NoOfTargetLocationsVisited", new Long(this.getNum_Target_Locations_Visited()));
		map.put("HorizontalDistance", new Double(this.getHorizontal_Distance()));
		map.put("VerticalDistance", new Double(this.getVertical_Distance()));
		map.put("TotalWeight", new Double(this.getTotal_Weight()));

		return map;

	}
	
}
