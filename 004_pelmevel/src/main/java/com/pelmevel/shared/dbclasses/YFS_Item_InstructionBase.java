/*
 * Represents one row of the YFS_ITEM_INSTRUCTION table as an in-memory entity that tracks which of
 * its 13 columns are loaded and which have changed. Two 13-bit sets, loadedFlags and flags, use
 * the same bit order; getters and setters of a persisted record call loadRest when a column's
 * loaded bit is clear, and setters mark a column dirty and fire a property change only when the
 * value differs. XML enters through setAttributes and readXML and leaves through getXML and
 * writeXML, filtered by an optional template. The parent item is fetched lazily with a prepared
 * query on ItemKey. Persistence calls delegate to the YFS_Item_InstructionDBHome singleton,
 * bracketed by extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFS_Item_InstructionBase extends YFCEntity implements Cloneable,IYFS_Item_Instruction,IObjectSize
        {

  /**
   * Static so it can be called without an instance; getTableName and the TableName attribute
   * written by purge both take their value from here.
   */
  public static String getTableCode() {
    return "YFS_ITEM_INSTRUCTION";
  }

  public String getTableName() {
    return getTableCode();
  }

  /**
   * True only when the inherited bUnsetDBHKFields switch is on and the per-table property
   * yfs.unset.dbhk.fields.YFS_ITEM_INSTRUCTION is true, with true as its default when unset;
   * unsetDBHKFields and loadRestIfDBHKFieldsNotSet both read it, and it is fixed once the class is
   * initialised.
   */
  private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields
      && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM_INSTRUCTION", true);
  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;

/**
 * Default element name used by the two-argument getXML; basicGetXML, basicDBGetXML, getXMLGroup
 * and getMyAudit write the same text as literals.
 */
