/*
 * Extends the delivery plan record with a key-data map and the attribute sets used for
 * modification rules. Static fields, built once when the class loads, split the record's XML
 * attribute names into those a caller may modify, those open to custom modification, and a fixed
 * protected list. The instance getters hand back these shared collections, so every instance sees
 * the same objects.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The custom DB class is created to facilitate customization of the DB calls. Customizations like getter methods for
 * parent objects can be done here.
 */
public class YFS_Delivery_PlanImpl extends YFS_Delivery_Plan implements YCPConsts, YCPAttrModHelper {

    public YFS_Delivery_PlanImpl() {
        super();
    }

    /**
      * Builds a map of the delivery plan's key data
      * 
      */
     public Map getDeliveryPlanKeyDataMap() {
         // Keys are XML attribute names mapped to the current field values; a new map is built on
         // each call.
         Map deliveryPlanKeyDataMap = new HashMap();
         deliveryPlanKeyDataMap.put("DeliveryPlanKey", this.getDelivery_Plan_Key());
         deliveryPlanKeyDataMap.put("DeliveryPlanNo", this.getDelivery_Plan_No());
         deliveryPlanKeyDataMap.put("DeliveryPlanPlannedFlag", this.getDelivery_Plan_Planned_Flag());
         deliveryPlanKeyDataMap.put("EnterpriseCode", this.getEnterprise_Code());
         return deliveryPlanKeyDataMap;
     }

     /**
      * Both collections start as copies of every XML attribute name and are narrowed in the static
      * block below.
      */
     private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
     private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());
     /**
      * Stays null; getAttrModTypeMap returns it whatever environment and process type it is given.
      */
     private static Map oAttrModTypeMap = null;
     private static Collection colProtectedAttrs = new ArrayList();
     /**
      * Nothing is put in this map here, so the system modification set taken from its keys is
      * empty and removes nothing.
      */
     private static Map oSystemAttrModTypeMap = new HashMap();
     private static Collection colSystemModificationAttrs;
     static {
         // we need a sensible set of protected attributes over which the user cannot customize
         colProtectedAttrs.add("DeliveryPlanKey");
         colProtectedAttrs.add("DeliveryPlanNo");
         colProtectedAttrs.add("EnterpriseCode");
         colProtectedAttrs.add("OwnerOrganizationCode");
         colProtectedAttrs.add("DocumentType");
         colProtectedAttrs.add("DeliveryPlanPlannedFlag");
         colProtectedAttrs.add("DeliveryPlanClosedFlag");
         colProtectedAttrs.add("Createts");
         colProtectedAttrs.add("Modifyts");
         colProtectedAttrs.add("Createuserid");
         colProtectedAttrs.add("Modifyuserid");
         colProtectedAttrs.add("Createprogid");
         colProtectedAttrs.add("Modifyprogid");
         colProtectedAttrs.add("Lockid");

         // The system set is copied from the map's keys at this point, so entries added to the map
         // later are not reflected in it.
         colSystemModificationAttrs = new ArrayList(oSystemAttrModTypeMap.keySet());
         colCustomModificationAttrs.removeAll(colProtectedAttrs);
         colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
         // Modifiable attributes drop the protected ones but, unlike the custom set, keep
         // system-modified ones, and then gain Action.
         colModifiableAttrs.removeAll(colProtectedAttrs);
         colModifiableAttrs.add("Action");
     }

     /**
      * Returns the shared static collection itself, so a caller that changes it changes it for all
      * instances.
      */
     public Collection getCustomModificationFieldSet() {
         return colCustomModificationAttrs;
     }
     public Map getSystemModTypeAttrMap() {
         return oSystemAttrModTypeMap;
     }
     public Collection getModifiableAttrSet() {
         return colModifiableAttrs;
     }
     public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {
         return oAttrModTypeMap;
     }

}
