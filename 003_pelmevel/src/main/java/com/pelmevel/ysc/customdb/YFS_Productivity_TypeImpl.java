/*
 * Holds the business rules for one persisted productivity type record, adding behaviour on top of
 * the generated record class it extends. readXML sets a checkpoint named
 * PRODUCTIVITY_TYPE_BEFORE_READXML and, for a new record with no EquipmentType at a node with
 * resource planning enabled, copies allowed-minutes attributes into the matching planned-minutes
 * attributes of the input element before the parent reads it. When a record with a void equipment
 * type is updated, setDefaults compares current values with the values recorded before readXML. It
 * pushes changed flags, with their paired minutes, to every row of the same productivity type and
 * organization that has an equipment type, then the record itself is saved. The remaining public
 * methods map a SAM attribute name to its metric name, list the SAM attribute names whose flag is
 * "Y", and refuse a delete while productivities still exist.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances come from the framework's persistence layer, so getDBContext, getOldValue and the
 * generated getters and setters all act on the row this object wraps.
 */
public class YFS_Productivity_TypeImpl extends YFS_Productivity_Type {

public YFS_Productivity_TypeImpl() {
}

/**
 * Method validateDelete. Rejects the delete while productivities still refer to this type.
 * 
 * @throws YFCDBException
 */
public void validateDelete() throws YFCDBException {
	// getProductivityList is inherited. An empty list lets the delete go ahead, and one or more
	// entries stop it with message code YCP0215.
	if (getProductivityList().size() > 0) {
		YFCException e = new YFCException("YCP0215");
		throw e;
	}
}

@Override
public YFS_Productivity_Type readXML(YFCElement element) {
    // The checkpoint must be taken before super.readXML applies the input, because setDefaults
    // reads old values under this name and compares them with the values after the update.
    createCheckPoint("PRODUCTIVITY_TYPE_BEFORE_READXML");
    
    // Only a new record that is not tied to an equipment type gets planned defaults filled in. An
    // existing record, or one whose EquipmentType attribute is set, goes straight to the parent's
    // readXML.
    if (isNewRecord()) {
        if (YFCElement.isVoid(element.getAttribute("EquipmentType"))) {
            if (isResourcePlanningEnabled(element)) {
                // The attributes are written into the same element the parent is about to read, so
                // the copied planned values become part of the record as though the caller had
                // sent them.
                setPlanningAttributes(element);
            }
        }
    }
    // Whatever the parent returns is passed through unchanged.
    YFS_Productivity_Type old = super.readXML(element);
    return old;
}

    /**
     * Looks up the ship node whose code equals the element's OrganizationCode and reports whether
     * resource planning is on for it.
     */
    private boolean isResourcePlanningEnabled(YFCElement inElem) {
        String shipNode = inElem.getAttribute("OrganizationCode");
        YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(getDBContext(), shipNode);
        // Only the exact flag value "Y" counts as enabled. "N", any other value or a missing flag
        // gives false.
        if (YFCObject.equals(oShipNode.getResource_Planning_Enabled(), "Y")) {
            return true;
        }
        return false;
    }

