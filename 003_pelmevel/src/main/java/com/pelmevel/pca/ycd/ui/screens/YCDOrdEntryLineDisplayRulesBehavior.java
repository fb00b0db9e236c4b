/*
 * Maintains the order-line display rules and a one-line text summary of them. setDefaults caches
 * the form, writes the summary into Display_Description, copies the stored line-panel count into
 * the combo, and applies the default-versus-user-defined panel choice. Only after that are the
 * listeners wired. One listener, shared by the column checkboxes and the focus radios, rebuilds
 * the summary. A second listener, on the panel radios and the combo, reapplies handleLinePanel.
 * All of these steps read and write attributes on the same model element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryLineDisplayRules;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;

import java.awt.event.ActionListener;

public class YCDOrdEntryLineDisplayRulesBehavior extends YCPSimpleBehavior
{
	private YCDOrdEntryLineDisplayRules myForm = null;
	/**
	 * Shared by four checkboxes and two focus radios. The null check in setListener means it is
	 * registered only on the first setDefaults.
	 */
	private ActionListener cbListener = null; 

    private String showUOMRule = "YCD_SHOW_UOM_ORD_ENTRY";
    private String showLineQuantRule = "YCD_SHOW_QTY_ORD_ENTRY";    
    private String showUnitPriceRule = "YCD_SHOW_UNIT_PRICE_ORD_ENTRY";    
    private String showLineTotalRule = "YCD_SHOW_LINE_PRICE_ORD_ENTRY";    
    /**
     * When this attribute is "N", a user-defined line-panel count is in force; any other value
     * means the default count.
     */
    private String defaultNoOfLinePanelRule = "YCD_DEFAULT_NUMBER_LINE_PANEL";
    /**
     * Holds the count taken from the combo when the user-defined option is active.
     */
    private String linePanelFromCombo = "YCD_COMBO_LINE_PANEL";
    /**
     * Attached once to both line-panel radios and the combo, inside createListener.
     */
    private ActionListener linePanelListener; 
	
    
    public YCDOrdEntryLineDisplayRulesBehavior() {
		super();
	}

	public void setDefaults(YFCElement elem) {
		myForm = (YCDOrdEntryLineDisplayRules) getForm();
		// The summary is built from the stored attributes before any control is touched, so the
		// first display reflects the saved rules.
		putSummaryPlaceHolder(elem);
		// Must precede handleLinePanel. When the rule is "N", handleLinePanel copies the combo's
		// selection back into the model, so the combo has to show the stored count first or that
		// count would be overwritten.
		initLinePanelConfig(elem);
		handleLinePanel(elem);
		// On its first run, setListener calls createListener, which also registers the line-panel
		// listener. The two create calls that follow assign new listener objects to the fields,
		// while the objects already attached to the controls stay in place.
		setListener();
		createListener();
		createLinePanelListner();
	}
	
	private void initLinePanelConfig(YFCElement elem){
		String linePanelValue = elem.getAttribute(linePanelFromCombo);
		myForm.cmbNumberOfLinePanels.setSelectedItem(linePanelValue);
	}

	private void setListener() {
		if (null == cbListener) {
			createListener();
			myForm.cbUOM.addActionListener(cbListener);
			myForm.cbLineQuantity.addActionListener(cbListener);
			myForm.cbLinePrice.addActionListener(cbListener);
			myForm.cbLineTotal.addActionListener(cbListener);
			myForm.radFocusItemIDField.addActionListener(cbListener);
			myForm.radFocusNextEditableField.addActionListener(cbListener);
		}

	}

	private void createListener() {
		cbListener = new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				YFCElement elem = getForm().getModel();
				putSummaryPlaceHolder(elem);
			}
		};
		// This is the only place the line-panel listener gets attached to controls, and it happens
		// only while that field is still null.
		if (null == linePanelListener) {
			createLinePanelListner();
			myForm.radDefaultNumberOfLinePanels
					.addActionListener(linePanelListener);
			myForm.radUserDefineNumberOfLinePanels
					.addActionListener(linePanelListener);
			myForm.cmbNumberOfLinePanels.addActionListener(linePanelListener);
		}

	}
	
	private void createLinePanelListner() {
		linePanelListener = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				YFCElement elem = getForm().getModel();
				// Skips the update unless YFCObject reports the model as neither null nor void.
				if (!YFCObject.isNull(elem) && !YFCObject.isVoid(elem)) {
					handleLinePanel(elem);
				}
			}

		};
	}

	private void handleLinePanel(YFCElement elem) {
		String defaultNoOfLinePanel = elem
				.getAttribute(defaultNoOfLinePanelRule);
		String userSelectedNoOfLinePanel = "";
		// Only "N" enables the combo and writes its value into the model. Any other value selects
		// the default radio, disables the combo, and leaves YCD_COMBO_LINE_PANEL untouched.
		if ("N".equals(defaultNoOfLinePanel)) {
			myForm.radUserDefineNumberOfLinePanels.setSelected(true);
			myForm.cmbNumberOfLinePanels.setEnabled(true);
			// The cast assumes the combo items are Strings.
			userSelectedNoOfLinePanel = (String)myForm.cmbNumberOfLinePanels.getSelectedItem();
			elem.setAttribute(linePanelFromCombo, userSelectedNoOfLinePanel);

		} else {
			myForm.radDefaultNumberOfLinePanels.setSelected(true);
			myForm.cmbNumberOfLinePanels.setEnabled(false);
		}

	}
    
    /**
     * Builds a localized summary. For example, UOM "Y", quantity "N", unit price "Y" and total "Y"
     * give the Unit_Of_Measure, Line_Price and Line_Totals labels joined by ", ".
     */
    private void putSummaryPlaceHolder(YFCElement elem){
    	
        String showUOMRuleVal = elem.getAttribute(showUOMRule);
        String showLineQuantRuleVal = elem.getAttribute(showLineQuantRule);
        String showUnitPriceRuleVal = elem.getAttribute(showUnitPriceRule);
        String showLineTotalRuleVal = elem.getAttribute(showLineTotalRule);
        String setFocusItemIDField = elem.getAttribute("YCD_FOCUS_NEXT_EDITABLE_FIELD");
        String defaultLinesRule = elem.getAttribute(defaultNoOfLinePanelRule);
        String defaultNoOfLines = elem.getAttribute(linePanelFromCombo);


        
        
        StringBuffer description = new StringBuffer("");
        // Only the first three column branches set this flag. If the line total is the only column
        // shown, the flag stays false, and the following sentences are appended with no separator
        // before them.
        boolean sepRequired = false;
        String sep = ", ";
        String sentenceSep = ". ";

        if("Y".equals(showUOMRuleVal)){
        	description.append(YFCFrame.getString("Unit_Of_Measure"));
        	sepRequired = true;	
        }
        
        if ("Y".equals(showLineQuantRuleVal)){
        	if(sepRequired)description.append(sep);
        	description.append(YFCFrame.getString("Line_Quantity"));            
        	sepRequired = true;
        }
        
        if ("Y".equals(showUnitPriceRuleVal)){
        	if(sepRequired)description.append(sep);
        	description.append(YFCFrame.getString("Line_Price"));            
        	sepRequired = true;
        }
        
        if ("Y".equals(showLineTotalRuleVal)){
        	if(sepRequired)description.append(sep);
        	description.append(YFCFrame.getString("Line_Totals"));      
        }
        
        // Focus code "01" and "02" each add one sentence; any other code adds no focus text.
        if("01".equals(setFocusItemIDField)){
           if(sepRequired)description.append(sentenceSep);
        	description.append(YFCFrame.getString("Set_Focus_Next_Item_ID"));
        }else if("02".equals(setFocusItemIDField)){
           if(sepRequired)description.append(sentenceSep);
        	description.append(YFCFrame.getString("Set_Focus_Next_Enterable_Field"));

        }
                    
        // With "N" and a combo value of "5", this appends the Default_Lines_Rule label followed by
        // " 5". Any other value appends the literal 3. In both branches, ". " is added before and
        // after the text only when sepRequired is true.
        if("N".equals(defaultLinesRule)){
            
            if(sepRequired)description.append(sentenceSep);
            description.append(YFCFrame.getString("Default_Lines_Rule")+" "+ defaultNoOfLines);
            if(sepRequired)description.append(sentenceSep);
           
         }else{
            if(sepRequired)description.append(sentenceSep);
         	description.append(YFCFrame.getString("Default_Lines_Rule")+" "+3);
            if(sepRequired)description.append(sentenceSep);
         }
        
        // The whole text is rebuilt on each call and replaces the previous Display_Description.
        elem.setAttribute("Display_Description", description.toString());
    }
   
}
