/*
 * Gives the fulfillment process type detail screen one tab per base document template, each
 * holding a lazily loaded XML editor, and saves what those editors hold. disableDetailScreen
 * caches the model element and tab pane, then either removes the templates tab or builds the
 * template tabs once. Opening a tab loads its editor, and templateInnerpanels remembers the
 * DocumentTemplate element behind each loaded editor. beforeSaveActions turns those editors back
 * into DocumentTemplate elements in the outgoing model. afterSaveActions copies the returned
 * DocumentTemplateKey values onto the remembered elements and strips the template and master data
 * from the model.
 */
package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.sharedui.domeditor.YCPDOMEditorUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFQuoteProcessTypeFulfillmentDetail;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagLayout;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class YCPWFQuoteProcessTypeFulfillmentDetailBehavior extends
		YCPDetailsBehavior {

	/**
	 * Cached by disableDetailScreen; every template helper reads MasterData through it, so they
	 * only work after that call.
	 */
	private YFCElement procTypeElem = null;

    private JTabbedPane procTypeTabs = null;

    /**
     * Keys are DocumentTemplate elements living in this model's MasterData, values are their
     * editor panels; only templates whose editor was opened are present, and only those are
     * written by beforeSaveActions.
     */
    private Map templateInnerpanels = new HashMap();

	/**
	 * Also serves as the once-only guard in initScreenForOrderFulfillment, so repeated
	 * disableDetailScreen calls do not add tabs or listeners again.
	 */
	YCPTabbedPaneListner listener = null;

	public void setDefaults() {
		setComboBoxDesc("DocumentClassifications");
	}

	/**
	 * Gives each child of the named MasterData list a Display attribute: the localized
	 * Description, or an empty string when Description is void, so no child is left without one.
	 */
	private void setComboBoxDesc(String childName){
		YFCElement comboBoxValuesElem = getDetailModelElement().getChildElement("MasterData",true).getChildElement(childName, true);
		Iterator iter =  comboBoxValuesElem.getChildren();
		while(iter.hasNext()){
			YFCElement tElem = (YFCElement)iter.next();
			String desc = tElem.getAttribute("Description");
			if(YFCCommon.isVoid(desc))
				tElem.setAttribute("Display", "");
			else
				tElem.setAttribute("Display", getString(desc));
		}
		
	}


	public void disableDetailScreen(){
			procTypeElem = getDetailModelElement();			
			// Fetched from the form by reflection because the tab pane is reached by its field
			// name.
			procTypeTabs = (JTabbedPane) getObjectForName("tbpProcessType");
			
			// Any base process type other than ORDER_FULFILLMENT, including a missing one, loses
			// the templates tab.
			if (!YFCObject.equals(procTypeElem.getAttribute("BaseProcessType"),"ORDER_FULFILLMENT")) {
					
				// Remove the tab for Templates, if it is not order fulfillment process type
				removeTabForPanel("pnlTemplates");
			    
				
			} else {

				initScreenForOrderFulfillment();
						
				
			}
		super.disableDetailScreen();
	}
	
    private void initScreenForOrderFulfillment() {
        YCPWFQuoteProcessTypeFulfillmentDetail myForm = (YCPWFQuoteProcessTypeFulfillmentDetail) getForm();
        JTabbedPane templateTypeTabPane = myForm.tbpTemplateTypes;
        // The listener is registered before the tabs are added, so the change event fired when the
        // first tab becomes selected finds no AlreadyLoaded property yet and loads nothing;
        // addTemplateTypeTabs loads that first editor itself.
        if (listener == null){
        	listener = new YCPTabbedPaneListner();
        	templateTypeTabPane.addChangeListener(listener);
        	addTemplateTypeTabs(templateTypeTabPane);
        }
    }
    
    private void addTemplateTypeTabs(JTabbedPane templateTypeTabPane){

        YFCElement masterDataElem = procTypeElem.getChildElement("MasterData");
    	if (null != masterDataElem) {
            int numberOfTabs = 0;
            YFCElement baseDocTemplateList = masterDataElem.getChildElement("BaseDocumentTemplates");
            if (null != baseDocTemplateList) {
                Iterator i = baseDocTemplateList.getChildren();
                while (i.hasNext()) {
                    YFCElement singleBaseDocTemplate = (YFCElement) i.next();
                    // Children with any other node name get no tab and do not count towards
                    // numberOfTabs.
                    if(YFCObject.equals(singleBaseDocTemplate.getNodeName(),"BaseDocumentTemplate")){
	                    JPanel templateTypePnl = addTemplateTypePanel(templateTypeTabPane, singleBaseDocTemplate);
	                    numberOfTabs++;
	                    // Only the first tab, which is the one shown, gets its editor now; the
	                    // others wait for the listener.
	                    if(numberOfTabs == 1)
	                    	loadXMLEditor(singleBaseDocTemplate, templateTypePnl);
                    } //end if
                } //end while
            } //end if
        }  //end if
        
    }
        
    private JPanel addTemplateTypePanel(JTabbedPane templateTypeTabPane,YFCElement baseDocTemplate) {
        String templateType = baseDocTemplate.getAttribute("TemplateType");
        trace("Adding JPanel for template type: " + templateType);
        
        JPanel pnlTemplateType = new JPanel();                
        pnlTemplateType.setLayout(new GridBagLayout());
        
        // Tabs are later found by this localized title, so two template types with the same title
        // would both resolve to the first such tab.
        templateTypeTabPane.addTab(getString(templateType),pnlTemplateType);
        YFCElement savedDocTemplate = getSavedDocumentTemplate(baseDocTemplate);
        // The icon marks whether the model already holds a DocumentTemplate of this type; a
        // template created later by findSavedDocumentTemplate does not change it.
        if (savedDocTemplate != null)
        	templateTypeTabPane.setIconAt(templateTypeTabPane.indexOfTab(getString(templateType)),
        			getForm().getIcon("/com/pelmevel/ycp/ui/icons/doctemplate.gif"));
        else
           	templateTypeTabPane.setIconAt(templateTypeTabPane.indexOfTab(getString(templateType)),
    				getForm().getIcon("/com/pelmevel/ycp/ui/icons/nodoctemplate.gif"));
        	
        // The listener reads these two properties: "N" means the editor still has to be built from
        // the stored base template element.
        pnlTemplateType.putClientProperty("AlreadyLoaded", "N");
        pnlTemplateType.putClientProperty("BaseTemplateElement", baseDocTemplate);

        return pnlTemplateType;
    }
    
    private void loadXMLEditor(YFCElement baseDocTemplateElem,JPanel templateTypePnl) {
    	
    	trace("Loading XML editor for: " + baseDocTemplateElem.getString());
        Map editorParams = new HashMap();
        
        // Never null when MasterData exists, since a missing template is created; the returned
        // element becomes the map key used at save time.
        YFCElement savedDocTemplate = findSavedDocumentTemplate(baseDocTemplateElem);
        
        String savedTemplateXML = savedDocTemplate.getAttribute("TemplateXML");
        YFCDocument savedTemplateXMLDoc = YFCCommon.isVoid(savedTemplateXML) ? null : YFCDocument.getDocumentFor(savedTemplateXML);
        trace("Master XML is going to be : " + baseDocTemplateElem.getAttribute("TemplateXML"));
        YFCDocument masterXML = YFCDocument.getDocumentFor(baseDocTemplateElem.getAttribute("TemplateXML"));
        // A template with no saved XML yet starts from an empty document with the master's root
        if (savedTemplateXMLDoc == null)
            savedTemplateXMLDoc = YFCDocument.createDocument(masterXML.getDocumentElement().getNodeName());
       
        // Merge the master template with the saved template for the editor
        YFCDocument editorXML = YCPDOMEditorUtils.mergeXMLForEditing(masterXML.getDocumentElement(),
        		savedTemplateXMLDoc.getDocumentElement());
        
        editorParams.put("XMLRoot", editorXML.getDocumentElement());
        editorParams.put("Title", getString(baseDocTemplateElem.getAttribute("TemplateType")));
        editorParams.put("IconName", "/com/pelmevel/ycp/ui/icons/template.gif");
        editorParams.put("MarkDeleted", "Y");
        editorParams.put("FileChooserDisabled", "Y");
        editorParams.put("ElementSelectUnselectAllowed", "Y");
        editorParams.put("CheckMandatoryNodes","Y");
        
        // Builds the inner editor panel inside the tab's panel; the returned panel's model is what
        // beforeSaveActions later extracts the edited XML from.
        YFCPanel editorForm = YCPScreenUtils.actInnerPanel("YCPWF074",
                templateTypePnl,getForm(),
                editorParams);
        templateInnerpanels.put(savedDocTemplate, editorForm);
        // Setting "Y" stops the listener from loading a second editor for the same tab.
        templateTypePnl.putClientProperty("AlreadyLoaded", "Y");
    }
    
    private YFCElement findSavedDocumentTemplate(YFCElement baseDocTemplateElem){
        YFCElement savedDocTemplate = getSavedDocumentTemplate(baseDocTemplateElem);
        if (savedDocTemplate != null)
            return savedDocTemplate;
        
        String templateTypeToFind = baseDocTemplateElem.getAttribute("TemplateType");
        YFCElement newDocTemplate = null;
        //No saved template exists for this type, so create a new template element
        YFCElement masterDataElem = procTypeElem.getChildElement("MasterData");
        if (null != masterDataElem) {
            YFCElement docTemplateList = masterDataElem.getChildElement("DocumentTemplates",true);
            // The new element is added to the model itself, so a later getSavedDocumentTemplate
            // call for the same type finds it instead of creating another.
            newDocTemplate = docTemplateList.createChild("DocumentTemplate");
            newDocTemplate.setAttribute("DocumentParamsKey",procTypeElem.getAttribute("DocumentType"));
            newDocTemplate.setAttribute("TemplateType", templateTypeToFind);
        } 
        
        return newDocTemplate;
    }
    
    private YFCElement getSavedDocumentTemplate(YFCElement baseDocTemplateElem){
        String templateTypeToFind = baseDocTemplateElem.getAttribute("TemplateType");
        YFCElement singleDocTemplate = null;
        YFCElement masterDataElem = procTypeElem.getChildElement("MasterData");
        if (null != masterDataElem) {
            YFCElement docTemplateList = masterDataElem.getChildElement("DocumentTemplates");
            if (null != docTemplateList) {
	        	Iterator i =  docTemplateList.getChildren();
	        	while(i.hasNext()){
	        	    singleDocTemplate = (YFCElement) i.next();
	        	    // The first DocumentTemplate with a matching TemplateType wins; a null on both
	        	    // sides also counts as a match.
	        	    if (YFCObject.equals(templateTypeToFind, singleDocTemplate.getAttribute("TemplateType")))
	        	        return singleDocTemplate;
	        	    else
	        	        singleDocTemplate = null;
	        	}
            }
        } 
        
        // Reached only when nothing matched, so the result is null here.
        return singleDocTemplate;
    }
    

	
	/**
	 * Rebuilds DocumentTemplates from scratch, so the outgoing model carries exactly one element
	 * per loaded editor and none from an earlier save.
	 */
	public void beforeSaveActions (YFCElement modelDoc){
		//Remove existing saved document templates, if any
		YFCElement prevDocTemplates = modelDoc.getChildElement("DocumentTemplates");
		if (prevDocTemplates != null)
			modelDoc.removeChild(prevDocTemplates);
				
		YFCElement savedDocTemplates = modelDoc.createChild("DocumentTemplates");
				
		//Now iterate over all the templates for which editors were loaded
		Set templateSet = templateInnerpanels.keySet();
		Iterator i = templateSet.iterator();
		while (i.hasNext()){
			YFCElement documentTemplateElem = (YFCElement) i.next();
			YFCPanel editorForm= (YFCPanel) templateInnerpanels.get(documentTemplateElem);
			YFCDocument extractedXML = YCPDOMEditorUtils.extractEditedXML(editorForm.getModel());
			// Written onto the map key, so the DocumentTemplate element in MasterData also keeps
			// the edited XML for later saves.
			documentTemplateElem.setAttribute("TemplateXML", extractedXML.getString());
			//Copy the template into a new document before adding it to the model
			YFCDocument newDocTemplateDoc = YFCDocument.createDocument();
			YFCElement newDocTemplateElem = newDocTemplateDoc.importNode(documentTemplateElem,true);
			newDocTemplateDoc.appendChild(newDocTemplateElem);
			savedDocTemplates.importNode(newDocTemplateElem);
		}
		
		trace("XML sent to process type save is: " + modelDoc.getString());
		
	}
	
	public void afterSaveActions(YFCElement modelElem) 
	{
		YFCElement prevDocTemplates = modelElem.getChildElement("DocumentTemplates");
		if (prevDocTemplates != null){
		    // Must run before the element is removed, because the keys are read from it.
		    updateTemplateInnerpanelsMap(prevDocTemplates);
			modelElem.removeChild(prevDocTemplates);
		}
		YFCElement mstrData = modelElem.getChildElement("MasterData");
		if(mstrData != null)
		{
			// Master data is dropped from the returned model after the templates have been
			// handled.
			modelElem.removeChild(mstrData);
		}
		trace("new model:"+getDetailModelDocument().getString());
	}
	
	private void updateTemplateInnerpanelsMap(YFCElement prevDocTemplates){
	    Iterator iter = prevDocTemplates.getChildren();
	    while(iter.hasNext()){
	        YFCElement savedDocTemplate = (YFCElement)iter.next();
	        // Templates that came back without a key leave the map entries unchanged.
	        if(!YFCCommon.isVoid(savedDocTemplate.getAttribute("DocumentTemplateKey"))){
	            Iterator i = templateInnerpanels.keySet().iterator();
	            while (i.hasNext()){
	                YFCElement documentTemplateElem = (YFCElement) i.next();
	                // Matching is by TemplateType, and only the first matching entry is updated;
	                // the key is then sent with that template on the next beforeSaveActions.
	                if(YFCCommon.equals(documentTemplateElem.getAttribute("TemplateType"), savedDocTemplate.getAttribute("TemplateType"))){
	                    documentTemplateElem.setAttribute("DocumentTemplateKey", savedDocTemplate.getAttribute("DocumentTemplateKey"));
	                    break;
                    }
                } //end of while
	        }//end of if
	    }//end of while
	}

    /**
     * Removes the tab that holds the named panel of the form
     * @param panelName
     */
    private void removeTabForPanel(String panelName) {
        JPanel panelObj = (JPanel) getObjectForName(panelName);
        // indexOfComponent gives -1 when the panel is not one of the tabs, in which case nothing
        // is removed.
        int indexOfTab = procTypeTabs.indexOfComponent(panelObj);
        if(indexOfTab != -1)
        	procTypeTabs.removeTabAt(indexOfTab);
    }

    /**
     * Returns the value of the named field of the form.
     */
    private Object getObjectForName(String varName) throws YFCException
    {
        Object obj = null;
        try
        {
            // getDeclaredField looks only at fields declared by the form's own runtime class, not
            // by its superclasses; any lookup or access failure is rethrown wrapped in a
            // YFCException.
            Field fld = getForm().getClass().getDeclaredField(varName);
            obj = fld.get(getForm());
        }
        catch (Exception ex)
        {
            throw new YFCException(ex);
        }
        return obj;
    }
    
	private class YCPTabbedPaneListner implements ChangeListener{
    	
        public void stateChanged (ChangeEvent e){   
        	JPanel selectedPanel = (JPanel)((JTabbedPane)e.getSource()).getSelectedComponent();
        	if(selectedPanel != null){
            	// A null property, as in the event fired while the first tab is being added, and
            	// "Y" both skip loading.
            	if(YFCObject.equals((String)selectedPanel.getClientProperty("AlreadyLoaded"),"N")){
    				loadXMLEditor((YFCElement)selectedPanel.getClientProperty("BaseTemplateElement"),selectedPanel);
    				// A freshly built editor is disabled when the screen does not allow changes,
    				// matching the panels already present.
    				if(!getAllowToModify())
    					YCPScreenUtils.disableCompletePanel(selectedPanel);
    			}
            }
        
        }
  
	}
	
	
}
