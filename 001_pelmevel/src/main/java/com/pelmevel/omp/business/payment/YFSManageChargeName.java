/*
 * Creates, modifies or deletes one charge name record from an XML request rooted at ChargeName,
 * choosing the operation from its Action attribute. manageChargeName first calls valInput, which
 * throws on a bad root, a missing or unknown document type or organization, or an unknown charge
 * category, and otherwise returns true. For any action but Create, the existing row is then loaded
 * by ChargeNameKey or by its category, organization, document type and name, and a missing row is
 * an error. The response is the manageChargeName API template filled from the stored record, or an
 * ApiSuccess document after a delete.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFSManageChargeName implements
		YFSErrors, YFSAPILiterals, YFSConsts
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChargeSummary.class);
	
	public YFCDocument manageChargeName(YFSContext oCtx, YFCDocument inDoc) 
	{

		cat.beginTimer("manageChargeName");

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":"
					+ YFCLogUtil.toString(inDoc));
		
		// The fresh instance is kept only for Create; every other action replaces it with the row
		// found below.
		YFS_Charge_Name oChargeName = YFS_Charge_Name.newInstance(oCtx);
		
		YFCDocument Template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "manageChargeName", null, null);

		YFCElement oTemplate = Template == null ? null : Template.getDocumentElement();
		
		YFCElement oElem = inDoc.getDocumentElement();

		String Action = oElem.getAttribute("Action");
				
		// Action is compared case-insensitively, so a missing Action behaves as Modify; a value
		// matching none of Create, Modify or Delete still loads and reports the record without
		// writing it.
		if (YFCObject.isVoid(Action))
			Action = "Modify";
		
		// valInput either returns true or throws, so this block runs for every request that passes
		// validation.
		if(valInput(oCtx,inDoc,Action)){
									
			if(!Action.equalsIgnoreCase("CREATE"))
			{
				// A supplied key takes precedence, and the other lookup attributes are then not
				// used.
				if (!YFCObject.isVoid(oElem.getAttribute("ChargeNameKey"))) {
					oChargeName =  YFS_Charge_NameDBHome.getInstance().selectWithPK(oCtx, oElem.getAttribute("ChargeNameKey"));
				}
				else{
				
				PLTQueryBuilder qry = new PLTQueryBuilder();
				
				qry.appendString("CHARGE_CATEGORY", "=", oElem.getAttribute("ChargeCategory"));
				qry.appendAND().appendString("ORGANIZATION_CODE", "=", oElem.getAttribute("OrganizationCode"));
				qry.appendAND().appendString("DOCUMENT_TYPE", "=", oElem.getAttribute("DocumentType"));
				if (!YFCObject.isVoid(oElem.getAttribute("ChargeName"))) {
					qry.appendAND().appendString("CHARGE_NAME", "=", oElem.getAttribute("ChargeName"));
				}
				else{
					// A missing ChargeName is matched as a single space, the same value Create
					// stores when no name is given, so nameless records can still be found.
					qry.appendAND().appendString("CHARGE_NAME", "=", " ");
				}
									
				oChargeName = YFS_Charge_NameDBHome.getInstance().selectWithWhere(oCtx, qry);
				}
				
				if(oChargeName == null)
				{
					YFCException ex = new YFCException("YCP0045");
		            ex.setAttribute("ChargeName", oElem.getAttribute("ChargeName"));
		            ex.setAttribute("ChargeCategory", oElem.getAttribute("ChargeCategory"));
		            ex.setAttribute("OrganizationCode", oElem.getAttribute("OrganizationCode"));
		            ex.setAttribute("DocumentType", oElem.getAttribute("DocumentType"));
		            throw ex;
				}
				
			}

		    if ("Create".equalsIgnoreCase(Action)) {
		    	
		    	// A caller-supplied key is inserted as-is through insertNoKeyGen; without one,
		    	// insert is used.
		    	boolean useinsertNoKeyGen=false;
		    	
		    	if (!YFCObject.isVoid(oElem.getAttribute("ChargeNameKey"))) {
		    		oChargeName.setCharge_Name_Key(oElem.getAttribute("ChargeNameKey"));
		    		useinsertNoKeyGen=true;
		    	}
		    	
		    	oChargeName.setCharge_Category(oElem.getAttribute("ChargeCategory", ""));
		    	oChargeName.setDescription(oElem.getAttribute("Description", ""));
		    	oChargeName.setOrganization_Code(oElem.getAttribute("OrganizationCode", ""));
		    	oChargeName.setDocument_Type(oElem.getAttribute("DocumentType", ""));
		    	oChargeName.setCharge_Name(oElem.getAttribute("ChargeName", " "));
		    	
		    	YFCElement eExtnElem = oElem.getChildElement("Extn");
		    	if(oChargeName!=null){
		    		if(eExtnElem != null){
		    			oChargeName.setExtendedAttributes(oElem);
		    		}
		    	}
		    	if(useinsertNoKeyGen){
		    		oChargeName.insertNoKeyGen();
		    	}
		    	else{
					oChargeName.insert();					
		    	}
		    }

		    if ("Modify".equalsIgnoreCase(Action)) {
		    	
		    	// Modify changes Description only when the attribute is present, and never alters
		    	// category, organization, document type or name.
		    	if (oElem.hasAttribute("Description")) {
		    		oChargeName.setDescription(oElem.getAttribute("Description", ""));
		    	}
		    	
		    	// Extended attributes are taken from the whole root element, but only when it has
		    	// an Extn child.
		    	YFCElement eExtnElem = oElem.getChildElement("Extn");
		    	if(oChargeName!=null){
		    		if(eExtnElem != null){
		    			oChargeName.setExtendedAttributes(oElem);
		    		}
		    	}
		    	oChargeName.update();
		    }

		    if ("Delete".equalsIgnoreCase(Action)) {
		        oChargeName.delete();
		    }

		    if(!Action.equalsIgnoreCase("Delete")){
		    	// Output values come from the stored record rather than the input, so defaults
		    	// such as the blank ChargeName appear in the response.
		    	oTemplate.setAttribute("ChargeNameKey", oChargeName.getCharge_Name_Key());
		    	oTemplate.setAttribute("ChargeCategory", oChargeName.getCharge_Category());
		    	oTemplate.setAttribute("ChargeName", oChargeName.getCharge_Name());
		    	oTemplate.setAttribute("Description", oChargeName.getDescription());
		    	oTemplate.setAttribute("DocumentType", oChargeName.getDocument_Type());
		    	oTemplate.setAttribute("OrganizationCode", oChargeName.getOrganization_Code());
		    }
		    
		    if ("Delete".equalsIgnoreCase(Action)) {
		    	// After a delete the template is discarded and a bare ApiSuccess document is
		    	// returned instead.
		    	Template = null;
		    	Template = YFCDocument.createDocument("ApiSuccess");
		    }
		    
		}

		cat.endTimer("manageChargeName");

		return Template;
	}
	/*
	 * This function will validate the input getting passed to the API
	 */
	private boolean valInput(YFSContext oCtx, YFCDocument inDoc,String Action) {
		
		// A null document or root, or a root other than ChargeName, fails with YCP0042.
		if (inDoc != null && inDoc.getDocumentElement() != null) 
		{

			YFCElement oElem = inDoc.getDocumentElement();
			String NodeName = oElem.getNodeName();
			if (!NodeName.equals("ChargeName")) {
				throw new YFCException("YCP0042");
			}
			
			// When a key is given for Modify or Delete, every later check is skipped, since the
			// row is then read directly by primary key.
			if (!YFCElement.isVoid(oElem.getAttribute("ChargeNameKey")) && !"Create".equalsIgnoreCase(Action)) {
				return true;
			}
			
			if (YFCElement.isVoid(oElem.getAttribute("ChargeCategory"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("ChargeCategory",
						oElem.getAttribute("ChargeCategory"));
				throw ex;
			}
			
			if (YFCElement.isVoid(oElem.getAttribute("DocumentType"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("DoucmentType",
						oElem.getAttribute("DocumentType"));
				throw ex;
			}
			
			// The checks stop at the first failure: category present, document type present and
			// known, organization present and known, then the category defined for that
			// organization and document type.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			
			qry.appendString("DOCUMENT_TYPE", "=", oElem.getAttribute("DocumentType"));
						
			YFS_Document_Params oDocument = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oCtx, qry);
			
			if(oDocument == null)
			{
				throw new YFCException("YFS10367",oElem.getAttribute("DocumentType"));
			}
			
			if (YFCElement.isVoid(oElem.getAttribute("OrganizationCode"))) {
				YFCException ex = new YFCException("YFS10513");
				ex.setAttribute("OrganizationCode",
						oElem.getAttribute("OrganizationCode"));
				throw ex;
			}
			
			YFS_Organization oOrg =  YFS_Organization.newInstance(oCtx);  //Create a new instance of YFS_Organization Interface
			// One query builder serves every lookup, so it is cleared before each new set of
			// conditions.
			qry.clear();
			qry.appendString("ORGANIZATION_CODE", "=", oElem.getAttribute("OrganizationCode"));
			oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx, qry);
			
			if (oOrg == null) {
				YFCException yex=  new YFCException("YFS10514");
				yex.setAttribute("OrganizationCode", oElem.getAttribute("OrganizationCode"));
				throw yex;
			}
			
			YFS_Charge_Category oCharge = YFS_Charge_Category.newInstance(oCtx);
			qry.clear();
			qry.appendString("CHARGE_CATEGORY", "=", oElem.getAttribute("ChargeCategory"));
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", oElem.getAttribute("OrganizationCode"));
			qry.appendAND().appendString("DOCUMENT_TYPE", "=", oElem.getAttribute("DocumentType"));
						
			// The category must exist for the exact category, organization and document type;
			// otherwise YCP0045 is raised, the same code used when the charge name itself is not
			// found.
			oCharge = YFS_Charge_CategoryDBHome.getInstance().selectWithWhere(oCtx, qry);
			
			if(oCharge == null)
			{
				YFCException ex = new YFCException("YCP0045");
	            ex.setAttribute("ChargeCategory", oElem.getAttribute("ChargeCategory"));
	            ex.setAttribute("DocumentType", oElem.getAttribute("DocumentType"));
	            throw ex;
			}

		}
		else
		{
			throw new YFCException("YCP0042");
		}
		
		return true;
	}
}
