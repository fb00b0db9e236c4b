/*
 * Creates, modifies or deletes one charge category record from a ChargeCategory input element,
 * using the Action attribute, which defaults to Modify. valInput either throws or returns true;
 * for Create, or when no key is given, it first checks that the document type and organization
 * exist. Every action other than Create loads the existing record. It looks it up by
 * ChargeCategoryKey, or else by organization, document type and charge category, and throws
 * YCP0045 when nothing matches. Except after Delete, the record's stored fields are copied onto
 * the API template root, which is returned; Delete returns an ApiSuccess document instead. An
 * unrecognized action only loads the record and returns its fields.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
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

public class YFSManageChargeCategory implements YFSErrors,YFSAPILiterals,YFSConsts
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageChargeCategory.class);
    
    public YFCDocument manageChargeCategory (YFSContext oCtx, YFCDocument inDoc)
    {
		// An exception thrown before the return skips endTimer.
		cat.beginTimer("manageChargeCategory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":" + YFCLogUtil.toString(inDoc));
              
		YFS_Charge_Category oChargeCategory = YFS_Charge_Category.newInstance(oCtx);
		// The template can be null, in which case oTemplate is null too.
		YFCDocument Template = YCPTemplateManager.getInstance().getAPITemplate(oCtx,"manageChargeCategory",null,null);
		YFCElement oTemplate  = (Template == null) ? null : Template.getDocumentElement(); 
        YFCElement oElem = inDoc.getDocumentElement();
        
		String Action = oElem.getAttribute("Action");
		// With no Action attribute the request goes down the Modify path.
		if(YFCObject.isVoid(Action))Action = "Modify";
		    	
		if (valInput(oCtx,inDoc,Action)) {
           	
            // Action comparisons ignore case, so "create" and "CREATE" both take this path.
            if (!Action.equalsIgnoreCase("CREATE")) {
				// A given key is used alone for the lookup; valInput skipped its existence checks
				// in this case unless the action is Create.
				if (!YFCObject.isVoid(oElem.getAttribute("ChargeCategoryKey"))) {
				    oChargeCategory = YFS_Charge_CategoryDBHome.getInstance().selectWithPK(oCtx,oElem.getAttribute("ChargeCategoryKey"));
				} else {
					PLTQueryBuilder qry = new PLTQueryBuilder();
					qry.appendString("ORGANIZATION_CODE","=",oElem.getAttribute("OrganizationCode"));
					qry.appendAND().appendString("DOCUMENT_TYPE","=",oElem.getAttribute("DocumentType"));
					// A missing ChargeCategory is matched against a single-space value.
					if(!YFCObject.isVoid(oElem.getAttribute("ChargeCategory")))qry.appendAND().appendString("CHARGE_CATEGORY","=",oElem.getAttribute("ChargeCategory"));
					else qry.appendAND().appendString("CHARGE_CATEGORY","="," ");
					oChargeCategory = YFS_Charge_CategoryDBHome.getInstance().selectWithWhere(oCtx,qry);
				}
           		if (oChargeCategory == null) {
				   		YFCException ex = new YFCException("YCP0045");
				   		ex.setAttribute("OrganizationCode",oElem.getAttribute("OrganizationCode"));
				   		ex.setAttribute("DocumentType",oElem.getAttribute("DocumentType"));
				   		ex.setAttribute("ChargeCategory",oElem.getAttribute("ChargeCategory"));
				   		throw ex;
				}
            }

			if ("Create".equalsIgnoreCase(Action)) {
				boolean useinsertNoKeyGen = false;
				// A caller-supplied key is kept through insertNoKeyGen; otherwise insert generates
				// one.
				if (!YFCObject.isVoid(oElem.getAttribute("ChargeCategoryKey"))) {
					oChargeCategory.setAttribute("ChargeCategoryKey",oElem.getAttribute("ChargeCategoryKey"));
					useinsertNoKeyGen = true;
				}
				// Defaults: empty strings for ChargeCategory, OrganizationCode and DocumentType, a
				// single space for Description, and "N" for both flags.
				oChargeCategory.setCharge_Category(oElem.getAttribute("ChargeCategory",""));
				oChargeCategory.setDescription(oElem.getAttribute("Description"," "));
				oChargeCategory.setOrganization_Code(oElem.getAttribute("OrganizationCode",""));
				oChargeCategory.setDocument_Type(oElem.getAttribute("DocumentType",""));
				oChargeCategory.setIs_Billable(oElem.getAttribute("IsBillable","N"));
				oChargeCategory.setIs_Discount(oElem.getAttribute("IsDiscount","N"));
            	
            	
				if (useinsertNoKeyGen) oChargeCategory.insertNoKeyGen();
				else oChargeCategory.insert();
			}
			
			if("Modify".equalsIgnoreCase(Action)) {
				// Only the Description, IsBillable and IsDiscount attributes present in the input
				// are changed; the organization, document type and charge category stay as loaded.
				if (oElem.hasAttribute("Description")) oChargeCategory.setDescription(oElem.getAttribute("Description"," "));
				if (oElem.hasAttribute("IsBillable")) oChargeCategory.setIs_Billable(oElem.getAttribute("IsBillable","N"));
				if (oElem.hasAttribute("IsDiscount")) oChargeCategory.setIs_Discount(oElem.getAttribute("IsDiscount","N"));
				oChargeCategory.update();
			}

			if ("Delete".equalsIgnoreCase(Action)) {
				oChargeCategory.delete();
			}
			
			if(!Action.equalsIgnoreCase("Delete")){
					// Values are read back from the record after the write, so a key generated by
					// insert appears in the output.
					oTemplate.setAttribute("ChargeCategoryKey",oChargeCategory.getCharge_Category_Key());
					oTemplate.setAttribute("ChargeCategory",oChargeCategory.getCharge_Category());
					oTemplate.setAttribute("Description",oChargeCategory.getDescription());
					oTemplate.setAttribute("OrganizationCode",oChargeCategory.getOrganization_Code());
					oTemplate.setAttribute("DocumentType",oChargeCategory.getDocument_Type());
					oTemplate.setAttribute("IsBillable",oChargeCategory.getIs_Billable());
					oTemplate.setAttribute("IsDiscount",oChargeCategory.getIs_Discount());
            }

			if("Delete".equalsIgnoreCase(Action)) {
            	    // Delete discards the filled API template and answers with an empty ApiSuccess
            	    // root instead.
            	    Template=null;
					Template = YFCDocument.createDocument("ApiSuccess");
            }
        }       
    	cat.endTimer("manageChargeCategory");
    	return Template; 
	}
    
	/**
	* Validates the input: the root element must be ChargeCategory; unless an existing
	* record is addressed by its key, the document type and organization must exist.
	*/
	private boolean valInput(YFSContext oCtx,YFCDocument inDoc,String Action)
	{
		if (inDoc == null || inDoc.getDocumentElement() == null)
		{
			throw new YFCException("YCP0042");
		}
		YFCElement oElem = inDoc.getDocumentElement();
		String NodeName = oElem.getNodeName();
		if (!NodeName.equals("ChargeCategory"))
		{
			throw new YFCException("YCP0042");
		}
        // These checks run when the key is absent or the action is Create; Modify or Delete with a
        // key skips them, while Create with a key still runs them.
        if(YFCElement.isVoid(oElem.getAttribute("ChargeCategoryKey"))||"Create".equalsIgnoreCase(Action)){
    		if (YFCElement.isVoid(oElem.getAttribute("DocumentType"))) {
        		YFCException ex  = new YFCException("YCP0046");
				ex.setAttribute("DoucmentType",oElem.getAttribute("DocumentType"));
				throw ex;
    		}
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DOCUMENT_TYPE","=", oElem.getAttribute("DocumentType"));
			// The document type is matched on DOCUMENT_TYPE alone.
			YFS_Document_Params oDocument = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oCtx,qry);
			if (oDocument == null)
			{
				throw new YFCException("YFS10367",oElem.getAttribute("DocumentType"));
			}
			if (YFCElement.isVoid(oElem.getAttribute("OrganizationCode"))) {
				YFCException ex = new YFCException("YFS10513");
				ex.setAttribute("OrganizationCode",oElem.getAttribute("OrganizationCode"));
				throw ex;
			}
			YFS_Organization oOrg = YFS_Organization.newInstance(oCtx);
			// The builder is reused, so clearing it keeps the document type condition out of the
			// organization query.
			qry.clear();
			qry.appendString("ORGANIZATION_CODE","=",oElem.getAttribute("OrganizationCode"));
			oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx,qry);
			if (oOrg == null)
			{
				YFCException yex = new YFCException("YFS10514");
				yex.setAttribute("OrganizationCode",oElem.getAttribute("OrganizationCode"));
				throw yex;
			}

        }
		// Every failure is reported by an exception, so the caller's test always passes when this
		// returns.
		return true;
    }
}
