package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Sync_DB_Export;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCApprovalPlanStruct;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCTransactionCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class is responsible for prefetching all needed database object into the transaction cache.
 */
public interface YSCTransactionCache extends YFCTransactionCache {

    /**
     * Callers that need a fallback when no region matches should use the overload that takes
     * bDefaultTolerate.
     */
    public Map getRegionMap(YFSContext ctx, YFS_Person_Info oPersonInfo, List listType);
    public Map getRegionMap(YFSContext ctx, YFS_Person_Info oPersonInfo, List listType, boolean bDefaultTolerate);
    
    /**
     * Get Transfer schedule for node-to-node transafer
     * 
     */
    public YFS_Node_Transfer_Schedule getTransferSchedule(YFSContext ctx, String NodeFrom, String NodeTo) ;
    
    /**
     * Get address data based on YCPTransitCalculationInterface
     * 
     */
    public YCPAddressData getAddressData(YCPTransitCalculationInterface transitCalculationInterface);    
    
    /**
     * Each address field is passed separately, with bIsGeoCoded telling whether the address
     * already has coordinates.
     */
    public YCPAddressData getAddressData(YFSContext ctx, String addressLine1, String addressLine2, String city, String state, String postalCode, boolean bIsGeoCoded, String countryCode);
    /**
     * Same lookup as the overload above, with the best path line supplied as extra context.
     */
    public YCPAddressData getAddressData(YFSContext ctx, YSCBestPathLine bestPathLine, String addressLine1, String addressLine2, String city, String state, String postalCode, boolean bIsGeoCoded, String countryCode);

    /**
     * The address data for a shipment between two nodes of the enterprise, with no seller
     * organization.
     */
    public YCPAddressData getAddressData(YFSContext ctx, String enterpriseCode, String fromNode, String toNode, String transferSCAC, String transferService, boolean useTransferSch);

    public YCPAddressData getAddressData(YFSContext ctx, YSCBestPathLine bestPathLine, String enterpriseCode, String fromNode, String toNode, String transferSCAC, String transferService, boolean useTransferSch);
    
    /**
     * Get customer based on customerId and orgncode for sold-to party
     *
     */
    public YFS_Customer getCustomer(YFSContext ctx, String customerId, String organizationCode, String customerType) ;
    
    /**
     * Get customer based on customerId and orgncode for sold-to party
     *
     */
    public YFS_Customer getCustomer(YFSContext ctx, String customerId, String organizationCode, String customerType, String billtoKey, boolean bReturnDamaged) ;
    
    /**
     * Get customer based on customerId and orgncode for sold-to party
     *
     */
    public YFS_Customer getCustomer(YFSContext ctx, String customerId, String organzationCode);
    
    /**
     * Get the SCAC object based on the Scac parameter.
     * 
     */
    public YFS_SCAC getSCAC(YFSContext ctx, String Scac) ;
    
    /**
     * Register a Singleton object that is only valid for the current transaction.
     */
    public void registerTransactionSingleton(Class clzz, Object oSingleton);
    
    /**
     * Remove the Singleton for that class from the transaction cache.
     */    
    public void removeTransactionSingleton(Class clzz);    
    
    /**
     * Remove all Singletons from the transaction cache.
     */    
    public void removeTransactionSingletons();
    
    /**
     * Retrieve a Singleton from the transaction cache.
     */    
    public Object getTransactionSingleton(Class clzz);
    
    /**
     * All lookups take the context so results can be cached for the life of the current
     * transaction.
     */
    public YFS_Carrier_Service getCarrierService(YFSContext ctx, String carrierServiceCode);
    
    public YFS_Customer_Contact getCustomerContact(YFSContext ctx, String CustomerId, String CustomerContactId);
    
    public YFS_Person_Info getPersonInfo(YFSContext ctx,  String ShipToKey, String organizationCode);
    
    /**
     * bReturnDeleted lets callers still resolve a ship-to key whose person info record has been
     * deleted.
     */
    public YFS_Person_Info getPersonInfo(YFSContext ctx, String ShipToKey, String organizationCode, boolean bReturnDeleted );
    
    /**
     * Returns person info matching the given record, resolved under the given organization code.
     */
    public YFS_Person_Info getUpdatedPersonInfo(YFSContext ctx, YFS_Person_Info oPersonInfo, String organizationCode);   
 
    /**
     * Retrieve a Contact for a given Customer.
     */    
    public List getCustomerContact(YFSContext ctx, String CustomerId);
    

    /**
     * The flag controls whether inactive or deleted user records are skipped.
     */
    public YFS_User getUser(YFSContext oContext , String sUserId, boolean ignoreInactive_DeletedRecords);

    /**
     * bFinderCache chooses whether the organization is read through the finder cache.
     */
    public YFS_Organization getOrganization(YFSContext ctx,  String organizationCode, boolean bFinderCache);
    
    public List getChildCustomers(YFSContext ctx, String organizationCode, String customerId);
    
    public YFS_Attribute getAttribute(YFSContext ctx, String attributeName, String entityType, String tableName, String organizationCode);
    
    public List getAttributeAllowedValueList(YFSContext ctx, YFS_Attribute oAttr);
    
    public List<String> getTableGroupCommonCodes(YFSContext ctx);
    
    public List<String> getSyncTypeCommonCodes(YFSContext ctx);
    
    public YFS_Sync_DB_Export getLatestDataSyncExport(YFSContext ctx, String tableGroup, String orgCode, String schemeType);
    
    /**
     * Returns the child organizations as an array rather than a List, unlike the other list
     * lookups here.
     */
    public String[] getChildOrgs(YFSContext ctx, String organization);
    
