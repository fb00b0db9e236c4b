/*
 * When given a YFCEPReadXMLContent, resolves an optional Order child of the input to an existing
 * order and copies its header key, order number and enterprise key onto the inbox record. The
 * Order element is then removed from the input element. If no order matches, YFS10003 is thrown
 * with the four lookup values.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YSCBeforeReadXmlInboxEP implements YCPExtension {

    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        // Other context types, a null input element, or an input without an Order child leave the
        // inbox untouched.
        if (context instanceof YFCEPReadXMLContent) {
            YFS_Inbox oInbox = (YFS_Inbox) ((YFCEPReadXMLContent) context).entity;
            YFCElement input = ((YFCEPReadXMLContent) context).element;

            if (input != null) {
                YFCElement elemOrder = input.getChildElement("Order");
                if (elemOrder != null) {
                    String sOrderHeaderKey = elemOrder.getAttribute("OrderHeaderKey");
                    String sOrderNo = elemOrder.getAttribute("OrderNo");
                    String sDocType = elemOrder.getAttribute("DocumentType");
                    String sEnterpriseCode = elemOrder.getAttribute("EnterpriseCode");
                    validateAndSetOrderAttrs(oEnv, sOrderHeaderKey, sOrderNo, sEnterpriseCode, sDocType, oInbox);
                    // Removal happens only after the lookup succeeds, so a thrown exception leaves
                    // the Order element in the input.
                    input.removeChild(elemOrder);
                }
            }
        }
    }

    private void validateAndSetOrderAttrs(YFSContext oEnv,
                                          String sOrderHeaderKey,
                                          String sOrderNo,
                                          String sEnterpriseCode,
                                          String sDocType,
                                          YFS_Inbox oInbox) {
        // All four attributes are passed as read, even when absent, with an empty string as the
        // last argument.
        YFS_Order_Header dbOrder = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, sEnterpriseCode, sOrderNo,
                sDocType, "");

        if (dbOrder == null) {
            YFCException ex = new YFCException("YFS10003");
            ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
            ex.setAttribute("EnterpriseCode", sEnterpriseCode);
            ex.setAttribute("OrderNo", sOrderNo);
            ex.setAttribute("DocumentType", sDocType);
            throw ex;
        }
        oInbox.setOrder_Header_Key(dbOrder.getOrder_Header_Key());
        oInbox.setOrder_No(dbOrder.getOrder_No());
        oInbox.setEnterprise_Key(dbOrder.getEnterprise_Key());
    }
}
