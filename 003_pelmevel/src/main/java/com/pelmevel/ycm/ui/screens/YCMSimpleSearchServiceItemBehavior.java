package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMSimpleSearchServiceItem;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPQueryBuilder;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * This class is the behaviour class for doing a simple search.
 * If the search mode is 'Advanced Search' then it uses the YCP00001 screen for building the query.
 *
 */
public class YCMSimpleSearchServiceItemBehavior extends YCPSearchBehavior {
	
	/** The modelfor search element. */
	private YFCElement modelForSearchElement;
	/** The my form. */
	YCMSimpleSearchServiceItem myForm = null;
	
	/** The search type. */
	String searchType = "SIMPLE_SEARCH";
	
	/** The query builder. */
	YFCPanel queryBuilder = null;
	
	/** The initial. */
	boolean initial = true;
	
	/** The panel loaded. */
	boolean panelLoaded = false;
	
	/**
	 * Defines the event handler for the 'Search', 'Reset', 'Advanced Search' and 'Simple Serach' actions.
	 *
	 * @return the event handlers
	 */
	public EventHandler[] getEventHandlers() {
		// Each entry wires a button's action event to the named handler method, so a renamed
		// handler silently loses its binding.
		return new EventHandler[] {
				new EventHandler("btnSearch", "btnSearchActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnReset", "btnResetActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnAdvancedSearch", "btnAdvancedSearchActionPerformed", "action", "actionPerformed"),

				new EventHandler("btnSimpleSearch", "btnSimpleSearchActionPerformed", "action", "actionPerformed")

		};
	}
	
	/**
	 * This method is overridden to set a flag that the behaviour has now been initialized, so that later
	 * calls to setData add the advanced search panel.
	 *
	 * @param obj the obj
	 */
	public void init(Object obj) {
		super.init(obj);
		// Cleared after the superclass init, so setData calls made during init do not add the
		// query builder panel.
		initial = false;
		
	}
	
/* (non-Javadoc)
 * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#setData()
 */
public void setData() {
		super.setData();
		myForm = (YCMSimpleSearchServiceItem) getForm();
		// After init, every setData call adds a new query builder, including the one after a
		// confirmed reset.
		if (!initial) {
			addAdvancedSearchPanel();
		}
		// Must be read after the superclass setData and before the option, resource pool and UOM
		// checks, which all read this element.
		modelForSearchElement = modelDoc.getDocumentElement();
		showSearchPanel();
		enableSearchActions();
		// The UOM checks run after this; a resource pool search or an option service with a given
		// UOM disables the lookup either way.
		includeServiceOptions();
		checkIsForResourcePool();
		setUOMEnabledDisabled();
	}
	
	/**
	 * Adds the advanced search panel.
	 */
	private void addAdvancedSearchPanel() {
		Map queryBuilderInputs = new HashMap();
		queryBuilderInputs.put("Mode", "New");
		// passing the ItemGroupCode to populate the query builder with corresponding attributes.
		queryBuilderInputs.put("ItemGroupCode", getForm().getModel().getAttribute("ItemGroupCode"));
		queryBuilderInputs.put("CallingOrganizationCode", getForm().getModel().getAttribute("CallingOrganizationCode"));
		
		queryBuilder = newForm("YCP00001", queryBuilderInputs);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The query builder fills panel cell 0,0 and takes all spare space in both directions.
		myForm.pnlQueryBuilder.add(queryBuilder, gridBagConstraints);
	}
	
	/**
	 * Sets the search type (i.e., advanced, simple).
	 *
	 * @param currentType the current type
	 */
	private void setSearchType(String currentType) {
		this.searchType = currentType;
	}
	
	/**
	 * Hides or shows the panels containing the fields for search based on the search type.
	 */
	public void showSearchPanel() {
		if (isAdvancedSearchMode()) {
			myForm.pnlSearchInfo.hide();
			myForm.pnlQueryBuilder.show();
			myForm.btnAdvancedSearch.hide();
			myForm.btnSimpleSearch.show();
			// Advanced mode moves the divider lower (225 against 195) to fit the query builder.
			myForm.splMain.setDividerLocation(225);
		} else {
			myForm.pnlSearchInfo.show();
			myForm.pnlQueryBuilder.hide();
			myForm.btnAdvancedSearch.show();
			myForm.btnSimpleSearch.hide();
			myForm.splMain.setDividerLocation(195);
		}
		myForm.splMain.validate();
		myForm.splMain.repaint();
		enableSearchActions();
	}
	
	/**
	 * Checks if is advanced search mode.
	 *
	 * @return true, if is advanced search mode
	 */
	private boolean isAdvancedSearchMode() {
		boolean advancedMode = false;
		if (searchType.equals("ADVANCED_SEARCH")) {
			advancedMode = true;
		}
		return advancedMode;
	}
	