    public YFS_Transaction_Info getTransactionInfo(YFSContext ctx, String transactionKey, String organizationCode);

    public YFS_Order_Approval_Rule getApprovalRule(YFSContext ctx, String transactionKey, String organizationCode, String ruleKey);

    public YFS_Validation getValidation(YFSContext ctx, String validationKey, String transactionKey, String organizationCode, String ruleKey);

    public YFS_Validation_Domain getValidationDomain(YFSContext ctx, String transactionKey, String organizationCode, String ruleKey);
    /**
     * These variants resolve against the calling organization instead of taking an explicit rule
     * key.
     */
    public YFS_Validation getValidationWithCallingOrg(YFSContext ctx, String validationKey, String transactionKey, String organizationCode);
    public YFS_Validation_Domain getValidationDomainWithCallingOrg(YFSContext ctx, String documentType, String transactionKey, String organizationCode);
    /**
     * Get all the violations for the current transaction
     * 
     * @param ctx - yfs context
     * @param includeAllOrgs - masterCall - true for T5-ALL orgs. 
     * @return - List of existing violations
     */ 
    public List<YFS_Transaction_Violation> getTransactionViolations(YFSContext ctx, boolean includeAllOrgs);
    
    /**
     * This method is used to initialize transaction id.
     */
    public String getOrCreateTransactionInfoID(YFSContext ctx);
    
    /**
     * Retrieve the deleted violations from the transaction cache.
     */
    public HashMap<String, YFS_Transaction_Violation> getDeletedViolations(boolean includeAllOrgs);
    
    /**
     * Retreive the refreshed violations from the transaction cache.
     */
    public HashMap<String, YFS_Transaction_Violation> getRefreshedViolations(boolean includeAllOrgs);
    
    /**
     * Retrieve the deleted approvers from the transaction cache.
     */
    public HashMap<String, YFS_Transaction_Approver> getDeletedApprovers(boolean includeAllOrgs);
    
    /**
     * Retrieve the violations that should be checked to verify if system holds should be added or removed
     * due to the change in the approval plan
     */
    public HashSet<YFS_Transaction_Violation> getViolationsToProcessHolds(boolean includeAllOrgs);
    
    /**
     * Retrieve the list of approval plans that are used for process yview by approver 
     *
     */
    public List<YSCApprovalPlanStruct> getApprovalPlanStructList(YFSContext ctx, YFS_Order_Approval_Rule orderApprovalRule);
  
    /**
     * Returns a key in the map -> different validations had the same error_id as assigned by greedy.
     * Value of the key is a hash set of violations created by one of the validation (doesnt matter
     * which one)
     */
    public HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> getViolationExceptions(boolean includeAllOrgs);
    
    /**
     * Create a valdiationStruct object
     */
    public YSCValidationStruct getValidationStruct(YFSContext ctx, YFS_Validation validation, YFS_Validation_Domain validationDomain, 
            YFS_Person_Info personInfo, String transactionKey, String organizationCode, String ruleKey, String sourceVariableKey, YDate scoFromUserDate);
    
    /**
     * Get the existing violations in the cache and return them for further processing
     */
    public Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> getExistingViolations(YFSContext ctx, String key, Map<String, String> mapAttributes);
    
    /**
     * Clears manager overrides held in this cache so later checks in the same transaction do not
     * reuse them.
     */
    public void clearManagerOverrides();
    
    /**
     * Is the exception being added or removed to the list.
     */
    public boolean setIsExceptionCallbackAdded();
    
    /**
     * The approval rule is passed alongside the validation rule when building the rule document.
     */
    public Document getGreexRule(YFSContext ctx, YFS_Validation_Rule validationRule, YFS_Order_Approval_Rule oApprovalRule); 
    
    public Node getDataCapture(YFSContext ctx, YFS_Validation_Rule validationRule);
    
    public Document getPreDefinedGreexRule(YFSContext ctx, YFS_Validation oValidation);
    
    /**
     * Returns a primary, secondary or non sco all references for one validation
     * @param oValidation - validation for which references are being searched
     */
    public YFS_Validation_Reference getValidationReference(YFSContext ctx, YFS_Validation oValidation, String strReferenceField);
    
    /**
     * Get primary / informational references for a validation so that they can be added to the underneath exception
     */
    public HashSet<String> getPrimaryOrInformationalReferences(YFS_Validation validation, boolean includeAllOrgs);
    
    /**
     * Returns a template for inputData according to aboveApi
     */
    public YFCDocument getValidationInputTemplate(YFSContext ctx, String sValidationId, String strOrganizationCode) ;
    
    /**
     * Any of key, category, organization or type may narrow the charge name lookup.
     */
    public YFS_Charge_Name getChargeName(YFSContext ctx, String sChargeNameKey, String sChargeCategory, String sOrgCode,
            String sChargeType);

    public List getChargeNameList(YFSContext ctx, String sChargeCategory, String sOrgCode);
    
    public List getChargeCategoryList(YFSContext ctx, String sChargeType, String sOrgCode);
    
    /**
     * The select method is stored on the cache and read back by getTransactionSelectMethod.
     */
    public void setTransactionSelectMethod(String strTransactionSelectMethod);

    public String getTransactionSelectMethod();

    /**
     * The value of a system rule for the buffer's organization, as the rule manager reads it.
     */
    public default String getSystemRules(YFSContext ctx, YFCDataBuf oDataBuf, String sRuleGroup, String sRuleName) {
        return com.pelmevel.yfs.common.YFSBaseRuleManager.getSystemRules(ctx, oDataBuf, sRuleGroup, sRuleName);
    }
}
