package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Line_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Order_Line_TypeImpl extends YFS_Order_Line_Type {

    //-- Logic to throw exception if Line Type, Document Type and Organization Code are part of System Rule with Field Name ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS  -- Start --//
    @Override
    public void delete() {
        // Looks up the line type configured for recommended items for this organization and
        // document type.
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("OrganizationCode", this.getOrganization_Code());
        oDataBuf.append("DocumentType", this.getDocument_Type());
        YFSContext oEnv = (YFSContext)this.getDBContext();
        String recommendedItemLineType = YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf, "", "ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
        // Deleting that configured line type is refused with OMP90_0018; any other line type is
        // deleted normally.
        if (YFCCommon.equals(this.getLine_Type(), recommendedItemLineType)) {
            YFCException ex = new YFCException("OMP90_0018");
            ex.setAttribute("LineType", getLine_Type());
            ex.setAttribute("OrganizationCode", getOrganization_Code());
            ex.setAttribute("DocumentType", getDocument_Type());
            ex.setAttribute("RuleSetFieldName", "ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
            throw ex;
        }
        super.delete();
    }
    //-- Logic to throw exception if Line Type, Document Type and Organization Code are part of System Rule with Field Name ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS  -- End --//
}