public static final String ITEM_INSTRUCTION_XMLNAME = "ItemInstruction";
 
  
  /** Extension Points defined for YFS_ITEM_INSTRUCTION */
  public final static String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Instruction.BEFORE_DELETE";
  public final static String EP_AFTER_DELETE = "dbclasses.YFS_Item_Instruction.AFTER_DELETE";
  public final static String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Instruction.BEFORE_DELETE_RECURSIVE";
  public final static String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Instruction.AFTER_DELETE_RECURSIVE";
  public final static String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Instruction.BEFORE_GET_XML";
  public final static String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Instruction.AFTER_GET_XML";
  public final static String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Instruction.BEFORE_INSERT";
  public final static String EP_AFTER_INSERT = "dbclasses.YFS_Item_Instruction.AFTER_INSERT";
  public final static String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Instruction.BEFORE_INSERT_NO_KEY_GEN";
  public final static String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Instruction.AFTER_INSERT_NO_KEY_GEN";
  public final static String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Instruction.BEFORE_PURGE";
  public final static String EP_AFTER_PURGE = "dbclasses.YFS_Item_Instruction.AFTER_PURGE";
  public final static String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Instruction.BEFORE_READ_XML";
  public final static String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Instruction.AFTER_READ_XML";
  public final static String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Instruction.BEFORE_SET_ATTRIBUTES";
  public final static String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Instruction.AFTER_SET_ATTRIBUTES";
  public final static String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Instruction.BEFORE_GET_ATTRIBUTES";
  public final static String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Instruction.AFTER_GET_ATTRIBUTES";
  public final static String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Instruction.BEFORE_UPDATE";
  public final static String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Instruction.AFTER_UPDATE";
  public final static String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Instruction.BEFORE_UPDATE_RECURSIVE";
  public final static String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Instruction.AFTER_UPDATE_RECURSIVE";
  public final static String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Instruction.BEFORE_VALIDATE_DELETE";
  public final static String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Instruction.AFTER_VALIDATE_DELETE";
  public final static String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Instruction.BEFORE_SET_BEAN";
  public final static String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Instruction.AFTER_SET_BEAN";
  public final static String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Instruction.BEFORE_GET_BEAN";
  public final static String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Instruction.AFTER_GET_BEAN";
  

  /**
   * These XML attribute names serve three roles: attribute names in XML, property names passed to
   * firePropertyChange, and keys of the static attribute group maps. INTRUCTION_TYPE keeps its
   * spelling, but its value is "InstructionType".
   */
  public final static String ITEM_INSTRUCTION_KEY="ItemInstructionKey";
  public final static String ITEM_KEY="ItemKey";
  public final static String INTRUCTION_TYPE="InstructionType";
  public final static String SEQ_NO="SeqNo";
  public final static String INSTRUCTION_CODE="InstructionCode";
  public final static String INSTRUCTION_TEXT="InstructionText";
  public final static String LOCKID="Lockid";
  public final static String CREATETS="Createts";
  public final static String MODIFYTS="Modifyts";
  public final static String CREATEUSERID="Createuserid";
  public final static String MODIFYUSERID="Modifyuserid";
  public final static String CREATEPROGID="Createprogid";
  public final static String MODIFYPROGID="Modifyprogid";

  public String getEntityMetaName() {
    return "Item_Instruction";
  }

	public String getEntityClassName() {
    return "YFS_Item_Instruction";
  }

	/**
	 * Every persistence method in this class (update, insert, delete, purge, loadRest, batch
	 * calls) delegates to the singleton returned here.
	 */
	public YFCEntityDBHome getDBHomeInstance() {
	    return com.pelmevel.shared.dbclasses.YFS_Item_InstructionDBHome.getInstance();
	}
	
	
	/**
	 * Bit i is set once column i holds a value read from or written to this object, in this order:
	 * 0 key, 1 item key, 2 type, 3 seq no, 4 code, 5 text, 6 lockid, 7 createts, 8 modifyts, 9
	 * createuserid, 10 modifyuserid, 11 createprogid, 12 modifyprogid; for a non-new record a
	 * clear bit makes the first get or set of that column call loadRest.
	 */
	BitSet loadedFlags = new BitSet(13);
	
	/**
	 * @return the loadedFlags
	 */
	public BitSet getLoadedFlags() {
	  return this.loadedFlags;
	}
	
	/**
	 * Dirty bits in the same order as loadedFlags; a setter sets its bit only when the new value
	 * differs, and hasChanged reports whether any bit is set.
	 */
	BitSet flags = new BitSet(13);
	
	/**
	 * The bound 13 must match the number of column fields and the bit indexes used by the
	 * accessors; adding a column without raising it leaves that column's bit untouched here.
	 */
	public void setFlags(boolean value) {
		for(int i=0; i<13; i++) {
			if(value) this.flags.set(i);
			else this.flags.clear(i);
		}
	}
	
	public void setLoadedFlags(boolean value) {
		for(int i=0; i<13; i++) {
			if(value) this.loadedFlags.set(i);
			else this.loadedFlags.clear(i);
		}
	}

    	/**
    	 * Returns true as soon as any dirty bit is found; for example, after setSeq_No(5) on a
    	 * record whose seq no was 0, bit 3 is set and the result is true, while setSeq_No(0) would
    	 * leave it false.
    	 */
    	public boolean hasChanged() {
		for(int i=0; i<13; i++) {
			if(flags.get(i)) return true;
		}
		return false;
	}

  
  	@SuppressWarnings("all")
	public static YFS_Item_Instruction newInstance() {
 		
		return newInstance(null);
	}
	
  	@SuppressWarnings("all")
	// loads the customizable implementation class by name
  	public static YFS_Item_Instruction newInstance( YFCDBContext ctx) {
    
		YFS_Item_Instruction retVal = null;
                    	
		try {
 		   // Any reflection failure, including a missing class or a class that is not a
 		   // YFS_Item_Instruction (a ClassCastException inside the try), is rethrown wrapped in a
 		   // YFCException, so callers never receive null from here.
 		   retVal = (YFS_Item_Instruction) Class
				.forName("com.pelmevel.ycm.customdb.YFS_Item_InstructionImpl").newInstance();
  		}
		catch (Exception ex) {
			throw new YFCException(ex);
	        }

		// Marking the instance new makes every getter and setter skip loadRest, since there is no
		// stored row to load; the context may be null when called through the no-argument
		// overload.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);

		return retVal;
	}

	/**
	 * Maps each XML attribute name to its group: NULL_XML_GROUP stands for the default
	 * "ItemInstruction" group, a String names another group, and "NOT_SHOWN" hides the name from
	 * getVisibleXMLAttributeNames; the static initializer puts all 13 names in with the sentinel.
	 */
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * A plain Object used as a sentinel; Object.equals compares identity, so only this exact
	 * instance in the map means the default group.
	 */
	private static Object NULL_XML_GROUP = new Object();
	
	public static Map getAttributeGroupMap() {
	  return attributeGroupMap;
	}
	public static Map getExtendAttributeGroupMap(){
	  return null;
	}
	
	public static Set getXMLAttributeNames() {
	  return attributeGroupMap.keySet();
	}
	
	public static Set getXMLExtendedAttributeNames(){
	  return null;
	}

	public static Set getAuditXMLAttributeNames() {
	  return auditAttributeGroupMap.keySet();
	}
	
	/**
	 * Returns "ItemInstruction" for names mapped to the sentinel, the stored String for names
	 * mapped to a group, and null for a name not in the map.
	 */
	public String getXMLGroup(String xmlName) {
		if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))){
		  return "ItemInstruction";
		}
		else{
		  return (String)attributeGroupMap.get(xmlName);
		}
	}
	
	/**
	 * Null returns every name and "Extn" returns null because this entity has no extended
	 * attributes; any other name collects the keys whose group String equals it and returns null
	 * rather than an empty set. With the entries put in by the static initializer all groups are
	 * the sentinel, so for example "Foo" yields null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
	   if(xmlGroupName == null){
		  return getXMLAttributeNames();
	   }
	   if(YFCCommon.equals("Extn", xmlGroupName)){
		  return getXMLExtendedAttributeNames();
	   }
	   else{
	     Set oSet = new HashSet();
	     for(Iterator i=attributeGroupMap.keySet().iterator(); i.hasNext();){
	       String key = (String)i.next();
	       Object o = attributeGroupMap.get(key);
	       if(o instanceof String && YFCCommon.equals(xmlGroupName, (String)o)){
	         oSet.add(key);
	       }
	     }
	     return oSet.size() == 0 ? null : oSet;
	   }
	}

	/**
	 * Includes every name whose group is the sentinel or any String other than "NOT_SHOWN"; with
	 * the static initializer's entries that is all 13 names, and null is returned only if the map
	 * is empty.
	 */
	public static Set getVisibleXMLAttributeNames() {
	  Set oSet = new HashSet();
	  for(Iterator i=attributeGroupMap.keySet().iterator(); i.hasNext();){
	      String key = (String)i.next();
	      Object o = attributeGroupMap.get(key);
	      if(o instanceof String){
	        if(!YFCCommon.equals("NOT_SHOWN", (String)o)){
		  oSet.add(key);
		}
	      }
	      else{
		oSet.add(key);
	      }
	    }
	  return oSet.size() == 0 ? null : oSet;
	}
	
	public static Set getVisibleXMLExtendedAttributeNames(){
	  return null;
	}


                    
  protected String item_Instruction_Key =  null;


  /**
   * Each getter follows this pattern: a record that came from the database and whose bit is still
   * clear is completed by loadRest before the field is returned, so a partially selected row is
   * filled on first use.
   */
  public String getItem_Instruction_Key() {
  	if(!isNewRecord() && !loadedFlags.get(0)) loadRest();
 	return this.item_Instruction_Key;
  }

  /**
   * Each setter loads the rest first so that oldValue and the comparison use the stored value, not
   * the default; an equal value leaves both bit sets untouched and fires no event, so re-setting
   * an unchanged value never makes the record dirty.
   */
  public void setItem_Instruction_Key(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(0)) loadRest();
	if (!equals(this.item_Instruction_Key, aValue)) {
	    	String oldValue = this.item_Instruction_Key;
	    	this.item_Instruction_Key = aValue;
	    	flags.set(0);
	    	loadedFlags.set(0);
	    	propertySupport.firePropertyChange(ITEM_INSTRUCTION_KEY, oldValue,
			this.item_Instruction_Key);
	}
  }








        
  /**
   * The single-column primary key is item_Instruction_Key, read under the same lazy-load rule as
   * its getter; the compound-key methods below return null for that reason.
   */
  public String getPrimaryKey() {
  	if(!isNewRecord() && !loadedFlags.get(0)) loadRest();
    	return item_Instruction_Key;
  }

        

        
  public Object[] getCompoundPrimaryKey() {
    	return null;
  }

  public String[] getCompoundPrimaryKeyType() {
    	return null;
  }

        

        
  protected String item_Key =  null;


  public String getItem_Key() {
  	if(!isNewRecord() && !loadedFlags.get(1)) loadRest();
 	return this.item_Key;
  }

  public void setItem_Key(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(1)) loadRest();
	if (!equals(this.item_Key, aValue)) {
	    	String oldValue = this.item_Key;
	    	this.item_Key = aValue;
	    	flags.set(1);
	    	loadedFlags.set(1);
	    	propertySupport.firePropertyChange(ITEM_KEY, oldValue,
			this.item_Key);
	}
  }








        
  protected String intruction_Type =  null;


  public String getIntruction_Type() {
  	if(!isNewRecord() && !loadedFlags.get(2)) loadRest();
 	return this.intruction_Type;
  }

  public void setIntruction_Type(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(2)) loadRest();
	if (!equals(this.intruction_Type, aValue)) {
	    	String oldValue = this.intruction_Type;
	    	this.intruction_Type = aValue;
	    	flags.set(2);
	    	loadedFlags.set(2);
	    	propertySupport.firePropertyChange(INTRUCTION_TYPE, oldValue,
			this.intruction_Type);
	}
  }








        
  /**
   * Zero is the default for a record not yet loaded; equals treats seq no 0 together with a null
   * item key and null type as "no unique key", so a real row with seq no 0 and null key parts
   * cannot match by that triple.
   */
  protected long seq_No = 0;


  public long getSeq_No() {
  	if(!isNewRecord() && !loadedFlags.get(3)) loadRest();
 	return this.seq_No;
  }

  public void setSeq_No(long aValue) {
  	if(!isNewRecord() && !loadedFlags.get(3)) loadRest();
	// The comparison goes through the inherited equals helper with long arguments, so for
	// primitives it decides by value and the usual dirty and event steps follow only on a real
	// change.
	if (!equals(this.seq_No, aValue)) {
	    	long oldValue = this.seq_No;
	    	this.seq_No = aValue;
	    	flags.set(3);
	    	loadedFlags.set(3);
	    	propertySupport.firePropertyChange(SEQ_NO, oldValue,
			this.seq_No);
	}
  }








        
  protected String instruction_Code =  null;


  public String getInstruction_Code() {
  	if(!isNewRecord() && !loadedFlags.get(4)) loadRest();
 	return this.instruction_Code;
  }

  public void setInstruction_Code(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(4)) loadRest();
	if (!equals(this.instruction_Code, aValue)) {
	    	String oldValue = this.instruction_Code;
	    	this.instruction_Code = aValue;
	    	flags.set(4);
	    	loadedFlags.set(4);
	    	propertySupport.firePropertyChange(INSTRUCTION_CODE, oldValue,
			this.instruction_Code);
	}
  }








        
  protected String instruction_Text =  null;


  public String getInstruction_Text() {
  	if(!isNewRecord() && !loadedFlags.get(5)) loadRest();
 	return this.instruction_Text;
  }

  public void setInstruction_Text(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(5)) loadRest();
	if (!equals(this.instruction_Text, aValue)) {
	    	String oldValue = this.instruction_Text;
	    	this.instruction_Text = aValue;
	    	flags.set(5);
	    	loadedFlags.set(5);
	    	propertySupport.firePropertyChange(INSTRUCTION_TEXT, oldValue,
			this.instruction_Text);
	}
  }








        
  protected long lockid = 0;


  public long getLockid() {
  	if(!isNewRecord() && !loadedFlags.get(6)) loadRest();
 	return this.lockid;
  }

  public void setLockid(long aValue) {
  	if(!isNewRecord() && !loadedFlags.get(6)) loadRest();
	if (!equals(this.lockid, aValue)) {
	    	long oldValue = this.lockid;
	    	this.lockid = aValue;
	    	flags.set(6);
	    	loadedFlags.set(6);
	    	propertySupport.firePropertyChange(LOCKID, oldValue,
			this.lockid);
	}
  }


  /**
   * Fires a LOCKID change from the current lockid to newValue without assigning the field or
   * touching either bit set, so listeners learn of the new value while this object keeps the old
   * one.
   */
  void fireLockIdChange(long newValue) {
	    	propertySupport.firePropertyChange(LOCKID, this.lockid, newValue);
  }


        
  protected YTimestamp createts =  null;


  public YTimestamp getCreatets() {
  	if(!isNewRecord() && !loadedFlags.get(7)) loadRest();
 	return this.createts;
  }

  public void setCreatets(YTimestamp aValue) {
  	if(!isNewRecord() && !loadedFlags.get(7)) loadRest();
	if (!equals(this.createts, aValue)) {
	    	YTimestamp oldValue = this.createts;
	    	this.createts = aValue;
	    	flags.set(7);
	    	loadedFlags.set(7);
	    	propertySupport.firePropertyChange(CREATETS, oldValue,
			this.createts);
	}
  }

  /**
   * The cast of null through Object to YTimestamp makes the call resolve to the YTimestamp
   * overload; without it, a YFCDate argument would select this same method and recurse forever. A
   * non-null date is converted through its millisecond time into a new YTimestamp.
   */
  public void setCreatets(YFCDate aValue) {
        if (aValue == null) {
                setCreatets((YTimestamp)(Object)aValue);
        } else {
                setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }

  }






        
  protected YTimestamp modifyts =  null;


  public YTimestamp getModifyts() {
  	if(!isNewRecord() && !loadedFlags.get(8)) loadRest();
 	return this.modifyts;
  }

  public void setModifyts(YTimestamp aValue) {
  	if(!isNewRecord() && !loadedFlags.get(8)) loadRest();
	if (!equals(this.modifyts, aValue)) {
	    	YTimestamp oldValue = this.modifyts;
	    	this.modifyts = aValue;
	    	flags.set(8);
	    	loadedFlags.set(8);
	    	propertySupport.firePropertyChange(MODIFYTS, oldValue,
			this.modifyts);
	}
  }

  /**
   * Same null routing and millisecond conversion as the YFCDate overload of setCreatets, applied
   * to the modify timestamp.
   */
  public void setModifyts(YFCDate aValue) {
        if (aValue == null) {
                setModifyts((YTimestamp)(Object)aValue);
        } else {
                setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }

  }






        
  protected String createuserid =  null;


  public String getCreateuserid() {
  	if(!isNewRecord() && !loadedFlags.get(9)) loadRest();
 	return this.createuserid;
  }

  public void setCreateuserid(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(9)) loadRest();
	if (!equals(this.createuserid, aValue)) {
	    	String oldValue = this.createuserid;
	    	this.createuserid = aValue;
	    	flags.set(9);
	    	loadedFlags.set(9);
	    	propertySupport.firePropertyChange(CREATEUSERID, oldValue,
			this.createuserid);
	}
  }








        
  protected String modifyuserid =  null;


  public String getModifyuserid() {
  	if(!isNewRecord() && !loadedFlags.get(10)) loadRest();
 	return this.modifyuserid;
  }

  public void setModifyuserid(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(10)) loadRest();
	if (!equals(this.modifyuserid, aValue)) {
	    	String oldValue = this.modifyuserid;
	    	this.modifyuserid = aValue;
	    	flags.set(10);
	    	loadedFlags.set(10);
	    	propertySupport.firePropertyChange(MODIFYUSERID, oldValue,
			this.modifyuserid);
	}
  }








        
  protected String createprogid =  null;


  public String getCreateprogid() {
  	if(!isNewRecord() && !loadedFlags.get(11)) loadRest();
 	return this.createprogid;
  }

  public void setCreateprogid(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(11)) loadRest();
	if (!equals(this.createprogid, aValue)) {
	    	String oldValue = this.createprogid;
	    	this.createprogid = aValue;
	    	flags.set(11);
	    	loadedFlags.set(11);
	    	propertySupport.firePropertyChange(CREATEPROGID, oldValue,
			this.createprogid);
	}
  }








        
  protected String modifyprogid =  null;


  public String getModifyprogid() {
  	if(!isNewRecord() && !loadedFlags.get(12)) loadRest();
 	return this.modifyprogid;
  }

  public void setModifyprogid(String aValue) {
  	if(!isNewRecord() && !loadedFlags.get(12)) loadRest();
	if (!equals(this.modifyprogid, aValue)) {
	    	String oldValue = this.modifyprogid;
	    	this.modifyprogid = aValue;
	    	flags.set(12);
	    	loadedFlags.set(12);
	    	propertySupport.firePropertyChange(MODIFYPROGID, oldValue,
			this.modifyprogid);
	}
  }








        



	/**
	 * Tracks the parent item separately from loadedFlags; setItem marks it loaded even for null,
	 * so an instruction with a void item key queries at most once.
	 */
	boolean itemLoaded = false;
	protected YFS_Item item;
	public boolean isItemLoaded() {
    	    return itemLoaded; 
	}
	
	public YFS_Item getItem() { 
		if(!itemLoaded) loaditem(); 
    		return this.item;
        }
	
    	public void setItem(YFS_Item aValue) {
    	      	this.item = aValue;
	    	itemLoaded = true;
    	  }

	
	/**
	 * A void item key short-circuits to a null item without a query; otherwise one String bind
	 * value built from the key, passed through fixDBStringForPS, is matched against the single
	 * placeholder in the where clause, and the selected entity is cast to YFS_Item and cached
	 * through setItem.
	 */
	protected void loaditem() {
			if(YFCCommon.isVoid(this.getItem_Key())) {
				setItem(null);
			}
			else {		
				        String arr[] = null;
				        String whereClause = getItemWhereClausePS();
					YFCAttrType ayfctype0 = new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(this.getItem_Key()), "String");
					Object[] arr0 = {ayfctype0};
					setItem((YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(this.getDBContext(), whereClause, false, false, arr, arr0));
			}
	}	

	/**
	 * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )"; the single placeholder pairs with the
	 * one-element bind array built in loaditem, so adding conditions here needs matching entries
	 * there in the same order.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	

	public YFCEntity getParentDataSecurityEntity(String relationshipName) { 
		return null;
	}
	
	/**
	 * Locking is delegated to the parent item, so getItem may run the item query before the
	 * locking entity is returned.
	 */
	public YFCEntity getLockingEntity() {	
		YFS_ItemBase parentEntity = (YFS_Item)getItem();
		return parentEntity.getLockingEntity();
	}

	/**
	 * Holds a detached copy of an ExtnDataElement child read by readXML; getXML imports it back
	 * into output when present, and it is kept across clones because cloneFields does not reset
	 * it.
	 */
	private com.pelmevel.yfc.dom.YFCElement aExtnDataElement = null;
	
	// Static Initializer
	static {
		// Puts every persisted attribute name into both the display map and the audit map with the
		// default-group sentinel; a column added to the class must also be added here or it will
		// be missing from getXMLAttributeNames and from audit output.
		YFS_Item_InstructionBase.attributeGroupMap.put(ITEM_INSTRUCTION_KEY, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(INTRUCTION_TYPE, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(SEQ_NO, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(INSTRUCTION_CODE, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(INSTRUCTION_TEXT, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(ITEM_INSTRUCTION_KEY, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(INTRUCTION_TYPE, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(SEQ_NO, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(INSTRUCTION_CODE, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(INSTRUCTION_TEXT, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		YFS_Item_InstructionBase.auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
	}
	
	/**
	 * Importing into a new document detaches the stored copy from the caller's document, so later
	 * edits to the input do not change it; an element without an ExtnDataElement child keeps any
	 * copy stored earlier.
	 */
	private void readExtnDataElement(YFCElement element) {
		if (element == null) {
			return;
		}
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if (extnElement != null) {
			com.pelmevel.yfc.dom.YFCDocument aDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument();
			com.pelmevel.yfc.dom.YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
	}

	private com.pelmevel.yfc.dom.YFCElement getExtnDataElement() {
		return this.aExtnDataElement;
	}


	/**
	 * Applies only the attributes present on the element, so absent ones keep their current
	 * values; a null String value is stored as a single space, while long and timestamp attributes
	 * come from the element's typed getters. Operation sets the DB action and
	 * ValidateDeleteCascade sets the cascade switch, and both extension points receive this
	 * entity.
	 */
	public void setAttributes(YFCElement element) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_SET_ATTRIBUTES, this);
                
		if(element.hasAttribute(ITEM_INSTRUCTION_KEY)) {
			String Item_Instruction_KeyValue = (String) element.getAttribute(ITEM_INSTRUCTION_KEY);
			Item_Instruction_KeyValue =  (Item_Instruction_KeyValue==null?" ":Item_Instruction_KeyValue);
        		this.setItem_Instruction_Key(Item_Instruction_KeyValue);
			
		}

		if(element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = (String) element.getAttribute(ITEM_KEY);
			Item_KeyValue =  (Item_KeyValue==null?" ":Item_KeyValue);
        		this.setItem_Key(Item_KeyValue);
			
		}

		if(element.hasAttribute(INTRUCTION_TYPE)) {
			String Intruction_TypeValue = (String) element.getAttribute(INTRUCTION_TYPE);
			Intruction_TypeValue =  (Intruction_TypeValue==null?" ":Intruction_TypeValue);
        		this.setIntruction_Type(Intruction_TypeValue);
			
		}

		if(element.hasAttribute(SEQ_NO)) {
			long Seq_NoValue = element.getLongAttribute(SEQ_NO);
			
        		this.setSeq_No(Seq_NoValue);
			
		}

		if(element.hasAttribute(INSTRUCTION_CODE)) {
			String Instruction_CodeValue = (String) element.getAttribute(INSTRUCTION_CODE);
			Instruction_CodeValue =  (Instruction_CodeValue==null?" ":Instruction_CodeValue);
        		this.setInstruction_Code(Instruction_CodeValue);
			
		}

		if(element.hasAttribute(INSTRUCTION_TEXT)) {
			String Instruction_TextValue = (String) element.getAttribute(INSTRUCTION_TEXT);
			Instruction_TextValue =  (Instruction_TextValue==null?" ":Instruction_TextValue);
        		this.setInstruction_Text(Instruction_TextValue);
			
		}

		if(element.hasAttribute(LOCKID)) {
			long LockidValue = element.getLongAttribute(LOCKID);
			
        		this.setLockid(LockidValue);
			
		}

		if(element.hasAttribute(CREATETS)) {
			YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			
        		this.setCreatets(CreatetsValue);
			
		}

		if(element.hasAttribute(MODIFYTS)) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			
        		this.setModifyts(ModifytsValue);
			
		}

		if(element.hasAttribute(CREATEUSERID)) {
			String CreateuseridValue = (String) element.getAttribute(CREATEUSERID);
			CreateuseridValue =  (CreateuseridValue==null?" ":CreateuseridValue);
        		this.setCreateuserid(CreateuseridValue);
			
		}

		if(element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = (String) element.getAttribute(MODIFYUSERID);
			ModifyuseridValue =  (ModifyuseridValue==null?" ":ModifyuseridValue);
        		this.setModifyuserid(ModifyuseridValue);
			
		}

		if(element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = (String) element.getAttribute(CREATEPROGID);
			CreateprogidValue =  (CreateprogidValue==null?" ":CreateprogidValue);
        		this.setCreateprogid(CreateprogidValue);
			
		}

		if(element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = (String) element.getAttribute(MODIFYPROGID);
			ModifyprogidValue =  (ModifyprogidValue==null?" ":ModifyprogidValue);
        		this.setModifyprogid(ModifyprogidValue);
			
		}
		if(element.hasAttribute("Operation")){
			this.setDBAction(element.getAttribute("Operation"));
		}
		if(element.hasAttribute("ValidateDeleteCascade")){
			this.setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_SET_ATTRIBUTES, this);
	}
	
	public void setExtendedAttributes(YFCElement element){
	}       
	
	/**
	 * Reads each column through the source's getters, which may call loadRest on the source, and
	 * writes through this object's setters, so only differing columns become dirty and fire
	 * events; timestamps are cloned so the two entities never share one, and a null source context
	 * keeps this one's context. The parent item and extension data are not copied.
	 */
	public void copyFrom(YFS_Item_InstructionBase other) {
	    YFCDBContext ctx = other.getDBContext();
	    if(ctx!=null)	// keep the current context when the source has none
	    setDBContext(ctx);
	    
	    
        String Item_Instruction_KeyValue = other.getItem_Instruction_Key();
        setItem_Instruction_Key(Item_Instruction_KeyValue);	
        String Item_KeyValue = other.getItem_Key();
        setItem_Key(Item_KeyValue);	
        String Intruction_TypeValue = other.getIntruction_Type();
        setIntruction_Type(Intruction_TypeValue);	
        long Seq_NoValue = other.getSeq_No();
        setSeq_No(Seq_NoValue);	
        String Instruction_CodeValue = other.getInstruction_Code();
        setInstruction_Code(Instruction_CodeValue);	
        String Instruction_TextValue = other.getInstruction_Text();
        setInstruction_Text(Instruction_TextValue);	
        long LockidValue = other.getLockid();
        setLockid(LockidValue);	
        YTimestamp CreatetsValue = other.getCreatets();
        setCreatets(CreatetsValue == null ? null : (YTimestamp)CreatetsValue.clone());	
        YTimestamp ModifytsValue = other.getModifyts();
        setModifyts(ModifytsValue == null ? null : (YTimestamp)ModifytsValue.clone());	
        String CreateuseridValue = other.getCreateuserid();
        setCreateuserid(CreateuseridValue);	
        String ModifyuseridValue = other.getModifyuserid();
        setModifyuserid(ModifyuseridValue);	
        String CreateprogidValue = other.getCreateprogid();
        setCreateprogid(CreateprogidValue);	
        String ModifyprogidValue = other.getModifyprogid();
        setModifyprogid(ModifyprogidValue);	
	  
	}

	/**
	 * Applies only the primary key and the item key, type and seq no triple, with the same
	 * null-to-space rule as setAttributes; equals(YFCElement) relies on this to build a comparable
	 * entity.
	 */
	public void setUniqueAttributes(YFCElement element) {
		if(element.hasAttribute(ITEM_INSTRUCTION_KEY)) {
			String Item_Instruction_KeyValue = (String) element.getAttribute(ITEM_INSTRUCTION_KEY);
			Item_Instruction_KeyValue = (Item_Instruction_KeyValue==null?" ":Item_Instruction_KeyValue);
        		this.setItem_Instruction_Key(Item_Instruction_KeyValue);
			
		}

		if(element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = (String) element.getAttribute(ITEM_KEY);
			Item_KeyValue = (Item_KeyValue==null?" ":Item_KeyValue);
        		this.setItem_Key(Item_KeyValue);
			
		}

		if(element.hasAttribute(INTRUCTION_TYPE)) {
			String Intruction_TypeValue = (String) element.getAttribute(INTRUCTION_TYPE);
			Intruction_TypeValue = (Intruction_TypeValue==null?" ":Intruction_TypeValue);
        		this.setIntruction_Type(Intruction_TypeValue);
			
		}

		if(element.hasAttribute(SEQ_NO)) {
			long Seq_NoValue = element.getLongAttribute(SEQ_NO);
			
        		this.setSeq_No(Seq_NoValue);
			
		}

	}

	/**
	 * When both primary keys are non-null, they alone decide. Otherwise a side whose item key and
	 * type are null and seq no is 0 matches nothing, and the triple decides. Example: a key of
	 * null on one side, and item key "I1", type "A" and seq no 2 on both, returns true. The
	 * getters used may trigger loadRest on either side.
	 */
	public boolean equals(Object o) {

		if(o == null || !(o instanceof YFS_Item_InstructionBase)) {
		      return false;
		}
		YFS_Item_InstructionBase other = (YFS_Item_InstructionBase) o;
		if(this.getItem_Instruction_Key() != null && other.getItem_Instruction_Key() != null) {
		  	return equals(this.getItem_Instruction_Key(), other.getItem_Instruction_Key());
		}
		else {
			if ((this.getItem_Key() == null) && (this.getIntruction_Type() == null) && (this.getSeq_No() == 0) ||
			(other.getItem_Key() == null) && (other.getIntruction_Type() == null) && (other.getSeq_No() == 0))  {
				return false;
			}	
		    	return equals(this.getItem_Key(), other.getItem_Key()) &&
			  equals(this.getIntruction_Type(), other.getIntruction_Type()) &&
			  equals(this.getSeq_No(), other.getSeq_No());
		}        	
	}

	/**
	 * Builds a fresh entity in this context from only the key attributes of the element and
	 * compares by the rules above; an element with ItemInstructionKey="K1" matches an entity whose
	 * key is "K1" whatever its other columns.
	 */
	public boolean equals(YFCElement element) {
		YFS_Item_Instruction other = YFS_Item_Instruction.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}        	

	/**
	 * Uses the primary key's hash when present and falls back to the superclass hash otherwise, in
	 * line with equals deciding by the key when both keys are set.
	 */
	public int hashCode() {
		if(this.getItem_Instruction_Key() != null) {
		  return this.getItem_Instruction_Key().hashCode();
		}
		else {
		  return super.hashCode();
		}
	}

	
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ITEM_INSTRUCTION_XMLNAME);
	} 

	/**
	 * Before-hook data is built only when that extension is implemented and is reused for the
	 * after hook, which may replace the returned element. Attributes are written through getMyXML,
	 * an Item child of the template nests the parent item, and stored extension data is imported
	 * when the template is null or has an ExtnDataElement child.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Item_InstructionBase.EP_BEFORE_GET_XML))
		{
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_GET_XML, epdata);
		}
		YFCElement retVal = null;
		retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		if(template != null) {
			Iterator i = template.getChildren();
			while(i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if("Item".equals(tagName)) {
					getItemXML(retVal, tmpNode);
				}
			}
		}
		if ((getExtnDataElement() != null) && ((template == null) || (template.getChildElement("ExtnDataElement") != null))) {
			retVal.importNode(getExtnDataElement());
		}
		if(YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Item_InstructionBase.EP_AFTER_GET_XML))
			{
				if(epdata == null)
					epdata = new YFCEPGetXMLContent(this, doc, template);
				epdata.retVal = retVal;
				YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),YFS_Item_InstructionBase.EP_AFTER_GET_XML, epdata);
				retVal = (YFCElement) epdata.retVal;
			}
		return retVal;
	}

	// generates default method, no extension
	public YFCElement basicGetXML(YFCDocument doc) {
		YFCElement retVal = null;
		retVal = doc.createElement("ItemInstruction");
		writeXML(retVal, null, null, this);
		return retVal;
	}
	
	/**
	 * Writes from getBaseCopy, a plain base-class copy, so getter overrides of a subclass do not
	 * affect the output; a non-new copy with clear loaded bits may still call loadRest.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = null;
		retVal = doc.createElement("ItemInstruction");
		writeXML(retVal, null, null, this.getBaseCopy());
		return retVal;
	}

	/**
	 * Attributes are written first from this entity; the loop over template children reads each
	 * tag name but takes no action for any of them in this class.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template, this);
		if(template != null) {
			Iterator i = template.getChildren();
			while(i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
                	}     
                }
         }
                                   
	/**
	 * Returns without adding anything when there is no parent item, which may itself require the
	 * query in loaditem; otherwise the item is rendered in the same document under the tag "Item"
	 * using the template's Item child.
	 */
	protected void getItemXML( YFCElement retVal, YFCElement template) {
        
 		if (getItem() == null) {
 			return;
 		} 
	
		YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
		retVal.appendChild(child);
		
	}

                    

	
	/**
	 * A null template, or one with no attributes, writes all 13 columns; otherwise only the
	 * columns named on the template are written. For example a template of <ItemInstruction
	 * SeqNo=""/> yields just SeqNo. The callers in this class always pass a null groupName, so the
	 * attribute branch is the one taken.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_InstructionBase obj) {
  	   	YFCElement element = aElement;
		boolean includeAll = false;
		Map map1 = template == null ? null : template.getAttributes();
		
		if ((map1 == null) || (map1.size() == 0)) {
			includeAll = true;
		}
		if(groupName == null) {
			if(includeAll || template.hasAttribute(ITEM_INSTRUCTION_KEY)) {
				element.setAttribute(ITEM_INSTRUCTION_KEY,  obj.getItem_Instruction_Key());
	
			}
			if(includeAll || template.hasAttribute(ITEM_KEY)) {
				element.setAttribute(ITEM_KEY,  obj.getItem_Key());
	
			}
			if(includeAll || template.hasAttribute(INTRUCTION_TYPE)) {
				element.setAttribute(INTRUCTION_TYPE,  obj.getIntruction_Type());
	
			}
			if(includeAll || template.hasAttribute(SEQ_NO)) {
				element.setAttribute(SEQ_NO,  obj.getSeq_No());
	
			}
			if(includeAll || template.hasAttribute(INSTRUCTION_CODE)) {
				element.setAttribute(INSTRUCTION_CODE,  obj.getInstruction_Code());
	
			}
			if(includeAll || template.hasAttribute(INSTRUCTION_TEXT)) {
				element.setAttribute(INSTRUCTION_TEXT,  obj.getInstruction_Text());
	
			}
			if(includeAll || template.hasAttribute(LOCKID)) {
				element.setAttribute(LOCKID,  obj.getLockid());
	
			}
			if(includeAll || template.hasAttribute(CREATETS)) {
				element.setAttribute(CREATETS,  obj.getCreatets());
	
			}
			if(includeAll || template.hasAttribute(MODIFYTS)) {
				element.setAttribute(MODIFYTS,  obj.getModifyts());
	
			}
			if(includeAll || template.hasAttribute(CREATEUSERID)) {
				element.setAttribute(CREATEUSERID,  obj.getCreateuserid());
	
			}
			if(includeAll || template.hasAttribute(MODIFYUSERID)) {
				element.setAttribute(MODIFYUSERID,  obj.getModifyuserid());
	
			}
			if(includeAll || template.hasAttribute(CREATEPROGID)) {
				element.setAttribute(CREATEPROGID,  obj.getCreateprogid());
	
			}
			if(includeAll || template.hasAttribute(MODIFYPROGID)) {
				element.setAttribute(MODIFYPROGID,  obj.getModifyprogid());
	
			}
	
		}
		else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		} 
	}

	// generates default method, no extension
	public final YFS_Item_InstructionBase basicReadXML(YFCElement element) {
		// The clone is taken before setAttributes runs, so the returned object holds the state
		// from before the element was applied, while this object receives the new values.
		YFS_Item_InstructionBase retVal = (YFS_Item_InstructionBase)this.clone();
		setAttributes(element);
		
		// Check if element contains item 
		
		readItemXML(element, retVal);
		readExtnDataElement(element);
		return retVal;
	}
	/**
	 * Returns the pre-read snapshot from basicReadXML; the after hook receives both this updated
	 * entity and that snapshot, so extensions can compare old and new values.
	 */
	public YFS_Item_Instruction readXML(YFCElement element) {
		    
    if (YFCExtensionPointRegistry.getInstance().isImplemented(
          YFS_Item_InstructionBase.EP_BEFORE_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element,
                  null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					YFS_Item_InstructionBase.EP_BEFORE_READ_XML, epdata);        
    }
                        
  	YFS_Item_Instruction oldVal = (YFS_Item_Instruction)this.basicReadXML(element);
     	                        
    if (YFCExtensionPointRegistry.getInstance().isImplemented(
          YFS_Item_InstructionBase.EP_AFTER_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element,
                  oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					YFS_Item_InstructionBase.EP_AFTER_READ_XML, epdata);
	}   
	  
	return oldVal;
	}
	
	public final void customReadXML(YFCElement element) {
	}	
	
	/**
	 * Acts only when the element has an Item child. With no current item, a new one is created in
	 * this context and reads that XML. With an existing item, that item reads the XML in place and
	 * stays on this entity, while the snapshot receives what item.readXML returned and is marked
	 * as having its item loaded.
	 */
	protected void readItemXML(YFCElement element,
		    		YFS_Item_InstructionBase retVal) 
		{
		 YFCElement ItemElement = element.getChildElement("Item");
		 if( ItemElement != null) {

		 	YFS_Item item = (YFS_Item)getItem();
			YFS_Item newItem = null;
			if(item == null)	{
				newItem = YFS_Item.newInstance(this.getDBContext());
				newItem.readXML(ItemElement);
			}
			else {
				YFS_Item temp = (YFS_Item) item.readXML(ItemElement);
				newItem = item;
				retVal.itemLoaded = true;
				retVal.item = temp;
			}
			setItem(newItem);	
		} 
		
	}

	/**
	 * Dispatches on the XML name to the matching getter, so lazy loading applies; long columns
	 * come back boxed as Long and an unknown name returns null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if(ITEM_INSTRUCTION_KEY.equals(attrName)) {
		  return getItem_Instruction_Key();
		}
		if(ITEM_KEY.equals(attrName)) {
		  return getItem_Key();
		}
		if(INTRUCTION_TYPE.equals(attrName)) {
		  return getIntruction_Type();
		}
		if(SEQ_NO.equals(attrName)) {
		  return getSeq_No();
		}
		if(INSTRUCTION_CODE.equals(attrName)) {
		  return getInstruction_Code();
		}
		if(INSTRUCTION_TEXT.equals(attrName)) {
		  return getInstruction_Text();
		}
		if(LOCKID.equals(attrName)) {
		  return getLockid();
		}
		if(CREATETS.equals(attrName)) {
		  return getCreatets();
		}
		if(MODIFYTS.equals(attrName)) {
		  return getModifyts();
		}
		if(CREATEUSERID.equals(attrName)) {
		  return getCreateuserid();
		}
		if(MODIFYUSERID.equals(attrName)) {
		  return getModifyuserid();
		}
		if(CREATEPROGID.equals(attrName)) {
		  return getCreateprogid();
		}
		if(MODIFYPROGID.equals(attrName)) {
		  return getModifyprogid();
		}
		
		return null;
	}

	/**
	 * Seq no and lockid are set only when the value is a Long; other types for them are ignored
	 * without error, while a wrong type for a String or timestamp column fails in its cast.
	 * Unknown names are ignored.
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		if(ITEM_INSTRUCTION_KEY.equals(attrName))
		{
			setItem_Instruction_Key((String)o);
			return;
		}
		if(ITEM_KEY.equals(attrName))
		{
			setItem_Key((String)o);
			return;
		}
		if(INTRUCTION_TYPE.equals(attrName))
		{
			setIntruction_Type((String)o);
			return;
		}
		if((SEQ_NO.equals(attrName)) && (o instanceof Long))
		{
			setSeq_No(((Long)o).longValue());
			return;
		}
		if(INSTRUCTION_CODE.equals(attrName))
		{
			setInstruction_Code((String)o);
			return;
		}
		if(INSTRUCTION_TEXT.equals(attrName))
		{
			setInstruction_Text((String)o);
			return;
		}
		if((LOCKID.equals(attrName)) && (o instanceof Long))
		{
			setLockid(((Long)o).longValue());
			return;
		}
		if(CREATETS.equals(attrName))
		{
			setCreatets((YTimestamp)o);
			return;
		}
		if(MODIFYTS.equals(attrName))
		{
			setModifyts((YTimestamp)o);
			return;
		}
		if(CREATEUSERID.equals(attrName))
		{
			setCreateuserid((String)o);
			return;
		}
		if(MODIFYUSERID.equals(attrName))
		{
			setModifyuserid((String)o);
			return;
		}
		if(CREATEPROGID.equals(attrName))
		{
			setCreateprogid((String)o);
			return;
		}
		if(MODIFYPROGID.equals(attrName))
		{
			setModifyprogid((String)o);
			return;
		}
		
	}

	/**
	 * Long columns report Long.class rather than the primitive type; getMyAudit writes this
	 * Class's toString as DataType, for example "class java.lang.Long" for SeqNo.
	 */
	public static java.lang.Class getAttributeType(java.lang.String attrName) {
		if(ITEM_INSTRUCTION_KEY.equals(attrName)) {
			return String.class;	
		}
		if(ITEM_KEY.equals(attrName)) {
			return String.class;	
		}
		if(INTRUCTION_TYPE.equals(attrName)) {
			return String.class;	
		}
		if(SEQ_NO.equals(attrName)) {
			return Long.class;	
		}
		if(INSTRUCTION_CODE.equals(attrName)) {
			return String.class;	
		}
		if(INSTRUCTION_TEXT.equals(attrName)) {
			return String.class;	
		}
		if(LOCKID.equals(attrName)) {
			return Long.class;	
		}
		if(CREATETS.equals(attrName)) {
			return YTimestamp.class;	
		}
		if(MODIFYTS.equals(attrName)) {
			return YTimestamp.class;	
		}
		if(CREATEUSERID.equals(attrName)) {
			return String.class;	
		}
		if(MODIFYUSERID.equals(attrName)) {
			return String.class;	
		}
		if(CREATEPROGID.equals(attrName)) {
			return String.class;	
		}
		if(MODIFYPROGID.equals(attrName)) {
			return String.class;	
		}
		return null;
	}

	public YFS_Item_Instruction applyRecordFilter(YFCDBContext ctx, YFS_Item_Instruction anObject) {
		return anObject;
	}

	public Object clone() {
		try {
			// super.clone copies references, so cloneFields then gives the copy its own bit sets
			// and timestamps; without that, a setter on either object would mark the other dirty.
			// The null return in the catch is reached only if super.clone refuses, which this
			// Cloneable class does not trigger itself.
			YFS_Item_InstructionBase obj = (YFS_Item_InstructionBase)super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException e) {
      //#Ignored.Exception#
			return null;
		}
	}

	public final YFS_Item_InstructionBase getBaseCopy() {
		// The copy is always exactly this base class, carrying the new-record state and context so
		// its getters follow the same lazy-load rule as the original.
		YFS_Item_InstructionBase obj = new YFS_Item_InstructionBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(this.getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * Strings are immutable and can be shared; bit sets and timestamps are copied because they are
	 * mutable. The parent item, itemLoaded and extension data are not assigned here, so a clone
	 * shares them from super.clone and a base copy leaves them at their defaults.
	 */
	private final void cloneFields(YFS_Item_InstructionBase obj) {
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();
		obj.item_Instruction_Key = this.item_Instruction_Key;
		obj.item_Key = this.item_Key;
		obj.intruction_Type = this.intruction_Type;
		obj.seq_No = this.seq_No;
		obj.instruction_Code = this.instruction_Code;
		obj.instruction_Text = this.instruction_Text;
		obj.lockid = this.lockid;
		obj.createts = (this.createts == null ? null : (YTimestamp)this.createts.clone());
		obj.modifyts = (this.modifyts == null ? null : (YTimestamp)this.modifyts.clone());
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;
	}

	/**
	 * The after hook runs only if the DB home update returns normally, so an exception from the
	 * update leaves AFTER_UPDATE uninvoked.
	 */
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_UPDATE,this);
		YFS_Item_InstructionDBHome.getInstance().update(this.getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_UPDATE,this);
	}
	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_UPDATE_RECURSIVE,this);
		YFS_Item_InstructionDBHome.getInstance().updateRecursive(this.getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_UPDATE_RECURSIVE,this);
	}
	
	/**
	 * Skips both update extension points and goes straight to the DB home's updateNoCheck.
	 */
	public void updateNoCheck() {
			YFS_Item_InstructionDBHome.getInstance().updateNoCheck(this.getDBContext(), this);
		}
	

	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_INSERT,this);
		YFS_Item_InstructionDBHome.getInstance().insert(this.getDBContext(), this);
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_INSERT,this);
	}
	
	public void insertNoKeyGen() {
		// Unlike insert, this path also runs the data-security "beforeInsert" extensions after the
		// before hook and before the DB home call.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_INSERT_NO_KEY_GEN,this);
		invokeDataSecurityExtensions(this.getDBContext(),"beforeInsert");
		YFS_Item_InstructionDBHome.getInstance().insertNoKeyGen(this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	public void deleteRecursive() {
			// validateDelete, with its own before and after hooks, runs before the DB home's
			// recursive delete; delete and deleteNoCheck do not call it.
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_DELETE_RECURSIVE, this);
			validateDelete();
			YFS_Item_InstructionDBHome.getInstance().deleteRecursive(this.getDBContext(), this);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_DELETE_RECURSIVE, this);
	}
	
	
	public void deleteNoCheck() {
		YFS_Item_InstructionDBHome.getInstance().deleteNoCheck(this.getDBContext(), this);
	}

	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_DELETE,this);
   		YFS_Item_InstructionDBHome.getInstance().delete(this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_DELETE,this);
	}
	
	/**
	 * Performs no checks of its own; any rejection has to come from extensions registered on the
	 * two validate-delete points.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_VALIDATE_DELETE,this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_VALIDATE_DELETE,this);

	}
		
	/**
	 * Audits all 13 names when bAuditAllAttr is set, otherwise only those changed since the
	 * "AuditCheckpoint" checkpoint; with nothing to report, only the bare element with AuditType
	 * is returned. IDs always lists ItemKey, InstructionType and SeqNo. Example: only SeqNo
	 * changed and getOldValue gives 2, getValue gives 3, so one Attribute is written with Name
	 * SeqNo, OldValue 2, NewValue 3 and DataType "class java.lang.Long".
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
        
		final String name = "Name";
		final String dataType = "DataType";
		final String value = "Value";
		
		String elementName = sElementName;
		
		String sAuditedAttr[] = null;
		Set cAuditedAttr = null;
        
		Set cFullAuditedAttr = YFS_Item_InstructionBase.getAuditXMLAttributeNames();

		if (bAuditAllAttr) {
			cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		} else {
			cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		
		if (YFCCommon.isVoid(elementName)) elementName = "AuditDetail";
		
		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", "ItemInstruction");
		if (sAuditedAttr == null || sAuditedAttr.length == 0) {
			// nothing changed
			return eAuditDetail;
		}
		
		// unique key attributes
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;
		
		
		id = ids.createChild("ID");
		id.setAttribute(name, "ItemKey");
		id.setAttribute(value, String.valueOf(this.getValue("ItemKey")));
		id.setAttribute(dataType, getAttributeType("ItemKey").toString());
	
		id = ids.createChild("ID");
		id.setAttribute(name, "InstructionType");
		id.setAttribute(value, String.valueOf(this.getValue("InstructionType")));
		id.setAttribute(dataType, getAttributeType("InstructionType").toString());
	
		id = ids.createChild("ID");
		id.setAttribute(name, "SeqNo");
		id.setAttribute(value, String.valueOf(this.getValue("SeqNo")));
		id.setAttribute(dataType, getAttributeType("SeqNo").toString());
	
		
		// Audited Attributes
		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for (int i = 0; i < sAuditedAttr.length; i++) {
			String sAttr = sAuditedAttr[i];
		    	// Changed names outside the audit map are skipped, so only the 13 columns
		    	// registered in the static initializer can appear.
		    	if (!cFullAuditedAttr.contains(sAttr)) {
				continue;
			}
			YFCElement attribute = attributes.createChild("Attribute");
			
			Object sOldVal = this.getOldValue("AuditCheckpoint", sAttr);
			// OldValue is omitted rather than written as "null" when no old value is recorded,
			// while NewValue is always written through String.valueOf.
			if (sOldVal != null) {
				attribute.setAttribute("OldValue", String.valueOf(sOldVal));			
			}
			Object sAttrVal = this.getValue(sAttr);
			attribute.setAttribute("NewValue", String.valueOf(sAttrVal));
			
			if (!YFCCommon.isVoid(sModificationType)) {
				attribute.setAttribute("ModificationType", sModificationType);
			}
			attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
			if (sAttr.startsWith("Extn")) {
				sAttr = sAttr.substring(5);
				attribute.setAttribute("Extended", "Y");
			}
			attribute.setAttribute("Name", sAttr);
		}		

		return eAuditDetail;
	}
	
	/**
	 * Method to enable child classes to overwrite the audit checkpoint.
	 * @param sCheckPointId - Checkpoint
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId) {
		return getChangedAttributes(sCheckPointId);
	}
	
	/**
	 * No hang-off tables are audited for this entity, so nothing is appended and false is returned.
	 */
	public boolean getAuditForHangoffTables (YFCElement retVal,  String sElementName, boolean bAuditAllAttr) {
		
		String elementName = sElementName;
		boolean bAuditGenearated = false;
		
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");

		if (YFCCommon.isVoid(elementName)) elementName = "AuditDetail";

		if (bAuditGenearated) {
			retVal.appendChild(el);
		}
		
		return bAuditGenearated;
	}
	
	public boolean isAudited (){
		boolean bIsAudited = false; 
				
		return bIsAudited;
	}
	
	public String[] getAuditReferences(){
		String[] sAuditRefs = new String[0]; 
		
		return sAuditRefs;
	}
	
	/**
	 * Appends the purged record's XML to retVal and purges it from the database.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_BEFORE_PURGE,this);

		// An attribute-less template makes writeXML emit all columns and, having no Item child,
		// leaves the parent item out; the element is built before the DB home purge so the values
		// are captured while the row still exists.
		YFCElement template = doc.createElement("ItemInstruction");
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Item_InstructionDBHome.getInstance().purge(this.getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_InstructionBase.EP_AFTER_PURGE,this);
	}
	
	/**
	 * This entity has no hang-off records to restore.
	 */
	public void restore() {
		
		
	}

	public boolean hasAnyHangoffChanged () {
		boolean bHasChanged = false;
		return bHasChanged;
	}
	
        
	/**
	 * @return whether this entity belongs to the history database.
	 */
	public boolean isHistory() {
		
		return false;
	}
                
	/**
	 * Lets the DB home fill the columns of a persisted record that were not loaded yet; every
	 * getter and setter calls this while the record is not new and its loaded bit is clear.
	 */
	protected void loadRest() {
		YFS_Item_InstructionDBHome.getInstance().loadRest(this);
	}

	/**
	 * Key, item key, type, code and text are interned only when no longer than the inherited
	 * internThreshold, while the four user and program id columns are interned whenever non-null.
	 */
	public void internStrings() {
	  if(item_Instruction_Key != null && item_Instruction_Key.length() <= internThreshold) {
 		item_Instruction_Key = item_Instruction_Key.intern();
	  }
	  if(item_Key != null && item_Key.length() <= internThreshold) {
 		item_Key = item_Key.intern();
	  }
	  if(intruction_Type != null && intruction_Type.length() <= internThreshold) {
 		intruction_Type = intruction_Type.intern();
	  }
	  if(instruction_Code != null && instruction_Code.length() <= internThreshold) {
 		instruction_Code = instruction_Code.intern();
	  }
	  if(instruction_Text != null && instruction_Text.length() <= internThreshold) {
 		instruction_Text = instruction_Text.intern();
	  }
	  if(createuserid != null) {
 		createuserid = createuserid.intern();
	  }
	  if(modifyuserid != null) {
 		modifyuserid = modifyuserid.intern();
	  }
	  if(createprogid != null) {
 		createprogid = createprogid.intern();
	  }
	  if(modifyprogid != null) {
 		modifyprogid = modifyprogid.intern();
	  }
	}

