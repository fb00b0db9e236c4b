/*
 * Before every update and insertNoKeyGen, enforces the rule that non-"01" customer types need a
 * billing address. It also loads the billing person info lazily.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Consumer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_ConsumerImpl extends YFS_Consumer {

    public YFS_Consumer readXML(YFCElement element) {
        // Delegates to the base class unchanged.
        YFS_Consumer oOldEntity = super.readXML(element);
        return oOldEntity;
    }

    public void update() {
        // Validation runs first, so a failing consumer throws YCP0214 before anything is written;
        // insertNoKeyGen follows the same order.
        validate();
        super.update();
    }
    
    public void insertNoKeyGen() {
        validate();
        super.insertNoKeyGen();
    }
    
    // customers of a type other than "01" must have a billing address
    private void validate() {
        // With no customer or a void customer type, the check is skipped.
        if (!YFCCommon.isVoid(getCustomer())) {
            if( (!YFCCommon.isVoid(getCustomer().getCustomer_Type())) 
                    && (!getCustomer().getCustomer_Type().equals("01")) ) {
                if(YFCCommon.isVoid(getBilling_Address_Key())) {
                    YFCException oEx = new YFCException("YCP0214");
                    throw oEx;
                }
            }
        }
    }
    
        
    // the overridden getMethod reads the PersonInfo corresponding to this Consumer from the DB
    public YFS_Person_Info getBillingPersonInfo() {
        YFS_Person_Info oObj = null;
        // Loads the info only once, using the billing address key and this row's table code. The
        // base getter then returns whatever was set.
        if (!isBillingPersonInfoLoaded()) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = YSCFactory.getInstance().getPersonInfo(oEnv, getBilling_Address_Key(), getTableCode());
            setBillingPersonInfo(oObj);
        }
        return super.getBillingPersonInfo();
    }

}
