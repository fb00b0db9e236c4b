/*
 * Edits a data access policy record held as a detail model element. On load, the stored codes
 * BuyerAccessMode, AssignedBuyerAccessMode, CustomerAccessMode and ChildCustomerAccess are split
 * into pairs of UI-side attributes. The override list is split into a group list and an anonymous
 * group list, each joined into a display string. Radio handlers rewrite the codes and re-derive
 * the pairs, and the group buttons open a subscription popup whose result returns through
 * handleChange. Before save, translateAccessModes folds the pairs back into stored codes and
 * rebuilds the override list. setData and the handlers share the loading flag and myForm.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.sm.ui.screens.forms.YCPDataAccessPolicyRulesDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class YCPDataAccessPolicyRulesBehavior extends YCPDetailsBehavior implements YCPUIChangeListener
{
    /**
     * Assigned in setData. The enable and disable helpers and the radio handlers dereference it,
     * so setData must run before any of them.
     */
    YCPDataAccessPolicyRulesDetail myForm = null;

    /**
     * True only while setData runs; the radio and button handlers return at once while it is set.
     */
    boolean loading = false;

    
    public void setData()
    {
        // Raised before super.setData so that actions fired while the form is being filled do not
        // rewrite the model.
        loading = true;
        super.setData();

        myForm = (YCPDataAccessPolicyRulesDetail) getForm();

        myForm.radCustHierarchyDummy.setVisible(false);
        myForm.radCusUserDummy1.setVisible(false);
        myForm.radAssignedBuyerAccessDummy.setVisible(false);
        // Default Fields
        myForm.chkSellerUser.setSelected(true);
        // Seller access is fixed: translateAccessModes always writes SellerAccessMode "01", so the
        // checkbox only shows that value and is locked.
        myForm.chkSellerUser.setEnabled(false);

        // The derived attributes are written into the detail model before that same element is
        // passed to setMode.
        loadPanels();
        setMode(getDetailModelElement());
        loading = false;
    }
    
    
    /**
     * Derives the enterprise attributes first, then the buyer ones. Radio enabling follows only
     * when modification is allowed, so read-only screens keep the form's own enabled state.
     */
    public void loadPanels()
    {
        setEnterprisePanelDefaults();
        setBuyerPanelDefaults();
        if (getAllowToModify()) {
            setDefaultEnterpriseUserPnl();
            setDefaultBuyerUserPnl();
        }
    }
    
    
    private void setBuyerPanelDefaults()
    {
        setBuyerPanelDefaults(true);
    }


    /**
     * Splits BuyerAccessMode into a customer part (01 to 03) and a user part (01 or 02): code =
     * customer + 3 × (user − 1). For example, "05" gives customer "02" and user "02".
     */
    private void setBuyerPanelDefaults(boolean initialize)  
    {
        String buyerModeCustomer = "01";
        String buyerModeUser = "01";
        
        String sBuyerAccessMode = getDetailModelElement().getAttribute("BuyerAccessMode");

        // Void or unrecognised codes fall through every branch and keep the 01/01 defaults.
        if (YFCCommon.isVoid(sBuyerAccessMode) == false && "01".equalsIgnoreCase(sBuyerAccessMode)) {
            buyerModeCustomer = "01";
            buyerModeUser = "01";
        }
        
        else if ("02".equalsIgnoreCase(sBuyerAccessMode)) {
            buyerModeCustomer = "02";
            buyerModeUser = "01";
        }
        else if ("03".equalsIgnoreCase(sBuyerAccessMode)) {
            buyerModeCustomer = "03";
            buyerModeUser = "01";
        }
        
        else if ("04".equalsIgnoreCase(sBuyerAccessMode)) {
            buyerModeCustomer = "01";
            buyerModeUser = "02";
        }
        else if ("05".equalsIgnoreCase(sBuyerAccessMode)) {
            buyerModeCustomer = "02";
            buyerModeUser = "02";
        }
        else if ("06".equalsIgnoreCase(sBuyerAccessMode)) {
            buyerModeCustomer = "03";
            buyerModeUser = "02";
        }

        getDetailModelElement().setAttribute("BuyerAccessModeCustomer", buyerModeCustomer);
        getDetailModelElement().setAttribute("BuyerAccessModeUser", buyerModeUser);

        setBuyerAssignedPanelDefaults(initialize);

        // Rebuilds the group override lists on every call.
        processDAPOverride();
    }


    /**
     * Splits AssignedBuyerAccessMode into a root and a child part: void or "01" gives 01/03, "02"
     * gives 02/01 and "03" gives 02/02.
     */
    private void setBuyerAssignedPanelDefaults(boolean initialize)
    {
        String assignedBuyerAccessMode = "01";
        String assignedBuyerAccessModeChild = "03";

        String sAssignedBuyerAccessMode = getDetailModelElement().getAttribute("AssignedBuyerAccessMode");

        if (YFCCommon.isVoid(sAssignedBuyerAccessMode) || "01".equalsIgnoreCase(sAssignedBuyerAccessMode)) {

            assignedBuyerAccessMode =  "01";
            assignedBuyerAccessModeChild = "03";

            // A void code is written back as "01" so that setDefaultBuyerUserPnl and the save
            // translation see a concrete value.
            getDetailModelElement().setAttribute("AssignedBuyerAccessMode", "01");
        }

        else if ("02".equalsIgnoreCase(sAssignedBuyerAccessMode)) {

            assignedBuyerAccessMode =  "02";
            assignedBuyerAccessModeChild = "01";
        }
        else if ("03".equalsIgnoreCase(sAssignedBuyerAccessMode)) {

            assignedBuyerAccessMode =  "02";
            assignedBuyerAccessModeChild = "02";
        }

        // On save, root "01" with child "03" matches no branch in translateAccessModes, so
        // AssignedBuyerAccessMode keeps the "01" already stored.
        getDetailModelElement().setAttribute("AssignedBuyerAccessModeRoot", assignedBuyerAccessMode);
        getDetailModelElement().setAttribute("AssignedBuyerChildAccessMode", assignedBuyerAccessModeChild);
    }


    /**
     * Splits the stored overrides into the group and anonymous group lists, then refreshes both
     * display strings. All three elements are fetched with the flag true and used without a null
     * check.
     */
    private void processDAPOverride()
    {
        YFCElement dataAccessPolicyOverrideListElem = getDetailModelElement().getChildElement("DataAccessPolicyOverrideList", true);

        dataAccessPolicyOverrideListElem.setAttribute("Reset", true);

        YFCElement grpDAPOverrideListElem = getDetailModelElement().getChildElement("GroupDAPOverrideList", true);

        YFCElement anonymousGrpDAPOverrideListElem = getDetailModelElement().getChildElement("AnonymousGroupDAPOverrideList", true);

        processDataAccessPolicyOverrideList(dataAccessPolicyOverrideListElem, grpDAPOverrideListElem, anonymousGrpDAPOverrideListElem);
        
        setDataAccessPolicyOverrideTextbox(grpDAPOverrideListElem);
        setDataAccessPolicyOverrideTextbox(anonymousGrpDAPOverrideListElem);
    }


    private void setEnterprisePanelDefaults()
    {
        setEnterprisePanelDefaults(true);
    }

    /**
     * CustomerAccessMode "02" maps to root 02 / manager 01, "03" to root 02 / manager 02, and
     * anything else to root 01 / manager 03.
     */
    private void setEnterprisePanelDefaults(boolean initialize)
    {
        String enterpriseModeRoot = "01";
        String enterpriseModeMgr = "03";

        String sCustomerAccessMode = getDetailModelElement().getAttribute("CustomerAccessMode");

        if ("02".equalsIgnoreCase(sCustomerAccessMode)) { 
            enterpriseModeRoot = "02";
            enterpriseModeMgr = "01";
        }
        else if ("03".equalsIgnoreCase(sCustomerAccessMode)) { 
            enterpriseModeRoot = "02";
            enterpriseModeMgr = "02";
        }

        // The root attribute is written only on initial load. When a radio handler calls this with
        // false, the stored root is left as is and only the manager and child parts are refreshed.
        if (initialize) {
            getDetailModelElement().setAttribute("CustomerAccessModeRoot", enterpriseModeRoot);            
        }

        getDetailModelElement().setAttribute("CustomerAccessModeMgr", enterpriseModeMgr);

        String childCustomerAccess = getDetailModelElement().getAttribute("ChildCustomerAccess");
        // Root "01" always yields "A". Otherwise a radio change forces "Y", and the initial load
        // copies the stored ChildCustomerAccess.
        if ("01".equalsIgnoreCase(enterpriseModeRoot)) { 
            childCustomerAccess = "A";
        }
        else if (initialize == false) { 
            childCustomerAccess = "Y";
        }

        getDetailModelElement().setAttribute("ChildCustomerAccessMode", childCustomerAccess);

    }

    /**
     * Picks the target attribute by node name: GroupDAPOverrideList feeds UserGroupString, and any
     * other list feeds AnonymousGroupString.
     */
    private void setDataAccessPolicyOverrideTextbox(YFCElement elem)
    {
        if(elem != null) {
            String name =  (YFCCommon.equals(elem.getNodeName(),"GroupDAPOverrideList")) ?
                    "UserGroupString" : "AnonymousGroupString";
            getDetailModelElement().setAttribute(name, getUserGroupString(elem));
        }
    }

    /**
     * Joins the entries with ", ". For example, a named group "Sales" followed by an unnamed group
     * with id G2 gives "Sales, [G2]"; a null or childless element gives "".
     */
    private String getUserGroupString(YFCElement elem)
    {
        String userGroupString = "";
        boolean firstTime = true;
        String delimiter = ", ";
        if (elem != null) {
            Iterator <YFCElement> i = elem.getChildren();
            while(i.hasNext()) {
                YFCElement childElem = i.next();

                String displayAttribute = getUserGroupAttribute(childElem, "UsergroupName", "UsergroupId");

                if(firstTime)
                {
                    userGroupString += displayAttribute;        
                }
                else
                {
                    userGroupString += delimiter + displayAttribute;     
                }               

                firstTime = false;
            }
        }
        return userGroupString;
    }

    private String getUserGroupAttribute(YFCElement elem, String attribute, String altAttribute)
    {
        // Falls back to the alternate attribute in square brackets when the preferred one is void.
        return (!YFCCommon.isVoid(elem.getAttribute(attribute)))?elem.getAttribute(attribute):
            ("[" + elem.getAttribute(altAttribute) + "]");

    }

    private void processDataAccessPolicyOverrideList(YFCElement elem,
            YFCElement grpDAPOverrideListElem, YFCElement anonymousGrpDAPOverrideListElem)
    {
        processDataAccessPolicyOverrideList(elem, grpDAPOverrideListElem, anonymousGrpDAPOverrideListElem, false);
    }
    
    /**
     * With isDelete set, each child is removed from elem. Otherwise each child is routed to the
     * group or anonymous list by whichever key it carries.
     */
    private void processDataAccessPolicyOverrideList(YFCElement elem,
             YFCElement grpDAPOverrideListElem, YFCElement anonymousGrpDAPOverrideListElem, boolean isDelete)
     {
         if (!YFCCommon.isVoid(elem)) {
             Iterator <YFCElement> tIt = elem.getChildren();
            while(tIt.hasNext()) {
                YFCElement singleElem = (YFCElement)tIt.next();
                
                if(isDelete)
                {
                    elem.removeChild(singleElem);
                }
                else
                {
                    // UsergroupKey is tested first, so a record that carries both keys goes only
                    // to the group list.
                    if(!YFCCommon.isVoid(singleElem.getAttribute("UsergroupKey")))
                    {
                        iterateUserGroups(singleElem, grpDAPOverrideListElem, "UsergroupKey");
                        continue;
                    }
    
                    if(!YFCCommon.isVoid(singleElem.getAttribute("AnonymousGroupKey")))
                    {
                        iterateUserGroups(singleElem, anonymousGrpDAPOverrideListElem, "AnonymousGroupKey");
                        continue;
                    }
    
                    // A record with neither key is only traced and is left out of both lists.
                    trace("Invalid Override Record");
                }
            }
        }
    }

    
    /**
     * Finds the master UserGroups entry whose UsergroupKey equals the override's value for key. A
     * record with no match is not added to listElem.
     */
    private void iterateUserGroups(YFCElement dataAccessPolicyOverrideElem, YFCElement listElem, String key)
    {
        if (!YFCCommon.isVoid(dataAccessPolicyOverrideElem)) 
        {
            YFCElement userGroupsElem = getMasterDataElement().getChildElement("UserGroups");
            if (!YFCCommon.isVoid(userGroupsElem)) 
            {
                Iterator <YFCElement> tIt = userGroupsElem.getChildren();
                while(tIt.hasNext()) 
                {
                    YFCElement singleElem = (YFCElement)tIt.next();

                    if(YFCCommon.equals(dataAccessPolicyOverrideElem.getAttribute(key),singleElem.getAttribute("UsergroupKey")))
                    {
                        // A copy of the override is appended, and the master group's attributes
                        // are laid over it so the name and id are there for the display string.
                        YFCElement DAPElem = (YFCElement)listElem.appendChild(listElem.importNode(dataAccessPolicyOverrideElem));
                        DAPElem.setAttributes(singleElem.getAttributes());
                        // Only the first matching group is used.
                        break;
                    }
                }
            }
        }
    }

    
    public void beforeSaveActions(YFCElement modelDoc) {
        translateAccessModes(modelDoc);
    }
    
    /**
     * Reverses the load-time splits using exact-case comparisons. Pairs that match no branch leave
     * the stored code unchanged.
     */
    private void translateAccessModes(YFCElement elem)
    {
        // Buyer Access
        String buyerModeCustomer = elem.getAttribute("BuyerAccessModeCustomer");
        String buyerModeUser = elem.getAttribute("BuyerAccessModeUser");

        // For example, customer "03" with user "02" becomes BuyerAccessMode "06", which is 3 + 3 ×
        // (2 − 1).
        if ("01".equals(buyerModeCustomer) && 
            "01".equals(buyerModeUser)) {
            
            elem.setAttribute("BuyerAccessMode", "01");
        }
        else if ("02".equals(buyerModeCustomer) && 
                 "01".equals(buyerModeUser)) {
            
            elem.setAttribute("BuyerAccessMode", "02");
        }
        else if ("03".equals(buyerModeCustomer) && 
                 "01".equals(buyerModeUser)) {
            
            elem.setAttribute("BuyerAccessMode", "03");
        }
        else if ("01".equals(buyerModeCustomer) && 
                 "02".equals(buyerModeUser)) {
            
            elem.setAttribute("BuyerAccessMode", "04");
        }
        else if ("02".equals(buyerModeCustomer) && 
                 "02".equals(buyerModeUser)) {
            
            elem.setAttribute("BuyerAccessMode", "05");
        }
        else if ("03".equals(buyerModeCustomer) && 
                 "02".equals(buyerModeUser)) {
            
            elem.setAttribute("BuyerAccessMode", "06");
        }

        // Buyer Assigned Access
        String assignedBuyerAccessMode = elem.getAttribute("AssignedBuyerAccessModeRoot");
        String assignedBuyerAccessModeChild = elem.getAttribute("AssignedBuyerChildAccessMode");

        // Root "01" with child "01" or "02" both become "01". Only root "02" separates "02" from
        // "03" by its child part.
        if ("01".equals(assignedBuyerAccessMode) && 
            "01".equals(assignedBuyerAccessModeChild)) {
            
            elem.setAttribute("AssignedBuyerAccessMode", "01");
        }
        else if ("02".equals(assignedBuyerAccessMode) && 
                 "01".equals(assignedBuyerAccessModeChild)) {
            
            elem.setAttribute("AssignedBuyerAccessMode", "02");
        }
        else if ("01".equals(assignedBuyerAccessMode) && 
                 "02".equals(assignedBuyerAccessModeChild)) {
            
            elem.setAttribute("AssignedBuyerAccessMode", "01");
        }
        else if ("02".equals(assignedBuyerAccessMode) && 
                 "02".equals(assignedBuyerAccessModeChild)) {
            
            elem.setAttribute("AssignedBuyerAccessMode", "03");
        }

        // Customer Account Management
        String enterpriseModeRoot = elem.getAttribute("CustomerAccessModeRoot");
        String enterpriseModeMgr = elem.getAttribute("CustomerAccessModeMgr");
        
        // Root "01" wins regardless of the manager part. Otherwise manager "01" gives "02" and
        // manager "02" gives "03".
        if ("01".equals(enterpriseModeRoot)) {

            elem.setAttribute("CustomerAccessMode", "01");
        }
        else if ("01".equals(enterpriseModeMgr)) {
            
            elem.setAttribute("CustomerAccessMode", "02");
        }
        else if ("02".equals(enterpriseModeMgr)) {
            
            elem.setAttribute("CustomerAccessMode", "03");
        }

        // Child Customer Access
        String childCustomerAccessMode = elem.getAttribute("ChildCustomerAccessMode");
        // The load-time marker "A" is stored as "Y"; any other value is copied through.
        if ("A".equalsIgnoreCase(childCustomerAccessMode)) {

            elem.setAttribute("ChildCustomerAccess", "Y");
        }
        else {
            
            elem.setAttribute("ChildCustomerAccess", childCustomerAccessMode);
        }

        // Default Fields
        elem.setAttribute("SellerAccessMode", "01");

        //DataAccess OverRide
        YFCElement DAPOverrideList = getDetailModelElement().getChildElement("DataAccessPolicyOverrideList");

        // Clears the detail model's override list before the group lists are merged back. Its
        // entries were already copied into those lists during load or by a popup.
        processDataAccessPolicyOverrideList(DAPOverrideList, null, null, true);
        
        // A list is merged only when its display string is non-void, which requires at least one
        // resolved entry.
        if(!YFCCommon.isVoid(elem.getAttribute("UserGroupString")))
        {
            mergeDataAccessPolicyOverrideList(DAPOverrideList, "GroupDAPOverrideList");
        }

        if(!YFCCommon.isVoid(elem.getAttribute("AnonymousGroupString")))
        {
            mergeDataAccessPolicyOverrideList(DAPOverrideList, "AnonymousGroupDAPOverrideList");
        }
    }

    /**
     * Deep-clones each entry of the named list before it is imported, so the group lists
     * themselves stay unchanged.
     */
    private void mergeDataAccessPolicyOverrideList(YFCElement DAPOverrideList, String listType)
    {
        YFCElement elem = getDetailModelElement().getChildElement(listType);
        
        if (!YFCCommon.isVoid(elem)) {
            Iterator <YFCElement> tIt = elem.getChildren();
           while(tIt.hasNext()) {
               YFCElement singleElem = (YFCElement)tIt.next();
               YFCElement newSingleElem = (YFCElement)singleElem.cloneNode(true);
               
               if(YFCCommon.equals(listType,"AnonymousGroupDAPOverrideList"))
               {
                   // Anonymous entries were keyed by UsergroupKey while they sat in the list, so
                   // the key moves back to AnonymousGroupKey and UsergroupKey is set to a single
                   // space.
                   newSingleElem.setAttribute("AnonymousGroupKey", newSingleElem.getAttribute("UsergroupKey"));
                   newSingleElem.setAttribute("UsergroupKey", " ");
               }
               
               DAPOverrideList.importNode(newSingleElem);
           }
       }
    }

    
    /**
     * Customer mode "01" disables the account management radios; any other value, void included,
     * enables them.
     */
    public void setDefaultEnterpriseUserPnl()
    {
        String sCustAccessMode = getDetailModelElement().getAttribute("CustomerAccessMode");
        if ("01".equals(sCustAccessMode)) {
          disableCustomerAccountManagement();
        } else {
            enableCustomerAccountManagement();
        }
        
    }

    /**
     * Assigned mode "01" disables the assigned-customer radios; any other value enables them.
     */
    private void setDefaultBuyerUserPnl()
    {
        String sAssignedBuyerAccessMode = getDetailModelElement().getAttribute("AssignedBuyerAccessMode");
        if ("01".equals(sAssignedBuyerAccessMode)) {
          disableBuyerAssignedAccessManagement();
        } else {
            enableBuyerAssignedAccessManagement();
        }
    }

    private void enableBuyerAssignedAccessManagement()
    {
        myForm.radAssignedCustOnly.setEnabled(true);
        myForm.radAssignedCustomerHierarchy.setEnabled(true);
    }

    private void disableBuyerAssignedAccessManagement()
    {
        myForm.radAssignedCustOnly.setEnabled(false);
        myForm.radAssignedCustomerHierarchy.setEnabled(false);
    }

    public void disableCustomerAccountManagement()
    {
        myForm.radCusUser04.setEnabled(false);
        myForm.radCusUser05.setEnabled(false);
        myForm.radCustHierarchy1.setEnabled(false);
        myForm.radCustHierarchy2.setEnabled(false);
    }
    
    public void enableCustomerAccountManagement()
    {
        myForm.radCusUser04.setEnabled(true);
        myForm.radCusUser05.setEnabled(true);
        myForm.radCustHierarchy1.setEnabled(true);
        myForm.radCustHierarchy2.setEnabled(true);
    }

    /**
     * Selects the first node radio only when NodeAccessMode is void; a stored value leaves the
     * selection alone.
     */
    public void setDefaultNodeUserPnl()
    {
        String sNodeAccessMode = getDetailModelElement().getAttribute("NodeAccessMode");
        
        if(YFCCommon.isVoid(sNodeAccessMode)){
           myForm.radNodeUser01.setSelected(true);
        }
    }

    /**
     * Each entry ties a component name to a handler method by name. Both customer radios share one
     * handler, and so do both assigned-buyer radios.
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {
        return new YFCBehavior.EventHandler[] {
                new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),

                new YFCBehavior.EventHandler("radCusUser01", "radCustomeAccessModeChanged", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("radCusUser0x", "radCustomeAccessModeChanged", "action", "actionPerformed"),

                new YFCBehavior.EventHandler("btnUserGroup", "btnUserGroupClicked", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnAnonymousGroup", "btnAnonymousGroupClicked", "action", "actionPerformed"),
                
                new YFCBehavior.EventHandler("radAssignedCustomerEnabled", "radAssignedBuyerAccessModeChanged", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("radNoAssignedCustomer", "radAssignedBuyerAccessModeChanged", "action", "actionPerformed"),
               };
    }


    public void radCustomeAccessModeChanged(ActionEvent event)
    {
        // Ignores events during setData and on read-only screens.
        if (loading || !getAllowToModify()) {
            return;
        }
        
        // If neither radio is selected, the mode falls back to "01" without any radio being
        // disabled.
        String sCustAccessMode = "01";
        if (myForm.radCusUser01.isSelected()) {
            sCustAccessMode = "01";
            disableCustomerAccountManagement();
        }
        else if (myForm.radCusUser0x.isSelected()) {
            enableCustomerAccountManagement();
            sCustAccessMode = "02";
            // Choosing the managed mode resets ChildCustomerAccess to "Y", and the re-derivation
            // below also sets ChildCustomerAccessMode to "Y".
            getDetailModelElement().setAttribute("ChildCustomerAccess", "Y");
        }
        
        getDetailModelElement().setAttribute("CustomerAccessMode", sCustAccessMode);

        // With mode "02" this writes manager "01" and leaves CustomerAccessModeRoot as stored.
        // With "01" it writes manager "03" and child "A".
        setEnterprisePanelDefaults(false);
    }


    /**
     * Handles the assigned buyer radios; no assigned customer stores "01" and disables the
     * sub-options, enabled stores "02"; either way the assigned buyer parts are re-derived.
     */
    public void radAssignedBuyerAccessModeChanged(ActionEvent event)
    {
        if (loading || !getAllowToModify()) {
            return;
        }

        String sAssignedBuyerAccessMode = "01";
        if (myForm.radNoAssignedCustomer.isSelected()) {
            sAssignedBuyerAccessMode = "01";
            disableBuyerAssignedAccessManagement();
        }
        else if (myForm.radAssignedCustomerEnabled.isSelected()) {
            enableBuyerAssignedAccessManagement();
            sAssignedBuyerAccessMode = "02";
        }
        
        getDetailModelElement().setAttribute("AssignedBuyerAccessMode", sAssignedBuyerAccessMode);

        // For example, the enabled radio stores "02", which re-derives root "02" and child "01".
        setBuyerAssignedPanelDefaults(false);
    }

    
    public void btnUserGroupClicked(ActionEvent event) 
    {
        // Only the loading flag is checked here; getAllowToModify is not consulted.
        if (loading) {
            return;
        }
        openSubscriptionPopup("GroupDAPOverrideList", "YCPSM031", "YCPSM030", "UserGroups");
    }

    public void btnAnonymousGroupClicked(ActionEvent event) 
    {
        if (loading) {
            return;
        }
        openSubscriptionPopup("AnonymousGroupDAPOverrideList", "YCPSM031", "YCPSM030", "UserGroups");
    }

    
    /**
     * The popup works on the list element itself, tagged with the form to open and the master list
     * root name. Its changes come back through handleChange or handleCreate.
     */
    private void openSubscriptionPopup(String elementNodeNameForWhichPopIsOpened,String subscriptionPopupFormId, 
            String subscriptionFormToOpen, String masterListRootNodeName)
    {
        YFCElement inputElem = getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened, true);
        inputElem.setAttribute("SubscriptionFormToOpen", subscriptionFormToOpen);
        inputElem.setAttribute("MasterListRootNodeName", masterListRootNodeName);

        YFCPanel popupSubscriptionList = YCPUISystem.getFrame().newForm(subscriptionPopupFormId , inputElem);
        popupSubscriptionList.putClientProperty("UIInputElem",inputElem);


        // This behavior is handed over as a YCPUIChangeListener under that key.
        popupSubscriptionList.putClientProperty("UIChangeListener", this);


        YCPUISystem.getFrame().showDialog(popupSubscriptionList);

    }

    
    /**
     * Replaces the model's list of the same node name with a copy of the returned element, then
     * reapplies the whole model.
     */
    public void handleChange(YCPUIChangeEvent event) {

        YFCElement newElem = event.getElement();
        // MasterData is removed before the copy so it does not end up in the detail model.
        newElem.removeChild(newElem.getChildElement("MasterData", true));
        // The display string is rebuilt from the returned entries before they replace the old
        // list.
        setDataAccessPolicyOverrideTextbox(newElem);
        getDetailModelElement().removeChild(getDetailModelElement().getChildElement(newElem.getNodeName(), true));
        getDetailModelElement().importNode(newElem.cloneNode(true));
        setModel(getDetailModelElement());
    }
    
    public void handleDelete(YCPUIChangeEvent event) {
        
    }

    /**
     * Creation follows the same replacement path as a change.
     */
    public void handleCreate(YCPUIChangeEvent event) {
        handleChange(event);        
    }
    
}
