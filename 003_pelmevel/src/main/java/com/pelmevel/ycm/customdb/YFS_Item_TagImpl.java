/*
 * Extends the item tag record to split its XML attributes into identifiers and plain attributes by
 * the code each name maps to. A name whose getAttrForXMLName value is 02 is an identifier, one
 * mapping to 01 is an attribute, and any other value leaves the name out of both. The two standard
 * methods also add the matching extended names, while the extended methods cover extended names
 * only and return an empty set when there are none.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.yfc.core.YFCObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YFS_Item_TagImpl extends YFS_Item_Tag
{
    /**
     * Filled once at class load with eight names. getExcludedAttributes returns this same set, so
     * any change a caller makes affects every tag instance.
     */
    private static Set excludedAttributes = new HashSet();

    static 
    {
        excludedAttributes.add("Createprogid");
        excludedAttributes.add("Modifyprogid");
        excludedAttributes.add("Modifyts");
        excludedAttributes.add("Createts");
        excludedAttributes.add("Createuserid");
        excludedAttributes.add("Modifyuserid");
        excludedAttributes.add("Lockid");
        excludedAttributes.add("ItemTagKey");
    }


    public YFS_Item_TagImpl()
    {
    }
    
    public Set getExcludedAttributes()
    {
	return excludedAttributes;
    }

    /**
     * Example: standard names A mapping to 02 and B mapping to 01, plus extended name C mapping to
     * 02, give {A, C} here and {B} from getTagAttributes.
     */
    public Set getTagIdentifiers()
    {
        Set attrSet = getXMLAttributeNames();
        Set identifierSet = new HashSet();
        for(Iterator i = attrSet.iterator(); i.hasNext();)
        {
            String sAttrName = (String)i.next();
            if(YFCObject.equals((Object)getAttrForXMLName(sAttrName), "02"))
                identifierSet.add(sAttrName);
        }

        identifierSet.addAll(getExtendedTagIdentifiers());
        return identifierSet;
    }

    public Set getTagAttributes()
    {
        Set attrSet = getXMLAttributeNames();
        Set attributeSet = new HashSet();
        for(Iterator i = attrSet.iterator(); i.hasNext();)
        {
            String sAttrName = (String)i.next();
            if(YFCObject.equals((Object)getAttrForXMLName(sAttrName), "01"))
                attributeSet.add(sAttrName);
        }

        attributeSet.addAll(getExtendedTagAttributes());
        return attributeSet;
    }

    public Set getExtendedTagIdentifiers()
    {
        Set attrSet = getXMLExtendedAttributeNames();
        Set identifierSet = new HashSet();
        if(YFCObject.isVoid(attrSet))
            return identifierSet;
        for(Iterator i = attrSet.iterator(); i.hasNext();)
        {
            String sAttrName = (String)i.next();
            if(YFCObject.equals((Object)getAttrForXMLName(sAttrName), "02"))
                identifierSet.add(sAttrName);
        }

        return identifierSet;
    }

    public Set getExtendedTagAttributes()
    {
        Set attrSet = getXMLExtendedAttributeNames();
        Set attributeSet = new HashSet();
        if(YFCObject.isVoid(attrSet))
            return attributeSet;
        for(Iterator i = attrSet.iterator(); i.hasNext();)
        {
            String sAttrName = (String)i.next();
            if(YFCObject.equals((Object)getAttrForXMLName(sAttrName), "01"))
                attributeSet.add(sAttrName);
        }

        return attributeSet;
    }
}
