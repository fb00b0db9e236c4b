/*
 * Manages a list of item attributes at one category level that either inherits the higher-level
 * list or keeps its own. The IsInheritingAll and IsOverridden flags on the list data's root
 * element decide which buttons are offered and whether the table can be edited. Override and
 * undo-override each ask for confirmation, build a request with createOverrideInput and call a
 * detail action API. They then rebuild the model and list data from the returned ItemAttributeList
 * via getListFromOutDoc and recompute the enabled actions. getNoTableRowSelectedActions can itself
 * rewrite IsInheritingAll and ItemAttributeGroupKey on the list data.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class YCMSingleGroupItemAttributeListBehavior extends YCMItemAttributeListBehavior
{
    //To implement inheritance "higher" = parent, "lower" = child
    private String overrideMesg = "Overriding_Higher_Level_Item_Attributes_And_Creating_Item_Attributes_At_This_Category_Level";
    private String undoOverrideMesg = "Deleting_Item_Attributes_At_This_Category_Level_And_Inheriting_Higher_Level_Item_Attributes";

    public void init(Object data) {
        super.init(data);

        boolean isInheritingAll = getListData().getDocumentElement().getBooleanAttribute("IsInheritingAll");
        // An inherited list is shown read-only; only a successful override makes the table
        // editable again.
        if(isInheritingAll)
        {
            setEnabledEditableTable(false);
        }
    }

    public EventHandler[] getEventHandlers() {
        // Each entry binds a named component to a handler method by name, with the listener type
        // and listener method to hook.
        EventHandler eventHandlers[] = {
            new EventHandler("tblGenericList", "tblGenericListMouseClicked", "mouse", "mouseClicked"),
            new EventHandler("btnMoveDown", "btnMoveDownActionPerformed", "action", "actionPerformed"),
            new EventHandler("btnMoveUp", "btnMoveUpActionPerformed", "action", "actionPerformed"),
            new EventHandler("btnAddRemove", "btnAddRemoveActionPerformed", "action", "actionPerformed"),
            new EventHandler("btnOverride", "btnOverrideActionPerformed", "action", "actionPerformed"),
            new EventHandler("btnUndoOverride", "btnUndoOverrideActionPerformed", "action", "actionPerformed")
        };
        return eventHandlers;
    }
    public String[] getNoTableRowSelectedActions()
    {
        String actionIds[] = {""};
        // Override is offered only while inheriting and holding a group key; IsInheritingAll=Y
        // with an empty ItemAttributeGroupKey falls through to the last branch.
        if(getListData().getDocumentElement().getBooleanAttribute("IsInheritingAll") && !YFCCommon.isVoid(getListData().getDocumentElement().getAttribute("ItemAttributeGroupKey")))
        {
            String actionIdsBranch[] = {"btnOverride"};
            actionIds = actionIdsBranch;
        }
        else if(getListData().getDocumentElement().hasAttribute("IsOverridden") && getListData().getDocumentElement().getBooleanAttribute("IsOverridden"))
        {
            String actionIdsBranch[] = {"btnAddRemove", "btnUndoOverride"};
            actionIds = actionIdsBranch;
        }
        else
        {
            String actionIdsBranch[] = {"btnAddRemove"};
            actionIds = actionIdsBranch;
            //Nothing inherited to override here, so IsInheritingAll is set to N
            //and Override is not offered
            getListData().getDocumentElement().setAttribute("IsInheritingAll", "N");
            // For a parent group the key is blanked as well, so the first branch cannot match on
            // later calls while the key stays empty.
            if(getListData().getDocumentElement().getBooleanAttribute("IsParentGroup"))
            {
                getListData().getDocumentElement().setAttribute("ItemAttributeGroupKey", "");
            }
        }
        return actionIds;
    }
    public String[] getTableRowSelectedActions() {
        ArrayList actions= new ArrayList();
        // While inheriting, a selected row gets only Override, and the parent's row actions are
        // dropped.
        if(getListData().getDocumentElement().getBooleanAttribute("IsInheritingAll"))
        {
            actions.add("btnOverride");
        }
        else
        {
            String[] superActions = super.getTableRowSelectedActions();
            if(superActions!=null)
            {
                Collection temp =Arrays.asList(superActions);
                actions.addAll(temp);
                // Unlike the no-row case, an absent IsOverridden here does add Undo Override.
                if(!getListData().getDocumentElement().hasAttribute("IsOverridden") || getListData().getDocumentElement().getBooleanAttribute("IsOverridden"))
                {
                    //Show UndoOverride if the list does not say IsOverridden or that
                    //IsOverridden = Y
                    actions.add("btnUndoOverride");
                }
            }
        }
        // Null rather than an empty array is returned when nothing applies, for example when not
        // inheriting and the parent returns null.
        if(actions.size() == 0)
            return null;
        return (String[])(String[])actions.toArray(new String[0]);
    }
    public void btnOverrideActionPerformed(ActionEvent ev)
    {
        //Overrides the inherited Item Attributes by creating Item Attributes for this Category
        int n = YCPScreenUtils.getConfirmationMessage(getString(overrideMesg));
        if(n==JOptionPane.YES_OPTION)
        {
            // createOverrideInput also edits the current list data: it removes Category and, for
            // an override, sets Reset=Y and blanks every ItemAttributeKey.
            YFCDocument inDoc = createOverrideInput(true);
            YFCDocument outDoc = getScreenManager().callDetailActionAPI("Override", inDoc);
            YFCElement listElem = getListFromOutDoc(outDoc);
            // The flag is set explicitly instead of read from the response.
            // CallingOrganizationCode is carried over so that later createOverrideInput calls on
            // the new list data still find it.
            listElem.setAttribute("IsInheritingAll", "N");
            listElem.setAttribute("CallingOrganizationCode", getListData().getDocumentElement().getAttribute("CallingOrganizationCode"));
            setModel(listElem);
            // The list data becomes a separate document parsed from listElem's text, so it does
            // not share nodes with the model element.
            setListDataDocument(YFCDocument.getDocumentFor(listElem.toString()));
            // This must follow setListDataDocument so the action set is worked out from the new
            // flags.
            enableActions(getNoTableRowSelectedActions());
            setEnabledEditableTable(true);
            YCPScreenUtils.fireUIChange(this, listElem, 1);
        }
    }
    public void btnUndoOverrideActionPerformed(ActionEvent ev)
    {
        int n = YCPScreenUtils.getConfirmationMessage(getString(undoOverrideMesg));
        if(n==JOptionPane.YES_OPTION)
        {
            YFCDocument inDoc = createOverrideInput(false);
            YFCDocument outDoc = getScreenManager().callDetailActionAPI("UndoOverride", inDoc);
            YFCElement listElem = getListFromOutDoc(outDoc);

            listElem.setAttribute("IsInheritingAll", "Y");
            listElem.setAttribute("CallingOrganizationCode", getListData().getDocumentElement().getAttribute("CallingOrganizationCode"));
            setModel(listElem);

            // The category inherits again, so the table is locked as in init.
            setEnabledEditableTable(false);
            setListDataDocument(YFCDocument.getDocumentFor(listElem.toString()));
            enableActions(getNoTableRowSelectedActions());
            YCPScreenUtils.fireUIChange(this, listElem, 1);
        }
    }

    /**
     * Builds an ItemAttributeGroupType root holding a single ItemAttributeGroup, whose ID and
     * description are both the group type. An override copies the whole current list under that
     * group; an undo only marks the group with Operation=Delete.
     */
    private YFCDocument createOverrideInput(boolean forOverride)
    {
        String groupType = getListData().getDocumentElement().getAttribute("ItemAttributeGroupType");
        String categoryKey = getListData().getDocumentElement().getAttribute("CategoryKey");
        YFCDocument inDoc = YFCDocument.createDocument("ItemAttributeGroupType");
        inDoc.getDocumentElement().setAttribute("ItemAttributeGroupType", groupType);
        inDoc.getDocumentElement().setAttribute("CategoryKey", categoryKey);
        inDoc.getDocumentElement().setAttribute("OrganizationCode", getListData().getDocumentElement().getAttribute("CallingOrganizationCode"));
        YFCElement inElem = inDoc.getDocumentElement().createChild("ItemAttributeGroupList");
        inElem = inElem.createChild("ItemAttributeGroup");
        inElem.setAttribute("ItemAttributeGroupType", groupType);
        inElem.setAttribute("CategoryKey", categoryKey);
        inElem.setAttribute("ItemAttributeGroupID", groupType);
        inElem.setAttribute("ItemAttributeGroupDescription", groupType);

        YFCElement catElem = getListData().getDocumentElement().getChildElement("Category");
        // The removal changes the screen's own list data in both branches, though only the
        // override branch imports that data.
        if(!YFCCommon.isVoid(catElem))
        {
            //removing the category element so that it is not grafted to the input
            getListData().getDocumentElement().removeChild(catElem);
        }
        if(forOverride)
        {
            // The group key is left empty, Reset=Y is set on the list, and each ItemAttributeKey
            // becomes a single space, so the copied attributes go in without their existing keys.
            inElem.setAttribute("ItemAttributeGroupKey", "");
            YFCElement itemAttrList = getListData().getDocumentElement();
            itemAttrList.setAttribute("Reset", "Y");
            for (Iterator iter = itemAttrList.getChildren(); iter.hasNext();) {
                YFCElement child = (YFCElement) iter.next();
                if(YFCCommon.equals(child.getNodeName(), "ItemAttribute"))
                {
                    child.setAttribute("ItemAttributeKey", " ");
                }
            }
            // Imports the list data root with all its children into the request's document.
            inElem.appendChild( inElem.importNode(itemAttrList) );
        }
        else
        {
            inElem.setAttribute("Operation", "Delete");
        }
        return inDoc;
    }

    private YFCElement getListFromOutDoc(YFCDocument outDoc) {
        // The response root's attributes are copied onto its ItemAttributeList so its flags and
        // keys travel with the list. When a Category child is present, its CategoryPath becomes
        // InheritedFrom.
        YFCElement outElem = outDoc.getDocumentElement();
        YFCElement attrListElem = outElem.getChildElement("ItemAttributeList", true);
        attrListElem.setAttributes(outElem.getAttributes());
        YFCElement catElem = outElem.getChildElement("Category");
        if(!YFCCommon.isVoid(catElem))
        {
            attrListElem.setAttribute("InheritedFrom", catElem.getAttribute("CategoryPath"));
        }
        return attrListElem;
    }
}
