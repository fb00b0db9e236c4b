package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

/**
 * Implementation class for YFS_Order_Audit_Detail 
 * 
 * Class for managing order audit detail
 * 
 * When some action is performed on an order/line, to track the sequence/changes
 * of the order, the audit details trail is created.
 * The following are the key persisted items contained in a YFS_Order_Audit_Detail:
 * <ul>
 * <li> Audit XML.
 * </ul>
 */
public class YFS_Order_Audit_DetailImpl extends YFS_Order_Audit_Detail implements YFSAPILiterals, YFSConsts, YFSErrors
{
  	/**
	 * @param doc owner document
	 * @param template XML representing the attributes to get in the return document
	 * @param elementName the root element name for this object
	 * @return YFCElement representing the object
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) 
	/**
	* Behavior of getXML is modified to get the XML from Audit_XML of this object
	*/
	{
		// The stored audit XML is the whole output; the template and element name do not shape it.
		String sAuditXML=getAudit_XML();
		YFCDocument newDoc=YFCDocument.getDocumentFor(sAuditXML);
		YFCElement newElm=newDoc.getDocumentElement();
		// Imported deeply into the caller's document so the returned element can be appended
		// there.
		YFCElement aElm = (YFCElement) doc.importNode((YFCNode) newElm,true);
		
		YFCNodeList eAttributeList=aElm.getElementsByTagName("Attribute");
		if(eAttributeList!=null)
		{
			for(int i=0; i<eAttributeList.getLength();i++)
			{
				YFCElement eAttribute=(YFCElement)eAttributeList.item(i);				
				// Both values are normalised by the stored DataType, then the hint is removed
				// since it is not part of the output.
				setLocalizedValue((YFSContext)this.getDBContext(),eAttribute,"OldValue");
				setLocalizedValue((YFSContext)this.getDBContext(),eAttribute,"NewValue");
				eAttribute.removeAttribute("DataType");
			}
		}
		YFCNodeList eIdList=aElm.getElementsByTagName("ID");
		if(eIdList!=null)
		{
			for(int i=0; i<eIdList.getLength();i++)
			{
				YFCElement eId=(YFCElement)eIdList.item(i);
				setLocalizedValue((YFSContext)this.getDBContext(),eId,"Value");
				eId.removeAttribute("DataType");
			}
		}		
		
		return aElm;
	}

	private void setLocalizedValue(YFSContext oEnv, YFCElement eAttribute, String sAttrName)
	{
		String sDataType=eAttribute.getAttribute("DataType");
		// DataType is compared to Class.toString() text, such as "class java.lang.Double"; any
		// other type leaves the value unchanged.
		if(YFCUtils.equals(sDataType,Double.class.toString()))
		{
			eAttribute.setAttribute(sAttrName,YFCI18NUtils.getDeFormattedDouble(null,eAttribute.getAttribute(sAttrName)));
		}
		else if(YFCUtils.equals(sDataType,Long.class.toString()))
		{
			eAttribute.setAttribute(sAttrName,YFCI18NUtils.getDeFormattedLong(null,eAttribute.getAttribute(sAttrName)));
		}
		else if(YFCUtils.equals(sDataType,YFCDate.class.toString()))
		{  
			/* The date is only set when the value parses
			 * in the XML date time format.
			 */
			if(YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT,eAttribute.getAttribute(sAttrName))!=null)
				eAttribute.setDateTimeAttribute(sAttrName,YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT,eAttribute.getAttribute(sAttrName)));
		}
				
	}
}
