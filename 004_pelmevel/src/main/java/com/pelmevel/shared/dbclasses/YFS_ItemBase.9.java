package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;

/**
 * Base entity for an item. Each child collection keeps a loaded flag, the list itself and a
 * separate deleted list, and is read lazily from the database on first get. The inventory tag
 * record is held the same way as a single object.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize  {

        /**
        * Where clause matching item node definitions by organization, item id and UOM.
        */
        protected String getItem_Node_DefnListWhereClause () {
           // Callers must bind three values in this order: organization code, item id, UOM. Unlike
           // the other clauses in this class, the item key is not used.
           StringBuffer sbuf = new StringBuffer();
           sbuf.append(" WHERE ");
           
			sbuf.append("YFS_ITEM_NODE_DEFN.ORGANIZATION_CODE=  ? ");
           
			sbuf.append("  AND  ");
           
			sbuf.append("YFS_ITEM_NODE_DEFN.ITEM_ID=  ? ");
           
			sbuf.append("  AND  ");
           
			sbuf.append("YFS_ITEM_NODE_DEFN.UOM=  ? ");
           
           return sbuf.toString();
        }        
     
    /***************************************************************************************
    *   For Relationship : Item_Exclusion, Many Relationship  from Item  to  Item_Exclusion *
    ****************************************************************************************/
        protected boolean Item_ExclusionListLoaded = false;
	    public boolean isItem_ExclusionListLoaded ( ) {
	        return this.Item_ExclusionListLoaded;
	    }
	
	    /**
	     * Setting false makes the next get reload. For a saved record that replaces the current
	     * list and drops anything added but not stored.
	     */
	    public void setItem_ExclusionListLoaded ( boolean aBool ) {
	        this.Item_ExclusionListLoaded = aBool;
	    }
        protected java.util.List Item_ExclusionList = null;
        protected java.util.List deletedItem_ExclusionList = null;
	
	    public void setDeletedItem_ExclusionList( java.util.List aList ) {
            this.deletedItem_ExclusionList = aList;
        }
		/**
		 * Created on first access so callers can add to it directly. After
		 * setDeletedItem_ExclusionList(null), the next call creates a fresh empty list.
		 */
		public java.util.List getDeletedItem_ExclusionList( ) {
            if (this.deletedItem_ExclusionList == null) {
                this.deletedItem_ExclusionList = new ArrayList();
            }
            return this.deletedItem_ExclusionList;
        }
        /**
         * Goes through the getter, so on a saved record the first add loads the stored rows before
         * appending. The added object is not given this item as its parent here.
         */
        public void addItem_Exclusion(YFS_Item_Exclusion anObj) {
          getItem_ExclusionList().add(anObj);
        }
        
        /**
         * Returns the field itself, not a copy, so changes the caller makes to the list are seen
         * by this item.
         */
        @Override
        public java.util.List getItem_ExclusionList () {
            if ( ( this.Item_ExclusionListLoaded == false ) ) {
                loadItem_ExclusionList ( );
            }
            return this.Item_ExclusionList;
        }
        /**
         * Marks the list loaded, so a later get never queries. Passing null makes the getter
         * return null.
         */
        public void setItem_ExclusionList( java.util.List aList ) {
            this.Item_ExclusionList = aList;
            this.Item_ExclusionListLoaded = true;
        }
       /**
        * Lazy loader. For a saved record it replaces the list with every exclusion row for this
        * item key, since Integer.MAX_VALUE sets no row limit. It then points each row back to this
        * item. For a new record no query runs: an existing list is kept and a null one becomes
        * empty. Either way the flag ends true, so later gets do not query again.
        */
       protected void loadItem_ExclusionList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_ExclusionListWhereClause();
               // This value pairs with the single placeholder in getItem_ExclusionListWhereClause.
               // Adding a condition there needs a matching entry here, in the same position.
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_ExclusionList = YFS_Item_ExclusionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_ExclusionList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_Exclusion o = (YFS_Item_Exclusion) i.next();
                     // The cast requires the runtime object to be a YFS_Item. An instance of this
                     // base class alone would throw ClassCastException here.
                     o.setItem((YFS_Item)this);
               }
            }
            // Covers both a new record with no list yet and a null result from the list call, so
            // the getter never returns null right after a load.
            if ( this.Item_ExclusionList == null ) {
                this.Item_ExclusionList = new ArrayList();
            }    
            this.Item_ExclusionListLoaded = true;
       }
       /**
       * Where clause used by loadItem_ExclusionList( ).
       */
       protected String getItem_ExclusionListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_EXCLUSION.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Item_UOM, Many Relationship  from Item  to  Item_UOM         *
    ****************************************************************************************/
        protected boolean Item_UOMListLoaded = false;
	    public boolean isItem_UOMListLoaded ( ) {
	        return this.Item_UOMListLoaded;
	    }
	
	    public void setItem_UOMListLoaded ( boolean aBool ) {
	        this.Item_UOMListLoaded = aBool;
	    }
        protected java.util.List Item_UOMList = null;
        protected java.util.List deletedItem_UOMList = null;
	
	    public void setDeletedItem_UOMList( java.util.List aList ) {
            this.deletedItem_UOMList = aList;
        }
		public java.util.List getDeletedItem_UOMList( ) {
            if (this.deletedItem_UOMList == null) {
                this.deletedItem_UOMList = new ArrayList();
            }
            return this.deletedItem_UOMList;
        }
        /**
         * As with addItem_Exclusion, a saved record loads its stored rows before the append.
         */
        public void addItem_UOM(YFS_Item_UOM anObj) {
          getItem_UOMList().add(anObj);
        }
        
        @Override
        public java.util.List getItem_UOMList () {
            if ( ( this.Item_UOMListLoaded == false ) ) {
                loadItem_UOMList ( );
            }
            return this.Item_UOMList;
        }
        public void setItem_UOMList( java.util.List aList ) {
            this.Item_UOMList = aList;
            this.Item_UOMListLoaded = true;
        }
       /**
        * Same lazy-load rules as loadItem_ExclusionList, for unit-of-measure rows whose ITEM_KEY
        * equals this item's key.
        */
       protected void loadItem_UOMList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_UOMListWhereClause();
               // Must match the single placeholder in getItem_UOMListWhereClause.
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_UOMList = YFS_Item_UOMDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_UOMList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_UOM o = (YFS_Item_UOM) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Item_UOMList == null ) {
                this.Item_UOMList = new ArrayList();
            }    
            this.Item_UOMListLoaded = true;
       }
       /**
       * Where clause used by loadItem_UOMList( ).
       */
       protected String getItem_UOMListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_UOM.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : InventoryTagAttributes, One to One Relationship       *
    ****************************************************************************************/
        protected boolean InventoryTagAttributesLoaded = false;
        protected YFS_Item_Tag inventoryTagAttributes;
        public boolean isInventoryTagAttributesLoaded ( ) {
	        return this.InventoryTagAttributesLoaded;
	    }
        /**
         * For a saved record this runs at most one query until the value is set again. A null
         * result is still marked loaded and is not retried.
         */
        @Override
        public YFS_Item_Tag getInventoryTagAttributes ( ) {
            if ( this.InventoryTagAttributesLoaded == false ) {
                loadInventoryTagAttributes ( );
            }
            return this.inventoryTagAttributes;
        }
        /**
         * Marks the value loaded even when null, so a null set here stays null without a query.
         */
        public void setInventoryTagAttributes( YFS_Item_Tag aValue ) {
            this.inventoryTagAttributes = aValue;
            this.InventoryTagAttributesLoaded = true;
        }
        /**
         * For a new record the query is skipped and the loaded flag stays false. Every get call
         * then comes back here and returns null until setInventoryTagAttributes is called.
         */
        protected void loadInventoryTagAttributes() {
            if ( isNewRecord() == false ) {
                String whereClause = getInventoryTagAttributesWhereClause();
                Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
                // If no row is found the field stays null. Unlike the list relationships, no empty
                // placeholder is put in its place, so callers must handle null.
                this.inventoryTagAttributes = (YFS_Item_Tag)YFS_Item_TagDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),whereClause,false,false,null,arr);
                if ( this.inventoryTagAttributes != null ) {
                    // The link back to this item is set only when a row was found.
                    this.inventoryTagAttributes.setItem((YFS_Item)this);
                }
                this.InventoryTagAttributesLoaded = true;
            }
        }
      /**
       * One placeholder wrapped in parentheses; loadInventoryTagAttributes binds the item key to
       * it.
       */
      protected String getInventoryTagAttributesWhereClause() {
               StringBuffer sbuf = new StringBuffer();
               sbuf.append(" WHERE (");
                     sbuf.append("YFS_ITEM_TAG.ITEM_KEY = ?");
               sbuf.append(')');
               return sbuf.toString();
      }
     
    /***************************************************************************************
    *   For Relationship : ServiceActivityList, One to Many Relationship  from Item  to  Service_Activity    *
    ****************************************************************************************/
        protected boolean ServiceActivityListLoaded = false;
	    public boolean isServiceActivityListLoaded ( ) {
	        return this.ServiceActivityListLoaded;
	    }
	
	    public void setServiceActivityListLoaded ( boolean aBool ) {
	        this.ServiceActivityListLoaded = aBool;
	    }
        protected java.util.List ServiceActivityList = null;
        protected java.util.List deletedServiceActivityList = null;
	
	    public void setDeletedServiceActivityList( java.util.List aList ) {
            this.deletedServiceActivityList = aList;
        }
		public java.util.List getDeletedServiceActivityList( ) {
            if (this.deletedServiceActivityList == null) {
                this.deletedServiceActivityList = new ArrayList();
            }
            return this.deletedServiceActivityList;
        }
        public void addServiceActivity(YFS_Service_Activity anObj) {
          getServiceActivityList().add(anObj);
        }
        
        @Override
        public java.util.List getServiceActivityList () {
            if ( ( this.ServiceActivityListLoaded == false ) ) {
                loadServiceActivityList ( );
            }
            return this.ServiceActivityList;
        }
        public void setServiceActivityList( java.util.List aList ) {
            this.ServiceActivityList = aList;
            this.ServiceActivityListLoaded = true;
        }
       /**
        * Same lazy-load rules. Each activity is linked back through setServiceItem rather than
        * setItem.
        */
       protected void loadServiceActivityList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getServiceActivityListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.ServiceActivityList = YFS_Service_ActivityDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.ServiceActivityList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Service_Activity o = (YFS_Service_Activity) i.next();
                     o.setServiceItem((YFS_Item)this);
               }
            }
            if ( this.ServiceActivityList == null ) {
                this.ServiceActivityList = new ArrayList();
            }    
            this.ServiceActivityListLoaded = true;
       }
       /**
       * Where clause used by loadServiceActivityList( ).
       */
       protected String getServiceActivityListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_SERVICE_ACTIVITY.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Item_AliasList, Many Relationship  from Item  to  Item_Alias         *
    ****************************************************************************************/
        protected boolean Item_AliasListLoaded = false;
	    public boolean isItem_AliasListLoaded ( ) {
	        return this.Item_AliasListLoaded;
	    }
	
	    public void setItem_AliasListLoaded ( boolean aBool ) {
	        this.Item_AliasListLoaded = aBool;
	    }
        protected java.util.List Item_AliasList = null;
        protected java.util.List deletedItem_AliasList = null;
	
	    public void setDeletedItem_AliasList( java.util.List aList ) {
            this.deletedItem_AliasList = aList;
        }
		public java.util.List getDeletedItem_AliasList( ) {
            if (this.deletedItem_AliasList == null) {
                this.deletedItem_AliasList = new ArrayList();
            }
            return this.deletedItem_AliasList;
        }
        public void addItem_Alias(YFS_Item_Alias anObj) {
          getItem_AliasList().add(anObj);
        }
        
        @Override
        public java.util.List getItem_AliasList () {
            if ( ( this.Item_AliasListLoaded == false ) ) {
                loadItem_AliasList ( );
            }
            return this.Item_AliasList;
        }
        public void setItem_AliasList( java.util.List aList ) {
            this.Item_AliasList = aList;
            this.Item_AliasListLoaded = true;
        }
       /**
        * Same lazy-load rules, for alias rows whose ITEM_KEY equals this item's key.
        */
       protected void loadItem_AliasList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_AliasListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_AliasList = YFS_Item_AliasDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_AliasList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_Alias o = (YFS_Item_Alias) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Item_AliasList == null ) {
                this.Item_AliasList = new ArrayList();
            }    
            this.Item_AliasListLoaded = true;
       }
       /**
       * Where clause used by loadItem_AliasList( ).
       */
       protected String getItem_AliasListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_ALIAS.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Language_DescriptionList, Many Relationship  from Item  to  Language_Description *
    ****************************************************************************************/
        protected boolean Language_DescriptionListLoaded = false;
	    public boolean isLanguage_DescriptionListLoaded ( ) {
	        return this.Language_DescriptionListLoaded;
	    }
	
	    public void setLanguage_DescriptionListLoaded ( boolean aBool ) {
	        this.Language_DescriptionListLoaded = aBool;
	    }
        protected java.util.List Language_DescriptionList = null;
        protected java.util.List deletedLanguage_DescriptionList = null;
	
	    public void setDeletedLanguage_DescriptionList( java.util.List aList ) {
            this.deletedLanguage_DescriptionList = aList;
        }
		public java.util.List getDeletedLanguage_DescriptionList( ) {
            if (this.deletedLanguage_DescriptionList == null) {
                this.deletedLanguage_DescriptionList = new ArrayList();
            }
            return this.deletedLanguage_DescriptionList;
        }
        public void addLanguage_Description(YFS_Language_Description anObj) {
          getLanguage_DescriptionList().add(anObj);
        }
        
        @Override
        public java.util.List getLanguage_DescriptionList () {
            if ( ( this.Language_DescriptionListLoaded == false ) ) {
                loadLanguage_DescriptionList ( );
            }
            return this.Language_DescriptionList;
        }
        public void setLanguage_DescriptionList( java.util.List aList ) {
            this.Language_DescriptionList = aList;
            this.Language_DescriptionListLoaded = true;
        }
       /**
        * Same lazy-load rules, but rows are matched by owner key and owner table name rather than
        * by an item key column.
        */
       protected void loadLanguage_DescriptionList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getLanguage_DescriptionListWhereClause();
               // The two bound values must stay in the same order as the placeholders in
               // getLanguage_DescriptionListWhereClause: the item key first, then the fixed table
               // name YFS_ITEM.
               Object[] arr= { new YFCAttrType("TableKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" ),new YFCAttrType("TableName","YFS_ITEM", "String" )};
               this.Language_DescriptionList = YFS_Language_DescriptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Language_DescriptionList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Language_Description o = (YFS_Language_Description) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Language_DescriptionList == null ) {
                this.Language_DescriptionList = new ArrayList();
            }    
            this.Language_DescriptionListLoaded = true;
       }
       /**
       * Where clause used by loadLanguage_DescriptionList( ).
       */
       protected String getLanguage_DescriptionListWhereClause ( ) {
     	 // Rows are matched on both owner key and owner table name. The loader binds YFS_ITEM as
     	 // the name, so only rows whose owner is an item come back.
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_LANGUAGE_DESCRIPTION.TABLE_KEY=  ? ");
     	 
     	sbuf.append("  AND  ");
           
     	 sbuf.append("YFS_LANGUAGE_DESCRIPTION.TABLE_NAME=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Kit_ItemList, One to Many Relationship  from Item  to  Kit_Item    *
    ****************************************************************************************/
        protected boolean Kit_ItemListLoaded = false;
	    public boolean isKit_ItemListLoaded ( ) {
	        return this.Kit_ItemListLoaded;
	    }
	
	    /**
	     * Setting false forces a reload on the next get, replacing unsaved additions for a saved
	     * record.
	     */
	    public void setKit_ItemListLoaded ( boolean aBool ) {
	        this.Kit_ItemListLoaded = aBool;
	    }
        protected java.util.List Kit_ItemList = null;
        protected java.util.List deletedKit_ItemList = null;
	
	    public void setDeletedKit_ItemList( java.util.List aList ) {
            this.deletedKit_ItemList = aList;
        }
		public java.util.List getDeletedKit_ItemList( ) {
            if (this.deletedKit_ItemList == null) {
                this.deletedKit_ItemList = new ArrayList();
            }
            return this.deletedKit_ItemList;
        }
        public void addKit_Item(YFS_Kit_Item anObj) {
          getKit_ItemList().add(anObj);
        }
        
        @Override
        public java.util.List getKit_ItemList () {
            if ( ( this.Kit_ItemListLoaded == false ) ) {
                loadKit_ItemList ( );
            }
            return this.Kit_ItemList;
        }
        public void setKit_ItemList( java.util.List aList ) {
            this.Kit_ItemList = aList;
            this.Kit_ItemListLoaded = true;
        }
       /**
        * Same lazy-load rules. Kit rows are those whose ITEM_KEY equals this item's key, and each
        * is linked back through setParentItem, making this item the kit's parent.
        */
       protected void loadKit_ItemList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getKit_ItemListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Kit_ItemList = YFS_Kit_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Kit_ItemList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Kit_Item o = (YFS_Kit_Item) i.next();
                     o.setParentItem((YFS_Item)this);
               }
            }
            if ( this.Kit_ItemList == null ) {
                this.Kit_ItemList = new ArrayList();
            }    
            this.Kit_ItemListLoaded = true;
       }
       /**
       * Where clause used by loadKit_ItemList( ).
       */
       protected String getKit_ItemListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_KIT_ITEM.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : CntrCapacityDefnList, Many Relationship  from Item  to  Cntr_Capacity_Defn *
    ****************************************************************************************/
        protected boolean CntrCapacityDefnListLoaded = false;
	    public boolean isCntrCapacityDefnListLoaded ( ) {
	        return this.CntrCapacityDefnListLoaded;
	    }
	
	    public void setCntrCapacityDefnListLoaded ( boolean aBool ) {
	        this.CntrCapacityDefnListLoaded = aBool;
	    }
        protected java.util.List CntrCapacityDefnList = null;
        protected java.util.List deletedCntrCapacityDefnList = null;
	
	    public void setDeletedCntrCapacityDefnList( java.util.List aList ) {
            this.deletedCntrCapacityDefnList = aList;
        }
		public java.util.List getDeletedCntrCapacityDefnList( ) {
            if (this.deletedCntrCapacityDefnList == null) {
                this.deletedCntrCapacityDefnList = new ArrayList();
            }
            return this.deletedCntrCapacityDefnList;
        }
        public void addCntrCapacityDefn(YFS_Cntr_Capacity_Defn anObj) {
          getCntrCapacityDefnList().add(anObj);
        }
        
        @Override
        public java.util.List getCntrCapacityDefnList () {
            if ( ( this.CntrCapacityDefnListLoaded == false ) ) {
                loadCntrCapacityDefnList ( );
            }
            return this.CntrCapacityDefnList;
        }
        public void setCntrCapacityDefnList( java.util.List aList ) {
            this.CntrCapacityDefnList = aList;
            this.CntrCapacityDefnListLoaded = true;
        }
       /**
        * Same lazy-load rules, for container capacity rows whose ITEM_KEY equals this item's key.
        */
       protected void loadCntrCapacityDefnList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getCntrCapacityDefnListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.CntrCapacityDefnList = YFS_Cntr_Capacity_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.CntrCapacityDefnList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Cntr_Capacity_Defn o = (YFS_Cntr_Capacity_Defn) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.CntrCapacityDefnList == null ) {
                this.CntrCapacityDefnList = new ArrayList();
            }    
            this.CntrCapacityDefnListLoaded = true;
       }
       /**
       * Where clause used by loadCntrCapacityDefnList( ).
       */
       protected String getCntrCapacityDefnListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_CNTR_CAPACITY_DEFN.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Item_Service_SkillList, Many Relationship  from Item  to  Item_Service_Skill *
    ****************************************************************************************/
        protected boolean Item_Service_SkillListLoaded = false;
	    public boolean isItem_Service_SkillListLoaded ( ) {
	        return this.Item_Service_SkillListLoaded;
	    }
	
	    public void setItem_Service_SkillListLoaded ( boolean aBool ) {
	        this.Item_Service_SkillListLoaded = aBool;
	    }
        protected java.util.List Item_Service_SkillList = null;
        protected java.util.List deletedItem_Service_SkillList = null;
	
	    public void setDeletedItem_Service_SkillList( java.util.List aList ) {
            this.deletedItem_Service_SkillList = aList;
        }
		public java.util.List getDeletedItem_Service_SkillList( ) {
            if (this.deletedItem_Service_SkillList == null) {
                this.deletedItem_Service_SkillList = new ArrayList();
            }
            return this.deletedItem_Service_SkillList;
        }
        public void addItem_Service_Skill(YFS_Item_Service_Skill anObj) {
          getItem_Service_SkillList().add(anObj);
        }
        
        @Override
        public java.util.List getItem_Service_SkillList () {
            if ( ( this.Item_Service_SkillListLoaded == false ) ) {
                loadItem_Service_SkillList ( );
            }
            return this.Item_Service_SkillList;
        }
        public void setItem_Service_SkillList( java.util.List aList ) {
            this.Item_Service_SkillList = aList;
            this.Item_Service_SkillListLoaded = true;
        }
       /**
        * Same lazy-load rules, for service skill rows whose ITEM_KEY equals this item's key.
        */
       protected void loadItem_Service_SkillList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_Service_SkillListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_Service_SkillList = YFS_Item_Service_SkillDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_Service_SkillList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_Service_Skill o = (YFS_Item_Service_Skill) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Item_Service_SkillList == null ) {
                this.Item_Service_SkillList = new ArrayList();
            }    
            this.Item_Service_SkillListLoaded = true;
       }
       /**
       * Where clause used by loadItem_Service_SkillList( ).
       */
       protected String getItem_Service_SkillListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_SERVICE_SKILL.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
        
   /**
    * Returns null for every relationship name, so this item names no parent entity for data
    * security.
    */
   public YFCEntity getParentDataSecurityEntity (String relName ) {
       return null;
   } // end getParentDataSecurityEntity
   
	/**
	 * The item is its own locking entity; locks are taken on this object, not on a parent.
	 */
	public YFCEntity getLockingEntity() {

		return this;

	}
	private YFCElement aExtnDataElement = null;
}
