/*
 * Creates, modifies or deletes a freight terms record described by a FreightTerms input element.
 * The Action attribute defaults to Modify. valInput first checks the root element and, when
 * needed, the enterprise. For every action except Create, the existing record is then looked up
 * before the action-specific branch runs. Except on Delete, the API output template's root element
 * is filled with the record's values and returned; Delete returns a new ApiSuccess document
 * instead.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Freight_Terms;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YDMManageFreightTerms implements YFSErrors, YFSAPILiterals, YFSConsts {
	
	/**
	 * Shared log category for the timer and verbose logging around manageFreightTerms.
	 */
	private static YFCLogCategory cat=YFCLogCategory.instance(YDMManageFreightTerms.class.getName());

	public YFCDocument manageFreightTerms(YFSContext oCtx, YFCDocument inDoc) {
		cat.beginTimer("manageFreightTerms");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oCtx)+":"+YFCLogUtil.toString(inDoc));

   		// This fresh instance is used only by Create; every other action replaces it with the
   		// record it finds.
   		YFS_Freight_Terms oFreightTerms = YFS_Freight_Terms.newInstance(oCtx);

   		// The template returned here is the document the method hands back, so the attributes set
   		// on its root element near the end form the response.
   		YFCDocument Template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "manageFreightTerms", null, null);

		YFCElement oTemplate = Template == null ? null : Template.getDocumentElement();

   		YFCElement oElem = inDoc.getDocumentElement();

		String Action = oElem.getAttribute ("Action");
		// A missing or empty Action is treated as Modify.
		if(YFCObject.isVoid(Action))
    		Action = "Modify";

    	// Validation of input
        if (valInput(oCtx,inDoc, Action)) {
			// Any action other than Create, including unknown ones, must find the existing record
			// by its key when one is given, else by enterprise and freight terms code, or YCP0045 is thrown.
			if (!Action.equalsIgnoreCase("CREATE")) {
				String sEnterpriseCode = oElem.getAttribute("EnterpriseCode");
				String sFreightTerms = oElem.getAttribute("FreightTerms");
				String sFreightTermsKey = oElem.getAttribute("FreightTermsKey");

				PLTQueryBuilder builder;
				// A supplied FreightTermsKey takes precedence; only without one is the record
				// matched by enterprise code and freight terms code.
				if (!YFCObject.isVoid(sFreightTermsKey)) {
					builder = new PLTQueryBuilder();
					builder.appendString("FREIGHT_TERMS_KEY", "=", sFreightTermsKey);
				} else
					builder = getFreightTermsWhereClause (sEnterpriseCode, sFreightTerms);

				oFreightTerms = YFS_Freight_TermsDBHome.getInstance().selectWithWhere(oCtx, builder);

				if(oFreightTerms == null) {
	   				YFCException ex = new YFCException("YCP0045");
        			// The error carries the input's FreightTerms and EnterpriseCode so the caller
        			// can see which lookup failed.
        			ex.setAttribute("FreightTerms",oElem.getAttribute("FreightTerms"));
	        		ex.setAttribute("EnterpriseCode",oElem.getAttribute("EnterpriseCode"));
	        		throw ex;
				}
			}

			// create
			if ("Create".equalsIgnoreCase(Action)) {
				YFCElement inElem = inDoc.getDocumentElement();

				// When the input supplies a key, insertNoKeyGen stores the record under that key;
				// otherwise insert() is called.
				boolean useinsertNoKeyGen = false;
	    		if(!(YFCObject.isVoid(inElem.getAttribute("FreightTermsKey")))) {
					oFreightTerms.setFreight_Terms_Key(inElem.getAttribute("FreightTermsKey"));
					useinsertNoKeyGen = true;
				}

				// required attributes
				oFreightTerms.setFreight_Terms(inElem.getAttribute("FreightTerms"));
				oFreightTerms.setDescription(inElem.getAttribute("Description"));
				oFreightTerms.setEnterprise_Code(inElem.getAttribute("EnterpriseCode"));

				//optional
				oFreightTerms.setShort_Description(inElem.getAttribute("ShortDescription"));
				// A missing or empty ChargesPaidBy is stored as "BUYER".
				if(!(YFCObject.isVoid(inElem.getAttribute("ChargesPaidBy")))) {
					oFreightTerms.setCharges_Paid_By(inElem.getAttribute("ChargesPaidBy"));
    		    }
        		else{
			    	oFreightTerms.setCharges_Paid_By("BUYER");
    			}

				// An absent, empty or "N" ConsiderBuyersRoutingGuide stores transportation
				// preference "02", and any other value, for example "Y", stores "01". The "N"
				// default in getAttribute only applies when the attribute is missing, a case
				// isVoid already covers.
				if(YFCCommon.isVoid(inElem.getAttribute("ConsiderBuyersRoutingGuide")) || "N".equals(inElem.getAttribute("ConsiderBuyersRoutingGuide", "N")))
					oFreightTerms.setTransportation_Preference("02");
				else
					oFreightTerms.setTransportation_Preference("01");
	
				if( useinsertNoKeyGen )
					oFreightTerms.insertNoKeyGen();
				else
					oFreightTerms.insert();
	
			} //end of create

			// update
			if ("Modify".equalsIgnoreCase(Action)) {
    		    // Modify changes only attributes present on the input, checked with hasAttribute.
    		    // A ChargesPaidBy that is present but empty resets to "BUYER", while an empty
    		    // Description is written as given.
    		    if (oElem.hasAttribute("Description"))
    		    	oFreightTerms.setDescription(oElem.getAttribute("Description"));
                if (oElem.hasAttribute("ChargesPaidBy")) {
				    if(!(YFCObject.isVoid(oElem.getAttribute("ChargesPaidBy")))) {
                    	oFreightTerms.setCharges_Paid_By(oElem.getAttribute("ChargesPaidBy"));
                	}
                	else{
                    	oFreightTerms.setCharges_Paid_By("BUYER");
                	}
                }

				// This uses the same mapping as Create, but it runs only when the attribute is
				// present, so an omitted flag keeps the stored preference.
				if (oElem.hasAttribute("ConsiderBuyersRoutingGuide")) {
					if(YFCCommon.isVoid(oElem.getAttribute("ConsiderBuyersRoutingGuide")) || "N".equals(oElem.getAttribute("ConsiderBuyersRoutingGuide", "N")))
						oFreightTerms.setTransportation_Preference("02");
					else
						oFreightTerms.setTransportation_Preference("01");
				}
			    
				if (oElem.hasAttribute("ShortDescription"))
    				oFreightTerms.setShort_Description(oElem.getAttribute("ShortDescription"));
				oFreightTerms.update();

			} //end of modify

			//delete
			if ("Delete".equalsIgnoreCase(Action)) {
				oFreightTerms.delete();
			}

			if (!"Delete".equalsIgnoreCase(Action)) {
	    		oTemplate.setAttribute("FreightTermsKey",oFreightTerms.getFreight_Terms_Key());
	    		oTemplate.setAttribute("FreightTerms", oFreightTerms.getFreight_Terms());
	    		oTemplate.setAttribute("Description", oFreightTerms.getDescription());
	    		oTemplate.setAttribute("ShortDescription", oFreightTerms.getShort_Description());
	    		oTemplate.setAttribute("EnterpriseCode", oFreightTerms.getEnterprise_Code());
	    		oTemplate.setAttribute("ChargesPaidBy", oFreightTerms.getCharges_Paid_By());
	    		// This value is echoed from the input rather than read from the record, so it is
	    		// empty in the output whenever the input omits it.
	    		oTemplate.setAttribute("ConsiderBuyersRoutingGuide", oElem.getAttribute("ConsiderBuyersRoutingGuide"));
		    	oTemplate.setAttribute("TransportationPreference", oFreightTerms.getTransportation_Preference());
			}
	    	// Delete discards the API template and returns a new ApiSuccess document.
	    	if ("Delete".equalsIgnoreCase(Action)) {
	            Template = null;
	            Template = YFCDocument.createDocument("ApiSuccess");
    		}
    	}
	
		cat.endTimer("manageFreightTerms");
		return Template;
	}
	
	/**
	 * Matches on enterprise code and freight terms code. A void code is matched against a single
	 * space, so ("E1", null) gives ENTERPRISE_CODE = E1 AND FREIGHT_TERMS = " ".
	 */
	PLTQueryBuilder getFreightTermsWhereClause (String sEnterpriseCode, String sFreightTerms) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		if (!YFCObject.isVoid(sFreightTerms)) { 
			builder.appendAND().appendString("FREIGHT_TERMS", "=", sFreightTerms);
		} else {
			builder.appendAND().appendString("FREIGHT_TERMS", "=", " ");
		}
		
		return(builder);
	}

    /**
     * Returns true or throws, so the caller's branch always runs when no exception is raised. A
     * null document, a null root or a root not named FreightTerms raises YCP0042.
     */
    private boolean valInput(YFSContext oCtx, YFCDocument inDoc, String Action){

        if((inDoc != null) && (inDoc.getDocumentElement() != null)){
            YFCElement oElem = inDoc.getDocumentElement();
            String NodeName = oElem.getNodeName();
            if (!NodeName.equals("FreightTerms"))
                throw new YFCException("YCP0042");

    		// The enterprise check runs when no FreightTermsKey is given or the action is Create.
    		// A Modify or Delete with FreightTermsKey="K1" therefore skips it, while a Create that
    		// supplies a key still has its enterprise checked.
    		if(YFCElement.isVoid(oElem.getAttribute("FreightTermsKey")) || "Create".equalsIgnoreCase(Action)) {
				if (YFCElement.isVoid (oElem.getAttribute("EnterpriseCode"))) {
					YFCException ex = new YFCException("YCP0046");
					ex.setAttribute("EnterpriseCode",oElem.getAttribute("EnterpriseCode"));
					throw ex;
				}

				YFS_Enterprise oEnt;
				// This instance is overwritten by the query result; only a null result matters,
				// and it raises YCP0011.
				oEnt = YFS_Enterprise.newInstance(oCtx);

				String sEnterpriseCode = oElem.getAttribute("EnterpriseCode");

				PLTQueryBuilder builder = getEnterpriseWhereClause (sEnterpriseCode);
				oEnt = YFS_EnterpriseDBHome.getInstance().selectWithWhere(oCtx, builder);

	            if (oEnt == null) {
	                YFCException ex = new YFCException("YCP0011");
    	            ex.setAttribute("EnterpriseCode",oElem.getAttribute("EnterpriseCode"));
        	        throw ex;
                }
            }
        }else
            throw new YFCException("YCP0042");

        return true;
    }

	/**
	 * Uses the column ENTERPRISECODE, with no underscore, unlike the freight terms clause.
	 */
	PLTQueryBuilder getEnterpriseWhereClause (String sEnterpriseCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ENTERPRISECODE", "=", sEnterpriseCode);
		return(builder);
	}

}
