/*
 * Extends the item attribute record with input checks before writes, lazy lookups of its master
 * attribute and of the item attribute it derives from, and XML output of its assigned values. Most
 * other methods go through getMasterAttribute, which loads the attribute once per instance from
 * the YSC transaction cache using the category's organization. Assigned values are either supplied
 * through setAssignedValues or read lazily from the category's additional attributes. getXML
 * writes them under AssignedValueList, and takes the derived path when the master attribute has a
 * derived-from key. The value field holds one string form of the assignment and is updated as a
 * side effect of setAssignedValues and getAssignedValueList.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute_Group;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Item_AttrImpl extends com.pelmevel.shared.dbi.YFS_Item_Attr {

	/**
	 * Copies the master attribute and the item attribute group onto the clone. Setting the master
	 * through setMasterAttribute marks it loaded on the clone, so the clone does not repeat the
	 * cache lookup. getItemAttrGroup may build a placeholder group here when none can be found.
	 */
	public Object extendedClone() {
		YFS_Item_Attr cloned = (YFS_Item_Attr)super.clone();
		cloned.setMasterAttribute(getMasterAttribute());
		cloned.setItemAttrGroup(getItemAttrGroup());
		return cloned;
	}

	/**
	 * validateInput runs first, so a record missing a key field fails before super.update is
	 * reached, and a defaulted description is already set when the write happens.
	 */
	public void update() {
		validateInput();
		super.update();
	}
	/**
	 * Same order as update: key checks and description defaulting happen before super.insert.
	 */
	public void insert() {
		validateInput();
		super.insert();
	}

	/**
	 * For a new record with no SequenceNo, or an empty one, the sequence is seeded from the master
	 * attribute. For an existing record, a changed IsKeyAttribute resets Is_Inherited.
	 */
	public YFS_Item_Attr readXML(YFCElement element) {
		YFS_Item_Attr retVal = super.readXML(element);
		if (isNewRecord()) {
			if ((!element.hasAttribute("SequenceNo") || YFCCommon.isVoid(element.getAttribute("SequenceNo")))
					&& getMasterAttribute() != null) {
				// A null master Seq_No gives 0. A Seq_No of 5 gives 5, and the element then also
				// carries SequenceNo="5".
				setSequence_No(getMasterAttribute().getSeq_No() == null? 0 :
						getMasterAttribute().getSeq_No().longValue());
				// Written back so that the element and the record agree on the seeded sequence.
				element.setAttribute("SequenceNo",getSequence_No());
			}
		} else if (hasAttributeChanged("", "IsKeyAttribute")) {
			// Set the Is_Inherited flag to N when the key attribute flag changes
			setIs_Inherited("N");
		}
		return retVal;
	}
	/**
	 * All five key fields must be non-void, or throwMandatoryException throws. The description
	 * falls back to the master's short description only when it is void and a master attribute
	 * exists.
	 */
	private void validateInput() {
		if (YFCCommon.isVoid(getItem_Attr_Name()) ||
				YFCCommon.isVoid(getAttribute_Domain_ID()) ||
				YFCCommon.isVoid(getAttribute_Group_ID()) ||
				YFCCommon.isVoid(getCategory_Key()) ||
				YFCCommon.isVoid(getItem_Attr_Group_Type()) ) {
			throwMandatoryException("YFS10364");
		}
		if (YFCCommon.isVoid(getItem_Attr_Description()) && getMasterAttribute() != null) {
			setItem_Attr_Description(getMasterAttribute().getShort_Description());
		}
	}

	/**
	 * Throws unless the master attribute's Is_Allowed_Value_Defined equals Y, ignoring case. A
	 * null flag also throws, because equalsIgnoreCase(null) is false. The exception carries this
	 * item's key fields and the flag.
	 */
	private void validateForFilterGroupType(YFS_Attribute oAttr) {
		if(!"Y".equalsIgnoreCase((oAttr.getIs_Allowed_Value_Defined()))){
			YFCException ex = new YFCException("YCM90_002");
			ex.setAttribute("ItemAttributeName",getItem_Attr_Name());
			ex.setAttribute("AttributeGroupID",getAttribute_Group_ID());
			ex.setAttribute("AttributeDomainID",getAttribute_Domain_ID());
			ex.setAttribute("CategoryKey",getCategory_Key());
			ex.setAttribute("ItemAttributeGroupType",getItem_Attr_Group_Type());
			ex.setAttribute("IsAllowedValueDefined",oAttr.getIs_Allowed_Value_Defined());
			throw ex;

		}
	}
	/**
	 * Never returns normally. The exception carries the five key fields, so the caller can tell
	 * which record failed.
	 */
	private void throwMandatoryException(String errorCode) {
		YFCException ex = new YFCException(errorCode);
		ex.setAttribute("ItemAttributeName",getItem_Attr_Name());
		ex.setAttribute("AttributeGroupID",getAttribute_Group_ID());
		ex.setAttribute("AttributeDomainID",getAttribute_Domain_ID());
		ex.setAttribute("CategoryKey",getCategory_Key());
		ex.setAttribute("ItemAttributeGroupType",getItem_Attr_Group_Type());
		throw ex;
	}

	/**
	 * Resolves the group in three steps: the group stored on the record, then the group for this
	 * item's group type found on the master attribute's attribute group, and finally a placeholder
	 * group. The result is kept in the inherited itemAttrGroup field.
	 */
	public YFS_Item_Attr_Group getItemAttrGroup() {
		itemAttrGroup = super.getItemAttrGroup();
		if(itemAttrGroup == null){
			// get it from master attribute's attribute group
			if(getMasterAttribute() != null) {
				YFS_Attribute_Group oAttrGrp = getMasterAttribute().getAttribute_Group();
				itemAttrGroup = oAttrGrp.getItemAttributeGroup(getItem_Attr_Group_Type());
			}
		}
		if (itemAttrGroup == null) {
			itemAttrGroup = createDummyGroup();
		}
		return itemAttrGroup;
	}

	
	/**
	 * Builds a group whose key, ID, description and path are all "Dummy", and attaches it through
	 * setItemAttrGroup, so callers get a group object even when none is defined.
	 */
	private YFS_Item_Attr_Group createDummyGroup(){
		YFS_Item_Attr_Group obj = YFS_Item_Attr_Group.newInstance(getDBContext());
		obj.setItem_Attr_Group_Key("Dummy");
		obj.setItem_Attr_Group_ID("Dummy");
		obj.setItem_Attr_Group_Description("Dummy");
		obj.setItem_Attribute_Group_Path("Dummy");
		setItemAttrGroup(obj);
		return obj;
	}

	
	/**
	 * Separates "not yet looked up" from "looked up and found nothing". A missing master attribute
	 * is therefore remembered as null and not queried again.
	 */
	boolean masterAttributeLoaded = false;
	protected com.pelmevel.shared.dbi.YFS_Attribute masterAttribute = null;

	public boolean isMasterAttributeLoaded() {
		return masterAttributeLoaded;
	}

	/**
	 * Loads on first use only. Later calls return the cached result, including a cached null.
	 */
	public com.pelmevel.shared.dbi.YFS_Attribute getMasterAttribute() {
		if (!masterAttributeLoaded) {
			loadmasterAttribute();
		}
		return masterAttribute;
	}

	/**
	 * Marks the master attribute as loaded even when aValue is null, which stops any later lazy
	 * lookup.
	 */
	public void setMasterAttribute(com.pelmevel.shared.dbi.YFS_Attribute aValue) {
		this.masterAttribute = (com.pelmevel.shared.dbi.YFS_Attribute)aValue;
		this.masterAttributeLoaded = true;
	}

	/**
	 * Domain, group and item attribute name must all be non-void for the lookup. The organization
	 * code comes from the category, so the same attribute ID can resolve differently per
	 * organization. If any of the three is void, null is recorded as the master attribute.
	 */
	protected void loadmasterAttribute() {
		// The attribute is looked up for the organization of the category
		// this item attribute is associated with
		if (!YFCCommon.isVoid(getAttribute_Domain_ID())
				&& !YFCCommon.isVoid(getAttribute_Group_ID())
				&& !YFCCommon.isVoid(getItem_Attr_Name())) {
			YSCTransactionCache oYSCTransCache = (YSCTransactionCache)((YFSContext)getDBContext()).
									getTransactionCache("YSC");
			setMasterAttribute(
					oYSCTransCache.getAttribute(
							(YFSContext)getDBContext(),
							getCategory().getOrganization_Code(),
							getAttribute_Domain_ID(),
							getAttribute_Group_ID(),
							getItem_Attr_Name()
							)
							);
		} else {
			setMasterAttribute(null);
		}
	}

	/**
	 * Same lazy-load pattern as the master attribute: the flag lets a null result be cached.
	 */
	boolean derivedFromAttributeLoaded = false;
	protected YFS_Item_Attr derivedFromAttribute = null;

	public boolean isDerivedFromAttributeLoaded() {
		return derivedFromAttributeLoaded;
	}

	public YFS_Item_Attr getDerivedFromAttribute() {
		if (!derivedFromAttributeLoaded) {
			loadDerivedFromAttribute();
		}
		return (YFS_Item_Attr) derivedFromAttribute;
	}

	public void setDerivedFromAttribute(YFS_Item_Attr aValue) {
		this.derivedFromAttribute = ((YFS_Item_Attr) aValue);
		this.derivedFromAttributeLoaded = true;
	}

	/**
	 * Runs only when the master attribute has a derived-from key. It takes the master's
	 * derived-from attribute, then finds the item attribute in this same category and group type
	 * whose name, domain and group are that attribute's ID, domain and group. Without such a key,
	 * null is cached.
	 */
	protected void loadDerivedFromAttribute() {
		if (!YFCCommon.isVoid(getMasterAttribute())
				&& !YFCCommon.isVoid(getMasterAttribute()
						.getDerived_From_Attr_Key())) {
			YFS_Attribute oDerivedFrom = getMasterAttribute()
					.getDerived_From_Attribute();
			String whereClause = getDerivedFromAttributeWhereClausePS();
			// The array order must match the placeholders in getDerivedFromAttributeWhereClausePS:
			// name, domain, group, category key, group type. Reordering either one binds values to
			// the wrong columns.
			Object[] arr = { new YFCAttrType("ItemAttributeName",
					YFCEntityDBHome.fixDBString(oDerivedFrom.getAttribute_ID()),
					"String"), new YFCAttrType("AttributeDomainID",
					YFCEntityDBHome.fixDBString(oDerivedFrom
							.getAttribute_Domain_ID()), "String"),
					new YFCAttrType("AttributeGroupID",
							YFCEntityDBHome.fixDBString(oDerivedFrom
									.getAttribute_Group_ID()), "String"),
					new YFCAttrType("CategoryKey", YFCEntityDBHome
							.fixDBString(getCategory_Key()), "String"),
					new YFCAttrType("ItemAttributeGroupType",
							YFCEntityDBHome
									.fixDBString(getItem_Attr_Group_Type()),
							"String") };
			this.setDerivedFromAttribute( (YFS_Item_Attr)(Object)YFS_Item_AttrDBHome.getInstance()
					.selectEntityWithWhereClausePS(getDBContext(), whereClause,
							false, false, null, arr));
		} else {
			this.setDerivedFromAttribute(null);
		}
	}

	 /**
	  * Five equality placeholders joined by AND and wrapped in parentheses; their order is the
	  * binding order used by loadDerivedFromAttribute.
	  */
	 protected String getDerivedFromAttributeWhereClausePS() {
        StringBuffer oWhere = new StringBuffer();
        oWhere.append( " WHERE (" );
        oWhere.append( "YFS_Item_Attr.ITEM_ATTR_NAME = ?" );
        oWhere.append( " AND YFS_Item_Attr.ATTRIBUTE_DOMAIN_ID = ?" );
        oWhere.append( " AND YFS_Item_Attr.ATTRIBUTE_GROUP_ID = ?" );
        oWhere.append( " AND YFS_Item_Attr.CATEGORY_KEY = ?" );
        oWhere.append( " AND YFS_Item_Attr.ITEM_ATTR_GROUP_TYPE = ?" );
        oWhere.append( ')' );
        return oWhere.toString();
    }

	/**
	 * Starts as an empty string, so getXML writes Value="" when nothing has been assigned.
	 */
	private String value = "";
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}

	/**
	 * A single value is set on this instance, and the list holds only this. With more than one
	 * value, each value gets a new instance copied from this, and this instance's value stays as
	 * it was. Example: ["A","B"] gives two new objects with values A and B. An empty list takes
	 * the loop path and returns an empty list.
	 */
	public List<YFS_Item_Attr> getItemAttrListForValues(List<String> values) {
		//If multiple values are assigned then create multiple Item Attr items
		List<YFS_Item_Attr> colItemAttr = new ArrayList<YFS_Item_Attr>();
		if (values.size() == 1) {
			setValue(values.get(0));
			colItemAttr.add(this);
		} else {
			Iterator<String> iter =	values.iterator();
			while (iter.hasNext()) {
				String singleValue = iter.next();
				YFS_Item_Attr obj = YFS_Item_Attr.newInstance();
				obj.copyFrom(this);
				obj.setValue(singleValue);
				colItemAttr.add(obj);
			}
		}
		return colItemAttr;
	}

	/**
	 * getAssignedValueListXML runs before Value is written. It may set value from a single
	 * additional attribute through getAssignedValueList, so the Value attribute reflects that
	 * lookup.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = super.getXML(doc, template, elementName);
		if (template != null && template.getChildElement("Attribute") != null) {
			getAttributeXML(retVal, template.getChildElement("Attribute"));
		}
		if (template != null && template.getChildElement("AssignedValueList") != null) {
			getAssignedValueListXML(retVal,template.getChildElement("AssignedValueList"));
		}
		// A null template, or a template with no attributes, means every attribute is written.
		boolean bIncludeAll = (template == null)?true:(template.getAttributes().size() == 0);
		if (bIncludeAll || template.hasAttribute("Value")) {
			retVal.setAttribute("Value", getValue());
		}
		return retVal;
	}


	/**
	 * Holds the raw object given to setAssignedValues. While it is non-null, getAssignedValueList
	 * returns it and skips the category lookup.
	 */
	protected Object assignedValues = null;
	/**
	 * Derives the value string from the raw object. A String is used as is, and a Long or Double
	 * through toString. A YDate becomes a locale date string and a YTimestamp a locale date-time
	 * string. A list with exactly one additional attribute gives that attribute's assigned value.
	 * Any other type or list size leaves value unchanged.
	 */
	public void setAssignedValues(Object values) {
		assignedValues = values;
		if (values instanceof String) {
			setValue((String)values);
		} else if (values instanceof Long || values instanceof Double) {
			setValue(values.toString());
		} else if (values instanceof YDate) {
			setValue(((YFCDate)values).getDateString(((YFSContext)getDBContext()).getYFCLocale()));
		} else if (values instanceof YTimestamp) {
			setValue(((YFCDate)values).getDateTimeString(((YFSContext)getDBContext()).getYFCLocale()));
		} else if (values instanceof List) {
			List valueList = (List) values;
			if (valueList.size() == 1) {
				Object obj = valueList.get(0);
				if (obj instanceof com.pelmevel.shared.dbi.YFS_Additional_Attribute) {
					setValue(((com.pelmevel.shared.dbi.YFS_Additional_Attribute)valueList.get(0)).getAssignedValue());
				}
			}
		}
	}

	/**
	 * When nothing was assigned, reads the category through the YCM transaction cache and lists
	 * its additional attributes matching this name, domain and group. When exactly one matches,
	 * value takes its assigned value. If the category is not found, the result is an empty list.
	 * The result is not stored in assignedValues, so every call repeats the lookup.
	 */
	public Object getAssignedValueList() {
		if (assignedValues != null) {
			return assignedValues;
		}
		YFS_Category oCategory = ((YCMTransactionCache)((YFSContext)getDBContext()).getTransactionCache(
				"YCM")).getCategory((YFSContext)getDBContext(),getCategory_Key());
		List<com.pelmevel.shared.dbi.YFS_Additional_Attribute>values = new ArrayList<com.pelmevel.shared.dbi.YFS_Additional_Attribute>();
		if (oCategory != null) {
			values = oCategory.getAdditionalAttributeListForName(getItem_Attr_Name(),
					getAttribute_Domain_ID(),getAttribute_Group_ID());
			if (values != null && values.size() == 1) {
				com.pelmevel.shared.dbi.YFS_Additional_Attribute obj = values.get(0);
				setValue(obj.getAssignedValue());
			}
		}
		return values;
	}
	/**
	 * The list element is appended before it is filled. An item whose master attribute has a
	 * derived-from key lists computed values instead of its own assignments.
	 */
	protected void getAssignedValueListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("AssignedValueList");
		retVal.appendChild(listChild);
		if (getMasterAttribute() != null
				&& !YFCCommon.isVoid(getMasterAttribute().getDerived_From_Attr_Key())) {
			getAssignedValueListXMLForDerivedAttribute(listChild,template);
		} else {
			getActualAssignedValueListXML(listChild,template);
		}
	}


	/**
	 * A scalar result produces at most one AssignedValue element, and only when value is non-void.
	 * A list produces one element per entry, and each entry is cast to an additional attribute.
	 */
	protected void getActualAssignedValueListXML(YFCElement listChild, YFCElement template) {
		Object col = getAssignedValueList();
		if (col instanceof String || col instanceof  Long || col instanceof Double ||
				col instanceof YDate || col instanceof YTimestamp) {
			if (!YFCCommon.isVoid(value)) {
				YFCElement eOutAssignedValue = listChild.getOwnerDocument().createElement("AssignedValue");
				// Descriptions and the sequence number are looked up with the string form in
				// value, whatever the type of the scalar.
				setAssignedValueDescription(value, eOutAssignedValue, template.getChildElement("AssignedValue"));
				setAssignedValueAttributes(value,eOutAssignedValue,template.getChildElement("AssignedValue"));
				if (col instanceof String) {
					eOutAssignedValue.setAttribute("Value", value);
				} else if (col instanceof YDate) {
					eOutAssignedValue.setAttribute("Value", (YFCDate)col);
				} else if (col instanceof YTimestamp) {
					eOutAssignedValue.setAttribute("Value", (YTimestamp)col);
				} else  if (col instanceof Long) {
					eOutAssignedValue.setAttribute("IntegerValue", (Long)col);
				} else {
					eOutAssignedValue.setAttribute("DoubleValue", (Double)col);
				}
				listChild.appendChild(eOutAssignedValue);
				// For a scalar, the count is 1 and is written only when the template is null or
				// asks for TotalNumberOfRecords.
				if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
					listChild.setAttribute("TotalNumberOfRecords", 1L);
				}
			}
		} else if (col instanceof List) {
			List valueList = (List) col;
			if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
				listChild.setAttribute("TotalNumberOfRecords", valueList.size());
			}
			Iterator i = valueList.iterator();
			while (i.hasNext()) {
				YFS_Additional_Attribute anObj = (YFS_Additional_Attribute) i.next();
				YFCElement child = appendAssignedValueXMLForEachValue(anObj,listChild,template.getChildElement("AssignedValue"));
				listChild.appendChild(child);
			}
		}
	}
	/**
	 * Looks up the master's allowed value for the string only when a description is wanted. Each
	 * description falls back to the raw value when no allowed value is found or its text is void.
	 * Example: value RED with short description Red and an empty long description gives
	 * ShortDescription=Red and LongDescription=RED.
	 */
	public void setAssignedValueDescription(String value, YFCElement retVal, YFCElement template) {
		boolean bIncludeAll = false;
		Map amap = (template==null)? null:template.getAttributes();
		if (amap == null || amap.size() == 0)
			bIncludeAll = true;
		if (bIncludeAll
				|| (template.hasAttribute("ShortDescription") || template.hasAttribute("LongDescription"))) {
			YFS_Attr_Allowed_Value obj = (getMasterAttribute()==null)?null:getMasterAttribute().
							getAttributeAllowedValue((YFSContext)getDBContext(),value);
			if (bIncludeAll || template.hasAttribute("ShortDescription")) {
				retVal.setAttribute("ShortDescription",(obj==null|| YFCCommon.isVoid(obj.getShort_Description()))?value:obj.getShort_Description());
			}
			if (bIncludeAll || template.hasAttribute("LongDescription")) {
				retVal.setAttribute("LongDescription",(obj==null || YFCCommon.isVoid(obj.getLong_Description()))?value:obj.getLong_Description());
			}
		}
	}

	/**
	 * Matches the allowed value on the string, double and integer values together. With no match,
	 * or a void description text, the text comes from getAttributeValue, which formats the stored
	 * value according to the master's data type.
	 */
	public void setAssignedValueDescription(YFS_Additional_Attribute oAddnlAttr,YFCElement retVal, YFCElement template) {
		boolean bIncludeAll = false;
		Map amap = (template==null)? null:template.getAttributes();
		if (amap == null || amap.size() == 0)
			bIncludeAll = true;
		if (bIncludeAll
				|| (template.hasAttribute("ShortDescription") || template.hasAttribute("LongDescription"))) {
			YFS_Attr_Allowed_Value obj = (getMasterAttribute()==null)?null:getMasterAttribute().
							getAttributeAllowedValue((YFSContext)getDBContext(),oAddnlAttr.getValue(),oAddnlAttr.getDouble_Value(),oAddnlAttr.getInteger_Value());
			// If the allowed value is not defined show the value assigned as the short descr.
			if(obj == null){
				String value = getAttributeValue(oAddnlAttr);
				if (bIncludeAll || template.hasAttribute("ShortDescription")) {
					retVal.setAttribute("ShortDescription",value);
				}
				if (bIncludeAll || template.hasAttribute("LongDescription")) {
					retVal.setAttribute("LongDescription",value);
				}
			} else {
				if (bIncludeAll || template.hasAttribute("ShortDescription")) {
					if(YFCCommon.isVoid(obj.getShort_Description())){
						retVal.setAttribute("ShortDescription",getAttributeValue(oAddnlAttr));
					} else {
						retVal.setAttribute("ShortDescription",obj.getShort_Description());
					}
				}
				if (bIncludeAll || template.hasAttribute("LongDescription")) {
					if(YFCCommon.isVoid(obj.getLong_Description())){
						retVal.setAttribute("LongDescription",getAttributeValue(oAddnlAttr));
					}else {
						retVal.setAttribute("LongDescription",obj.getLong_Description());
					}
				}
			}
		}
	}

	/**
	 * With no master attribute, the string value is used, then the integer, then the double.
	 * Example: an empty string and integer 7 give "7". For a DECIMAL master, the rounded double is
	 * used, or "" when the double is void, even if a string value is present. For an INTEGER
	 * master, the integer is used, or "". Other data types keep the string value.
	 */
	private String getAttributeValue(YFS_Additional_Attribute oAddnlAttr) {
		String value = oAddnlAttr.getValue();
		if(getMasterAttribute()== null){
			if(YFCCommon.isVoid(value) && !YFCCommon.isVoid(oAddnlAttr.getInteger_Value())){
				value = oAddnlAttr.getInteger_Value().toString();
			}
			if(YFCCommon.isVoid(value) && !YFCCommon.isVoid(oAddnlAttr.getDouble_Value())){
				value =oAddnlAttr.getDouble_Value().toString();
			}
		} else {
			String dataType = getMasterAttribute().getData_Type();
			if(YFCCommon.equals("DECIMAL",dataType)){
				value = (YFCCommon.isVoid(oAddnlAttr.getDouble_Value()))?"":Double.toString(YFCDoubleUtils.roundOff(oAddnlAttr.getDouble_Value().doubleValue()));
			} else if(YFCCommon.equals("INTEGER",dataType)){
				value = (YFCCommon.isVoid(oAddnlAttr.getInteger_Value()))?"":oAddnlAttr.getInteger_Value().toString();
			}
		}
		return value;
	}

	/**
	 * Keeps each of the master's computed allowed values whose range holds a value of the
	 * derived-from item attribute. The result is empty when no derived-from item attribute exists.
	 * The master attribute must be non-null; both callers check this before calling.
	 */
	protected List<YSCComputedAttributeAllowedValueStruct> getAssignedValueListForDerivedAttribute() {
		List<YSCComputedAttributeAllowedValueStruct> computedValues = getMasterAttribute().getComputedAllowedValueList(null);
		YFS_Item_Attr oDerivedFrom =  (YFS_Item_Attr)getDerivedFromAttribute();
		List<YSCComputedAttributeAllowedValueStruct> assignedValues = new ArrayList<YSCComputedAttributeAllowedValueStruct>();
		if (oDerivedFrom == null)
			return assignedValues;
		Object derivedFromValues = oDerivedFrom.getAssignedValueList();
		Iterator iter = computedValues.iterator();
		while (iter.hasNext()) {
			com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct oStruct = (com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct)iter.next();
			// Used for optimization to avoid the looping
			if (derivedFromValues instanceof List) {
				// The list does not change between iterations, so an empty list returns on the
				// first pass with an empty result.
				List valueList = (List)derivedFromValues;
				if (valueList.size() < 1) {
					return assignedValues;
				}
			}
			if (isComputedValueAssigned(oStruct,derivedFromValues)) {
				assignedValues.add(oStruct);
			}
		}
		return assignedValues;
	}

	/**
	 * The computed value is split on "-". For example, "10-20" gives min 10 and max 20, and "15"
	 * gives min = max = 15. Both bounds are inclusive. A String, Long or Double is parsed and
	 * compared. A list matches when any entry's integer or double value falls in range. Any other
	 * type gives false. Example: Long 15 against "10-20" is true.
	 */
	private boolean isComputedValueAssigned(com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct oStruct,Object derivedFromValues) {
		List assignedValues = new ArrayList();
		// The computed value is either a single number or a "min-max" range
		String[] sSubTokens = oStruct.sValue.split("-");
		double min = Double.parseDouble(sSubTokens[0]);
		double max = (sSubTokens.length > 1)? Double.parseDouble(sSubTokens[1]):min;
		if (derivedFromValues instanceof String) {
			String value = (String)derivedFromValues;
			if (Double.parseDouble(value) >= min && Double.parseDouble(value) <= max) {
				return true;
			}
		}  else if ((derivedFromValues instanceof Long) || (derivedFromValues instanceof Double)) {
			String value = derivedFromValues.toString();
			if (Double.parseDouble(value) >= min && Double.parseDouble(value) <= max) {
				return true;
			}
		} else  if (derivedFromValues instanceof List) {
			List valueList = (List)derivedFromValues;
			Iterator it = valueList.iterator();
			while (it.hasNext()) {
				YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute)it.next();
				//  Allow Double or Integer value for decimal attribute for maximum compatibility
				if ((oAddnlAttr.getInteger_Value() != null && (oAddnlAttr.getInteger_Value().longValue() >= min &&
						oAddnlAttr.getInteger_Value().longValue() <= max))
						||
						(oAddnlAttr.getDouble_Value() != null && (oAddnlAttr.getDouble_Value() >= min &&
						oAddnlAttr.getDouble_Value() <= max))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Writes the count of matching computed values, then one AssignedValue per value. Descriptions
	 * and the sequence number are looked up with the computed string, such as "10-20".
	 */
	protected void getAssignedValueListXMLForDerivedAttribute(YFCElement listChild, YFCElement template) {
		Collection col = getAssignedValueListForDerivedAttribute();
		if(template== null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct anObj = (com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct) i.next();
			YFCElement eOutAssignedValue = listChild.getOwnerDocument().createElement("AssignedValue");
			// Output attributes are
			// Value - From computed allowed value
			// ShortDescription - If available in the allowed values list /value itself
			// LongDescription - If available in the allowed values list  /value itself
			// SequenceNo - From list of allowed values
			eOutAssignedValue.setAttribute("Value", anObj.sValue);
			setAssignedValueDescription(anObj.sValue,eOutAssignedValue,template.getChildElement("AssignedValue"));
			setAssignedValueAttributes(anObj.sValue,eOutAssignedValue,template.getChildElement("AssignedValue"));
			listChild.appendChild(eOutAssignedValue);
		}
	}
	/**
	 * Writes the raw Value, IntegerValue, DoubleValue and IsInherited of the additional attribute,
	 * then its descriptions and sequence number. The element is returned unattached, and the
	 * caller appends it.
	 */
	private YFCElement appendAssignedValueXMLForEachValue(YFS_Additional_Attribute obj, YFCElement retVal, YFCElement template){
		YFCElement eOutAssignedValue = retVal.getOwnerDocument().createElement("AssignedValue");
		eOutAssignedValue.setAttribute("Value",obj.getValue());
		eOutAssignedValue.setAttribute("IntegerValue",obj.getInteger_Value());
		eOutAssignedValue.setAttribute("DoubleValue",obj.getDouble_Value());
		eOutAssignedValue.setAttribute("IsInherited",obj.getIs_Inherited());
		setAssignedValueDescription(obj, eOutAssignedValue, template);
		setAssignedValueAttributes(obj,eOutAssignedValue,template);
		return eOutAssignedValue;
	}
	/**
	 * SequenceNo comes from the allowed value that matches the string, double and integer values.
	 * It is written only when a match exists with a non-void sequence number, and it is skipped
	 * unless the template wants SequenceNo.
	 */
	public void setAssignedValueAttributes(YFS_Additional_Attribute oAddnlAttr, YFCElement retVal, YFCElement template) {
		// Returns the sequence number of the allowed value
		boolean bIncludeAll = false;
		Map amap = (template==null)? null:template.getAttributes();
		if (amap == null || amap.size() == 0) {
			bIncludeAll = true;
		}
		if (bIncludeAll || template.hasAttribute("SequenceNo")) {
			YFS_Attr_Allowed_Value obj = (getMasterAttribute()==null)?null:getMasterAttribute().
						getAttributeAllowedValue((YFSContext)getDBContext(),oAddnlAttr.getValue(),oAddnlAttr.getDouble_Value(),oAddnlAttr.getInteger_Value());
			if (obj != null  && !YFCCommon.isVoid(Long.valueOf(obj.getSeq_No()))) {
				retVal.setAttribute("SequenceNo",obj.getSeq_No());
			}
		}
	}
	/**
	 * Same rule as the typed overload, but the allowed value is matched on the string alone.
	 */
	public void setAssignedValueAttributes(String value, YFCElement retVal, YFCElement template) {
		// Returns the sequence number of the allowed value
		boolean bIncludeAll = false;
		Map amap = (template==null)? null:template.getAttributes();
		if (amap == null || amap.size() == 0)
			bIncludeAll = true;
		if (bIncludeAll || template.hasAttribute("SequenceNo")) {
			YFS_Attr_Allowed_Value obj = (getMasterAttribute()==null)?null:getMasterAttribute().
							getAttributeAllowedValue((YFSContext)getDBContext(),value);
			if (obj != null && !YFCCommon.isVoid(Long.valueOf(obj.getSeq_No()))) {
				retVal.setAttribute("SequenceNo",obj.getSeq_No());
			}
		}
	}
	/**
	 * Nests the master attribute's own XML under an element named Attribute, shaped by the
	 * template's Attribute child. Nothing is added when there is no master attribute.
	 */
	protected void getAttributeXML(YFCElement retVal, YFCElement template) {
		if (getMasterAttribute() == null)
			return;
		YFCElement child = getMasterAttribute().getXML(retVal.getOwnerDocument(), template, "Attribute");
		retVal.appendChild(child);
	}

	/**
	 * Returns assigned values as additional attribute objects. A non-derived String, Long or
	 * Double is wrapped in a new object. A list is returned as it came. A date, a timestamp or a
	 * null result gives an empty list. A derived item gets one object per matching computed value,
	 * with only Value set.
	 */
	public List<YFS_Additional_Attribute> getAssignedValueObjects() {
		List colRet = new ArrayList();
		YFS_Additional_Attribute anObj;
		if (getMasterAttribute() == null
				|| YFCCommon.isVoid(getMasterAttribute().getDerived_From_Attr_Key())) {
			Object colAssignedValues = getAssignedValueList();
			if (colAssignedValues instanceof String || colAssignedValues instanceof Long || colAssignedValues instanceof Double) {
				anObj = YFS_Additional_Attribute.newInstance(getDBContext());
				anObj.setAttribute_Domain_ID(getAttribute_Domain_ID());
				anObj.setAttribute_Group_ID(getAttribute_Group_ID());
				anObj.setName(getItem_Attr_Name());
				anObj.setMasterAttribute(getMasterAttribute());
				if (colAssignedValues instanceof String) {
					// Uses the value field, which setAssignedValues set from this same string
					// unless setValue has changed it since.
					anObj.setValue(value);
				} else if (colAssignedValues instanceof Long) {
					anObj.setInteger_Value((Long)colAssignedValues);
				} else if (colAssignedValues instanceof Double) {
					anObj.setDouble_Value((Double)colAssignedValues);
				}
				anObj.setIs_Inherited("N");
				colRet.add(anObj);
			} else if (colAssignedValues instanceof List) {
				// The list from getAssignedValueList is returned itself, not copied.
				colRet = (List) colAssignedValues;
			}
		} else {

			List col = getAssignedValueListForDerivedAttribute();
			Iterator i = col.iterator();
			while (i.hasNext()) {
				com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct anObj1 = (com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct) i.next();
				YFS_Additional_Attribute anAddnlAttr = YFS_Additional_Attribute.newInstance(getDBContext());
				anAddnlAttr.setValue(anObj1.sValue);
				colRet.add(anAddnlAttr);
			}
		}
		return colRet;
	}
} // end class
