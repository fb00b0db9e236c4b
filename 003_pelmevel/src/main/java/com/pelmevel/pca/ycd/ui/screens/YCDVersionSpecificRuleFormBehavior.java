/*
 * Backs the version-specific rule form. A default or version-specific radio pair and a qualifier
 * combo decide the DisableSaveFlag and QualifiedTagId written into the detail model. After each
 * change, three inner detail panels are rebuilt from that shared model document. setDefaults folds
 * the rule rows into attributes, sets VERSION_RULE, and attaches the listeners. Each listener's
 * handler also runs once right away, so the panels exist before any user event.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDVersionSpecificRuleForm;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class YCDVersionSpecificRuleFormBehavior extends
        YCPBusinessRulesDtlBehavior {

	private YCDVersionSpecificRuleForm myForm;
	/**
	 * Attached to the qualifier combo; it is created only when the field is void and reused after
	 * that.
	 */
	private ItemListener actionListener;
	private ActionListener radioListener;
	/**
	 * The three panel fields hold whatever addInnerPanelDetailToForm returned on the most recent
	 * rebuild.
	 */
	private YFCPanel pnlDisplayTaxOptions;
	private YFCPanel pnlFulfillmentRules;
	private YFCPanel pnlItemSearchRules;

	public boolean isFormModelRequired() {
        return true;
    }

    @Override
    public void init(Object obj) {
        super.init(obj);
    }

    public void setDefaults() {
    	myForm     = (YCDVersionSpecificRuleForm) getForm();
        YFCElement elem = getDetailModelElement();
        //Convert all direct elements into attributes
        YCPDomUtils.convertElementsIntoAttributes(elem, elem,
        		"RuleSetFieldName", false, "RuleSetValue", false);
        elem.setAttribute("VERSION_RULE", "01");
        
    	createListeners();
    	// This runs after the listeners, so the combo starts disabled even if the version-specific
    	// radio enabled it during setup.
    	myForm.cmbQualifier.setEnabled(false);
    }

    private void createListeners() {
    	createComboActionListener();
    	createRadioListener();
    }

    private void createRadioListener()
    {
    	if(YFCCommon.isVoid(radioListener))
    	{
    		radioListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					radioChangedEvent(e);
				}
    		};
    	}
    	// Applies the current radio state once before the listener is attached, so the panels
    	// match the starting selection.
    	radioChangedEvent(null);
    	myForm.radDefaultValue.addActionListener(radioListener);
    	myForm.radVersionSpecificValue.addActionListener(radioListener);
    }

    /**
     * The default radio disables the combo and rebuilds the panels with the tag cleared. The
     * version-specific radio enables the combo and rebuilds with the chosen qualifier. With
     * neither selected, nothing happens.
     */
    private void radioChangedEvent(ActionEvent e)
    {
    	if(myForm.radDefaultValue.isSelected())
    	{
    		myForm.cmbQualifier.setEnabled(false);
    		includeInnerPanels(null);
    	}
    	else
    	if(myForm.radVersionSpecificValue.isSelected())
    	{
    		enableComboAndDisableInnerPanels();
    	}
    }

    private void createComboActionListener()
    {
    	if(YFCCommon.isVoid(actionListener))
    	{
    		actionListener = new ItemListener()
    		{
				public void itemStateChanged(ItemEvent e) {
					comboChanged(e);
				}

    		};
    	}
		myForm.cmbQualifier.addItemListener(actionListener);
		// Called with null to build the panels at setup; a null event skips the enabling step in
		// comboChanged.
		comboChanged(null);
    }

    /**
     * Rebuilds first, so the enabling below applies to the panels just returned; only real item
     * events enable them.
     */
    private void comboChanged(ItemEvent e)
    {
    	includeInnerPanels(e);
    	if (!YFCCommon.isVoid(e)) {
			pnlFulfillmentRules.setEnabled(true);
			pnlDisplayTaxOptions.setEnabled(true);
			pnlItemSearchRules.setEnabled(true);
		}
    }

    private void enableComboAndDisableInnerPanels() {
		myForm.cmbQualifier.setEnabled(true);
		includeInnerPanels(null);
	}

    /**
     * Writes DisableSaveFlag into the detail model before the panels are built. When
     * version-specific, a selected qualifier with no QualifiedTagId gives Y, while a tagged
     * qualifier or no selection gives N. When default, it gives N and sets the tag to an empty
     * string.
     */
    private void includeInnerPanels(ItemEvent e)
	{
	YFCPanel panel = getForm();
	// Any other form type skips the work and leaves the panel fields as they were.
	if (panel instanceof YCDVersionSpecificRuleForm)
	{
		YCDVersionSpecificRuleForm versionSpecificRulesScreen = (YCDVersionSpecificRuleForm) panel;
		YFCDocument detailModelDocument = getDetailModelDocument();
		if (myForm.radVersionSpecificValue.isSelected()) {
			YFCElement selectedItem = (YFCElement) (myForm.cmbQualifier.getSelectedItem());
			if (!YFCCommon.isVoid(selectedItem)&&YFCCommon.isVoid(selectedItem.getAttribute("QualifiedTagId")))
				detailModelDocument.getDocumentElement().setAttribute("DisableSaveFlag", "Y");
				else
				detailModelDocument.getDocumentElement().setAttribute("DisableSaveFlag", "N");
		}
		else
		{
			detailModelDocument.getDocumentElement().setAttribute("DisableSaveFlag", "N");
			detailModelDocument.getDocumentElement().setAttribute("QualifiedTagId","");
		}
		// All three panels receive the same detail model document, including the flag and tag set
		// above.
		pnlFulfillmentRules = YCPScreenUtils.addInnerPanelDetailToForm("YCD0065",
				versionSpecificRulesScreen.pnlFulfillmentRules, versionSpecificRulesScreen, detailModelDocument);
		pnlDisplayTaxOptions = YCPScreenUtils.addInnerPanelDetailToForm("YCD0066",
				versionSpecificRulesScreen.pnlDisplayTaxOptions, versionSpecificRulesScreen, detailModelDocument);
		pnlItemSearchRules = YCPScreenUtils.addInnerPanelDetailToForm("YCD0084",
				versionSpecificRulesScreen.pnlItemSearchRules, versionSpecificRulesScreen, detailModelDocument);
	}
}

}
