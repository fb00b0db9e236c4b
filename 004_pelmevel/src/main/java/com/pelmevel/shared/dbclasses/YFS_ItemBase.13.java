package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import java.util.Collection;
import java.util.Iterator;

/**
 * Item entity base: XML rendering driven by an optional template, plus identity by ItemKey or by
 * OrganizationCode, ItemID and UnitOfMeasure.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize
{

  /**
   * Copies only the identifying attributes that are present on the element, so absent ones leave
   * the current fields untouched. A present attribute whose value comes back null is stored as a
   * single space, never as null.
   */
  public void setUniqueAttributes(YFCElement element) {
    if (element.hasAttribute("ItemKey")){
      String Item_KeyValue = element.getAttribute("ItemKey");
      Item_KeyValue = Item_KeyValue==null?" ":Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    if (element.hasAttribute("ItemID")){
      String Item_IdValue = element.getAttribute("ItemID");
      Item_IdValue = Item_IdValue==null?" ":Item_IdValue;
      setItem_Id(Item_IdValue);
    }
    if (element.hasAttribute("OrganizationCode")){
      String Organization_CodeValue = element.getAttribute("OrganizationCode");
      Organization_CodeValue = Organization_CodeValue==null?" ":Organization_CodeValue;
      setOrganization_Code(Organization_CodeValue);
    }
    if (element.hasAttribute("UnitOfMeasure")){
      String UomValue = element.getAttribute("UnitOfMeasure");
      UomValue = UomValue==null?" ":UomValue;
      setUom(UomValue);
    }
  }

  public boolean equals(Object o) 
  {
    if ((o!=null) &&  (o instanceof YFS_ItemBase)) 
    {
      YFS_ItemBase other = (YFS_ItemBase) o;
      // ItemKey decides equality only when both sides carry one; if either lacks it, the
      // comparison falls through to the three natural-key parts.
      if((this.getItem_Key()!=null) && (other.getItem_Key()!=null)) 
      {
        return equals(getItem_Key(), other.getItem_Key());
      }
      else if(((this.getOrganization_Code()==null) &&(this.getItem_Id()==null) && (this.getUom()==null))|| ((other.getOrganization_Code()==null) && (other.getItem_Id()==null) && (other.getUom()==null)))
      {
        // If either side has none of OrganizationCode, ItemID and UnitOfMeasure, the two are never
        // equal, even when both sides are blank in the same way.
        return false;
      }
      else 
      {
        // All three natural-key parts must match, so a record with an ItemKey can still equal one
        // without it when these three agree.
        return false || equals(getOrganization_Code(), other.getOrganization_Code()) && equals(getItem_Id(), other.getItem_Id()) && equals(getUom(), other.getUom());
      }
    }
    else
    {
      return false;
    }
}
  /**
   * Builds a throwaway instance from the element's identifying attributes and reuses
   * equals(Object), so an element with only ItemKey is compared by key and one without it by the
   * natural key.
   */
  public boolean equals(YFCElement element)
  {
    YFS_Item other = YFS_Item.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return (this.equals(other));
  }

  public int hashCode()
  {
    // Hashes by ItemKey when it is set; otherwise the inherited hash is used.
    if(getItem_Key()!=null) {
      return getItem_Key().hashCode();
    }
    else {
      return super.hashCode();
    }
  }

  public YFCElement getXML(YFCDocument doc, YFCElement template) {
    return getXML(doc, template, "Item");
  }
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    /* BEFORE_GET_XML Extension Point */
    YFCEPGetXMLContent epdata = null;
    // The BEFORE hook runs only when an extension is registered; otherwise epdata stays null until
    // the AFTER hook needs it.
    if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.BEFORE_GET_XML")){
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), "dbclasses.YFS_Item.BEFORE_GET_XML",epdata);
    }
    YFCElement retVal = doc.createElement(elementName);
    // Own attributes and sections are written before any child elements, so they precede the lists
    // in the output.
    getMyXML(retVal, template);
    // Step through the template to do shallow getXML
    if(template==null) {
      //Shallow Load for all children
    getServiceTypeXML(retVal, null);
    getOrganizationXML(retVal, null);
    getContainerBuyerAssociationListXML(retVal, null);
    getCategoryItemListXML(retVal, null);
    getItemServiceAssocListXML(retVal, null);
    getItemOptionListXML(retVal, null);
    getItemInstructionListXML(retVal, null);
    getContainerItemAssociationListXML(retVal, null);
    getAssetListXML(retVal, null);
    getAdditionalAttributeListXML(retVal, null);
    getParentAssociatedItemListXML(retVal, null);
    getAssociatedItemListXML(retVal, null);
    getItemLocaleListXML(retVal, null);
    getItemNodeListXML(retVal, null);
    getItemExclusionListXML(retVal, null);
    getAlternateUOMListXML(retVal, null);
    getInventoryTagAttributesXML(retVal, null);
    getServiceActivitiesXML(retVal, null);
    getItemAliasListXML(retVal, null);
    getLanguageDescriptionListXML(retVal, null);
    getComponentsXML(retVal, null);
    getCntrCapacityDefnListXML(retVal, null);
    getItemServiceSkillListXML(retVal, null);
    }else {
      // Child elements are written in the template's order, and template tags not matched below
      // are ignored.
      for(Iterator i = template.getChildren(); i.hasNext();) {
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
        if("ServiceType".equals(tagName)) {
          getServiceTypeXML(retVal, tmpNode);
        }
        else
        if("Organization".equals(tagName)) {
          getOrganizationXML(retVal, tmpNode);
        }
        else
        if("BOM_Header".equals(tagName)) {
          getBOM_HeaderXML(retVal, tmpNode);
        }
        else
        if("ContainerBuyerAssociationList".equals(tagName)) {
          getContainerBuyerAssociationListXML(retVal, tmpNode);
        }
        else
        if("CategoryItemList".equals(tagName)) {
          getCategoryItemListXML(retVal, tmpNode);
        }
        else
        if("ItemServiceAssocList".equals(tagName)) {
          getItemServiceAssocListXML(retVal, tmpNode);
        }
        else
        if("ItemOptionList".equals(tagName)) {
          getItemOptionListXML(retVal, tmpNode);
        }
        else
        if("ItemInstructionList".equals(tagName)) {
          getItemInstructionListXML(retVal, tmpNode);
        }
        else
        if("ContainerItemAssociationList".equals(tagName)) {
          getContainerItemAssociationListXML(retVal, tmpNode);
        }
        else
        if("AssetList".equals(tagName)) {
          getAssetListXML(retVal, tmpNode);
        }
        else
        if("AdditionalAttributeList".equals(tagName)) {
          getAdditionalAttributeListXML(retVal, tmpNode);
        }
        else
        if("ParentAssociatedItemList".equals(tagName)) {
          getParentAssociatedItemListXML(retVal, tmpNode);
        }
        else
        if("AssociatedItemList".equals(tagName)) {
          getAssociatedItemListXML(retVal, tmpNode);
        }
        else
        if("ItemLocaleList".equals(tagName)) {
          getItemLocaleListXML(retVal, tmpNode);
        }
        else
        if("ItemNodeList".equals(tagName)) {
          getItemNodeListXML(retVal, tmpNode);
        }
        else
        if("ItemExclusionList".equals(tagName)) {
          getItemExclusionListXML(retVal, tmpNode);
        }
        else
        if("AlternateUOMList".equals(tagName)) {
          getAlternateUOMListXML(retVal, tmpNode);
        }
        else
        if("InventoryTagAttributes".equals(tagName)) {
          getInventoryTagAttributesXML(retVal, tmpNode);
        }
        else
        if("ServiceActivities".equals(tagName)) {
          getServiceActivitiesXML(retVal, tmpNode);
        }
        else
        if("ItemAliasList".equals(tagName)) {
          getItemAliasListXML(retVal, tmpNode);
        }
        else
        if("LanguageDescriptionList".equals(tagName)) {
          getLanguageDescriptionListXML(retVal, tmpNode);
        }
        else
        if("Components".equals(tagName)) {
          getComponentsXML(retVal, tmpNode);
        }
        else
        if("CntrCapacityDefnList".equals(tagName)) {
          getCntrCapacityDefnListXML(retVal, tmpNode);
        }
        else
        if("ItemServiceSkillList".equals(tagName)) {
          getItemServiceSkillListXML(retVal, tmpNode);
        }

      }
    }
    // Extension data is imported when there is no template, or only when the template has an
    // ExtnDataElement child.
    if((getExtnDataElement()!=null) && ((template==null)||(template.getChildElement("ExtnDataElement")!=null))){
      retVal.importNode(getExtnDataElement());
    }
    /* AFTER_GET_XML Extension Point */
    if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.AFTER_GET_XML")){
     // The same content object is shared by both hooks when both run, so data set in BEFORE is
     // visible in AFTER.
     if(epdata == null) epdata = new YFCEPGetXMLContent(this, doc, template);
     epdata.retVal = retVal;
     YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), "dbclasses.YFS_Item.AFTER_GET_XML",epdata);
     // An AFTER extension may replace the element, and the replacement is what the caller gets.
     retVal = epdata.retVal;
    }
    return retVal;
  }

  public YFCElement basicGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement("Item");
    writeXML(retVal, null, null, this);
    writeXML(retVal, "PrimaryInformation", null, this);
    writeXML(retVal, "InventoryParameters", null, this);
    writeXML(retVal, "ClassificationCodes", null, this);
    writeXML(retVal, "ContainerInformation", null, this);
    return retVal;
  }
  /**
   * Same layout as basicGetXML but every section is read from getBaseCopy() instead of this;
   * final, so subclasses cannot change it.
   */
  public final YFCElement basicDBGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement("Item");
    writeXML(retVal, null, null, getBaseCopy());
    writeXML(retVal, "PrimaryInformation", null, getBaseCopy());
    writeXML(retVal, "InventoryParameters", null, getBaseCopy());
    writeXML(retVal, "ClassificationCodes", null, getBaseCopy());
    writeXML(retVal, "ContainerInformation", null, getBaseCopy());
    return retVal;
  }
  protected void getMyXML(YFCElement retVal,YFCElement template) {
    // Root attributes are always written, filtered by the template; the four sections follow for a
    // null template, or only for those the template names.
    writeXML(retVal, null, template, this);
    if(template == null) {
      writeXML(retVal, "PrimaryInformation", null, this);
      writeXML(retVal, "InventoryParameters", null, this);
      writeXML(retVal, "ClassificationCodes", null, this);
      writeXML(retVal, "ContainerInformation", null, this);
    }else{
      for(Iterator i = template.getChildren(); i.hasNext();){
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
        if("PrimaryInformation".equals(tagName)){
          writeXML(retVal, "PrimaryInformation", tmpNode, this);
        }
        else
        if("InventoryParameters".equals(tagName)){
          writeXML(retVal, "InventoryParameters", tmpNode, this);
        }
        else
        if("ClassificationCodes".equals(tagName)){
          writeXML(retVal, "ClassificationCodes", tmpNode, this);
        }
        else
        if("ContainerInformation".equals(tagName)){
          writeXML(retVal, "ContainerInformation", tmpNode, this);
        }
      }
    }
  }
	
  protected void getServiceTypeXML(YFCElement retVal, YFCElement template) {
		
    // A missing related entity adds no element at all, unlike the lists, which are always added.
    if(getServiceType()==null) {
      return;
    }
		
     YFCElement child = getServiceType().getXML(retVal.getOwnerDocument(), template,"ServiceType");
     retVal.appendChild(child);
  }

  protected void getOrganizationXML(YFCElement retVal, YFCElement template) {
		
    if(getOrganization()==null) {
      return;
    }
		
     YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template,"Organization");
     retVal.appendChild(child);
  }

  protected void getBOM_HeaderXML(YFCElement retVal, YFCElement template) {
		
    if(getBOM_Header()==null) {
      return;
    }
		
     YFCElement child = getBOM_Header().getXML(retVal.getOwnerDocument(), template,"BOM_Header");
     retVal.appendChild(child);
  }

  protected void getContainerBuyerAssociationListXML(YFCElement retVal, YFCElement template) {
		
     // The list element is appended even when the collection is empty, so callers always find it.
     YFCElement listChild = retVal.getOwnerDocument().createElement("ContainerBuyerAssociationList");
     retVal.appendChild(listChild);
     // Every entry reuses this one child template; with no template each entry is written in full.
     YFCElement ContainerBuyerAssociation = (template==null)?null:template.getChildElement("ContainerBuyerAssociation",true);
     Collection col = getContainerBuyerAssociationList();
     // The count is written for a null template or when the template carries the attribute; three
     // associations give TotalNumberOfRecords="3", an empty collection gives "0".
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Cntr_Buyer_AssocBase anObj = (YFS_Cntr_Buyer_AssocBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ContainerBuyerAssociation, "ContainerBuyerAssociation");
         listChild.appendChild(child);
     }
  }

  protected void getCategoryItemListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("CategoryItemList");
     retVal.appendChild(listChild);
     YFCElement CategoryItem = (template==null)?null:template.getChildElement("CategoryItem",true);
     Collection col = getCategory_ItemList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Category_ItemBase anObj = (YFS_Category_ItemBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), CategoryItem, "CategoryItem");
         listChild.appendChild(child);
     }
  }

  protected void getItemServiceAssocListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemServiceAssocList");
     retVal.appendChild(listChild);
     YFCElement ItemServiceAssoc = (template==null)?null:template.getChildElement("ItemServiceAssoc",true);
     Collection col = getItem_Service_AssocList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_Service_AssocBase anObj = (YFS_Item_Service_AssocBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemServiceAssoc, "ItemServiceAssoc");
         listChild.appendChild(child);
     }
  }

  protected void getItemOptionListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemOptionList");
     retVal.appendChild(listChild);
     YFCElement ItemOption = (template==null)?null:template.getChildElement("ItemOption",true);
     Collection col = getItem_OptionList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_OptionBase anObj = (YFS_Item_OptionBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemOption, "ItemOption");
         listChild.appendChild(child);
     }
  }

  protected void getItemInstructionListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemInstructionList");
     retVal.appendChild(listChild);
     YFCElement ItemInstruction = (template==null)?null:template.getChildElement("ItemInstruction",true);
     Collection col = getItem_InstructionList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_InstructionBase anObj = (YFS_Item_InstructionBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemInstruction, "ItemInstruction");
         listChild.appendChild(child);
     }
  }

  protected void getContainerItemAssociationListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ContainerItemAssociationList");
     retVal.appendChild(listChild);
     YFCElement ContainerItemAssociation = (template==null)?null:template.getChildElement("ContainerItemAssociation",true);
     Collection col = getContainerItemAssociationList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Cntr_Category_AssocBase anObj = (YFS_Cntr_Category_AssocBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ContainerItemAssociation, "ContainerItemAssociation");
         listChild.appendChild(child);
     }
  }

  protected void getAssetListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("AssetList");
     retVal.appendChild(listChild);
     YFCElement Asset = (template==null)?null:template.getChildElement("Asset",true);
     Collection col = getAssetList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_AssetBase anObj = (YFS_AssetBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Asset, "Asset");
         listChild.appendChild(child);
     }
  }

  protected void getAdditionalAttributeListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("AdditionalAttributeList");
     retVal.appendChild(listChild);
     YFCElement AdditionalAttribute = (template==null)?null:template.getChildElement("AdditionalAttribute",true);
     Collection col = getAdditional_AttributeList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Additional_AttributeBase anObj = (YFS_Additional_AttributeBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), AdditionalAttribute, "AdditionalAttribute");
         listChild.appendChild(child);
     }
  }

  protected void getParentAssociatedItemListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ParentAssociatedItemList");
     retVal.appendChild(listChild);
     // Both ParentAssociatedItemList and AssociatedItemList emit entries named Association, so a
     // template must use that name under either list.
     YFCElement Association = (template==null)?null:template.getChildElement("Association",true);
     Collection col = getParentAssociatedItemList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_AssociationBase anObj = (YFS_AssociationBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Association, "Association");
         listChild.appendChild(child);
     }
  }

  protected void getAssociatedItemListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("AssociatedItemList");
     retVal.appendChild(listChild);
     YFCElement Association = (template==null)?null:template.getChildElement("Association",true);
     Collection col = getAssociatedItemList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_AssociationBase anObj = (YFS_AssociationBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Association, "Association");
         listChild.appendChild(child);
     }
  }

  protected void getItemLocaleListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemLocaleList");
     retVal.appendChild(listChild);
     YFCElement ItemLocale = (template==null)?null:template.getChildElement("ItemLocale",true);
     Collection col = getItem_LocaleList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_LocaleBase anObj = (YFS_Item_LocaleBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemLocale, "ItemLocale");
         listChild.appendChild(child);
     }
  }

  protected void getItemNodeListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemNodeList");
     retVal.appendChild(listChild);
     // Node definitions are written as Item elements inside ItemNodeList, and their template is
     // looked up under the name Item.
     YFCElement Item = (template==null)?null:template.getChildElement("Item",true);
     Collection col = getItem_Node_DefnList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_Node_DefnBase anObj = (YFS_Item_Node_DefnBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Item, "Item");
         listChild.appendChild(child);
     }
  }
}
