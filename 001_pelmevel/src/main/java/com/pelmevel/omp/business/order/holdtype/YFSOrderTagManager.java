/*
 * Works out which compatibility tags apply to an order and attaches the ones it lacks to the order
 * header. setTagsOnOrder fills one header condition document from the ORDER_TAG_CONDITION
 * template. It then asks YSCTagEvaluator for effective tags, either once per loaded order line
 * with that line's own document or once for the header alone. Each tag ID collected is checked
 * against the order's existing tags before a new tag record is created and added to the order.
 * Line documents are built from the ORDER_LINE_HOLD_CONDITION template and stored on the line, so
 * later calls for the same line reuse the first one built.
 */
package com.pelmevel.omp.business.order.holdtype;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.ysc.business.YSCTagEvaluator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderTagManager
    implements YFSConsts, YCPLiterals {

    /**
     * Shared logger, used for debug messages and to time setTagsOnOrder.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTagManager.class);

    /**
     * This method will evaluate all possible tags that could apply on this order
     * based on effectivity model values.
     */
    public static void setTagsOnOrder(YFSContext oEnv, YFS_Order_Header oOrder) {

        // The timer starts before the try, so the finally block ends it on every path, including
        // the early return when evaluation is switched off.
        cat.beginTimer("setTagsOnOrder");

        try {
            // When the context says tags need not be evaluated, no document is built and the order
            // is left untouched.
            if (!YSCTagEvaluator.shouldEvalTags(oEnv)) {
                return;
            }

            // Collects tag IDs from every evaluation. The same ID may appear several times when
            // several lines yield the same tag.
            List<String> colTags = new ArrayList<String>();

            // The header document is built once and passed to every line's evaluation rather than
            // rebuilt for each line.
            YFCDocument headerXML = getOrderTagConditionXML(oEnv, oOrder);

            // When the lines are loaded, tags are evaluated per order line
            if (oOrder.isOrderLineListLoaded()) {
                List orderLineList = oOrder.getOrderLineList();
                Iterator itr = orderLineList.iterator();
                while (itr.hasNext()) {

                    YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
                    
                    Set lineModTypeSet = oOrderLine.getModTypeSet();
                    Set headerModTypeSet = oOrder.getModTypeSet();
                    
                    // The header and line mod-type sets are passed together, keyed "ORDER" and
                    // "ORDER_LINE", so the evaluator sees what changed at both levels for this
                    // line.
                    Map colModTypes = new HashMap();
                    colModTypes.put("ORDER", headerModTypeSet);
                    colModTypes.put("ORDER_LINE", lineModTypeSet);
                        
                    // Results for each line are appended, so three lines that each yield tag T add
                    // T three times to colTags.
                    colTags.addAll(YSCTagEvaluator.getEffectiveTags(oEnv, 
                                                                    oOrder.getDocument_Type(), 
                                                                    "ORDER_FULFILLMENT", 
                                                                    colModTypes, 
                                                                    headerXML, 
                                                                    getLineTagConditionXML(oEnv, oOrder, oOrderLine)));
                }
            } else {
                cat.debug("Evaluating tags for only header.");
                // Without loaded lines, only the "ORDER" mod types are supplied and the line
                // document argument is null.
                Set modTypeSet = oOrder.getModTypeSet();
                Map colModTypes = new HashMap();
                colModTypes.put("ORDER", modTypeSet);

                colTags.addAll(YSCTagEvaluator.getEffectiveTags(oEnv, 
                                                                oOrder.getDocument_Type(), 
                                                                "ORDER_FULFILLMENT", 
                                                                colModTypes,
                                                                headerXML, 
                                                                null));
            }

            //create only those tags that don't already exist.
            if (!colTags.isEmpty()) {
                for (String sTagID : colTags) {
                    // The order's current tags are scanned for each ID, duplicates in colTags
                    // included, and a new tag is created only when no match is found.
                    if (!alreadyExists(sTagID, oOrder)) {
                        createNewTag(oEnv, oOrder, sTagID);
                    } else {
                        cat.debug("Tag already exists:" + sTagID);
                    }
                }
            }
        } finally {
            cat.endTimer("setTagsOnOrder");
        }
    }

    /**
     * Builds a tag of type "Y.COMPATIBILITY" linked to the order both by object and by header key,
     * and registers it through addOrderTag. setTagsOnOrder ignores the returned record.
     */
    private static YFS_Order_Tag createNewTag(YFSContext oEnv, YFS_Order_Header oOrder, String tagID) {
        YFS_Order_Tag orderTag = YFS_Order_Tag.newInstance(oEnv);
        orderTag.setTag_Id(tagID);
        orderTag.setTag_Type("Y.COMPATIBILITY");
        orderTag.setOrder(oOrder);
        orderTag.setOrder_Header_Key(oOrder.getOrder_Header_Key());
        oOrder.addOrderTag(orderTag);
        return orderTag;
    }

    /**
     * Linear scan of the order's tag list comparing tag IDs with YFCCommon.equals; returns false
     * when nothing matches, including for an empty list.
     */
    private static boolean alreadyExists(String tagID, YFS_Order_Header order) {
        List<YFS_Order_Tag> colTags = order.getOrderTagList();
        for (YFS_Order_Tag oTag : colTags) {
            if (YFCCommon.equals(tagID, oTag.getTag_Id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the ORDER_TAG_CONDITION template selected by the order's enterprise key and
     * document type, then fills it from the order through YFSOrderDetail_New.
     */
    private static YFCDocument getOrderTagConditionXML(YFSContext oEnv, YFS_Order_Header oOrder) {
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
        oBuf.append("DocumentType", oOrder.getDocument_Type());
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, 
                                                                                     "ORDER_TAG_CONDITION", 
                                                                                     null, 
                                                                                     oBuf);

        // A missing template is an error rather than a skip: it raises YFS10379 with the template
        // name attached.
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateName", "ORDER_TAG_CONDITION");
            throw ex;
        }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

        YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);
        return outDoc;
    }

    /**
     * Returns Order line detail XML of the passed in order line, built from the
     * ORDER_LINE_HOLD_CONDITION template and cached on the line.
     */
    public static YFCDocument getLineTagConditionXML(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

        // The template lookup and its null check run on every call, even when the line already
        // holds a stored document.
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
        oBuf.append("DocumentType", oOrder.getDocument_Type());
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, 
                                                                                     "ORDER_LINE_HOLD_CONDITION", 
                                                                                     null, 
                                                                                     oBuf);

        // Same error as for the header template, naming ORDER_LINE_HOLD_CONDITION instead.
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateName", "ORDER_LINE_HOLD_CONDITION");
            throw ex;
        }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

        YFCDocument outDoc = null;
        // On the first call for a line, an "OrderLine" element is built from the template into a
        // new document and stored on the line. Later calls return that stored document without
        // rebuilding it from the line's current values.
        if (oLine.getHoldConditionXML() == null) {
            outDoc = YFCDocument.createDocument();
            YFCElement orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML(oEnv, 
                                                                                oLine, 
                                                                                outDoc, 
                                                                                templateRootNode, 
                                                                                "OrderLine");
            outDoc.appendChild(orderLineNode);
            oLine.setHoldConditionXML(outDoc);
        } else {
            outDoc = oLine.getHoldConditionXML();
        }

        return outDoc;
    }
}
