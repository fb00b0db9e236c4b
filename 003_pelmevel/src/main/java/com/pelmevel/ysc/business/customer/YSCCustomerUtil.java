package com.pelmevel.ysc.business.customer;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.sterlingBI.YSCSterlingBIBridge;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.japi.ue.YSCGetAdditionalCustomerInformationUE;

import org.w3c.dom.Document;

/**
 * This class provides utility methods that can be used for the YFS_CUSTOMER entity.
 */
public class YSCCustomerUtil {

    private static YFCLogCategory _cat = YFCLogCategory.instance(YSCCustomerUtil.class);

    /**
     * Method to call the getAdditionalCustomerInformation UserExit, using YFS_Customer object as an input
     *
     * @param oEnv
     *            environment variable
     * @param oCustomer
     *            YFS Customer object
     */
    public static YFCDocument callGetAdditionalCustomerInformationUE(final YFSContext oEnv,
            final YFS_Customer oCustomer) {

        return callGetAdditionalCustomerInformationUE(oEnv, oCustomer.getCustomer_Key(),
                oCustomer.getOrganization_Code(), oCustomer.getCustomer_ID(),
                oCustomer.getBuyer_Organization_Code());
    }


    /**
     * Method to call the getAdditionalCustomerInformation UserExit, using customerKey, OrganizationCode and CustomerID
     * as optional inputs
     *
     * @param oEnv
     *            environment variable
     * @param sCustomerKey
     *            String CustomerKey
     * @param sOrganizationCode
     *            String OrganizationCode
     * @param sCustomerID
     *            String CustomerID (Enroll ID)
     */
    public static YFCDocument callGetAdditionalCustomerInformationUE(final YFSContext oEnv,
            final String sCustomerKey, final String sOrganizationCode, final String sCustomerID,
            final String sBuyerOrganizationCode) {

        // EnterpriseCode is set as a UE parameter before the exit is looked up, which may let the
        // lookup choose an implementation per enterprise.
        oEnv.setUEParam("EnterpriseCode", sOrganizationCode);
        Object obj = oEnv.getUserExit(
                "ysc.ue.getAdditionalCustomerInformation.class");
        // call the UserExit
        if (obj instanceof YSCGetAdditionalCustomerInformationUE) {
            YSCGetAdditionalCustomerInformationUE oUE
                    = (YSCGetAdditionalCustomerInformationUE) obj;
            try {
                YFCDocument ueDoc = YFCDocument.createDocument("Customer");
                ueDoc.getDocumentElement().setAttribute("CustomerKey", sCustomerKey);
                ueDoc.getDocumentElement().setAttribute("OrganizationCode", sOrganizationCode);
                ueDoc.getDocumentElement().setAttribute("CustomerID", sCustomerID);
                ueDoc.getDocumentElement().setAttribute("BuyerOrganizationCode", sBuyerOrganizationCode);
                Document out = oUE.getAdditionalCustomerInformation(oEnv, ueDoc.getDocument());
                // A null document from the exit is passed through unchanged as null.
                if (out == null) {
                    return null;
                } else {
                    YFCDocument outDoc = YFCDocument.getDocumentFor(out);
                    return outDoc;
                }
            } catch (YFSUserExitException e) {
                // The checked user-exit exception is wrapped so that callers see an unchecked
                // YFCException.
                throw new YFCException(e);
            }
        } else {
            return null;
        }
    }

    /**
     * Makes a call to entiy link to sterling BI requesting other details of the customer.
     *
     * @param ctx
     *            context variable
     * @param oCustomer
     *            customer object YFS customer
     * @return YFCDocument result
     */
    public static YFCDocument getCustomerDocFromSterlingBI(final YFSContext ctx, final YFS_Customer oCustomer) {

        YFCDataBuf ruleBuf = new YFCDataBuf();
        ruleBuf.append("EnterpriseCode", oCustomer.getOrganization_Code());
        // The rule is resolved per enterprise, taken from the customer's organization code.
        String getInfoFromSterlingBI
                = YSCRuleCacheManager.getInstance().getRuleValue(ctx, ruleBuf, null, "GET_CUSTOMER_GRADE_FROM_SBI");

        YFCDocument result = null;
        // Any value other than Y, case-insensitive, including a missing rule, skips the lookup and
        // returns null.
        if ("Y".equalsIgnoreCase(getInfoFromSterlingBI)) {
            result = YSCSterlingBIBridge.entityLookup(ctx, oCustomer);
        }
        return result;
    }
}
