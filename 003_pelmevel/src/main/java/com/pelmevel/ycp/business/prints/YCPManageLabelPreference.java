/*
 * Validates and applies one label preference request given as an XML element, creating, modifying
 * or deleting the stored record depending on its Action attribute. manageLabelPreference first
 * checks the root element name, then validateInput checks the key and mandatory attributes and the
 * label format, print document, ship node and equipment type the request refers to.
 * processLabelPreference then picks the create, modify or delete branch, and each branch returns
 * the record rendered through the manageLabelPreference API template. sRootName is written at the
 * start of each call and read during validation.
 */
package com.pelmevel.ycp.business.prints;

import com.pelmevel.shared.dbclasses.YFS_Label_FormatDBHome;
import com.pelmevel.shared.dbclasses.YFS_Label_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Print_DocumentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Label_Format;
import com.pelmevel.shared.dbi.YFS_Label_Preference;
import com.pelmevel.shared.dbi.YFS_Print_Document;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPEquipmentTypeValidationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YCPManageLabelPreference {

	private static YFCLogCategory cat=YFCLogCategory.instance(YCPManageLabelPreference.class.getName());
	/**
	 * Expected root element name; empty until manageLabelPreference sets it, so validateInputXml
	 * must only run after that assignment.
	 */
	String sRootName = "";
	
	public YCPManageLabelPreference() {
		super();
	}

	
	public YFCDocument manageLabelPreference(YFSContext oEnv, YFCDocument inDoc){

		//Check if inDoc is Legal XML. If not Error
		sRootName = YFS_Label_PreferenceDBHome.getInstance().getXMLName();
		
		YFCDocument outXMLDoc=null;
		
		// A void request returns null instead of raising an error, and nothing is validated or
		// stored.
		if (YFCObject.isVoid(inDoc)) {
			return outXMLDoc;
		}
		
		YFCElement root = inDoc.getDocumentElement();

		// The root name is checked first, because the attribute checks only make sense on a label
		// preference element; validateInput may also add QueryType attributes to root, and
		// processLabelPreference then uses that same element.
		validateInputXml(oEnv, root);
		validateInput(oEnv, root);
		outXMLDoc = processLabelPreference(oEnv, root);
		return outXMLDoc;
	}
	
	private void validateInputXml(YFSContext oEnv, YFCElement root){
		// A mismatch throws YCP0073, carrying both the expected and the passed names so the caller
		// can see the difference.
		if (!YFCObject.equals(root.getNodeName(), sRootName)) {
			YFCException ex=new YFCException("YCP0073");
			ex.setAttribute("Expected Root Node Name",sRootName);
			ex.setAttribute("Passed Root Node Name",root.getNodeName());
			throw ex;
		}	
	}
	
	private void validateInput(YFSContext oEnv, YFCElement root){
		//Check the Primary or Unique Key
		//If not Error
		if (arePrimaryAndUniqueKeysVoid(root)) {
						
			// Reached when the key cannot identify the record and a mandatory attribute is
			// missing; the exception echoes the identifying attributes as they were received.
			YFCException ex=new YFCException("YCP0235");
			ex.setAttribute("LabelPreferenceKey",root.getAttribute("LabelPreferenceKey"));
			ex.setAttribute("PrintDocumentId",root.getAttribute("PrintDocumentId"));
			ex.setAttribute("Node",root.getAttribute("Node"));
			ex.setAttribute("LabelPreferenceKey",root.getAttribute("LabelPreferenceKey"));
			ex.setAttribute("EquipmentType",root.getAttribute("EquipmentType"));
			throw ex;
		}
		
		// Each referenced entity is looked up only when its attribute is present; an absent one
		// has already been handled by the mandatory check above.
		if (!YFCObject.isVoid(root.getAttribute("LabelFormatId")) ) {
			validateLabelFormat(oEnv, root);
		}
		if (!YFCObject.isVoid(root.getAttribute("PrintDocumentId")) ) {
			validatePrintDocument(oEnv, root);			
		}
		if (!YFCObject.isVoid(root.getAttribute("Node")) ) {
			validateNode(oEnv, root);			
		}
		
		if (!YFCObject.isVoid(root.getAttribute("EquipmentType")) ) {
			//Equipment type validation is delegated to registered extensions
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPEquipmentTypeValidationStruct oStruct = new YCPEquipmentTypeValidationStruct();
			oStruct.setRoot(root);
			// This class does no equipment type check of its own; the registered extensions
			// receive the whole root element through the struct.
			epr.invokeExtensions(oEnv,"com.pelmevel.ycp.ep.beoreProcessLabelPreferenceEquipmentTypeValidation", oStruct);
		}		
		
	}
	
	private void validatePrintDocument(YFSContext oEnv, YFCElement root){
	
		// All of the root's attributes are copied, so selectWithKey can find whichever key fields
		// a print document uses; no match throws YCP0185.
		YFCElement elemPrintDocument = YFCDocument.createDocument(YFS_Print_DocumentDBHome.getInstance().getXMLName()).getDocumentElement();
		elemPrintDocument.setAttributes(root.getAttributes());
		YFS_Print_Document oPD = YFS_Print_DocumentDBHome.getInstance().selectWithKey(oEnv, elemPrintDocument);
		if (YFCObject.isVoid(oPD)) {
			throw new YFCException("YCP0185");
		}	
		
	}
	
	private void validateLabelFormat(YFSContext oEnv, YFCElement root){
		
		// Same copy-and-select pattern as for the print document; no matching label format throws
		// YCP0179.
		YFCElement elemLabelFormat = YFCDocument.createDocument(YFS_Label_FormatDBHome.getInstance().getXMLName()).getDocumentElement();
		elemLabelFormat.setAttributes(root.getAttributes());
		YFS_Label_Format oLF = YFS_Label_FormatDBHome.getInstance().selectWithKey(oEnv, elemLabelFormat);
		if (YFCObject.isVoid(oLF)) {
			throw new YFCException("YCP0179");
		}	
	}
	
	private void validateNode(YFSContext oEnv, YFCElement root){
	
		YFCElement elemShipNode = YFCDocument.createDocument(YFS_Ship_NodeDBHome.getInstance().getXMLName()).getDocumentElement();
		// Only the Node value is copied, and it is renamed to ShipNode to match the ship node
		// element's attribute name; no match throws YCP0359.
		elemShipNode.setAttribute("ShipNode",root.getAttribute("Node"));
		YFS_Ship_Node oSN = YFS_Ship_NodeDBHome.getInstance().selectWithKey(oEnv, elemShipNode);
		if (YFCObject.isVoid(oSN)) {			
			YFCException e = new YFCException("YCP0359");
			e.setAttribute("Node",root.getAttribute("Node"));
			throw e;
		}	
	}
	
	private boolean arePrimaryAndUniqueKeysVoid(YFCElement root) {
		//LabelPreferenceKey
		if (!YFCObject.isVoid(root.getAttribute("LabelPreferenceKey")) && !YFCUtils.equals(root.getAttribute("Action"), "Create") )
			return false;

		// A non-Create request with a LabelPreferenceKey returns false at once. For example,
		// Action="Modify" with LabelPreferenceKey="K1" skips the mandatory checks, while
		// Action="Create" with the same key still has to pass them.
		return checkForMandatoryParams(root);
	}
	
	/**
	 * Returns true when a mandatory attribute is missing; otherwise marks the
	 * first void optional key attribute with a VOID query type.
	 */

	private boolean checkForMandatoryParams(YFCElement root) {
		if (YFCObject.isVoid(root.getAttribute("LabelFormatId")))  {
			return true;
		}
		if (YFCObject.isVoid(root.getAttribute("PrintDocumentId"))) {
			return true;
		}
		// When Node is absent, EquipmentType must be absent too, or true is returned as an error;
		// both then get VOID query types. When Node is present, only the first void attribute in
		// the order below is marked. For example, with EnterpriseCode set and both
		// BuyerOrganizationCode and SCAC empty, only BuyerOrganizationCodeQueryType is set.
		if (YFCObject.isVoid(root.getAttribute("Node"))) {
			root.setAttribute("NodeQueryType", "VOID");
			if (!YFCObject.isVoid(root.getAttribute("EquipmentType")))
			{				
					return true;
			}
			else {
				root.setAttribute("EquipmentTypeQueryType", "VOID");
			}
		}
		else if (YFCObject.isVoid(root.getAttribute("EnterpriseCode"))) {
				root.setAttribute("EnterpriseCodeQueryType", "VOID");
		}
		else if (YFCObject.isVoid(root.getAttribute("BuyerOrganizationCode"))) {
				root.setAttribute("BuyerOrganizationCodeQueryType", "VOID");
		}					
		else if (YFCObject.isVoid(root.getAttribute("SCAC"))) {
				root.setAttribute("SCACQueryType", "VOID");
		}					
		else if (YFCObject.isVoid(root.getAttribute("SellerOrganizationCode"))) {
				root.setAttribute("SellerOrganizationCodeQueryType", "VOID");
		}					
		return false;
	}
		
	private YFCDocument processLabelPreference(YFSContext oEnv, YFCElement elemLabelPreference){

		YFCDocument outXML = null;
		String sAction = elemLabelPreference.getAttribute("Action");

		// Any Action other than Create or Delete, including a missing one, is treated as a modify.
		if (YFCUtils.equals(sAction, "Create"))
			outXML = createLabelPreference(oEnv, elemLabelPreference);
		else if (YFCUtils.equals(sAction, "Delete"))
			outXML = deleteLabelPreference(oEnv, elemLabelPreference);
		else
			outXML = modifyLabelPreference(oEnv, elemLabelPreference);                

		if (!YFCObject.isVoid(outXML) )
			outXML.getDocumentElement().setAttribute("Action",sAction);
		return outXML;
	}

	

	
	private YFCDocument createLabelPreference(YFSContext oEnv, YFCElement elemLabelPreference){
	   	cat.debug("createLabelPreference");

	   	YFS_Label_Preference oLP = YFS_Label_Preference.newInstance(oEnv);
	   	oLP.setDBContext(oEnv);
	   	
	   	// The new record is filled from the request element, including any QueryType attributes
	   	// that validation added, before updateRecursive stores it.
	   	oLP.readXML(elemLabelPreference);
	   	
	   	YFS_Label_PreferenceDBHome.getInstance().updateRecursive(oEnv, oLP);
	   	
	   	YFCDocument outXML = YFCDocument.createDocument();	   	

	   	//Get the output template
	   	YFCElement elemTemplate = getTemplate(oEnv, elemLabelPreference, outXML);
	   	// The record is rendered after it has been saved, and elemTemplate is null when no
	   	// template is configured.
	   	YFCElement eLabelPreference = oLP.getXML(outXML, elemTemplate);	   			
	   	
	   	outXML.appendChild(eLabelPreference);
	   	
		return outXML;
	}
	
	private YFCDocument modifyLabelPreference(YFSContext oEnv, YFCElement elemLabelPreference){
		   	cat.debug("modifyLabelPreference");
		   	YFCDocument outXML = YFCDocument.createDocument();
		   	
		   	//Get the output template
		   	YFCElement elemTemplate = getTemplate(oEnv, elemLabelPreference, outXML);

		   	// getLabelPreference throws YCP0236 when no stored record matches the request's key.
		   	YFS_Label_Preference oLP = getLabelPreference(oEnv,elemLabelPreference);
			if (!YFCObject.isVoid(oLP)) {
	

			   	// The request's attributes are laid over the loaded record before it is saved, so
			   	// attributes that are not sent keep their stored values.
			   	oLP.readXML(elemLabelPreference);
			   	
			   	YFS_Label_PreferenceDBHome.getInstance().updateRecursive(oEnv, oLP);
			   	
			   	YFCElement eLabelPreference = oLP.getXML(outXML, elemTemplate);
			   	outXML.appendChild(eLabelPreference);
		   	}
			return outXML;
	}
		
	private YFCDocument deleteLabelPreference(YFSContext oEnv, YFCElement elemLabelPreference){
		   	cat.debug("deleteLabelPreference");
		   	YFCDocument outXML = YFCDocument.createDocument();
		   	
		   	YFS_Label_Preference oLP = getLabelPreference(oEnv, elemLabelPreference);


			if (!YFCObject.isVoid(oLP)) {

		   	YFCElement elemTemplate = getTemplate(oEnv, elemLabelPreference, outXML);

		   	// The output is built before deleteRecursive runs, so the response carries the values
		   	// of the record that was removed.
		   	YFCElement eLabelPreference = oLP.getXML(outXML, elemTemplate);
		   	outXML.appendChild(eLabelPreference);			   	
			oLP.deleteRecursive();
		   	}
			return outXML;
			
	}

	private YFS_Label_Preference getLabelPreference(YFSContext oEnv, YFCElement elemLabelPreference){
	   	// The request element itself serves as the key for the lookup.
	   	YFS_Label_Preference oLP = YFS_Label_PreferenceDBHome.getInstance().selectWithKey(oEnv, elemLabelPreference);
		if (YFCObject.isVoid(oLP)) {
			throw new YFCException("YCP0236");
		}		
		return oLP;
	}

	private YFCElement getTemplate(YFSContext oEnv, YFCElement elemLabelPreference, YFCDocument outXML){
		// The template is looked up under the API name manageLabelPreference; when none is found,
		// null is returned and getXML receives no template.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageLabelPreference",
																						outXML.getOwnerDocument(), null);
		if (YFCCommon.isVoid(templateDoc))
			return null;
		else
			return templateDoc.getDocumentElement();
	}
}
