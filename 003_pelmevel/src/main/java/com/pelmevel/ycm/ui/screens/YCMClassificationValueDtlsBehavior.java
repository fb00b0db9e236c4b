package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMClassificationValueDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Details screen that shows one tab per configured classification, each holding a classification
 * tree panel.
 */
public class YCMClassificationValueDtlsBehavior extends YCPDetailsBehavior {

    YCMClassificationValueDtls myForm = null;

    public void setDefaults() {
        // myForm must be set before painting, because every paint step adds to it.
        myForm = (YCMClassificationValueDtls)getForm();
        paintTabPanes();
    }

    /**
     * Paints the trees in Tab panes. The classifications are read from
     * MasterData/ItemClassificationAttributes of the detail model element.
     *
     * For each configured classification, a new tab pane would be created, and
     * the lookup screen inside the tab pane would be a tree.
     */
    private void paintTabPanes() {
        /* Find the navigation list */
        YFCElement tElem = getDetailModelElement().getChildElement("MasterData").getChildElement("ItemClassificationAttributes", true);
        // MasterData must already exist, while an absent ItemClassificationAttributes is created
        // empty. Tabs follow the order of the raw Description keys, not of their translated text.
        tElem.sortChildren(new String[]{"Description"});
        Iterator elemIt = tElem.getChildren();
        boolean atleastOneClassificationExists = false;
        while (elemIt.hasNext()) {
            YFCElement classificationElem = (YFCElement)elemIt.next();
            /* check if this classification is configured */
            if (classificationElem.getBooleanAttribute("CategoryConfigured", false)) {
                atleastOneClassificationExists = true;
                JPanel pnlClasification = paintTabPaneForClassification(classificationElem);
                addInnerTreePanel(classificationElem, pnlClasification);
            }
        }
        // With no configured classification, the tab container is replaced by a message.
        if (!atleastOneClassificationExists) {
            paintEmptyPanelMessage();
        }
    }

    private void paintEmptyPanelMessage() {
        // The tab container is removed so the message panel alone fills the form.
        myForm.remove(myForm.tabClassValueContainer);

        JPanel pnlEmpty = new JPanel();
        pnlEmpty.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        myForm.add(pnlEmpty, gridBagConstraints);

        JLabel lbl = new JLabel(getString("No_Classifications_Have_Been_Yet_Defined_PLease_Define_One_First_Before_Configuring_The_Values"));
        pnlEmpty.add(lbl, new GridBagConstraints());
    }

    private JPanel paintTabPaneForClassification(YFCElement classificationElem) {
        /* now start painting the individual items */
        JPanel pnlClassification = new JPanel();
        pnlClassification.setLayout(new GridBagLayout());
        // Description serves as the localization key for both the tab title and its tooltip.
        myForm.tabClassValueContainer.addTab(getString(classificationElem.getAttribute("Description")), null, pnlClassification, getString(classificationElem.getAttribute("Description")));
        return pnlClassification;
    }

    /**
     * Add the category inner panel for the particular attribute name
     * @param classificationElem
     * @param pnlToAddTo
     */
    private void addInnerTreePanel(YFCElement classificationElem, JPanel pnlToAddTo) {
        String xmlAttribute = classificationElem.getAttribute("XMLName");

        YFCDocument tDoc = YFCDocument.createDocument("Category");
        tDoc.getDocumentElement().setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
        // The embedded panel is told which classification to show through AttributeName, taken
        // from the classification's XMLName.
        tDoc.getDocumentElement().setAttribute("AttributeName", xmlAttribute);

        YCPScreenUtils.addInnerPanelDetailToForm("YCM00037", pnlToAddTo, myForm, tDoc);
    }
}
