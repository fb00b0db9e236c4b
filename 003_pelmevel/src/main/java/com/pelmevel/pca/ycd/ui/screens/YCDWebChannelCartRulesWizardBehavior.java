/*
 * Drives a multi-screen wizard for web-channel cart rules. The screen manager supplies the wizard
 * definition, whose child elements are the screens in order. Each Next builds the following
 * screen's panel, stacks it in a card layout, and stores its field values, summary text and
 * progress on the panel so that Back can remove it and restore them. Rule values arrive as Rules
 * elements, which getData flattens into root attributes; readable summary attributes are derived
 * from them while advancing. One screen embeds an association list that hasError validates and
 * that is copied into the detail model on Next and before Finish converts attributes back into
 * Rules and saves.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelCartAssociationTypesRules;
import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelCartRulesWizard;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCBehaviorBinder;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class YCDWebChannelCartRulesWizardBehavior extends YCPDetailsBehavior
{

	/**
	 * Set in setData and used by every handler, so no button handler may run before setData.
	 */
	YCDWebChannelCartRulesWizard myForm;
	/**
	 * Stays null until the association screen (resource YCD00734) is built in getNextScreen;
	 * hasError skips its checks while it is null.
	 */
	YCPGenericList assocRelationshipForm = null;
	/**
	 * Wizard definition whose children are the screen elements; it also carries the title and the
	 * addInitDataToModel flag.
	 */
	YFCElement wizDefn;
	/**
	 * Definition element of the displayed screen, kept in step with curPanel by getNextScreen and
	 * btnBackActionPerformed.
	 */
	YFCElement curScreen;
	YFCPanel curPanel;
	private YCPUIScreenManager scrn = null;
	String wizTitle;
	Object passedData;
	private String sCallingOrganizationCode = "";
	private String sCallingNodeKey = "";
	private String sInheritable = "";
	private String sOwned = "";
	private String sGroupName = "";
	private String sGroupLevel = "";
	private String sDocumentType = "";
	private String sOwnerOrgCode = "";
	private String sSectionName = "";
	private YFCElement dtlElem = null;
	/**
	 * The three error lists are rebuilt on every hasError call, and getErrorMessage reads them
	 * right after, so they only describe the latest check.
	 */
	private List errorList = new ArrayList();
	private List errorListinvChk = new ArrayList();
	private ArrayList errorListFunction ;

	@Override
	public void init(Object obj)
	{
		// The context attributes are captured before super.init so that later calls to
		// setConfigurationAttributes can copy them; a void element leaves every field as an empty
		// string.
		YFCElement dtlElem = (YFCElement) obj;
		if (!YFCCommon.isVoid(dtlElem))
		{
			sDocumentType = dtlElem.getAttribute("DocumentType", "");
			sCallingOrganizationCode = dtlElem.getAttribute("CallingOrganizationCode", "");
			sCallingNodeKey = dtlElem.getAttribute("CallingNodeKey", "");
			sOwned = dtlElem.getAttribute("Owned", "");
			sInheritable = dtlElem.getAttribute("Inheritable", "");
			sGroupName = dtlElem.getAttribute("GroupName", "");
			sGroupLevel = dtlElem.getAttribute("GroupLevel", "");
			sOwnerOrgCode = dtlElem.getAttribute("OwnerOrganizationCode", "");
			sSectionName = dtlElem.getAttribute("SectionName", "");
		}
		super.init(obj);
	}
	@Override
	public void setData()
	{
		super.setData();
		// The order matters: wizDefn must be loaded before setInitObject reads its flag and before
		// getNextScreen walks it. On this first call curScreen is still null, and the first screen
		// gets an empty summary.
		getFrame().blockScreen();
		scrn = getScreenManager();
		myForm = (YCDWebChannelCartRulesWizard) getForm();
		// Set default data.
		setDefaultData();
		// Retrieve the wizard definition.
		wizDefn = scrn.getWizardElement();
		// Set initial values in the form model.
		setInitObject();
		// Set wizard title.
		wizTitle = wizDefn.getAttribute("title");
		// Init next screen - note that this self-advances the screen.
		YFCPanel pnl = getNextScreen();
		initScreen(pnl, "");
		getFrame().releaseScreen();
	}
	/** Hook for setting default data; does nothing by default. */
	public void setDefaultData()
	{
		
	}
	/** Posts the given API call to the generic wizard servlet. */
	private YFCDocument callApi(String apiName, YFCDocument inDoc)
	{
		// Create servlet with fully qualified class name
		String servletName =
			getFrame().getBaseURL() + "com.pelmevel.ycp.ui.backend.YCPGenericWizardAPI";
		// POST
		return getFrame().post(servletName, apiName, inDoc);
	}


	/**
	 * Binds the three wizard buttons by component name to the public handler methods below.
	 */
	public EventHandler[] getEventHandlers()
	{
		return new EventHandler[] {
			new EventHandler("btnBack", "btnBackActionPerformed", "action", "actionPerformed"),
			new EventHandler("btnNext", "btnNextActionPerformed", "action", "actionPerformed"),
			new EventHandler(
				"btnFinish",
				"btnFinishActionPerformed",
				"action",
				"actionPerformed")};
	}
	

	public void btnBackActionPerformed(ActionEvent event)
	{
		getFrame().blockScreen();
		// Restores the model values and the summary and progress recorded for the panel being left
		// before that panel is removed, so edits made on it are undone.
		resetCurrentScreen();
		myForm.pnlMain.remove(curPanel);
		// Panels are appended in visiting order, so after removal the last component is the screen
		// shown before; Back is enabled only where the screen's back attribute is true, which
		// keeps at least one panel present.
		curPanel = (YFCPanel) myForm.pnlMain.getComponent(myForm.pnlMain.getComponentCount() - 1);
		curScreen = (YFCElement) curPanel.getClientProperty("Screen");
		((CardLayout) myForm.pnlMain.getLayout()).last(myForm.pnlMain);

		initButtons();
		initTitle();
		
		getFrame().releaseScreen();
	}
	
	/**
	 * Checks whether the model is valid.
	 * If valid then Goes to next screen.
	 * If invalid then displays an error message.
	 */
	
	public void btnNextActionPerformed(ActionEvent event)
	{
		getFrame().blockScreen();
		// Checks run in order: panel-level errors, then the overridable isScreenValid hook, then
		// the association list checks, but only when leaving that screen.
		boolean hasCurrentScreenError = false;
		if(curPanel.hasError())
			hasCurrentScreenError = true;
		
		if(!hasCurrentScreenError)
			hasCurrentScreenError = !isScreenValid(curScreen.getNodeName());
		
		if(!hasCurrentScreenError)
		{
			if(!YFCObject.isVoid(curScreen) && YFCCommon.equals("YCD00734", curScreen.getAttribute("resourceId")))
			{
			
				// hasError shows its own dialog when an association entry is invalid, so the
				// handler only has to unlock the screen and stay.
				if(hasError())	{
					getFrame().releaseScreen();
					return;					
				}
				// Replaces rather than appends, so repeated Next presses after Back leave a single
				// AsscRelationshipList in the detail model.
				YFCElement oldElem= getDetailModelElement().getChildElement("AsscRelationshipList");
				if(!YFCObject.isVoid(oldElem)) {
					getDetailModelElement().removeChild(oldElem);
				}
				getDetailModelElement().importNode(assocRelationshipForm.getModel());
				
			}
			
			if (!hasCurrentScreenError)
			{
				// Summary attributes are refreshed before getWizardSummary builds the HTML, so the
				// summary reflects the values just entered.
				setDescription();	
				String summaryHTML = scrn.getWizardSummary(wizDefn, curScreen.getNodeName(), myForm.btnBack);
				myForm.lblWizardSummary.setText(summaryHTML);
				
				YFCPanel pnl = getNextScreen();
				// initScreen records this summary and the progress value that applies before
				// updateProgressBar runs; Back from the new panel restores exactly those.
				initScreen(pnl, summaryHTML);
				
				updateProgressBar();
			}
		}
		
		// Each exit path releases the lock taken at the start; calling hasError here runs the
		// association checks again and can show the error dialog as a side effect.
		if(curPanel.hasError())	{
			getFrame().releaseScreen();
			return;
		}
		
		if(hasError())	{
			getFrame().releaseScreen();
			return;
		}	
		
		getFrame().releaseScreen();
	}
	
	
	

	
	
	/**
	 * Derives display-only summary attributes on the form model from the raw SWC_* rule attributes
	 * that getData put there.
	 */
	private void setDescription()
	{
		YFCElement elem = myForm.getModel();
		
		setCheckInventoryRules(elem);
		putAssocRelatnPlaceHolder(elem);
		setEnableCouponEntryRule(elem.getAttribute("SWC_COUPON_ENTRY_ALLOWED"),elem);
		setValidateConfigurableItemsRules(elem);
		setDefaultCarrierServiceRule(elem.getAttribute("SWC_DEFAULT_CARRIER_SERVICE_FOR_NEW_DRAFT_ORDERS"),elem);
	}
	private void setCheckInventoryRules(YFCElement elem) {
		
		String checkInventoryOnCart =  elem.getAttribute("SWC_CHECK_INVENTORY_ON_CART");
		String checkInventoryWhenLow = elem.getAttribute("SWC_REAL_INVENTORY_WHEN_LOW");
		
		String ruleSeparator = YFCFrame.getString("Web-Channel_Rules_Summary_Rule_Separator");
		
		// Only the exact values Y and N count: for example, SWC_CHECK_INVENTORY_ON_CART=Y with
		// SWC_REAL_INVENTORY_WHEN_LOW absent matches no Y/N pair and falls to the turned-off text.
		if("Y".equals(checkInventoryOnCart) && "Y".equals(checkInventoryWhenLow))
		{		
			// When both checks are on, the two localized labels are joined with the localized rule
			// separator.
			String checkInventorySummaryPlaceHolder = YFCFrame.getString("Check_Inventory_On_Cart")+ruleSeparator+YFCFrame.getString("Check_Real-time_Inventory_When_Cached_Inventory_Is_Low");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}
		else if("Y".equals(checkInventoryOnCart) && "N".equals(checkInventoryWhenLow))
		{
			String checkInventorySummaryPlaceHolder = YFCFrame.getString("Check_Inventory_On_Cart");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}
		else if("Y".equals(checkInventoryWhenLow) && "N".equals(checkInventoryOnCart))
		{
			String checkInventorySummaryPlaceHolder =  YFCFrame.getString("Check_Real-time_Inventory_When_Cached_Inventory_Is_Low");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}
		else
		{
			String checkInventorySummaryPlaceHolder = YFCFrame.getString("Web_Channel_Inventory_Turned_Off");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}
		
	}
	
        private void setEnableCouponEntryRule(String eanbleCouponEntry,YFCElement elem) {
			
		// Any value other than Y, including a missing one, reports Disabled.
		if("Y".equals(eanbleCouponEntry))
		{
			elem.setAttribute("Coupon_Entry_Enabled_Disabled", YFCFrame.getString("Enabled"));
			
		}
		else
		{
			elem.setAttribute("Coupon_Entry_Enabled_Disabled", YFCFrame.getString("Disabled"));
		}
		
	}
        
	private void setValidateConfigurableItemsRules(YFCElement elem) {
		
		String validateCartItems =  elem.getAttribute("SWC_VALIDATE_CART_ITEMS");
		String validateCartItemsOnCheckout =  elem.getAttribute("SWC_VALIDATE_CART_ITEMS_ON_CHECKOUT");
		String ruleSeparator = YFCFrame.getString("Web-Channel_Rules_Summary_Rule_Separator");
		
		// Uses the same four-way Y/N scheme as setCheckInventoryRules; a missing attribute leads
		// to the turned-off text.
		if("Y".equals(validateCartItems) && "Y".equals(validateCartItemsOnCheckout))
		{
			String validateConfigurableItemsSummaryPlaceHolder =  YFCFrame.getString("Validate_Configurable_Items_When_Viewing_Cart") + ruleSeparator  + YFCFrame.getString("Validate_Configurable_Items_On_Checkout");
			elem.setAttribute("Validate_Configurable_Items_Rules", validateConfigurableItemsSummaryPlaceHolder);
		}
		else if("Y".equals(validateCartItems) && "N".equals(validateCartItemsOnCheckout))
		{
			String validateConfigurableItemsSummaryPlaceHolder =  YFCFrame.getString("Validate_Configurable_Items_When_Viewing_Cart");
			elem.setAttribute("Validate_Configurable_Items_Rules", validateConfigurableItemsSummaryPlaceHolder);
		}
		else if("Y".equals(validateCartItemsOnCheckout) && "N".equals(validateCartItems))
		{
			String validateConfigurableItemsSummaryPlaceHolder =  YFCFrame.getString("Validate_Configurable_Items_On_Checkout");
			elem.setAttribute("Validate_Configurable_Items_Rules", validateConfigurableItemsSummaryPlaceHolder);
		}
		else
		{
			String validationOfConfigurableItemsTurnedOff = YFCFrame.getString("Web_Channel_Validation_Of_Configurable_Items_Turned_Off");
			elem.setAttribute("Validate_Configurable_Items_Rules", validationOfConfigurableItemsTurnedOff);
		}
		
	}
	
	
	private void setDefaultCarrierServiceRule(String defaultCarrierService,YFCElement elem)
	{
		// Copied through unchanged, so the summary shows the stored carrier service value itself.
		elem.setAttribute("Default_Carrier_Service", defaultCarrierService);
	}
	/**
	 * Builds a single text listing the shown association types, followed by their display limits.
	 * For two shown entries with descriptions D1 (max 5) and D2 (max 3), the result is "D1, D2"
	 * followed by ". <Max_No_To_Show> 5 D1, 3 D2". Entries without ShowInWCUI=Y are ignored.
	 */
	private void putAssocRelatnPlaceHolder(YFCElement elem) {
		YFCElement asscRelationshipList = elem.getChildElement("AsscRelationshipList");
		// Descriptions are looked up in the CommonCodeList child of the behavior's input element,
		// not in the form model.
		YFCElement commonCodeList = getInputElement().getChildElement("CommonCodeList");
		String description = "";
		boolean hasSeparator = false;
		boolean invHasSeperator = false;
		String sep = ", ";
		String invSep = ". ";
		String invDesc = "";
		String maxNumberSep = " ";
		if (!YFCObject.isVoid(asscRelationshipList)) {
			for (Iterator i = (Iterator) asscRelationshipList.getChildren(); i.hasNext();) {
				YFCElement child = (YFCElement) i.next();
				String showInUI = child.getAttribute("ShowInWCUI");
				String maxNumberToShow = child.getAttribute("MaxNumberToShow");
				if (YFCObject.equals("Y", showInUI)) {
					String associationType = child.getAttribute("AssociationType");
					String associationTypeDescription = getAssociationDescription(commonCodeList, associationType);
					if (hasSeparator) {
						description = description + sep + associationTypeDescription;
					} else {
						description = associationTypeDescription;
						hasSeparator = true;
					}
					String descMaxNoToShow = YFCFrame.getString("Max_No_To_Show");
					// Both flags become true on the first shown entry, so the first entry supplies
					// the prefix and the limit label, and later entries add ", <max>
					// <description>".
					if (invHasSeperator) {
						invDesc = invDesc + sep + maxNumberToShow + maxNumberSep + associationTypeDescription;
					} else {
						invDesc = invSep + descMaxNoToShow + maxNumberSep + maxNumberToShow + maxNumberSep
								+ associationTypeDescription;
						invHasSeperator = true;
					}
				}
			}
		}
		if (!YFCCommon.equals("", description)) {
			description = description + invDesc;
		} else {
			// When no entry is shown, the localized "none selected" text replaces the whole
			// summary, so no limit text is added.
			description = YFCFrame.getString("No_Assc_Selected");
		}
		elem.setAttribute("YCD_SELCTED_ASSOCIATIONS", description);
	}
	/*
	 * Modifies the fill status indicator progress bar as each screen is
	 * completed.
	 */
	private void updateProgressBar()
	{
		// A screen without Next is treated as the last one and fills the bar.
		boolean btnEnabled = curScreen.getBooleanAttribute("next");
		if (btnEnabled)
		{
			int numScreens = wizDefn.getChildNodes().getLength();
			int currScreenPos = 1;
			// Finds the 1-based position of the current screen among the definition's children.
			// For example, the third of four screens gives 3 * 100 / 4 = 75 using integer
			// division.
			for (Iterator it = (Iterator) wizDefn.getChildren(); it.hasNext();)
			{
				YFCElement wizardScreen = (YFCElement) it.next();
				if (YFCObject.equals(curScreen.getNodeName(), wizardScreen.getNodeName()))
					break;
				currScreenPos++;
			}

			int percentComplete = currScreenPos * 100 / numScreens;
			// The bar only moves forward here; lower values are restored only through
			// resetCurrentScreen on Back.
			if (percentComplete > myForm.prbWizardSummary.getValue())
				myForm.prbWizardSummary.setValue(percentComplete);
		}
		else
		{
			myForm.prbWizardSummary.setValue(100);
		}
	}
	
	public void beforeFinishActions(YFCElement modelElem)
	{
		// Turns each rule attribute on the model root into a Rules child holding RuleSetFieldName
		// and RuleSetValue, the reverse of the flattening done in getData.
		YCPDomUtils.convertAttributesIntoElements(modelElem, "RuleSetFieldName", "Rules", "RuleSetValue", false, false);
		// Throws if the association screen was never opened, because assocRelationshipForm is
		// still null then. Next on that screen has already copied the list in; that copy is
		// replaced, so the model holds one AsscRelationshipList.
		YFCElement oldElem = modelElem.getChildElement("AsscRelationshipList");
		if(!YFCObject.isVoid(oldElem)) {
			modelElem.removeChild(oldElem);
		}
		modelElem.importNode(assocRelationshipForm.getModel());
	}
	
	/*
	 * Event handler for the finish button. Invokes the save API and closes the
	 * wizard.
	 */
	public void btnFinishActionPerformed(ActionEvent event)
	{
		getFrame().blockScreen();
		YFCDocument detailDoc = getDetailModelDocument();
		
		// Both checks run before any change to the model; hasError may show the association error
		// dialog.
		if(curPanel.hasError())	{
			getFrame().releaseScreen();
			return;
		}
		
		if(hasError())	{
			getFrame().releaseScreen();
			return;
		}
		// The model is converted once validation passes, so an error return leaves detailDoc as it
		// was and another Finish press does not convert it again.
		beforeFinishActions(detailDoc.getDocumentElement());

		YFCDocument apiOutputDoc = null;
		// mode 1: modify an existing record
		if(mode == 1)
		{
			// The API output's root element is passed to fireUIChange with the same mode number so
			// that listeners can refresh. No action API is called when mode is neither 0 nor 1.
			apiOutputDoc = scrn.callDetailActionAPI("Modify", detailDoc );
			if(OKtoFireUIChange()){
				YCPScreenUtils.fireUIChange(this, apiOutputDoc.getDocumentElement(), 1) ;
			}
		}
		// mode 0: create a new record
		if(mode == 0)
		{
			apiOutputDoc = scrn.callDetailActionAPI("CreateNew", detailDoc );
			if(OKtoFireUIChange()){
				YCPScreenUtils.fireUIChange(this, apiOutputDoc.getDocumentElement(), 0)  ;
			}
		}
		getFrame().releaseScreen();
		
		/* Hide the screen. */
		myForm.firePropertyChange("visible", true, false);
	}
	
	/**
	 * Returns the panel form the next screen.
	 * 
	 * @return YFCPanel - next screen panel.
	 */
	private YFCPanel getNextScreen()
	{
		// When the manager returns no next screen, the current screen is built again instead of
		// leaving the wizard without a screen.
		YFCElement screen = scrn.getNextWizardScreen(wizDefn, curScreen);
		if (screen == null)
		{
			screen = curScreen;
		}
		
		YFCPanel pnl = null;
		YFCElement formElem = myForm.getModel();
		
		// The association screen gets a specialised form with an embedded list panel (resource
		// YCD0076). That list is loaded from a CommonCode input carrying the configuration
		// attributes, and it is kept in assocRelationshipForm for validation and copying.
		if (YFCCommon.equals("YCD00734", screen.getAttribute("resourceId")))
		{
			YCDWebChannelCartAssociationTypesRules pnlRule = null;
				
			pnlRule = (YCDWebChannelCartAssociationTypesRules)newForm(
				screen.getAttribute("resourceId"),
				myForm.getModel());
				
				YFCDocument inDoc = YFCDocument.createDocument("CommonCode");
				setConfigurationAttributes(inDoc.getDocumentElement());
				assocRelationshipForm = (YCPGenericList) YCPScreenUtils.addInnerPanelListToForm("YCD0076",pnlRule.pnlTable, pnlRule, inDoc);
				
			pnl = pnlRule;
				
		} else {
			pnl = newForm(
				screen.getAttribute("resourceId"),
				formElem);
		}
		// curScreen and curPanel are updated only here and in Back, so callers must call
		// initScreen with the returned panel next.
		curScreen = screen;
		curPanel = pnl;
		return curPanel;
	}

	private void initScreen(YFCPanel pnl, String summaryHTML) {

		// Buttons and title depend on curScreen, which getNextScreen has just set.
		initButtons();
		initTitle();

		// The override hook runs before the panel is added to the card layout, so it can adjust
		// components before they are shown.
		customInitScreen(curScreen.getNodeName(), pnl, getModel());

		/* Add panel to the card panel. */
		myForm.pnlMain.add(pnl, curScreen.getNodeName());
		((CardLayout) myForm.pnlMain.getLayout()).last(myForm.pnlMain);

		// These client properties form the Back snapshot read by btnBackActionPerformed and
		// resetCurrentScreen. The progress value is taken here, before the caller advances the
		// bar.
		curPanel.putClientProperty("Screen", curScreen);
		curPanel.putClientProperty("OrigVals", getOrigVals());
		curPanel.putClientProperty("WizardSummary", summaryHTML);
		curPanel.putClientProperty("progressVal", new Integer(myForm.prbWizardSummary.getValue()));

		addEventHandlers();
	}
	
	/**
	 * Records, for each named direct child of the current panel, the detail-model value at the
	 * path given by the component name. Nested components are not visited.
	 */
	private Map getOrigVals()
	{
		Component[] comps = curPanel.getComponents();
		String compName = null;
		Map origVals = new HashMap();
		for (int i = 0; i < comps.length; i++)
		{
			compName = comps[i].getName();
			if (!YFCObject.isVoid(compName))
			{
				origVals.put(
					compName,
					YCPDomUtils.getAttributeFromPath(getDetailModelElement(), compName));
			}
		}
		return origVals;
	}
	
	private void resetCurrentScreen()
	{
		Component[] comps = curPanel.getComponents();
		String origVal = null;
		// Only components recorded in OrigVals are reset, so components added after initScreen
		// keep their model values.
		Map origVals = (Map) curPanel.getClientProperty("OrigVals");
		for (int i = 0; i < comps.length; i++)
		{
			if (!YFCObject.isVoid(comps[i].getName())
				&& (origVals.containsKey(comps[i].getName())))
			{
				origVal = (String) origVals.get(comps[i].getName());
				YCPDomUtils.setTargetAttribute(
					getDetailModelElement(),
					comps[i].getName(),
					origVal);
			}
		}

		String origText = (String) curPanel.getClientProperty("WizardSummary");
		myForm.lblWizardSummary.setText(origText);

		Integer value = (Integer) curPanel.getClientProperty("progressVal");
		myForm.prbWizardSummary.setValue(value);
	}

	
	private void initTitle()
	{
		// The screen's own title key wins; the wizard-level title is the fallback when the screen
		// has none.
		if (YFCObject.isVoid(curScreen.getAttribute("title")))
			myForm.setTitle(getString(wizTitle));
		else
			myForm.setTitle(getString(curScreen.getAttribute("title")));
	}

	
	private void initButtons()
	{
		boolean btnEnabled = false;

		// Each button mirrors the boolean back, next or finish attribute of the current screen
		// element, and a missing attribute disables the button.
		btnEnabled = curScreen.getBooleanAttribute("back");
		if (btnEnabled)
			myForm.btnBack.setEnabled(true);
		else
			myForm.btnBack.setEnabled(false);

		btnEnabled = curScreen.getBooleanAttribute("next");
		if (btnEnabled)
			myForm.btnNext.setEnabled(true);
		else
			myForm.btnNext.setEnabled(false);

		btnEnabled = curScreen.getBooleanAttribute("finish");
		if (btnEnabled)
			myForm.btnFinish.setEnabled(true);
		else
			myForm.btnFinish.setEnabled(false);

	}

	
	private void addEventHandlers() {

		// Custom handlers are bound to the current panel once per displayed screen, so a subclass
		// returns them keyed by screen name.
		EventHandler[] ehs = getCustomEventHandlers(curScreen.getNodeName());
		YFCBehaviorBinder binder = new YFCBehaviorBinder(curPanel);

		if (ehs != null) {
			for (int i = 0; i < ehs.length; i++) {
				try {
					EventHandler eh = (EventHandler) ehs[i];
					binder.bindHandler(this, eh);
				} catch (Exception ex) {
					// Handlers that cannot be bound are skipped
				}
			}
		}
	}

	private YFCDocument getModel()
	{
		// Returns the whole document that owns the form model, as passed to customInitScreen.
		return myForm.getModel().getOwnerDocument();
	}

	
	protected YFCFrame getFrame()
	{
		return getForm().getFrame();
	}

	protected Object getPassedData()
	{
		return passedData;
	}
	
	protected JComponent getComponent(YFCPanel panel, String name)
	{
		// Searches only direct children and returns the first JComponent whose name equals the
		// given name, or null when there is none.
		Component[] comps = panel.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if ((comps[i] instanceof JComponent) && (YFCCommon.equals(name, comps[i].getName())))
				return (JComponent) comps[i];
		}
		return null;
	}

	/**
	 * Should be overridden by behavior class if custom event handlers are
	 * required
	 * 
	 * @param screenName
	 * @return
	 */
	protected EventHandler[] getCustomEventHandlers(String screenName)
	{
		// Null means no extra handlers, which addEventHandlers checks before binding.
		return null;
	}
	
	/**
	 * Should be overridden by behavior class if custom initialisation of screen
	 * is required
	 * 
	 * @param screenName
	 * @param panel
	 * @param currentModel
	 */
	protected void customInitScreen(String screenName, YFCPanel panel, YFCDocument currentModel)
	{
		
	}

	/**
	 * Called before advancing from the given screen. Can be overridden by a
	 * behavior class to validate the screen; returns true by default.
	 * 
	 * @param screenName the name of the screen being left
	 */
	protected boolean isScreenValid(String screenName)
	{	
		// A false result keeps the wizard on the current screen in btnNextActionPerformed.
		return true;
	}
	
	

	/*
	 * Sets initial values from the wizard. 
	 * Customized to handle future use of init objects.
	 */
	protected void setInitObject()
	{
		// Initial data is merged only when the definition asks for it and the passed data is a
		// Map; its entries become attributes on the model root.
		boolean add = wizDefn.getBooleanAttribute("addInitDataToModel");
		if (add)
		{
			if (passedData instanceof Map)
			{
				getModel().getDocumentElement().setAttributes((Map)passedData);
			}
		}
	}
	
	private void setConfigurationAttributes(YFCElement element) 
	{
		// Copies the launch context captured in init, plus the modify permission, so that rule
		// lookups and the association list query use the same document type, organization and
		// group.
		element.setAttribute("ModifyFlag", getAllowToModify());
		element.setAttribute("DocumentType", sDocumentType);
		element.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		element.setAttribute("CallingNodeKey", sCallingNodeKey);
		element.setAttribute("Owned", sOwned);
		element.setAttribute("Inheritable", sInheritable);
		element.setAttribute("GroupName", sGroupName);
		element.setAttribute("GroupLevel", sGroupLevel);
		element.setAttribute("SectionName", sSectionName);		
	}
	
	/**
	 * Requests exactly the six rule fields that the summary and form use, each scoped to the
	 * captured document type and calling organization, with the configuration attributes added on
	 * the RulesList root.
	 */
	public YFCDocument massageInputDocument(YFCDocument tDoc)
	{
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_CHECK_INVENTORY_ON_CART");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_REAL_INVENTORY_WHEN_LOW");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_COUPON_ENTRY_ALLOWED");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_VALIDATE_CART_ITEMS");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_VALIDATE_CART_ITEMS_ON_CHECKOUT");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_DEFAULT_CARRIER_SERVICE_FOR_NEW_DRAFT_ORDERS");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		setConfigurationAttributes(elem);
		return doc;
	}
	
	@Override
	public void getData() throws YFCException
	{
		super.getData();
		
		YFCElement outputElem = detailsDocument.getDocumentElement();
		// Flattens each returned Rules element into an attribute on the root named by
		// RuleSetFieldName with its RuleSetValue, so that screens can bind to names such as
		// SWC_COUPON_ENTRY_ALLOWED.
		YCPDomUtils.convertElementsIntoAttributes(outputElem, outputElem, "RuleSetFieldName", false, "RuleSetValue", false);
		setConfigurationAttributes(outputElem);
	}

	@Override
	public boolean hasError()
	{
		// Association checks apply only after the association list has been created and its model
		// root is AsscRelationshipList. A different root returns false at once without the
		// superclass check.
		boolean hasError = false;
		boolean hasErrorinvChk = false;
		this.errorList = new ArrayList();
		this.errorListinvChk = new ArrayList();
		this.errorListFunction = new ArrayList();
		
		YFCElement elem = null;
		if(!YFCCommon.isVoid(assocRelationshipForm))
		{
		elem = assocRelationshipForm.getModel();

		if(!YFCCommon.isVoid(elem))
		{
			YFCElement assocRelationshipInputElem = null;

			if("AsscRelationshipList".equals(elem.getNodeName()) )
			{
				assocRelationshipInputElem = elem;
			}
			if(YFCCommon.isVoid(assocRelationshipInputElem))
			{
				return hasError;
			}
			YFCIterable<YFCElement> children = assocRelationshipInputElem.getChildren();
			for(YFCElement element: children) {
		
			String relationShipType = element.getAttribute("RelationshipType");
			String showInUI = element.getAttribute("ShowInWCUI");
			String inventoryChkRequired = element.getAttribute("InventoryChkRequired");
			String function = element.getAttribute("Function");
				// An entry shown in the UI needs a relationship type unless its Function is
				// REPLACE.
				if(  !YFCCommon.equals(function, "REPLACE" )&& YFCCommon.isVoid(relationShipType) && YFCCommon.equals("Y", showInUI) ) 
			{
				hasError = true;
				this.errorList.add(element.getAttribute("AssociationTypeDes"));
			}
			// One entry can fail several checks and then appears in more than one list, but
			// showError reports only one list.
			if( YFCCommon.isVoid(function) && YFCCommon.equals("Y", showInUI))
			{				
				hasError = true;
				this.errorListFunction.add(element.getAttribute("AssociationTypeDes"));
			}
			// Requiring an inventory check is rejected for an entry that is not shown in the UI.
			if ("Y".equals(inventoryChkRequired) && !YFCCommon.equals("Y", showInUI))
			{
				hasError = true;
				this.errorListinvChk.add(element.getAttribute("AssociationTypeDes"));
			}
		}
			if(hasError)
		{
			// Errors are reported here through a dialog, and the superclass check is skipped when
			// any association error exists.
			showError();
			return hasError;
		}
		}
		}
		
		hasError = super.hasError();
		return hasError;
	}


	/**
	 * Counts children with Default=Y and stops at the second one; children without a Default
	 * attribute are skipped. For example, defaults Y, N, Y return true at the third child.
	 */
	private boolean moreThanOneRadiusSelected(YFCElement storeRadiusTableData) {
		
		
		
		int numberOfSelectedRadius = 0;
		YFCElement commonCode = null;
		for (Iterator it = (Iterator) storeRadiusTableData.getChildren(); it.hasNext();) 
		{
			commonCode = (YFCElement) it.next();
			
			if (YFCObject.isVoid(commonCode)
						|| !commonCode.hasAttribute("Default"))
			{
				continue;
			}
			
			String isCommonCodeSelected = commonCode.getAttribute("Default");
			if ("Y".equals(isCommonCodeSelected))
			{
				++numberOfSelectedRadius;
				if(numberOfSelectedRadius == 2)
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Reports a single category by priority: inventory-check errors first, then missing Function,
	 * then missing relationship type. The names are joined with ", ", and the last is followed by
	 * a space and the localized suffix; for example, [A, B] gives "A, B <suffix>".
	 */
	private String getErrorMessage() {
		
		String errorMsg = "";
		String errorMsginvChk="";
		String errorMsgFunction = "";
		int length =this.errorList.size();
		int lengthinvChk =this.errorListinvChk.size();
		int lengthFunction =this.errorListFunction.size();
		
		if(lengthinvChk> 0)
		{
			for (int i =0; i< lengthinvChk-1; i++)
			{
				errorMsginvChk=errorMsginvChk +(String) this.errorListinvChk.get(i) + ", " ;
			}
			errorMsginvChk= errorMsginvChk + (String)this.errorListinvChk.get(lengthinvChk - 1 )+" " ;
			errorMsginvChk=errorMsginvChk+ YFCFrame.getString("Should_Have_Show_In_UI_Checked");
			return errorMsginvChk;
		}
		else if(lengthFunction > 0)
		{
			for (int i =0; i< lengthFunction-1; i++)
			{
				errorMsgFunction=errorMsgFunction +(String) this.errorListFunction.get(i) + ", " ;
			}
			errorMsgFunction= errorMsgFunction + (String)this.errorListFunction.get(lengthFunction - 1 )+" " ;
			errorMsgFunction=errorMsgFunction+ YFCFrame.getString("Should_Have_Item_Association_Type");
			return errorMsgFunction;
		}
		else if (length > 0)
		{
			for (int i =0; i< length-1; i++)
			{
				errorMsg=errorMsg +(String) this.errorList.get(i) + ", " ;
			}
			errorMsg= errorMsg + (String)this.errorList.get(length - 1 )+" " ;
			errorMsg=errorMsg+ YFCFrame.getString("Should_Have_Relationship_Type");
			return errorMsg;
		}
		
		return "";
	}
	/**
	 * Non-YFCException failures from showing the dialog are wrapped in a YFCException;
	 * YFCExceptions are rethrown unchanged.
	 */
	private void showError() {
		try
		{
			JOptionPane.showMessageDialog(myForm, getErrorMessage(), YFCFrame.getString("Invalid_Entry"), JOptionPane.ERROR_MESSAGE);
		} 
		catch (YFCException yex) 
		{
			throw yex;
		} 
		catch (Exception ex) 
		{
			throw new YFCException(ex);
		}
	}
	private void showStoreRadiusError()
	{
		try
		{
			JOptionPane.showMessageDialog(	   myForm, 
											   YFCFrame.getString("Select_Only_One_Default_Distance"),
											   YFCFrame.getString("Invalid_Selection"),
											   JOptionPane.ERROR_MESSAGE);
		} 
		catch (YFCException yex) 
		{
			throw yex;
		} 
		catch (Exception ex) 
		{
			throw new YFCException(ex);
		}
	}
	/**
	 * Method to fetch AssociationTypeDescription .
	 */
	private String getAssociationDescription(YFCElement commonCodeList, String associationType) {
		// Returns the short description of the first common code whose CodeValue equals the type,
		// or null when there is no match or no list.
		String shortDescription = null;
		if (!YFCObject.isVoid(commonCodeList)) {
			for (Iterator i = (Iterator) commonCodeList.getChildren(); i.hasNext();) {
				YFCElement commonCodeElem = (YFCElement) i.next();
				String codeValue = commonCodeElem.getAttribute("CodeValue");
				if (YFCObject.equals(associationType, codeValue)) {
					shortDescription = commonCodeElem.getAttribute("CodeShortDescription");
					break;
				}
			}
		}
		return shortDescription;
	}	
}
