/*
 * Tailors how an order audit level is rendered as XML and how its related records are loaded.
 * getXML adds ModificationType to the template before the base class builds the element, then
 * nests the audit detail's XML under the level. getOrderLine and getOrderRelease load their
 * records by key on first use. getOrderLineXML tolerates the YFS10009 error code so that rendering
 * carries on.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YFS_Order_Audit_LevelImpl extends YFS_Order_Audit_Level implements OMPAPILiterals {
	public YFCElement getXML(final YFCDocument doc, YFCElement template, final String elementName)
	{
		// This writes onto the caller's template, so ModificationType is also requested from the
		// base class by any later use of the same template.
		if(template!=null)
			template.setAttribute("ModificationType","");
				
		YFCElement root=super.getXML(doc, template, elementName);
		if(template!=null)
		{
			for(Iterator i=template.getChildren();i.hasNext();)
			{
				String tagName;
				YFCElement tmpNode=(YFCElement) i.next();
				tagName=tmpNode.getTagName();
				// Detail XML is added only when the template has an OrderAuditDetails child and
				// this level has a detail record. One copy is appended directly under root for
				// each OrderAuditDetail element inside that child.
				if("OrderAuditDetails".equals(tagName) && getOrderAuditDetail()!=null)
				{
					for(Iterator j=tmpNode.getChildren();j.hasNext();)
					{
						YFCElement eDetail=(YFCElement)j.next();
						if(eDetail==null)
							continue;
						String detailName=eDetail.getTagName();
						if(YFCUtils.equals(detailName,"OrderAuditDetail"))
						{
							YFCElement auditDetail=getOrderAuditDetail().getXML(doc,template,"OrderAuditDetail");
							root.appendChild(auditDetail);
						}
					}
				}
			}
		}

		return root;
	}

	//YFS_Order_Audit_Level should not fail if associated line does not exist on the order yet.
	protected void getOrderLineXML(final YFCElement retVal, final YFCElement template)
	{
		try{
			super.getOrderLineXML(retVal, template);
		}
		catch(YFCException ex)
		{
			// Any YFCException with another code is rethrown; with YFS10009 the order line part is
			// simply left out.
			if(!ex.getLastErrorCode().equalsIgnoreCase("YFS10009"))
			{
				throw ex;
			}
		}
	}
	
	
	 /** Implementation for resolving ORDER_LINE product.	 
	 * @return YFS_Order_Line object under consideration
	 */
	 public YFS_Order_Line getOrderLine() 
	 {  
		YFS_Order_Line oObj = null;  
		if( !isOrderLineLoaded() && !YFCUtils.isVoid(getOrder_Line_Key() ) )  
		{ 
			YFSContext oEnv = (YFSContext)this.getDBContext();
			oObj = YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,getOrder_Line_Key(),null);
			this.setOrderLine(oObj);  
		}    
		
		// With no key, the line is set to null explicitly rather than left to the base class.
		if( YFCUtils.isVoid(getOrder_Line_Key()) )  
		{ 
			this.setOrderLine(oObj);  
		}	
		
		return super.getOrderLine(); 
	 }
	 
	 
	 /** Implementation for resolving ORDER_RELEASE product.	 
	 * @return YFS_Order_Release object under consideration
	 */
	 public YFS_Order_Release getOrderRelease() 
	 {  
		YFS_Order_Release oObj = null;  
		if( !isOrderReleaseLoaded() && !YFCUtils.isVoid(getOrder_Release_Key() ))  
		{ 
			YFSContext oEnv = (YFSContext)this.getDBContext();
			oObj = OMPFactory.getInstance().getOrderRelease(oEnv, getOrder_Release_Key(), null, 0L, null);
			this.setOrderRelease(oObj);  
		}    
		
		if( YFCUtils.isVoid(getOrder_Release_Key()) )  
		{ 
			this.setOrderRelease(oObj);  
		}  		
		return super.getOrderRelease(); 
	 }   
}
