/*
 * Guards order header updates against a seller organization change that crosses colonies.
 * contribute casts the extension context to the order header being saved and passes it to
 * isSellerOrganizationModificationAllowed. That method finds the changed seller code and resolves
 * a colony for the old and new codes. It throws a YFCException when the two colonies differ. The
 * update goes ahead when the seller code is unchanged, was empty before, or both codes resolve to
 * the same colony.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCStringUtil;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Map;

public class OMPBeforeOrderHeaderUpdateEP implements YCPExtension, YFSConsts {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPBeforeOrderHeaderUpdateEP.class);

    public OMPBeforeOrderHeaderUpdateEP() {
    }

    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        YFS_Order_Header oHeader = (YFS_Order_Header) context;
        // check if Sellerorganizationcode is changed to a code which belongs
        // to a different
        // sgid
        isSellerOrganizationModificationAllowed(oEnv, oHeader);
    }

    /**
     * Despite its name, this method returns nothing, and a rejected change shows up only as the
     * thrown exception. Only the first changed attribute named SellerOrganizationCode is examined.
     */
    private void isSellerOrganizationModificationAllowed(YFSContext oEnv, YFS_Order_Header oHeader) {
        String enterpriseCode = oHeader.getEnterprise_Code();
        String[] changedAttrs = oHeader.getChangedAttributes();
        for (int i = 0; i < changedAttrs.length; i++) {
            String name = changedAttrs[i];
            if (!YFCUtils.equals(name, "SellerOrganizationCode")) {
                continue;
            }
            // A void old value becomes an empty string, so a first-time assignment of a seller
            // code skips the colony check below.
            String oldValue = (YFCStringUtil.isVoid(oHeader.getOldValue(name))) ? ""
                    : oHeader.getOldValue(name).toString();
            String newValue = oHeader.getValue(name).toString();

            cat.debug("Old value of seller code " + oldValue);
            cat.debug("New value of seller code " + newValue);

            // The colony comparison runs only when there was an earlier seller code and the new
            // one differs from it.
            if (!YFCUtils.isVoid(oldValue) && !YFCStringUtil.equals(oldValue, newValue)) {
                // The enterprise's colony map is consulted first. A code missing from it falls
                // back to the seller organization lookup and then to the primary enterprise
                // lookup.
                Map<String, String> orgColonyMap = YSCMultiColonyHelper.getColonyMap(oEnv, enterpriseCode);
                String sOldColony = orgColonyMap.get(oldValue);
                String sNewColony = orgColonyMap.get(newValue);

                if (YFCUtils.isVoid(sOldColony)) {
                    // Not in the colony map: look it up as a seller
                    // organization, then as a primary enterprise
                    sOldColony = YSCMultiColonyHelper.getColonyForSellerOrganization(oEnv, oldValue);
                    if (YFCUtils.isVoid(sOldColony)) {
                        sOldColony = YSCMultiColonyHelper.getColonyForPrimaryEnterprise(oEnv, oldValue);
                    }
                }
                if (YFCUtils.isVoid(sNewColony)) {
                    // Not in the colony map: use the helper lookups
                    sNewColony = YSCMultiColonyHelper.getColonyForSellerOrganization(oEnv, newValue);
                    if (YFCUtils.isVoid(sNewColony)) {
                        sNewColony = YSCMultiColonyHelper.getColonyForPrimaryEnterprise(oEnv, newValue);
                    }
                }
                cat.debug("Old shard group id " + sOldColony);
                cat.debug("New shard group id " + sNewColony);

                // Example: old code S1 resolving to colony C1 and new code S2 resolving to C2
                // rejects the update, while S2 resolving to C1 lets it through.
                if (!YFCStringUtil.equals(sOldColony, sNewColony)) {
                    YFCException ex = new YFCException("OMP921_009");
                    ex.setAttribute("OrderHeaderKey", oHeader.getOrder_Header_Key());
                    ex.setAttribute("OrderNo", oHeader.getOrder_No());
                    ex.setAttribute("EnterpriseCode", oHeader.getEnterprise_Key());
                    ex.setAttribute("Existing Seller Organization Code", oldValue);
                    ex.setAttribute("New Seller Organization Code", newValue);
                    throw ex;
                }                
            }
            // Ends the scan once the seller code entry has been handled, so later changed
            // attributes are never looked at.
            break;
        }
    }

}
