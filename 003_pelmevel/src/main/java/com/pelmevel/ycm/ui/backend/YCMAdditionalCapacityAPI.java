/*
 * Reads and saves region usage documents on top of the inherited region API, using its invokeAPI,
 * multiUpdateAPI and refreshMasterData. getRegionUsageDetails builds a RegionUsage document from
 * the request's root attributes and overlays the first record from listRegionUsage. When no record
 * is found, it fills in an organization code, and it refreshes master data when the request asks
 * for it. saveRegionUsage first stamps organization and item group codes onto the request tree
 * through setOrganizationCodeAttribute. It then calls manageRegionUsage and a multi-update over
 * the RegionAdditionalCapacity children, merging the update result into the reply.
 * getRegionAdditionalCapacityList echoes four request attributes onto the listed capacities before
 * refreshing master data.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPRegionAPI;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCMAdditionalCapacityAPI extends YCPRegionAPI
{

	public YFCDocument getRegionUsageDetails(YFCDocument inDoc)
	{
		boolean recordFound = false;
		YFCElement inElem   = inDoc.getDocumentElement();

		// Create the output document
		YFCDocument outDoc   = YFCDocument.createDocument("RegionUsage");
		YFCElement outElem    = outDoc.getDocumentElement();
		// The request attributes go in first, so the listed record's attributes, applied
		// afterwards, win on any shared name, while request-only attributes stay on the output.
		outElem.setAttributes(inElem.getAttributes()); //copy the attributes of the root from the input documents to this.

		//-------------------------------------------------------------------------------------------------------------
		// Find the Region Usage for the inputs we have.
		// Only the first record returned is used.
		//-------------------------------------------------------------------------------------------------------------
		YFCDocument listDoc = (YFCDocument)invokeAPI("listRegionUsage",inDoc);

		// A null list result leaves recordFound false, so the output holds just the request
		// attributes plus the fallback below.
		if (listDoc != null)
		{
			Iterator i = listDoc.getDocumentElement().getChildren();

			if (i.hasNext())
			{
				YFCElement childElem = (YFCElement)i.next();
				outElem.setAttributes(childElem.getAttributes());

				// Found a record lets set this
				recordFound = true;
			}
		}

		//-------------------------------------------------------------------------------------------------------------
		// There is no Region Usage for this input.
		// If no OrganizationCode was passed, the CallingOrganizationCode is used as the OrganizationCode.
		//-------------------------------------------------------------------------------------------------------------
		if (!recordFound)
		{
			// Example: OrganizationCode "" with CallingOrganizationCode "ORG1" yields
			// OrganizationCode "ORG1"; a non-void OrganizationCode is already on the output from
			// the root copy.
			String orgCode = inElem.getAttribute("OrganizationCode");
			if (YFCCommon.isVoid(orgCode))
				outElem.setAttribute("OrganizationCode",inElem.getAttribute("CallingOrganizationCode"));
		}

		//-------------------------------------------------------------------------------------------------------------
		// If the Input document has any Master Data related info then we refresh the master data.
		//-------------------------------------------------------------------------------------------------------------
		if (inElem.hasAttribute("ResourceIDForMasterData"))
		{
			// Set again because the listed record's attributes, applied after the request's, may
			// have replaced the copied value; refreshMasterData then receives the output document
			// carrying it.
			outElem.setAttribute("ResourceIDForMasterData",inElem.getAttribute("ResourceIDForMasterData"));
			super.refreshMasterData(outDoc);
		}
		return outDoc;
	}

	public YFCDocument saveRegionUsage(YFCDocument inDoc) 
	{
		YFCDocument outDoc = YFCDocument.createDocument("RegionUsage");

		//set the organization code at all levels
		setOrganizationCodeAttribute(inDoc);
		// setOrganizationCodeAttribute has already mutated inDoc, so both manageRegionUsage and
		// the multi-update below see the defaulted codes.
		outDoc = (YFCDocument)invokeAPI("manageRegionUsage",inDoc);
		// The multi-update works on the RegionAdditionalCapacityList children tagged
		// RegionAdditionalCapacity, keyed by RegionAddnlCapacityKey; a non-null result's root is
		// imported under the manageRegionUsage reply.
		YFCDocument updatedDoc = multiUpdateAPI(inDoc.getDocumentElement().getChildElement("RegionAdditionalCapacityList"),"RegionAdditionalCapacity","RegionAddnlCapacityKey");

		if(null != updatedDoc)
			outDoc.getDocumentElement().importNode(updatedDoc.getDocumentElement());
		return outDoc;
	}

	private void setOrganizationCodeAttribute(YFCDocument doc)
	{
		// Mutates doc in place: a void root OrganizationCode becomes CallingOrganizationCode, and
		// that resolved code is then written to each capacity child.
		YFCElement elem = doc.getDocumentElement();
		String orgCode = elem.getAttribute("OrganizationCode");
		if (YFCCommon.isVoid(orgCode))
		{
			orgCode = elem.getAttribute("CallingOrganizationCode");
			elem.setAttribute("OrganizationCode", orgCode);
		}

		YFCElement regionAddnlListElem = elem.getChildElement("RegionAdditionalCapacityList");
		if(!YFCCommon.isVoid(regionAddnlListElem))
		{
			YFCElement childElem = null;
			for (Iterator i = regionAddnlListElem.getChildren(); i.hasNext();)
			{
				childElem = (YFCElement) i.next();
				if (YFCCommon.equals(childElem.getNodeName(), "RegionAdditionalCapacity"))
				{
					// Both attributes are overwritten on every RegionAdditionalCapacity child,
					// even if a child carried its own values; children with other tag names are
					// left untouched.
					childElem.setAttribute("OrganizationCode",orgCode);
					childElem.setAttribute("ItemGroupCode",elem.getAttribute("ItemGroupCode"));
				}
			}
		}
	}

	public YFCDocument getRegionAdditionalCapacityList(YFCDocument inDoc) 
	{
		YFCElement inElem   = inDoc.getDocumentElement();
		// When the list call yields null, no attributes are copied, no refresh happens, and null
		// is returned.
		YFCDocument outDoc = (YFCDocument) invokeAPI("listRegionAdditionalCapacity", inDoc);
		if (outDoc != null)
		{
			// Purpose, ItemGroupCode, CallingOrganizationCode and ResourceIDForMasterData are
			// echoed from the request so that refreshMasterData and the caller see them on the
			// list root.
			outDoc.getDocumentElement().setAttribute("Purpose", inElem.getAttribute("Purpose"));
			outDoc.getDocumentElement().setAttribute("ItemGroupCode", inElem.getAttribute("ItemGroupCode"));

			outDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
			outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", inElem.getAttribute("ResourceIDForMasterData"));
			super.refreshMasterData(outDoc);
		}
		return outDoc;
	}
}
