package com.pelmevel.ycm.ui.screens.util;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Node;

/**
 * This class provides utilities for TreeModel to be created with YCMTreeObj. <br>
 * It provides parser and converter methods to convert a YFCElement into a JTree.
 * 
 *  
 */
public class YCMTreeManager {

    /**
     * The attribute names below are applied to every node built by this manager, root and
     * descendants alike.
     */
    private String labelAttribute;
    private String toolTipAttribute;
    private String associationCategoryAttribute;
    private YFCElement nodeElem;
    private String displayName;

    /**
     * Creates a YCMTreeManager object for JTree display of YFCElement. 
     * @param nodeElement
     * @param lblAttribute
     * @param toolTipAttr
     * @param inAssocCategoryAttr
     * @param inDisplayName Attribute whose value, when present, is displayed as label and tooltip.
     */
    public YCMTreeManager(YFCElement nodeElement, String lblAttribute,
            String toolTipAttr, String inAssocCategoryAttr, String inDisplayName) {

        labelAttribute = lblAttribute;
        toolTipAttribute = toolTipAttr;
        nodeElem = nodeElement;
        associationCategoryAttribute = inAssocCategoryAttr;
        displayName = inDisplayName;
    }

    /**
     * Returns the TreeModel created from YFCElement. 
     * @param nodeElement
     * @return
     */
    public DefaultTreeModel getTreeModelForElement(YFCElement nodeElement) {

        // The root of the model is nodeElement itself, not the element given to the constructor.
        DefaultTreeModel treeModel = new DefaultTreeModel(
                convertElementToTreeNode(nodeElement));
        return treeModel;
    }

    /**
     * Builds JTree from entire element. 
     * @param tempNode
     * @param inTreeNode
     */
    private void buildTreeWithEntireElement(YFCNode tempNode,
            DefaultMutableTreeNode inTreeNode) {
        // Builds one child tree node per element child of tempNode, recursing depth-first; text
        // and other non-element children are skipped.
        YCMTreeObj treeObj = null;
        DefaultMutableTreeNode tmpTreeNode = null;

        for (YFCNode node = tempNode.getFirstChild(); node != null; node = node
                .getNextSibling()) {

            // Only element nodes get a tree node; the cast on the next line relies on this check.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                treeObj = new YCMTreeObj((YFCElement) node, labelAttribute,
                        toolTipAttribute, associationCategoryAttribute,
                        displayName);
                tmpTreeNode = new DefaultMutableTreeNode(treeObj);
                // Recursion fills the child before it is attached, so each subtree is complete
                // when added.
                if (node.hasChildNodes()) {
                    buildTreeWithEntireElement(node, tmpTreeNode);
                }
                inTreeNode.add(tmpTreeNode);
            }// end if
        }// end for
    }

    /**
     * Adds an element to the DefaultMutableTreeNode. 
     * @param addUnderThisNode
     * @param nodeElement
     */
    public void addElementToTreeNode(DefaultMutableTreeNode addUnderThisNode,
            YFCElement nodeElement) {
        // The whole subtree of nodeElement is appended as the last child of addUnderThisNode.
        addUnderThisNode.add(convertElementToTreeNode(nodeElement));
    }

    /**
     * Convert YFCElement to DefaultMutableTreeNode. 
     * @param nodeElement
     * @return 
     */
    public DefaultMutableTreeNode convertElementToTreeNode(
            YFCElement nodeElement) {
        // Converts nodeElement and all its element descendants; an element with no element
        // children yields a leaf node.
        YCMTreeObj treeObj = new YCMTreeObj(nodeElement, labelAttribute,
                toolTipAttribute, associationCategoryAttribute, displayName);
        YFCNode node = nodeElement;
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(treeObj);
        buildTreeWithEntireElement(node, treeNode);
        return treeNode;
    }

    /**
     * Sets the LabelAttribute.
     * @param labelAttr
     */
    public void setLabelAttribute(String labelAttr) {
        // Affects only nodes built after this call; existing tree objects keep their labels.
        labelAttribute = labelAttr;
    }
}
