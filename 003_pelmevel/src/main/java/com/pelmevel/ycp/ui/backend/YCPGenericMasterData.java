package com.pelmevel.ycp.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCException;

import java.io.InputStream;

/**
 * The base of the screens' back ends that read a record with its master data (the lists its
 * screen picks from) and save it through the APIs.
 * <p>
 * A record is read by the API its input names in ExternalAPIName. The master data of a screen
 * (the input's ResourceIDForMasterData) is listed in its registry entry, one
 * &lt;MasterData Name="Entity" [XMLName="..."]/&gt; per list: the extensions may fill a list, else
 * the entity's list API does, on the entry's other attributes (CodeType="..."), under
 * MasterData/&lt;XMLName, or Name + "s"&gt;; an entry with no Name holds its list's children itself.
 */
public class YCPGenericMasterData extends YFSServlet {

	/** Where the back ends' XML templates ship: com/pelmevel/ycp/ui/backend/templates/&lt;name&gt;.xml. */
	public static final String TEMPLATES = "com/pelmevel/ycp/ui/backend/templates/";

	/** The organization of the call's user, else the hub's. */
	public String getOrganizationCode() {
		String orgCode = getContext().getOrganizationCode();
		// A null or empty organization falls back to the hub, which queries for it on each call.
		return YFCObject.isVoid(orgCode) ? getHubOrganizationCode() : orgCode;
	}

	public String getUserId() {
		return getContext().getUserId();
	}

	/** The code of the hub organization (the one flagged IS_HUB_ORGANIZATION). */
	public String getHubOrganizationCode() {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("IS_HUB_ORGANIZATION", "=", "Y");
		YFS_Organization hub = YFS_OrganizationDBHome.getInstance().selectWithWhere(getContext(), oPLT);
		// With no hub organization the code is "".
		return hub == null ? "" : hub.getOrganization_Code();
	}

	/** Runs an API (a registered one or an entity API) on the input. */
	public YFCDocument callExternalAPI(String apiName, YFCDocument input) {
		return invokeAPI(apiName, input);
	}

	/** A copy of the input without its MasterData and ExternalAPIName. */
	private static YFCDocument stripped(YFCDocument input) {
		// Copied through its text, so removing the attributes leaves the caller's input as it was.
		YFCDocument copy = YFCDocument.getDocumentFor(input.getDocumentElement().toString());
		YFCElement root = copy.getDocumentElement();
		root.removeAttribute("ExternalAPIName");
		YFCElement masterData = root.getChildElement("MasterData");
		if (masterData != null) {
			root.removeChild(masterData);
		}
		return copy;
	}

	/** Runs the API the input names in ExternalAPIName, on the input without its master data. */
	public YFCDocument getExposedAPI(YFCDocument input) {
		String apiName = input.getDocumentElement().getAttribute("ExternalAPIName");
		if (YFCObject.isVoid(apiName)) {
			// A missing API name fails here instead of calling an API with no name.
			throw new YFCException("YCP0231", "No ExternalAPIName on " + input.getDocumentElement().getNodeName());
		}
		return invokeAPI(apiName, stripped(input));
	}

	/**
	 * The record of the input (by its ExternalAPIName, else the input itself) with the master data
	 * of its screen.
	 */
	public YFCDocument getModelDocument(YFCDocument input) {
		YFCElement in = input.getDocumentElement();
		// With no ExternalAPIName the record is the input itself, stripped.
		YFCDocument out = YFCObject.isVoid(in.getAttribute("ExternalAPIName")) ? stripped(input) : getExposedAPI(input);
		// An API that returns nothing falls back to the stripped input.
		if (out == null) {
			out = stripped(input);
		}
		// Copied onto the output because refreshMasterData reads it from the document's root,
		// which an API output may not carry.
		if (in.hasAttribute("ResourceIDForMasterData")) {
			out.getDocumentElement().setAttribute("ResourceIDForMasterData", in.getAttribute("ResourceIDForMasterData"));
			refreshMasterData(out);
		}
		return out;
	}

	/** The list of the input: by its ExternalAPIName, else the list API of its root's entity. */
	public YFCDocument getListDocument(YFCDocument input) {
		String apiName = input.getDocumentElement().getAttribute("ExternalAPIName");
		if (YFCObject.isVoid(apiName)) {
			// A root named "Item" uses "listItem".
			apiName = "list" + input.getDocumentElement().getNodeName();
		}
		return invokeAPI(apiName, stripped(input));
	}

