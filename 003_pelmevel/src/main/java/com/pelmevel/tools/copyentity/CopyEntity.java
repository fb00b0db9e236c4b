package com.pelmevel.tools.copyentity;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.Fmt;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Copies an entity tree, clears housekeeping fields, remaps references and inserts the copies,
 * tagging each with the copy-node source and target.
 */
public class CopyEntity {

	private static YFCLogCategory cat = YFCLogCategory.instance(CopyEntity.class);

	private String toNode = null;
	private String fromNode = null;
	
	public void setToNode(String stoNode) {
		toNode = stoNode;
	}

	public String getToNode() {
		return toNode;
	}

	public String getFromNode() {
		return fromNode;
	}

	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}

	/**
	 * Copies the entity tree beginning from the supplied entity. The house-keeping attributes
	 * (lock id, create/modify timestamps, user ids and program ids) of all copied entities are reset,
	 * their references are reset and the copies are inserted.
	 *
	 * @param fromEntity    The entity to copy.
	 * @param ids           New values for the identifying columns of the copy, keyed by column name.
	 * @param copyContext   A context object holding the copied entities.
	 * @param copyKeyMap    A map to hold substitute keys
	 * @return copied entity root object.
	 * @throws YFCException  Will be thrown if the call fails with an exception.
	 */
	public YFCEntity copyEntityTree(YFCEntity fromEntity, HashMap<String,String> ids,
			HashMap<String,YFCEntity> copyContext, HashMap<String,String> copyKeyMap) 
	throws YFCException
	{
		YFCEntity copy = null;
		try {

			String entityMetaName = fromEntity.getEntityMetaName();
			// Replaced by one of the two getIdentifierMap calls below before use.
			HashMap<String, HashMap<String,String>> identifierMap = new HashMap<String, HashMap<String,String>>() ;
			
			/*Special Handling for Organization Entity*/
			if (entityMetaName.equalsIgnoreCase("Organization"))
			{
				identifierMap = getIdentifierMap(ids,true);
			} else {
				identifierMap = getIdentifierMap(ids,false);
			}

			// copy fills copyContext with every copied entity; the reset and insert steps below
			// act only on that map.
			copy = fromEntity.copy(identifierMap, copyContext, copyKeyMap);

			//Reset House Keeping Attributes

			resetHouseKeepingReferences(copyContext);
			
			resetAllReferences(copyContext, copyKeyMap);

			// If copy is null, nothing is inserted and the debug call below throws
			// NullPointerException, which is rethrown as YFCException.
			if (copy != null) {
				insertEntities(copyContext);
			}

			cat.debug(Fmt.fmt("Entity %s copied. New key: %s", entityMetaName, copy.getPrimaryKey()));
			return copy;
		} catch(Exception ex){
			// Every failure, including runtime exceptions, is wrapped in YFCException.
			throw new YFCException(ex);
		}

	}

	/**
	 * For an Organization, ids feed the Organization identifiers and Organization_Code also fills
	 * the Ship_Node key, node code and parent-identifier columns; otherwise ids apply to
	 * Org_Enterprise.
	 */
	private HashMap<String, HashMap<String, String>> getIdentifierMap(HashMap<String, String> ids, boolean isOrganization) {
		HashMap<String, HashMap<String, String>> identifierMap = new HashMap<String, HashMap<String, String>>();
		if (isOrganization)
		{
			identifierMap.put("Organization", ids);
			HashMap<String, String> shipNodeMap = new HashMap<String, String>();
			// A missing Organization_Code puts null into all four Ship_Node columns.
			shipNodeMap.put("Shipnode_Key", ids.get("Organization_Code"));
			shipNodeMap.put("Ship_Node", ids.get("Organization_Code"));
			shipNodeMap.put("Node_Org_Code", ids.get("Organization_Code"));
			shipNodeMap.put("Identified_By_Parent_As", ids.get("Organization_Code"));
			// A single space, not null, is the value given to this column.
			shipNodeMap.put("Voice_Application_Instance_Key", " ");
			identifierMap.put("Ship_Node", shipNodeMap);
		}
		else {
			identifierMap.put("Org_Enterprise", ids);
		}
		
		return identifierMap;
	}

	private void resetAllReferences(HashMap<String, YFCEntity> copyContext, HashMap<String, String> copyKeyMap) {
		Iterator<String> itr = copyContext.keySet().iterator();
		while (itr.hasNext())
		{
			String s1 = itr.next();
			YFCEntity en = copyContext.get(s1);
			// Flag set before resetAllReferences on each entity, and set again before insert.
			en.setAttribute("isCopyNodeCall", "Y");
			en.resetAllReferences(copyContext, copyKeyMap);
		}

	}

	/**
	 * This method inserts all the copied entities into the database
	 * @param copyContext
	 */
	private void insertEntities(
			HashMap<String, YFCEntity> copyContext) {

		// HashMap key order is unspecified, so entities are inserted in no set order.
		Iterator<String> itr = copyContext.keySet().iterator();
		while (itr.hasNext())
		{
			String sKey = itr.next();
			YFCEntity en = copyContext.get(sKey);
			en.setAttribute("isCopyNodeCall", "Y");
			en.setAttribute("CopyNodeTo", getToNode());
			en.setAttribute("CopyNodeFrom", getFromNode());
			en.insertEntityFromMap();
		}

	}

	private void resetHouseKeepingReferences(HashMap<String, YFCEntity> copyContext) {
		Iterator<String> itr = copyContext.keySet().iterator();
		while (itr.hasNext())
		{
			String s1 = itr.next();
			YFCEntity en = copyContext.get(s1);
			// Lock id starts at "0"; timestamps, user ids and program ids are cleared to null on
			// every copy.
			en.setAttrForXMLName("Lockid", "0");
			en.setAttrForXMLName("Createts", null);
			en.setAttrForXMLName("Modifyts", null);
			en.setAttrForXMLName("Createuserid", null);
			en.setAttrForXMLName("Modifyuserid", null);
			en.setAttrForXMLName("Createprogid", null);
			en.setAttrForXMLName("Modifyprogid", null);
		}
		
	}

}
