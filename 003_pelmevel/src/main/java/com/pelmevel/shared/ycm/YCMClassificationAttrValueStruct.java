package com.pelmevel.shared.ycm;

/**
 * Holds a classification related attribute value.
 */

public class YCMClassificationAttrValueStruct {
    public String sAttributeName;

    /**
     * Typed as Object, so the value can be of any type despite the name prefix.
     */
    public Object sAttributeValue;

    public String sCategoryPath;

    /**
     * True when the value comes from an ancestor category rather than being set directly.
     */
    public boolean bIsInherited;
}