    // Copies the allowed-minutes flags and values to the planned-minutes attributes of the input element
    private void setPlanningAttributes(YFCElement element) {
        // This is only a second reference to the input element, not a copy, so every setAttribute
        // below changes the caller's element.
        YFCElement eProductivityTypeElement = element;
        // A flag is copied whenever the allowed flag is present, overwriting any planned flag the
        // caller sent. The names do not match one to one: the constant flag feeds the per-batch
        // flag, and UnitWeight becomes UnitWt.
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsConstantAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerBatchAppl", element.getAttribute("IsAllowedMinsConstantAppl"));
        }
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsPerTaskAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerTaskAppl", element.getAttribute("IsAllowedMinsPerTaskAppl"));
        }
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsPerItemAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerItemAppl", element.getAttribute("IsAllowedMinsPerItemAppl"));
        }
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsPerCaseAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerCaseAppl", element.getAttribute("IsAllowedMinsPerCaseAppl"));
        }
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsPerUnitWeightAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerUnitWtAppl", element.getAttribute("IsAllowedMinsPerUnitWeightAppl"));
        }
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsPerUnitAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerUnitAppl", element.getAttribute("IsAllowedMinsPerUnitAppl"));
        }
        if (!YFCElement.isVoid(element.getAttribute("IsAllowedMinsPerPalletAppl"))) {
            eProductivityTypeElement.setAttribute("IsPlannedPerPalletAppl", element.getAttribute("IsAllowedMinsPerPalletAppl"));
        }
        
        // A minutes value is copied only when the planned value is missing or reads as 0.0, so a
        // planned value the caller set is never replaced. For example, AllowedMinsConstant "5"
        // with PlannedMinsPerBatch "0" sets PlannedMinsPerBatch to "5", but PlannedMinsPerBatch
        // "3" stays 3.
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsConstant")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerBatch")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerBatch"), 0.0))) {
            // The string attribute is copied as is, so the planned value keeps the allowed value's
            // original text.
            eProductivityTypeElement.setAttribute("PlannedMinsPerBatch", element.getAttribute("AllowedMinsConstant"));
        }
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsPerTask")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerTask")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerTask"), 0.0))) {
            eProductivityTypeElement.setAttribute("PlannedMinsPerTask", element.getAttribute("AllowedMinsPerTask"));
        }
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsPerItem")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerItem")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerItem"), 0.0))) {
            eProductivityTypeElement.setAttribute("PlannedMinsPerItem", element.getAttribute("AllowedMinsPerItem"));
        }
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsPerCase")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerCase")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerCase"), 0.0))) {
            eProductivityTypeElement.setAttribute("PlannedMinsPerCase", element.getAttribute("AllowedMinsPerCase"));
        }
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsPerUnitWeight")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerUnitWt")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerUnitWt"), 0.0))) {
            eProductivityTypeElement.setAttribute("PlannedMinsPerUnitWt", element.getAttribute("AllowedMinsPerUnitWeight"));
        }
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsPerUnit")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerUnit")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerUnit"), 0.0))) {
            eProductivityTypeElement.setAttribute("PlannedMinsPerUnit", element.getAttribute("AllowedMinsPerUnit"));
        }
        if (!YFCElement.isVoid(element.getAttribute("AllowedMinsPerPallet")) &&
            (YFCElement.isVoid(element.getAttribute("PlannedMinsPerPallet")) || YFCObject.equals(element.getDoubleAttribute("PlannedMinsPerPallet"), 0.0))) {
            eProductivityTypeElement.setAttribute("PlannedMinsPerPallet", element.getAttribute("AllowedMinsPerPallet"));
        }
    }

/**
 * Runs only from update, after readXML has recorded the checkpoint. It reads the current getters
 * of this record and writes into the equipment-specific rows it loads.
 */
