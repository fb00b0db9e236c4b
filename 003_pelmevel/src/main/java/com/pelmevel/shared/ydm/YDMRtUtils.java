package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

/**
 * Routing and consolidation helpers. Several methods overlap with YDMRtGuideUtils and must keep
 * matching signatures so callers can use either.
 */
public interface YDMRtUtils {
    
     /**
      * Fills the caller's doNotMixAttributeList in place instead of returning a list, so the
      * caller owns the list and sees the additions.
      */
     public abstract void getDoNotMixAttributesForOrg(YFSContext ctx,String enterpriseKey, String sellerOrgCode, java.util.List doNotMixAttributeList,
                                                                 String shipmentType)
        ;
    
    /** Method retures list of mandatory Do not Mix attributes for shipment consolidation
     *  called from shipment consolidation for all organizations
     * @param ctx
     * @return
     */
     public abstract List getMandatoryDoNotMixAttributesForShipmentConsolidation(YFSContext ctx)
        ;
    
 
    /**
     * Method gets routing guide specific do not mix attributes
     * @param ctx
     * @param enterpriseKey
     * @param orderRefKey
     * @param routingGuideId
     * @param shipmentType
     * @param doNotCombineEntries
     */
     public abstract void addRoutingGuideSpecificDoNotMixAttributes(YFSContext ctx, String enterpriseKey, String orderRefKey,String routingGuideId,
                                                                          String shipmentType, List doNotCombineEntries)
        ;
    
    /**
     * Picks one routing option out of the document built from the routing guide output template.
     */
    public abstract YFCElement getBestOption(YFSContext ctx, YFCDocument routingGuideOutputTemplate)
        ;
    /**
     * Overload taking ready input XMLs; the three-argument form instead builds input from shipment
     * documents, and containUE says whether a user exit takes part.
     */
    public abstract List invokeDetermineRoutingAPI(YFSContext ctx, List inputXmlList)
        ;
    
    /**
     * Prepares input document for determine routing API's shipment parameter
     * @param ctx
     * @param shipmentDocumentList
     * @param containUE
     * @return
     */
    
    public abstract java.util.List invokeDetermineRoutingAPI(YFSContext ctx, java.util.List shipmentDocumentList, boolean containUE)
        ;
    /**
     * Runs the transportation cost user exit over each input XML and returns the results as a
     * list.
     */
    public abstract List invokeGetTransportationCostUE(YFSContext ctx, List inputXmlList)
        ;
    
    /**
     * Reports whether the ship-to on the shipment element has been revised.
     */
    public abstract boolean hasShipToBeenRevised(YFSContext ctx, YFCElement shipmentElement)
        ;
    /**
     * Works from the shipment element, unlike determineShipmentType, which works from enterprise
     * and organization codes.
     */
    public abstract String getShipmentType(YFSContext ctx, YFCElement shipmentElement)
    ;

    /**
     * Method gets the dynamic flag from retrieveRoutingGuide API's output document 
     * @param ctx environment context object
     * @param routingDocument routing guide document
     * @return the dynamic routing flag
     * @see YFSContext
     */
     public abstract String getDynamicRoutingFlag(YFSContext ctx, YFCDocument routingDocument)
        ;
    
    /**
     * Method gets the routing status e.g Active, Pending approval etc
     * @param ctx
     * @param sellerORgCode
     * @param buyerOrgcode
     * @param orgCode
     * @return
     */
     public abstract String getRoutingStatusCode(YFSContext ctx, String sellerORgCode, String buyerOrgcode, String orgCode)
        ;
    
    /**
     * Method uses the lookup api to find the carrier service key
     * @param ctx
     * @param carrierServiceCode
     * @return
     */
     public abstract String getCarrierServiceKey(YFSContext ctx, String carrierServiceCode)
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
     
     /**
      * Returns the attributes that may still differ between shipments consolidated into one load,
      * for the given shipment type.
      */
     public abstract java.util.List getAllowMixAttributesForShipmentToLoadConsolidation(YFSContext ctx,String enterpriseCode,String orgCode,
                                                                                               String shipmentType)
        ;
    
    /**
     * Method gets the attributes on the basis of which shipments are to be grouped
     * this method uses attribute framework to get the orgnisation level preferences for
     *  direct and transfer shipment consolidation
     * @param ctx
     * @param enterpriseKey
     * @param organizationCode
     * @param shipmentType
     * @return
     */
    
     public abstract List getAddressRelatedAttributesForShipmentToLoadConsolidation(YFSContext ctx,String enterpriseKey,String organizationCode,
                                                                                              String shipmentType)
        ;
     
     /**
      * Gives a helper bound to the routable object that is passed in.
      */
     public abstract YDMRoutableHelper getRoutableHelperInstance(YDMRoutable routableObject)
        ;

}
