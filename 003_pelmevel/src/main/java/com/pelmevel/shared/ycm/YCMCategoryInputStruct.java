package com.pelmevel.shared.ycm;

import com.pelmevel.yfc.util.YFCCommon;

public class YCMCategoryInputStruct {
    
    // These is the values of category path which come as an input to the Function.
    public String sCategoryPath;
    
    //The key should be Category key/ID/etc. Should be the Value of Primary Information
    public String sCategoryID;

    public YCMCategoryInputStruct (String sCategoryID, String sCategoryPath) {
        super();
        this.sCategoryPath = sCategoryPath;
        this.sCategoryID = sCategoryID;
    }
    
    /**
     * Equal when both category path and category id match, with null matching null. There is no
     * matching hashCode.
     */
    public boolean equals(Object obj) {
        if (obj instanceof YCMCategoryInputStruct ) {
            YCMCategoryInputStruct oTo = (YCMCategoryInputStruct) obj;
            if (YFCCommon.equals(this.sCategoryPath, oTo.sCategoryPath) && YFCCommon.equals(this.sCategoryID, oTo.sCategoryID)) {
                return true;
            }
        }
        // For any other object, or on mismatch, the parent's equality decides.
        return super.equals(obj);
    }
}
