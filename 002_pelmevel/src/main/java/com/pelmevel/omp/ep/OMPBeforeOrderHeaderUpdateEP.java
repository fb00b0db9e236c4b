/*
 * Rejects an order header update that moves the order to a seller organization in a different
 * colony. contribute passes the header to isSellerOrganizationModificationAllowed, which scans the
 * changed attributes for the seller code. It resolves the colony of the old and new codes through
 * YSCMultiColonyHelper and throws a YFCException coded OMP921_009 when the two differ. Returning
 * normally lets the update proceed.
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

public class OMPBeforeOrderHeaderUpdateEP implements YCPExtension,
                                                        YFSConsts
{
 
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPBeforeOrderHeaderUpdateEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context)
	{
		YFS_Order_Header oHeader= (YFS_Order_Header)context;	

		//Allow Seller Org update in same colony	
		isSellerOrganizationModificationAllowed(oEnv, oHeader);

}

	
	private void isSellerOrganizationModificationAllowed(YFSContext oEnv,
			YFS_Order_Header oHeader) {
		String enterpriseCode = oHeader.getEnterprise_Code();
		String[] changedAttrs = oHeader.getChangedAttributes();
		for (int i=0;i<changedAttrs.length;++i) {
			String name = changedAttrs[i];
			if (YFCUtils.equals(name, "SellerOrganizationCode")) {
				// A void old value becomes an empty string, so setting the seller code for the
				// first time passes the check below.
				String oldValue = YFCStringUtil.isVoid(oHeader.getOldValue(name))?"":oHeader.getOldValue(name).toString();
				String newValue = oHeader.getValue(name).toString();
				if (cat.isDebugEnabled()) {
					cat.debug("Old value of seller code "+oldValue);
					cat.debug("New value of seller code "+newValue);
				}
				if (!YFCUtils.isVoid(oldValue) && !YFCStringUtil.equals(oldValue, newValue)) {
					// Each colony is looked up first in the enterprise's colony map, then as a
					// seller organization, then as a primary enterprise; each later lookup runs
					// only while the result is still void.
					Map<String, String> orgColonyMap = YSCMultiColonyHelper.getColonyMap(oEnv, enterpriseCode);
					String sOldColony = orgColonyMap.get(oldValue);
					String sNewColony = orgColonyMap.get(newValue);
					if(YFCUtils.isVoid(sOldColony)){
						sOldColony = YSCMultiColonyHelper.getColonyForSellerOrganization(oEnv, oldValue);
						if(YFCUtils.isVoid(sOldColony)){
							sOldColony = YSCMultiColonyHelper.getColonyForPrimaryEnterprise(oEnv, oldValue);
						}
					}
					if(YFCUtils.isVoid(sNewColony)){
						sNewColony = YSCMultiColonyHelper.getColonyForSellerOrganization(oEnv, newValue);
						if(YFCUtils.isVoid(sNewColony)){
							sNewColony = YSCMultiColonyHelper.getColonyForPrimaryEnterprise(oEnv, newValue);
						}
					}
					if (cat.isDebugEnabled()) {
						cat.debug("Old shard group id "+sOldColony);
						cat.debug("New shard group id "+sNewColony);
					}
					// Example: an old seller in colony A and a new seller in colony B throws,
					// while two sellers both in A pass.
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
				// Only the first changed attribute named SellerOrganizationCode is examined.
				break;
			}
		}
	}
	
}
