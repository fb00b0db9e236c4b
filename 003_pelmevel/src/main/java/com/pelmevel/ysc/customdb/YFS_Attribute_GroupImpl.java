/*
 * Extends the attribute-group record to handle three jobs: placing a group ahead of another one
 * via an InsertBefore element, building the group path on insert (creating any missing parent
 * groups named in that path), and raising an ATTRIBUTE_GROUP_DEFINITION ON_CHANGE event after
 * insert, update and delete. readXML must run before insertNoKeyGen or update for InsertBefore to
 * have any effect. It stores the target group in oInsertBefore and sets this group's sequence, and
 * the write methods then shift the sibling groups with one SQL update. It also keeps a per-type
 * cache of item attribute group objects built from this group's fields.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Attribute_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Attribute_GroupImpl extends YFS_Attribute_Group {

	/**
	 * Group named by InsertBefore in the latest readXML call, or null. It is reset on every
	 * readXML call, and when it is non-null both insertNoKeyGen and update shift sibling sequence
	 * numbers after writing the row.
	 */
	YFS_Attribute_Group	oInsertBefore	= null;
	private static YFCLogCategory  cat = YFCLogCategory.instance(YFS_Attribute_GroupImpl.class);
	
        /**
     * Overriding to support INSERT BEFORE attribute.
     * When InsertBefore is given, the SequenceNo is set just after the
     * group it names.
     */
    public YFS_Attribute_Group readXML(YFCElement element) {
    	// The superclass reads the element first, so the SequenceNo it loads is then overwritten
    	// below when InsertBefore is present.
    	YFS_Attribute_Group oldVal = super.readXML(element);

    	YFCElement insertBeforeElem = element.getChildElement("InsertBefore");
    	
    	// Clearing this first stops an InsertBefore from an earlier readXML call from triggering a
    	// mass update on a later write.
    	oInsertBefore = null;
    	if( insertBeforeElem != null ) {
    		validateInsertBeforeInput(insertBeforeElem);
    		oInsertBefore = getInsertBeforeAttributeGroup(insertBeforeElem);
    		// For example, a target at 250 gives 300 here. The later mass update moves the target
    		// and every sibling at or above 250 up by 200, so the target ends at 450, behind this
    		// group.
    		long newSeqNo = getNewSequenceNumber(oInsertBefore.getSeq_No());
    		// The element is updated as well as the field, so the input XML carries the same
    		// number the record will store.
    		element.setAttribute("SequenceNo", newSeqNo);
    		setSeq_No(newSeqNo);
    		// Mass update will be done after update or insert
    	}
    	// Runs after super.readXML, so it applies to the attribute list as loaded from this
    	// element.
    	setDoNotRaiseEventFlagOnAttributeChange();
    	setDerivedFromAttributeKey(element);
    	return oldVal;
    }
    
    /*
     * Sets the DerivedFromAttributeKey for attributes that name a
     * DerivedFromAttribute passed in the same input XML
     * but have no key set for it.
     */
    private void setDerivedFromAttributeKey(YFCElement element){
    	YFCElement AttributeListElement = null;
    	AttributeListElement=element.getChildElement("AttributeList");
    	
    	if(null==AttributeListElement ) {
    		return;
    	}
    	Iterator<YFCElement> attrElemItr = AttributeListElement.getElementsByTagName("Attribute").iterator();
    	
    	/* run the below logic only when DerivedFromAttributeKey 
    	 is not set & 'DerivedFromAttribute' is present in the input xml .*/
    	    while(attrElemItr.hasNext()){   
    	    	YFCElement attrElem = attrElemItr.next();
    	    	// Only Attribute elements that have a DerivedFromAttribute child and an empty or
    	    	// missing DerivedFromAttributeKey are considered.
    	    	if(null!=attrElem.getChildElement("DerivedFromAttribute")  &&
    	    			(!attrElem.hasAttribute("DerivedFromAttributeKey")
    	    					||YFCCommon.isVoid(attrElem.getAttribute("DerivedFromAttributeKey")))) {
    	    		String derivedFromAttrKey =attrElem.getChildElement("DerivedFromAttribute")
    	    				.getAttribute("DerivedFromAttributeKey");
    	    		/*Execute below logic only if DerivedFromAttributeKey is not set */
    	    		if(YFCCommon.isVoid(derivedFromAttrKey)){
    	    			findDerivedFromAttr(attrElem.getChildElement("DerivedFromAttribute"),
    	    					attrElem);
    	    	}
    	    	}
    	    }
    }
    
    
    /* This method Iterate through Each Attribute of the Group and Set AttributeKey OF DerivedFromAttribute */
    private void findDerivedFromAttr(YFCElement derivedFromElem, YFCElement rootAttrElem){
    	// Finds the attribute that equals the DerivedFromAttribute element, then the attribute
    	// that equals the referring Attribute element, and copies the first one's key and object
    	// onto the second. Matching relies on YFS_Attribute.equals against a YFCElement. The break
    	// exits only the inner loop.
    	List<YFS_Attribute> grpAttrList= this.getAttributeList();
    	
    			for (YFS_Attribute oAttr :grpAttrList){
    				if (oAttr.equals(derivedFromElem)) {
    					
    			for (YFS_Attribute oAttrParent :grpAttrList){		
    				if ((oAttrParent.equals(rootAttrElem))) {
    					oAttrParent.setDerived_From_Attr_Key(oAttr.getAttribute_Key());
    					oAttrParent.setDerived_From_Attribute(oAttr);
    					break;
    				}
    			}	
    					}
    			}	
    			
    }
    
    /**
     * Sets bShouldEventBeRaised to N on each attribute currently in the group's list.
     */
    private void setDoNotRaiseEventFlagOnAttributeChange(){
    	List<YFS_Attribute> oAttrList = this.getAttributeList();
    	for(YFS_Attribute oAttr : oAttrList) {
    	  oAttr.setAttribute("bShouldEventBeRaised", "N");
    	}
    }

	/**
	 * Rounds up to the next multiple of 100: 250 gives 300, 300 gives 400, and 0 gives 100.
	 */
	private long getNewSequenceNumber(long oldSeqNo) {
		return ((oldSeqNo/100)+1)*100;
	}
	/**
     * Private helper method to validate the InsertBefore attribute
     */
	private void validateInsertBeforeInput(YFCElement insertBeforeElem) {
		String sOrgCode = insertBeforeElem.getAttribute("OrganizationCode");
		String sDomainID = insertBeforeElem.getAttribute("AttributeDomainID");
		String sGroupID = insertBeforeElem.getAttribute("AttributeGroupID");
		String sAttrGrpKey = insertBeforeElem.getAttribute("AttributeGroupKey");
		
		// The key alone is enough to identify the target; without it, all three of organization,
		// domain and group ID are required.
		if (  YFCCommon.isVoid(sAttrGrpKey) &&( YFCCommon.isVoid(sOrgCode) 
				|| YFCCommon.isVoid(sGroupID) 
				|| YFCCommon.isVoid(sDomainID) )) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("AttributeGroupKey",sAttrGrpKey);
			ex.setAttribute("AttributeGroupID",sGroupID);
			ex.setAttribute("OrganizationCode",sOrgCode);
			ex.setAttribute("AttributeDomainID",sDomainID);
			throw ex;
		}
	}
	
	/**
	 * Private method to retrieve the group against which insert before is performed, 
	 * simultaneously storing the same in a member oInsertBefore
	 * @param inElem
	 */
	private YFS_Attribute_Group getInsertBeforeAttributeGroup(YFCElement inElem) {
		// Looks the group up from the element's identifying attributes and also assigns the field
		// directly, so the field is set even before the caller assigns the return value.
		oInsertBefore = YFS_Attribute_GroupDBHome.getInstance().selectWithKey(getDBContext(), inElem);
		if (oInsertBefore == null) {
			YFCException oe =
				new YFCException(
					"YCP0045",
					"InsertBefore element must be a valid AttributeGroup record.");
			oe.setAttribute("AttributeGroupKey", inElem.getAttribute("AttributeGroupKey"));
			oe.setAttribute("AttributeGroupID", inElem.getAttribute("AttributeGroupID"));
			oe.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
			oe.setAttribute("AttributeDomainID", inElem.getAttribute("AttributeDomainID"));
			throw oe;
		}
		return oInsertBefore;
	}
    
    /**
     * Works specifically for YFS_Attribute_Group table only
     * Mass updates the table by adding 200 to those records 
     * where the seq number is greater than or equal to
     * the oInsertBefore seq number
     * @param oInsertBefore
     */
	private void performMassSequenceUpdate(YFS_Attribute_Group oInsertBefore) {
		// Uses the target's sequence as read from the database, not this group's new number. This
		// runs after the row is written, and the update excludes this group by ID, so its new
		// number stays where readXML put it.
		long oldSeqNo = oInsertBefore.getSeq_No();
		StringBuffer sSQL = getMassUpdateSql(oInsertBefore, oldSeqNo);
		YSCExecuteSqlUtil.executeUpdate(
				(YFSContext) getDBContext(),
				sSQL.toString(),
				YFS_Attribute_GroupDBHome
					.getInstance());
	}
	
	/**
	 * Builds "update YFS_Attribute_Group set SEQ_NO = SEQ_NO + 200" plus a where clause. The
	 * clause limits it to rows at or above oldSeqNo with a different group ID that share the
	 * target's parent, domain and organization, so only siblings of the target move.
	 */
	private StringBuffer getMassUpdateSql(YFS_Attribute_Group oInsertBefore, long oldSeqNo) {
		StringBuffer sSQL = new StringBuffer();
		
		sSQL.append("update YFS_Attribute_Group set SEQ_NO = ");
		sSQL.append(" SEQ_NO + 200");
		
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		builder.appendLong("SEQ_NO",">=",oldSeqNo);
		// Excluding this group's ID keeps the number just set in readXML from being shifted along
		// with the siblings.
		builder.appendAND().appendString("attribute_group_id", "<>", getAttribute_Group_ID());
		
		// A top-level target's siblings may store their parent key as NULL or as a single space,
		// so both forms are matched.
		if( YFCCommon.isVoid( oInsertBefore.getParent_Attribute_Group_Key())) {
			builder.appendAND().appendOpenParenthesis();
			builder.append(" parent_attr_grp_key IS NULL ").appendOR();
			builder.appendString("parent_attr_grp_key", "=", " ");
			builder.appendCloseParenthesis();
		}
		else
		builder.appendAND().appendString("parent_attr_grp_key", "=", oInsertBefore.getParent_Attribute_Group_Key());
		builder.appendAND().appendString("attribute_domain_id", "=", oInsertBefore.getAttribute_Domain_ID());
		builder.appendAND().appendString("organization_code", "=", oInsertBefore.getOrganization_Code());
		
		sSQL.append(builder.getReadableWhereClause(true));
		return sSQL;
	}
    
    /**
     * Order matters here. Validation fills in the path and may create missing parent groups before
     * the row is inserted. The sibling shift follows the insert, and the event is raised last, so
     * it sees the final record.
     */
    public void insertNoKeyGen() {
    	validateInputForCreate(this);
    	validateMultipleGroupsForEntityExtn();
    	super.insertNoKeyGen();
    	if( oInsertBefore != null ) {
    		performMassSequenceUpdate(oInsertBefore);
    	}
    	
    	handleRaiseEvent((YFSContext)getDBContext(),"ATTRIBUTE_GROUP_DEFINITION", "ON_CHANGE", "Create");
    }
    
    /**
     * Unlike insert, no path or parent validation runs on update; only the optional sequence shift
     * and the Modify event follow the write.
     */
    public void update() {
    	super.update();
    	if( oInsertBefore != null ) {
    		performMassSequenceUpdate(oInsertBefore);
    	}
    	
    	handleRaiseEvent((YFSContext)getDBContext(),"ATTRIBUTE_GROUP_DEFINITION", "ON_CHANGE", "Modify");
    }

    /**
     * The event is built from this object's in-memory fields after the row is deleted.
     */
    public void delete(){
    	super.delete();
    	
    	handleRaiseEvent((YFSContext)getDBContext(),"ATTRIBUTE_GROUP_DEFINITION", "ON_CHANGE", "Delete");
    }
    
    /**
     * Method to set default parent group path, validate group ids in the path
     */
    private void validateInputForCreate(YFS_Attribute_Group oGroup) {
		// Organization, domain and group ID must all be present before any path or parent work is
		// attempted.
		if ((YFCCommon.isVoid(oGroup.getOrganization_Code()))
				|| (YFCCommon.isVoid(oGroup.getAttribute_Domain_ID()))
				|| (YFCCommon.isVoid(oGroup.getAttribute_Group_ID()))) {

			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", oGroup.getOrganization_Code());
			ex.setAttribute("AttributeDomainID", oGroup.getAttribute_Domain_ID());
			ex.setAttribute("AttributeGroupID", oGroup.getAttribute_Group_ID());

			throw ex;
		}
		
		/** populate and validate the attribute domain key. throw an exception 
		 if the attribute domain key cannot be found */
		if( getAttribute_Domain() == null ) {
			YFCException ex = new YFCException("YSC91A_003");
			ex.setAttribute("OrganizationCode", oGroup.getOrganization_Code());
			ex.setAttribute("AttributeDomainID", oGroup.getAttribute_Domain_ID());

			throw ex;
		}
		
		// A parent is derived from a supplied path only when no parent key was given, and that can
		// create missing ancestor groups.
		if(YFCCommon.isVoid(oGroup.getParent_Attribute_Group_Key())){
			if(!YFCCommon.isVoid(oGroup.getAttribute_Group_Path())) {
				defaultParentKeyFromPath(oGroup);		
			}
		}
		
		// The path is always rebuilt here, replacing any supplied path. For example, a parent with
		// path /DOM/A and group ID B gives /DOM/A/B; with no parent and domain DOM it gives
		// /DOM/B.
		setAttributeGroupPathForCreate(oGroup);
		
		return;
	}

	/**
	 * Cache of item attribute group objects keyed by group type; created on first use by
	 * getItemAttributeGroup.
	 */
	protected Map<String, YFS_Item_Attr_Group> itemAttrGroupMap = null;

    protected YFS_Item_Attr_Group itemAttributeGroup;
    
	/**
	 * Returns the cached object for groupType; on a miss it builds one, stores it in the map, and
	 * also records it in itemAttributeGroup.
	 */
	public YFS_Item_Attr_Group getItemAttributeGroup(String groupType) {
    	if(itemAttrGroupMap == null){
    		itemAttrGroupMap = new HashMap<String, YFS_Item_Attr_Group>();
    	}
    	if (itemAttrGroupMap.containsKey(groupType))
			return itemAttrGroupMap.get(groupType);
		
    	itemAttributeGroup = loadItemAttributeGroup(groupType);
    	return itemAttributeGroup;
    }
    
    /**
     * Loads the item attribute group object for the current attribute group object
     *
     */
    protected YFS_Item_Attr_Group loadItemAttributeGroup(String groupType){
    	// Expects itemAttrGroupMap to exist already, as getItemAttributeGroup ensures. The new
    	// object copies this group's key, ID, description, path and sequence.
    	YFS_Item_Attr_Group obj = YFS_Item_Attr_Group.newInstance(getDBContext());
    	obj.setItem_Attr_Group_Key(getAttribute_Group_Key());
    	obj.setItem_Attr_Group_ID(getAttribute_Group_ID());
    	obj.setItem_Attr_Group_Description(getShort_Description());
    	obj.setItem_Attribute_Group_Path(getAttribute_Group_Path());
    	obj.setItem_Attr_Group_Type(groupType);
    	obj.setSequence_No(getSeq_No());
    	itemAttrGroupMap.put(groupType, obj);
    	return obj;
    }
    
    private void setAttributeGroupPathForCreate(YFS_Attribute_Group oGroup) {
    	StringBuffer attributeGroupPath = new StringBuffer();
    	/** If the parent_attribute_group_key is defined, then build the group path
    	 * from the parent group */
    	if(!isVoid(oGroup.getParent_Attribute_Group_Key())){
    		YFS_Attribute_Group oParentAttributeGroup = null;
    		// The parent is looked up by primary key; a missing parent raises YSC84_0004 instead
    		// of building a path from nothing.
    		oParentAttributeGroup = YFS_Attribute_GroupDBHome.getInstance().selectWithPK((YFSContext) getDBContext(), oGroup.getParent_Attribute_Group_Key());
    	    if(oParentAttributeGroup == null){
    	       /** throw an exception saying that the parent attribute group key does not exist */
    	       YFCException ex  = new YFCException("YSC84_0004");
    	       ex.setAttribute("ParentAttributeGroupKey",oGroup.getParent_Attribute_Group_Key());
    		   throw ex;
    	    }
    		attributeGroupPath.append(oParentAttributeGroup.getAttribute_Group_Path());
    	}
    	/** else build the group path from the domain. store that in the group path */
    	else{
    		attributeGroupPath.append("/"+ oGroup.getAttribute_Domain_ID());
    	}
		  
    	attributeGroupPath.append("/"+ oGroup.getAttribute_Group_ID());
    	//append the attribute_group_id into the attributegroup path
    	oGroup.setAttribute_Group_Path(attributeGroupPath.toString());
    	return;
	}

	
    /**
	 * Method to set parent group key according parent group path
	 * @param oGroup
	 */
	private void defaultParentKeyFromPath(YFS_Attribute_Group oGroup) {
		// For example, path /DOM/A/B with group ID B passes the check because its last segment is
		// B. Its parent path /DOM/A is then resolved or created. A path whose last segment differs
		// from the group ID, or one with no parent segment such as /B, raises YSC84_0003.
		String sPath = oGroup.getAttribute_Group_Path();
		String sGroupId = oGroup.getAttribute_Group_ID();
		String sPathGroupId = getGroupIDFromPath(sPath);
		
		if(!YFCCommon.equals(sGroupId, sPathGroupId)) {
			YFCException ex = new YFCException("YSC84_0003");
			ex.setAttribute("AttributeGroupPath", sPath);
			ex.setAttribute("AttributeGroupID", sGroupId);
			throw ex;
		}
		
		String sParentPath = getParentGroupPath(sPath);
		if(isVoid(sParentPath)) {
			YFCException ex = new YFCException("YSC84_0003");
			ex.setAttribute("AttributeGroupPath", sPath);
			ex.setAttribute("AttributeGroupID", sGroupId);
			throw ex;
		}
		
		// A parent path such as /DOM has its only slash at index 0, meaning it is the domain root,
		// so the group stays top-level with no parent key.
		int idex = sParentPath.lastIndexOf("/");
		if(idex <=0) {
			// parent group is the root node
			return;
		}
		
		String sParentKey = defaultAndCreateParentFromPathRecursively(sParentPath, oGroup);
		oGroup.setParent_Attribute_Group_Key(sParentKey);
		
		return;
	}
	
	/**
	 * For example, with /DOM/A the method first looks for an existing group with that exact path.
	 * If none is found, it recurses on /DOM, which returns an empty string for the root, and then
	 * creates group A with that empty parent key. Missing ancestors are therefore created from the
	 * top down, and each call returns the key of the group for its path.
	 */
	private String defaultAndCreateParentFromPathRecursively(String sPath, YFS_Attribute_Group oGroup) {
		if(isVoid(sPath)) {
			return null;
		}
		
		int idex = sPath.lastIndexOf("/");
		// A path with a single leading slash is the domain level, so an empty parent key is
		// returned.
		if(idex == 0) {
			return "";
		}
		
		if(idex < 0) {
			// GroupPath is invalid
			throw new YFCException("YSC84_0003");
		}
		
		YFS_Attribute_Group oParentGroup = getSpecifiedGroup(sPath);
		if(oParentGroup != null) {
			cat.debug("Found parent group: " + oParentGroup.getAttribute_Group_Key());
			
			return oParentGroup.getAttribute_Group_Key();
		}
		
		String sParentPath = getParentGroupPath(sPath);
		String sParentKey  = defaultAndCreateParentFromPathRecursively(sParentPath, oGroup);
		
		oParentGroup = YFS_Attribute_Group.newInstance((YFSContext)getDBContext());
		oParentGroup.setAttribute_Group_ID(getGroupIDFromPath(sPath));
		oParentGroup.setAttribute_Domain_ID(oGroup.getAttribute_Domain_ID());
		oParentGroup.setOrganization_Code(oGroup.getOrganization_Code());
		oParentGroup.setParent_Attribute_Group_Key(sParentKey);
		
		processCreateGroup(oParentGroup);
		return oParentGroup.getAttribute_Group_Key();
	}
	
	/**
	 * Validation builds the new group's path from its parent key or from the domain before the
	 * record is written. Any failure in either step is rethrown as YSC84_0005 carrying the group's
	 * identifying values.
	 */
	private void processCreateGroup(YFS_Attribute_Group oGroup){
		try{
			validateInputForCreate(oGroup);
			oGroup.updateRecursive();
		}catch(Exception e){
			YFCException ex = new YFCException(e,"YSC84_0005");
			ex.setAttribute("AttributeGroupID", oGroup.getAttribute_Group_ID());
			ex.setAttribute("AttributeDomainID", oGroup.getAttribute_Domain_ID());
			ex.setAttribute("OrganizationCode", oGroup.getOrganization_Code());
			throw ex;
		}
	}
		
	
	/**
	 * Cuts the last segment: /DOM/A/B gives /DOM/A. /DOM gives an empty string because its slash
	 * is at index 0, and an empty or null path also gives an empty string.
	 */
	private String getParentGroupPath(String sGroupPath) {
		String sParentGroupPath = "";
		if(!isVoid(sGroupPath)) {
			int iPos = sGroupPath.lastIndexOf("/");
			if(iPos > 0) {
				sParentGroupPath = sGroupPath.substring(0, iPos);
			}
		}
		return sParentGroupPath;
	}
	
	/**
	 * Returns the text after the last slash: /DOM/A gives A. A path with no slash gives an empty
	 * string.
	 */
	private String getGroupIDFromPath(String sPath) {
		String sGroupID = "";
		if(!isVoid(sPath)) {
			int iPos = sPath.lastIndexOf("/");
			if(iPos >= 0) {
				sGroupID = sPath.substring(iPos + 1);
			}
		}
		return sGroupID;
	}
	
	/**
	 * Matches an exact path within this object's organization and domain; callers treat a null
	 * result as "not found".
	 */
	private YFS_Attribute_Group getSpecifiedGroup(String sPath) {
		YFS_Attribute_Group oGroup = null;
		
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("ATTRIBUTE_GROUP_PATH", "=", sPath);
		oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
		oPLT.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", getAttribute_Domain_ID());
 		
		oGroup = YFS_Attribute_GroupDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(), oPLT);
		
		return oGroup;

	}

	/**
	 * In this method the Event Template is retrieved and then 
	 * after processing, the event is raised.
	 */	
	private void handleRaiseEvent(YFSContext oCtx, String sTransactionId, String eventName, String operation) {
		cat.debug("Calling Raise event for Attribute Group ....");
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired  = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, eventName);
		if(!bEventRequired){
			return;
		}
		//get the event template for the corresponding transaction id and event name.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", this.getOrganization_Code());
		
		YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(oCtx,sTransactionId ,eventName, oBuf);
		YFCElement oElem = null;
		if ( oDoc == null){
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName", eventName);
			ex.setAttribute("TransactionId", sTransactionId);
			throw ex;
		}
		else{
			oElem = oDoc.getDocumentElement();
		}
		
		YFCDocument eventDoc = YFCDocument.createDocument();
		YFCElement	oAttrGroupElem	=	this.getXML(eventDoc, oElem);
		oAttrGroupElem.setAttribute("Operation", operation);
		eventDoc.appendChild(oAttrGroupElem);
		oEventManager.raiseEvent(oCtx, getAttributeGroupBuf(), eventDoc, sTransactionId, eventName,null);
	}
	
	/**
	 * Identifying values passed along with the event; EnterpriseCode carries the same organization
	 * code as OrganizationCode.
	 */
	private Map getAttributeGroupBuf() {
		Map oMap = new HashMap();
		oMap.put("AttributeGroupKey", getAttribute_Group_Key());
		oMap.put("AttributeDomainId", getAttribute_Domain_ID());
		oMap.put("AttributeGroupId", getAttribute_Group_ID());
		oMap.put("OrganizationCode", getOrganization_Code());
		oMap.put("EnterpriseCode", getOrganization_Code());
		oMap.put("AttributeGroupPath", getAttribute_Group_Path());
		oMap.put("ParentAttributeGroupKey", getParent_Attribute_Group_Key());
		return oMap;
	}
	
	/**
	 * Applies only to domains whose purpose is ENTITY_EXTN. If any group with a different ID
	 * already exists in the same domain and organization, YSC91A_011 is raised with that count, so
	 * such a domain keeps a single group ID.
	 */
	private void  validateMultipleGroupsForEntityExtn() {
		if( YFCCommon.isVoid( getAttribute_Domain() ) == false ) {
			if( YFCCommon.equals( getAttribute_Domain().getPurpose(),"ENTITY_EXTN")){
				YFS_Attribute_GroupDBHome attrGroupDbHome = YFS_Attribute_GroupDBHome.getInstance();
				
				PLTQueryBuilder qryBuilder = new PLTQueryBuilder();
				qryBuilder.appendString("ATTRIBUTE_DOMAIN_ID", "=", this.getAttribute_Domain_ID());
				qryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", this.getOrganization_Code());
				qryBuilder.appendAND().appendString("ATTRIBUTE_GROUP_ID", "<>", this.getAttribute_Group_ID());
				
				int count = attrGroupDbHome.countWithWhere(getDBContext(), qryBuilder);
				if( count > 0 ) {
					YFCException ex = new YFCException("YSC91A_011");
					ex.setAttribute("OrganizationCode", this.getOrganization_Code());
					ex.setAttribute("Existing Attribute Group Count",Integer.toString(count));
					ex.setAttribute("AttributeDomainID", this.getAttribute_Domain_ID());
					throw ex;
				}
				
			}
		}
	}
}
