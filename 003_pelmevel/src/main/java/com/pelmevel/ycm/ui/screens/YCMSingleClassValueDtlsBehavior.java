/*
 * Drives a classification value details screen that embeds two inner panels and keeps the detail
 * model in step with them. setDefaults embeds the item list panel (YCM00039) only when the detail
 * model has a CategoryKey, and registers this behavior as that panel's UIChangeListener. Otherwise
 * it hides the tab pane and shows the filler. When ShowCommonItemAttrTab is set, init builds the
 * common item attribute panel (YCM00093) from a copy of the ClassificationItemAttribute child.
 * beforeSaveActions swaps that child for the panel's current model, and hasError adds range checks
 * on two safety factor percentages.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMSingleClassValueDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class YCMSingleClassValueDtlsBehavior extends YCPDetailsBehavior
implements
YCPUIChangeListener {

  private YCMSingleClassValueDtls myForm;
  private YFCPanel itemListInnerPanel = null;
  private boolean loading = true;
  private String defineGroupsLocallyMesg =
    "Classification_can_now_define_its_own_group_sequences_for_inherited_groups_and_also_its_own_groups";
  private String resetLocalGroupsMesg =
    "All_Locally_Defined_Groups_Will_Be_Deleted_And_Inherited_Groups_Alone_Will_Appear_In_The_List_Do_You_Want_To_Continue";
  private String singleGroupCatPathName = "";

  /*
   * Adds the common item attribute panel on the event thread when the tab is to be shown.
   */
  public void init(Object obj) {
    super.init(obj);
    try {
      // invokeAndWait blocks until the panel is built on the event thread, so init does not return
      // before the common attribute panel exists.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          if(detailsElement.getBooleanAttribute("ShowCommonItemAttrTab")){
            addCommonAttrInnerPanel();
          }
        }
      });
    } catch (Exception ex) {
      // The checked exceptions from invokeAndWait are rethrown wrapped in the unchecked
      // YFCException.
      throw new YFCException(ex);
    }
  }

  public void setDefaults() {
    myForm = ((YCMSingleClassValueDtls) getForm());
    // A void CategoryKey means there is no category to list items for, so the item tab pane is
    // hidden and the filler takes its place.
    if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("CategoryKey"))) {
      addInnerIemListPanel();
      myForm.mainFiller.setVisible(false);
    } else {
      myForm.tabbedPaneModifyItem.setVisible(false);
      myForm.mainFiller.setVisible(true);
    }
    // Passes the model's DataType to the XML binding of the value field, so the entry is bound
    // with that type.
    myForm.txtClassificationValue.putClientProperty(
      "YFCXMLBinding.dataType",
      getDetailModelElement().getAttribute("DataType"));
  }

  public void disableDetailScreen() {
    super.disableDetailScreen();
    // After the base disables the screen, tab index 1 is disabled only when the common attribute
    // tab is not meant to be shown.
    if(!detailsElement.getBooleanAttribute("ShowCommonItemAttrTab")){
      setEnableTab(false, myForm.tabbedPaneModifyItem, 1);
    }
  }

  private void setEnableTab(
    boolean isEnabled,
    JTabbedPane tbpPnl,
    int index) {
    tbpPnl.setEnabledAt(index, isEnabled);
  }

  public void beforeSaveActions(YFCElement modelDoc) {
    super.beforeSaveActions(modelDoc);

    YFCElement eClassificationItemAttribute =
      modelDoc.getChildElement("ClassificationItemAttribute");

    if (eClassificationItemAttribute != null) {

      // The bound ClassificationItemAttribute child is removed and replaced by the inner panel's
      // model. If that model is null, the child is only removed.
      modelDoc.removeChild(eClassificationItemAttribute);

      YFCElement eCommonAttrs = commonAttrInnerPanel.getModel();

      if (eCommonAttrs != null) {
        modelDoc.importNode(eCommonAttrs);
      }

    }

  }

  /**
   * Returns true only for the first option (OK). Cancel, or closing the dialog, gives a value
   * other than 0 and so false.
   */
  private boolean getConfirmation(String mesg) {
    Object[] options = { getString("OK"), getString("Cancel")};
    int n =
      JOptionPane.showOptionDialog(
        getForm(),
        getString(mesg),
        getString("Confirmation"),
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE,
        null,
        options,
        options[1]);

    if (n == 0) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * @return boolean
   * 
   * This method is overridden to validate the safety factor percentages of the common item attributes.
   */
  public boolean hasError() {
    boolean hasError = super.hasError();

    // Base validation errors take priority; the percentage checks run only when the base finds
    // none.
    if (hasError) {
      return hasError;

    }
    
    // The || short-circuits, so when the future percentage fails the on-hand one is not checked,
    // and at most one error message is shown.
    if((getDetailModelElement().getBooleanAttribute("ShowCommonItemAttrTab")) && 
         (validateFutureSafetyFactorPct() || validateOnHandSafetyFactorPct())){
        hasError = true;
    }
         
    return hasError;
  }

      
      
  /**
   * Accepts any text Double.parseDouble parses, e.g. "12.5" is true and "abc" is false.
   */
  private boolean isNumeric(String num){
      try {
        Double.parseDouble(num);
      }catch(Exception e){
        return false;
      }
      return true;   
  }
      
      
  /**
   * A void value passes. A non-numeric value, or a number outside 0..100 inclusive (e.g. -1 or
   * 100.5), shows the between-0-and-100 error and returns true; 0 and 100 pass.
   */
  private boolean validateFutureSafetyFactorPct(){
      boolean error=false;
      YFCElement eCommonAttrs = commonAttrInnerPanel.getModel();
      if (eCommonAttrs != null 
          && 
          !YFCCommon.isVoid(eCommonAttrs.getAttribute("FutureSafetyFactorPercentage"))){
        if(isNumeric(eCommonAttrs.getAttribute("FutureSafetyFactorPercentage"))) {
          double safetyFactorPct = eCommonAttrs.getDoubleAttribute("FutureSafetyFactorPercentage");
          if(safetyFactorPct < 0 || safetyFactorPct > 100){
            error=true;
          }
        }else{
          error=true;
        
        }
        
        if(error){
          String[] args = {getString("FUTURE_SAFETY_FACTOR_PCT"),"0","100"};
          showError(getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between",args));
          return true;
        }
      }
      
      return false;
  }
  
  
  /**
   * Same rules as the future check, applied to OnhandSafetyFactorPercentage with its own label in
   * the message.
   */
  private boolean validateOnHandSafetyFactorPct(){
    boolean error=false;
    YFCElement eCommonAttrs = commonAttrInnerPanel.getModel();
    if (eCommonAttrs != null 
        && 
        !YFCCommon.isVoid(eCommonAttrs.getAttribute("OnhandSafetyFactorPercentage"))){
      if(isNumeric((eCommonAttrs.getAttribute("OnhandSafetyFactorPercentage")))) {
        double safetyFactorPct = eCommonAttrs.getDoubleAttribute("OnhandSafetyFactorPercentage");
        if(safetyFactorPct < 0 || safetyFactorPct > 100){
          error=true;
        }
      }else{
        error=true;
      
      }
      
      if(error){
        String[] args = {getString("ONHAND_SAFETY_FACTOR_PCT"),"0","100"};
        showError(getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between",args));
        return true;
      }
    }
    
    return false;
    
}
      
  /**
   * Set by addCommonAttrInnerPanel and read by the save and validation methods.
   */
  private YFCPanel commonAttrInnerPanel = null;

  private void addCommonAttrInnerPanel() {
    // Removes any earlier panel from the form before a new one is built.
    if (commonAttrInnerPanel != null)
      getForm().remove(commonAttrInnerPanel);

    YFCDocument dIn = YFCDocument.createDocument();
    
    YFCElement eClassificationItemAttribute =
      getDetailModelElement().getChildElement("ClassificationItemAttribute", true);

    // CallingOrganizationCode from detailsElement is stamped on the detail model's child before it
    // is copied for the panel.
    eClassificationItemAttribute.setAttribute(
      "CallingOrganizationCode",
      detailsElement.getAttribute("CallingOrganizationCode"));

    // A deep import into a fresh document gives the inner panel input rooted at the
    // ClassificationItemAttribute element.
    YFCNode eClassItemAttr =
      dIn.importNode(eClassificationItemAttribute, true);

    dIn.appendChild(eClassItemAttr);
    
    commonAttrInnerPanel =
      YCPScreenUtils.addInnerPanelDetailToForm(
        "YCM00093",
        myForm.pnlInheritedAttrs,
        myForm,
        dIn);

  }

  private void addInnerIemListPanel() {
    if (itemListInnerPanel != null)
      getForm().remove(itemListInnerPanel);

    // The list panel's input is a document parsed from the detail model's serialized string.
    YFCDocument inDoc =
      YFCDocument.getDocumentFor(getDetailModelElement().getString());
    itemListInnerPanel =
      YCPScreenUtils.addInnerPanelListToForm(
        "YCM00039",
        myForm.pnlItemList,
        myForm,
        inDoc);
    // Registering this behavior as UIChangeListener is how the list panel's create, change and
    // delete events reach handleCreate, handleChange and handleDelete.
    itemListInnerPanel.putClientProperty(
      "UIChangeListener",
      this);

  }

  public void closeThisPanel() {
    // mode 1: the panel is embedded
    if (getMode() == 1) {
      // The form is closed only in mode 1; in other modes this does nothing.
      getForm().close();
    }
  }

  public void handleDelete(YCPUIChangeEvent event) {
    YFCElement changedElement = event.getElement();
    YFCPanel form = event.getForm();
    // Events without an element are ignored; otherwise the event's form is dropped and the item
    // list panel is rebuilt.
    if (YFCCommon.isVoid(changedElement)) {
      return;
    }
    myForm.pnlItemList.remove(form);
    addInnerIemListPanel();
  }

  // When the item attribute list has changed, updates the detail model
  // accordingly.
  public void handleChange(YCPUIChangeEvent event) {
    YFCElement changedElement = event.getElement();
    if (YFCCommon.isVoid(changedElement)) {
      return;
    }

    // Only ItemAttributeList changes matter. When it inherits all and names InheritedFrom, that
    // value is copied onto the detail model under the attribute named by singleGroupCatPathName;
    // otherwise that attribute is cleared to "".
    if (YFCCommon
      .equals(changedElement.getNodeName(), "ItemAttributeList")) {
      if (changedElement.getBooleanAttribute("IsInheritingAll")
        && changedElement.hasAttribute("InheritedFrom"))
        getDetailModelElement().setAttribute(
          singleGroupCatPathName,
          changedElement.getAttribute("InheritedFrom"));
      else
        getDetailModelElement().setAttribute(singleGroupCatPathName, "");
    }
  }

  /**
   * A creation is handled exactly like a change.
   */
  public void handleCreate(YCPUIChangeEvent event) {
    handleChange(event);
  }
}
