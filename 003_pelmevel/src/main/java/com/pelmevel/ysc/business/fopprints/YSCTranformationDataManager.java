package com.pelmevel.ysc.business.fopprints;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transformation_ConfigDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Transformation_Config;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YSCTranformationDataManager 
{
	public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCTranformationDataManager.class.getName());
	
	

	/**
	 * Operation defaults to Manage when absent. The order matters: validation first, then key and
	 * locale resolution, then the header call, then the saved locale list is put back on the
	 * output.
	 */
	public YFCDocument manageTransformationData(YFSEnvironment env, Document inDoc)
			  {
		cat.beginTimer("manageTransformationData");
		try{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFSContext ctx = (YFSContext) env;
			
			//
			//get Operation to perform
			//
			String sOperation = (!YFCObject.isVoid(inpDoc.getAttribute("Operation")))?inpDoc.getAttribute("Operation"):"Manage";
			
			//
			//validate incoming input
			//
			validateInputXML(ctx, inpDoc, sOperation);
			
			//
			//process input xml except for delete operation
			if(!sOperation.equalsIgnoreCase("Delete")){
				// Delete skips this step, so a delete request is sent on without a
				// TransformationConfigKey or resolved locale fields.
				inpDoc = processInput(ctx, inpDoc);				
			}
			
			//keep a copy of the transformation locale list from the input
			//so it can be attached to the output
			YFCElement localeListElem = (YFCElement)inpDoc.getChildElement("TransformationHeaderLocaleList",true).cloneNode(true);
			//
			//invoke ycp layer
			//
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
					"manageTransformationHeader",
					YFCDocument.getDocumentFor(inpDoc.toString()), manageTransformationHeaderTemplate());
			
			//
			//prepare output 
			//
			outDoc.getDocumentElement().importNode(localeListElem);
			// The clone is taken before the entity call because that call's output template
			// carries no locale list. The clone is taken with create set to true, so a delete
			// input without a list still yields an empty list.
			return massageOutputForLocaleTemplate(outDoc);

		}finally{
			cat.endTimer("manageTransformationData");
		}
}
		
	/*
	 * 
	 * This API performs the following Validations.
	 * 1) Basic validations : Document Type AND Template Code should NOT be null.
	 * 2) 'Transformation Header Key' OR (Organization Code AND Template Name) should NOT be null.	
	 
	 *
	 */
	private void validateInputXML (YFSContext env,YFCElement inpElem, String sOperation)
	{		
		
		//
		// BasicValidations : Document Type,Template Code AND (Transformation Header Key OR (OrganizationCode + Template Name)should not be NULL.
		// 
		String documentType = inpElem.getAttribute("DocumentType");
		String  templateCode = inpElem.getAttribute("TemplateCode");
		String  orgCode = inpElem.getAttribute("OrganizationCode");
		String  templateName = inpElem.getAttribute("TemplateName");
		String  transHeaderKey = inpElem.getAttribute("TransformationHeaderKey");
		
		
		// A header key alone is enough to identify the header; without it both OrganizationCode
		// and TemplateName are required.
		if (YFCObject.isVoid(documentType) || YFCObject.isVoid(templateCode) || ((YFCObject.isVoid(transHeaderKey)) && (YFCObject.isVoid(orgCode) || YFCObject.isVoid(templateName))))
			throw new YFCException("YFS10364");
		
		//
		//validate document type
		//
		YFS_Document_Params docParam = YFS_Document_ParamsDBHome.getInstance().selectWithPK(env, documentType);
		if(YFCObject.isVoid(docParam))
			throw new YFCException("YFS10367");
		
		//
		//validate organization code
		//
		if(!YFCObject.isVoid(orgCode)){
			YFS_Organization orgObj = YFS_OrganizationDBHome.getInstance().selectWithPK(env, orgCode);
			if(YFCObject.isVoid(orgObj))
				throw new YFCException("YFS10395");
		}
		
		//
		//validate items in each header locale
		//
		if(!sOperation.equalsIgnoreCase("Delete")){
			// Delete requests need no locale list, so locale checks run for other operations only.
			validateInputXMLForLocale(inpElem);
		}
	}
	
	
	
	/*
	 * This API loops thru all the transformation header locale from the input and validates 
	 * 1) either locale code is provided or (country + language)
	 */
	private void validateInputXMLForLocale(YFCElement inpElem){
		
		//localelist must be specified corresponding to the header
		YFCElement localeListElem = inpElem.getChildElement("TransformationHeaderLocaleList");
		// Missing list fails with its own code, separately from bad entries inside it.
		if(YFCObject.isVoid(localeListElem))
			//localeList must be specified corresponding to each Header
			throw new YFCException("YSC91B_013");
		
		/*
		 *  1) either the locale code must be present for the Transformation Header Locale
		 *  2) or the country and language values must be present
		 */
		//loop thru each transformation header locale
		YFCNodeList<YFCElement> headerLocaleList = inpElem.getChildElement("TransformationHeaderLocaleList").getElementsByTagName("TransformationHeaderLocale");
		Iterator<YFCElement> iter = headerLocaleList.iterator();
		while (iter.hasNext()){
			YFCElement headerLocale = iter.next();
			String locale = headerLocale.getAttribute("LocaleCode");
			String country = headerLocale.getAttribute("Country");
			String language = headerLocale.getAttribute("Language");
			// Each locale needs LocaleCode, or else both Country and Language; an empty list
			// passes.
			if(YFCObject.isVoid(locale) && (YFCObject.isVoid(country) || YFCObject.isVoid(language)))
				throw new YFCException("YFS10364");
		}
	}
	
	/*
	 * 
	 * Modify inputXML with DocumentType , TemplateCode, LocaleList attributes to the form that YCPEntityApi can process.
	 * 
	 * Get the Config Key based on the Document Type AND Template Code 
	 *
	 */
	private YFCElement processInput (YFSContext ctx, YFCElement inpElem) {
		
		/*
		 * For given document type & template code, Transformation_Config 
		 * must already exist as master data
		 */
		//get TransformationConfig key based on DocumentType and TemplateCode
		String docType = inpElem.getAttribute("DocumentType");
		String templateCode = inpElem.getAttribute("TemplateCode");
		YFS_Transformation_ConfigDBHome tranConfigDBObj = YFS_Transformation_ConfigDBHome.getInstance();
		
		// Document type and template code must match an existing configuration row, otherwise the
		// request fails with both values attached.
		PLTQueryBuilder pltObj = new PLTQueryBuilder(true);
		pltObj.appendWHERE().appendString(tranConfigDBObj.getColumnName("DocumentType"), "=",docType)
		.appendAND().appendString(tranConfigDBObj.getColumnName("TemplateCode"), "=",templateCode);
		YFS_Transformation_Config tranConfig  = tranConfigDBObj.selectWithWhere(ctx, pltObj);
		if(YFCObject.isVoid(tranConfig)){
			YFCException ex = new YFCException("YSC91B_012");
			ex.setAttribute("DocumentType", docType);
			ex.setAttribute("TemplateCode", templateCode);
			throw ex;
		}
		inpElem.setAttribute("TransformationConfigKey", tranConfig.getTransformation_Config_Key());
		
		//
		//resolve language,country and variants from localecode
		//
		YFCElement tranHeaderLocaleListElem = inpElem.getChildElement("TransformationHeaderLocaleList");
		YFCNodeList<YFCElement> tranHeaderLocaleElems = tranHeaderLocaleListElem.getElementsByTagName("TransformationHeaderLocale");
		Iterator<YFCElement> iter = tranHeaderLocaleElems.iterator();
		while(iter.hasNext()){
			YFCElement tranHeaderLocaleElem = iter.next();
			String locale = tranHeaderLocaleElem.getAttribute("LocaleCode");
			String country = tranHeaderLocaleElem.getAttribute("Country");
			String language = tranHeaderLocaleElem.getAttribute("Language");
			// Country and Language given explicitly take priority. LocaleCode is used to look them
			// up only when either one is missing.
			if(YFCObject.isVoid(country) || YFCObject.isVoid(language)){
				if(!YFCObject.isVoid(locale)){
					//build a locale input xml and invoke getLocaleList 
					YFCElement inElement = YFCDocument.createDocument("Locale").getDocumentElement();
					// The attribute is spelled "Localecode" with a lower-case c, as the output
					// template below also uses.
					inElement.setAttribute("Localecode", locale);
					
					// Build Output template
					String templateLocList = "<LocaleList><Locale  Country=\"\"  Language=\"\" Localecode=\"\" Variant=\"\"/></LocaleList>";
					Document outputTemplate = YFCDocument.getDocumentFor(templateLocList).getDocument();
				
					//set output template
					ctx.setApiTemplate("getLocaleList", outputTemplate);
					//invoke getLocaleList api
					YFCDocument localeListDoc = YSCApiUtils.invokeAPI(ctx,"getLocaleList",inElement.getOwnerDocument(),false);
							
					
					
					YFCElement localeListElem = localeListDoc.getDocumentElement();
					if(YFCObject.isVoid(localeListElem.getChildElement("Locale")))
						throw new YFCException("YFS10364");
					
					//set country, language and variant
					tranHeaderLocaleElem.setAttribute("Country", localeListElem.getChildElement("Locale").getAttribute("Country"));
					tranHeaderLocaleElem.setAttribute("Language", localeListElem.getChildElement("Locale").getAttribute("Language"));
					tranHeaderLocaleElem.setAttribute("Variant", localeListElem.getChildElement("Locale").getAttribute("Variant"));
				}
			}
		}
			
		return inpElem;
	}
	
	//
	//output template for manageTransformationHeader
	//
	private YFCElement manageTransformationHeaderTemplate(){
		String templateDocList = "<TransformationHeader TransformationHeaderKey=\"\" OrganizationCode=\"\" TemplateName=\"\" TransformationConfigKey=\"\" Description=\"\"></TransformationHeader>";
	    return YFCDocument.getDocumentFor( templateDocList ).getDocumentElement();
	}
	
	//
	//remove un-wanted attribute i.e. Template, Operation from localelist of output doc
	//
	private YFCDocument massageOutputForLocaleTemplate(YFCDocument outDoc){
		YFCElement outElem = outDoc.getDocumentElement();
		// The locale list must be present in outDoc; the caller imports it just before this call.
		YFCNodeList<YFCElement> headerLocaleList =  outElem.getChildElement("TransformationHeaderLocaleList").getElementsByTagName("TransformationHeaderLocale");
		Iterator<YFCElement> it = null;
		
			it = headerLocaleList.iterator();
			while (it.hasNext()){
				YFCElement headerLocale = it.next();
				// These attributes come from the input entries and are removed so they do not
				// appear in the response.
				headerLocale.removeAttribute("Template");
				headerLocale.removeAttribute("Operation");
			}
		return outDoc;
	}
	
}
