/*
 * Validates a sourcing rule header and its detail rows when they are read from XML, adds a
 * fulfillment type description when writing XML, and orders detail rows by sequence number.
 * readXML lets the superclass fill the fields, then runs the header checks and then the per-detail
 * AdditionalData checks; the first failed check throws a YFCException carrying context attributes.
 * getXML and validateFulfillmentType both read the FULFILLMENT_TYPE common codes for the header's
 * organization code. DetailSorter is shared by getSortedSourcingRuleDetailList, which keeps its
 * sorted list in a field, and getSortedSrcRuleDtlElementList, which sorts a list the caller passes
 * in.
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

public class YFS_Sourcing_Rule_HeaderImpl extends
		YFS_Sourcing_Rule_Header {

	/**
	 * Set on the first call to getSortedSourcingRuleDetailList and never reset in this class, so
	 * later calls return this same list without sorting it again.
	 */
	private List sortedList = null;

	/**
	 * @return Returns the sortedSourcingRuleDetailList.
	 */
	public List getSortedSourcingRuleDetailList() {
		if (null != sortedList) {
			return sortedList;
		}
		// Collections.sort reorders the list object returned here in place; no separate copy is
		// made in this method.
		sortedList = getSourcingRuleDetailList();
		Collections.sort(sortedList, new DetailSorter());
		return sortedList;
	}

	/**
	 * Orders detail rows by ascending sequence number. Examples: 3 against 1 gives 1, 1 against 3
	 * gives -1, and 2 against 2 also gives -1, because only a strictly greater left value returns
	 * 1.
	 */
	static class DetailSorter implements Comparator {

		public int compare(Object o1, Object o2) {
			// Two YFCElements are compared by their SeqNo attribute read as a long, which covers
			// the element lists passed to getSortedSrcRuleDtlElementList.
			if (o1 instanceof YFCElement && o2 instanceof YFCElement) {
				if (((YFCElement) o1).getLongAttribute("SeqNo") > ((YFCElement) o2)
						.getLongAttribute("SeqNo")) {
					return 1;
				}

				else
					return -1;
			} else {
				// Any pair that is not two YFCElements is cast to detail records and compared by
				// Seq_No.
				YFS_Sourcing_Rule_Detail dtl1 = (YFS_Sourcing_Rule_Detail) o1;
				YFS_Sourcing_Rule_Detail dtl2 = (YFS_Sourcing_Rule_Detail) o2;
				if (dtl1.getSeq_No() > dtl2.getSeq_No())
					return 1;
				else
					return -1;
			}
		}
	}

	/*
	 * Overriding getXML to also return the Fulfillment Type Description.
	 */
	public YFCElement getXML(YFCDocument oDoc, YFCElement template,
			String sElementName) {

		YFCElement retval = super.getXML(oDoc, template, sElementName);
		boolean includeAll = false;

		// A null template, or one with no attributes, means every attribute is wanted. Example:
		// with template <SourcingRule FulfillmentTypeDesc=""/>, amap has one entry, so includeAll
		// stays false and hasAttribute decides.
		Map amap = (template == null ? null : template.getAttributes());
		if (amap == null || amap.size() == 0)
			includeAll = true;

		// includeAll is tested first, so hasAttribute is never called on a null template.
		if (includeAll || template.hasAttribute("FulfillmentTypeDesc")) {
			retval.setAttribute("FulfillmentTypeDesc",
					this.getFilfillmentTypeDesc());

		}
		return retval;

	}
	
	//Get the Short Description of the Fulfillment Type based on OrganizationCode.
	private String getFilfillmentTypeDesc() {

		// Looks up the FULFILLMENT_TYPE codes for the header's organization and returns the short
		// description of the first code whose value equals Fulfillment_Type, or null when none
		// matches.
		List colCommonCodes = YFSRuleManager.getCommonCodeList(
				(YFSContext) getDBContext(), "FULFILLMENT_TYPE",
				this.getOrganization_Code());
		Iterator i = colCommonCodes.iterator();
		while (i.hasNext()) {
			YFS_Common_Code oCode = (YFS_Common_Code) i.next();
			if (YFCCommon.equals(oCode.getCode_Value(), this
					.getFulfillment_Type()))
				return oCode.getCode_Short_Description();

		}
		return null;

	}

	public YFS_Sourcing_Rule_Header readXML(YFCElement element) {

			// Validation runs only after super.readXML has filled this object's fields. Header
			// checks run before detail checks, and the object returned by the superclass is passed
			// back unchanged.
			YFS_Sourcing_Rule_Header oSourcingRuleHeader = super.readXML(element);

		this.validateSourcingRuleHeader();

		this.validateAddtnData();

		return oSourcingRuleHeader;

	}

	private void validateAddtnData() {

		// Detail rows are checked in list order, and the first invalid row stops the loop with an
		// exception.
		Iterator iter = getSourcingRuleDetailList().iterator();

		while (iter.hasNext()) {

			YFS_Sourcing_Rule_Detail sDetail = (YFS_Sourcing_Rule_Detail) iter
					.next();
			// An empty Template_XML is accepted unless the template type is Externally_Defined,
			// which always needs AdditionalData.
			if (YFCCommon.isVoid(sDetail.getTemplate_XML())) {
				if (YFCCommon.equals("Externally_Defined", sDetail.getTemplate_Type())) {
					YFCException ex = new YFCException("YFS10190",
							"AdditionalData required for this SourcingRuleDetail.");
					this.populateAttributesForException(sDetail,ex);
					throw ex;
				} else {
					continue;
				}
			}

			// AdditionalData is looked for only as a direct child of the parsed template's root
			// element.
			YFCElement srcTemplateElem = YFCDocument.getDocumentFor(sDetail.getTemplate_XML())
							.getDocumentElement();

			YFCElement addtData = null;
			if (!YFCCommon.isVoid(srcTemplateElem))
				addtData = srcTemplateElem.getChildElement("AdditionalData");

			// An Externally_Defined row needs AdditionalData with an ExternallyDefinedReasonCode,
			// and that code must exist as an EXT_SRC_REASON_CODE common code for the header's
			// organization.
			if (YFCCommon.equals("Externally_Defined",
					sDetail.getTemplate_Type())) {
				if (addtData == null) {
					YFCException ex = new YFCException("YFS10190",
							"AdditionalData required for this SourcingRuleDetail.");
					this.populateAttributesForException(sDetail,ex);
					throw ex;
				}

				String sExternalReasonCode = addtData
						.getAttribute("ExternallyDefinedReasonCode");
				if (YFCCommon.isVoid(sExternalReasonCode)) {
					YFCException ex = new YFCException("YFS10190",
							"ExternallyDefinedReasonCode must be specified.");
					this.populateAttributesForException(sDetail,ex);
					throw ex;
				}

				YFS_Common_Code oCommonCode = YFSRuleManager
						.getCommonCode(
								(YFSContext) getDBContext(),
								"EXT_SRC_REASON_CODE",
								sExternalReasonCode, null, this
										.getOrganization_Code());
				if (oCommonCode == null) {
					YFCException ex = new YFCException("YFS10190",
							"ExternallyDefinedReasonCode must be a valid value.");
					this.populateAttributesForException(sDetail,ex);
					// This exception also carries the rejected reason code, on top of the shared
					// context attributes.
					ex.setAttribute("ExternallyDefinedReasonCode",
							sExternalReasonCode);
					throw ex;
				}

			}

			if (YFCCommon.equals("SOURCING", getPurpose())
					&& addtData != null) {
				// For Sourcing purpose, the Radius cannot be configured
				// with a specific node or primary vendor template

				if ((!YFCCommon.isVoid(addtData.getAttribute("Radius")) || !YFCCommon
						.isVoid(addtData.getAttribute("RadiusUOM")))
						&& (YFCCommon.equals(sDetail.getTemplate_Type(),
								"SPECIFIC_NODE") || YFCCommon.equals(
								sDetail.getTemplate_Type(), "PRIMARY_VENDOR"))) {
						
					// This exception sets only TemplateType and Purpose, without the shared
					// context that populateAttributesForException adds.
					YFCException ex = new YFCException("YFS10190",
							"Invalid SourcingTemplate / AdditionalData for SOURCING");
					
					ex.setAttribute("TemplateType",sDetail.getTemplate_Type());
					ex.setAttribute("Purpose",getPurpose());
					throw ex;
				}
			}

		}
	}

	/**
	 * Adds the header's fulfillment type, item group, purpose and organization to the exception. A
	 * null detail just skips TemplateType.
	 */
	private void populateAttributesForException(YFS_Sourcing_Rule_Detail oSrcRuleDtl, YFCException ex)
	{
		if(oSrcRuleDtl != null)
			ex.setAttribute("TemplateType",oSrcRuleDtl.getTemplate_Type());
		
		ex.setAttribute("FulfillmentType",this.getFulfillment_Type());
		ex.setAttribute("ItemGroupCode",this.getItem_Group_Code());
		ex.setAttribute("Purpose",this.getPurpose());
		ex.setAttribute("OrganizationCode",this.getOrganization_Code());
	}
	
	private void validateSourcingRuleHeader() {

		// Based on ToNodeKey, check for presence of element in
		// ShipNode table

		if (!YFCCommon.isVoid(getTo_Node_Key())) {
			YCPFactory.getInstance().getShipNode(
					(YFSContext) getDBContext(), getTo_Node_Key());
		}

		// Based on Region Key, check for presence of element in
		// Region table

		if (!YFCCommon.isVoid(getRegion_Key())) {
			YFS_Region oRegion = YFS_RegionDBHome.getInstance()
					.selectWithPK((YFSContext) getDBContext(),
							getRegion_Key());
			if (oRegion == null) {
				throw new YFCException("YCP0158", getRegion_Key());
			}
		}

		// Item group must be exactly PROD, PS or DS. A void item group fails here too, because it
		// equals none of them.
		if (!YFCCommon.equals("PROD", getItem_Group_Code())
				&& !YFCCommon.equals("PS", getItem_Group_Code()) && !YFCCommon.equals("DS", getItem_Group_Code())) {
			throw new YFCException("OMP10019", getItem_Group_Code());
		}

		// The && binds tighter than ||, so this throws when the purpose is neither SOURCING nor
		// PROCUREMENT, or when it is PROCUREMENT with an item group other than PROD. Example:
		// PROCUREMENT with PS throws; SOURCING with DS passes.
		if (!YFCCommon.equals("SOURCING", getPurpose()) && !YFCCommon.equals("PROCUREMENT", getPurpose()) ||
				(YFCCommon.equals("PROCUREMENT", getPurpose())) && !YFCCommon.equals("PROD", getItem_Group_Code())) {
			throw new YFCException("YCM0043", getItem_Group_Code());
		}

		//Sourcing rule configuration is not allowed at Item Classification level for Provided Services
		if(YFCCommon.equals("PS", getItem_Group_Code()) && (!YFCCommon.isVoid(this.getItem_Classification()) || !YFCCommon.isVoid(this.getItem_Classification2()) || !YFCCommon.isVoid(this.getItem_Classification3()) ||
				!YFCCommon.isVoid(this.getItem_Classification4()) || !YFCCommon.isVoid(this.getItem_Classification5()) ||  !YFCCommon.isVoid(this.getItem_Classification6()) || !YFCCommon.isVoid(this.getItem_Classification7()))) {		

			// For PS, setting any one of the seven classification fields is rejected, and all
			// seven values are put on the exception for context.
			YFCException ex = new YFCException("YFS10190",
					"Sourcing rule configuration is not allowed at Item Classification level for Provided Services");
			ex.setAttribute("ItemClassification", this.getItem_Classification());
			ex.setAttribute("ItemClassification2", this.getItem_Classification2());
			ex.setAttribute("ItemClassification3", this.getItem_Classification3());
			ex.setAttribute("ItemClassification4", this.getItem_Classification4());
			ex.setAttribute("ItemClassification5", this.getItem_Classification5());
			ex.setAttribute("ItemClassification6", this.getItem_Classification6());
			ex.setAttribute("ItemClassification7", this.getItem_Classification7());
			throw ex;			
		}

		//Sourcing rule configuration is not allowed at Item Classification level for Delivery Services
		if(YFCCommon.equals("DS", getItem_Group_Code()) && (!YFCCommon.isVoid(this.getItem_Classification()) || !YFCCommon.isVoid(this.getItem_Classification2()) || !YFCCommon.isVoid(this.getItem_Classification3()) ||
				!YFCCommon.isVoid(this.getItem_Classification4()) || !YFCCommon.isVoid(this.getItem_Classification5()) ||  !YFCCommon.isVoid(this.getItem_Classification6()) || !YFCCommon.isVoid(this.getItem_Classification7()))) {		

			// Same rule as for PS, applied to DS.
			YFCException ex = new YFCException("YFS10190",
					"Sourcing rule configuration is not allowed at Item Classification level for Delivery Services");
			ex.setAttribute("ItemClassification", this.getItem_Classification());
			ex.setAttribute("ItemClassification2", this.getItem_Classification2());
			ex.setAttribute("ItemClassification3", this.getItem_Classification3());
			ex.setAttribute("ItemClassification4", this.getItem_Classification4());
			ex.setAttribute("ItemClassification5", this.getItem_Classification5());
			ex.setAttribute("ItemClassification6", this.getItem_Classification6());
			ex.setAttribute("ItemClassification7", this.getItem_Classification7());
			throw ex;			
		}	
		
		//Sourcing rule configuration is not allowed at Item level for Delivery Services
		if(YFCCommon.equals("DS", getItem_Group_Code()) && !YFCCommon.isVoid(this.getItem_Id())) {		

			// DS rules are also rejected when ItemID is set.
			YFCException ex = new YFCException("YFS10190",
					"Sourcing rule configuration is not allowed at Item level for Delivery Services");
			ex.setAttribute("ItemID", this.getItem_Id());
			throw ex;			
		}
		
		// Region, ToNode and NodeType are mutually exclusive

		if (!YFCCommon.isVoid(getRegion_Key())
				&& !YFCCommon.isVoid(getTo_Node_Key())) {
			// The exclusivity is checked pair by pair, so the message names the first conflicting
			// pair. Example: RegionKey with NodeTypeID passes this check and fails the next one.
			YFCException ex = new YFCException("YFS10190",
					"Both ToNodeKey and RegionKey can not be passed.");
			ex.setAttribute("ToNodeKey", getTo_Node_Key());
			ex.setAttribute("RegionKey", getRegion_Key());
			throw ex;
		}

		if (!YFCCommon.isVoid(getRegion_Key())
				&& !YFCCommon.isVoid(getNode_Type_ID())) {
			YFCException ex = new YFCException("YFS10190",
					"Both NodeTypeID and RegionKey can not be passed.");
			ex.setAttribute("NodeTypeID", getNode_Type_ID());
			ex.setAttribute("RegionKey", getRegion_Key());
			throw ex;
		}

		if (!YFCCommon.isVoid(getTo_Node_Key())
				&& !YFCCommon.isVoid(getNode_Type_ID())) {
			YFCException ex = new YFCException("YFS10190",
					"Both NodeTypeID and ToNodeKey can not be passed.");
			ex.setAttribute("NodeTypeID", getNode_Type_ID());
			ex.setAttribute("ToNodeKey", getTo_Node_Key());
			throw ex;
		}

		if (!YFCCommon.isVoid(getItem_Id()) &&
				(!YFCCommon.isVoid(this.getItem_Classification()) || 
				!YFCCommon.isVoid(this.getItem_Classification2()) || 
				!YFCCommon.isVoid(this.getItem_Classification3()) ||
				!YFCCommon.isVoid(this.getItem_Classification4()) ||
				!YFCCommon.isVoid(this.getItem_Classification5()) ||
				!YFCCommon.isVoid(this.getItem_Classification6()) ||
				!YFCCommon.isVoid(this.getItem_Classification7())
				)) {
			// PS and DS rows with classifications were already rejected above, so this
			// ItemID-and-classification conflict can be reached only for PROD.
			YFCException ex = new YFCException("YFS10190",
					"Both ItemID and (ItemClassification or ItemClassification2 or ItemClassification3 or ItemClassification4 or ItemClassification5 or ItemClassification6 or ItemClassification7) can not be passed.");
			ex.setAttribute("ItemID", getItem_Id());
			ex.setAttribute("ItemClassification", this.getItem_Classification());
			ex.setAttribute("ItemClassification2", this.getItem_Classification2());
			ex.setAttribute("ItemClassification3", this.getItem_Classification3());
			ex.setAttribute("ItemClassification3", this.getItem_Classification3());
			ex.setAttribute("ItemClassification4", this.getItem_Classification4());
			ex.setAttribute("ItemClassification5", this.getItem_Classification5());
			ex.setAttribute("ItemClassification6", this.getItem_Classification6());
			ex.setAttribute("ItemClassification7", this.getItem_Classification7());
			throw ex;
		}

		// Based on SellerOrganization, check for presence of element in
		// Organization table

		if (!YFCCommon.isVoid(getSeller_Organization_Code())) {
			// A seller organization, when given, must exist as an organization primary key.
			YFS_Organization oOrganization = YFS_OrganizationDBHome
					.getInstance().selectWithPK(
							(YFSContext) getDBContext(),
							getSeller_Organization_Code());
			if (oOrganization == null) {
				YFCException ex = new YFCException("YFS10190");
				ex.setAttribute("SellerOrganizationCode",
						getSeller_Organization_Code());
				throw ex;
			}
		}

	if(YFCCommon.isVoid(getOrganization_Code())){
			// OrganizationCode is mandatory, so the non-void guard around the enterprise lookup
			// below always holds once this check has passed.
			YFCException ex = new YFCException("YFS10190",
				"OrganizationCode is mandatory for "
					+ "this operation");
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			throw ex;
		}
		// Based on OrganizationCode, check for presence of element in
		// Enterprise table

		if (!YFCCommon.isVoid(getOrganization_Code())) {
			// The organization code must also be an enterprise primary key, not just any
			// organization.
			YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome
					.getInstance().selectWithPK(
							(YFSContext) getDBContext(),
							getOrganization_Code());
			if (oEnterprise == null) {
				YFCException ex = new YFCException("YFS10190",
						"OrganizationCode is not a valid enterprise.");
				ex.setAttribute("OrganizationCode",
						getOrganization_Code());
				throw ex;
			}
		}

		if (!YFCCommon.isVoid(getNode_Type_ID())) {
			// Node type is matched on the NODE_TYPE_ID column through a where clause instead of a
			// primary-key lookup.
			YFS_Node_Type oNT = YFS_Node_TypeDBHome.getInstance()
					.selectWithWhere((YFSContext) getDBContext(),
							new PLTQueryBuilder().appendString(
									"NODE_TYPE_ID", "=", getNode_Type_ID()));
			if (oNT == null) {
				YFCException ex = new YFCException("YFS10190",
						"Node Type ID is not a valid.");
				ex.setAttribute("NodeTypeID", getNode_Type_ID());
				throw ex;
			}
		}

		if(YFCCommon.isVoid(getFulfillment_Type())){
			// FulfillmentType is mandatory, so the isVoid test in the next condition is always
			// false when it is reached.
			YFCException ex = new YFCException("YFS10190",
				"FulfillmentType is mandatory for this operation.");
			ex.setAttribute("FulfillmentType",getFulfillment_Type());
			throw ex;
		}

		if (!YFCCommon.isVoid(getFulfillment_Type()) && 
				!validateFulfillmentType((YFSContext)getDBContext(),getFulfillment_Type(),getOrganization_Code())) {
			// The fulfillment type must be one of the organization's FULFILLMENT_TYPE common code
			// values.
			YFCException ex = new YFCException("YFS10190",
					"Invalid FulfillmentType.");
			ex.setAttribute("FulfillmentType", getFulfillment_Type());
			throw ex;
		}

	}

	/**
	 * Returns true only when sType is not void and an entry in the organization's FULFILLMENT_TYPE
	 * list has an equal code value. A null or empty list gives false.
	 */
	private boolean validateFulfillmentType(YFSContext oEnv,
			String sType, String sOrg) {

		boolean bMatch = false;
		if (YFCCommon.isVoid(sType)) {
			return bMatch;
		}
		java.util.List commonCodeList = YFSRuleManager.getCommonCodeList(
				oEnv, "FULFILLMENT_TYPE", sOrg);
		if (commonCodeList != null && commonCodeList.size() > 0) {
			for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
				YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i
						.next();
				if (YFCCommon.equals(oCommonCodeValue
						.getCode_Value(), sType)) {
					bMatch = true;
					break;
				}
			}
		}
		return bMatch;
	}

	/**
	 * Sorts the caller's list in place with DetailSorter and returns nothing. Pairs of YFCElements
	 * are ordered by their SeqNo attribute.
	 */
	public void getSortedSrcRuleDtlElementList(List nSrcDtlList) {
		Collections.sort(nSrcDtlList, new DetailSorter());
	}

}
