/*
 * Drives an order-tag detail screen. It keeps the condition checkboxes, their modify buttons and
 * the modification-type table in step with the detail model element, and it checks the creation
 * tab before the base save. It also opens the condition and subscription popups. myForm and
 * implDtl are assigned only in setDefaults, and the helpers and handlers dereference them. Each
 * popup gets this object as its UIChangeListener and a client property naming the model node it
 * edits; handleChange and handleCreate read that name back, merge the returned element into the
 * model and re-bind it with setModel. Header and line conditions follow parallel paths that differ
 * only in element, attribute and control names.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPOrderTagDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFConditionDtl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

public class YOMPOrderTagDetailBehavior extends YCPDetailsBehavior implements
		YCPUIChangeListener {
	/**
	 * Key under which the existing condition key is passed to the condition popup in its parameter
	 * map.
	 */
	private static final String MODEL_ELEMENT_KEY = "MEK";
	private YOMPOrderTagDetail myForm = null;
	/**
	 * Same element that getDetailModelElement() returned when setDefaults ran, so code below reads
	 * the model through either reference.
	 */
	private YFCElement implDtl = null;

	public YOMPOrderTagDetailBehavior() {

	}

	/**
	 * Copies ProcessTypeKey from the input element onto the detail model, where the popup builders
	 * read it from implDtl. The modification table is then refreshed for the new BasedOnModRules
	 * value.
	 */
	public void setData() {
		super.setData();
		getDetailModelElement().setAttribute(
				"ProcessTypeKey",
				getInputElement().getAttribute(
						"ProcessTypeKey"));
		initApplyModTable();
	}

	/**
	 * When OrderTagDeterminationKey is empty, strips both condition child elements and their key
	 * attributes, so the record starts with no conditions.
	 */
	private void set_SaveAsCtrls() {
		boolean bHasKeySet = !YFCCommon.isVoid(implDtl
				.getAttribute("OrderTagDeterminationKey"));
		if (!bHasKeySet) {
			YFCElement eHdrCondition = implDtl.getChildElement("HeaderCondition");
			if (eHdrCondition != null)
				implDtl.removeChild(eHdrCondition);
			implDtl.removeAttribute("HeaderConditionKey");
			
			YFCElement eLineCondition = implDtl.getChildElement("LineCondition");
			if (eLineCondition != null)
				implDtl.removeChild(eLineCondition);
			implDtl.removeAttribute("LineConditionKey");
		}
	}

	/**
	 * The table is shown whenever BasedOnModRules is true, but its panel is enabled only if
	 * chkOrderTagWhenMod is also enabled. Example: BasedOnModRules true with the checkbox disabled
	 * shows the table with the panel disabled.
	 */
	private void initApplyModTable() {
		boolean bShowTableData = getDetailModelElement().getBooleanAttribute(
				"BasedOnModRules");
		boolean bShouldEnableCtrl = bShowTableData
				&& myForm.chkOrderTagWhenMod.isEnabled();
		myForm.tblApplyModificationType.setVisible(bShowTableData);
		if (bShouldEnableCtrl) {
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlModTypes, true);
		} else {
			YCPScreenUtils.disableCompletePanel(myForm.pnlModTypes);
		}
	}

	/**
	 * Sets the checkbox to bEnable. On unchecking, it stays enabled only if a determination key
	 * exists; on checking, its enabled state is left alone. The modify button needs both checked
	 * and enabled. Example: no key and bEnable false leaves checkbox and button disabled.
	 */
	private void set_HdrConditionCtrl(boolean bEnable) {
		boolean bHasKeySet = !YFCCommon.isVoid(implDtl
				.getAttribute("OrderTagDeterminationKey"));
		myForm.chkOrderTagCondition.setSelected(bEnable);
		if (!bEnable)
			myForm.chkOrderTagCondition.setEnabled(bHasKeySet);
		myForm.btnModifyOrderCondition.setEnabled(bEnable
				&& myForm.chkOrderTagCondition.isEnabled());
	}

	/**
	 * Line-condition twin of set_HdrConditionCtrl, acting on chkOrderLineTagCondition and
	 * btnModifyOrderLineCondition.
	 */
	private void set_LineConditionCtrl(boolean bEnable) {
		boolean bHasKeySet = !YFCCommon.isVoid(implDtl
				.getAttribute("OrderTagDeterminationKey"));
		myForm.chkOrderLineTagCondition.setSelected(bEnable);
		if (!bEnable)
			myForm.chkOrderLineTagCondition.setEnabled(bHasKeySet);
		myForm.btnModifyOrderLineCondition.setEnabled(bEnable
				&& myForm.chkOrderLineTagCondition.isEnabled());
	}

	/**
	 * True only when implDtl has been assigned and the model carries both HeaderConditionKey and
	 * OrderTagDeterminationKey. Before setDefaults runs it returns false.
	 */
	private boolean bHasHdrConditionSet() {
		YFCElement eDetail = getDetailModelElement();
		if (implDtl != null) {
			return !YFCCommon.isVoid(eDetail.getAttribute("HeaderConditionKey"))
					&& !YFCCommon.isVoid(eDetail
							.getAttribute("OrderTagDeterminationKey"));
		}
		return false;
	}

	/**
	 * Same test as bHasHdrConditionSet but against LineConditionKey.
	 */
	private boolean bHasLineConditionSet() {
		YFCElement eDetail = getDetailModelElement();
		if (implDtl != null) {
			return !YFCCommon.isVoid(eDetail.getAttribute("LineConditionKey"))
					&& !YFCCommon.isVoid(eDetail
							.getAttribute("OrderTagDeterminationKey"));
		}
		return false;
	}

	/**
	 * The form and model are cached first because every helper below reads them. Controls are set
	 * from the condition keys before set_SaveAsCtrls can remove those keys from an unsaved record.
	 */
	public void setDefaults() throws YFCException {
		myForm = (YOMPOrderTagDetail) getForm();
		implDtl = getDetailModelElement();
		set_HdrConditionCtrl(bHasHdrConditionSet());
		set_LineConditionCtrl(bHasLineConditionSet());
		set_SaveAsCtrls();
	}

	/**
	 * Creation-tab checks run only when the base validation found no error.
	 */
	public boolean hasError() {
		boolean bHasError = super.hasError();
		if (!bHasError)
			bHasError = validateCreationTab();
		return bHasError;
	}

	/**
	 * Runs three checks in order and stops at the first failure, so at most one message is shown.
	 * They are: the modification checkbox is selected but the table has no rows; the header
	 * condition is checked but its text is empty; or the line condition is checked but its text is
	 * empty. The message formats Mandatory_ErrorMessage with the checkbox label's string plus a
	 * colon.
	 */
	private boolean validateCreationTab() {
		boolean bHasError = false;
		if (!bHasError && myForm.chkOrderTagWhenMod.isSelected()) {
			if (myForm.tblApplyModificationType.getRowCount() <= 0) {
				bHasError = true;
				showError(myForm, YFCUIUtils.getFormattedString(
						"Mandatory_ErrorMessage", getString(myForm.chkOrderTagWhenMod
								.getText())
								+ ":"));
			}

		}
		if (!bHasError && myForm.chkOrderTagCondition.isSelected() && 
				YFCCommon.isVoid(myForm.txtOrderTagConditionValue.getText()))  {
			bHasError = true;
			showError(myForm, YFCUIUtils.getFormattedString(
					"Mandatory_ErrorMessage", getString(myForm.chkOrderTagCondition
							.getText())
							+ ":"));
		}
		if (!bHasError && myForm.chkOrderLineTagCondition.isSelected() && 
				YFCCommon.isVoid(myForm.txtOrderLineTagConditionValue.getText()))  {
			bHasError = true;
			showError(myForm, YFCUIUtils.getFormattedString(
					"Mandatory_ErrorMessage", getString(myForm.chkOrderLineTagCondition
							.getText())
							+ ":"));
		}

		return bHasError;
	}

	/**
	 * When modifications are not tracked, the OrderTagModTypes list is replaced by an empty
	 * element flagged Reset before the condition elements are tidied.
	 */
	public void beforeSaveActions(YFCElement modelDoc) {
		if (!myForm.chkOrderTagWhenMod.isSelected()) {
			clearList("OrderTagModTypes");
		}
		setConditionElement();
	}

	/**
	 * Blanks the key of each unchecked condition. Both condition child elements are then removed
	 * and the remembered values cleared, so only the key attributes stay in the model for the
	 * save.
	 */
	private void setConditionElement() {
		if (!myForm.chkOrderTagCondition.isSelected()) {
			implDtl.setAttribute("HeaderConditionKey", "");
		}
		YFCElement eHdrCondition = implDtl.getChildElement("HeaderCondition");
		if (eHdrCondition != null)
			implDtl.removeChild(eHdrCondition);
		sOrigHdrConditionValue = null;
		
		if (!myForm.chkOrderLineTagCondition.isSelected()) {
			implDtl.setAttribute("LineConditionKey", "");
		}
		YFCElement eLineCondition = implDtl.getChildElement("LineCondition");
		if (eLineCondition != null)
			implDtl.removeChild(eLineCondition);
		sOrigLineConditionValue = null;
	}

	/**
	 * Removes the first child with this name if present, then appends a fresh empty one carrying
	 * Reset=true.
	 */
	private void clearList(String rootNodeName) {
		YFCElement childElem = getDetailModelElement().getChildElement(
				rootNodeName);
		if (childElem != null) {
			getDetailModelElement().removeChild(childElem);
		}
		childElem = getDetailModelElement().createChild(rootNodeName);
		childElem.setAttribute("Reset", true);
	}

	/**
	 * Binds each named component's action event to a handler given by method name as a string, so
	 * renaming a handler method means changing its string here too.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave",
						"btnSaveActionPerformed", "action", "actionPerformed",
						true),
				new YFCBehavior.EventHandler("chkOrderTagWhenMod",
						"chkOrderTagWhenModClicked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("chkOrderTagCondition",
						"chkOrderTagConditionClicked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("chkOrderLineTagCondition",
						"chkOrderLineTagConditionClicked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnApplyModifications",
						"btnApplyModificationsClicked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnModifyOrderCondition",
						"btnModifyOrderConditionClicked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnModifyOrderLineCondition",
						"btnModifyOrderLineConditionClicked", "action",
						"actionPerformed") };

	}

	/**
	 * Re-runs initApplyModTable, which reads BasedOnModRules from the model and the checkbox's
	 * enabled state, not its selection.
	 */
	public void chkOrderTagWhenModClicked(ActionEvent ev) {
		initApplyModTable();

	}
	/**
	 * ConditionValue captured the first time the header checkbox is unchecked, so rechecking can
	 * restore it; setConditionElement resets it to null.
	 */
	String sOrigHdrConditionValue = null;
	String sOrigLineConditionValue = null;
	/**
	 * Example: with ConditionValue "X", unchecking saves "X" and blanks the attribute; rechecking
	 * writes "X" back. Later unchecks keep the first saved value because it is no longer void.
	 * With no HeaderCondition child, only the controls change.
	 */
	public void chkOrderTagConditionClicked(ActionEvent ev) {
		boolean bHdrCondition = myForm.chkOrderTagCondition.isSelected();
		set_HdrConditionCtrl(bHdrCondition);
		if (implDtl != null) {
			YFCElement eCondition = implDtl.getChildElement("HeaderCondition");
			if(eCondition != null){
				if(bHdrCondition && !YFCCommon.isVoid(sOrigHdrConditionValue)){
					eCondition.setAttribute("ConditionValue", sOrigHdrConditionValue);
				} else if(!bHdrCondition){
					if(YFCCommon.isVoid(sOrigHdrConditionValue)){
						sOrigHdrConditionValue = eCondition.getAttribute("ConditionValue");
					}
					eCondition.setAttribute("ConditionValue","");
				}
			}
		}
	}
	/**
	 * Line-condition twin of chkOrderTagConditionClicked, using LineCondition and
	 * sOrigLineConditionValue.
	 */
	public void chkOrderLineTagConditionClicked(ActionEvent ev) {
		boolean bLineCondition  = myForm.chkOrderLineTagCondition.isSelected();
		set_LineConditionCtrl(bLineCondition);
		if (implDtl != null) {
			YFCElement eCondition = implDtl.getChildElement("LineCondition");
			if(eCondition != null){
				if(bLineCondition && !YFCCommon.isVoid(sOrigLineConditionValue)){
					eCondition.setAttribute("ConditionValue", sOrigLineConditionValue);
				} else if(!bLineCondition){
					if(YFCCommon.isVoid(sOrigLineConditionValue)){
						sOrigLineConditionValue = eCondition.getAttribute("ConditionValue");
					}
					eCondition.setAttribute("ConditionValue","");
				}
			}
		}
	}


	/**
	 * Builds parameters for form YCPWF009. When a header condition exists, its key goes under
	 * MODEL_ELEMENT_KEY, along with a new Condition element that copies the HeaderCondition
	 * attributes and sets ConditionKey. Without one, no key or element is passed.
	 */
	public void btnModifyOrderConditionClicked(ActionEvent ev) {
		Map params = new HashMap();
		params.put("ProcessTypeKey", implDtl
				.getAttribute("ProcessTypeKey"));
		params.put("CallingOrganizationCode", implDtl
				.getAttribute("CallingOrganizationCode"));
		params.put("ConditionType", "ORDER_TAG");
		params.put("FilePrefix", "headerordertag");
		params.put("IgnoreRelatedEntities", "Y");
		if (bHasHdrConditionSet()) {
			params
					.put(MODEL_ELEMENT_KEY, implDtl
							.getAttribute("HeaderConditionKey"));
			
			YFCElement conditionElem = YFCDocument.createDocument("Condition")
					.getDocumentElement();
			conditionElem.setAttributes(implDtl.getChildElement("HeaderCondition").getAttributes());
			conditionElem.setAttribute("ConditionKey", getDetailModelElement()
					.getAttribute("HeaderConditionKey"));
			params.put("ConditionElement", conditionElem);		
		}
		// Results from the popup come back through handleChange or handleCreate on this object.
		params.put("UIChangeListener", this);
		YCPWFConditionDtl conditionDtlPanel = (YCPWFConditionDtl) newForm(
				"YCPWF009", params);
		// handleChange and handleCreate read this property to route the result to the
		// HeaderCondition element.
		conditionDtlPanel.putClientProperty("ElementNodeNameForWhichPopIsOpened", "HeaderCondition");
		myForm.getFrame().showDialog(conditionDtlPanel);
	}

	/**
	 * Same as the header version but with LineCondition, LineConditionKey and the lineordertag
	 * file prefix.
	 */
	public void btnModifyOrderLineConditionClicked(ActionEvent ev) {
		Map params = new HashMap();
		params.put("ProcessTypeKey", implDtl
				.getAttribute("ProcessTypeKey"));
		params.put("CallingOrganizationCode", implDtl
				.getAttribute("CallingOrganizationCode"));
		params.put("ConditionType", "ORDER_TAG");
		params.put("FilePrefix", "lineordertag");
		params.put("IgnoreRelatedEntities", "Y");
		if (bHasLineConditionSet()) {
			params.put(MODEL_ELEMENT_KEY, implDtl
							.getAttribute("LineConditionKey"));
			YFCElement conditionElem = YFCDocument.createDocument(
					"Condition").getDocumentElement();
			conditionElem.setAttributes(implDtl.getChildElement("LineCondition").getAttributes());
			conditionElem.setAttribute("ConditionKey", getDetailModelElement()
					.getAttribute("LineConditionKey"));
			params.put("ConditionElement", conditionElem);
			
		}
		params.put("UIChangeListener", this);
		YCPWFConditionDtl conditionDtlPanel = (YCPWFConditionDtl) newForm(
				"YCPWF009", params);
		conditionDtlPanel.putClientProperty("ElementNodeNameForWhichPopIsOpened", "LineCondition");
		myForm.getFrame().showDialog(conditionDtlPanel);
	}

	public void btnApplyModificationsClicked(ActionEvent ev) {
		openSubscriptionPopup("OrderTagModTypes", "YOMP0402", "YOMP0403",
				"StatusModificationTypes");
	}
	
	/**
	 * Marks the model child for this node with ProcessTypeKey, the follow-up form id and the
	 * master list name. That element is passed both as form input and as the UIInputElem client
	 * property. The node name is stored so handleChange knows which child to replace.
	 */
	private void openSubscriptionPopup(String elementNodeNameForWhichPopIsOpened,
			String subscriptionPopupFormId, String subscriptionFormToOpen,
			String masterListRootNodeName) {
		YFCElement inputElem = getDetailModelElement().getChildElement(
				elementNodeNameForWhichPopIsOpened,
				true);
		inputElem.setAttribute("ProcessTypeKey", getInputElement()
				.getAttribute("ProcessTypeKey"));
		inputElem.setAttribute("SubscriptionFormToOpen",
				subscriptionFormToOpen);
		inputElem
				.setAttribute("MasterListRootNodeName", masterListRootNodeName);
		YFCPanel popupSubscriptionList = YCPUISystem.getFrame().newForm(
				subscriptionPopupFormId, inputElem);
		popupSubscriptionList.putClientProperty("UIInputElem", inputElem);
		popupSubscriptionList.putClientProperty("UIChangeListener", this);
		popupSubscriptionList.putClientProperty(
				"ElementNodeNameForWhichPopIsOpened",
				elementNodeNameForWhichPopIsOpened);
		YCPUISystem.getFrame().showDialog(popupSubscriptionList);
	}

	/**
	 * MasterData is dropped from the returned element first. Nodes other than the two conditions
	 * are replaced by a deep copy; for a condition, only the attributes are copied onto the
	 * existing child, which keeps its place.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		String elementNodeNameForWhichPopIsOpened = (String) event.getForm()
				.getClientProperty(
						"ElementNodeNameForWhichPopIsOpened");
		YFCElement newElem = event.getElement();
		newElem.removeChild(newElem.getChildElement("MasterData", true));
		if(!YFCCommon.equals(elementNodeNameForWhichPopIsOpened, "HeaderCondition") && !YFCCommon.equals(elementNodeNameForWhichPopIsOpened, "LineCondition")){
			getDetailModelElement().removeChild(
					getDetailModelElement().getChildElement(
							elementNodeNameForWhichPopIsOpened));
			getDetailModelElement().importNode(newElem.cloneNode(true));
		}else{
			getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened).setAttributes(newElem.getAttributes());
		}
		setModel(getDetailModelElement());
	}

	/**
	 * Merges like handleChange. For a condition, the new ConditionKey is stored in implDtl and a
	 * modify of OrderTagDetermination is posted at once. Example: a header condition created with
	 * key K gives HeaderConditionKey=K, and the posted document carries only
	 * OrderTagDeterminationKey and HeaderConditionKey=K.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		String elementNodeNameForWhichPopIsOpened = (String) event.getForm()
				.getClientProperty(
						"ElementNodeNameForWhichPopIsOpened");
		YFCElement newElem = event.getElement();
		
		newElem.removeChild(newElem.getChildElement("MasterData", true));

		if(!YFCCommon.equals(elementNodeNameForWhichPopIsOpened, "HeaderCondition") && !YFCCommon.equals(elementNodeNameForWhichPopIsOpened, "LineCondition")){
			getDetailModelElement().removeChild(
					getDetailModelElement().getChildElement(
							elementNodeNameForWhichPopIsOpened));
			getDetailModelElement().importNode(newElem.cloneNode(true));
		}else{
			getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened).setAttributes(newElem.getAttributes());
		}
		if(YFCCommon.equals("HeaderCondition", elementNodeNameForWhichPopIsOpened) || YFCCommon.equals("LineCondition", elementNodeNameForWhichPopIsOpened)){
			YFCDocument dTempOrderTag = YFCDocument.createDocument("OrderTagDetermination");
			YFCElement dTempOrderTagElem = dTempOrderTag.getDocumentElement();
			dTempOrderTagElem.setAttribute("OrderTagDeterminationKey", implDtl.getAttribute("OrderTagDeterminationKey"));
			if(YFCCommon.equals("HeaderCondition", elementNodeNameForWhichPopIsOpened)){
				implDtl.setAttribute("HeaderConditionKey", newElem
						.getAttribute("ConditionKey"));
				dTempOrderTagElem.setAttribute("HeaderConditionKey", implDtl.getAttribute("HeaderConditionKey"));
			}
			if(YFCCommon.equals("LineCondition", elementNodeNameForWhichPopIsOpened)){
				implDtl.setAttribute("LineConditionKey", newElem
						.getAttribute("ConditionKey"));
				dTempOrderTagElem.setAttribute("LineConditionKey", implDtl.getAttribute("LineConditionKey"));
			}
			getForm().getFrame().post("/yantra/entities/OrderTagDetermination/modify", "",dTempOrderTag);
		}
		setModel(getDetailModelElement());
	}
	
	/**
	 * Deletions reported by a popup leave the model unchanged.
	 */
	public void handleDelete(YCPUIChangeEvent event) {
	}

}
