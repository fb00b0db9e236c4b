package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditNotesList;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditNotesSerExecute;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditNotesService;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteNegotiation;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteNegotiationSentToApproval;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteNegotiationSentToCustomer;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteTerminalStatusChange;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteTerminalStatusChangeConvertQuote;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditQuoteTerminalStatusChangeCreateQuote;
import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditRulesWizard;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehaviorBinder;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 
 * This class provides the behavior for SAAQuoteAuditRulesWizard. 

 * 
 */
public class SAAQuoteAuditRulesWizardBehavior extends YCPDetailsBehavior {

    /**
     * 
     * This variable stores the document type for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sDocumentType = "";

    /**
     * 
     * This variable stores the owned property for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sOwned = "";

    /**
     * 
     * This variable stores the calling organization code for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sCallingOrganizationCode = "";

    /**
     * 
     * This variable stores the calling node key for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sCallingNodeKey = "";

    /**
     * 
     * This variable stores the inheritable for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sInheritable = "";

    /**
     * 
     * This variable stores the group name for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sGroupName = "";

    /**
     * 
     * This variable stores the group level for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sGroupLevel = "";

    /**
     * 
     * This variable stores the section name for SAAQuoteAuditRulesWizard.
     * 
     */
    private String sSectionName = "";
    
    private YCPUIScreenManager scrn = null;

    private SAAQuoteAuditRulesWizard myForm;

    private YCPGenericList notesReasonForm = null;

    private SAAQuoteAuditQuoteTerminalStatusChangeCreateQuote quoteAuditCreateQuote = null;

    private SAAQuoteAuditNotesSerExecute serviceToExecute = null;

    private SAAQuoteAuditQuoteTerminalStatusChangeConvertQuote quoteAuditConvertQuoteToOrder = null;

    private SAAQuoteAuditQuoteNegotiationSentToApproval quoteAuditSentToApproval = null;

    private SAAQuoteAuditQuoteNegotiationSentToCustomer quoteAuditSentToCustomer = null;

    /**
     * 
     * This method initializes this class members to default values
     * 
     * @param obj An object of type YFCElement representing DetailsTemplate element.
     * 
     */
    public void init(Object obj) {

        YFCElement dtlElem = (YFCElement)obj;
        // When the element is empty, every setting keeps its default of "".
        if (!YFCCommon.isVoid(dtlElem)) {
            sDocumentType = dtlElem.getAttribute("DocumentType", "");

            sCallingOrganizationCode = dtlElem.getAttribute("CallingOrganizationCode", "");
            sCallingNodeKey = dtlElem.getAttribute("CallingNodeKey", "");
            sOwned = dtlElem.getAttribute("Owned", "");
            sInheritable = dtlElem.getAttribute("Inheritable", "");
            sGroupName = dtlElem.getAttribute("GroupName", "");
            sGroupLevel = dtlElem.getAttribute("GroupLevel", "");
            dtlElem.getAttribute("OwnerOrganizationCode", "");
            sSectionName = dtlElem.getAttribute("SectionName", "");

        }
        super.init(obj);

    }

 
    public void setDefaultData() {
    }

    /**
     * 
     * This method returns the frame of the form associated with the behavior.
     * 
     * @return YFCFrame of the form
     * 
     */
    protected YFCFrame getFrame() {
        return getForm().getFrame();
    }

    /**
     * 
     * This method returns the passed data for the behavior.
     * 
     * @return passedData object
     * 
     */
    protected Object getPassedData() {
        return this.passedData;
    }

    /**
     * 
     * This method builds the input document holding the quote notes service rule and the
     * configuration attributes of the form.
     * 
     * @param tDoc An object of type YFCDocument representing input element.
     * 
     * @return An object of type YFCDocument representing input document.
     * 
     */
    public YFCDocument massageInputDocument(YFCDocument tDoc) {

        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "SAA_SERVICE_TO_LOG_QUOTE_NOTES");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
        setConfigurationAttributes(elem);

