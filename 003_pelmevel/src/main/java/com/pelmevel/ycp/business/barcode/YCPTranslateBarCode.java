/*
 * Turns a scanned barcode into matching business records by trying the translation rules
 * configured for its barcode type and organization. The list entry point validates the input,
 * loads the rules ordered by translation sequence, and uses getActualBarcodeData to cut each
 * rule's value out of the original scan. It then sends a rebuilt input either to a named flow
 * (external) or to a factory or extension translator (local). The first output whose Translations
 * element has a TotalNumberOfRecords other than "0" wins and is tagged with its source; otherwise
 * an empty result with a count of 0 is built. Both entry points mutate the input's BarCodeData
 * while working and copy type and data from it onto the result at the end.
 */
package com.pelmevel.ycp.business.barcode;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationDBHome;
import com.pelmevel.shared.dbclasses.YFS_FlowDBHome;
import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.shared.dbi.YFS_Flow;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.shared.ycp.struct.YCPBarcodeTranslationStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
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
import com.pelmevel.yfs.japi.YFSException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Holds no instance state: every call works only on its arguments, and instances share nothing but
 * the static log category.
 */
public class YCPTranslateBarCode implements YCPBarcodeTranslator{

	/**
	 * Shared by all instances; each public translateBarcode starts a timer here and stops it in a
	 * finally block, so the timer closes even when validation or a translator throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTranslateBarCode.class.getName());
	
	@Override
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {
		try{
			cat.beginTimer("translateBarcode");
			if(YFCLogManager.verboseEnabled){
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getDocumentElement());
			}
			//	Make a blank document which should be returned back if we don't find any translator
			YFCDocument outDoc = YFCDocument.createDocument("BarCode");
			// Stays false unless some source succeeds; the block after the loop relies on it to
			// replace whatever the last tried translator returned.
			boolean isTranslationSuccessful = false;
			// Runs before any attribute is read, so BarCodeData is known to be non-void below and
			// getActualBarcodeData never sees an empty scan from this path.
			validateInputXML(oEnv, inDoc);
			String sScannedData = inDoc.getDocumentElement().getAttribute("BarCodeData");
			// An empty list skips the loop entirely and produces the zero-record result built
			// after it.
			List oBarcodeSourceList = getBarcodeSourceList(oEnv, inDoc);
			for(int i=0;i<oBarcodeSourceList.size();i++){
				YFS_BarCode_Translation source = (YFS_BarCode_Translation)oBarcodeSourceList.get(i);
				if (YFCLogUtil.isDebugEnabled()) {
					if(source != null)
						cat.debug("Translating with BarCodeSource "+source.getBarCode_Translation_Source());
				}
				// The input BarCodeData is overwritten below when a source yields data, so each
				// source extracts from the original scan kept before the loop.
				String sActualData = getActualBarcodeData(sScannedData, source);
				
				if (YFCLogUtil.isDebugEnabled()) {
					if(YFCUtils.isVoid(sActualData))
						cat.debug("Barcode translation is not successful because Actual Data is null");
				}
				
				// A source whose extraction gives an empty string is skipped without calling any
				// translator.
				if(!YFCUtils.isVoid(sActualData)){
					//	Update the document with actual data		
					inDoc.getDocumentElement().setAttribute("BarCodeData", sActualData);
					// Throws YCP0173 for an external source with a void flow key, which aborts the
					// whole loop instead of moving on to the next source.
					if(isExternallyTranslated(source)){
						outDoc = invokeExternalTranslator(oEnv, inDoc, source);
						// Besides testing the result, this call stamps BarCodeTranslationSource
						// onto the Translations element, so the returned document names the
						// winning source.
						if(isTranslationSuccessful(outDoc, source)){
							isTranslationSuccessful = true;
							break;
						}
					}else{
						outDoc = invokeLocalTranslator(oEnv, inDoc, source);
						if(YFCLogUtil.isDebugEnabled()){
							if(outDoc != null)
								cat.debug("Local Translator document is:-"+outDoc.getDocumentElement());
						}
						if(isTranslationSuccessful(outDoc, source)){
							isTranslationSuccessful = true;
							break;
						}
					}
				}
			}
			
			// A failed source may have left its extracted value in inDoc, so the scanned value is
			// put back; outDoc is rebuilt because the last translator may have returned null or a
			// document with zero records.
			if(!isTranslationSuccessful){
				inDoc.getDocumentElement().setAttribute("BarCodeData", sScannedData);
				outDoc = YFCDocument.createDocument("BarCode");
				YFCElement oTranslations = outDoc.getDocumentElement().createChild("Translations");
				oTranslations.setAttribute("TotalNumberOfRecords", "0");
			}
			// On success the returned BarCodeData is the value extracted by the translating
			// source, not necessarily the scanned value; on failure it is the scanned value.
			return addBarCodeTypeAndData(outDoc, inDoc);
		}finally{
			cat.endTimer("translateBarcode");
		}
	}

	/**
	 * Runs the same steps against one caller-supplied rule, with no rule query and no loop; source
	 * must not be null because it is read for the debug line before anything else.
	 */
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc, YFS_BarCode_Translation source) {
		try{
			cat.beginTimer("translateBarcode");
			cat.debug("for source:"+source.getBarCode_Translation_Source()+
						", input:"+inDoc.getDocumentElement());
			//	Make a blank document which should be returned back if we don't find any translator
			YFCDocument outDoc = YFCDocument.createDocument("BarCode");
			boolean isTranslationSuccessful = false;
			validateInputXML(oEnv, inDoc);
			String sActualData = getActualBarcodeData(inDoc.getDocumentElement()
					.getAttribute("BarCodeData"), source);
				
			if (YFCLogUtil.isDebugEnabled()) {
				if(YFCUtils.isVoid(sActualData))
					cat.debug("Barcode translation is not successful because Actual Data is null");
			}
				
			// If extraction fails, no translator runs and the zero-record document is returned
			// with the original BarCodeData.
			if(!YFCUtils.isVoid(sActualData)){
				//	Update the document with actual data		
				inDoc.getDocumentElement().setAttribute("BarCodeData", sActualData);
				if(isExternallyTranslated(source)){
					outDoc = invokeExternalTranslator(oEnv, inDoc, source);
					if(isTranslationSuccessful(outDoc, source)){
						isTranslationSuccessful = true;
					}
				} else {
					outDoc = invokeLocalTranslator(oEnv, inDoc, source);
					if(YFCLogUtil.isDebugEnabled()){
						if(outDoc != null)
							cat.debug("Local Translator document is:-"+outDoc.getDocumentElement());
					}
					if(isTranslationSuccessful(outDoc, source)){
						isTranslationSuccessful = true;
					}
				}
			}
			
			// Unlike the list version, inDoc is not restored here, so when extraction gave data
			// but translation failed, the returned BarCodeData is the extracted value rather than
			// the scan.
			if(!isTranslationSuccessful){
				outDoc = YFCDocument.createDocument("BarCode");
				YFCElement oTranslations = outDoc.getDocumentElement().createChild("Translations");
				oTranslations.setAttribute("TotalNumberOfRecords", "0");
			}
			return addBarCodeTypeAndData(outDoc, inDoc);
		}finally{
			cat.endTimer("translateBarcode");
		}
	}
	
	/**
	 * This method returns the actual barcode data
	 * 
	 * @param sBarcodeData
	 * @param source
	 * @return the actual data, or an empty string if it cannot be extracted
	 */
	private String getActualBarcodeData(String sBarcodeData, YFS_BarCode_Translation source){

			// An empty scan skips every branch and reaches the final return of an empty string.
			if(sBarcodeData.length() > 0){
				// With the variable-length flag "Y", no length or position checks apply; only an
				// optional prefix is stripped, e.g. identifier "01" and scan "0112345" give
				// "12345", while a scan of just "01" gives "" because the identifier must be
				// strictly shorter.
				if(!YFCUtils.isVoid(source.getVariable_Length_Flag()) && source.getVariable_Length_Flag().equals("Y")){
					String sApplicationIdentifier = source.getApplication_Identifier();
					if(!YFCUtils.isVoid(sApplicationIdentifier)){
						if(sApplicationIdentifier.length() >= sBarcodeData.length()){
							if(YFCLogUtil.isDebugEnabled()){
							cat.debug("Application Identifier length is greater than or equal to Barcode length.");
							}
							return "";
						}else{
							if(sApplicationIdentifier.equals(sBarcodeData.substring(0, sApplicationIdentifier.length()))){
								return sBarcodeData.substring(sApplicationIdentifier.length(), sBarcodeData.length());
							}else{
								if(YFCLogUtil.isDebugEnabled()){
								cat.debug("Application Identifier length is less than Barcode length" + 
											" and Application Identifier is not equal to Barcode.");
								}
								return "";
							}
						}
					}else{
						// No identifier configured means the whole scan is the value.
						return sBarcodeData;
					}
				} else {
					if(YFCLogUtil.isDebugEnabled()){
						cat.debug("Variable Length Flag is void.");
					}
					// The scan must have exactly the configured length, compared after casting the
					// stored length to int.
					if((int)source.getBarCode_Length() != sBarcodeData.length()){
						if(YFCLogUtil.isDebugEnabled()){
							cat.debug("Passed Barcode length doesn't match.");
						}
						return "";
					} else if((int)source.getBarCode_Val_Start_Position() <= 0){
						if(YFCLogUtil.isDebugEnabled()){
							cat.debug("BarCode Val Start Position is less than or equla to zero.");
						}
						return "";
					} else if(source.getBarCode_Val_Start_Position() >= source.getBarCode_Val_End_Position()
							|| source.getBarCode_Val_End_Position() > sBarcodeData.length()){
						if(YFCLogUtil.isDebugEnabled()){
							cat.debug("BarCode Val Start Position is greater than or equla to BarCode Val End Position or");
							cat.debug("BarCode Val End Position is greater than BarCode length.");
						}
						return "";
					} else {
						// Start position is 1-based, end position is inclusive
						String sActualData = sBarcodeData.substring((int)source.getBarCode_Val_Start_Position()-1,
								(int)source.getBarCode_Val_End_Position());
						
						// The identifier check repeats the variable-length rule on the cut-out
						// value; when the identifier does not match the start of that value,
						// control drops through to the final empty return.
						if(!YFCUtils.isVoid(sActualData)){
							if(YFCUtils.isVoid(source.getApplication_Identifier())){
								return sActualData;
							}else{
								String sApplicationIdentifier = source.getApplication_Identifier();
								if(sApplicationIdentifier.length() >= sActualData.length()){
									if(YFCLogUtil.isDebugEnabled()){
									cat.debug("Application Identifier length is greater than or equal to Barcode length.");
									}
									return "";
								}else{
									if(sApplicationIdentifier.equals(sActualData.substring(0, sApplicationIdentifier.length()))){
										return sActualData.substring(sApplicationIdentifier.length(), sActualData.length());
									} 
								}
							}
						}
					}
				}
			}
			if(YFCLogUtil.isDebugEnabled()){
				cat.debug("Passed Barcode length is less than or equla to zero.");
			}
			return "";
	}

	/**
	 * This method returns true if barcode is translated successfully else false
	 * 
	 * @param outDoc
	 * @param source
	 * @return
	 */
	private boolean isTranslationSuccessful(YFCDocument outDoc, YFS_BarCode_Translation source){
		// Success needs a Translations child whose TotalNumberOfRecords is present and is any
		// string other than exactly "0"; a null document, a missing element or a missing attribute
		// all count as failure.
		if(outDoc != null && outDoc.getDocumentElement() != null && outDoc.getDocumentElement().getChildElement("Translations")!=null 
				&& outDoc.getDocumentElement().getChildElement("Translations").hasAttribute("TotalNumberOfRecords") 
				&& !YFCCommon.equals(outDoc.getDocumentElement().getChildElement("Translations").getAttribute("TotalNumberOfRecords"), "0")){
			//	Add an attribute BarCodeTranslationSource to the output so that the 
			//  translating source can be identified
			YFCElement translations = outDoc.getDocumentElement().getChildElement("Translations");
			translations.setAttribute("BarCodeTranslationSource" , source.getBarCode_Translation_Source());
			return true;
		}else{
			if (YFCLogUtil.isDebugEnabled()) {
				if(outDoc != null)
					cat.debug("Translation is not successful because Translator document is not well formed.");
				else
					cat.debug("Translation is not successful because Translator document is null.");
			}
			return false;
		}
	}

	/**
	 * This method returns true if the record is externally translated else it returns false.
	 * 
	 * @param source
	 * @return
	 */
	private boolean isExternallyTranslated(YFS_BarCode_Translation source){
		// Only the exact source name "ExternalSource" goes to a flow, and that case requires a
		// flow key; every other name, void or not, is handled locally.
		if(!YFCUtils.isVoid(source.getBarCode_Translation_Source()) && 
				YFCCommon.equals(source.getBarCode_Translation_Source(), "ExternalSource")){
			if(YFCUtils.isVoid(source.getFlow_Key())){
				YFCException ex = new YFCException("YCP0173");
				ex.setAttribute("FlowKey", source.getFlow_Key());
				throw ex;
			}
			return true;
		}else{
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Retrieved record BarCodeTranslationSource is void.");
			}
			return false;
		}
	}
	
	/** This method validates the passed in input document to see if all the required data are present in the 
	 * xml for further processing.
	 * 
	 * @param oEnv : Environment object
	 * @param inDoc : Input Document passed in to the translator
	 */
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc){
		YFCElement inDocElem = null;
		if(inDoc != null){
			inDocElem = inDoc.getDocumentElement();
		}
		// Checks run in a fixed order and the first failure decides the error code: wrong or
		// missing root, then missing ContextualInfo or OrganizationCode, then missing BarCodeType,
		// then missing BarCodeData.
		if(inDoc == null || inDocElem == null || !YFCCommon.equals(inDocElem.getTagName(), "BarCode")){
			YFCException ex = new YFCException("YCP0073");
			throw ex;
		}else{
			YFCElement oContextualInfo = inDocElem.getChildElement("ContextualInfo");
			if(oContextualInfo == null || YFCUtils.isVoid(oContextualInfo.getAttribute("OrganizationCode"))){
				YFCException ex = new YFCException("YFS10513");
				throw ex; 
			}else if(YFCUtils.isVoid(inDocElem.getAttribute("BarCodeType"))){
				YFCException ex = new YFCException("YCP0186");
				throw ex; 
			}else if(YFCUtils.isVoid(inDocElem.getAttribute("BarCodeData"))){
				YFCException ex = new YFCException("YCP0187");
				throw ex; 
			}
		}
		
	}
	
	/**
	 * Expects ContextualInfo to exist on the input, which validateInputXML ensures for
	 * translateBarcode; the returned raw list holds YFS_BarCode_Translation records that the
	 * caller casts one by one.
	 */
	public List getBarcodeSourceList(YFSContext oEnv, YFCDocument inDoc){
		YFCElement ContextualInfoElem = inDoc.getDocumentElement().getChildElement("ContextualInfo");
		List oBarcodeSourceList = new ArrayList();
		//	Query just the translations for this organization and barcode type
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		//	Append the WHERE Barcode Type clause
		oPLT.appendWHERE().appendString("BARCODE_TYPE", "=", 
				inDoc.getDocumentElement().getAttribute("BarCodeType"));
		//	Amend the barcode type clause with and organization code	
		oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", 
				ContextualInfoElem.getAttribute("OrganizationCode"));
		//	Append an order by to order by sequence no. ascending order
		oPLT.appendOrderBy("TRANSLATION_SEQUENCE");
		//	Execute the query with all the where conditions		
		YFS_BarCode_TranslationDBHome.getInstance().listWithWhere(oEnv, 
				oPLT,oBarcodeSourceList,Integer.MAX_VALUE);

		// The Integer.MAX_VALUE limit passed to the query means every matching rule is returned.
		return oBarcodeSourceList ;
	}


	/**
	 * Picks the translator from the source name: item names go to YCMFactory, serial names to
	 * INVFactory, carton, pallet and shipment names to YDMFactory; any other name is offered to
	 * extensions and then, for WorkOrder, to VASFactory, else null is returned, which the caller
	 * treats as failure.
	 */
	private YFCDocument invokeLocalTranslator(YFSContext oEnv, YFCDocument inDoc, YFS_BarCode_Translation source){
		String sBarcodeTranslationSource = source.getBarCode_Translation_Source();
		//	Item translators
        if(sBarcodeTranslationSource.equals("ItemID") || 
        		sBarcodeTranslationSource.equals("ItemAlias") || 
        		sBarcodeTranslationSource.equals("UPCCaseCode") ||
        		sBarcodeTranslationSource.equals("GTIN") ||
        		sBarcodeTranslationSource.equals("UPCCodeWithQtyDefault")){
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Invoking "+sBarcodeTranslationSource+" translator through YCMFactory");
			}
			// Item translators also receive an organization code replaced by the enterprise code
			// through getDeReferencedInput, and are looked up by both source name and alias name.
			YFCDocument oTranslatorIndoc = getTranslatorIndoc(oEnv,source,inDoc.getDocumentElement());
			return YCMFactory.getInstance().getTranslator(
					source.getBarCode_Translation_Source(),source.getAlias_Name()).
					translateBarcode(oEnv, getDeReferencedInput(oTranslatorIndoc));
        }else if(sBarcodeTranslationSource.equals("SerialNo") || 
        		sBarcodeTranslationSource.equals("SerialTranslator") ||
				sBarcodeTranslationSource.equals("DummySerialTranslator")){
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Invoking "+sBarcodeTranslationSource+" translator through INVFactory");
			}
			YFCDocument oTranslatorIndoc = getTranslatorIndoc(oEnv,source,inDoc.getDocumentElement());
			return INVFactory.getInstance().getTranslator(
		    		source.getBarCode_Translation_Source()).translateBarcode(oEnv, oTranslatorIndoc);
        }else if(sBarcodeTranslationSource.equals("CartonNo") || 
        		sBarcodeTranslationSource.equals("CartonSCM") ||
				sBarcodeTranslationSource.equals("TrackingNo") ||
				sBarcodeTranslationSource.equals("PalletNo") ||
		        sBarcodeTranslationSource.equals("PalletSCM") || 
		        sBarcodeTranslationSource.equals("Shipment") || 
		        sBarcodeTranslationSource.equals("InboundShipmentPalletSCM") ||
		        sBarcodeTranslationSource.equals("OutboundShipmentPalletSCM") ||
		        sBarcodeTranslationSource.equals("InboundShipmentCartonSCM") ||
		        sBarcodeTranslationSource.equals("OutboundShipmentCartonSCM")){
				if (YFCLogUtil.isDebugEnabled()) {
					cat.debug("Invoking "+sBarcodeTranslationSource+" translator through YDMFactory");
				}
		        return YDMFactory.getInstance().getTranslator(
		        		source.getBarCode_Translation_Source()).translateBarcode(oEnv, 
		        				getTranslatorIndoc(oEnv,source,inDoc.getDocumentElement()));
        }else if(sBarcodeTranslationSource.equals("ShipmentList") ||
				sBarcodeTranslationSource.equals("ShipmentWithError") || 
				sBarcodeTranslationSource.equals("ShipmentListWithError")){
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Invoking "+sBarcodeTranslationSource+" translator through YDMFactory");
			}
			return YDMFactory.getInstance().getTranslator(
	        		sBarcodeTranslationSource).translateBarcode(oEnv, 
	        		getTranslatorIndoc(oEnv, source, inDoc.getDocumentElement()));			
		}

        //	Let extensions translate other sources
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		// The extension gets the original input document and the rule itself, not the rebuilt
		// translator input that the factories receive.
		YCPBarcodeTranslationStruct oStruct = new YCPBarcodeTranslationStruct();
        oStruct.setBarcodeTranslation(source);
        oStruct.setDocument(inDoc);
		// Extensions run for every source not matched above, including WorkOrder, so an extension
		// that sets the WMS-specific flag takes over even work order translation.
		epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.beforeBarcodeTranslationEP", oStruct);
		// When the flag is set, the extension's document is returned as is, and a null document
		// there means failure for this source.
		if(oStruct.getWMSSpecific()){
			return (oStruct.getBarcodeTranslator() == null ? 
						null : oStruct.getBarcodeTranslator());
		}
		
		//	Work order translation
		if(YFCObject.equals(sBarcodeTranslationSource, "WorkOrder")){
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Invoking "+sBarcodeTranslationSource+" translator, VASFactory");
			}
			YFCDocument oTranslatorIndoc = getTranslatorIndoc(oEnv,source,inDoc.getDocumentElement());
			return VASFactory.getInstance().getTranslator(sBarcodeTranslationSource).
						translateBarcode(oEnv, oTranslatorIndoc);
		}
		
		return null;
	}
	
	/**
	 * Builds a fresh BarCode document holding the current BarCodeData, which is already the
	 * extracted value at this point, plus the type, MaxTranslations, the rule as XML,
	 * ContextualInfo and any optional contextual elements; it throws YCP0048 when the
	 * getBarCodeTranslation template is missing.
	 */
	private YFCDocument getTranslatorIndoc(YFSContext oEnv, YFS_BarCode_Translation source, YFCElement oAPIInElem){
		YFCDocument translatorIndoc = YFCDocument.createDocument("BarCode");
		
		translatorIndoc.getDocumentElement().setAttribute("BarCodeData", oAPIInElem.getAttribute(
				"BarCodeData"));
		translatorIndoc.getDocumentElement().setAttribute("BarCodeType", oAPIInElem.getAttribute(
				"BarCodeType"));
		//	Setting the value of Max Translations in the document			
		translatorIndoc.getDocumentElement().setIntAttribute("MaxTranslations", oAPIInElem.getIntAttribute(
				"MaxTranslations"));
		
		YFCDocument oInTemplateXML = YCPTemplateManager.getInstance().
			getAPITemplate(oEnv, "getBarCodeTranslation", null, null);
		if(oInTemplateXML == null){
			throw new YFCException("YCP0048");
		}else{
			// The rule is serialized in the shape of the template's root element, so changing that
			// template changes what every translator receives.
			YFCElement translatorInElem = source.getXML(translatorIndoc, oInTemplateXML.getDocumentElement());
			translatorIndoc.getDocumentElement().appendChild(translatorInElem);
			// ContextualInfo is always present here because both entry points validate the input
			// before any translator input is built.
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"ContextualInfo"));

			//	Carry the additional contextual information of the input over to the translator input
			setAdditionalContextualInfo(translatorIndoc, oAPIInElem);
		}
		
		return translatorIndoc;
	}

	/**
	 * This method appends Additional contextual information on translatorIndoc passed
	 * 
	 * @param translatorIndoc
	 * @param oAPIInElem
	 */
	private void setAdditionalContextualInfo(YFCDocument translatorIndoc, YFCElement oAPIInElem){
		
		// Each of the seven optional contextual elements is imported only when the input has it;
		// absent ones are simply left out.
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ContainerContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"ContainerContextualInfo"));
		}
		
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ItemContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"ItemContextualInfo"));
		}
		
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("LocationContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"LocationContextualInfo"));
		}
		
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ShipmentContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"ShipmentContextualInfo"));
		}
		
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("OrderContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"OrderContextualInfo"));
		}
		
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ToteContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"ToteContextualInfo"));
		}
		
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("BatchContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement(
					"BatchContextualInfo"));
		}
	}

	/**
	 * Runs the rule's flow with the rebuilt translator input and wraps the resulting DOM; an
	 * exception from lookup, input building or the flow surfaces as a YFCException.
	 */
	private YFCDocument invokeExternalTranslator(YFSContext oEnv, YFCDocument inDoc, YFS_BarCode_Translation source){
		try{
			if (YFCLogUtil.isDebugEnabled()) {
				if(source != null)
					cat.debug("Invoking an external translator with flow key as "+source.getFlow_Key());
			}
			YIFApi api = YIFClientFactory.getInstance().getApi();
			//	The flow key may hold either a flow key or a flow name;
			//	if a flow is found for it, use that flow's name
			String sFlowName = source.getFlow_Key();
			// When no flow row matches the key, the stored value itself is used as the flow name,
			// so a rule may hold either a flow key or a flow name.
			YFS_Flow oFlow = YFS_FlowDBHome.getInstance().selectWithPK(oEnv, source.getFlow_Key());
			if(!YFCObject.isVoid(oFlow))
				sFlowName = oFlow.getFlowName();
			
			Document outDoc = api.executeFlow(oEnv, 
									sFlowName, 
										getTranslatorIndoc(oEnv, source, inDoc.getDocumentElement()).getDocument());
			YFCDocument yfcOutDoc = YFCDocument.getDocumentFor(outDoc);
			if(YFCLogUtil.isDebugEnabled() ){
				if(yfcOutDoc != null)
					cat.debug("Externa Translator document is:-"+yfcOutDoc.getDocumentElement());
			}
			return yfcOutDoc;
		}catch(Exception e){
			// A YFSException keeps its own error code and description; any other exception uses
			// its message with YCP0173.
			if(e instanceof YFSException)
				throw new YFCException(((YFSException)e).getErrorCode(), ((YFSException)e).getErrorDescription());
			else
				throw new YFCException(e.getMessage(), "YCP0173");
		}
	}

	/**
	 * Method to replace the Organization Code parameter with the value of EnterpriseCode,
	 * or with an empty string when no EnterpriseCode is passed
	 * @param oTranslatorIndoc
	 */
	private YFCDocument getDeReferencedInput(YFCDocument oTranslatorIndoc){
		// Relies on ContextualInfo being present, as getTranslatorIndoc always imports it; e.g.
		// EnterpriseCode "ENT1" sets OrganizationCode to "ENT1" on ContextualInfo and on the
		// BarCodeTranslation child if there is one.
		YFCElement oContextualInfo = oTranslatorIndoc.getDocumentElement().getChildElement(
				"ContextualInfo");
		YFCElement oTranslationInfo = oTranslatorIndoc.getDocumentElement().getChildElement(
				"BarCodeTranslation");
		if(!YFCUtils.isVoid(oContextualInfo.getAttribute("EnterpriseCode"))){
			String sEnterpriseCode = oContextualInfo.getAttribute("EnterpriseCode");
			oContextualInfo.setAttribute("OrganizationCode",sEnterpriseCode);
			if(oTranslationInfo != null)
				oTranslationInfo.setAttribute("OrganizationCode",sEnterpriseCode);
		}else{
			//	No enterprise code passed; setting the organization code to empty string
			oContextualInfo.setAttribute("OrganizationCode","");
			if(oTranslationInfo != null)
				oTranslationInfo.setAttribute("OrganizationCode","");
		}
			
		return oTranslatorIndoc;
	}

	/**
	 * Copies the barcode type and data of the input onto the output document
	 * 
	 * @param outDoc
	 * @param inDoc
	 */
	private YFCDocument addBarCodeTypeAndData(YFCDocument outDoc, YFCDocument inDoc){
		// Both callers pass a non-null document here, either a successful translator output or the
		// rebuilt empty one, so the guard only protects other uses.
		if(outDoc != null && outDoc.getDocumentElement() != null){
			outDoc.getDocumentElement().setAttribute("BarCodeType",
					inDoc.getDocumentElement().getAttribute("BarCodeType"));
			outDoc.getDocumentElement().setAttribute("BarCodeData",
					inDoc.getDocumentElement().getAttribute("BarCodeData"));
		}
		return outDoc;
	}
	
}
