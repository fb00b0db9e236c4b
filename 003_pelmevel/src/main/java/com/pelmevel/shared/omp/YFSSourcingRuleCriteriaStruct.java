/*
 * Groups sourcing rule lookup criteria as public fields and has no methods.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * This struct is used to pass the sourcing rule criteria parameters as a
 * struct.
 *
 */

public class YFSSourcingRuleCriteriaStruct {

    public String sOrganizationCode;
    /**
     * Starts at 7 and has no tie to the size of listClassificationPurposeCode, which starts empty.
     * No code here keeps the two consistent.
     */
    public int codeListSize = 7;
    public List<String> listClassificationPurposeCode= new ArrayList();
    public String sClassificationPurposeCode;
    public String sClassificationPurposeCode2;
    public String sClassificationPurposeCode3;
    public String sSellerOrgCode;
    public String sItemId;
    public String sUOM;
    public String sProductClass;
    public String sItemGroupCode;
    public String sPurpose;
    public String sToNodeKey;
    /**
     * Starts as an empty string, while the other String fields start null.
     */
    public String sFulfillmentType ="";
    public String sNodeTypeID;
    public String sOrderSourcingClassification;
    public YFS_Person_Info oShipToPersonInfo;
}
