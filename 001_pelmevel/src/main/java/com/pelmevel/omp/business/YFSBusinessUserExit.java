/*
 * Works out a delivery lead time as an integer for an order or one of its lines.
 * getDeliveryLeadTime stores the document type and enterprise as user-exit parameters, then asks
 * the context for the getDeliveryLeadTime user exit. If the exit is configured, formInXML builds
 * its input and the DeliveryLeadTime attribute of its reply is returned. Otherwise
 * doDefaultProcessing reads the DELIVERY_LEAD_TIME system rule. A user-exit failure is rethrown as
 * a YFCException naming the exit, while a failed rule lookup falls back to zero.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCDocumentTypes;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import org.omg.CORBA.StringHolder;

/** This class contains the methods which call the user exit.
*/
public class YFSBusinessUserExit implements YFSAPILiterals,YFSConsts,YFSErrors,
        YFSRulesDefn,YFSStatusDefns,YFSTransactionEvents,YFCProcessTypes,YFCDocumentTypes {

    public static int getDeliveryLeadTime( YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        try {
            // These values are placed on the context before the exit is looked up and invoked, so
            // they are already set when the exit runs.
            oEnv.setUEParam("DocumentType",oOrder.getDocument_Type());
            oEnv.setUEParam("EnterpriseCode",oOrder.getEnterprise_Key());
            YFCDocument outDoc = null;
            int leadTime = 0;
            YFSGetDeliveryLeadTimeUE ue = (YFSGetDeliveryLeadTimeUE) oEnv.getUserExit("yfs.ue.getDeliveryLeadTime.class");
            if ( ue == null ) {
                leadTime = doDefaultProcessing(oEnv,oOrder,oLine);
            } else {
                YFCDocument inDoc = formInXML(oEnv,oOrder,oLine);
                outDoc = YFCDocument.getDocumentFor(ue.getDeliveryLeadTime(oEnv.getEnvironment(), inDoc.getDocument()));
                YFCElement root = outDoc.getDocumentElement();
                // The exit's reply must carry DeliveryLeadTime on its root element, and that
                // integer is returned unchanged.
                leadTime = root.getIntAttribute("DeliveryLeadTime");
            }
            return leadTime;
        } catch ( YFSUserExitException e ) {
          // The user-exit exception is wrapped so callers see a YFCException. The UserExit
          // attribute records which exit failed.
          YFCException YFCe = new YFCException(e,e.getMessage());
          YFCe.setAttribute("UserExit","yfs.ue.getDeliveryLeadTime.class");
          throw YFCe;
        }
    }

    /**
     * With a line, blank requested ship and delivery dates fall back to the line's earliest dates,
     * and the line's ship node is added. Without a line, only the order's requested dates are
     * sent, and only when they are set.
     */
    static YFCDocument formInXML( YFSContext env, YFS_Order_Header oOrder, YFS_Order_Line oLine ) {
        YFCDocument inDoc = YFCDocument.createDocument("GetDeliveryLeadTime");
        YFCElement root = inDoc.getDocumentElement();
        root.setAttribute("EnterpriseCode",oOrder.getEnterprise_Key());
        root.setAttribute("SellerOrganizationCode",oOrder.getSeller_Organization_Code());
        if ( oLine != null ) {
            // For example, a line with a blank requested ship date but an earliest ship date sends
            // that earliest date as ReqShipDate. A line with neither date leaves the attribute
            // off.
            if ( ! YFCCommon.isVoid(oLine.getReq_Ship_Date()) )
                root.setAttribute("ReqShipDate",oLine.getReq_Ship_Date());
            else if ( oLine.getEarliest_Ship_Date() != null )
                root.setAttribute("ReqShipDate",oLine.getEarliest_Ship_Date());
            if ( ! YFCCommon.isVoid(oLine.getReq_Delivery_Date()) )
                root.setAttribute("ReqDeliveryDate",oLine.getReq_Delivery_Date());
            else if ( oLine.getEarliest_Delivery_Date() != null )
                root.setAttribute("ReqDeliveryDate",oLine.getEarliest_Delivery_Date());
            root.setAttribute("ShipNode",oLine.getShipnode_Key());
        } else {
            if ( ! YFCCommon.isVoid(oOrder.getReq_Ship_Date()) )
                root.setAttribute("ReqShipDate",oOrder.getReq_Ship_Date());
            if ( ! YFCCommon.isVoid(oOrder.getReq_Delivery_Date()) )
                root.setAttribute("ReqDeliveryDate",oOrder.getReq_Delivery_Date());
        }
        return inDoc;
    }

    static int doDefaultProcessing(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // The StringHolder carries the rule value back from getSystemRules. It starts at "0", so a
        // rule the manager leaves unset parses to a lead time of zero.
        StringHolder leadTimeRule = new StringHolder();
        leadTimeRule.value = "0";
        int iLeadTime = 0;
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode",oOrder.getEnterprise_Key());
        oDataBuf.append("SellerOrganizationCode",oOrder.getSeller_Organization_Code());
        try {
            YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", "DELIVERY_LEAD_TIME", leadTimeRule);
            iLeadTime = Integer.parseInt(leadTimeRule.value);
        } catch ( YFCException YFCe ) {
            // A YFCException from the rule lookup gives a lead time of zero instead of failing the
            // caller.
            iLeadTime = 0;
        }
        return iLeadTime;
    }    
}
