/*
 * Drives a tree screen of bar code types and their translation sources. getActionsForTreeElement
 * picks the buttons for the selected node, and getEventHandlers wires those button names and the
 * tree's mouse click to the handler methods here. Handlers either post delete or modify documents
 * to entity services and edit the in-memory tree model directly, or open the YCPBC002 and YCPBC003
 * forms through showDialog and then reload tree data from the getTranslationTreeMetaData backend
 * call. The tree model document is the shared state: its root carries CallingOrganizationCode and
 * OrganizationCode, and source nodes carry TranslationSequence and position flags used for
 * ordering.
 */
package com.pelmevel.ycp.bct.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class YCPBarCodeTreeBehavior extends YCPTreeBehavior {

    /**
     * Only delegates to the base init; this tree needs no extra setup.
     */
    @Override
    public void init(Object obj) {
        super.init(obj);
    }

    /**
     * Drag and drop is turned off: drops are refused at every position.
     */
    public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y) {
        return false;
    }

    public boolean nodeCanBeDragged(YFCElement treeElement) {
        return false;
    }

    /**
     * Returns null because no drag or drop can ever start here.
     */
    public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement) {
        return null;
    }

    /**
     * Chooses button names from the node kind. The node whose Description matches the localized
     * Bar_Code_Types text gets only create-type. A node whose Description is literally BarCodeType
     * gets new-source, details and, unless SystemDefined, delete. Any other node is treated as a
     * source. Edit buttons depend on getAllowToModify, while btnEval is offered for every source,
     * so read-only users can still open one.
     */
    public String[] getActionsForTreeElement(YFCElement treeElement) {

        List actions = new ArrayList();
        if (treeElement.getAttribute("Description").equals(getString("Bar_Code_Types"))) {
            if (getAllowToModify()) {
                actions.add("btnCreateNewType");
            }

        }
        else if (treeElement.getAttribute("Description").equals("BarCodeType")) {
            if (getAllowToModify()) {
                actions.add("btnNewSourceCreate");
                actions.add("btnBarcodeTypeDetails");
                // SystemDefined defaults to false when absent, so types without the flag can be
                // deleted.
                if (!treeElement.getBooleanAttribute("SystemDefined", false))
                    actions.add("btnBarCodeTypeDelete");
            }

        }
        else {

            // Position flags decide the move buttons: an only child gets none, the first only
            // moves down, the last only moves up, and a middle child gets both. For example, the
            // middle one of three sources, with no flags set, gets btnMoveUp and btnMoveDown. The
            // flags are checked in this order, so a node marked both only and first is handled as
            // only.
            if (treeElement.getBooleanAttribute("IsOnlyChild")) {
                if (getAllowToModify()) {
                    actions.add("btnSaveAs");
                    actions.add("btnSourceDelete");
                }
                actions.add("btnEval");
            }
            else if (treeElement.getBooleanAttribute("IsFirstChild")) {
                if (getAllowToModify()) {
                    actions.add("btnSourceDelete");
                    actions.add("btnSaveAs");
                    actions.add("btnMoveDown");
                }
                actions.add("btnEval");
            }
            else if (treeElement.getBooleanAttribute("IsLastChild")) {
                if (getAllowToModify()) {
                    actions.add("btnSourceDelete");
                    actions.add("btnSaveAs");
                    actions.add("btnMoveUp");
                }
                actions.add("btnEval");
            }
            else {
                if (getAllowToModify()) {
                    actions.add("btnSourceDelete");
                    actions.add("btnSaveAs");
                    actions.add("btnMoveUp");
                    actions.add("btnMoveDown");
                }
                actions.add("btnEval");

            }

        }

        // The array keeps the order in which the actions were added.
        return (String[]) (String[]) actions.toArray(new String[0]);
    }

    /**
     * Each entry pairs a component name and event type with the name of the method that handles
     * it. A button returned by getActionsForTreeElement or getPersistentTreeActions does nothing
     * unless it has an entry here.
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {
        return (new YFCBehavior.EventHandler[] { new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"),
                new YFCBehavior.EventHandler("btnCreateNewType", "btnCreateNewTypePerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnModify", "btnModifyActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnDelete", "btnDeleteActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnEval", "btnEvalPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnSourceDelete", "btnSourceDeletePerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnBarCodeTypeDelete", "btnBarCodeTypeDeletePerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnNewSourceCreate", "btnNewSourceCreatePerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnSaveAs", "btnSaveAsPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnMoveUp", "btnMoveUpPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnCopyHubRules", "btnCopyHubRulesActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnMoveDown", "btnMoveDownPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnBarcodeTypeDetails", "btnBarcodeTypeDetailsActionPerformed", "action", "actionPerformed") });
    }

    /**
     * After confirmation, posts the input element's whole document to copyHubRules and makes the
     * returned document the tree model. setData then redraws from that new model.
     */
    public void btnCopyHubRulesActionPerformed(ActionEvent ev) {
        if (askConfirmation(getString("Copy_BarCode_Rules_Confirmation_Message"))) {
            YFCDocument outDoc = getForm().getFrame().post("com.pelmevel.ycp.bct.ui.backend.YCPBarCodeTranslationAPI", "copyHubRules",
                    getInputElement().getOwnerDocument());
            setTreeModelDocument(outDoc);
            setData();
        }

    }

    /**
     * The copy-hub-rules button appears only for users who may modify and when the root's
     * OrganizationCode is not DEFAULT; otherwise null means no persistent actions.
     */
    public String[] getPersistentTreeActions() {
        if (getAllowToModify() && !YFCCommon.equals(getTreeModelDocument().getDocumentElement().getAttribute("OrganizationCode"), "DEFAULT")) {
            String[] actions = { "btnCopyHubRules" };
            return actions;
        }
        return null;
    }

    /**
     * Returns true only when OK, option 0, is chosen. Cancel is the default button, and both
     * Cancel and closing the dialog give false.
     */
    private boolean askConfirmation(String msg) {
        Object[] options = { getString("OK"), getString("Cancel") };
        int n = JOptionPane.showOptionDialog(getForm(), msg, getString("Confirmation"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
                options[1]);
        if (n == 0) {

            return true;
        }

        return false;

    }

    /**
     * After the hierarchy warning is confirmed, the type's CommonCode record is deleted first if
     * it has a CommonCodeKey. Next, each child source is deleted through the BarCodeTranslation
     * service and removed from the model. Finally the type node is detached from its parent.
     */
    public void btnBarCodeTypeDeletePerformed(ActionEvent ev) {

        if (showDeleteDialog(true) == 0) {
            YFCElement oSelectedElem = getSelectedElement();
            Iterator oIter = oSelectedElem.getChildren();
            if (!YFCObject.isVoid(oSelectedElem.getAttribute("CommonCodeKey"))) {
                YFCDocument oCommonCodeinDoc = YFCDocument.createDocument("CommonCode");
                oCommonCodeinDoc.getDocumentElement().setAttribute("CommonCodeKey", oSelectedElem.getAttribute("CommonCodeKey"));
                getForm().getFrame().post("/yantra/entities/CommonCode/delete", "", oCommonCodeinDoc);
            }
            while (oIter.hasNext()) {
                YFCElement oChildElement = (YFCElement) oIter.next();
                YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
                // The delete input copies every attribute of the source node, key included.
                inDoc.getDocumentElement().setAttributes(oChildElement.getAttributes());
                getForm().getFrame().post("/yantra/entities/BarCodeTranslation/delete", "", inDoc);
                oSelectedElem.removeChild(oChildElement);

            }
            YFCElement oParentNode = getSelectedElement().getParentElement();
            YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
            inDoc.getDocumentElement().setAttributes(oSelectedElem.getAttributes());
            oParentNode.removeChild(oSelectedElem);
        }
    }

    /**
     * A double click on a node that has a BarCodeTranslationSource attribute opens it as btnEval
     * would. Single clicks, and clicks with nothing selected, do nothing here.
     */
    @Override
    public void treGenericTreeMouseClicked(MouseEvent ev) {

        YFCElement selectedElement = getSelectedElement();
        if (selectedElement == null)
            return;
        String sBarCodeSelectedSource = getSelectedElement().getAttribute("BarCodeTranslationSource");
        if (ev.getClickCount() == 2) {
            if (sBarCodeSelectedSource != null)
                this.btnEvalPerformed(null);

        }
    }

    /**
     * Opens the YCPBC003 source form with a copy of the selected node's attributes plus ModifyFlag
     * from getAllowToModify. Once showDialog returns, only the sources of that node's bar code
     * type are refreshed. The type is read before the dialog so the refresh targets the node that
     * was opened.
     */
    public void btnEvalPerformed(ActionEvent ev) {
        String sBarCodeType = getSelectedElement().getAttribute("BarCodeType");
        YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
        inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
        inDoc.getDocumentElement().setAttribute("ModifyFlag", getAllowToModify());
        YFCPanel form = getForm().getFrame().newForm("YCPBC003", inDoc.getDocumentElement());
        YCPScreenUtils.showDialog(getForm(), form);
        updateBarCodeTypeNode(sBarCodeType);
        return;
    }

    /**
     * Opens the YCPBC002 type form with the type's code value, description and key, then reloads
     * the whole tree.
     */
    public void btnBarcodeTypeDetailsActionPerformed(ActionEvent ev) {
        //TO GET THE BARCODE TYPE DEFINITION
        YFCDocument inDoc = YFCDocument.createDocument("CommonCode");
        YFCElement oModelElemForCommonCodes = inDoc.getDocumentElement();
        oModelElemForCommonCodes.setAttribute("CodeValue", getSelectedElement().getAttribute("BarCodeType"));
        oModelElemForCommonCodes.setAttribute("CodeShortDescription", getSelectedElement().getAttribute("BarCodeTypeValue"));
        oModelElemForCommonCodes.setAttribute("CommonCodeKey", getSelectedElement().getAttribute("CommonCodeKey"));
        YFCPanel form = getForm().getFrame().newForm("YCPBC002", oModelElemForCommonCodes);
        // SystemDefinedCode, defaulting to N, goes on the same element the form received.
        // YCPBarCodeTypeDetailsBehavior reads this attribute to decide whether the description
        // stays editable.
        oModelElemForCommonCodes.setAttribute("SystemDefinedCode", getSelectedElement().getAttribute("SystemDefined", "N"));
        YCPScreenUtils.showDialog(getForm(), form);
        updateTreeUI();
    }

    /**
     * After confirmation with the generic message, deletes the selected source through the entity
     * service and removes its node from the parent in the model.
     */
    public void btnSourceDeletePerformed(ActionEvent ev) {

        if (showDeleteDialog(false) == 0) {
            YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
            inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
            getForm().getFrame().post("/yantra/entities/BarCodeTranslation/delete", "", inDoc);
            YFCElement oParentOfSelectedElem = getSelectedElement().getParentElement();

            YFCElement oSelectedElem = getSelectedElement();
            oParentOfSelectedElem.removeChild(oSelectedElem);
        }

    }

    /**
     * Rebuilds the tree under the existing root. It fetches fresh metadata for the root's
     * CallingOrganizationCode, removes every root child, then imports each root child of the
     * response. The root element and its attributes are kept, so the organization codes survive
     * the refresh.
     */
    private void updateTreeUI() {
        YFCDocument inDocAPI = YFCDocument.createDocument("BarCodeTranslation");
        String OrganisationCode = getTreeModelDocument().getDocumentElement().getAttribute("CallingOrganizationCode");
        inDocAPI.getDocumentElement().setAttribute("CallingOrganizationCode", OrganisationCode);
        YFCDocument modelDoc = getForm().getFrame().post("com.pelmevel.ycp.bct.ui.backend.YCPBarCodeTranslationAPI", "getTranslationTreeMetaData", inDocAPI);
        YFCElement inRoot = getTreeModelDocument().getDocumentElement();

        Iterator i = inRoot.getChildren();
        while (i.hasNext()) {
            YFCElement oChildtemp = (YFCElement) i.next();
            inRoot.removeChild(oChildtemp);
        }
        YFCElement outRoot = modelDoc.getDocumentElement();
        i = outRoot.getChildren();
        while (i.hasNext()) {
            YFCElement oChild = (YFCElement) i.next();
            inRoot.importNode(oChild);
        }

    }

    /**
     * Refreshes one type's sources by finding the node with the given BarCodeType in both the
     * current model and the fresh metadata, then replacing the current node's children with the
     * fetched ones. If the type is absent from the current model, nothing changes. If it is absent
     * from the response, its sources are cleared and none are added.
     */
    private void updateBarCodeTypeNode(String sBarCodeType) {

        YFCDocument inDocAPI = YFCDocument.createDocument("BarCodeTranslation");
        String OrganisationCode = getTreeModelDocument().getDocumentElement().getAttribute("CallingOrganizationCode");
        inDocAPI.getDocumentElement().setAttribute("CallingOrganizationCode", OrganisationCode);
        YFCDocument modelDoc = getForm().getFrame().post("com.pelmevel.ycp.bct.ui.backend.YCPBarCodeTranslationAPI", "getTranslationTreeMetaData", inDocAPI);
        YFCElement inRoot = getTreeModelDocument().getDocumentElement();
        YFCElement oChildElem = getBarCodeTypeNode(inRoot, sBarCodeType);

        if (oChildElem != null) {
            Iterator j = oChildElem.getChildren();
            while (j.hasNext()) {
                YFCElement oChildtemp = (YFCElement) j.next();
                oChildElem.removeChild(oChildtemp);
            }
            YFCElement outRoot = modelDoc.getDocumentElement();
            YFCElement oTypeElement = getBarCodeTypeNode(outRoot, sBarCodeType);
            if (oTypeElement != null) {
                Iterator k = oTypeElement.getChildren();
                while (k.hasNext()) {
                    YFCElement oChild = (YFCElement) k.next();
                    oChildElem.importNode(oChild);
                }
            }
        }

    }

    /**
     * Searches direct children only, and the first match wins. A child without BarCodeType reads
     * as an empty string, so it matches only an empty sBarCodeType. Returns null for a null
     * element or when nothing matches.
     */
    private YFCElement getBarCodeTypeNode(YFCElement oModelElem, String sBarCodeType) {
        if (oModelElem != null) {
            Iterator k = oModelElem.getChildren();
            while (k.hasNext()) {
                YFCElement oChildElem = (YFCElement) k.next();
                if (oChildElem.getAttribute("BarCodeType", "").equals(sBarCodeType))
                    return oChildElem;
            }
        }
        return null;
    }

    /**
     * Opens YCPBC003 for a new source holding only BarCodeType and the calling organization as
     * OrganizationCode, then refreshes that type's sources.
     */
    public void btnNewSourceCreatePerformed(ActionEvent ev) {

        String sBarCodeType = getSelectedElement().getAttribute("BarCodeType");
        YFCDocument inDoc = YFCDocument.createDocument("BarCodeTranslation");
        inDoc.getDocumentElement().setAttribute("BarCodeType", getSelectedElement().getAttribute("BarCodeType"));
        inDoc.getDocumentElement().setAttribute("OrganizationCode", getTreeModelDocument().getDocumentElement().getAttribute("CallingOrganizationCode"));
        YFCPanel form = getForm().getFrame().newForm("YCPBC003", inDoc.getDocumentElement());
        YCPScreenUtils.showDialog(getForm(), form);
        updateBarCodeTypeNode(sBarCodeType);
        return;

    }

    /**
     * New types are always started under organization DEFAULT in the YCPBC002 form, and the whole
     * tree reloads afterwards.
     */
    public void btnCreateNewTypePerformed(ActionEvent ev) {
        YFCDocument inDoc = YFCDocument.createDocument("CommonCode");
        inDoc.getDocumentElement().setAttribute("OrganizationCode", "DEFAULT");

        YFCPanel form = getForm().getFrame().newForm("YCPBC002", inDoc.getDocumentElement());
        YCPScreenUtils.showDialog(getForm(), form);
        updateTreeUI();
    }

    /**
     * Copies the selected source's attributes into a fresh document but drops
     * BarCodeTranslationKey, so the form gets no existing key. That type's sources are reloaded
     * afterwards.
     */
    public void btnSaveAsPerformed(ActionEvent ev) {
        YFCElement selectedElement = getSelectedElement();
        String sBarCodeType = selectedElement.getAttribute("BarCodeType");
        YFCDocument eInputDoc = YFCDocument.createDocument("BarCodeTranslation");
        YFCElement newElement = eInputDoc.getDocumentElement();
        selectedElement.getTagName();
        newElement.setAttributes(selectedElement.getAttributes());
        newElement.removeAttribute("BarCodeTranslationKey");

        YFCPanel form = getForm().getFrame().newForm("YCPBC003", newElement);
        YCPScreenUtils.showDialog(getForm(), form);
        updateBarCodeTypeNode(sBarCodeType);
        return;
    }

    public void btnMoveUpPerformed(ActionEvent ev) {

        // Passes false, which swaps the node with its previous sibling.
        refreshTreeForMoveUpAndMoveDownAction(getSelectedElement(), false);
    }

    public void btnMoveDownPerformed(ActionEvent ev) {

        // Passes true, which swaps the node with its next sibling.
        refreshTreeForMoveUpAndMoveDownAction(getSelectedElement(), true);
    }

    // When the flag is true the element swaps with its next sibling, otherwise with its previous one
    private void refreshTreeForMoveUpAndMoveDownAction(YFCElement oSelectedelement, boolean isMoveupAction) {

        YFCElement eSwapTransElem;
        if (isMoveupAction) {
            eSwapTransElem = oSelectedelement.getNextSiblingElement();
        } else {
            eSwapTransElem = oSelectedelement.getPreviousSiblingElement();
        }
        // With no sibling in that direction, such as the first node moving up, nothing happens.
        if (eSwapTransElem != null) {
            String sSwapTranSeq = eSwapTransElem.getAttribute("TranslationSequence");
            String sSelectedTranSeq = oSelectedelement.getAttribute("TranslationSequence");

            // position flags of both elements
            String sSwaplastChildFlag = eSwapTransElem.getAttribute("IsLastChild");
            String sSelectedLastChildFlag = oSelectedelement.getAttribute("IsLastChild");
            String sSwaponlyChildFlag = eSwapTransElem.getAttribute("IsOnlyChild");
            String sSelectedonlyChildFlag = oSelectedelement.getAttribute("IsOnlyChild");
            String sSwapFirstChildFlag = eSwapTransElem.getAttribute("IsFirstChild");
            String sSelectedFirstChildFlag = oSelectedelement.getAttribute("IsFirstChild");

            // Equal sequences would make the swap change nothing, so nothing is posted in that
            // case.
            if (!YFCObject.equals(sSwapTranSeq, sSelectedTranSeq)) {

                // Each node takes the other's sequence and position flags and is saved right after
                // its own update. For example, moving down a first child with seq 10 next to a
                // last child with seq 20 gives the selected node 20 and IsLastChild, and the
                // sibling 10 and IsFirstChild.
                oSelectedelement.setAttribute("TranslationSequence", sSwapTranSeq);
                oSelectedelement.setAttribute("IsLastChild", sSwaplastChildFlag);
                oSelectedelement.setAttribute("IsOnlyChild", sSwaponlyChildFlag);
                oSelectedelement.setAttribute("IsFirstChild", sSwapFirstChildFlag);
                updateBackEndForSequenceSwap(oSelectedelement);
                eSwapTransElem.setAttribute("TranslationSequence", sSelectedTranSeq);
                eSwapTransElem.setAttribute("IsLastChild", sSelectedLastChildFlag);
                eSwapTransElem.setAttribute("IsOnlyChild", sSelectedonlyChildFlag);
                eSwapTransElem.setAttribute("IsFirstChild", sSelectedFirstChildFlag);
                updateBackEndForSequenceSwap(eSwapTransElem);
                // Sorting the parent's children numerically by TranslationSequence brings the tree
                // order in line with the swapped sequences.
                sortNodesBytranSeq(getSelectedElement().getParentElement());

            }
        }
    }

    /**
     * Tolerates null and returns the same element it was given.
     */
    private YFCElement sortNodesBytranSeq(YFCElement oOutDocElem) {

        String[] sSortStr = new String[] { "TranslationSequence" };
        if (oOutDocElem != null) {
            oOutDocElem.sortNumericChildren(sSortStr, true);

        }
        return oOutDocElem;
    }

    private void updateBackEndForSequenceSwap(YFCElement oElement) {
        // Lockid is removed from the tree node itself before its attributes are copied, so the
        // modify request carries no lock id.
        oElement.removeAttribute("Lockid");
        YFCDocument modelDocument = YFCDocument.createDocument("BarCodeTranslation");
        modelDocument.getDocumentElement().setAttributes(oElement.getAttributes());
        getForm().getFrame().post("/yantra/entities/BarCodeTranslation/modify", "", modelDocument);

    }

    /**
     * Returns the chosen option index: 0 for OK, 1 for Cancel, and callers go ahead only on 0.
     * Unlike askConfirmation, OK is the default here, and the dialog's parent is the application
     * frame.
     */
    private int showDeleteDialog(boolean isBarCodeType) {
        Object[] options = { getString("OK"), getString("Cancel") };
        String sMessage = getString("Are_you_sure_you_want_to_delete_this_record");
        if (isBarCodeType) {
            sMessage = getString("Deleting_this_record_deletes_the_underlying_hierarchy_Proceed_with_the_delete");
        }

        int warn = JOptionPane.showOptionDialog(YCPUISystem.getFrame(), getString(sMessage), getString("Confirmation"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        return warn;

    }
}