        return doc;
    }

    /**
     * 
     * The method returns the model for the wizard.
     * 
     * @return An object of type YFCDocument owning the wizard's model element.
     */
    private YFCDocument getModel() {
        return myForm.getModel().getOwnerDocument();
    }

    /**
     * 
     * This method adds the passed data to the model when the wizard definition asks for it
     * and the passed data is a map.
     * 
     */
    protected void setInitObject() {
        boolean add = wizDefn.getBooleanAttribute("addInitDataToModel");
        if (add && passedData instanceof Map) {
            getModel().getDocumentElement().setAttributes((Map)passedData);
        }
    }

    /**
     * 
     * This method initializes the various components inside the panel of the form.
     * 
     * @param pnl panel to be initialized
     * 
     * @param summaryHTML summary of the panel to which pnl will be attached.
     * 
     */
    private void initScreen(YFCPanel pnl, String summaryHTML) {

        initButtons();
        initTitle();
        customInitScreen(curScreen.getNodeName(), pnl, getModel());
        myForm.pnlMain.add(pnl, curScreen.getNodeName());
        ((CardLayout)myForm.pnlMain.getLayout()).last(myForm.pnlMain);
        // The screen, its starting values, the summary text and the progress value are stored on
        // the panel so that going back can restore them.
        curPanel.putClientProperty("Screen", curScreen);
        curPanel.putClientProperty("OrigVals", getOrigVals());
        curPanel.putClientProperty("WizardSummary", summaryHTML);
        curPanel.putClientProperty("progressVal", new Integer(myForm.prbWizardSummary.getValue()));

        addEventHandlers();
    }

    /**
     * 
     * Hook for custom initialization of a screen; does nothing by default.
     * 
     * @param screenName Name of the screen to be custom initialized.
     * 
     * @param panel Panel to be custom initialized.
     * 
     * @param currentModel The current model of the form.
     * 
     */
    protected void customInitScreen(String screenName, YFCPanel panel, YFCDocument currentModel) {
        // Subclasses will override
    }

    /**
     * 
     * This method resets the current screen to its original set of values.
     * 
     */
    private void resetCurrentScreen() {

        Component[] comps = curPanel.getComponents();
        String origVal = null;

        Map origVals = (Map)curPanel.getClientProperty("OrigVals");
        for (int i = 0; i < comps.length; i++) {
            // Only named components whose names were captured when the screen was built are reset;
            // other components are left unchanged.
            if (!YFCObject.isVoid(comps[i].getName()) && origVals.containsKey(comps[i].getName())) {
                origVal = (String)origVals.get(comps[i].getName());
                YCPDomUtils.setTargetAttribute(getDetailModelElement(),
                        comps[i].getName(), origVal);
            }
        }

        String origText = (String)curPanel.getClientProperty("WizardSummary");
        myForm.lblWizardSummary.setText(origText);

        Integer value = (Integer)curPanel.getClientProperty("progressVal");
        myForm.prbWizardSummary.setValue(value.intValue());
    }

    /**
     * 
     * This method checks whether the given screen is valid.
     * 
     * @param screenName Name of the screen being validated.
     * 
     * @return true. Default return value
     * 
     */
    protected boolean isScreenValid(String screenName) {
        return true;
    }

    /**
     * 
     * This method updates the progress bar according to the position of the current screen
     * in the wizard.
     * 
     */
    private void updateProgressBar() {
        boolean btnEnabled = curScreen.getBooleanAttribute("next");

        if (btnEnabled) {
            // The count uses all child nodes of the wizard definition, while the loop below walks
            // child elements, so non-element children would lower the percentage.
            int numScreens = wizDefn.getChildNodes().getLength();
            int currScreenPos = 1;
            YFCIterable children = wizDefn.getChildren();
            while (children.hasNext()) {
                YFCElement wizardScreen = (YFCElement)children.next();
                if (YFCObject.equals(curScreen.getNodeName(), wizardScreen.getNodeName())) {
                    break;
                }
                currScreenPos++;
            }
            // Position is 1-based, so the last screen gives 100 percent. Example: the second of
            // four screens gives 2 * 100 / 4 = 50. The bar is only ever raised here, so going back
            // and forward again never lowers it.
            int percentComplete = (currScreenPos * 100) / numScreens;
            if (percentComplete > myForm.prbWizardSummary.getValue()) {
                myForm.prbWizardSummary.setValue(percentComplete);
            }
        } else {
            // A screen without a next button is treated as the end of the wizard.
            myForm.prbWizardSummary.setValue(100);
        }
    }

    /**
     * 
     * This is the callback for btnBack click event for the wizard. The current panel will be
     * replaced with previous panel and the edited values will be restored.
     * 
     * @param event ActionEvent
     * 
     */
    public void btnBackActionPerformed(ActionEvent event) {

        getFrame().blockScreen();

        // The values must be restored while curPanel still refers to the screen being left, since
        // the reset reads that panel's stored client properties.
        resetCurrentScreen();
        myForm.pnlMain.remove(curPanel);
        // The panel added last before the removed one is the previous screen, because each
        // initScreen call appends its panel to pnlMain in order.
        curPanel = (YFCPanel)myForm.pnlMain.getComponent(myForm.pnlMain.getComponentCount() - 1);
        curScreen = (YFCElement)curPanel.getClientProperty("Screen");

        ((CardLayout)myForm.pnlMain.getLayout()).last(myForm.pnlMain);

        initButtons();
        initTitle();
        getFrame().releaseScreen();
    }

    /**
     * 
     * This method checks that every active event auditor has a transformation file and a note
     * type, then falls back to the default error check.
     * 
     * @param model Input model represented by YFCElement.
     * 
     * @return hasError true if error found.
     * 
     */

    public boolean hasError(YFCElement model) {

        boolean hasError = false;
        YFCElement eventAuditorInputElem = model;
        // An empty or null model is reported as an error with no message shown.
        if (YFCCommon.isVoid(eventAuditorInputElem)) {
            return true;
        }
        YFCIterable children = eventAuditorInputElem.getChildren("EventAuditor");
        while (children.hasNext()) {
            YFCElement inputElem = (YFCElement)children.next();
            String active = inputElem.getAttribute("Active");
            String transfile = inputElem.getAttribute("TransformationFile");
            String noteType = inputElem.getAttribute("NoteType");

            // An auditor counts as incomplete only when it is active ("Y") and has no
            // transformation file or no note type; inactive auditors may leave these empty.
            if (YFCCommon.isVoid(transfile) && YFCCommon.equals("Y", active)) {
                hasError = true;

            }
            if (YFCCommon.isVoid(noteType) && YFCCommon.equals("Y", active)) {
                hasError = true;

            }
        }
        if (hasError) {
            showError();
        } else {
            // The inherited check runs only when every active auditor is complete, so only one
            // error is reported at a time.
            hasError = super.hasError();
        }
        return hasError;
    }

    /**
     * 
     * This method displays proper error message if any check fails.
     * 
     * 
     */
    private void showError() {

        try {
            JOptionPane.showMessageDialog(myForm,
                    YFCFrame.getString("Note_And_XSL_Entry"),
                    YFCFrame.getString("Invalid_Entry"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (YFCException yex) {
            throw yex;
        } catch (Exception ex) {
            throw new YFCException(ex);
        }

    }

    /**
     * 
     * This is a callback method for btnNext click event for the wizard. The panel will be replaced
     * with next panel. The event auditor data of the current screen is stored in the master data.
     * 
     * @param event ActionEvent
     * 
     */

    public void btnNextActionPerformed(ActionEvent event) {
        getFrame().blockScreen();
        if (!curPanel.hasError() && isScreenValid(curScreen.getNodeName())) {

            // The note count is taken from the notes list built for this screen in getNextScreen.
            if (YFCCommon.equals(("SAA00101"), (curScreen.getAttribute("resourceId")))) {
                YFCElement notetypes = notesReasonForm.getModel();
                String totalNumberOfRecords = notetypes.getAttribute("TotalNumberOfRecords");
                YFCElement wizardModel = myForm.getModel();
                wizardModel.setAttribute("TotalNumberOfNotes", totalNumberOfRecords);

            }

            if (YFCCommon.equals(("SAA00102"), (curScreen.getAttribute("resourceId")))) {

                YFCElement eventCreateQuote = quoteAuditCreateQuote.getModel();
                // Each failing check releases the screen itself before returning, because the
                // release at the end of this method is skipped.
                if (hasError(eventCreateQuote)) {
                    getFrame().releaseScreen();
                    return;
                }
                String createQuote = addTransactionEventSummaryString(eventCreateQuote,
                        YFCFrame.getString("Quote_Audit_Notes_Create_Quote"), null);

                YFCElement eventConvertQuote = quoteAuditConvertQuoteToOrder.getModel();
                if (hasError(eventConvertQuote)) {
                    getFrame().releaseScreen();
                    return;
                }
                String orderStatusSummary = addTransactionEventSummaryString(eventConvertQuote,
                        YFCFrame.getString("Quote_Audit_Convert_Quote"), createQuote);

                YFCElement wizdata = myForm.getModel();
                // The summary equals ": " only when neither model has an active auditor, so the
                // "none" text is appended just in that case.
                if (YFCCommon.equals(": ", orderStatusSummary)) {
                    orderStatusSummary = orderStatusSummary
                            + YFCFrame.getString("Order_History_None");

                }
                wizdata.setAttribute("DisplayQuoteStatus", orderStatusSummary);

                YFCDocument mouldedCreateQuoteDoc;
                mouldedCreateQuoteDoc = YFCDocument.getDocumentFor("<EventAuditorCreateQuote/>");
                // Each model is wrapped in a named element so that the two auditor lists of the
                // same screen stay apart inside MasterData.
                mouldedCreateQuoteDoc.getDocumentElement().importNode(eventCreateQuote);
                YFCDocument mouldedConvertQuote;
                mouldedConvertQuote = YFCDocument.getDocumentFor("<EventAuditorConvertQuote/>");
                mouldedConvertQuote.getDocumentElement().importNode(eventConvertQuote);

                YFCElement wizMasterdata = myForm.getModel().getChildElement("MasterData");
                // Any earlier copy is removed before the new one is imported, so visiting the
                // screen again replaces its data instead of adding duplicates.
                if (!YFCObject.isVoid(wizMasterdata.getChildElement("EventAuditorCreateQuote"))) {
                    YFCElement old = wizMasterdata.getChildElement("EventAuditorCreateQuote");
                    wizMasterdata.removeChild(old);

                }
                wizMasterdata.importNode(mouldedCreateQuoteDoc.getDocumentElement());

                if (!YFCObject.isVoid(wizMasterdata.getChildElement("EventAuditorConvertQuote"))) {
                    YFCElement old = wizMasterdata.getChildElement("EventAuditorConvertQuote");
                    wizMasterdata.removeChild(old);

                }
                wizMasterdata.importNode(mouldedConvertQuote.getDocumentElement());
            }

            if (YFCCommon.equals(("SAA00103"), (curScreen.getAttribute("resourceId")))) {

                YFCDocument mouldedAppFailedDoc;
                YFCDocument mouldedDoc;

                YFCElement eventSentToCustomer = quoteAuditSentToCustomer.getModel();
                if (hasError(eventSentToCustomer)) {
                    getFrame().releaseScreen();
                    return;
                }
                String first = addTransactionEventSummaryString(eventSentToCustomer,
                        YFCFrame.getString("Quote_Audit_Send_To_Customer"), null);

                YFCElement eventSentToApproval = quoteAuditSentToApproval.getModel();
                if (hasError(eventSentToApproval)) {
                    getFrame().releaseScreen();
                    return;
                }
                String screenSummary1 = addTransactionEventSummaryString(eventSentToApproval,
                        YFCFrame.getString("Quote_Audit_Sent_To_Approval"), first);

                YFCElement wizdata = myForm.getModel();
                if (YFCCommon.equals(": ", screenSummary1)) {
                    screenSummary1 = screenSummary1 + YFCFrame.getString("Order_History_None");

                }
                wizdata.setAttribute("DisplaySendEvent", screenSummary1);

                mouldedDoc = YFCDocument.getDocumentFor("<EventAuditorSentToCustomer/>");
                mouldedDoc.getDocumentElement().importNode(eventSentToCustomer);
                mouldedAppFailedDoc = YFCDocument.getDocumentFor("<EventAuditorSentToApproval/>");
                mouldedAppFailedDoc.getDocumentElement().importNode(eventSentToApproval);

                YFCElement wizMasterdata = myForm.getModel().getChildElement("MasterData");
                if (!YFCObject.isVoid(wizMasterdata.getChildElement("EventAuditorSentToCustomer"))) {
                    YFCElement old = wizMasterdata.getChildElement("EventAuditorSentToCustomer");
                    wizMasterdata.removeChild(old);

                }
                wizMasterdata.importNode(mouldedDoc.getDocumentElement());
                if (!YFCObject.isVoid(wizMasterdata.getChildElement("EventAuditorSentToApproval"))) {
                    YFCElement old = wizMasterdata.getChildElement("EventAuditorSentToApproval");
                    wizMasterdata.removeChild(old);

                }
                wizMasterdata.importNode(mouldedAppFailedDoc.getDocumentElement());
            }

            // The summary is taken before getNextScreen changes curScreen.
            String summaryHTML = scrn.getWizardSummary(wizDefn, curScreen.getNodeName(),
                    myForm.btnBack);
            myForm.lblWizardSummary.setText(summaryHTML);
            YFCPanel pnl = getNextScreen();

            initScreen(pnl, summaryHTML);
            updateProgressBar();

        }
        getFrame().releaseScreen();
    }

    /**
     * Appends the given text once per active event auditor of the model to the previous
     * summary, separated by commas; starts with ": " when there is no previous summary.
     */
    private String addTransactionEventSummaryString(YFCElement model, String text, String prev) {
        // The result is either ": " followed by comma-separated labels, or exactly ": " when no
        // auditor is active and there is no previous summary. Example: two active auditors with
        // text "Create" give ": Create, Create"; passing that as prev and adding one active
        // "Convert" gives ": Create, Create, Convert".
        StringBuffer description = new StringBuffer("");
        String sep = ", ";
        boolean seprequired = false;

        if (!YFCCommon.isVoid(prev)) {
            description.append(prev);
            // A previous summary of exactly ": " had no active auditors, so the first label
            // appended after it must not be preceded by a comma.
            if (YFCCommon.equals(": ", prev)) {
                seprequired = false;
            } else {
                seprequired = true;
            }
        } else {
            description.append(": ");
        }
        YFCIterable children = model.getChildren("EventAuditor");
        while (children.hasNext()) {
            YFCElement eventAuditorElem = (YFCElement)children.next();
            if (YFCCommon.equals(eventAuditorElem.getAttribute("Active"), "Y")) {
                if (seprequired) {
                    description.append(sep);
                }
                seprequired = true;
                description.append(text);
            }
        }

        return description.toString();
    }

    /**
     * 
     * This method returns the current values available in the panel. These will be restored in case
     * of resetting the screen.
     * 
     * @return origVals Map containing screen component names and their values.
     * 
     */
    private Map getOrigVals() {
        Component[] comps = curPanel.getComponents();
        String compName = null;
        Map origVals = new HashMap();
        for (int i = 0; i < comps.length; ++i) {
            compName = comps[i].getName();
            // Components without a name are skipped, and a component's name is used as the
            // attribute path into the detail model.
            if (!YFCObject.isVoid(compName)) {
                origVals.put(compName, YCPDomUtils.getAttributeFromPath(getDetailModelElement(),
                        compName));
            }
        }
        return origVals;
    }

    /**
     * 
     * This method sets up the wizard definition and title and shows the first screen.
     * 
     */
    public void setData() {
        super.setData();

        getFrame().blockScreen();
        scrn = getScreenManager();
        myForm = (SAAQuoteAuditRulesWizard)getForm();

        setDefaultData();
        // The wizard definition has to be loaded before setInitObject and getNextScreen, since
        // both read it.
        wizDefn = scrn.getWizardElement();

        setInitObject();

        wizTitle = wizDefn.getAttribute("title");

        YFCPanel pnl = getNextScreen();
        initScreen(pnl, "");

        getFrame().releaseScreen();
    }

    /**
     * 
     * This method initialize the titles of the form.
     * 
     */
    private void initTitle() {

        if (YFCObject.isVoid(curScreen.getAttribute("title"))) {
            myForm.setTitle(getString(wizTitle));
        } else {
            myForm.setTitle(getString(curScreen.getAttribute("title")));
        }
    }

    /**
     * 
     * This method customizes the event handlers.
     * 
     * @param screenName Name of the screen for which event handlers are required to be initialized.
     * 
     * @return Array containing event handlers.
     * 
     */
    protected EventHandler[] getCustomEventHandlers(String screenName) {
        return null;
    }

    /**
     * 
     * This method adds event handlers to components.
     * 
     */
    private void addEventHandlers() {
        EventHandler[] ehs = getCustomEventHandlers(curScreen.getNodeName());
        YFCBehaviorBinder binder = new YFCBehaviorBinder(curPanel);

        // getCustomEventHandlers may return null, and handlers that fail to bind are skipped
        // without stopping the rest.
        if (ehs != null) {
            for (int i = 0; i < ehs.length; i++) {
                try {
                    EventHandler eh = ehs[i];
                    binder.bindHandler(this, eh);
                } catch (Exception ex) {
                    // handlers that cannot be bound are ignored
                }
            }
        }
    }

    /**
     * 
     * This method customizes the buttons of the form.
     * 
     */
    private void initButtons() {
        boolean btnEnabled = false;

        btnEnabled = curScreen.getBooleanAttribute("back");

        if (btnEnabled) {
            myForm.btnBack.setEnabled(true);
        } else {
            myForm.btnBack.setEnabled(false);
        }

        btnEnabled = curScreen.getBooleanAttribute("next");
        if (btnEnabled) {
            myForm.btnNext.setEnabled(true);
        } else {
            myForm.btnNext.setEnabled(false);
        }

        btnEnabled = curScreen.getBooleanAttribute("finish");
        if (btnEnabled) {
            myForm.btnFinish.setEnabled(true);
        } else {
            myForm.btnFinish.setEnabled(false);
        }

    }

    /**
     * 
     * This method sets the properties like document type, calling organization code, calling node key,
     * owned, etc. for various element.
     * 
     * @param element An object of type YFCElement representing YFCDocument.
     * 
     */
    private void setConfigurationAttributes(YFCElement element) {

        element.setAttribute("ModifyFlag", this.getAllowToModify());
        element.setAttribute("DocumentType", sDocumentType);
        element.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
        element.setAttribute("CallingNodeKey", sCallingNodeKey);
        element.setAttribute("Owned", sOwned);
        element.setAttribute("Inheritable", sInheritable);
        element.setAttribute("GroupName", sGroupName);
        element.setAttribute("GroupLevel", sGroupLevel);
        element.setAttribute("SectionName", sSectionName);

    }

    YFCPanel curPanel;

    YFCElement wizDefn, curScreen;

    Object passedData;

    String wizTitle;

    /**
     * 
     * This returns the next screen of the screen which is being displayed in the form. It retrieves
     * the next screen and performs necessary initialization.
     * 
     * @return curPanel Current screen of the form.
     * 
     * 
     */
    private YFCPanel getNextScreen() {
        YFCElement screen = scrn.getNextWizardScreen(wizDefn, curScreen);

        // When there is no next screen, the current screen is built again.
        if (screen == null) {
            screen = curScreen;
        }

        YFCPanel pnl = null;
        YFCElement formElem = myForm.getModel();

        if (YFCCommon.equals(("SAA00101"), (screen.getAttribute("resourceId")))) {
            SAAQuoteAuditNotesList pnlRule = null;
            pnlRule = (SAAQuoteAuditNotesList)newForm(screen.getAttribute("resourceId"), myForm
                    .getModel());
            YFCDocument inDoc = YFCDocument.createDocument("CommonCode");
            setConfigurationAttributes(inDoc.getDocumentElement());
            notesReasonForm = (YCPGenericList)(Object)YCPScreenUtils.addInnerPanelListToForm(
                    "YOMP73006", pnlRule.pnlTable, pnlRule, inDoc);
            pnl = pnlRule;

        } else if (YFCCommon.equals(("SAA00102"), (screen.getAttribute("resourceId")))) {
            SAAQuoteAuditQuoteTerminalStatusChange pnlRule = null;
            pnlRule = (SAAQuoteAuditQuoteTerminalStatusChange)newForm(screen
                    .getAttribute("resourceId"), myForm.getModel());
            YFCDocument inDoc = YFCDocument.createDocument("EventAuditor");
            setConfigurationAttributes(inDoc.getDocumentElement());
            quoteAuditCreateQuote = (SAAQuoteAuditQuoteTerminalStatusChangeCreateQuote)YCPScreenUtils
                    .addInnerPanelDetailToForm("SAA001021", pnlRule.pnlTableAppComplete,
                            pnlRule, inDoc);

            YFCDocument inShipDoc = YFCDocument.createDocument("EventAuditor");
            setConfigurationAttributes(inShipDoc.getDocumentElement());
            quoteAuditConvertQuoteToOrder = (SAAQuoteAuditQuoteTerminalStatusChangeConvertQuote)YCPScreenUtils
                    .addInnerPanelDetailToForm("SAA001022", pnlRule.pnlTableAppFailed,
                            pnlRule, inShipDoc);
            pnl = pnlRule;

        } else if (YFCCommon.equals(("SAA00103"), (screen.getAttribute("resourceId")))) {
            SAAQuoteAuditQuoteNegotiation pnlRule = null;
            pnlRule = (SAAQuoteAuditQuoteNegotiation)newForm(screen.getAttribute("resourceId"),
                    myForm.getModel());
            YFCDocument inAppCompDoc = YFCDocument.createDocument("EventAuditor");
            setConfigurationAttributes(inAppCompDoc.getDocumentElement());
            quoteAuditSentToCustomer = (SAAQuoteAuditQuoteNegotiationSentToCustomer)YCPScreenUtils
                    .addInnerPanelDetailToForm("SAA001031", pnlRule.pnlTableAppComplete,
                            pnlRule, inAppCompDoc);

            YFCDocument inAppFaliedDoc = YFCDocument.createDocument("EventAuditor");
            setConfigurationAttributes(inAppFaliedDoc.getDocumentElement());
            quoteAuditSentToApproval = (SAAQuoteAuditQuoteNegotiationSentToApproval)YCPScreenUtils
                    .addInnerPanelDetailToForm("SAA001032", pnlRule.pnlTableAppFailed,
                            pnlRule, inAppFaliedDoc);
            pnl = pnlRule;

        }

        else if (YFCCommon.equals(("SAA00104"), (screen.getAttribute("resourceId")))) {
            SAAQuoteAuditNotesService pnlRule = null;
            pnlRule = (SAAQuoteAuditNotesService)newForm(screen.getAttribute("resourceId"), myForm
                    .getModel());
            YFCDocument inRulesDoc = YFCDocument.createDocument("RulesList");
            // The notes service rule screen keeps its inner panel in serviceToExecute, which
            // beforeFinishActions reads; finishing before this screen has been built leaves that
            // field null.
            setConfigurationAttributes(inRulesDoc.getDocumentElement());
            serviceToExecute = (SAAQuoteAuditNotesSerExecute)YCPScreenUtils.addInnerPanelDetailToForm(
                    "SAA001041", pnlRule.pnlTable, pnlRule, inRulesDoc);
            pnl = pnlRule;

        }

        else {
            pnl = newForm(screen.getAttribute("resourceId"), formElem);
        }

        // curScreen and curPanel are updated only after the new panel is built, since the lookup
        // above depends on the old curScreen.
        curScreen = screen;
        curPanel = pnl;
        return curPanel;
    }

    /**
     * 
     * This method is triggered when the ActionEvent btnFinish is activated. It saves the contents
     * of the form. The modifications, if any, are stored.
     *
     */
    public void btnFinishActionPerformed(ActionEvent event) {
        getFrame().blockScreen();

        YFCDocument detailDoc = getDetailModelDocument();
        if (curPanel.hasError()) {
            getFrame().releaseScreen();
            return;
        }
        if (hasError()) {
            getFrame().releaseScreen();
            return;
        }
        // beforeFinishActions runs after the checks, so finishing that stops on an error leaves the
        // model unconverted and another Finish converts it once.
        beforeFinishActions(detailDoc.getDocumentElement());

        YFCDocument apiOutputDoc = null;
        // Mode 1 calls the Modify action and mode 0 calls CreateNew; any other mode saves nothing
        // but still closes the form.
        if (mode == 1) // modify
        {
            apiOutputDoc = scrn.callDetailActionAPI("Modify", detailDoc);
            if (OKtoFireUIChange()) {
                YCPScreenUtils.fireUIChange(this, apiOutputDoc.getDocumentElement(), 1);
            }
        }

        if (mode == 0) // create
        {

            apiOutputDoc = scrn.callDetailActionAPI("CreateNew", detailDoc);
            if (OKtoFireUIChange()) {
                YCPScreenUtils.fireUIChange(this, apiOutputDoc.getDocumentElement(), 0);
            }

        }
        getFrame().releaseScreen();
        // Changing "visible" from true to false tells listeners that the form should close.
        myForm.firePropertyChange("visible", true, false);
    }

    /**
     * 
     * This method copies the quote notes service rule into the model and converts the rule
     * attributes into Rules elements.
     * 
     * @param modelElem Model of the form.
     * 
     */
    public void beforeFinishActions(YFCElement modelElem) {
        YFCElement serviceToexecuteRules = serviceToExecute.getModel();
        String value = serviceToexecuteRules.getAttribute("SAA_SERVICE_TO_LOG_QUOTE_NOTES");
        modelElem.setAttribute("SAA_SERVICE_TO_LOG_QUOTE_NOTES", value);
        // Each attribute of the model becomes a Rules element holding the attribute name in
        // RuleSetFieldName and its value in RuleSetValue.
        YCPDomUtils.convertAttributesIntoElements(modelElem, "RuleSetFieldName",
                "Rules", "RuleSetValue", false, false);

    }

    /**
     * Loads the details and turns the Rules elements into attributes of the output element.
     */
    public void getData() throws YFCException {
        super.getData();

        YFCElement outputElem = detailsDocument.getDocumentElement();
        // This reverses the conversion done before finishing, so every Rules element shows up
        // again as an attribute named after its RuleSetFieldName.
        YCPDomUtils.convertElementsIntoAttributes(outputElem, outputElem, "RuleSetFieldName",
                false, "RuleSetValue", false);
        setConfigurationAttributes(outputElem);
    }

    /**
     * 
     * This method set event handlers for parent components i.e. buttons.
     * 
     * @return Array contains set of Event Handlers
     */
    public EventHandler[] getEventHandlers() {
        return new EventHandler[] { 
                new EventHandler("btnBack", "btnBackActionPerformed", "action", "actionPerformed"),
                new EventHandler("btnNext", "btnNextActionPerformed", "action", "actionPerformed"),
                new EventHandler("btnFinish", "btnFinishActionPerformed", "action", "actionPerformed") };
    }
}
