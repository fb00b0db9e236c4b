package com.pelmevel.yfs.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the input XML of the query builder screens: the template of the Query_Type (the extended
 * one first, then the shipped one), with each node holding a MasterDataId filled with its master
 * data and each node holding a NameValueNodeId handed to processNameValueNode.
 */
public class YFSQueryInputManager extends YFCObject {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSQueryInputManager.class);

	public YFSQueryInputManager() {
	}

	public YFCDocument getQueryInputXML(YFSContext oEnv, Map inBuf) {
		cat.beginTimer("getQueryInputXML");
		try {
			String sQueryType = (String) inBuf.get("Query_Type");
			// The extended template hides a shipped one of the same name.
			YFCDocument oQueryDoc = readTemplate(YSharedConsts.YFS_QUERY_EXTEND_XML_PATH, sQueryType);
			if (oQueryDoc == null)
				oQueryDoc = readTemplate(YSharedConsts.YFS_QUERY_TEMPLATE_XML_PATH, sQueryType);
			// When no template is found, a bare Query element is still returned.
			if (oQueryDoc == null)
				oQueryDoc = YFCDocument.createDocument("Query");
			populateNode(oEnv, oQueryDoc.getDocumentElement(), inBuf);
			return oQueryDoc;
		} finally {
			cat.endTimer("getQueryInputXML");
		}
	}

	private void populateNode(YFSContext oEnv, YFCElement oNode, Map inBuf) {
		// MasterDataId takes precedence over NameValueNodeId, and a node that has either is not
		// descended into.
		if (!isVoid(oNode.getAttribute("MasterDataId"))) {
			populateMasterDataNode(oEnv, oNode, inBuf);
		} else if (!isVoid(oNode.getAttribute("NameValueNodeId"))) {
			processNameValueNode(oEnv, oNode, inBuf);
		} else {
			for (YFCElement oChild : oNode.getChildren())
				populateNode(oEnv, oChild, inBuf);
		}
	}

	private YFCDocument readTemplate(String sPath, String sQueryType) {
		// An empty query type finds no template, so the result is the bare Query.
		if (isVoid(sQueryType))
			return null;
		// Looks up sPath/<Query_Type>.xml on the class path.
		InputStream in = YFSQueryInputManager.class.getResourceAsStream(sPath + "/" + sQueryType + ".xml");
		if (in == null)
			return null;
		try {
			return YFCDocument.parse(in);
		} catch (Exception e) {
			// A template that fails to parse is an error; the shipped template is not tried in its
			// place.
			throw new YFCException(e);
		} finally {
			try {
				in.close();
			} catch (java.io.IOException e) {
				// nothing to release
			}
		}
	}

	/**
	 * Appends the master data of the node's MasterDataId under the node.
	 */
	public void populateMasterDataNode(YFSContext oEnv, YFCElement masterDataNode, Map inBuf) {
		new YFSMasterDataManager().getQueryInputMasterData(oEnv, masterDataNode, inBuf, masterDataNode.getAttribute("MasterDataId"));
	}

	/**
	 * Hands the node to getQueryInputNameValueNode of its OverRidingClass; a node without one is
	 * left as the template has it.
	 */
	public void processNameValueNode(YFSContext oEnv, YFCElement leafNode, Map inBuf) {
		String sOverRidingClass = leafNode.getAttribute("OverRidingClass");
		if (isVoid(sOverRidingClass))
			return;
		try {
			Class nameValueNodeClass = Class.forName(sOverRidingClass);
			// The method has to be declared on that class itself with exactly these parameter
			// types, because an inherited one is not found.
			Method nameValueMethod = nameValueNodeClass.getDeclaredMethod("getQueryInputNameValueNode", new Class[] { YFSContext.class,
					YFCElement.class, HashMap.class });
			// A new instance is made for every node through the no-argument constructor. An inBuf
			// that is not a HashMap fails the call with an argument mismatch.
			nameValueMethod.invoke(nameValueNodeClass.newInstance(), new Object[] { oEnv, leafNode, inBuf });
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	protected void removeChildNodes(YFSContext oEnv, YFCElement parentNode) {
		for (YFCElement oChild : parentNode.getChildren())
			parentNode.removeChild(oChild);
	}

	protected String removeBlankSpaces(String sValue) {
		// Removes inner blanks too: "Ship Node" gives "ShipNode".
		return sValue == null ? null : sValue.replaceAll("\\s", "");
	}

	/**
	 * Fills the copy of a Name template node: Name is the element name (no blanks), DisplayName and
	 * Description what the screen shows.
	 */
	protected YFCElement createNameValueNode(YFSContext oEnv, YFCElement templateNode, String sName, String sDisplayName, String sDescription, Map inBuf) {
		templateNode.setAttribute("Name", removeBlankSpaces(sName));
		templateNode.setAttribute("DisplayName", sDisplayName);
		templateNode.setAttribute("Description", sDescription);
		return templateNode;
	}
}
