/*
 * After the base list load, gives every CategoryDomain row of the list data a
 * LocalizedAttributeName taken from the localized form of its AttributeName.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMClassificationAttributeListBehavior extends YCPGenericListBehavior{
    @Override
    public void getData(YFCDocument inputDoc) {
        super.getData(inputDoc);
        YFCElement listData = this.getListData().getDocumentElement();
        YFCIterable<YFCElement> categoryDomainIter = listData.getChildren("CategoryDomain");
        while(categoryDomainIter.hasNext()){
            YFCElement categoryDomain = categoryDomainIter.next();
            String attrName = categoryDomain.getAttribute("AttributeName");
            String localizedAttrName = "";
            if(!YFCCommon.isStringVoid(attrName)){
                localizedAttrName = this.getString(attrName);
            }
            // Set even when AttributeName is void, then as an empty string, so every row has the
            // attribute.
            categoryDomain.setAttribute("LocalizedAttributeName", localizedAttrName);
        }
    }
}
