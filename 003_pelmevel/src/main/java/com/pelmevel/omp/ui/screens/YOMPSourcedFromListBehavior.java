/*
 * Shows an item's sourcing rule details as a list and gives each row a TemplateDisplayDescription
 * built from its sourcing template. getData takes the MasterData element from the loaded list and
 * builds the template type factory and parameter getter from it. It then describes every
 * SourcingRuleDetail row and removes MasterData. handleChange and handleCreate reuse the shared
 * factory and getter fields, so they rely on getData having found template type master data first.
 * Any exception during this setup shows an error, empties the list and disables the form actions.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateType;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeFactory;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeParamGetter;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeUtils;
import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * List behavior for the sourcing rule details of an item. Each rule gets a
 * display description built from its sourcing template.
 */
public class YOMPSourcedFromListBehavior extends YCPGenericListBehavior {
	private YCPGenericList myForm;
	YFCElement modelElement = null;
	YOMPTemplateTypeFactory templateTypeFactory = null;
	YOMPTemplateTypeParamGetter templateTypeParamGetter;
	/** Instance variable that stores the Template Type master data */
	YFCElement templatTypeMasterData = null;

	public void getData(YFCDocument doc) {
		super.getData(doc);
		myForm = (YCPGenericList) getForm();
		YFCElement elem = getListData().getDocumentElement();
		try {
			YFCElement mstrDataElem = elem.getChildElement("MasterData");
			if (mstrDataElem != null) {
				templateTypeParamGetter = new YOMPTemplateTypeParamGetter(mstrDataElem,this);
				templatTypeMasterData = mstrDataElem.getChildElement("TemplateTypeList");
				// Without a TemplateTypeList no factory is built and the rows get no description,
				// but MasterData is still removed below.
				if (templatTypeMasterData != null) {
					templateTypeFactory = new YOMPTemplateTypeFactory(templatTypeMasterData);
					YFCIterable children = elem.getChildren();
					while (((Iterator) children).hasNext()) {
						YFCElement childElem = (YFCElement) ((Iterator) children).next();
						if (YFCCommon.equals(
								childElem.getNodeName(),
								"SourcingRuleDetail")) {
							this.setDescription(childElem);
						}
					}
				}
				// Removed only after the loop, because the loop walks the same children that
				// include MasterData.
				elem.removeChild(mstrDataElem);
			}
		} catch (Exception ex) {
			showError(myForm, getString("Template_Type_Data_Is_Invalid"));
			this.resetList();
		}
	}

	/**
	 * Remove all the items from the table
	 *  
	 */
	public void resetList() {
		YFCIterable children = getListData().getDocumentElement().getChildren();
		while (((Iterator) children).hasNext()) {
			YFCElement childElem = (YFCElement) ((Iterator) children).next();
			getListData().getDocumentElement().removeChild(childElem);
		}
		YCPScreenUtils.disableFormActions(myForm, true);
	}

	private String getTemplateDisplayDescription(YFCElement elem) {
		String templateXMLString = elem.getAttribute("SourcingTemplate");
		String templateType = elem.getAttribute("TemplateType");
		YFCDocument templateXML;
		// A rule with no stored template gets an empty SourcingTemplate root, so parameter
		// elements can still be attached from the row's attributes.
		if (YFCCommon.isVoid(templateXMLString)) {
			templateXML = YFCDocument.createDocument("SourcingTemplate");
		}
		else
			templateXML = YFCDocument.getDocumentFor(templateXMLString);
		YOMPTemplateTypeUtils.createParameterElements(templateType, elem,templateXML.getDocumentElement());
		YOMPTemplateType obj = YOMPTemplateTypeUtils.convertTemplateTypeXML(templateXML.getDocumentElement(), templateType, templateTypeFactory,templateTypeParamGetter);
		obj = YOMPTemplateTypeUtils.retrieveRule(templateTypeFactory,templateTypeParamGetter,templateType);
		// The text comes from the rule object retrieved for this template type through the shared
		// factory and parameter getter.
		return obj.getTextMessage();
	}

	public void handleChange(YCPUIChangeEvent event) {
		// The description is refreshed before the parent handles the change, so the changed row
		// already carries it.
		updateTemplateDisplayDescription(event);
		super.handleChange(event);
	}

	public void handleCreate(YCPUIChangeEvent event) {
		updateTemplateDisplayDescription(event);
		event.getForm();
		YFCElement newRecord = event.getElement();
		YFCElement formElement = myForm.getModel();

		// The new record is imported into the form model's document before it is appended, and the
		// record count is then set to 1.
		YFCElement dtlElem = (YFCElement) formElement.importNode(newRecord);
		formElement.appendChild(dtlElem);
		setTotalRecords(1);
	}

	private void updateTemplateDisplayDescription(YCPUIChangeEvent event) {
		YFCElement elem = event.getElement();
		this.setDescription(elem);
	}

	private void setDescription(YFCElement elem) {
		String templateString = getTemplateDisplayDescription(elem);
		elem.setAttribute("TemplateDisplayDescription", templateString);

	}

	public void doModify() {
		if (!scrnMgr.isActionValid("Modify"))
			return;
		// The selected row is given the list root's SourcingUsage, ItemGroupCode and Purpose
		// before Modify runs, so these list-level values travel with the row.
		selectedElement = getTableSelectedElement();
		selectedElement.setAttribute("SourcingUsage", getListData()
				.getDocumentElement().getAttribute("SourcingUsage"));
		selectedElement.setAttribute("ItemGroupCode", getListData()
				.getDocumentElement().getAttribute("ItemGroupCode"));
		selectedElement.setAttribute("Purpose", getListData()
				.getDocumentElement().getAttribute("Purpose"));
		performActionFromTemplate("Modify");
	}
}