private void setDefaults() {
    // copy changed settings to the equipment-specific records of the same productivity type and organization
    PLTQueryBuilder oPLT = new PLTQueryBuilder();
    // The WHERE clause selects rows with this record's productivity type and organization code.
    oPLT.appendWHERE().appendString("PRODUCTIVITY_TYPE", "=", this.getProductivity_Type());
    oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", this.getOrganization_Code());
    // Adds raw SQL that leaves out rows whose EQUIPMENT_TYPE column equals a single space, keeping
    // only rows tied to an equipment type.
    oPLT.append(" AND EQUIPMENT_TYPE!=' ' ");
    // Integer.MAX_VALUE as the row limit means every matching row is loaded.
    List prodTypesWithEquip = YFS_Productivity_TypeDBHome.getInstance().listWithWhere(this.getDBContext(), oPLT, Integer.MAX_VALUE);
    // With no matching rows nothing is changed and update goes on to save this record alone.
    if (prodTypesWithEquip.size() > 0) {
        Iterator j = prodTypesWithEquip.iterator();
        while (j.hasNext()) {
            YFS_Productivity_Type temp = (YFS_Productivity_Type)j.next();
            // Each block follows one rule: if the recorded old flag is non-null and differs from
            // the current flag, the target row gets both the flag and its paired minutes value. A
            // minutes change with an unchanged flag is not propagated. This first check calls
            // getOldValue with only the attribute name, while all later checks name the
            // PRODUCTIVITY_TYPE_BEFORE_READXML checkpoint.
            if (!YFCObject.isNull(getOldValue("IsAllowedMinsConstantAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Constant_Appl(), (Object)getOldValue("IsAllowedMinsConstantAppl")) ) {
                temp.setIs_Allowed_Mins_Constant_Appl(getIs_Allowed_Mins_Constant_Appl());
                temp.setAllowed_Mins_Constant(getAllowed_Mins_Constant());
            }
            // Example: old IsPlannedPerBatchAppl "N" and current "Y" copies "Y" and
            // PlannedMinsPerBatch to the row. Old value null, as when the attribute was never
            // recorded, copies nothing.
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerBatchAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Batch_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerBatchAppl")) ) {
                temp.setIs_Planned_Per_Batch_Appl(getIs_Planned_Per_Batch_Appl());
                temp.setPlanned_Mins_Per_Batch(getPlanned_Mins_Per_Batch());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTaskAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Task_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTaskAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Task_Appl(getIs_Allowed_Mins_Per_Task_Appl());
                temp.setAllowed_Mins_Per_Task(getAllowed_Mins_Per_Task());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerTaskAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Task_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerTaskAppl")) ) {
                temp.setIs_Planned_Per_Task_Appl(getIs_Planned_Per_Task_Appl());
                temp.setPlanned_Mins_Per_Task(getPlanned_Mins_Per_Task());
            }

            // The location, distance, level and aisle flags exist only on the allowed side. The
            // blocks from here on have no planned counterpart.
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerSourceLocnAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Source_Locn_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerSourceLocnAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Source_Locn_Appl(getIs_Allowed_Mins_Per_Source_Locn_Appl());
                temp.setAllowed_Mins_Per_Source_Locn(getAllowed_Mins_Per_Source_Locn());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTargetLocnAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Target_Locn_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTargetLocnAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Target_Locn_Appl(getIs_Allowed_Mins_Per_Target_Locn_Appl());
                temp.setAllowed_Mins_Per_Target_Locn(getAllowed_Mins_Per_Target_Locn());
            }

            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitHorizontalDistanceAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitHorizontalDistanceAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl(getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl());
                temp.setAllowed_Mins_Per_Unit_Horizontal_Distance(getAllowed_Mins_Per_Unit_Horizontal_Distance());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitVerticalDistanceAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitVerticalDistanceAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl(getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl());
                temp.setAllowed_Mins_Per_Unit_Vertical_Distance(getAllowed_Mins_Per_Unit_Vertical_Distance());
            }
            
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerSourceLevelAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Source_Level_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerSourceLevelAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Source_Level_Appl(getIs_Allowed_Mins_Per_Source_Level_Appl());
                temp.setAllowed_Mins_Per_Source_Level(getAllowed_Mins_Per_Source_Level());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTargetLevelAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Target_Level_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTargetLevelAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Target_Level_Appl(getIs_Allowed_Mins_Per_Target_Level_Appl());
                temp.setAllowed_Mins_Per_Target_Level(getAllowed_Mins_Per_Target_Level());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerSourceAisleAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Source_Aisle_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerSourceAisleAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Source_Aisle_Appl(getIs_Allowed_Mins_Per_Source_Aisle_Appl());
                temp.setAllowed_Mins_Per_Source_Aisle(getAllowed_Mins_Per_Source_Aisle());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTargetAisleAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Target_Aisle_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerTargetAisleAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Target_Aisle_Appl(getIs_Allowed_Mins_Per_Target_Aisle_Appl());
                temp.setAllowed_Mins_Per_Target_Aisle(getAllowed_Mins_Per_Target_Aisle());
            }

            // The case, item, unit weight, unit and pallet blocks come in allowed and planned
            // pairs. Each member of a pair is checked on its own, so one can propagate without the
            // other.
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerCaseAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Case_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerCaseAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Case_Appl(getIs_Allowed_Mins_Per_Case_Appl());
                temp.setAllowed_Mins_Per_Case(getAllowed_Mins_Per_Case());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerCaseAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Case_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerCaseAppl")) ) {
                temp.setIs_Planned_Per_Case_Appl(getIs_Planned_Per_Case_Appl());
                temp.setPlanned_Mins_Per_Case(getPlanned_Mins_Per_Case());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerItemAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Item_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerItemAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Item_Appl(getIs_Allowed_Mins_Per_Item_Appl());
                temp.setAllowed_Mins_Per_Item(getAllowed_Mins_Per_Item());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerItemAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Item_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerItemAppl")) ) {
                temp.setIs_Planned_Per_Item_Appl(getIs_Planned_Per_Item_Appl());
                temp.setPlanned_Mins_Per_Item(getPlanned_Mins_Per_Item());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitWeightAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Unit_Weight_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitWeightAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Unit_Weight_Appl(getIs_Allowed_Mins_Per_Unit_Weight_Appl());
                temp.setAllowed_Mins_Per_Unit_Weight(getAllowed_Mins_Per_Unit_Weight());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerUnitWtAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Unit_Wt_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerUnitWtAppl")) ) {
                temp.setIs_Planned_Per_Unit_Wt_Appl(getIs_Planned_Per_Unit_Wt_Appl());
                temp.setPlanned_Mins_Per_Unit_Wt(getPlanned_Mins_Per_Unit_Wt());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Unit_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerUnitAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Unit_Appl(getIs_Allowed_Mins_Per_Unit_Appl());
                temp.setAllowed_Mins_Per_Unit(getAllowed_Mins_Per_Unit());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerUnitAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Unit_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerUnitAppl")) ) {
                temp.setIs_Planned_Per_Unit_Appl(getIs_Planned_Per_Unit_Appl());
                temp.setPlanned_Mins_Per_Unit(getPlanned_Mins_Per_Unit());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerPalletAppl")) && !YFCObject.equals((Object)getIs_Allowed_Mins_Per_Pallet_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsAllowedMinsPerPalletAppl")) ) {
                temp.setIs_Allowed_Mins_Per_Pallet_Appl(getIs_Allowed_Mins_Per_Pallet_Appl());
                temp.setAllowed_Mins_Per_Pallet(getAllowed_Mins_Per_Pallet());
            }
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerPalletAppl")) && !YFCObject.equals((Object)getIs_Planned_Per_Pallet_Appl(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "IsPlannedPerPalletAppl")) ) {
                temp.setIs_Planned_Per_Pallet_Appl(getIs_Planned_Per_Pallet_Appl());
                temp.setPlanned_Mins_Per_Pallet(getPlanned_Mins_Per_Pallet());
            }
            
            // This flag has no paired minutes value, so only the flag itself is copied.
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "CaptureTripLevelMetrics")) && !YFCObject.equals((Object)getCapture_Trip_Level_Metrics(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "CaptureTripLevelMetrics")) ) {
                temp.setCapture_Trip_Level_Metrics(getCapture_Trip_Level_Metrics());
            }
            
            // The description is propagated on any change from a non-null old value.
            if (!YFCObject.isNull(getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "Description")) && !YFCObject.equals((Object)getDescription(), (Object)getOldValue("PRODUCTIVITY_TYPE_BEFORE_READXML", "Description")) ) {
                temp.setDescription(getDescription());
            }
            // Each loaded row is saved in turn inside the loop, even if none of the checks above
            // changed it.
            temp.update();
        }
    }
}

