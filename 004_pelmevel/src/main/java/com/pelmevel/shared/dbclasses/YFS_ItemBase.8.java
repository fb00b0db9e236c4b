package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Cntr_Category_Assoc;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Locale;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Lazy-loaded child collections of an item: options, instructions, container
 * associations, assets, additional attributes, associations, locales and node
 * definitions. Each collection has its own loaded flag, getter, setter,
 * deleted-list accessors and a loader that queries the child table.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable,IYFS_Item,IObjectSize{
	
	/*************************Getter and Setter Methods for container Item Collection*********************************************** */
	//child relation methods for Item_Option
	protected boolean Item_OptionListLoaded = false;

	protected List Item_OptionList = null;
	protected List deletedItem_OptionList = null;
	/**
	 * The list is created on first request, so callers always get a non-null list back.
	 */
	public List getDeletedItem_OptionList() {
		if(deletedItem_OptionList == null) {
			deletedItem_OptionList = new ArrayList();
		}
		return deletedItem_OptionList;
	}
	
	/**
	 * Adding goes through the getter so stored rows load first. An object added to the raw field
	 * before loading would be replaced by the later query.
	 */
	public void addItem_Option(YFS_Item_Option anObj) {
		getItem_OptionList().add(anObj);
	}
	/**
	 * The single placeholder is bound to the item key in loadItem_OptionList.
	 */
	protected String getItem_OptionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_OPTION.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadItem_OptionList() {
		if (!isNewRecord()) {
			String whereClause = getItem_OptionListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			// Integer.MAX_VALUE sets no row limit, so every option row for the item key is read.
			Item_OptionList = YFS_Item_OptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			// Each loaded child is pointed back at this item instance.
			for(Iterator i = Item_OptionList.iterator(); i.hasNext(); ) {
				YFS_Item_Option o = (YFS_Item_Option) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		// This is reached both for new records, which skip the query, and when the query yields
		// null. Either way the getter returns an empty, mutable list instead of null.
		if(Item_OptionList == null) {
			Item_OptionList = new ArrayList();
		}
		// The flag is set even for a new record, so once such a record is saved its options are
		// not queried unless the flag is cleared.
		Item_OptionListLoaded = true;
	}
	@Override
	public List getItem_OptionList() {
		// The getter is gated on the flag, not on null. After the first load, or after
		// setItem_OptionList(null), no query runs again and the stored value, even null, is
		// returned.
		if(!Item_OptionListLoaded) {
			loadItem_OptionList();
		}
		return Item_OptionList;
	}
	/**
	 * The supplied list is marked loaded, so it stands in for the database rows and later getters
	 * never query. Passing null makes the getter return null.
	 */
	public void setItem_OptionList(List aList) {
		Item_OptionList = aList;	
		Item_OptionListLoaded = true;
	}


	//child relation methods for Item_Instruction
	protected boolean Item_InstructionListLoaded = false;
	public boolean isItem_InstructionListLoaded() {
		return Item_InstructionListLoaded;
	}

	/**
	 * Clearing the flag makes the next getItem_InstructionList query again. That replaces the held
	 * list, including children added but not yet saved.
	 */
	public void setItem_InstructionListLoaded(boolean aBool) {
		Item_InstructionListLoaded = aBool;	
	}
	protected List Item_InstructionList = null;
	protected List deletedItem_InstructionList = null;
	/**
	 * A null set here is replaced by a fresh empty list on the next getDeletedItem_InstructionList
	 * call.
	 */
	public void setDeletedItem_InstructionList(List aList) {
		deletedItem_InstructionList = aList;
	}
	public List getDeletedItem_InstructionList() {
		if(deletedItem_InstructionList == null) {
			deletedItem_InstructionList = new ArrayList();
		}
		return deletedItem_InstructionList;
	}
	
	public void addItem_Instruction(YFS_Item_Instruction anObj) {
		getItem_InstructionList().add(anObj);
	}
	protected String getItem_InstructionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_INSTRUCTION.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadItem_InstructionList() {
		if (!isNewRecord()) {
			String whereClause = getItem_InstructionListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			// Instructions are fetched by ITEM_KEY only; the one bind comes from getItem_Key().
			Item_InstructionList = YFS_Item_InstructionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Item_InstructionList.iterator(); i.hasNext(); ) {
				YFS_Item_Instruction o = (YFS_Item_Instruction) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(Item_InstructionList == null) {
			Item_InstructionList = new ArrayList();
		}
		Item_InstructionListLoaded = true;
	}
	@Override
	public List getItem_InstructionList() {
		if(!Item_InstructionListLoaded) {
			loadItem_InstructionList();
		}
		return Item_InstructionList;
	}
	public void setItem_InstructionList(List aList) {
		Item_InstructionList = aList;	
		Item_InstructionListLoaded = true;
	}


	//child relation methods for ContainerItemAssociation
	protected boolean ContainerItemAssociationListLoaded = false;

	/**
	 * False until the list is read or set. Setting it true without a list makes
	 * getContainerItemAssociationList return null without querying.
	 */
	public boolean isContainerItemAssociationListLoaded() {
		return ContainerItemAssociationListLoaded;
	}
	public void setContainerItemAssociationListLoaded(boolean aBool) {
		ContainerItemAssociationListLoaded = aBool;	
	}
	protected List ContainerItemAssociationList = null;
	protected List deletedContainerItemAssociationList = null;
	public void setDeletedContainerItemAssociationList(List aList) {
		deletedContainerItemAssociationList = aList;
	}
	public List getDeletedContainerItemAssociationList() {
		if(deletedContainerItemAssociationList == null) {
			deletedContainerItemAssociationList = new ArrayList();
		}
		return deletedContainerItemAssociationList;
	}
	
	public void addContainerItemAssociation(YFS_Cntr_Category_Assoc anObj) {
		getContainerItemAssociationList().add(anObj);
	}
	protected String getContainerItemAssociationListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadContainerItemAssociationList() {
		if (!isNewRecord()) {
			String whereClause = getContainerItemAssociationListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			ContainerItemAssociationList = YFS_Cntr_Category_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = ContainerItemAssociationList.iterator(); i.hasNext(); ) {
				YFS_Cntr_Category_Assoc o = (YFS_Cntr_Category_Assoc) i.next();
				// Container associations take their back-reference through
				// setContainerItemAssociation, not setItem.
				o.setContainerItemAssociation( (YFS_Item) this);
			}
		}
		if(ContainerItemAssociationList == null) {
			ContainerItemAssociationList = new ArrayList();
		}
		ContainerItemAssociationListLoaded = true;
	}
	@Override
	public List getContainerItemAssociationList() {
		if(!ContainerItemAssociationListLoaded) {
			loadContainerItemAssociationList();
		}
		return ContainerItemAssociationList;
	}
	public void setContainerItemAssociationList(List aList) {
		ContainerItemAssociationList = aList;	
		ContainerItemAssociationListLoaded = true;
	}
	//child relation methods for Asset
	protected boolean AssetListLoaded = false;

	public boolean isAssetListLoaded() {
		return AssetListLoaded;
	}
	/**
	 * Setting this true before any load stops the asset query, and the partition push with it,
	 * from ever running.
	 */
	public void setAssetListLoaded(boolean aBool) {
		AssetListLoaded = aBool;	
	}
	protected List AssetList = null;
	protected List deletedAssetList = null;
	public void setDeletedAssetList(List aList) {
		deletedAssetList = aList;
	}
	public List getDeletedAssetList() {
		if(deletedAssetList == null) {
			deletedAssetList = new ArrayList();
		}
		return deletedAssetList;
	}
	public void addAsset(YFS_Asset anObj) {
		getAssetList().add(anObj);
	}
	protected String getAssetListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSET.PARENT_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ASSET.PARENT_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected  void loadAssetList() {
		if (!isNewRecord()) {
			// The asset query alone runs inside its own pool-resolver partition, with this
			// entity's table name added as the "TableName" fact. The id returned here is the one
			// popPartition must receive.
			String partitionId = getDBContext().getPoolResolver().pushPartition("loadAssetList");
			try
			{
				getDBContext().getPoolResolver().addFact("TableName",getTableName());
				String whereClause = getAssetListWhereClause();
				// Binds go in the where clause's order: the item key for PARENT_KEY, then the
				// literal "YFS_ITEM" for PARENT_TABLE. Only asset rows owned by an item row match.
				Object[] arr = 
	   		 new Object[] {new YFCAttrType("ParentKey",
	   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
	  				    															  	  "String"), 
						 		new YFCAttrType("ParentTable",
								  "YFS_ITEM",
							   	  "String") };
	   		 
	   		 AssetList = YFS_AssetDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
				for(Iterator i = AssetList.iterator(); i.hasNext(); ) {
					YFS_Asset o = (YFS_Asset) i.next();
					o.setItem( (YFS_Item) this);
				}
			}
			finally
			{
				// This pop sits in finally, so a failing query or back-reference loop cannot leave
				// the partition pushed on the DB context.
				getDBContext().getPoolResolver().popPartition(partitionId);
			}
		}
		if(AssetList == null) {
			AssetList = new ArrayList();
		}
		AssetListLoaded = true;
	}
	@Override
	public List getAssetList() {
		if(!AssetListLoaded) {
			loadAssetList();
		}
		return AssetList;
	}
	public void setAssetList(List aList) {
		AssetList = aList;	
		AssetListLoaded = true;
	}
	//child relation methods for Additional_Attribute
	protected boolean Additional_AttributeListLoaded = false;

	public boolean isAdditional_AttributeListLoaded() {
		return Additional_AttributeListLoaded;
	}
	public void setAdditional_AttributeListLoaded(boolean aBool) {
		Additional_AttributeListLoaded = aBool;	
	}
	protected List Additional_AttributeList = null;
	protected List deletedAdditional_AttributeList = null;
	public void setDeletedAdditional_AttributeList(List aList) {
		deletedAdditional_AttributeList = aList;
	}
	public List getDeletedAdditional_AttributeList() {
		if(deletedAdditional_AttributeList == null) {
			deletedAdditional_AttributeList = new ArrayList();
		}
		return deletedAdditional_AttributeList;
	}
	
	public void addAdditional_Attribute(YFS_Additional_Attribute anObj) {
		getAdditional_AttributeList().add(anObj);
	}
	protected String getAdditional_AttributeListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadAdditional_AttributeList() {
		if (!isNewRecord()) {
			String whereClause = getAdditional_AttributeListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ParentKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String"), 
						 		new YFCAttrType("ParentTable",
								  "YFS_ITEM",
							   	  "String") };
			// Additional attributes use the same PARENT_KEY plus "YFS_ITEM" parent-table filter as
			// assets, but without a pool partition.
			Additional_AttributeList = YFS_Additional_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Additional_AttributeList.iterator(); i.hasNext(); ) {
				YFS_Additional_Attribute o = (YFS_Additional_Attribute) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(Additional_AttributeList == null) {
			Additional_AttributeList = new ArrayList();
		}
		Additional_AttributeListLoaded = true;
	}
	@Override
	public List getAdditional_AttributeList() {
		if(!Additional_AttributeListLoaded) {
			loadAdditional_AttributeList();
		}
		return Additional_AttributeList;
	}
	public void setAdditional_AttributeList(List aList) {
		Additional_AttributeList = aList;	
		Additional_AttributeListLoaded = true;
	}
	//child relation methods for ParentAssociatedItem
	protected boolean ParentAssociatedItemListLoaded = false;
	public boolean isParentAssociatedItemListLoaded() {
	    return ParentAssociatedItemListLoaded;
	}
	public void setParentAssociatedItemListLoaded(boolean aBool) {
		ParentAssociatedItemListLoaded = aBool;	
	}
	protected List ParentAssociatedItemList = null;
	protected List deletedParentAssociatedItemList = null;
	public void setDeletedParentAssociatedItemList(List aList) {
		deletedParentAssociatedItemList = aList;
	}
	public List getDeletedParentAssociatedItemList() {
		if(deletedParentAssociatedItemList == null) {
			deletedParentAssociatedItemList = new ArrayList();
		}
		return deletedParentAssociatedItemList;
	}
	
	public void addParentAssociatedItem(YFS_Association anObj) {
		getParentAssociatedItemList().add(anObj);
	}
	protected String getParentAssociatedItemListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSOCIATION.PARENT_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ASSOCIATION.PARENT_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadParentAssociatedItemList() {
		if (!isNewRecord()) {
			String whereClause = getParentAssociatedItemListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ParentKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String"), 
						 		new YFCAttrType("ParentTable",
								  "YFS_ITEM",
							   	  "String") };
			// This is the parent side of YFS_ASSOCIATION: rows where this item is PARENT_KEY,
			// marked through setParentItem. loadAssociatedItemList reads the same table by
			// ASSOCIATED_KEY and marks rows with setItem. A row linking item A to item B appears
			// in A's parent list and B's associated list.
			ParentAssociatedItemList = YFS_AssociationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);																								 
			for(Iterator i = ParentAssociatedItemList.iterator(); i.hasNext(); ) {				
				YFS_Association o = (YFS_Association) i.next();
				o.setParentItem( (YFS_Item) this);
			}
		}
		if(ParentAssociatedItemList == null) {
			ParentAssociatedItemList = new ArrayList();
		}
		ParentAssociatedItemListLoaded = true;
	}
	@Override
	public List getParentAssociatedItemList() {
		if(!ParentAssociatedItemListLoaded) {
			loadParentAssociatedItemList();
		}
		return ParentAssociatedItemList;
	}
	public void setParentAssociatedItemList(List aList) {
		ParentAssociatedItemList = aList;	
		ParentAssociatedItemListLoaded = true;
	}
	//child relation methods for AssociatedItem
	protected boolean AssociatedItemListLoaded = false;

	public boolean isAssociatedItemListLoaded() {
		return AssociatedItemListLoaded;
	}
	public void setAssociatedItemListLoaded(boolean aBool) {
		AssociatedItemListLoaded = aBool;	
	}
	protected List AssociatedItemList = null;
	protected List deletedAssociatedItemList = null;
	public void setDeletedAssociatedItemList(List aList) {
		deletedAssociatedItemList = aList;
	}
	public List getDeletedAssociatedItemList() {
		if(deletedAssociatedItemList == null) {
			deletedAssociatedItemList = new ArrayList();
		}
		return deletedAssociatedItemList;
	}
	
	public void addAssociatedItem(YFS_Association anObj) {
		getAssociatedItemList().add(anObj);
	}
	/**
	 * Two binds: the item key for ASSOCIATED_KEY, then "YFS_ITEM" for ASSOCIATED_TABLE. Rows whose
	 * associated table is something else are not returned.
	 */
	protected String getAssociatedItemListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSOCIATION.ASSOCIATED_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ASSOCIATION.ASSOCIATED_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadAssociatedItemList() {
		if (!isNewRecord()) {
			String whereClause = getAssociatedItemListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("AssociatedKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String"), 
						 		new YFCAttrType("AssociatedTable",
								  "YFS_ITEM",
							   	  "String") };
			AssociatedItemList = YFS_AssociationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = AssociatedItemList.iterator(); i.hasNext(); ) {
				YFS_Association o = (YFS_Association) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(AssociatedItemList == null) {
			AssociatedItemList = new ArrayList();
		}
		AssociatedItemListLoaded = true;
	}
	@Override
	public List getAssociatedItemList() {
		if(!AssociatedItemListLoaded) {
			loadAssociatedItemList();
		}
		return AssociatedItemList;
	}
	public void setAssociatedItemList(List aList) {
		AssociatedItemList = aList;	
		AssociatedItemListLoaded = true;
	}
	//child relation methods for Item_Locale
	protected boolean Item_LocaleListLoaded = false;

	public boolean isItem_LocaleListLoaded() {
		return Item_LocaleListLoaded;
	}
	public void setItem_LocaleListLoaded(boolean aBool) {
		Item_LocaleListLoaded = aBool;	
	}
	protected List Item_LocaleList = null;
	protected List deletedItem_LocaleList = null;
	public void setDeletedItem_LocaleList(List aList) {
		deletedItem_LocaleList = aList;
	}
	public List getDeletedItem_LocaleList() {
		if(deletedItem_LocaleList == null) {
			deletedItem_LocaleList = new ArrayList();
		}
		return deletedItem_LocaleList;
	}
	
	public void addItem_Locale(YFS_Item_Locale anObj) {
		getItem_LocaleList().add(anObj);
	}
	protected String getItem_LocaleListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_LOCALE.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadItem_LocaleList() {
		if (!isNewRecord()) {
			String whereClause = getItem_LocaleListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			// Locales are fetched by ITEM_KEY. Each row is linked back through setItem, like
			// options and instructions.
			Item_LocaleList = YFS_Item_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Item_LocaleList.iterator(); i.hasNext(); ) {
				YFS_Item_Locale o = (YFS_Item_Locale) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(Item_LocaleList == null) {
			Item_LocaleList = new ArrayList();
		}
		Item_LocaleListLoaded = true;
	}
	@Override
	public List getItem_LocaleList() {
		if(!Item_LocaleListLoaded) {
			loadItem_LocaleList();
		}
		return Item_LocaleList;
	}
	public void setItem_LocaleList(List aList) {
		Item_LocaleList = aList;	
		Item_LocaleListLoaded = true;
	}


	//child relation methods for Item_Node_Defn
	protected boolean Item_Node_DefnListLoaded = false;

	public boolean isItem_Node_DefnListLoaded() {
		return Item_Node_DefnListLoaded;
	}
	public void setItem_Node_DefnListLoaded(boolean aBool) {
		Item_Node_DefnListLoaded = aBool;	
	}
	protected List Item_Node_DefnList = null;
	protected List deletedItem_Node_DefnList = null;
	public void setDeletedItem_Node_DefnList(List aList) {
		deletedItem_Node_DefnList = aList;
	}
	public List getDeletedItem_Node_DefnList() {
		if(deletedItem_Node_DefnList == null) {
			deletedItem_Node_DefnList = new ArrayList();
		}
		return deletedItem_Node_DefnList;
	}
	
	public void addItem_Node_Defn(YFS_Item_Node_Defn anObj) {
		getItem_Node_DefnList().add(anObj);
	}
	protected void loadItem_Node_DefnList() {
		if (!isNewRecord()) {
			String whereClause = getItem_Node_DefnListWhereClause();
			
			// There are three positional binds: organization code, item id, then unit of measure.
			// The node-definition where clause must place its placeholders in that same order.
			// These children are matched on those fields, not on the item key.
			Object[] arr = 
   		 new Object[] {new YFCAttrType("OrganizationCode",
   				    																 YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()),
  				    															  	  "String"), 
   		 				 new YFCAttrType("ItemID",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Id()),
  				    															  	  "String"), 
   		 				 new YFCAttrType("UnitOfMeasure",
   				    																 YFCEntityDBHome.fixDBStringForPS(getUom()),
  				    															  	  "String") };
			// There is no row limit here either, so every node definition sharing the three bound
			// values is read.
			Item_Node_DefnList = YFS_Item_Node_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Item_Node_DefnList.iterator(); i.hasNext(); ) {
				YFS_Item_Node_Defn o = (YFS_Item_Node_Defn) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		// A new record, or a null result, leaves an empty list instead of null.
		if(Item_Node_DefnList == null) {
			Item_Node_DefnList = new ArrayList();
		}
		Item_Node_DefnListLoaded = true;
	}
	@Override
	public List getItem_Node_DefnList() {
		if(!Item_Node_DefnListLoaded) {
			loadItem_Node_DefnList();
		}
		return Item_Node_DefnList;
	}
	/**
	 * Marks the list loaded, so a replaced list is never merged with the stored node definitions.
	 */
	public void setItem_Node_DefnList(List aList) {
		Item_Node_DefnList = aList;	
		Item_Node_DefnListLoaded = true;
	}

}
