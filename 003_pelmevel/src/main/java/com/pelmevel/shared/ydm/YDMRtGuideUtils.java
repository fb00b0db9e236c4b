package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

/**
 * Shared routing guide helpers; the same signatures for formInclusionExclusionClauseForAttribute,
 * populateAttrListMap, formValueNodes, determineShipmentType and getRoutingGuideMaintainedValue
 * also appear on YDMRtUtils, so keep both in step when one changes.
 */
public interface YDMRtGuideUtils {
    
     /**
      * Reads the routing guide preferences an enterprise keeps for the named table and returns
      * them as a string.
      */
     public abstract String readRoutingGuidePreferences(YFSContext ctx, String enterpriseCode, String tableName)
        ;

    
    /** 
     * Method determines whether the routing is dynamic or not.
     * 
     * @param ctx
     * @param enterpriseCode
     * @param orgCode
     * @param routingGuideId
     * @return
     */
     public abstract boolean isRoutingDynamic(YFSContext ctx, String enterpriseCode, String orgCode, String routingGuideId)
        ;
    
    /**
     * Method to determine if routigGuide is maintained at customer/region/zone level
     * @param ctx
     * @param enterpriseCode
     * @param orgCode
     * @param routingGuideId
     * @return
     */
     public abstract boolean isRoutingGuideMaintained(YFSContext ctx, String enterpriseCode, String orgCode, String routingGuideId)
        ;

    
    /**
     *  Method to form the XML fragment that will be used as part of the search criteria for determine routing 
     *  API's careerservicedetails parameter
     * @param ctx
     * @param routingAttributeType
     * @param routingAttributeValue
     * @param weightUOM
     * @return
     */
     public abstract String formInclusionExclusionClauseForAttribute(YFSContext ctx,String enterpriseCode,
                                                                            String routingAttributeType, 
                                                                            String routingAttributeValue,
                                                                            String weightUOM)
                                                                     ;
    
    /**
     * Method sets the appropriate value in a shipment's attribute designated by argument
     *  attributeName. Shipment's attributes are furnished as key and list of
     *  values. 
     * @param valueList
     * @param attributeListMap Map where attributes are stored and listed
     * @param attributeName attribute for which value needs to be set
     */
     
     public abstract void populateAttrListMap(java.util.List valueList, java.util.Map attributeListMap, java.lang.String attributeName)
        ;

    
    /** Recursive function that populates the values for an attribute
     *  some attributes have multiple values, these needs to be listed as separate elements
     *  All those values of an attributes - attributeElement is populated
     */
     public abstract void formValueNodes(java.util.Map valueListMap,YFCElement attributeElement,
                                                                                     YFCElement parentElement, YFCElement valueElement, YFCElement shipmentElement)
        ;

    
    /** Method determines the type of shipment - Outbound or Transfer
     *  depending similarity between the ship node and receiving node of shipment is determined
     *  if ship node and receiving node are same then Outbound shipment else a Transfer shipment
     * @param ctx
     * @param enterpriseCode
     * @param orgCode
     * @return
     */
     public abstract String determineShipmentType(YFSContext ctx,String enterpriseCode, String orgCode)
        ;
    /**
     * Determines the applicability of Routing Guide maintained at customer/region/zone level
     * @param ctx
     * @param enterpriseCode
     * @param orgCode
     * @param routingGuide
     * @return
     */
    public abstract String getRoutingGuideMaintainedValue(YFSContext ctx,
            String enterpriseCode, String orgCode, String routingGuide);

}
