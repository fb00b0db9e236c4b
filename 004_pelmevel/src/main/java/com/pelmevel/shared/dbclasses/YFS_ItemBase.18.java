package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base for the item entity. Each list reader merges one child list from XML into the matching
 * relation and records the rows to delete in the related deleted list field.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize 
{

    /**
     * Written directly on another instance by readInventoryTagAttributesXML when that instance is
     * passed as retVal.
     */
    protected YFS_Item_Tag inventoryTagAttributes;
    protected List deletedItem_UOMList = null;    
    protected List deletedServiceActivityList = null;    
    protected List deletedItem_AliasList = null;    
    protected List deletedLanguage_DescriptionList = null;    
    protected List deletedKit_ItemList = null;    
    protected List deletedCntrCapacityDefnList = null;    
    protected List deletedItem_Service_SkillList = null;    

    /**
     * Merges the AlternateUOMList child into this item's UOM list. Nothing happens when the child
     * is absent, and deletedItem_UOMList keeps its old value. Afterwards this holds the live
     * records, retVal holds what readXML returned for matched records plus the unlisted stored
     * ones, and deletedItem_UOMList holds records to delete.
     */
    protected void readAlternateUOMListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Item_UOMListElement = element.getChildElement("AlternateUOMList");
        if (Item_UOMListElement != null){
			boolean resetFlag = Item_UOMListElement.getBooleanAttribute("Reset");
			// Under Reset the list must exist up front, because unlisted records are added to it
			// without a null check. Otherwise it is created only when the first Delete shows up.
			List deletedItems = resetFlag ? new ArrayList() : null;
			// This list is changed in place: matches are read from XML, new records are appended
			// and removed ones dropped before it is set back.
			List newList = getItem_UOMList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_UOMListElement.getChildren();
			while(i.hasNext()){
				YFCElement Item_UOMElement  = (YFCElement)i.next();
				// Stamped on every child before the tag check, so children with other tag names
				// are changed too and then ignored.
				Item_UOMElement.setAttribute("ItemKey", this.getItem_Key());
				if (Item_UOMElement.getTagName().equals("AlternateUOM")){
					YFS_Item_UOM Item_UOM = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Item_UOM temp = (YFS_Item_UOM)j.next();
						// Only stored records are matched. Records created earlier in this same
						// call are new and skipped, so two identical AlternateUOM children produce
						// two new records.
						if (!temp.isNewRecord() && temp.equals(Item_UOMElement)){
							Item_UOM = temp;
							break;
						}
					}
					if (Item_UOM != null){
						// The value readXML returns, not the matched record, goes to oldList for
						// retVal.
						oldList.add(Item_UOM.readXML(Item_UOMElement));
						oldKeySet.add(Item_UOM.getPrimaryKey());
								
					} else{
						Item_UOM = YFS_Item_UOM.newInstance(this.getDBContext());
						Item_UOM.setItem( (YFS_Item)this);
						Item_UOM.readXML(Item_UOMElement);
						newList.add(Item_UOM);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Item_UOM temp = (YFS_Item_UOM)i1.next();
				// Every record in the list is validated, including new ones and ones about to be
				// removed.
				temp.validateYFCEntity("Item_UOM");
				// A stored record the XML did not mention leaves the live list under Reset and is
				// queued for deletion. Either way it joins oldList, so retVal still sees every
				// stored record that was not updated.
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				// The Reset guard keeps i1.remove() from running twice on one record. Under Reset,
				// an unlisted stored record was already removed above, and a second remove through
				// the same iterator would throw IllegalStateException. It also means a Delete
				// action removes nothing while Reset is set.
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			// Replaced on every call that finds the list element. It stays null when there is no
			// Reset and no record is marked Delete.
			deletedItem_UOMList = deletedItems; 
				
			// retVal is set before this. When retVal is this, the live list set next is what
			// remains.
			retVal.setItem_UOMList(oldList);
			setItem_UOMList(newList);
		}
	}

    /**
     * This method can also be used in situations when retVal  = this and we don't care
     * about populating orginal value. 
     */
	protected void readInventoryTagAttributesXML(YFCElement element, 
                                                        YFS_ItemBase retVal) {
    
        YFCElement InventoryTagAttributesElement = 
                                    element.getChildElement("InventoryTagAttributes");
        if (InventoryTagAttributesElement != null) {
        
            YFS_Item_Tag inventoryTagAttributes = getInventoryTagAttributes();
            YFS_Item_Tag newInventoryTagAttributes = null;
            
            // With no prior tag a fresh one is read, and retVal's field is left as it was.
            if (inventoryTagAttributes == null) {
                newInventoryTagAttributes = YFS_Item_Tag.newInstance(this.getDBContext());
                newInventoryTagAttributes.readXML(InventoryTagAttributesElement);
            
            } else {
            
                // The existing tag is read in place and kept as the live one. What readXML returns
                // goes straight into retVal's field rather than through the setter.
                YFS_Item_Tag temp = 
                                inventoryTagAttributes.readXML(InventoryTagAttributesElement);                
                
                newInventoryTagAttributes = inventoryTagAttributes;
                retVal.inventoryTagAttributes = temp;
            }

            setInventoryTagAttributes(newInventoryTagAttributes);
        }
    }
    
    /**
     * Same merge as readAlternateUOMListXML, for ServiceActivities with ServiceActivity children,
     * filling deletedServiceActivityList.
     */
    protected void readServiceActivitiesXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement ServiceActivityListElement = element.getChildElement("ServiceActivities");
        if (ServiceActivityListElement != null){
			boolean resetFlag = ServiceActivityListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getServiceActivityList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = ServiceActivityListElement.getChildren();
			while(i.hasNext()){
				YFCElement ServiceActivityElement  = (YFCElement)i.next();
				ServiceActivityElement.setAttribute("ItemKey", this.getItem_Key());
				if (ServiceActivityElement.getTagName().equals("ServiceActivity")){
					YFS_Service_Activity ServiceActivity = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Service_Activity temp = (YFS_Service_Activity)j.next();
						if (!temp.isNewRecord() && temp.equals(ServiceActivityElement)){
							ServiceActivity = temp;
							break;
						}
					}
					if (ServiceActivity != null){
						oldList.add(ServiceActivity.readXML(ServiceActivityElement));
						oldKeySet.add(ServiceActivity.getPrimaryKey());
								
					} else{
						ServiceActivity = YFS_Service_Activity.newInstance(this.getDBContext());
						ServiceActivity.setServiceItem( (YFS_Item)this);
						ServiceActivity.readXML(ServiceActivityElement);
						newList.add(ServiceActivity);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Service_Activity temp = (YFS_Service_Activity)i1.next();
				temp.validateYFCEntity("Service_Activity");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedServiceActivityList = deletedItems; 
				
			retVal.setServiceActivityList(oldList);
			setServiceActivityList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for ItemAliasList with ItemAlias children, filling
     * deletedItem_AliasList.
     */
    protected void readItemAliasListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Item_AliasListElement = element.getChildElement("ItemAliasList");
        if (Item_AliasListElement != null){
			boolean resetFlag = Item_AliasListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_AliasList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_AliasListElement.getChildren();
			while(i.hasNext()){
				YFCElement Item_AliasElement  = (YFCElement)i.next();
				Item_AliasElement.setAttribute("ItemKey", this.getItem_Key());
				if (Item_AliasElement.getTagName().equals("ItemAlias")){
					YFS_Item_Alias Item_Alias = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Item_Alias temp = (YFS_Item_Alias)j.next();
						if (!temp.isNewRecord() && temp.equals(Item_AliasElement)){
							Item_Alias = temp;
							break;
						}
					}
					if (Item_Alias != null){
						oldList.add(Item_Alias.readXML(Item_AliasElement));
						oldKeySet.add(Item_Alias.getPrimaryKey());
								
					} else{
						Item_Alias = YFS_Item_Alias.newInstance(this.getDBContext());
						Item_Alias.setItem( (YFS_Item)this);
						Item_Alias.readXML(Item_AliasElement);
						newList.add(Item_Alias);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Item_Alias temp = (YFS_Item_Alias)i1.next();
				temp.validateYFCEntity("Item_Alias");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedItem_AliasList = deletedItems; 
				
			retVal.setItem_AliasList(oldList);
			setItem_AliasList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for LanguageDescriptionList with LanguageDescription
     * children, filling deletedLanguage_DescriptionList.
     */
    protected void readLanguageDescriptionListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Language_DescriptionListElement = element.getChildElement("LanguageDescriptionList");
        if (Language_DescriptionListElement != null){
			boolean resetFlag = Language_DescriptionListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getLanguage_DescriptionList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Language_DescriptionListElement.getChildren();
			while(i.hasNext()){
				YFCElement Language_DescriptionElement  = (YFCElement)i.next();
				// Language descriptions are tied to the item by table key and table name instead
				// of ItemKey, so both are stamped on each child.
				Language_DescriptionElement.setAttribute("TableKey", this.getItem_Key());
				Language_DescriptionElement.setAttribute("TableName", "YFS_ITEM");
				if (Language_DescriptionElement.getTagName().equals("LanguageDescription")){
					YFS_Language_Description Language_Description = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Language_Description temp = (YFS_Language_Description)j.next();
						if (!temp.isNewRecord() && temp.equals(Language_DescriptionElement)){
							Language_Description = temp;
							break;
						}
					}
					if (Language_Description != null){
						oldList.add(Language_Description.readXML(Language_DescriptionElement));
						oldKeySet.add(Language_Description.getPrimaryKey());
								
					} else{
						Language_Description = YFS_Language_Description.newInstance(this.getDBContext());
						Language_Description.setItem( (YFS_Item)this);
						Language_Description.readXML(Language_DescriptionElement);
						newList.add(Language_Description);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Language_Description temp = (YFS_Language_Description)i1.next();
				temp.validateYFCEntity("Language_Description");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedLanguage_DescriptionList = deletedItems; 
				
			retVal.setLanguage_DescriptionList(oldList);
			setLanguage_DescriptionList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for Components with Component children, filling
     * deletedKit_ItemList. New components are linked through setParentItem.
     */
    protected void readComponentsXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Kit_ItemListElement = element.getChildElement("Components");
        if (Kit_ItemListElement != null){
			boolean resetFlag = Kit_ItemListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getKit_ItemList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Kit_ItemListElement.getChildren();
			while(i.hasNext()){
				YFCElement Kit_ItemElement  = (YFCElement)i.next();
				Kit_ItemElement.setAttribute("ItemKey", this.getItem_Key());
				if (Kit_ItemElement.getTagName().equals("Component")){
					YFS_Kit_Item Kit_Item = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Kit_Item temp = (YFS_Kit_Item)j.next();
						if (!temp.isNewRecord() && temp.equals(Kit_ItemElement)){
							Kit_Item = temp;
							break;
						}
					}
					if (Kit_Item != null){
						oldList.add(Kit_Item.readXML(Kit_ItemElement));
						oldKeySet.add(Kit_Item.getPrimaryKey());
								
					} else{
						Kit_Item = YFS_Kit_Item.newInstance(this.getDBContext());
						Kit_Item.setParentItem( (YFS_Item)this);
						Kit_Item.readXML(Kit_ItemElement);
						newList.add(Kit_Item);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Kit_Item temp = (YFS_Kit_Item)i1.next();
				temp.validateYFCEntity("Kit_Item");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedKit_ItemList = deletedItems; 
				
			retVal.setKit_ItemList(oldList);
			setKit_ItemList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for CntrCapacityDefnList with CntrCapacityDefn
     * children, filling deletedCntrCapacityDefnList.
     */
    protected void readCntrCapacityDefnListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement CntrCapacityDefnListElement = element.getChildElement("CntrCapacityDefnList");
        if (CntrCapacityDefnListElement != null){
			boolean resetFlag = CntrCapacityDefnListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getCntrCapacityDefnList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = CntrCapacityDefnListElement.getChildren();
			while(i.hasNext()){
				YFCElement CntrCapacityDefnElement  = (YFCElement)i.next();
				CntrCapacityDefnElement.setAttribute("ItemKey", this.getItem_Key());
				if (CntrCapacityDefnElement.getTagName().equals("CntrCapacityDefn")){
					YFS_Cntr_Capacity_Defn CntrCapacityDefn = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Cntr_Capacity_Defn temp = (YFS_Cntr_Capacity_Defn)j.next();
						if (!temp.isNewRecord() && temp.equals(CntrCapacityDefnElement)){
							CntrCapacityDefn = temp;
							break;
						}
					}
					if (CntrCapacityDefn != null){
						oldList.add(CntrCapacityDefn.readXML(CntrCapacityDefnElement));
						oldKeySet.add(CntrCapacityDefn.getPrimaryKey());
								
					} else{
						CntrCapacityDefn = YFS_Cntr_Capacity_Defn.newInstance(this.getDBContext());
						CntrCapacityDefn.setItem((YFS_Item)this);
						CntrCapacityDefn.readXML(CntrCapacityDefnElement);
						newList.add(CntrCapacityDefn);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Cntr_Capacity_Defn temp = (YFS_Cntr_Capacity_Defn)i1.next();
				temp.validateYFCEntity("Cntr_Capacity_Defn");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedCntrCapacityDefnList = deletedItems; 
				
			retVal.setCntrCapacityDefnList(oldList);
			setCntrCapacityDefnList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for ItemServiceSkillList with ItemServiceSkill
     * children, filling deletedItem_Service_SkillList.
     */
    protected void readItemServiceSkillListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Item_Service_SkillListElement = element.getChildElement("ItemServiceSkillList");
        if (Item_Service_SkillListElement != null){
			boolean resetFlag = Item_Service_SkillListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_Service_SkillList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_Service_SkillListElement.getChildren();
			while(i.hasNext()){
				YFCElement Item_Service_SkillElement  = (YFCElement)i.next();
				Item_Service_SkillElement.setAttribute("ItemKey", this.getItem_Key());
				if (Item_Service_SkillElement.getTagName().equals("ItemServiceSkill")){
					YFS_Item_Service_Skill Item_Service_Skill = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Item_Service_Skill temp = (YFS_Item_Service_Skill)j.next();
						if (!temp.isNewRecord() && temp.equals(Item_Service_SkillElement)){
							Item_Service_Skill = temp;
							break;
						}
					}
					if (Item_Service_Skill != null){
						oldList.add(Item_Service_Skill.readXML(Item_Service_SkillElement));
						oldKeySet.add(Item_Service_Skill.getPrimaryKey());
								
					} else{
						Item_Service_Skill = YFS_Item_Service_Skill.newInstance(this.getDBContext());
						Item_Service_Skill.setItem( (YFS_Item)this);
						Item_Service_Skill.readXML(Item_Service_SkillElement);
						newList.add(Item_Service_Skill);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Item_Service_Skill temp = (YFS_Item_Service_Skill)i1.next();
				temp.validateYFCEntity("Item_Service_Skill");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedItem_Service_SkillList = deletedItems; 
				
			retVal.setItem_Service_SkillList(oldList);
			setItem_Service_SkillList(newList);
		}
	}

}
