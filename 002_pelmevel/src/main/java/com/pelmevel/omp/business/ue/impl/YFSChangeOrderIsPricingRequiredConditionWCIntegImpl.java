/*
 * Reports whether the order read from the input document has been repriced, and clears that flag
 * on the header it read when it has, so the same header answers false until it is marked repriced
 * again.
 */
package com.pelmevel.omp.business.ue.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.japi.YCPDynamicConditionEx;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Map;

import org.w3c.dom.Document;

public class YFSChangeOrderIsPricingRequiredConditionWCIntegImpl implements YCPDynamicConditionEx{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChangeOrderIsPricingRequiredConditionWCIntegImpl.class);
	
	@SuppressWarnings("unused")
	private Map _properties = null;
	@SuppressWarnings("unused")
  public boolean evaluateCondition(YFSEnvironment env, String name, Map mapData, Document inXML){
		try {
			YFSContext oEnv = (YFSContext) env;
			YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
			if(cat.isDebugEnabled()){
				cat.debug("Input to "+this.getClass().getName()+" is:");
				cat.debug(YFCLogUtil.toString(inDoc));
			}
			
			YFCElement root = inDoc.getDocumentElement();
			// The whole input root is handed to the order manager, which resolves it to an order
			// header object.
			YFS_Order_Header oOrder = YFSManageOrder.readObject(oEnv, root);
			
			if(oOrder.isOrderRepriced()){
				cat.debug("Is Price Calculated: true");
				// Resetting the flag before returning true makes a later check on this header
				// object report false.
				oOrder.setOrderRepriced(false);
				return true;
			}
			
		} catch (Exception e) {
			// Any failure, including a failed read of the order, is only printed, and evaluation
			// falls through to false.
			e.printStackTrace();
		}
		
		cat.debug("Is Price Calculated: false");
		return false;
	}
	
	

	@SuppressWarnings("unchecked")
  public void setProperties(Map props){
		this._properties=props;

	}

}
