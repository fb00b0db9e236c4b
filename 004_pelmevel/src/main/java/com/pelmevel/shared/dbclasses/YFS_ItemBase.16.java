package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class represents a record in the YFS_Item table.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item,
		IObjectSize {

	/**
	 * The loaded flags are set on the copy returned by basicReadXML when it is given a child's
	 * prior state.
	 */
	boolean serviceTypeLoaded = false;
	protected YFS_Service_Type serviceType;

	boolean organizationLoaded = false;
	protected YFS_Organization organization;

	boolean bOM_HeaderLoaded = false;
	protected YIC_BOM_Header bOM_Header;
	
	
	/**
	 * The deleted lists hold the records that the last XML read removed from the matching child
	 * list.
	 */
	protected List deletedContainerBuyerAssociationList = null;

	protected List deletedCategory_ItemList = null;

	protected List deletedItem_Service_AssocList = null;

	protected List deletedItem_OptionList = null;

	protected List deletedItem_InstructionList = null;

	/*** Copies the current state, then reads the attributes and children from the XML.
	 * Returns the copy holding the old state. ***/
	@Override
	public final YFS_ItemBase basicReadXML(YFCElement element) {
		String partitionId = null;
		// A partition is pushed only when a DB context exists. The fact and the pop in finally are
		// guarded by the same null check, so push and pop stay paired even if a reader throws.
		if (this.getDBContext() != null) {
			partitionId = this.getDBContext().getPoolResolver()
					.pushPartition("YFS_Item.basicReadXML");
		}
		try {
			if (partitionId != null)
				this.getDBContext().getPoolResolver().addFact(
						"TableType",
						"MASTER");
			// The clone has to be taken before setAttributes and the child readers run. Otherwise
			// the returned copy would already hold the values from the XML instead of the state
			// before this read.
			YFS_ItemBase retVal = (YFS_ItemBase) this.clone();
			setAttributes(element);
			readServiceTypeXML(element, retVal);
			readOrganizationXML(element, retVal);
			readBOM_HeaderXML(element, retVal);
			readContainerBuyerAssociationListXML(element, retVal);
			readCategoryItemListXML(element, retVal);
			readItemServiceAssocListXML(element, retVal);
			readItemOptionListXML(element, retVal);
			readItemInstructionListXML(element, retVal);
			readContainerItemAssociationListXML(element, retVal);
			readAssetListXML(element, retVal);
			readAdditionalAttributeListXML(element, retVal);
			readParentAssociatedItemListXML(element, retVal);
			readAssociatedItemListXML(element, retVal);
			readItemLocaleListXML(element, retVal);
			readItemNodeListXML(element, retVal);
			readItemExclusionListXML(element, retVal);
			readAlternateUOMListXML(element, retVal);
			readInventoryTagAttributesXML(element, retVal);
			readServiceActivitiesXML(element, retVal);
			readItemAliasListXML(element, retVal);
			readLanguageDescriptionListXML(element, retVal);
			readComponentsXML(element, retVal);
			readCntrCapacityDefnListXML(element, retVal);
			readItemServiceSkillListXML(element, retVal);

			// Extension data is read after all standard children.
			readExtnDataElement(element);// extensibility

			return retVal;
		} finally {
			if (partitionId != null) {
				this.getDBContext().getPoolResolver().popPartition(partitionId);
			}
		}
	}

	/*** Reads the entity from XML, invoking the BEFORE_READ_XML and
	 * AFTER_READ_XML extension points around basicReadXML. ***/
	public YFS_Item readXML(YFCElement element) {
		// Extensions run only when registered. The before hook receives no old value, because the
		// copy is not taken until basicReadXML runs.
		if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.BEFORE_READ_XML")){
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),"dbclasses.YFS_Item.BEFORE_READ_XML",epdata);
		}
		YFS_Item oldVal = (YFS_Item) basicReadXML(element);
		if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.AFTER_READ_XML")){
			// The after hook receives the copy holding the state before the read.
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),"dbclasses.YFS_Item.AFTER_READ_XML",epdata);
		}
		return oldVal;
	}

	/*** Customization hook for the entity; does nothing. ***/
	public final void customReadXML(YFCElement element) {
	}
	
	/**
	 * Reads the child Service Type from the XML.
	 * 
	 * @param element
	 *            XML
	 * @param retVal
	 *            The existing copy of the object.
	 */
	protected void readServiceTypeXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement ServiceTypeElement = element.getChildElement("ServiceType");
		if(ServiceTypeElement != null)
		{
		YFS_Service_Type serviceType = this.getServiceType();
		YFS_Service_Type newServiceType = null;
		if (serviceType == null) {
			newServiceType = YFS_Service_Type.newInstance(this.getDBContext());
			newServiceType.readXML(ServiceTypeElement);
		} else {

			// readXML on an existing child returns that child's state before the read. The copy
			// records it and is flagged as loaded. A new child leaves the copy's field as the
			// clone had it.
			YFS_Service_Type temp = serviceType.readXML(ServiceTypeElement);
			newServiceType = serviceType;
			retVal.serviceTypeLoaded = true;
			retVal.serviceType = temp;
		
		}
		this.setServiceType(newServiceType);
		}
	}
	/**
	 * Reads the child Organization from the XML.
	 * 
	 * @param element
	 *            XML
	 * @param retVal
	 *            The existing copy of the object.
	 */
	protected void readOrganizationXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement OrganizationElement = element
				.getChildElement("Organization");
		if (OrganizationElement != null) {
			YFS_Organization organization = this.getOrganization();
			YFS_Organization newOrganization = null;
			if (organization == null) {
				newOrganization = YFS_Organization.newInstance(this
						.getDBContext());
				newOrganization.readXML(OrganizationElement);
			} else {

				// Same rule as for the service type: the copy gets the organization's prior state,
				// and the live object keeps the updated one.
				YFS_Organization temp = organization
						.readXML(OrganizationElement);
				newOrganization = organization;
				retVal.organizationLoaded = true;
				retVal.organization = temp;

			}
			this.setOrganization(newOrganization);

		}

	}
	/**
	 * Reads the child BOM_Header from the XML.
	 * 
	 * @param element
	 *            XML
	 * @param retVal
	 *            The existing copy of the object.
	 */
	protected void readBOM_HeaderXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement BOM_HeaderElement = element.getChildElement("BOM_Header");
		if (BOM_HeaderElement != null) {
			YIC_BOM_Header bOM_Header = this.getBOM_Header();
			YIC_BOM_Header newBOM_Header = null;
			if (bOM_Header == null) {
				// A new BOM header is created with the same history flag as this item.
				newBOM_Header = YIC_BOM_Header.newInstance(this
						.getDBContext(), this.isHistory());
				newBOM_Header.readXML(BOM_HeaderElement);
			} else {

				// Same rule as for the service type: the copy gets the header's prior state.
				YIC_BOM_Header temp = bOM_Header.readXML(BOM_HeaderElement);
				newBOM_Header = bOM_Header;
				retVal.bOM_HeaderLoaded = true;
				retVal.bOM_Header = temp;

			}
			this.setBOM_Header(newBOM_Header);

		}

	}
	/**
	 * Reads the child ContainerBuyerAssociationList of the class
	 * <code>YFS_Cntr_Buyer_Assoc</code> from the XML.
	 * <p>
	 * Each element that matches an existing record is read into that record
	 * and its old state is kept in the old list; other elements become new
	 * records in the list.
	 * <p>
	 * 1. If reset is on, existing records that are not in the XML are removed
	 * from the list and marked as deleted.
	 * <p>
	 * 2. If reset is off, records whose DB action is "Delete" are removed from
	 * the list and marked as deleted.
	 * 
	 * @param element
	 *            XML
	 * 
	 * @param retVal
	 *            the copy of the entity in the old state.
	 */
	protected void readContainerBuyerAssociationListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement ContainerBuyerAssociationListElement = element
				.getChildElement("ContainerBuyerAssociationList");
		if (ContainerBuyerAssociationListElement != null) {
			boolean resetFlag = ContainerBuyerAssociationListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			// This is the live list from the getter. It is searched and extended in place, so it
			// must not be null.
			List newList = this.getContainerBuyerAssociationList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = ContainerBuyerAssociationListElement.getChildren();
			while (i.hasNext()) {
				YFCElement ContainerBuyerAssociationElement = (YFCElement) i
						.next();
				// Every child element is stamped with this item's key, including elements whose
				// tag is later skipped. This changes the caller's XML. setAttributes has already
				// run, so an ItemKey given on the parent element is the one used.
				ContainerBuyerAssociationElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Cntr_Buyer_Assoc ContainerBuyerAssociation = null;
				

				// Children with any other tag name are ignored, apart from the ItemKey stamp
				// above.
				if (ContainerBuyerAssociationElement.getTagName().equals(
						"ContainerBuyerAssociation")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Cntr_Buyer_Assoc temp = (YFS_Cntr_Buyer_Assoc) j.next();
						// Records not yet saved are never matched. Reading the same XML twice
						// therefore adds a second new record for each element that matched no
						// saved record.
						if (temp.isNewRecord()) {
							continue;
						}
						// Matching relies on the record's equals against the element, and only the
						// first match is used. readXML on a matched record returns its prior
						// state, and that state goes into the old list.
						if (temp.equals(ContainerBuyerAssociationElement)) {
							ContainerBuyerAssociation = temp;
							break;
						}
					}
					if (ContainerBuyerAssociation != null) {

						oldList.add(ContainerBuyerAssociation
								.readXML(ContainerBuyerAssociationElement));
						oldKeySet.add(ContainerBuyerAssociation.getPrimaryKey());
					} else {
						ContainerBuyerAssociation = YFS_Cntr_Buyer_Assoc.newInstance(this
								.getDBContext());
						ContainerBuyerAssociation.setContainerBuyerAssociation((YFS_Item) this);
						ContainerBuyerAssociation
								.readXML(ContainerBuyerAssociationElement);
						newList.add(ContainerBuyerAssociation);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Cntr_Buyer_Assoc temp = (YFS_Cntr_Buyer_Assoc) i1.next();
				// Every record in the list is validated, including records that are removed just
				// below.
				temp.validateYFCEntity("Cntr_Buyer_Assoc");
				if (!temp.isNewRecord()) {
					// A saved record that no element matched goes into the old list either way.
					// With reset on it is also removed and marked deleted; with reset off it stays
					// unchanged.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// The "Delete" action is only honored when reset is off. With reset on, a matched
				// record whose action is "Delete" stays in the list.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			// This is null when reset is off and no record had the "Delete" action, so any deleted
			// list from an earlier read is dropped. With reset on it is a list even when it is
			// empty.
			this.deletedContainerBuyerAssociationList = deletedItems;
			retVal.setContainerBuyerAssociationList(oldList);
			this.setContainerBuyerAssociationList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for CategoryItem elements under
	 * CategoryItemList. New records are linked with setItem.
	 */
	protected void readCategoryItemListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Category_ItemListElement = element
				.getChildElement("CategoryItemList");
		if (Category_ItemListElement != null) {
			boolean resetFlag = Category_ItemListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getCategory_ItemList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Category_ItemListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Category_ItemElement = (YFCElement) i.next();
				Category_ItemElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Category_Item Category_Item = null;
				

				if (Category_ItemElement.getTagName().equals("CategoryItem")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Category_Item temp = (YFS_Category_Item) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Category_ItemElement)) {
							Category_Item = temp;
							break;
						}
					}
					if (Category_Item != null) {

						oldList.add(Category_Item
								.readXML(Category_ItemElement));
						oldKeySet.add(Category_Item.getPrimaryKey());
					} else {
						Category_Item = YFS_Category_Item.newInstance(this
								.getDBContext());
						Category_Item.setItem((YFS_Item) this);
						Category_Item.readXML(Category_ItemElement);
						newList.add(Category_Item);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Category_Item temp = (YFS_Category_Item) i1.next();
				temp.validateYFCEntity("Category_Item");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedCategory_ItemList = deletedItems;
			retVal.setCategory_ItemList(oldList);
			this.setCategory_ItemList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for ItemServiceAssoc elements
	 * under ItemServiceAssocList.
	 */
	protected void readItemServiceAssocListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Item_Service_AssocListElement = element
				.getChildElement("ItemServiceAssocList");
		if (Item_Service_AssocListElement != null) {
			boolean resetFlag = Item_Service_AssocListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getItem_Service_AssocList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_Service_AssocListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_Service_AssocElement = (YFCElement) i.next();
				Item_Service_AssocElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Item_Service_Assoc Item_Service_Assoc = null;
				

				if (Item_Service_AssocElement.getTagName().equals(
						"ItemServiceAssoc")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Item_Service_AssocElement)) {
							Item_Service_Assoc = temp;
							break;
						}
					}
					if (Item_Service_Assoc != null) {

						oldList.add(Item_Service_Assoc
								.readXML(Item_Service_AssocElement));
						oldKeySet.add(Item_Service_Assoc.getPrimaryKey());
					} else {
						Item_Service_Assoc = YFS_Item_Service_Assoc.newInstance(this
								.getDBContext());
						Item_Service_Assoc.setItem((YFS_Item) this);
						Item_Service_Assoc.readXML(Item_Service_AssocElement);
						newList.add(Item_Service_Assoc);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc) i1.next();
				temp.validateYFCEntity("Item_Service_Assoc");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedItem_Service_AssocList = deletedItems;
			retVal.setItem_Service_AssocList(oldList);
			this.setItem_Service_AssocList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for ItemOption elements under
	 * ItemOptionList.
	 */
	protected void readItemOptionListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Item_OptionListElement = element
				.getChildElement("ItemOptionList");
		if (Item_OptionListElement != null) {
			boolean resetFlag = Item_OptionListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getItem_OptionList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_OptionListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_OptionElement = (YFCElement) i.next();
				Item_OptionElement.setAttribute("ItemKey", this.getItem_Key());
				YFS_Item_Option Item_Option = null;

				if (Item_OptionElement.getTagName().equals(
						"ItemOption")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Option temp = (YFS_Item_Option) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Item_OptionElement)) {
							Item_Option = temp;
							break;
						}
					}
					if (Item_Option != null) {

						oldList.add(Item_Option
								.readXML(Item_OptionElement));
						oldKeySet.add(Item_Option.getPrimaryKey());
					} else {
						Item_Option = YFS_Item_Option.newInstance(this
								.getDBContext());
						Item_Option.setItem((YFS_Item) this);
						Item_Option.readXML(Item_OptionElement);
						newList.add(Item_Option);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Option temp = (YFS_Item_Option) i1.next();
				temp.validateYFCEntity("Item_Option");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedItem_OptionList = deletedItems;
			retVal.setItem_OptionList(oldList);
			this.setItem_OptionList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for ItemInstruction elements under
	 * ItemInstructionList.
	 */
	protected void readItemInstructionListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Item_InstructionListElement = element
				.getChildElement("ItemInstructionList");
		if (Item_InstructionListElement != null) {
			boolean resetFlag = Item_InstructionListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getItem_InstructionList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_InstructionListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_InstructionElement = (YFCElement) i.next();
				Item_InstructionElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Item_Instruction Item_Instruction = null;
				

				if (Item_InstructionElement.getTagName().equals(
						"ItemInstruction")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Instruction temp = (YFS_Item_Instruction) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Item_InstructionElement)) {
							Item_Instruction = temp;
							break;
						}
					}
					if (Item_Instruction != null) {

						oldList.add(Item_Instruction
								.readXML(Item_InstructionElement));
						oldKeySet.add(Item_Instruction.getPrimaryKey());
					} else {
						Item_Instruction = YFS_Item_Instruction.newInstance(this
								.getDBContext());
						Item_Instruction.setItem((YFS_Item) this);
						Item_Instruction.readXML(Item_InstructionElement);
						newList.add(Item_Instruction);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Instruction temp = (YFS_Item_Instruction) i1.next();
				temp.validateYFCEntity("Item_Instruction");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedItem_InstructionList = deletedItems;
			retVal.setItem_InstructionList(oldList);
			this.setItem_InstructionList(newList);
		}
		
	}
}
