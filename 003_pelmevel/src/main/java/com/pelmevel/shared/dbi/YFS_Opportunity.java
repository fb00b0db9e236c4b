/*
 * Abstract opportunity entity whose subclasses supply its fulfillment process type, customer and
 * customer contact lookups, a YFCDataBuf view and the reading of custom XML.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_OpportunityBase;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

public abstract class YFS_Opportunity extends YFS_OpportunityBase {

    public abstract String getFulfillmentProcessType();    
    public abstract YFS_Customer getCustomer();

    public abstract YFS_Customer_Contact getCustomer_Contact();

    public abstract YFCDataBuf getOpportunityDataBuf();


    public abstract void readCustomXML(YFCElement customXML);
}
