package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import java.util.Set;

public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item,IObjectSize
{
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
{

	String Name = "Name";
	String DataType = "DataType";
	String Value = "Value";
	String elementName = sElementName;
	String[] sAuditedAttr = null;
	Set cFullAuditedAttr = getAuditXMLAttributeNames();
	// A partial audit lists only attributes changed since the "AuditCheckpoint" checkpoint.
	if (!bAuditAllAttr) {
		Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
		sAuditedAttr = new String[cAuditedAttr.size()];
		cAuditedAttr.toArray(sAuditedAttr);
	}else {
		Set cAuditedAttr = cFullAuditedAttr;
		sAuditedAttr = new String[cAuditedAttr.size()];
		cAuditedAttr.toArray(sAuditedAttr);
	}
	if (YFCCommon.isVoid(elementName))
		elementName = "AuditDetail";
	YFCElement eAuditDetail = doc.createElement(elementName);
	eAuditDetail.setAttribute("AuditType", "Item");

	// With nothing to audit, the element carries only AuditType, with no IDs or Attributes.
	if ((sAuditedAttr == null) || (sAuditedAttr.length == 0))
		return eAuditDetail;
		// The key IDs follow the same order as getAuditReferences: organization, item, unit of
		// measure.
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;

		id = ids.createChild("ID");
		id.setAttribute(Name, "OrganizationCode");

		id.setAttribute(Value, String.valueOf(getValue("OrganizationCode")));

		id.setAttribute(DataType, getAttributeType("OrganizationCode").toString());
		id = ids.createChild("ID");
		id.setAttribute(Name, "ItemID");

		id.setAttribute(Value, String.valueOf(getValue("ItemID")));

		id.setAttribute(DataType, getAttributeType("ItemID").toString());
		id = ids.createChild("ID");
		id.setAttribute(Name, "UnitOfMeasure");

		id.setAttribute(Value, String.valueOf(getValue("UnitOfMeasure")));

		id.setAttribute(DataType, getAttributeType("UnitOfMeasure").toString());
 		//append the attribute node
		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for (int i = 0; i < sAuditedAttr.length; i++)
		{
			String sAttr = sAuditedAttr[i];
			// A changed attribute is reported only if it is also in the full audited set; others
			// are skipped.
			if (!cFullAuditedAttr.contains(sAttr))
			   continue;
			YFCElement attribute = attributes.createChild("Attribute");

			// OldValue comes from the "AuditCheckpoint" snapshot and is left off when none was
			// recorded.
			Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
			if (sOldVal != null)
				attribute.setAttribute("OldValue",String.valueOf(sOldVal));

			attribute.setAttribute("NewValue",String.valueOf(getValue(sAttr)));

			if (!YFCCommon.isVoid(sModificationType)) {
					
				attribute.setAttribute("ModificationType",sModificationType);
			}
			attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

			if (sAttr.startsWith("Extn")) {

				// Drops the first five characters, one past the four-letter "Extn" prefix, so
				// "ExtnXColor" is named "Color" and flagged as extended.
				sAttr = sAttr.substring(5);

				attribute.setAttribute("Extended", "Y");

			}
			attribute.setAttribute("Name", sAttr);
		}
	return eAuditDetail;
	}
public Set getChangedAttributesForAudit(String sCheckPointId)
{

Set cRet = getChangedAttributes(sCheckPointId);

	return cRet;
}
public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
{
	String elementName = sElementName;
	
	boolean bAuditGenearated = false;
	YFCDocument doc = retVal.getOwnerDocument();
	YFCElement el = doc.createElement("CustomAuditDetails");
	if (YFCCommon.isVoid(elementName))
		elementName = "AuditDetail";

	if (bAuditGenearated)
		retVal.appendChild(el);
	return bAuditGenearated;

}
public boolean isAudited()
{
	return true;
}
public String[] getAuditReferences()
{
	return new String[] { getOrganization_Code(), getItem_Id(), getUom() };

}
public void purge(YFCDocument doc, YFCElement retVal)
{
// Extensions run before and after the purge, around the XML snapshot and the row purge.
YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item.BEFORE_PURGE",this);
YFCElement template = doc.createElement("Item");
// The purge XML is built before the row is purged, so it holds the record's values.
YFCElement ePurge = getXML(doc,template,"Purge");
ePurge.setAttribute("TableName",getTableCode());
YFS_ItemDBHome.getInstance().purge(getDBContext(),this);
retVal.appendChild(ePurge);
YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item.AFTER_PURGE",this);
}
public void restore()
{
}
public boolean hasAnyHangoffChanged()
{
		return false;
		}
public boolean isHistory()
{
return false;
}
protected void loadRest() {

YFS_ItemDBHome.getInstance().loadRest(this);

}
}
