/*
 * Controls the data sync query detail screen, which embeds a query builder panel. setDefaults sets
 * QueryType to Approval when it is empty and attaches a single listener to the query type combo.
 * Picking a non-empty type writes it into the detail model and rebuilds the embedded builder from
 * a map taken from that model. Picking an empty type hides the builder. Before a save, the model's
 * QueryDefinition child is replaced with the one from the builder. setMode decides whether the
 * builder opens in Modify or New mode.
 */
package com.pelmevel.ysc.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPQueryBuilder;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.ui.screens.forms.YSCDataSyncQueriesDetail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

public class YSCDataSyncQueriesDetailBehavior extends YCPDetailsBehavior {

    /**
     * The builder panel embedded at present, kept so it can be removed before a new one is added.
     */
    YFCPanel pnlQueryBuilder = null;

    YSCDataSyncQueriesDetail myForm = null;

    YCPQueryBuilder pnlBuilderForm = null;

    /**
     * Input map for the builder, rebuilt on every query type change.
     */
    Map mQuery = null;

    /**
     * True only until the first setDefaults call finishes.
     */
    private boolean setDataCount = true;

    private ActionListener cmbQueryTypeListener = null;

    /**
     * Without modify rights, the result is an array holding one empty string, not the five action
     * names.
     */
    public String[] getActionsToEnable(boolean allowModify) {
        String[] actions = { "ModifyCondition", "DeleteCondition", "ANDNOT", "AND", "btnSave" };
        if (!allowModify) {
            String[] emptyActions = { "" };
            actions = emptyActions;
        }
        return actions;
    }

    /**
     * An existing QueryKey means a saved query, so the mode is 1. Otherwise the mode is 0, and
     * createQueryBuilderInput reads this to choose Modify or New.
     */
    public void setMode(YFCElement inputElement) {
        if (!YFCCommon.isVoid(inputElement.getAttribute("QueryKey"))) {
            mode = 1;
        }
        else {
            mode = 0;
        }
    }

    /**
     * This prepares the map and document to be sent to query builder. Also called while trying to
     * reload the query builder, when a query type is changed
     */
    private void createQueryBuilderInput() {
        mQuery = new HashMap();
        mQuery.put("ParentHandle", myForm);
        mQuery.put("QueryType", getDetailModelElement()
                .getAttribute("QueryType"));
        mQuery.put("QueryName", getDetailModelElement().getAttribute(
                "QueryName"));

        // In mode 1 the builder gets a deep copy of the detail element, imported into a fresh
        // document, so its edits stay off the detail model until beforeSaveActions.
        if (YFCObject.equals(getMode(), 1L)) {
            YFCDocument queryDoc = YFCDocument.createDocument();
            YFCElement root = queryDoc.importNode(getDetailModelElement(), true);
            queryDoc.appendChild(root);

            mQuery.put("QueryDocument", queryDoc);
            mQuery.put("Mode", "Modify");
        }
        else {
            mQuery.put("Mode", "New");
        }

    }

    public void setDefaults() {
        myForm = (YSCDataSyncQueriesDetail) getForm();

        if (YFCCommon.isVoid(getDetailModelElement().getAttribute(
                "QueryType"))) {
            getDetailModelElement().setAttribute("QueryType", "Approval");
        }

        // The guard keeps repeated setDefaults calls from stacking listeners, which would rebuild
        // the builder once per listener on each selection.
        if (cmbQueryTypeListener == null) {
            cmbQueryTypeListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JComboBox cmb = (JComboBox) e.getSource();
                    if (cmb.getSelectedItem() == null)
                        return;
                    // The chosen type comes from the selected element's CodeValue.
                    String qryType = ((YFCElement) cmb.getSelectedItem()).getAttribute("CodeValue");
                    if (!YFCCommon.isVoid(qryType)) {
                        myForm.pnlQueryBuilderMain.setVisible(true);
                        getDetailModelElement().setAttribute("QueryType",
                                qryType);
                        addQueryBuilderInnerPanel();
                    }
                    else {
                        myForm.pnlQueryBuilderMain.setVisible(false);
                    }
                }
            };
            myForm.cmbQueryType.addActionListener(cmbQueryTypeListener);
        }
        // checkAllFormsLoaded gets true only on the first call, because the flag is cleared right
        // after.
        checkAllFormsLoaded(setDataCount);
        setDataCount = false;
    }

    /**
     * Removing the old panel first keeps a single builder inside pnlQueryBuilderMain. The new
     * builder, form YCPDSM73, is built from a fresh mQuery.
     */
    private void addQueryBuilderInnerPanel() {
        if (pnlQueryBuilder != null) {
            myForm.pnlQueryBuilderMain.remove(pnlQueryBuilder);
        }
        createQueryBuilderInput();
        pnlQueryBuilder = (YFCPanel) YCPScreenUtils.actInnerPanel(
                "YCPDSM73", myForm.pnlQueryBuilderMain, myForm, mQuery);
        // Stores this behavior under the builder panel's UIChangeListener client property.
        pnlQueryBuilder.putClientProperty("UIChangeListener", this);
    }

    /**
     * Any existing QueryDefinition is removed even when the builder has no model, so the save then
     * goes out without one.
     */
    public void beforeSaveActions(YFCElement modelElem) {
        YFCElement queryDefnElem = modelElem
                .getChildElement("QueryDefinition");
        // Replace the old element with the one from the query builder
        if (queryDefnElem != null) {
            modelElem.removeChild(queryDefnElem);
        }
        YFCElement innerModel = pnlQueryBuilder.getModel();
        // If no query type was selected, the inner panel has no model
        if (innerModel == null)
            return;
        modelElem.appendChild(modelElem.importNode(innerModel
                .getChildElement("QueryDefinition")));
    }

}
