/*
 * Backs a process-type detail screen; when the model's BaseProcessType is ORDER_FULFILLMENT it
 * also keeps form checkboxes and combo boxes in step with the DocumentParams element, builds one
 * tab per base document template with an XML editor, and converts InventoryInterfaces to and from
 * buyer/seller flags. procTypeElem is assigned only in disableDetailScreen, so setData, hasError
 * and the save hooks depend on that call having happened first. templateInnerpanels is the shared
 * state between the editors and saving: beforeSaveActions writes each editor's XML into its
 * DocumentTemplate element and copies it into the model, and afterSaveActions copies the keys
 * returned by the save back onto those elements.
 */
package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.sharedui.domeditor.YCPDOMEditorUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFProcessTypeFulfillmentDetail;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class YCPWFProcessTypeFulfillmentDetailBehavior extends
		YCPDetailsBehavior {
	/**
	 * Detail model element for the process type; null until disableDetailScreen assigns it.
	 */
	private YFCElement procTypeElem = null;
	/**
	 * Outer tab pane, fetched by field name from the form through reflection.
	 */
	private JTabbedPane procTypeTabs = null;
	/**
	 * Maps each DocumentTemplate element (saved or newly created) to the editor panel built for
	 * it; filled by loadXMLEditor and read when saving.
	 */
	private Map templateInnerpanels = new HashMap();
	/**
	 * True while setData fills the form, so the field listeners return early instead of reacting
	 * to programmatic changes and clearing attributes.
	 */
	private boolean formIsLoading = false;
	/**
	 * Non-null once the template tabs exist; stops a later disableDetailScreen call from adding
	 * the change listener and the tabs a second time.
	 */
	YCPTabbedPaneListner listener= null;
	
	/**
	 * Values stored in InventoryInterfaces; they map to BuyerUpdateReq/SellerUpdateReq pairs as
	 * Buy Y/N, Sell N/Y, Both Y/Y, None N/N.
	 */
	private final static String INVENTORY_INTERFACE_BUYER = "Buy";
	private final static String INVENTORY_INTERFACE_SELLER = "Sell";
	private final static String INVENTORY_INTERFACE_BOTH = "Both";
	private final static String INVENTORY_INTERFACE_NONE = "None";
	
	
	/**
	 * The loading flag wraps both the inherited data load and the listener setup, so no handler
	 * fires during them; the setup then runs each handler once directly.
	 */
	public void setData() {
		formIsLoading = true;
		super.setData();
		crossFieldValidationSetup();
		formIsLoading = false;
	}
	
	public void setDefaults() {
		setComboBoxDesc("DocumentClassifications");
	}
	
	/**
	 * For each child of MasterData/childName, puts the localized Description into Display; an
	 * empty or missing Description gives an empty Display instead of a lookup.
	 */
	private void setComboBoxDesc(String childName){
		YFCElement comboBoxValuesElem = getDetailModelElement().getChildElement("MasterData", true).getChildElement(childName, true);
		for(Iterator iter = comboBoxValuesElem.getChildren(); iter.hasNext();){
			YFCElement tElem = (YFCElement)iter.next();
			String desc = tElem.getAttribute("Description");				
			if(YFCCommon.isVoid(desc))
				tElem.setAttribute("Display", "");
			else
				tElem.setAttribute("Display", getString(desc));
			
		}
	}
	
	private void crossFieldValidationSetup(){
		if(YFCObject.equals(procTypeElem.getAttribute("BaseProcessType"),"ORDER_FULFILLMENT")){
			orderFulfillmentCrossFieldValidationSetup();	
		}
	}
	
	/**
	 * Each handler is run once before its listener is attached, so the enabled state of the
	 * dependent controls matches the loaded values from the start.
	 */
	private void orderFulfillmentCrossFieldValidationSetup(){

		YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail)getForm();



		ActionListener cmbDocumentClassificationListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(formIsLoading)
					return;
				documentClassificationSelected();
			}			
		};

		ItemListener chkUseTemplateListener = new ItemListener(){
			public void itemStateChanged(ItemEvent ev) {
				if(formIsLoading)
					return;
				useTemplateCheckBoxSelected();				
			}

		};
		
		ItemListener chkAllowInvoiceCreationListener = new ItemListener(){
			public void itemStateChanged(ItemEvent ev) {
				if(formIsLoading)
					return;
				allowInvoiceCreationCheckBoxSelected();				
			}

		};
		
		documentClassificationSelected();
		myForm.cmbDocumentClassification.addActionListener(cmbDocumentClassificationListener);

		useTemplateCheckBoxSelected();
		myForm.chkUseTemplateForDefaulting.addItemListener(chkUseTemplateListener);
		
		allowInvoiceCreationCheckBoxSelected();
		myForm.chkCreateInvoice.addItemListener(chkAllowInvoiceCreationListener);
	}


	/**
	 * Reads the classification from the model rather than from the combo box, and returns with no
	 * change when DocumentParams or the attribute is missing.
	 */
	private void documentClassificationSelected(){		
		YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail)getForm();
		YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
		String documentClassification = null;
		if(documentParamsElem!=null)
			documentClassification = documentParamsElem.getAttribute("DocumentClassification");
		if(documentClassification == null)
			return;
		if(documentClassification.equals("ReturnOrder")){
			returnOrderSelected(true);
		}else{
			returnOrderSelected(false);
		}
		documentParamsElem.setAttribute("DocumentClassification", documentClassification);
	}

	/**
	 * A return order forces BuyerUpdateReq, InventoryRead, Reservation and CreateChainedOrder to N
	 * and clears the supply type; any other classification only re-enables the controls and leaves
	 * those attributes as they are.
	 */
	private void returnOrderSelected(boolean isReturnSelected){
		YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail)getForm();

		if(isReturnSelected){
			YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
			if(null != documentParamsElem){

				documentParamsElem.setAttribute("BuyerUpdateReq", "N");
				documentParamsElem.setAttribute("InventoryRead", "N");
				documentParamsElem.setAttribute("Reservation", "N");
				documentParamsElem.setAttribute("CreateChainedOrder", "N");
				documentParamsElem.setAttribute("ProcurementPlacedSupplyType", "");
			}
		}

		// Enabled states change only when modifying is allowed, so a read-only screen never gets
		// its controls re-enabled here.
		if(getAllowToModify()){
			myForm.chkCreateShipmnetsForProductsIncludedInWorkOrder.setEnabled(!isReturnSelected);
			myForm.chkBuyerUpdates.setEnabled(!isReturnSelected);
			myForm.chkReadInventory.setEnabled(!isReturnSelected);
			myForm.chkReservationRequired.setEnabled(!isReturnSelected);
			myForm.chkCreateChainedOrder.setEnabled(!isReturnSelected);
			myForm.lkpProcurementPlacedSupplyTypes.setEnabled(!isReturnSelected);
		}
	}
	

	/**
	 * Unchecking forces ProFormaInvoice to N and disables its checkbox even on a read-only screen;
	 * checking enables it only when modifying is allowed.
	 */
	private void allowInvoiceCreationCheckBoxSelected(){
		YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail)getForm();
		boolean allowInvoiceCreationChecked = myForm.chkCreateInvoice.isSelected();
		if(allowInvoiceCreationChecked){
			if(getAllowToModify()){
				myForm.chkCreateProformaInvoiceForShipments.setEnabled(true);
			}
		}else{
			YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
			if(documentParamsElem != null)
				documentParamsElem.setAttribute("ProFormaInvoice", "N");
			myForm.chkCreateProformaInvoiceForShipments.setEnabled(false);
		}
	}

	/**
	 * Same pattern as invoice creation: unchecking clears TemplateOrderDocumentType and disables
	 * the template combo, while checking enables it only when modifying is allowed.
	 */
	private void useTemplateCheckBoxSelected(){
		YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail)getForm();
		boolean useTemplateChecked = myForm.chkUseTemplateForDefaulting.isSelected();
		if(useTemplateChecked){			
			if(getAllowToModify()){
				myForm.cmbTemplateDocType.setEnabled(true);
			}
		}else{
			YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
			if(null != documentParamsElem)
				documentParamsElem.setAttribute("TemplateOrderDocumentType", "");
			myForm.cmbTemplateDocType.setEnabled(false);
		}
	}

	/**
	 * Binds procTypeElem and the outer tabs before the inherited call; process types other than
	 * ORDER_FULFILLMENT lose the templates tab.
	 */
	public void disableDetailScreen(){

		procTypeElem = getDetailModelElement();
		procTypeTabs = (JTabbedPane) getObjectForName("tbpProcessType");

		if(!YFCObject.equals(procTypeElem.getAttribute("BaseProcessType"),"ORDER_FULFILLMENT")){
			removeTabForPanel("pnlTemplates");
		}else{
			initScreenForOrderFulfillment();
		}

		super.disableDetailScreen();
	}

	


	/**
	 * The change listener is added before the tabs, so selecting any tab later loads its editor;
	 * the first tab is loaded directly in addTemplateTypeTabs because its AlreadyLoaded property
	 * is not yet set when adding it fires a selection change.
	 */
	private void initScreenForOrderFulfillment(){
		YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail) getForm();
		JTabbedPane templateTypeTabPane = myForm.tbpTemplateTypes;

		if(listener ==null){
			listener= new YCPTabbedPaneListner();
			templateTypeTabPane.addChangeListener(listener);
			addTemplateTypeTabs(templateTypeTabPane);
		}

		initOrderFulfillmentDocumentParamsHandling();

	}

	/**
	 * Only children named BaseDocumentTemplate get a tab; for example, three such children among
	 * other nodes give three tabs, and only the first is loaded at once while the rest wait for
	 * the listener.
	 */
	private void addTemplateTypeTabs(JTabbedPane templateTypeTabPane){

		YFCElement masterDataElem = procTypeElem.getChildElement("MasterData");
		if(null != masterDataElem){
			int numberOfTabs = 0;
			YFCElement baseDocTemplateList = masterDataElem.getChildElement("BaseDocumentTemplates");
			if(null != baseDocTemplateList){
				for(Iterator i=baseDocTemplateList.getChildren();i.hasNext();){
					YFCElement singleBaseDocTemplate = (YFCElement) i.next();
					if(YFCObject.equals(singleBaseDocTemplate.getNodeName(), "BaseDocumentTemplate")){
						JPanel templateTypePnl = addTemplateTypePanel(templateTypeTabPane,singleBaseDocTemplate);
						++numberOfTabs;
						if(numberOfTabs == 1)
							loadXMLEditor(singleBaseDocTemplate, templateTypePnl);
					}
				}
			}
		}
	}

	/**
	 * The tab icon shows whether a saved DocumentTemplate with the same TemplateType exists; the
	 * two client properties hold what the tab listener needs to load the editor later.
	 */
	private JPanel addTemplateTypePanel(JTabbedPane templateTypeTabPane , YFCElement baseDocTemplate){


		String templateType = baseDocTemplate.getAttribute("TemplateType");
		trace("Adding JPanel for template type: "+ templateType);
		JPanel pnlTemplateType = new JPanel();
		pnlTemplateType.setLayout(new GridBagLayout());
		templateTypeTabPane.addTab(getString(templateType),pnlTemplateType);
		
		YFCElement savedDocTemplate = getSavedDocumentTemplate(baseDocTemplate);
		if(savedDocTemplate!=null){
			templateTypeTabPane.setIconAt(templateTypeTabPane.indexOfTab(getString(templateType)), getForm().getIcon("/com/pelmevel/ycp/ui/icons/doctemplate.gif"));
		}else{
			templateTypeTabPane.setIconAt(templateTypeTabPane.indexOfTab(getString(templateType)), getForm().getIcon("/com/pelmevel/ycp/ui/icons/nodoctemplate.gif"));
		}
		pnlTemplateType.putClientProperty("AlreadyLoaded","N");
		pnlTemplateType.putClientProperty("BaseTemplateElement", baseDocTemplate);

		return pnlTemplateType;
	}

	/**
	 * Builds the editor input by merging the master TemplateXML with the saved TemplateXML of the
	 * matching DocumentTemplate, then registers the editor under that element so saving can read
	 * its XML back.
	 */
	private void loadXMLEditor(YFCElement baseDocTemplateElem,JPanel templateTypePnl){

		trace("Loading XML editor for: "+baseDocTemplateElem.getString());

		Map editorParams = new HashMap();

		//Get the previously saved or created new DocumentTemplate Element
		YFCElement savedDocTemplate = findSavedDocumentTemplate(baseDocTemplateElem);

		String currentTemplateXML = savedDocTemplate.getAttribute("TemplateXML");
		YFCDocument currentTemplateXMLDoc = YFCCommon.isVoid(currentTemplateXML) ? null : YFCDocument.getDocumentFor(currentTemplateXML);
		//Merge its XML with the master XML
		trace("Master XML is going to be : "+baseDocTemplateElem.getAttribute("TemplateXML"));
		YFCDocument masterXML = YFCDocument.getDocumentFor(baseDocTemplateElem.getAttribute("TemplateXML"));
		// A template with no saved XML yet starts from an empty document with the master's root
		if (currentTemplateXMLDoc == null)
			currentTemplateXMLDoc = YFCDocument.createDocument(masterXML.getDocumentElement().getNodeName());
		// The merged document becomes the editor's root; with no saved XML, the current side is an
		// empty document whose root has the same name as the master's root.
		YFCDocument editorXML = YCPDOMEditorUtils.mergeXMLForEditing(masterXML.getDocumentElement(),currentTemplateXMLDoc.getDocumentElement());

		//Pass params and instantiate the XML editor
		editorParams.put("XMLRoot",editorXML.getDocumentElement());
		editorParams.put("Title",getString(baseDocTemplateElem.getAttribute("TemplateType")));
		editorParams.put("IconName", "/com/pelmevel/ycp/ui/icons/template.gif");
		
		editorParams.put("MarkDeleted", "Y");
		editorParams.put("FileChooserDisabled", "Y");
		editorParams.put("ElementSelectUnselectAllowed", "Y");
		editorParams.put("CheckMandatoryNodes", "Y");

		YFCPanel editorForm = YCPScreenUtils.actInnerPanel("YCPWF074",templateTypePnl,getForm(),editorParams);
		templateInnerpanels.put(savedDocTemplate,editorForm);

		// Marking the panel as loaded stops the tab listener from building a second editor when
		// this tab is selected again.
		templateTypePnl.putClientProperty("AlreadyLoaded","Y");
	}

	/**
	 * Find-or-create: when no saved template matches, adds a new DocumentTemplate under
	 * MasterData/DocumentTemplates with DocumentParamsKey set to the process type's DocumentType;
	 * returns null when there is no MasterData.
	 */
	private YFCElement findSavedDocumentTemplate(YFCElement baseDocTemplateElem){
		YFCElement savedDocTemplate = getSavedDocumentTemplate(baseDocTemplateElem);
		if(savedDocTemplate != null){
			return savedDocTemplate;
		}

		String templateTypeToFind = baseDocTemplateElem.getAttribute("TemplateType");
		YFCElement newDocTemplate = null;
		YFCElement masterDataElem = procTypeElem.getChildElement("MasterData");
		if(null != masterDataElem){

			YFCElement docTemplateList = masterDataElem.getChildElement("DocumentTemplates", true);
			newDocTemplate = docTemplateList.createChild("DocumentTemplate");
			newDocTemplate.setAttribute("DocumentParamsKey", procTypeElem.getAttribute("DocumentType"));
			newDocTemplate.setAttribute("TemplateType", templateTypeToFind);
		}
		return newDocTemplate;
	}

	/**
	 * Linear search by TemplateType where the first match wins; resetting the variable after each
	 * miss makes the method return null when nothing matches.
	 */
	private YFCElement getSavedDocumentTemplate(YFCElement baseDocTemplateElem){
		String templateTypeToFind = baseDocTemplateElem.getAttribute("TemplateType");
		YFCElement singleDocTemplate = null;
		YFCElement masterDataElem = procTypeElem.getChildElement("MasterData");
		if(null != masterDataElem){

			YFCElement docTemplateList = masterDataElem.getChildElement("DocumentTemplates");
			if(docTemplateList != null){			
				for(Iterator i=docTemplateList.getChildren();i.hasNext();){
					singleDocTemplate = (YFCElement) i.next();
					if(YFCObject.equals(templateTypeToFind,singleDocTemplate.getAttribute("TemplateType"))){
						return singleDocTemplate;
					}
					singleDocTemplate = null;
				}
			}
		}
		return singleDocTemplate;
	}

	/**
	 * Derives the buyer/seller flags from InventoryInterfaces, with a missing or unknown value
	 * treated as None (N/N); UseTemplateForDefaulting is Y exactly when TemplateOrderDocumentType
	 * is non-empty.
	 */
	private void initOrderFulfillmentDocumentParamsHandling(){

		YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
		if(null != documentParamsElem){
			String invInterfacesVal = documentParamsElem.getAttribute("InventoryInterfaces");
			if(YFCObject.equals(invInterfacesVal, INVENTORY_INTERFACE_BUYER)){
				documentParamsElem.setAttribute("BuyerUpdateReq", "Y");
				documentParamsElem.setAttribute("SellerUpdateReq", "N");
			}else if(YFCObject.equals(invInterfacesVal, INVENTORY_INTERFACE_SELLER)){
				documentParamsElem.setAttribute("SellerUpdateReq", "Y");
				documentParamsElem.setAttribute("BuyerUpdateReq", "N");
			}else if(YFCObject.equals(invInterfacesVal, INVENTORY_INTERFACE_BOTH)){
				documentParamsElem.setAttribute("BuyerUpdateReq", "Y");
				documentParamsElem.setAttribute("SellerUpdateReq", "Y");
			}else{
				documentParamsElem.setAttribute("BuyerUpdateReq", "N");
				documentParamsElem.setAttribute("SellerUpdateReq", "N");
			}

			if(!YFCObject.isVoid(documentParamsElem.getAttribute("TemplateOrderDocumentType"))){
				documentParamsElem.setAttribute("UseTemplateForDefaulting", "Y");
			}
			else{
				documentParamsElem.setAttribute("UseTemplateForDefaulting", "N");
			}

		}
	}


	//Called before save action
	public void beforeSaveActions(YFCElement modelDoc) {

		// Any earlier DocumentTemplates child is removed first, so repeated saves rebuild the list
		// from the editors instead of adding to it.
		YFCElement prevDocTemplates = modelDoc.getChildElement("DocumentTemplates");
		if(prevDocTemplates!=null)
			modelDoc.removeChild(prevDocTemplates);
		YFCElement savedDocTemplates = modelDoc.createChild("DocumentTemplates");
		Set templateSet = templateInnerpanels .keySet();
		//Get the XML from the editor
		
		for (Iterator i=templateSet.iterator();i.hasNext();){
			YFCElement documentTemplateElem = (YFCElement) i.next();
			YFCPanel editorForm = (YFCPanel)templateInnerpanels.get(documentTemplateElem);
			YFCDocument extractedXML = YCPDOMEditorUtils.extractEditedXML(editorForm.getModel());
			// The template element is updated in place with the editor's XML, so it is still
			// current in templateInnerpanels after the save.
			documentTemplateElem.setAttribute("TemplateXML",extractedXML.getString());

			YFCDocument newDocTemplateDoc = YFCDocument.createDocument();
			YFCElement newDocTemplateElem = newDocTemplateDoc.importNode(documentTemplateElem, true);
			newDocTemplateDoc.appendChild(newDocTemplateElem);

			savedDocTemplates.importNode(newDocTemplateElem);
		}
		
		// Converts the buyer/seller flags back into InventoryInterfaces before the model is sent.
		if(YFCObject.equals(procTypeElem.getAttribute("BaseProcessType"),"ORDER_FULFILLMENT")){
		   orderFulfillmentBeforeSaveActions();
		}
		
		trace("XML sent to process type save is: "+modelDoc.getString());
	}
	
	// Copies the saved template keys into the editor map, then strips the templates and master data from the model.
	public void afterSaveActions(YFCElement modelElem) {
		 YFCElement prevDocTemplates = modelElem.getChildElement("DocumentTemplates");
		 if(prevDocTemplates!=null){
			 // Keys are copied onto the mapped elements before the child is removed, because the
			 // removed child is where the save result carries them.
			 updateTemplateInnerpanelsMap(prevDocTemplates);
			 modelElem.removeChild(prevDocTemplates);
		 }
		 YFCElement mstrData = modelElem.getChildElement("MasterData");
		 if(mstrData!= null) {
		 modelElem.removeChild(mstrData);
		 }
		 trace("new model:"+getDetailModelDocument().getString());
	}


	/**
	 * Only returned templates with a non-empty DocumentTemplateKey are used; each is matched to
	 * the first map element with the same TemplateType, so the next save sends that key with the
	 * template.
	 */
	private void updateTemplateInnerpanelsMap(YFCElement prevDocTemplates) {
		
		Iterator iter = prevDocTemplates.getChildren();
		while(iter.hasNext()){
			YFCElement savedDocTemplate = (YFCElement)iter.next();
			if(!YFCCommon.isVoid(savedDocTemplate.getAttribute("DocumentTemplateKey"))){
				Iterator i = templateInnerpanels.keySet().iterator();
				while(i.hasNext()){
					YFCElement documentTemplateElem = (YFCElement) i.next();
					if(YFCCommon.equals(documentTemplateElem.getAttribute("TemplateType"), savedDocTemplate.getAttribute("TemplateType"))){
						documentTemplateElem.setAttribute("DocumentTemplateKey", savedDocTemplate.getAttribute("DocumentTemplateKey"));
						break;
					}
				}
			}
		}
	}

	/**
	 * Inverse of the load mapping: Y/Y gives Both, buyer Y alone gives Buy, seller Y alone gives
	 * Sell, and anything else gives None; for example, loading Sell sets N/Y, and saving N/Y
	 * writes Sell again.
	 */
	private void orderFulfillmentBeforeSaveActions(){
		YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
		 if(null != documentParamsElem){
			 
			 String buyerUpdateReq = documentParamsElem.getAttribute("BuyerUpdateReq");
			 String sellerUpdateReq = documentParamsElem.getAttribute("SellerUpdateReq");
			 
			 if(YFCObject.equals(buyerUpdateReq, "Y")&&YFCObject.equals(sellerUpdateReq, "Y")){
				 documentParamsElem.setAttribute("InventoryInterfaces", INVENTORY_INTERFACE_BOTH);
			 }else if(YFCObject.equals(buyerUpdateReq, "Y")){
				 documentParamsElem.setAttribute("InventoryInterfaces", INVENTORY_INTERFACE_BUYER);
			 }else if(YFCObject.equals(sellerUpdateReq, "Y")){
				 documentParamsElem.setAttribute("InventoryInterfaces", INVENTORY_INTERFACE_SELLER);
			 }else{
				 documentParamsElem.setAttribute("InventoryInterfaces", INVENTORY_INTERFACE_NONE);
			 }
		 }
	}
	
	/**
	 * Errors from the superclass are reported first; the fulfillment check runs only when there
	 * are none.
	 */
	public boolean hasError(){
		if(super.hasError())
			return true;
		if(YFCObject.equals(procTypeElem.getAttribute("BaseProcessType"),"ORDER_FULFILLMENT")){
			return orderFulfillmentHasError();
		}
		return false;
	}
	

	private boolean orderFulfillmentHasError(){
		YFCElement documentParamsElem = procTypeElem.getChildElement("DocumentParams");
		
		 if(null != documentParamsElem){
			 
			 String useTemplate = documentParamsElem.getAttribute("UseTemplateForDefaulting");
			 
			 // Template defaulting switched on with no template document type is an error, shown
			 // on the template combo box.
			 if(YFCObject.equals(useTemplate, "Y")&& YFCObject.isVoid(documentParamsElem.getAttribute("TemplateOrderDocumentType"))){
				 YCPWFProcessTypeFulfillmentDetail myForm = (YCPWFProcessTypeFulfillmentDetail) getForm();
				 showError(myForm.cmbTemplateDocType, getString("Template_Document_Type_Must_Be_Entered"));
				 return true;
			 }
		 }
		 return false;
	}	

	/**
	 * indexOfComponent gives -1 when the panel is not in the tabs (for example, already removed by
	 * an earlier call), so nothing is removed then.
	 */
	private void removeTabForPanel(String panelName){
		JPanel panelObj = (JPanel) getObjectForName(panelName);
		int indexOfTab = procTypeTabs.indexOfComponent(panelObj);
		if(indexOfTab != -1){
			procTypeTabs.removeTabAt(indexOfTab);
		}
	}

	/**
	 * getDeclaredField finds only fields declared on the form's own class, not inherited ones; a
	 * missing field or an access failure is rethrown wrapped in a YFCException.
	 */
	private Object getObjectForName(String varName) throws YFCException{
		Object obj = null;
		try {
			Field fld= getForm().getClass().getDeclaredField(varName);		
			obj = fld.get(getForm());
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		return obj;
	}

	/**
	 * Loads a template tab's editor the first time the tab is selected, and disables the whole
	 * panel when modifying is not allowed.
	 */
	private class YCPTabbedPaneListner implements ChangeListener{

		public void stateChanged(ChangeEvent e) {
			JPanel selectedPanel = (JPanel) ((JTabbedPane)e.getSource()).getSelectedComponent();
			if(selectedPanel!=null && YFCObject.equals((String)selectedPanel.getClientProperty("AlreadyLoaded"),"N")){
				loadXMLEditor( (YFCElement)selectedPanel.getClientProperty("BaseTemplateElement"),selectedPanel);
				if(!getAllowToModify()){
					YCPScreenUtils.disableCompletePanel(selectedPanel);
				}
			}

		}
	}


}
