package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_IBA_Trigger;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_IBA_TriggerImpl extends YFS_IBA_Trigger {
    
    /**
     * Both write paths validate and default before saving.
     */
    public void update() {
        validateAndDefaultValues();
        super.update();
    }
    public void insertNoKeyGen() {
        validateAndDefaultValues(); 
        super.insertNoKeyGen();
    }

    /**
     * Clears the run flag when IBA is not required. The ship node and organization lookups return
     * values that are never used; their only role is whatever those calls do when the key or code
     * is not valid. A void item id is rejected with YFS10364.
     */
    private void validateAndDefaultValues() {
        // Reset the Run IBA flag when it is set but the IBA flag is not set
        if(YFCCommon.equals(this.getIBA_Run_Required(),"Y") &&
           !YFCCommon.equals(this.getIBA_Required(),"Y")) {
            setIBA_Run_Required("N");
        }
        // Look up the node and organization of the trigger

        YCPFactory.getInstance().getShipNode(
		                (YFSContext)this.getDBContext(),
		                this.getNode_Key());
        
        YCPFactory.getInstance().getOrganization(
		                (YFSContext)this.getDBContext(),
		                this.getOrganization_Code());
        
        if (YFCCommon.isVoid(this.getItem_Id())) {
            YFCException ex = new YFCException("YFS10364");
            ex.setAttribute("ItemID","");
            throw ex;
        }
    }
    
    /**
     * Returns string representation of this object.
     * @return the string representaion of this object.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("IBATrigger[");
        sb.append(" ItemID:").append(this.getItem_Id());
        sb.append(" UOM:").append(this.getUom());
        sb.append(" PC:").append(this.getProduct_Class());
        sb.append(" Node:").append(this.getNode_Key());
        sb.append("]");
        return sb.toString();
    }
}
