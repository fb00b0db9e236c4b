/*
 * Builds an XML tree of bar code translation rules grouped by bar code type, and copies a hub
 * organization's rules onto a calling organization. getTranslationTreeMetaData loads translation
 * records ordered by TRANSLATION_SEQUENCE and groups them into a map keyed by bar code type. It
 * then adds each BARCODE_TYPE common code as a type with no records, renders the map to XML and
 * sorts the types by their BarCodeType attribute. getBarcodeSourceList must run before
 * convertMapToXML, because it fills the sOrgCode field that the XML reads. copyHubRules deletes
 * the caller's rules, recreates the hub's records under the caller's organization, then returns
 * the tree from getTranslationTreeMetaData.
 */
package com.pelmevel.ycp.bct.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class YCPBarCodeTranslationAPI extends YCPGenericMasterData{
	
	/**
	 * Maps each bar code type to a Vector of translation records; it is recreated on each
	 * getTranslationTreeMetaData call, so no grouping carries over from an earlier call.
	 */
	private HashMap oBarCodeMap = null;
	/**
	 * Organization code taken from the input root by getBarcodeSourceList and written onto the
	 * root and every type element of the output tree.
	 */
	private String sOrgCode = null;

	/**
	 * Rejects a missing document or root with YCP0042. When the root has Node, its value is copied
	 * into CallingOrganizationCode, replacing any value already there; copyHubRules and
	 * deleteCurrentRules then read that attribute.
	 */
	private void validateInputXML(YFCDocument inDoc){
			if(inDoc!=null && inDoc.getDocumentElement()!=null){
				YFCElement elemInDoc=inDoc.getDocumentElement();
				if(elemInDoc.hasAttribute("Node")) {
					elemInDoc.setAttribute("CallingOrganizationCode",elemInDoc.getAttribute("Node"));
				}
				return ;
			}else{
				throw new YFCException("YCP0042");
			}
	}
	
	public YFCDocument getTranslationTreeMetaData(YFCDocument inDoc)
	{
		validateInputXML(inDoc);
		oBarCodeMap = new HashMap();
		// Also stores sOrgCode and strips OrganizationCode from inDoc's root.
		List oBarcodeSourceList = getBarcodeSourceList(inDoc);
		for (int i = 0; i < oBarcodeSourceList.size(); i++) {
			YFS_BarCode_Translation source = (YFS_BarCode_Translation) oBarcodeSourceList
					.get(i);
			String sBarcodeType = source.getBarCode_Type();
			// Records are appended as they arrive, so inside each type's Vector they keep the
			// query's TRANSLATION_SEQUENCE order.
			if (!oBarCodeMap.containsKey(sBarcodeType)) {
				Vector sourceVec = new Vector();
				sourceVec.add(source);
				oBarCodeMap.put(sBarcodeType, sourceVec);
			} else {
				Vector sourceVec = (Vector) oBarCodeMap.get(sBarcodeType);
				sourceVec.add(source);
			}
		}
		HashMap oAddedMapp=null;
		// Mutates and returns the same map; types that exist only as common codes get an empty
		// Vector, so they appear in the tree with no source children.
		oAddedMapp=getAdditionalBarCodeTypes(oBarCodeMap);
		YFCDocument oModel = (YFCDocument)convertMapToXML(oAddedMapp);
		oModel=sortBarcodeTypesAlphabetically(oModel);
		return oModel;
	}

	private YFCDocument sortBarcodeTypesAlphabetically(YFCDocument oModel){
		if(oModel != null) {
			YFCElement oModelElem = oModel.getDocumentElement();
			oModelElem.sortChildren(new String[] { "BarCodeType" }, true);
		}
		return oModel;
	}

	private YFCDocument convertMapToXML(HashMap oMap)
	{
		YFCDocument treeDoc 	= YFCDocument.createDocument("Bar_Code_Type");
		YFCElement 	treeElem 	= treeDoc.getDocumentElement();	
		treeElem.setAttribute("Description",YFSSystem.getString((YFCLocale)null, "Bar_Code_Types"));
		treeElem.setAttribute("OrganizationCode",sOrgCode);
		if (oMap != null) {
			
			// The getBarCodeTranslation template decides which record attributes each
			// BarCode_Source element receives; with no template the call fails with YCP0048 before
			// any type is written.
			YFCDocument oInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(getContext(), "getBarCodeTranslation", null, null);
			if (oInTemplateXML == null)
				throw new YFCException ("YCP0048");
			
			for (Iterator i = oMap.keySet().iterator(); i.hasNext(); ) {
				String sBarCodeTypeKey = (String) i.next();
				YFCElement oBarcodeType = treeElem.createChild("BarCode_Type");
				oBarcodeType.setAttribute("BarCodeType", sBarCodeTypeKey);
				
				addBarCodeTypeDescription(oBarcodeType);
				
				oBarcodeType.setAttribute("Description","BarCodeType");
				oBarcodeType.setAttribute("OrganizationCode",sOrgCode);
				
				Vector oStruct = (Vector) oMap.get(sBarCodeTypeKey);
				for (int j = 0; j < oStruct.size(); j++) {
					YFS_BarCode_Translation sourceDtl 	= (YFS_BarCode_Translation) oStruct.get(j);
					String sSource = sourceDtl.getDescription();
				
					// Records with an empty description produce no BarCode_Source element.
					if (sSource.length() == 0) continue;
					
					YFCElement sourceElem = oBarcodeType.createChild("BarCode_Source");					
					sourceElem.setAttribute("BarCodeSourceValue",sSource);
					sourceElem.setAttribute("Description","BARCODE_SOURCE");
					
					YFCDocument sourceModelDoc = YFCDocument.createDocument();
					YFCElement oTranslationRecord = sourceDtl.getXML(sourceModelDoc, oInTemplateXML.getDocumentElement());
					sourceElem.setAttributes(oTranslationRecord.getAttributes());
					
					// Tests the number of records for the type, not the number of elements
					// written, so a type with two records where one has an empty description gets
					// no IsOnlyChild flag on the element that remains.
					if (oStruct.size() == 1) {
						sourceElem.setAttribute("IsOnlyChild", "Y");
					}
				}
				
				// Types with no emitted sources have no child elements, so both lookups return
				// null and no flags are set.
				YFCElement firstChild = oBarcodeType.getFirstChildElement();
				YFCElement lastChild  = oBarcodeType.getLastChildElement();
				if(firstChild!=null)
					firstChild.setAttribute("IsFirstChild", "Y");
				if(lastChild!=null)
					lastChild.setAttribute("IsLastChild", "Y");
							
				
			}
		}
		return treeDoc;
	}
	
	/**
	 * Looks up the BARCODE_TYPE common code whose value equals the element's BarCodeType. When
	 * found, its short description, key and system-defined flag are copied onto the element;
	 * otherwise BarCodeTypeValue is set to empty so the attribute is still present.
	 */
	private void addBarCodeTypeDescription(YFCElement oElement)
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("CODE_TYPE", "=", "BARCODE_TYPE");
		oPLT.appendAND().appendString("CODE_VALUE", "=", oElement.getAttribute("BarCodeType"));

		YFS_Common_Code code = YFS_Common_CodeDBHome.getInstance().selectWithWhere(this.getContext(), oPLT);
		if(code!=null){
			oElement.setAttribute("BarCodeTypeValue",code.getCode_Short_Description());
			oElement.setAttribute("CommonCodeKey",code.getCommon_Code_Key());
			oElement.setAttribute("SystemDefined",code.getSystem_Defined_Code());
		}else{
			oElement.setAttribute("BarCodeTypeValue","");
		}
	}
	
	/**
	 * Lists the common codes of type BARCODE_TYPE with no row limit; a null map is returned as
	 * null, which convertMapToXML renders as a root with no types.
	 */
	private HashMap getAdditionalBarCodeTypes(HashMap oMap)
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("CODE_TYPE", "=", "BARCODE_TYPE");
		List oAdditionalCommonCodeList = new ArrayList();
		YFS_Common_CodeDBHome.getInstance().listWithWhere(this.getContext(), oPLT , "" ,oAdditionalCommonCodeList , Integer.MAX_VALUE);
		for(int i=0;i<oAdditionalCommonCodeList.size();i++){
			YFS_Common_Code oCheckcode = (YFS_Common_Code)oAdditionalCommonCodeList.get(i);
			
			if(oMap!=null && !oMap.containsKey(oCheckcode.getCode_Value())){
				Vector sourceVec = new Vector();
				oMap.put(oCheckcode.getCode_Value(),sourceVec);
			}
			
		}
		return oMap;
	}
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPBarCodeTranslationAPI.class);
	
	private List getBarcodeSourceList(YFCDocument inDoc)
	{		
		List oBarcodeSourceList = new ArrayList();
		// The organization code is held aside and removed from the root, so it is not part of the
		// where clause that getWhereClauseNodePS builds from the remaining root attributes.
		sOrgCode = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		inDoc.getDocumentElement().removeAttribute("OrganizationCode");		
		YFCQueryBuilder.EntityNode en = YFS_BarCode_TranslationDBHome.getInstance().getWhereClauseNodePS(
				this.getContext(), inDoc.getDocumentElement());		
		PLTQueryBuilder oPLT = (new YFCQueryBuilder()).getWhereClausePS(en);
		oPLT.appendOrderBy("TRANSLATION_SEQUENCE");
		YFS_BarCode_TranslationDBHome.getInstance().listWithWhere(this.getContext(),oPLT , oBarcodeSourceList, Integer.MAX_VALUE);
		return oBarcodeSourceList;
	}
	
	/**
	 * Order matters: the caller's current rules are deleted first, so the copied hub rules become
	 * the caller's whole rule set rather than being added to the old ones.
	 */
	public YFCDocument copyHubRules(YFCDocument doc)
	{	
		validateInputXML(doc);
		YFCElement elem = doc.getDocumentElement();
		deleteCurrentRules(elem);
		
		
		YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("OrganizationCode",getHubOrganizationCode());
		
		
		YFCDocument oDoc = this.invokeAPI("listBarCodeTranslation",inDoc);
		if(oDoc!=null){
			cat.debug("copyHubRules:copy records:--->"+oDoc.getString());
			Iterator i = oDoc.getDocumentElement().getChildren();
			while(i.hasNext()){
				YFCElement oneRecord = (YFCElement)i.next();
				YFCDocument docNewRecord = YFCDocument.createDocument("BarCodeTranslation");
				YFCElement newRecord = docNewRecord.getDocumentElement();
				newRecord.setAttributes(oneRecord.getAttributes());
				// The hub record's key is removed and its organization replaced with the caller's,
				// so the created record belongs to the calling organization.
				newRecord.removeAttribute("BarCodeTranslationKey");
				newRecord.setAttribute("OrganizationCode",elem.getAttribute("CallingOrganizationCode"));
				this.invokeAPI("createBarCodeTranslation",docNewRecord);
			}
		}
		// doc still carries its own OrganizationCode, which getBarcodeSourceList reads and removes
		// to choose the records shown.
		YFCDocument outDoc = getTranslationTreeMetaData(doc);
		outDoc.getDocumentElement().setAttribute("CallingOrganizationCode",elem.getAttribute("CallingOrganizationCode"));
		
		return outDoc;
	}	
	
	
	
	/**
	 * Lists the calling organization's records and deletes each one by passing the listed record's
	 * attributes back to deleteBarCodeTranslation.
	 */
	private  void deleteCurrentRules(YFCElement elem){
		YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("OrganizationCode",elem.getAttribute("CallingOrganizationCode"));
		YFCDocument oDoc = this.invokeAPI("listBarCodeTranslation",inDoc);
		if(oDoc!=null){
			cat.debug("copyHubRules:delete records");
			Iterator i = oDoc.getDocumentElement().getChildren();
			while(i.hasNext()){
				YFCElement oneRecord = (YFCElement)i.next();
				YFCDocument docNewRecord = YFCDocument.createDocument("BarCodeTranslation");
				YFCElement newRecord = docNewRecord.getDocumentElement();
				newRecord.setAttributes(oneRecord.getAttributes());
				this.invokeAPI("deleteBarCodeTranslation",docNewRecord);
			}
		}
	}	
	
	
}
