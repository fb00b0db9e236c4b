package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail row of a sourcing rule: derives the template type while reading XML, checks the node,
 * distribution-rule and procure-to-ship rules, and writes the stored SourcingTemplate back out.
 */
public class YFS_Sourcing_Rule_DetailImpl extends YFS_Sourcing_Rule_Detail implements OMPConstants
{
	@Override
	public YFS_Sourcing_Rule_Detail readXML(YFCElement element)
	{
		// A nested SourcingTemplate child is kept as its XML text in the SourcingTemplate
		// attribute, so super.readXML reads it as a plain string.
		YFCElement eSrcTemplateXML = element.getChildElement("SourcingTemplate");
		if(eSrcTemplateXML != null)
		{
			element.setAttribute("SourcingTemplate", eSrcTemplateXML.getString());
		}
		
		// Template type is derived only after super.readXML has filled the fields, since it reads
		// the parsed FROM node key and distribution rule id.
		YFS_Sourcing_Rule_Detail oSRD = super.readXML(element);
		
		// A distribution rule id with no template type means Distribution_Group; an explicit type
		// is kept.
		if (!YFCCommon.isVoid(getDistribution_Rule_Id()) && YFCCommon.isVoid(getTemplate_Type())) {
			setTemplate_Type("Distribution_Group");	
		}		
		// A FROM node key always forces Specific_Node, overriding any type that was passed or
		// derived.
		if(!YFCCommon.isVoid(getFROM_Node_Key())) {
			setTemplate_Type("Specific_Node");
		}
		
		// Runs after the type is derived, so a FROM node key alone passes the "one of the
		// following" check.
		validateSourcingRuleDetails();
		
		return oSRD;
	}

