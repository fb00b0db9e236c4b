package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;

import java.util.List;

/**
 * Links an item XML attribute name to its classification domain, category path and the class item
 * attribute record. The fields are public and filled by callers.
 */
public class YCMClassificationPurposeStruct {

        // This is the Item XML Attribute Name - Should be Unique Value.
        public String sItemXMLAttributeName;

        // This is the classification purpose Name - Ex : SHELF_ATTRIBUTES.
        public String sCategoryDomain;

        // This is the Key onlu for the Domain Definition.
        public String sCategoryDomainKey;

        // This is the Category Path from the top level of classification to the
        // the particular level.
        public String sCategoryPath;

        // This is the Key of the classification Item Attribute.
        public String sClassificationItemAttrKey;

        // This is the Key of the Parent Category.
        public String sCategoryKey;

        // This is the Objet of the ClassificationItemAttribute.
        public YFS_Class_Item_Attr oClassificationItemAttr;

        // List of Data Objects of Type CLassification Node
        public List classificationHierarchyList;

    }
