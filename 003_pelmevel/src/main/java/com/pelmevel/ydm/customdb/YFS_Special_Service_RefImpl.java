/*
 * Special service reference record whose readXML stores the element's Action after the base read
 * and returns the base read's result.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Special_Service_RefImpl extends YFS_Special_Service_Ref
{
    public YFS_Special_Service_RefImpl()
    {
    }

    public YFS_Special_Service_Ref readXML(YFCElement element)
    {
		YFS_Special_Service_Ref oOldEntity = super.readXML(element);
        setAttribute("Action", element.getAttribute("Action"));

        return oOldEntity;
    }
}
