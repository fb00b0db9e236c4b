package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMSimpleSearchItem;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * This class is the behaviour class for doing a simple search.
 * If the search mode is 'Advanced Search' then it uses the YCP00001 screen for building the query.
 *
 */
public class YCMSimpleSearchItemBehavior extends YCPSearchBehavior {

  /** The my form. */
  YCMSimpleSearchItem myForm = null;
  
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
    // Each entry wires a button's action event to the method of the named handler, so renaming a
    // handler method breaks this binding without a compile error.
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
    // Cleared only after the superclass init has run, so any setData call made during that init
    // skips adding the query builder panel.
    initial = false;
  }

  /* (non-Javadoc)
 * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#setData()
 */
public void setData() {
    super.setData();
    setMyForm();
    // Before init finishes, no query builder is added here; after it, every setData call adds a
    // fresh one, including the call that follows a confirmed reset.
    if (!initial) {
      addAdvancedSearchPanel();
    }
    showSearchPanel();
    enableSearchActions();
    // Kit code adjustments apply only to the simple search fields; in advanced mode the model
    // comes from the query builder instead.
    if (!isAdvancedSearchMode()) {
      setKitCodes();
      setKitCodeDisable();
    }
  }
  /**
   * Handle no container.
   */
  private void handleNoContainer() {
    // Only an explicit "N" (any case) is removed, so a search sends IsShippingCntr only when it
    // holds some other value; a missing attribute stays missing.
    YFCElement elem = modelDoc.getDocumentElement();
    String attribute = elem.getAttribute("IsShippingCntr");
    if("N".equalsIgnoreCase(attribute))
    	elem.removeAttribute("IsShippingCntr");
  }
  /**
   * Sets the my form.
   */
  private void setMyForm() {
    myForm = (YCMSimpleSearchItem) getForm();
  }

  /**
   * Adds the advanced search panel.
   */
  private void addAdvancedSearchPanel() {
    // Mode "New" and the caller's ItemGroupCode and CallingOrganizationCode are handed to the
    // YCP00001 form as its inputs.
    Map queryBuilderInputs = new HashMap();
    queryBuilderInputs.put("Mode", "New");
    // passing the ItemGroupCode to populate the query builder with corresponding attributes.
    queryBuilderInputs.put("ItemGroupCode", getForm().getModel().getAttribute("ItemGroupCode"));
    queryBuilderInputs.put("CallingOrganizationCode", getForm().getModel().getAttribute("CallingOrganizationCode"));

    queryBuilder = newForm("YCP00001", queryBuilderInputs);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Fills the whole query builder panel and takes all spare space in both directions, at cell
    // 0,0.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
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
      // The divider sits lower in advanced mode (250 against 190) to leave room for the query
      // builder.
      myForm.splMain.setDividerLocation(250);
    } else {
      myForm.pnlSearchInfo.show();
      myForm.pnlQueryBuilder.hide();
      myForm.btnAdvancedSearch.show();
      myForm.btnSimpleSearch.hide();
      myForm.splMain.setDividerLocation(190);
    }
    // Validate and repaint after the hide and show calls so the split pane lays out again with the
    // new divider.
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
    // Only the exact string "ADVANCED_SEARCH" selects advanced mode; any other value counts as
    // simple search.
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
    // The query builder is built once on the first switch to advanced mode and then reused, so
    // conditions survive switching back and forth.
    if (!panelLoaded) {
      addAdvancedSearchPanel();
    }
    panelLoaded = true;
    showSearchPanel();
  }

  /* (non-Javadoc)
  * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#btnSearchActionPerformed(java.awt.event.ActionEvent)
  */
 public void btnSearchActionPerformed(ActionEvent evt) {
	 // Must run before the superclass search so the attribute is already gone from the model it
	 // reads.
	 handleNoContainer();
    super.btnSearchActionPerformed(evt);
  }

  /* (non-Javadoc)
 * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#btnResetActionPerformed(java.awt.event.ActionEvent)
 */
public void btnResetActionPerformed(ActionEvent evt) {
    if (isAdvancedSearchMode()) {
      // Only asks for confirmation when conditions exist; with an empty condition table the reset
      // does nothing in advanced mode.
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

        // Index 0 is OK; Cancel or closing the dialog leaves the conditions in place.
        if (response == 0) {
          // Removing the old query builder first matters because setData adds a new one, otherwise
          // two panels would share the cell.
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
    // The simple search model's attributes are copied onto the query builder model, so both the
    // criteria and the calling context reach the search.
    tElem.setAttributes(super.getModelForSearch().getAttributes());
    return tElem;
    }
   
   return super.getModelForSearch();

  }

  /**
   * Enable search actions.
   */
  public void enableSearchActions() {
    // In simple mode a single empty name is passed, so none of the query builder actions is
    // enabled.
    String[] str = { "" };
    if (isAdvancedSearchMode()) {
      String[] action =  {"ModifyCondition","DeleteCondition","ANDNOT","AND"};
      str = action;
    }
    getForm().enableActions(str);
  }
  
  /**
   * Sets the kit codes.
   */
  private void setKitCodes() {
    
    String sUseLogicalKits = getModelForSearch().getAttribute("USE_LOGICAL_KITS"); 
    // When logical kits are off, the "LK" kit code is removed from the kit code list; only the
    // first match is removed.
    if (YFCCommon.equals(sUseLogicalKits, "N")){     
      // Assumes MasterData and KitCodes exist in the search model whenever USE_LOGICAL_KITS is
      // "N".
      YFCElement KitCodesElem =  getModelForSearch().getChildElement("MasterData").getChildElement("KitCodes");
      Iterator i = KitCodesElem.getChildren(); 
      while (i.hasNext()) {
          YFCElement KitCodeElem = (YFCElement)i.next();
          String sCodeValue = KitCodeElem.getAttribute("CodeValue");
          if (YFCCommon.equals(sCodeValue, "LK")) { 
            KitCodesElem.removeChild(KitCodeElem);
            break;
          }                
      }
    } 
  }

  /**
   * Sets the kit code disable.
   * This method sets Kit Code control disabled if it is called from "Buddlecomponents Lookup"
   * or "Add Associations Lookup"
   */
  private void setKitCodeDisable() {
        // Defaults to an empty string so the comparisons below cannot fail on a missing attribute.
        String CalledFrom = getModelForSearch().getAttribute("CalledFrom","");
        if (CalledFrom.equals("BundleComponentsLookup") || (CalledFrom.equals("AddAssociationsLookup"))){
          myForm.cmbKitCode.setEnabled(false);
        }
       
  }
  
  /**
   * Switch search title.
   *
   * @param currentTitle the current title
   */
  public void switchSearchTitle(String currentTitle) {
    // The chosen title is combined with the screen's title suffixes and the model document to form
    // the window title.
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