/**
 * Maps a SAM attribute name to the name of the count or measure it is multiplied by. The allowed
 * and planned names for the same unit map to the same metric. Example: "PlannedMinsPerUnitWt" and
 * "AllowedMinsPerUnitWeight" both give "TotalWeight".
 */
public String getAssociatedMetric(String sam) {
	
	// YFCObject.equals is given the literal first, so a null argument compares without error and
	// falls through every branch.
	if (YFCObject.equals("AllowedMinsPerCase",sam) ||
			YFCObject.equals("PlannedMinsPerCase",sam)) {
		return "NofOfCases";
	} 
	else	
	if (YFCObject.equals("AllowedMinsPerItem",sam) ||
			YFCObject.equals("PlannedMinsPerItem",sam)) {
		return "NoOfItems";
	} 
	else
	if (YFCObject.equals("AllowedMinsPerPallet",sam) ||
			YFCObject.equals("PlannedMinsPerPallet",sam)) {
		return "NoOfPallets";
	} 
	else
	if (YFCObject.equals("AllowedMinsPerUnit",sam) ||
			YFCObject.equals("PlannedMinsPerUnit",sam)) {
			return "NoOfUnits";
	} 	
	else
	if (YFCObject.equals("AllowedMinsPerTask",sam) ||
			YFCObject.equals("PlannedMinsPerTask",sam)) {
			return "NoOfTasks";
	} 	
	else
	if (YFCObject.equals("AllowedMinsPerSourceAisle",sam)) {
		return "NoOfSourceAislesVisited";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerSourceLevel",sam)) {
		return "NumSourceLevelsVisited";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerSourceLocn",sam)) {
		return "NoOfSourceLocationsVisited";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerTargetAisle",sam)) {
		return "NoOfTargetAislesVisited";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerTargetLevel",sam)) {
			return "NumTargetLevelsVisited";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerTargetLocn",sam)) {
			return "NoOfTargetLocationsVisited";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerUnitWeight",sam) ||
			YFCObject.equals("PlannedMinsPerUnitWt",sam)) {
			return "TotalWeight";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerUnitHorizontalDistance",sam)) {
		return "HorizontalDistance";
	} 		
	else
	if (YFCObject.equals("AllowedMinsPerUnitVerticalDistance",sam)) {
		return "VerticalDistance";
	} 		
	// Any unmatched name ends here, including null, AllowedMinsConstant and PlannedMinsPerBatch,
	// since a constant or per-batch minutes value has no metric.
	return null;
}

