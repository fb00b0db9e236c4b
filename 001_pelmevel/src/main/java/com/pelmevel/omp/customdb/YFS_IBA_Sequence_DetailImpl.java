/*
 * Checks a sequence detail's condition before each insert, update and updateRecursive call passes
 * to the base class. When a condition key is set and a condition with that key exists, the
 * condition must be of type IBA, have process type GENERAL, and be owned by the organization of
 * the sequence header. Otherwise the write is stopped with error OMP80_0051, carrying the keys and
 * values involved.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_ConditionDBHome;
import com.pelmevel.shared.dbi.YFS_Condition;
import com.pelmevel.shared.dbi.YFS_IBA_Sequence_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_IBA_Sequence_DetailImpl extends YFS_IBA_Sequence_Detail {
    public void insert() {
        validateIBACondition(); // validate for IBA condition
        super.insert();
    }
    public void update() {
        validateIBACondition(); // validate for IBA condition
        super.update();
    }
    public void updateRecursive() {
        validateIBACondition(); // validate for IBA condition
        super.updateRecursive();
    }
    /**
     * An empty condition key skips the check. So does a key with no matching condition row.
     */
    private void validateIBACondition() {
        String sCond = getCondition_Key();
        if(!YFCUtils.isVoid(sCond)) {
            YFSContext oCtx = (YFSContext)getDBContext();
            YFS_Condition oCond = 
                YFS_ConditionDBHome.getInstance().selectWithPK(oCtx, sCond);
            if(!YFCCommon.isVoid(oCond)) {
                // Get the organization code from the sequence 
                // to check whether the iba condition belongs 
                // to this organization
                String sOrgCode = getIBASequenceHeader().getOrganization_Code();
                
                // Any one failing test throws. The null-owner test comes before equals, so a null
                // owner throws the error instead of a NullPointerException. For example, type IBA,
                // process GENERAL, owner ORG1 and header organization ORG2 fails on the last test.
                if((!"IBA".equals(oCond.getCondition_Type())) || 
                   (!"GENERAL".equals(oCond.getProcess_Type_Key())) ||
                   (oCond.getOwner_Key() == null) ||
                   (!oCond.getOwner_Key().equals(sOrgCode))) {
                    YFCException ex = new YFCException("OMP80_0051");
                    ex.setAttribute("IBASequenceDetailKey", 
                                    getIBA_Sequence_Detail_Key());
                    ex.setAttribute("ConditionKey", oCond.getCondition_Key());
                    ex.setAttribute("ConditionType", oCond.getCondition_Type());
                    ex.setAttribute("ProcessTypeKey", oCond.getProcess_Type_Key());
                    ex.setAttribute("OwnerKey", oCond.getOwner_Key());
                    throw ex;
                }
            }
        }
    }
}
