package com.pelmevel.shared.ycm;

import java.util.List;
import java.util.Set;

/**
 * Pairs the items to validate with the attribute values to check them against.
 */
public class YCMItemInputStructList {
    /**
     * List of attributes and corresponding values for which the items have to be validated.
     */
    private  Set<YCMAttributeValueInputStruct> itemAttributeStructList;
    /**
     * List of items to validate
     */
    List<YCMItemInputStruct> itemList;

    public YCMItemInputStructList()
    {
        // Both stay null until the other constructor is used, so callers must allow for null.
        itemAttributeStructList = null;
        itemList = null;
    }


    public YCMItemInputStructList(List<YCMItemInputStruct> colItems, Set<YCMAttributeValueInputStruct> colAttributeValues)
    {
        itemAttributeStructList = colAttributeValues;
        // The caller's collections are kept as given, so later changes to them show through here.
        itemList = colItems;
    }


    public Set<YCMAttributeValueInputStruct> getItemAttributeStructList()
    {
        return itemAttributeStructList;
    }

    public List<YCMItemInputStruct> getItemList()
    {
        return itemList;
    }


}
