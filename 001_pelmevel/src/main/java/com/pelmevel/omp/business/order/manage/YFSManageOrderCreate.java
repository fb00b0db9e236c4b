/*
 * Provides the helpers that order creation and change call around the database work. The helpers
 * run user exits before create or change, assign order numbers, verify orders and raise the
 * back-order event. They also build source documents from a default template order or a copy-from
 * order. Each user-exit helper puts DocumentType and EnterpriseCode on the context as parameters,
 * looks up its user exit and does nothing extra when none is configured. A YFSUserExitException
 * becomes a YFCException tagged with the exit's name. Template-based helpers render a stored order
 * through a document-type template and then merge the caller's input element into the result.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSCopyOrder;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE;
import com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFSManageOrderCreate
    extends YFCObject
    implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn
{

    /**
     * Class-wide logger for the begin and end debug traces of the helpers.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCreate.class);
    /**
     * One instance is created eagerly when the class loads; the private constructor keeps
     * getInstance as the only way to reach it.
     */
    private static YFSManageOrderCreate _instance = new YFSManageOrderCreate();

    private YFSManageOrderCreate()
    {
    }

    public static YFSManageOrderCreate getInstance()
    {
        return _instance;
    }

    /**
     * Returns the input document unchanged when no before-create user exit is configured.
     * Otherwise it returns the document the exit produces, wrapped with the input's locale.
     */
    public YFCDocument beforeCreateOrder(YFSContext oEnv, YFCDocument inXMLDoc)
    {

        YFCElement root = inXMLDoc.getDocumentElement();
        try
        {
            // Both parameters come from the input root and are set before the exit is looked up
            // and called.
            oEnv.setUEParam("DocumentType", root.getAttribute("DocumentType"));
            oEnv.setUEParam("EnterpriseCode", root.getAttribute("EnterpriseCode"));
            cat.debug("beforeCreateOrder <----- begin ---->");

            YFSBeforeCreateOrderUE ue = (YFSBeforeCreateOrderUE) oEnv
                    .getUserExit("yfs.ue.beforeCreateOrder.class");

            if (ue == null)
            {
                return inXMLDoc;
            }
            // The cast assumes that every configured exit object is also an OMPUserExitProxy; it
            // is used to set the error code reported for this exit.
            OMPUserExitProxy proxy = (OMPUserExitProxy) ue;
            proxy.setDefaultErrorCode("YFS10206");

            YFCDocument extDoc = YFCDocument.getDocumentFor(ue.beforeCreateOrder(oEnv.getEnvironment(), inXMLDoc.getDocument()), inXMLDoc.getLocale());            
            
            cat.debug("beforeCreateOrder <----- end ---->");
            return extDoc;
        } catch (YFSUserExitException e)
        {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.beforeCreateOrder.class");
            throw ex;
        }
    }

    /**
     * Prefers the stored order's document type and enterprise code, and reads them from the input
     * root only when no order is passed. Unlike beforeCreateOrder, it sets no default error code
     * on the exit.
     */
    public YFCDocument beforeChangeOrder(YFSContext oEnv, YFCDocument inXMLDoc, YFS_Order_Header order)
    {

        YFCElement root = inXMLDoc.getDocumentElement();
        try
        {
            if(order != null) {
                oEnv.setUEParam("DocumentType", order.getDocument_Type());
                oEnv.setUEParam("EnterpriseCode", order.getEnterprise_Code());
            } else{
                oEnv.setUEParam("DocumentType", root.getAttribute("DocumentType"));
                oEnv.setUEParam("EnterpriseCode", root.getAttribute("EnterpriseCode"));
            }
            cat.debug("beforeChangeOrder <----- begin ---->");

            YFSBeforeChangeOrderUE ue = (YFSBeforeChangeOrderUE) oEnv
                    .getUserExit("yfs.ue.beforeChangeOrder.class");

            if (ue != null)
            {
                YFCDocument extDoc = YFCDocument.getDocumentFor(ue.beforeChangeOrder(oEnv.getEnvironment(), inXMLDoc.getDocument()), inXMLDoc.getLocale());
                cat.debug("beforeChangeOrder <----- end ---->");
                return extDoc;
            } else
            {
                cat.debug(" ue is null");
                return inXMLDoc;

            }
        } catch (YFSUserExitException e)
        {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.beforeChangeOrder.class");
            throw ex;
        }
    }

    /**
     * Does nothing when the order already has a number. Otherwise the number comes from the
     * getOrderNo user exit, which receives every header XML attribute. Without that exit,
     * YFSBusinessCommon.getOrderNo supplies it.
     */
    public void setOrderNo(YFSContext oEnv, YFS_Order_Header oOrder)
    {
        if (YFCUtils.isVoid(oOrder.getOrder_No()))
        {
            try
            {
                oEnv.setUEParam("DocumentType", oOrder.getDocument_Type() );
                // The EnterpriseCode parameter is filled from the order's enterprise key here.
                oEnv.setUEParam("EnterpriseCode",oOrder.getEnterprise_Key());

                YFSGetOrderNoUE ue = (YFSGetOrderNoUE) oEnv.getUserExit("yfs.ue.getOrderNo.class");
                if (ue != null)
                {
                    OMPUserExitProxy proxy = (OMPUserExitProxy) ue;
                    proxy.setDefaultErrorCode("YFS10439");

                    oOrder.setOrder_No(ue.getOrderNo(oEnv.getEnvironment(), getOrderAttributes(oOrder)));
                } else
                {
                    oOrder.setOrder_No(YFSBusinessCommon.getOrderNo(oEnv));

                }
            } catch (YFSUserExitException e)
            {
                YFCException ex = new YFCException(e, e.getMessage());
                ex.setAttribute("UserExit", "yfs.ue.getOrderNo.class");
                throw ex;
            }
        }
    }

    /**
     * Builds the header buffer and passes it to the order line's buffer builder. If
     * BACKORDER_AT_CREATE is configured for the order's transaction, it adds the quantity and
     * raises that event for the line's ship node. For example, a quantity of 5 is appended as
     * "5.0".
     */
    public static void handleBackOrder(YFSContext oEnv, double dBackOrderedQty, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
        cat.debug("YFSManageOrderCreate.handleBackOrder <----- begin ---->");

        cat.debug("YFSManageOrderCreate.handleBackOrder" + String.valueOf(dBackOrderedQty));

        boolean bcontinueTxn = false;

        YFSEventManager oEventManager = new YFSEventManager();
        YFCDataBuf headerBuf = oOrder.getOrderHeaderBuf(oEnv);
        oLine.getOrderLineBuf(oEnv, headerBuf);
        String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
        // When the event is not configured, the method only logs and returns.
        boolean bRaiseEventOnBackOrder = oEventManager.isRaiseEventReqd(oEnv, sTranId, "BACKORDER_AT_CREATE");
        if (bRaiseEventOnBackOrder)
        {
            headerBuf.append("BackOrderedQty", String.valueOf(dBackOrderedQty));
            try {
                bcontinueTxn = oEventManager.raiseEvent(oEnv, headerBuf, headerBuf, sTranId, "BACKORDER_AT_CREATE", oLine
                        .getShipnode_Key());
            } catch (Exception ex) {
                // This propagates the exception and fails the transaction
                throw new YFCException(ex, "YFS10167");
            }
        }
        cat.debug("YFSManageOrderCreate.handleBackOrder <----- end ---->");
    }
    /**
     * Finds the default template order for the input and renders it with the
     * CreateOrderDefaultTemplate template. The input root is merged into that result, and the
     * method returns null when no template order matches. The enterprise code defaults to
     * "DEFAULT" and the seller defaults to the enterprise. For example, with neither given, both
     * are "DEFAULT".
     */
    public YFCDocument getDefaultTemplateOrder(YFSContext oEnv, YFCElement root)
    {
        YFCDocument srcDoc = null;

        String sOrderDocumentType = root.getAttribute("DocumentType");
        
        YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv, sOrderDocumentType);
        // Template orders are searched under the template document type configured for the input's
        // document type, not under the input's own type.
        String sTemplateOrderDocumentType = oDocParams.getTemplateOrderDocumentType();

        String sEnterpriseCode = root.getAttribute("EnterpriseCode");
        String sBuyerOrg = root.getAttribute("BuyerOrganizationCode");
        String sSellerOrg = root.getAttribute("SellerOrganizationCode");

        if (YFCUtils.isVoid(sEnterpriseCode))
            sEnterpriseCode = "DEFAULT";

        if (YFCUtils.isVoid(sSellerOrg))
            sSellerOrg = sEnterpriseCode;
        YFS_Order_Header oOrder = getDefaultTemplateOrderObject(oEnv, sEnterpriseCode, sBuyerOrg, sSellerOrg,
                sTemplateOrderDocumentType);

        if (oOrder != null) {
            // Call the order get API with the default template of the document type
            YFCDocument defaultTemplate = getTemplateFromDocTemplateTable(oEnv, sOrderDocumentType, "CreateOrderDefaultTemplate");
            YFCElement templateRootNode = null;
            templateRootNode = defaultTemplate.getDocumentElement();
            srcDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);
            if(srcDoc != null && srcDoc.getDocumentElement() != null) {
                YFSCopyOrder.mergeXMLs(srcDoc.getDocumentElement(), root, oOrder);
            }
        }
        return srcDoc;
    }

    /**
     * Selects the header that matches enterprise, buyer, seller, template document type and
     * DEFAULT_TEMPLATE = "Y", all joined with AND.
     */
    public YFS_Order_Header getDefaultTemplateOrderObject(YFSContext oEnv, String sEnterpriseCode, String sBuyerOrg, String sSellerOrg,
            String sTemplateOrderDocumentType)
    {
        // Query the order with the qualifying conditions

        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
        // An empty buyer or seller is compared as a single space rather than left out, so the
        // condition still restricts the query.
        if (YFCUtils.isVoid(sBuyerOrg))
            sBuyerOrg = " ";
        qry.appendAND().appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrg);

        if (YFCUtils.isVoid(sSellerOrg))
            sSellerOrg = " ";
        qry.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", sSellerOrg);

        qry.appendAND().appendString("DOCUMENT_TYPE", "=", sTemplateOrderDocumentType);
        qry.appendAND().appendString("DEFAULT_TEMPLATE", "=", "Y");
       
        YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithWhere(oEnv, qry);
        return oOrder;
    }
    /**
     * Reads the source order by CopyFromOrderHeaderKey, or by enterprise, number and
     * CopyFromDocumentType. It renders the order with the CopyOrderTemplate template and merges
     * the input root over that rendering. If the source order is not found, it throws with the
     * given identifiers.
     */
    public YFCDocument getCopyFromOrder(YFSContext oEnv, YFCElement root)
    {
        YFS_Order_Header oCopyFromOrder = null;
        YFCDocument srcDoc = null;
        String sOrderHeaderKey = root.getAttribute("CopyFromOrderHeaderKey");
        String sOrderNo = root.getAttribute("CopyFromOrderNo");
        String sEnterpriseCode = root.getAttribute("CopyFromEnterpriseCode");
        String sCopyDocType = root.getAttribute("CopyFromDocumentType");
        String sDocType = root.getAttribute("DocumentType");

        oCopyFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterpriseCode, sOrderNo, sOrderHeaderKey, "", sCopyDocType);

        if (oCopyFromOrder != null)
        {
            // A missing DocumentType is taken from the source order and also written back onto the
            // input root, so later steps that read the root see it.
            if (YFCUtils.isVoid(sDocType))
            {
                sDocType = oCopyFromOrder.getDocument_Type();
                root.setAttribute("DocumentType", sDocType);
            }
            // Call the order get API with template of operation CopyOrder
            YFCDocument copyTemplate = getTemplateFromDocTemplateTable(oEnv, sDocType, "CopyOrderTemplate");

            YFCElement templateRootNode = null;
            templateRootNode = copyTemplate.getDocumentElement();
            srcDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oCopyFromOrder, templateRootNode);

            if(srcDoc != null && srcDoc.getDocumentElement() != null) {
                YFSCopyOrder.mergeXMLs(srcDoc.getDocumentElement(), root, oCopyFromOrder);
                YFCElement srcRoot = srcDoc.getDocumentElement();
                // The merged document's Action is set to create, so it is processed as a new
                // order.
                srcRoot.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
            }
            return srcDoc;

        } else
        {
            YFCException ex = new YFCException("YFS10242");
            ex.setAttribute("EnterpriseCode", sEnterpriseCode);
            ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
            ex.setAttribute("OrderNo", sOrderNo);
            throw ex;
        }
    }
    /**
     * Throws when the document type has no parameters or no template of the requested kind, so a
     * returned template is never null.
     */
    public YFCDocument getTemplateFromDocTemplateTable(YFSContext oEnv, String sDocumentType, String sTemplateType) {
        YFCDocument template = null;
        YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv, sDocumentType);
        if(oDocParams != null) {
            template = oDocParams.getTemplate(sTemplateType);
        }
        if(template == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType", sTemplateType);
            ex.setAttribute("DocumentType", sDocumentType);
            throw ex;
        }
        return template;
    }
    /**
     * Passes only key, number, enterprise key and document type to the verifyOrder user exit. With
     * no exit configured, the method does nothing.
     */
    public void verifyOrder(YFSContext oEnv, YFS_Order_Header oOrder)
    {

        YFCDataBuf oVerifyOrderDataBuf = new YFCDataBuf();
        oVerifyOrderDataBuf.append("OrderHeaderKey", oOrder.getOrder_Header_Key());
        oVerifyOrderDataBuf.append("OrderNo", oOrder.getOrder_No());
        oVerifyOrderDataBuf.append("EnterpriseKey", oOrder.getEnterprise_Key());
        oVerifyOrderDataBuf.append("DocumentType", oOrder.getDocument_Type());
        try
        {
            oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
            oEnv.setUEParam("EnterpriseCode",oOrder.getEnterprise_Key());
            YFSVerifyOrderUE ue = (YFSVerifyOrderUE) oEnv.getUserExit("yfs.ue.verifyOrder.class");
            if (ue != null)
            {
                OMPUserExitProxy proxy = (OMPUserExitProxy) ue;
                proxy.setDefaultErrorCode("YFS10208");

                ue.verifyOrder(oEnv.getEnvironment(), oVerifyOrderDataBuf);
            }
        } catch (YFSUserExitException e)
        {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.verifyOrder.class");
            throw ex;
        }
    }

    /**
     * Maps every header XML attribute name to its current value on the order, for the order-number
     * user exit.
     */
    private static Map getOrderAttributes(YFS_Order_Header oOrder)
    {
        Map map = new HashMap();
        Set attrList = YFS_Order_Header.getXMLAttributeNames();
        Iterator i = attrList.iterator();
        while (i.hasNext())
        {
            String name = (String) i.next();
            Object value = oOrder.getValue(name);
            map.put(name, value);
        }
        return map;
    }

}