/**
 * Both batch calls use the context passed in rather than this entity's own context.
 */
public void addToBatch(YFCDBContext ctx) throws YFCDBException{
	YFS_Item_InstructionDBHome.getInstance().addToBatch(ctx,this);
}
public void executeBatch(YFCDBContext ctx) throws YFCDBException {
	YFS_Item_InstructionDBHome.getInstance().executeBatch(ctx,this);
}

	/**
	 * Estimates memory as a fixed 456 plus two per character of instruction text; for example a
	 * 10-character text gives 476, and a void text gives 456. No other String column is counted.
	 */
	public int getObjectSize() {
		
		int size =0;
	
		
			
		
		if(!YFCCommon.isVoid(instruction_Text))
			size = size + instruction_Text.length()*2;
		
		
		int internalSize=456;
		size += internalSize;
		
		return size;
	}

/**
 * When enabled, drops the six create and modify housekeeping columns and clears their loaded bits,
 * so the next getter or setter on a persisted record reloads them through loadRest; dirty bits are
 * left as they are.
 */
protected void unsetDBHKFields() {
  if(!bUnsetDBHKFieldsForTable)
    return;
	this.modifyuserid=null;
	this.loadedFlags.clear(10);
	this.modifyprogid=null;
	this.loadedFlags.clear(12);
	this.createuserid=null;
	this.loadedFlags.clear(9);
	this.createprogid=null;
	this.loadedFlags.clear(11);
	this.modifyts=null;
	this.loadedFlags.clear(8);
	this.createts=null;
	this.loadedFlags.clear(7);
}
/**
 * Only in unset mode can the housekeeping columns be missing, so the reload is skipped otherwise.
 */
protected void loadRestIfDBHKFieldsNotSet() {
  if(bUnsetDBHKFieldsForTable)
    loadRest();
}
}