	/**
	 * Triggered when the 'Simple Search' button is clicked upon.
	 *
	 * @param evt the evt
	 */
	public void btnSimpleSearchActionPerformed(ActionEvent evt) {
		switchSearchTitle(getScreenManager().getTitle());
		setSearchType("SIMPLE_SEARCH");
		showSearchPanel();
	}
	
	/**
	 * Triggered when 'Advanced Search' button is clicked upon.
	 *
	 * @param evt the evt
	 */
	public void btnAdvancedSearchActionPerformed(ActionEvent evt) {
		switchSearchTitle(getString("Advanced_Item_Query_Builder"));
		setSearchType("ADVANCED_SEARCH");
		// Built once on the first switch to advanced mode and reused afterwards, keeping its
		// conditions.
		if (!panelLoaded) {
			addAdvancedSearchPanel();
		}
		panelLoaded = true;
		showSearchPanel();
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#btnResetActionPerformed(java.awt.event.ActionEvent)
	 */
	public void btnResetActionPerformed(ActionEvent evt) {
		if (isAdvancedSearchMode()) {
			// With no conditions the reset in advanced mode is a no-op and shows no dialog.
			if (((YCPQueryBuilder) queryBuilder).tblConditions.getRowCount() > 0) {
				Object[] options = { getString("OK"), getString("Cancel")};
				int response =
					JOptionPane.showOptionDialog(
							myForm,
							getString("Are_you_sure_you_want_to_remove_all_conditions"),
							getString("Confirmation"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[1]);
				
				// Index 0 is OK; Cancel or closing the dialog keeps the conditions.
				if (response == 0) {
					// Removes the current query builder because setData adds a new one into the
					// same cell.
					myForm.pnlQueryBuilder.removeAll();
					setData();
				}
			}
		} else {
			super.btnResetActionPerformed(evt);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#getModelForSearch()
	 */
	public YFCElement getModelForSearch() {
		
		if (isAdvancedSearchMode()) {
			YFCElement tElem = queryBuilder.getModel();
			// Copies the simple model's attributes onto the query builder model so the search
			// keeps its calling context.
			tElem.setAttributes(super.getModelForSearch().getAttributes());
			return tElem;
		}
		
		return super.getModelForSearch();
		
	}
	
	/**
	 * Enable search actions.
	 */
	public void enableSearchActions() {
		// A single empty name in simple mode leaves all query builder actions disabled.
		String[] str = { "" };
		if (isAdvancedSearchMode()) {
			String[] action =  {"ModifyCondition","DeleteCondition","ANDNOT","AND"};
			str = action;
		}
		getForm().enableActions(str);
	}
/**
 * When service options are to be included in the search, shows the delivery service
 * or promotion service options panel depending on the item group.
 */
private void includeServiceOptions(){
	String includeServiceOptionsValue=modelForSearchElement.getAttribute("IncludeServiceOptions");
	// Only "DS" and "PS" item groups have an options panel; other groups show nothing extra.
	if(YFCObject.equals(includeServiceOptionsValue, "Y")){
		String itemGroupCode=modelForSearchElement.getAttribute("ItemGroupCode");
		if(YFCObject.equals(itemGroupCode, "DS")){
			myForm.pnlDSOptions.setVisible(true);
		} else if(YFCObject.equals(itemGroupCode, "PS")){
			myForm.pnlPSOptions.setVisible(true);
		}
	}
}

/**
 * For option services with a given UOM, the lookup doesn't allow the user to change the UOM.
 */
private void setUOMEnabledDisabled(){
	String itemGroupCode=modelForSearchElement.getAttribute("ItemGroupCode");
	// ItemGroupCode is expected here; a missing value would make this equals call fail.
	if((itemGroupCode.equals("PSOPT") || itemGroupCode.equals("DSOPT"))
			&& !YFCCommon.isVoid(modelForSearchElement.getAttribute("UnitOfMeasure"))){
		myForm.lkpUOM.setEnabled(false);
		myForm.lkpUOM.setDisableCreateNew(true);
	}
}
/**
 * Disables the UOM lookup when searching for a resource pool.
 */
private void checkIsForResourcePool(){
	String isForResourcePool=modelForSearchElement.getAttribute("IsForResourcePool");
	if(YFCObject.equals(isForResourcePool, "Y")){
		myForm.lkpUOM.setEnabled(false);
	}
}
/**
 * Switch search title.
 *
 * @param currentTitle the current title
 */
public void switchSearchTitle(String currentTitle) {
		StringBuffer title = new StringBuffer(100);
		title.append(currentTitle);
		getForm().setTitle(
				getScreenTitle(
						title,
						getTitleSuffix(),
						getAdditionalTitleSuffix(),
						modelDoc.getDocumentElement()));
	}
}