/**
 * Builds a new list on every call holding the allowed-minutes attribute names whose flag is
 * exactly "Y". The order is fixed by the checks below, with constant first, and there are at most
 * 15 entries.
 */
public List getApplicableSAMList() {
	
	// A raw, untyped List of String names is returned, so callers cast the elements themselves.
	List samList = new ArrayList();

	// A flag that is null, "N" or anything other than "Y" leaves its name out.
	if (YFCObject.equals(getIs_Allowed_Mins_Constant_Appl(),"Y"))
		samList.add("AllowedMinsConstant");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Case_Appl(),"Y"))
		samList.add("AllowedMinsPerCase");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Item_Appl(),"Y"))
		samList.add("AllowedMinsPerItem");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Pallet_Appl(),"Y"))
		samList.add("AllowedMinsPerPallet");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Source_Aisle_Appl(),"Y"))
		samList.add("AllowedMinsPerSourceAisle");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Source_Level_Appl(),"Y"))
		samList.add("AllowedMinsPerSourceLevel");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Source_Locn_Appl(),"Y"))
		samList.add("AllowedMinsPerSourceLocn");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Target_Aisle_Appl(),"Y"))
		samList.add("AllowedMinsPerTargetAisle");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Target_Level_Appl(),"Y"))
		samList.add("AllowedMinsPerTargetLevel");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Target_Locn_Appl(),"Y"))
		samList.add("AllowedMinsPerTargetLocn");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Task_Appl(),"Y"))
		samList.add("AllowedMinsPerTask");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Unit_Appl(),"Y"))
		samList.add("AllowedMinsPerUnit");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl(),"Y"))
			samList.add("AllowedMinsPerUnitHorizontalDistance");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl(),"Y"))
			samList.add("AllowedMinsPerUnitVerticalDistance");
	if (YFCObject.equals(getIs_Allowed_Mins_Per_Unit_Weight_Appl(),"Y"))
		samList.add("AllowedMinsPerUnitWeight");
	
	// An empty list means no allowed-minutes attribute applies to this type.
	return samList;
}

/**
 * The planning counterpart of getApplicableSAMList: a new list of up to 7 planned-minutes names
 * whose flags are "Y", in the order checked below.
 */
public List getApplicablePlanningSAMList() {
    
    List planningSamList = new ArrayList();
    
    // The names added here match the keys getAssociatedMetric accepts, except PlannedMinsPerBatch,
    // for which it returns null.
    if (YFCObject.equals(getIs_Planned_Per_Batch_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerBatch");
    if (YFCObject.equals(getIs_Planned_Per_Case_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerCase");
    if (YFCObject.equals(getIs_Planned_Per_Item_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerItem");
    if (YFCObject.equals(getIs_Planned_Per_Pallet_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerPallet");
    if (YFCObject.equals(getIs_Planned_Per_Task_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerTask");
    if (YFCObject.equals(getIs_Planned_Per_Unit_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerUnit");
    if (YFCObject.equals(getIs_Planned_Per_Unit_Wt_Appl(),"Y"))
        planningSamList.add("PlannedMinsPerUnitWt");
    
    // An empty list means no planned-minutes attribute applies to this type.
    return planningSamList;
}

@Override
public void update() {
    // Only a general record, with a void equipment type, propagates its changes.
    // Equipment-specific records skip straight to the save.
    if (YFCObject.isVoid(getEquipment_Type())) {
        // setDefaults runs before super.update, so the equipment-specific rows are written first,
        // and the old values it compares against are read before this record is saved.
        setDefaults();
    }
    super.update();
}
}
