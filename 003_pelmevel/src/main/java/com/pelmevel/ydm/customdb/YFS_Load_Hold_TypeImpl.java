/*
 * Load hold records that look up their hold type definition when first needed and answer whether
 * it blocks a transaction. getHoldType fetches the definition through YFSRuleManager, using the
 * load's enterprise code and document type with the "LOAD_DELIVERY" list, and keeps it in a field
 * that setHoldType can also fill. isTransactionPrevented reads that definition through getHoldType
 * and scans its prevented-transaction list.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("serial")
public class YFS_Load_Hold_TypeImpl extends YFS_Load_Hold_Type {

	private static YFCLogCategory cat= YFCLogCategory.instance(YFS_Shipment_Hold_TypeImpl.class);
	/**
	 * Hold type definition for this record, null until getHoldType resolves it or setHoldType
	 * assigns one; while it is void, each getHoldType call looks it up again.
	 */
	private YFS_Hold_Type holdType = null;

	public YFS_Load_Hold_TypeImpl() {
		super();
	}
	
    /**
     * Returns true on the first prevented transaction whose id matches transactionId; a hold type
     * that cannot be resolved, or an empty list, yields false.
     */
    @Override
    public boolean isTransactionPrevented(String transactionId) {
        YFS_Hold_Type holdType = getHoldType();
        if (holdType == null) {
            if ( YFCLogUtil.isDebugEnabled() ) {
                cat.debug( "Hold type :" + getHold_Type() + " is null.." );
            }
            return false;
        }
        List preventedTranList = holdType.getHoldTypePreventedTransactionList();
        Iterator tranItr = preventedTranList.iterator();
        while (tranItr.hasNext()) {
            YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) tranItr.next();
            if (YFCObject.equals(oHoldTypeTran.getTransaction_Id(), transactionId)) {
                return true;
            }
        }
        return false;
    }

    // Get the current hold type for this record.
    @Override
    public YFS_Hold_Type getHoldType() {
        if (YFCObject.isVoid(holdType)) {
            // Both lookup arguments come from the parent load, so the load must be reachable from
            // this record.
            String sOrganizationCode = getLoad().getEnterprise_Code();
            String sDocType = getLoad().getDocument_Type();
            YFSContext oEnv = (YFSContext) getDBContext();
            holdType = YFSRuleManager
                    .getHoldType(
                            oEnv,
                            /* HoldType_In */hold_Type,
                            /* OrganizationCode */sOrganizationCode,
                            /* DocumentType */sDocType,
                            /* ListType */"LOAD_DELIVERY") ;
        }
        return holdType;
    }

    // Set the current hold type for this record.
    @Override
    public void setHoldType(YFS_Hold_Type oHoldType) {
        holdType = oHoldType;
    }

	/**
	 * No field of a load hold record is reported as prevented.
	 */
	public boolean isPreventedField(String name) {
		return false;
	}

}
