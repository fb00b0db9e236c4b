/*
 * Runs a classification tree screen. It wires tree and button events to the handler methods below
 * and chooses which actions to offer for the selected node. It opens create, services and modify
 * forms for that node. On each load, getData lets the superclass load first, then setModifyFlag
 * asks once whether the calling organization is the catalog master and caches the answer as
 * ModifyFlag on the tree model document, which getActionsForTreeElement reads. The create form
 * carries this behavior as its change listener and the selected element as its input, so
 * handleChange can merge the saved result back into that tree node.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPExpandOnDemandTreeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class YCMClassificationTreeBehavior extends YCPExpandOnDemandTreeBehavior {

    /**
     * Each entry ties a component name and listener method to a handler method of this class; the
     * handler is given by its name as a string, so renaming a handler here or below must be done
     * in both places.
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {
        return new YFCBehavior.EventHandler[] {
            new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"),
            new YFCBehavior.EventHandler("treGenericTree", "treeExpansionPerformed", "treeExpansion", "treeExpanded", true),
            new YFCBehavior.EventHandler("treGenericTree", "treeWillExpandPerformed", "treeWillExpand", "treeWillExpand"),
            new YFCBehavior.EventHandler("btnCreateClassificationValue", "btnCreateClassificationValuePerformed", "action", "actionPerformed"),
            new YFCBehavior.EventHandler("btnModifyClassificationValue", "btnModifyClassificationValuePerformed", "action", "actionPerformed"),
            new YFCBehavior.EventHandler("btnDeleteClassificationValue", "btnDeleteClassificationValuePerformed", "action", "actionPerformed", true),
            new YFCBehavior.EventHandler("btnAvailableServices", "btnAvailableServicesPerformed", "action", "actionPerformed")
        };
    }

    /**
     * setModifyFlag runs after the superclass load because it reads and writes the tree model
     * document.
     */
    public void getData(YFCDocument inDoc) {
        super.getData(inDoc);
        setModifyFlag(inDoc);
    }

    /**
     * Check the organization to see if we can change classification
     * tree. If organization isn't catalog master, then you cannot
     * modify classifications.
     * Sets the ModifyFlag attribute on the tree model document to true
     * if you can modify the category domain tree or false if you cannot.
     * @param inDoc
     */
    public void setModifyFlag(YFCDocument inDoc) {
        boolean modifiable;
        YFCDocument treeModelDocument = getTreeModelDocument();
        // set the ModifyFlag attribute.
        if ((YFCCommon.isVoid(treeModelDocument.getDocumentElement().getAttribute("ModifyFlag")))) {
            // no check done already so do it.

            YFCDocument doc = YFCDocument.createDocument("Organization");
            YFCElement elem = doc.getDocumentElement();
            elem.setAttribute("OrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));

            // The posted document carries only OrganizationCode, set to the calling organization,
            // so the list response holds at most the details of that organization.
            YFCDocument outDoc = YCPUISystem.getFrame().post("/yantra/entities/Organization/list", "", doc);

            YFCElement outElem = outDoc.getDocumentElement();
            // Defaults to editable, so an empty list response leaves the tree modifiable.
            modifiable = true;
            // When an Organization comes back, the tree is editable only if its
            // CatalogOrganizationCode equals the calling code; for example, calling org A with
            // catalog org B gives false.
            if (outElem.hasChildNodes() && !YFCCommon.isVoid((outElem.getChildElement("Organization")))) {
                outElem = outElem.getChildElement("Organization");
                modifiable = YFCCommon.equals(outElem.getAttribute("CatalogOrganizationCode"), inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
            }
            // Once stored, the attribute is no longer void, so later loads skip the post and keep
            // the cached answer.
            treeModelDocument.getDocumentElement().setAttribute("ModifyFlag", modifiable);
        }
    }

    /**
     * Override the standard tree behavior method to control
     * the visiblity of some actions. If the ModifyFlag attribute is false
     * then only the modify action is offered, otherwise the actions
     * depend on the type of the selected node.
     * @param treeNodeElement
     */
    public String[] getActionsForTreeElement(YFCElement treeNodeElement) {
        String[] actions = null;
        String nodeName = treeNodeElement.getNodeName();

        // check ModifyFlag
        if (!getTreeModelDocument().getDocumentElement().getBooleanAttribute("ModifyFlag", true)) {
            // In read-only mode only modify is offered, and doModify itself acts only on Category
            // nodes.
            actions = new String[]{"btnModifyClassificationValue"};
        } else if (nodeName.equals("Category")) {
            actions = new String[]{"btnCreateClassificationValue", "btnModifyClassificationValue", "btnDeleteClassificationValue", "btnAvailableServices"};
        } else {
            // Any node that is not a Category, such as the CategoryDomain node, can only receive
            // new child values.
            actions = new String[]{"btnCreateClassificationValue"};
        }

        return actions;
    }

    /**
     * Builds a Category input from the tree's domain key and the selected node, then opens form
     * YCM00038 as a dialog over this form.
     */
    public void btnCreateClassificationValuePerformed(ActionEvent event) {
        // get a new form
        YFCDocument doc = YFCDocument.createDocument("Category");
        doc.getDocumentElement().setAttribute("CategoryDomainKey", getCategoryDomainKey());
        // Selecting the CategoryDomain node gives an empty ParentCategoryKey; selecting a Category
        // uses its CategoryKey.
        doc.getDocumentElement().setAttribute("ParentCategoryKey", getParentCategoryKey(getSelectedElement()));
        doc.getDocumentElement().setAttribute("Status", "3000");
        doc.getDocumentElement().setAttribute("CallingOrganizationCode", getInputElement().getAttribute("CallingOrganizationCode"));
        doc.getDocumentElement().setAttribute("OrganizationCode", getInputElement().getAttribute("OrganizationCode"));
        YFCPanel form = newForm("YCM00038", doc.getDocumentElement());
        // These two client properties are what handleChange reads later: the listener routes the
        // save event here and UIInputElem names the tree element to update.
        form.putClientProperty("UIChangeListener", this);
        form.putClientProperty("UIInputElem", getSelectedElement());
        YCPScreenUtils.showDialog(getForm(), form);
    }

    /**
     * Opens form YCM00057 for the selected category's CategoryKey.
     */
    public void btnAvailableServicesPerformed(ActionEvent event) {
        // get a new form
        YFCDocument doc = YFCDocument.createDocument("ItemServiceAssoc");
        doc.getDocumentElement().setAttribute("CategoryKey", getSelectedElement().getAttribute("CategoryKey"));
        doc.getDocumentElement().setAttribute("CallingOrganizationCode", getInputElement().getAttribute("CallingOrganizationCode"));
        doc.getDocumentElement().setAttribute("OrganizationCode", getInputElement().getAttribute("CallingOrganizationCode"));
        YFCPanel form = newForm("YCM00057", doc.getDocumentElement());
        form.putClientProperty("UIInputElem", getSelectedElement());
        YCPScreenUtils.showDialog(getForm(), form);
    }

    public void btnModifyClassificationValuePerformed(ActionEvent event) {
        doModify();
    }

    /**
     * Only Category nodes are handed to the superclass modify; for any other node the action does
     * nothing.
     */
    public void doModify() {
        if (getSelectedElement().getNodeName().equals("Category")) {
            super.doModify();
        }
    }

    public void btnDeleteClassificationValuePerformed(ActionEvent event) {
        doDelete();
    }

    /**
     * Returns true only when a node is selected, it has no child of its own node name, and the
     * user picks OK.
     */
    public boolean confirmDeleteAction() {
        boolean okSelected = false;
        if (getSelectedElement() == null) {
            return false;
        }
        // make sure this classification has no child classifications.
        Iterator it = getSelectedElement().getChildren();
        boolean hasChildNodes = false;
        YFCElement elem;
        while (it.hasNext()) {
            elem = (YFCElement) it.next();
            // A child counts as a sub-classification only when its node name matches the selected
            // node's, so other kinds of child elements do not block deletion.
            if (YFCObject.equals(elem.getNodeName(), getSelectedElement().getNodeName())) {
                hasChildNodes = true;
                break;
            }
        }
        if (hasChildNodes) {
            String message = getString("This_classifictaion_still_has_classifications_that_belong_to_it") + "\n" +
                    getString("You_must_delete_these_before_deleting_this_classification");
            JOptionPane.showMessageDialog(getForm(), message, getString("Information"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Cancel, the second option, is the initial choice, so pressing Enter without moving focus
        // does not delete.
        Object[] options = {getString("OK"), getString("Cancel")};

        int n = JOptionPane.showOptionDialog(getForm(),
                getString("Are_you_sure_you_want_to_delete_this_classification_value"),
                getString("Confirmation"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[1]);
        // showOptionDialog returns the index of the chosen option, so OK at index 0 matches
        // YES_OPTION; closing the dialog returns CLOSED_OPTION and counts as cancel.
        if (n == JOptionPane.YES_OPTION) {
            okSelected = true;
        }
        return okSelected;
    }

    protected String getTitleSuffix() {
        YCPUISystem.trace(this, "Into getTitleSuffix and it is: " + getTreeModelDocument().getDocumentElement().getAttribute("AttributeName"));
        // The title suffix is the localized text for the tree model's AttributeName, the
        // classification attribute this tree shows.
        return getString(getTreeModelDocument().getDocumentElement().getAttribute("AttributeName"));
    }

    private String getCategoryDomainKey() {
        return (getTreeModelDocument().getDocumentElement().getAttribute("CategoryDomainKey"));
    }

    /**
     * For a Category node, the new value becomes its child through that node's CategoryKey.
     */
    private String getParentCategoryKey(YFCElement inElem) {
        if (inElem.getNodeName().equals("CategoryDomain")) {
            return "";
        } else {
            return (inElem.getAttribute("CategoryKey"));
        }
    }

    /**
     * This method is called when an notification is fired with respect
     * to the change in state of a manipulated object.
     * The input event object specifies the state
     * change that has occurred.
     *
     * @param event
     */
    public void handleChange(YCPUIChangeEvent event) {
        // The superclass handles the event first; the merge below then updates the tree element
        // the form was opened with.
        super.handleChange(event);

        YFCPanel sendingForm = event.getForm();

        // This is the tree element stored by btnCreateClassificationValuePerformed when the form
        // was opened.
        YFCElement originalElement = (YFCElement) sendingForm.getClientProperty("UIInputElem");
        YFCElement modifiedElement = event.getElement();

        Iterator itmodifiedElement = modifiedElement.getChildren();

        // For each child of the saved element, the original's child with the same name is dropped
        // before the new one is imported, so a child type is replaced rather than duplicated.
        while ((itmodifiedElement != null) && (itmodifiedElement.hasNext())) {
            YFCElement eChild = (YFCElement) itmodifiedElement.next();
            // getChildElement returns a single element, so only one existing child of that name is
            // removed for each imported child.
            YFCElement eOrigChild = originalElement.getChildElement(eChild.getNodeName());
            if (eOrigChild != null) {
                originalElement.removeChild(eOrigChild);
            }

            originalElement.importNode(eChild);
        }

    }
}