	private void validateSourcingRuleDetails() 
	{
		if(!YFCCommon.isVoid(getFROM_Node_Key())) {
			// Only called for its check on the node key; the result is not kept.
			YCPFactory.getInstance().getShipNode((YFSContext)getDBContext(), getFROM_Node_Key());
		}
		// The FROM node key and the distribution rule id are mutually exclusive.
		if(!YFCCommon.isVoid(getFROM_Node_Key()) && !YFCCommon.isVoid(getDistribution_Rule_Id())) {
			YFCException ex = new YFCException("YFS10190", "Both FromNodeKey and DistributionRuleId can not be passed.");
			if (!YFCCommon.isVoid(getSourcingRuleHeader())) {
				ex.setAttribute("ItemGroupCode", getSourcingRuleHeader().getItem_Group_Code());	
			}
			ex.setAttribute("DistributionRuleId", getDistribution_Rule_Id());
			ex.setAttribute("FromNodeKey", getFROM_Node_Key());
			throw ex;
		}
		if(YFCCommon.isVoid(getFROM_Node_Key()) && YFCCommon.isVoid(getDistribution_Rule_Id()) && YFCCommon.isVoid(getTemplate_Type())) {
			YFCException ex = new YFCException("YFS10190", "One of the following should be passed: FromNodeKey, DistributionRuleId, TemplateType.");
			if (!YFCCommon.isVoid(getSourcingRuleHeader())) {
				ex.setAttribute("ItemGroupCode", getSourcingRuleHeader().getItem_Group_Code());	
			}
			ex.setAttribute("DistributionRuleId", getDistribution_Rule_Id());
			ex.setAttribute("TemplateType", getTemplate_Type());
			ex.setAttribute("FromNodeKey", getFROM_Node_Key());
			throw ex;
		}
		// Procure-to-ship is rejected for PROCUREMENT rules and for item group PS; both "Y" and
		// "y" count as set.
		if( !YFCCommon.isVoid(getSourcingRuleHeader()) && 
				(YFCCommon.equals(getSourcingRuleHeader().getPurpose(), "PROCUREMENT") || YFCCommon.equals(getSourcingRuleHeader().getItem_Group_Code(), "PS")) &&
				(YFCCommon.equals(getProcure_To_Ship_Allowed(), "Y") || YFCCommon.equals(getProcure_To_Ship_Allowed(), "y"))) {
			YFCException ex = new YFCException("YFS10190", "ProcureToShip is not allowed for PROCUREMENT and Provided Service");
			ex.setAttribute("Purpose", getSourcingRuleHeader().getPurpose());
			ex.setAttribute("ItemGroupCode", getSourcingRuleHeader().getItem_Group_Code());
			ex.setAttribute("ProcureToShipAllowed", getProcure_To_Ship_Allowed());
			throw ex;
		}
		// The distribution rule must exist with the same id, with the header's organization as
		// owner and with the same item group.
		if (!YFCCommon.isVoid(getSourcingRuleHeader()) && !YFCUtils.isVoid(getDistribution_Rule_Id())){
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DISTRIBUTION_RULE_ID", "=", getDistribution_Rule_Id());
			qry.appendAND().appendString("OWNER_KEY", "=", getSourcingRuleHeader().getOrganization_Code());
			qry.appendAND().appendString("ITEM_GROUP_CODE", "=", getSourcingRuleHeader().getItem_Group_Code());
			
			YFS_Distribution_Rule oDistributionRule = YFS_Distribution_RuleDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(), qry);
			if(oDistributionRule == null) {
				YFCException ex = new YFCException("YFS10190", "DistributionRuleId is not valid for this ItemGroupCode and Organization.");
				ex.setAttribute("DistributionRuleId", getDistribution_Rule_Id());
				ex.setAttribute("OrganizationCode", getSourcingRuleHeader().getOrganization_Code());
				ex.setAttribute("ItemGroupCode", getSourcingRuleHeader().getItem_Group_Code());
				throw ex;
			}
		}
		
	}
	
	/**
	 * Override super.getXML to handle the case where the template requests
	 * for the SourcingTemplate element to be filled in.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		YFCElement root = super.getXML(doc, template, elementName);

		return (massageStandardGetXML(doc, root, template));

	}
	
	/**
	 * Public so callers can add the SourcingTemplate to an element built elsewhere.
	 */
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template){
		
		// Without a template, or when the template asks for the SourcingTemplate
		// child, add the stored template XML; if none is stored, add an empty
		// SourcingTemplate element.
		if ((template == null)
				|| null != template.getChildElement("SourcingTemplate")) {
			// Stored template XML is parsed and imported whole; an empty value gives an empty
			// SourcingTemplate element.
			if (!YFCCommon.isVoid(getTemplate_XML()))
				root.importNode(YFCDocument.getDocumentFor
						(getTemplate_XML()).getDocumentElement());
			else
				root.createChild("SourcingTemplate");
		}

		return root;
	}


	/**
	 * Gets the base template type for custom template types.
	 * If the type isn't custom, just return the straight template type.
	 * @return The base (known) template type
	 */
	@Override
	public String getBaseTemplateType()
	{
		// Get the actual template type (KNOWN or CUSTOM)
		String sTemplateType = getTemplate_Type();
		
		// Then translate and return the result.
		String sBaseType = (String)BaseSourcingRuleTypes.get(sTemplateType);
		// Types not in the map are base types and are returned unchanged, including null.
		if (sBaseType == null)
			return sTemplateType;
		else
			return sBaseType;
	}
	
	/**
	 * Whether the template type is Distribution_Group or a custom type based on it.
	 */
	public boolean isDistributionGroupRelatedTemplateType()
	{
		return YFCCommon.equals(getBaseTemplateType(), "Distribution_Group");
	}

	/**
	 * Every type except Specific_Node and Primary_Vendor, including null and custom types, reports
	 * that the template must be read.
	 */
	@Override
	public boolean getNeedToReadTemplate()
	{
		// "Specific_Node" and "Primary_Vendor" are the only template types which do *not*
		// import more data, so if the template type is one of those just return false

		String sTemplateType = getTemplate_Type();
		if (YFCCommon.equals(sTemplateType, "Specific_Node") ||
			YFCCommon.equals(sTemplateType, "Primary_Vendor"))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Lookup of base template types for Sourcing Rules.
	 * If an entry exists in the table the template type is a custom type, and
	 * the mapped value is the base type whose configuration format it shares.
	 * If the template type doesn't exist in the table, it is a base type itself.
	 */
	private static Map BaseSourcingRuleTypes = new HashMap();
	static {
		// Example: Idle_Asset_By_Radius_Dist_Grp resolves to Distribution_Group as its base type.
		BaseSourcingRuleTypes.put("Idle_Asset_By_Radius_Dist_Grp", "Distribution_Group");
	}
}
