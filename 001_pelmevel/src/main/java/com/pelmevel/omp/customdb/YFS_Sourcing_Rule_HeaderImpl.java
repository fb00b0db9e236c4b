/*
 * Extends the sourcing rule header record with input validation, a view of its detail records
 * ordered by Seq_No, and a fulfillment type description derived for XML output. readXML lets the
 * superclass fill the fields from XML first. It then runs the header checks and after them the
 * AdditionalData check on each detail's stored template. Any failed check throws a YFCException,
 * so the first rule broken stops the read. Output and validation both look up the FULFILLMENT_TYPE
 * common codes for the header's Organization_Code: getXML uses them to find a description, and
 * validation uses them to accept the code.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Node_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Sourcing_Rule_HeaderImpl extends YFS_Sourcing_Rule_Header
{
	/**
	 * Holds the sorted list after the first call to getSortedSourcingRuleDetailList and stays null
	 * until then. No method here clears it, so every later call returns that same list, even if
	 * the details change afterwards.
	 */
	private List sortedList = null;
	
	public YFS_Sourcing_Rule_HeaderImpl(){
		
	}

	@Override
	public List getSortedSourcingRuleDetailList() {
		if(sortedList != null)
			return sortedList;
		// Collections.sort works in place, so the list that getSourcingRuleDetailList returns is
		// itself reordered, and the cache shares it.
		sortedList = getSourcingRuleDetailList();
		Collections.sort(sortedList, new DetailSorter());
		return sortedList;
	}

	/**
	 * Orders details by ascending Seq_No, so seq numbers 3, 1, 2 come out as 1, 2, 3. Equal
	 * numbers compare as 0, and because Collections.sort is stable, details that share a number
	 * keep their original relative order.
	 */
	static class DetailSorter implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			YFS_Sourcing_Rule_Detail dtl1 = (YFS_Sourcing_Rule_Detail) (YFS_Sourcing_Rule_Detail) o1;
			YFS_Sourcing_Rule_Detail dtl2 = (YFS_Sourcing_Rule_Detail) (YFS_Sourcing_Rule_Detail) o2;
			if (dtl1.getSeq_No() > dtl2.getSeq_No())
				return 1;
			else if (dtl1.getSeq_No() < dtl2.getSeq_No())
				return -1;
			else
				return 0;
		}
	}

	@Override
	public YFCElement getXML(YFCDocument oDoc, YFCElement template, String sElementName)
	{
		YFCElement retval;
		retval = super.getXML(oDoc, template, sElementName);
		boolean includeAll = false;
		// A null template or one with no attributes counts as a request for everything, so
		// FulfillmentTypeDesc is added. A template such as <SourcingRuleHeader ItemId=""/> gets
		// the description only if it also names FulfillmentTypeDesc.
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0){
			includeAll = true; // if there is no attributes in the template, this is not special template.
		}
		// When includeAll is false, amap was non-null, so template is non-null here and
		// hasAttribute cannot be reached with a null template.
		if(includeAll || template.hasAttribute("FulfillmentTypeDesc")){
			retval.setAttribute("FulfillmentTypeDesc", getFilfillmentTypeDesc());
		}
		return retval;
	}

	/**
	 * Walks the organization's FULFILLMENT_TYPE common codes and returns the short description of
	 * the first code whose value equals Fulfillment_Type. Returns null when no code matches.
	 */
	private String getFilfillmentTypeDesc() {
		List colCommonCodes = YFSRuleManager.getCommonCodeList((YFSContext)getDBContext(), "FULFILLMENT_TYPE", getOrganization_Code());
        Iterator i = colCommonCodes.iterator();
        while(i.hasNext()){
        	YFS_Common_Code oCode = (YFS_Common_Code)i.next();
        	if(YFCCommon.equals(oCode.getCode_Value(),getFulfillment_Type())){
        		return oCode.getCode_Short_Description();
        	}
        }
        return null;
	}
	
	
	@Override
	public YFS_Sourcing_Rule_Header readXML(YFCElement element)
	{
		// The superclass populates the fields before any validation runs, because every check
		// reads values through the getters.
		YFS_Sourcing_Rule_Header oSourcingRuleHeader = super.readXML(element);

		validateSourcingRuleHeader();
		// Runs after the header checks, so detail templates are only inspected once the header
		// itself is valid.
		validateAddtnData();
		
		return oSourcingRuleHeader;

	}
	
	/**
	 * Validation of AdditionalData in SourcingTemplate
	 */
	private void validateAddtnData()
	{
		
		// Each detail is inspected, but only headers whose Purpose is SOURCING can fail here.
		for(Iterator iter = getSourcingRuleDetailList().iterator(); iter.hasNext();){
			YFS_Sourcing_Rule_Detail sDetail = (YFS_Sourcing_Rule_Detail)iter.next();
			//AdditionalData is not allowed for specific node or primary vendor templates of a sourcing rule
			if(YFCCommon.equals(getPurpose(),"SOURCING")){
				String srcTemplate = sDetail.getTemplate_XML();
				if(!YFCCommon.isVoid(srcTemplate)){
					// The stored template string is parsed, and only an AdditionalData element
					// that is a direct child of its root element is considered.
					YFCElement srcTemplateElem = YFCDocument.getDocumentFor(srcTemplate).getDocumentElement();
					if(!YFCCommon.isVoid(srcTemplateElem)){
						YFCElement addtData = srcTemplateElem.getChildElement("AdditionalData");
						// Template types are compared as the exact strings SPECIFIC_NODE and
						// PRIMARY_VENDOR, case included.
						if(addtData != null && (YFCCommon.equals(sDetail.getTemplate_Type(), "SPECIFIC_NODE") ||
								YFCCommon.equals(sDetail.getTemplate_Type(), "PRIMARY_VENDOR"))){
							YFCException ex = new YFCException("YFS10190", "Invalid SourcingTemplate / AdditionalData for SOURCING");
							ex.setAttribute("TemplateType", sDetail.getTemplate_Type());
							ex.setAttribute("Purpose", getPurpose());
							throw ex;
						}
					}
				}
			}
		}	
	}

	private void validateSourcingRuleHeader()
	{
		// The ship node lookup is made only when a To_Node_Key is present, and its return value is
		// not used.
		if(!YFCCommon.isVoid(getTo_Node_Key())) 
			YCPFactory.getInstance().getShipNode((YFSContext)getDBContext(), getTo_Node_Key());
		if(!YFCCommon.isVoid(getRegion_Key())) {
			YFS_Region oRegion = YFS_RegionDBHome.getInstance().selectWithPK((YFSContext)getDBContext(), getRegion_Key());
			if( oRegion == null) {
				// The missing region key is passed as the exception's argument.
				throw new YFCException("YCP0158", getRegion_Key());
			}
		}
		// Item group must be one of PROD, PS or DS, and the rejected value is passed to OMP10019.
		if(!YFCCommon.equals(getItem_Group_Code(), "PROD") && 
				!YFCCommon.equals(getItem_Group_Code(), "PS") &&
				!YFCCommon.equals(getItem_Group_Code(), "DS")){
			throw new YFCException("OMP10019", getItem_Group_Code());
		}
		
		// SOURCING is accepted with any item group, but PROCUREMENT only with PROD. For example,
		// PROCUREMENT with PS throws YCM0043, and any other purpose throws too.
		if((!YFCCommon.equals(getPurpose(), "SOURCING") &&
				!YFCCommon.equals(getPurpose(), "PROCUREMENT")) || (YFCCommon.equals(getPurpose(), "PROCUREMENT") &&
						!YFCCommon.equals(getItem_Group_Code(), "PROD"))){
			throw new YFCException("YCM0043", getItem_Group_Code());
		}
		
		// Provided service (PS) rules cannot name any of the three item classifications.
		if(YFCCommon.equals(getItem_Group_Code(), "PS") && (!YFCCommon.isVoid(getItem_Classification()) || !YFCCommon.isVoid(getItem_Classification2()) ||	!YFCCommon.isVoid(getItem_Classification3()))){
			YFCException ex = new YFCException("YFS10190", "Sourcing rule configuration is not allowed at Item Classification level for Provided Services");
			ex.setAttribute("ItemClassification", getItem_Classification());
			ex.setAttribute("ItemClassification2", getItem_Classification2());
			ex.setAttribute("ItemClassification3", getItem_Classification3());
			throw ex;
		}
		
		// Delivery service (DS) rules cannot name a classification, and the next check also
		// forbids an item id for them.
		if(YFCCommon.equals(getItem_Group_Code(), "DS") && (!YFCCommon.isVoid(getItem_Classification()) || !YFCCommon.isVoid(getItem_Classification2()) ||	!YFCCommon.isVoid(getItem_Classification3()))){
			YFCException ex = new YFCException("YFS10190", "Sourcing rule configuration is not allowed at Item Classification level for Delivery Services");
			ex.setAttribute("ItemClassification", getItem_Classification());
			ex.setAttribute("ItemClassification2", getItem_Classification2());
			ex.setAttribute("ItemClassification3", getItem_Classification3());
			throw ex;
		}
		
		if(YFCCommon.equals(getItem_Group_Code(), "DS") && !YFCCommon.isVoid(getItem_Id())){
			YFCException ex = new YFCException("YFS10190", "Sourcing rule configuration is not allowed at Item level for Delivery Services");
			ex.setAttribute("ItemID", getItem_Id());
			throw ex;
		}
		
		// Region, to-node and node type are pairwise exclusive, and the first pair found set
		// together throws.
		if(!YFCCommon.isVoid(getRegion_Key()) && !YFCCommon.isVoid(getTo_Node_Key())){
			YFCException ex = new YFCException("YFS10190", "Both ToNodeKey and RegionKey can not be passed.");
			ex.setAttribute("ToNodeKey", getTo_Node_Key());
			ex.setAttribute("RegionKey", getRegion_Key());
			throw ex;
		}
		
		if(!YFCCommon.isVoid(getRegion_Key()) && !YFCCommon.isVoid(getNode_Type_ID())){
			YFCException ex = new YFCException("YFS10190", "Both NodeTypeID and RegionKey can not be passed.");
			ex.setAttribute("NodeTypeID", getNode_Type_ID());
			ex.setAttribute("RegionKey", getRegion_Key());
			throw ex;
		}
		
		if(!YFCCommon.isVoid(getTo_Node_Key()) && !YFCCommon.isVoid(getNode_Type_ID())){
			YFCException ex = new YFCException("YFS10190", "Both NodeTypeID and ToNodeKey can not be passed.");
			ex.setAttribute("NodeTypeID", getNode_Type_ID());
			ex.setAttribute("ToNodeKey", getTo_Node_Key());
			throw ex;
		}
		
		// A rule targets either one item or classifications, never both.
		if(!YFCCommon.isVoid(getItem_Id()) && (!YFCCommon.isVoid(getItem_Classification()) || !YFCCommon.isVoid(getItem_Classification2()) ||	!YFCCommon.isVoid(getItem_Classification3()))){
			YFCException ex = new YFCException("YFS10190", "Both ItemID and (ItemClassification or ItemClassification2 or ItemClassification3) can not be passed.");
			ex.setAttribute("ItemID", getItem_Id());
			ex.setAttribute("ItemClassification", getItem_Classification());
			ex.setAttribute("ItemClassification2", getItem_Classification2());
			ex.setAttribute("ItemClassification3", getItem_Classification3());
			throw ex;
		}
		
		if(!YFCCommon.isVoid(getSeller_Organization_Code())) {
			// Seller organization must exist as an organization record. The exception carries only
			// the code, with no message text.
			YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK((YFSContext)getDBContext(), getSeller_Organization_Code());
			if(oOrganization == null) {
				YFCException ex = new YFCException("YFS10190");
				ex.setAttribute("SellerOrganizationCode", getSeller_Organization_Code());
				throw ex;
			}
		}
		
		// OrganizationCode is mandatory. The seller check above runs before this one, so an
		// invalid seller is reported first.
		if(YFCCommon.isVoid(getOrganization_Code())){
			YFCException ex = new YFCException("YFS10190","OrganizationCode is mandatory for this operation");
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			throw ex;
		}

		if(!YFCCommon.isVoid(getOrganization_Code()))
		{
			// Organization_Code must also be an enterprise key, not merely an organization.
			YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK((YFSContext)getDBContext(), getOrganization_Code());
			if(oEnterprise == null) {
				YFCException ex = new YFCException("YFS10190", "OrganizationCode is not a valid enterprise.");
				ex.setAttribute("OrganizationCode", getOrganization_Code());
				throw ex;
			}
		}	

		if(!YFCCommon.isVoid(getNode_Type_ID())){
			// Node type is looked up by NODE_TYPE_ID through a where clause rather than by primary
			// key.
			YFS_Node_Type oNT = YFS_Node_TypeDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(), new PLTQueryBuilder().appendString("NODE_TYPE_ID", "=", getNode_Type_ID()));
			if(oNT == null){
				YFCException ex = new YFCException("YFS10190", "Node Type ID is not a valid.");
				ex.setAttribute("NodeTypeID", getNode_Type_ID());
				throw ex;
			}
		}
		
		//Fullfillment Validation
		if(YFCCommon.isVoid(getFulfillment_Type())){
			YFCException ex = new YFCException("YFS10190","FulfillmentType is mandatory for this operation.");
			ex.setAttribute("FulfillmentType",getFulfillment_Type());
			throw ex;
		}
            
		if(!YFCCommon.isVoid(getFulfillment_Type()) && !validateFulfillmentType((YFSContext)getDBContext(), getFulfillment_Type(),getOrganization_Code())){
			YFCException ex = new YFCException("YFS10190","Invalid FulfillmentType.");
			ex.setAttribute("FulfillmentType", getFulfillment_Type());
			throw ex;
		}
}
	
	 /**
	  * Returns true only when sType is non-void and the common code list contains a code whose
	  * value equals it. A null or empty list gives false, so every fulfillment type is rejected
	  * for an organization with no such codes.
	  */
	 private boolean validateFulfillmentType(YFSContext oEnv, String sType, String sOrg)
     {
         boolean bMatch = false;
         if(!YFCCommon.isVoid(sType))
         {
             List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "FULFILLMENT_TYPE", sOrg);
             if(commonCodeList != null && commonCodeList.size() > 0)
                 for(Iterator i = commonCodeList.iterator(); i.hasNext();)
                 {
                     YFS_Common_Code oCommonCodeValue = (YFS_Common_Code)i.next();
                     if(YFCCommon.equals(oCommonCodeValue.getCode_Value(), sType))
                     {
                         bMatch = true;
                         break;
                     }
                 }

         }
         return bMatch;
     }



	/**
	 * Sorts the caller's list in place by Seq_No with the same comparator and leaves the cached
	 * sortedList untouched.
	 */
	public void getSortedSrcRuleDtlElementList(List nSrcDtlList) {
		Collections.sort(nSrcDtlList, new DetailSorter());
	}
}