	/**
	 * Fills the document's MasterData with the lists of its screen (ResourceIDForMasterData),
	 * replacing the lists of the same names.
	 */
	public YFCDocument refreshMasterData(YFCDocument doc) {
		YFCElement root = doc.getDocumentElement();
		YFCElement masterData = root.getChildElement("MasterData", true);
		YFCElement screen = YFCFrame.getScreenDefinition(root.getAttribute("ResourceIDForMasterData"));
		if (screen == null) {
			// An unknown screen leaves every list as it was.
			return doc;
		}
		String orgCode = root.getAttribute("OrganizationCode");
		String callingOrgCode = root.getAttribute("CallingOrganizationCode");
		for (YFCElement def : screen.getChildren("MasterData")) {
			String name = def.getAttribute("Name");
			// With no XMLName, Name="Country" lists under "Countrys".
			String xmlName = def.getAttribute("XMLName", name + "s");
			// The old list is removed before any source fills it, so an extension or the API
			// starts with no list of that name.
			YFCElement old = masterData.getChildElement(xmlName);
			if (old != null) {
				masterData.removeChild(old);
			}
			if (YFCObject.isVoid(name)) { // a list the entry holds itself
				YFCElement list = masterData.createChild(xmlName);
				for (YFCElement child : def.getChildren()) {
					list.importNode(child);
				}
				continue;
			}
			// Extensions come before the list API. An extension gets the MasterData element and
			// makes its own list.
			if (YCPGenericMasterDataExtensions.handle(getContext(), orgCode, name, xmlName, callingOrgCode, masterData)) {
				continue;
			}
			YFCDocument in = YFCDocument.createDocument(name);
			for (String attribute : def.getAttributes().keySet()) {
				// Every other attribute of the entry, e.g. CodeType, goes to the list API as
				// input.
				if (!"Name".equals(attribute) && !"XMLName".equals(attribute)) {
					in.getDocumentElement().setAttribute(attribute, def.getAttribute(attribute));
				}
			}
			// The calling organization is passed only when the document has one.
			if (!YFCObject.isVoid(callingOrgCode)) {
				in.getDocumentElement().setAttribute("CallingOrganizationCode", callingOrgCode);
			}
			YFCDocument out = invokeAPI("list" + name, in);
			// The list is made even when the API returns nothing, so the screen finds an empty
			// list instead of none.
			YFCElement list = masterData.createChild(xmlName);
			if (out != null) {
				for (YFCElement child : out.getDocumentElement().getChildren()) {
					list.importNode(child);
				}
			}
		}
		return doc;
	}

	/**
	 * Saves each child of the list named childName: one whose Action (or Operation) is Delete is
	 * deleted, one with its key modified, any other created, each by the entity API of its name.
	 * Returns the list of what the APIs returned, or null when there is no list.
	 */
	public YFCDocument multiUpdateAPI(YFCElement list, String childName, String keyAttribute) {
		if (list == null) {
			return null;
		}
		YFCDocument out = YFCDocument.createDocument(list.getNodeName());
		for (YFCElement child : list.getChildren()) {
			// A null childName takes every child.
			if (childName != null && !childName.equals(child.getNodeName())) {
				continue;
			}
			// Action is read first, Operation only when Action is absent.
			String action = child.getAttribute("Action", child.getAttribute("Operation"));
			// Delete is matched ignoring case and wins even with a key. Otherwise a child of
			// "Item" with its key goes to "modifyItem", without it to "createItem".
			String op = "Delete".equalsIgnoreCase(action) ? "delete"
					: !YFCObject.isVoid(child.getAttribute(keyAttribute)) ? "modify" : "create";
			YFCDocument in = YFCDocument.createDocument(child.getNodeName());
			in.getDocumentElement().setAttributes(child.getAttributes());
			for (YFCElement grandChild : child.getChildren()) {
				in.getDocumentElement().importNode(grandChild);
			}
			YFCDocument result = invokeAPI(op + child.getNodeName(), in);
			// Calls that return nothing add nothing, so the output can hold fewer children than
			// the list.
			if (result != null) {
				out.getDocumentElement().importNode(result.getDocumentElement());
			}
		}
		return out;
	}

	/** Saves each child of the input's root as multiUpdateAPI(list, null, its name + "Key") does. */
	public YFCDocument multiUpdateAPI(YFCDocument input) {
		YFCElement root = input.getDocumentElement();
		YFCDocument out = YFCDocument.createDocument(root.getNodeName());
		for (YFCElement child : root.getChildren()) {
			// The MasterData child is never saved.
			if ("MasterData".equals(child.getNodeName())) {
				continue;
			}
			// Each child is wrapped alone, so every list saves one child.
			YFCDocument wrapper = YFCDocument.createDocument(root.getNodeName());
			wrapper.getDocumentElement().importNode(child);
			// The key attribute is the child's name + "Key", e.g. "ItemKey" for "Item".
			YFCDocument result = multiUpdateAPI(wrapper.getDocumentElement(), child.getNodeName(), child.getNodeName() + "Key");
			// Never null here: the wrapper is a list.
			for (YFCElement saved : result.getDocumentElement().getChildren()) {
				out.getDocumentElement().importNode(saved);
			}
		}
		return out;
	}

	/** The number of the element's descendants of the name. */
	public long getChildElementCount(YFCElement element, String name) {
		// Counts every descendant of the name, not only direct children. A null element counts 0.
		return element == null ? 0 : element.getElementsByTagName(name).getLength();
	}

	/** The back ends' XML template of the name, or null when none ships. */
	public YFCDocument getResourceTemplate(String name) {
		// Resolved by the class loader, so name "Rules" reads
		// com/pelmevel/ycp/ui/backend/templates/Rules.xml.
		InputStream in = YCPGenericMasterData.class.getClassLoader().getResourceAsStream(TEMPLATES + name + ".xml");
		if (in == null) {
			return null;
		}
		try {
			return YFCDocument.parse(in);
		} catch (Exception ex) {
			// A template that fails to parse is rethrown as a YFCException.
			throw new YFCException(ex);
		} finally {
			// The stream is closed whether the parse succeeded or not.
			try {
				in.close();
			} catch (java.io.IOException ex) {
				// nothing to release
			}
		}
	}

}
