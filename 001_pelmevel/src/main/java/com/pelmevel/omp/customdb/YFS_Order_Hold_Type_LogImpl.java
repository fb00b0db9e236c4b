/*
 * Adds derived attributes to the XML of an order-hold-type log record. TransactionName comes from
 * the transaction found by the log's transaction id, and StatusDescription comes from the
 * HOLD_TYPE_STATUS common codes. The enterprise for those codes is found through the parent order
 * hold type's order header. Each attribute is added only when the template is null or names it.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;

public class YFS_Order_Hold_Type_LogImpl extends YFS_Order_Hold_Type_Log {
	
	// Category to do logging.
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Hold_Type_LogImpl.class);

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
	    YFSContext oEnv = (YFSContext)this.getDBContext();
	    YFCElement root = super.getXML(doc, template, elementName);

	    /* Add Transaction Name */
	    if ((template == null) || template.hasAttribute("TransactionName")) {
	        // A blank id gives an empty name, and an id with no matching transaction leaves
	        // TransactionName unset.
	        if (!YFCCommon.isVoid(getTransaction_Id())) {
	            YFS_Transaction oTran =  YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, getTransaction_Id());

	            if(oTran != null) {
	                root.setAttribute("TransactionName", oTran.getTranname());
	            }

	        }else {
	            root.setAttribute("TransactionName", "");
	        }
	    }

	    // Set StatusDescription in output xml
	    if((template == null) || template.hasAttribute("StatusDescription")){
	    	// The first code whose value equals this log's Status supplies the description; if
	    	// none matches, the attribute is left out.
	    	List colCommonCode = YFSRuleManager.getCommonCodeList((YFSContext)getDBContext(),"HOLD_TYPE_STATUS",this.getOrdeHoldType().getOrderHeader().getEnterprise_Key());

	    	if (colCommonCode.size()>0){
	    		Iterator i = colCommonCode.iterator();
	    		while (i.hasNext()){
	    			YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
	    			if(YFCUtils.equals(oCommonCode.getCode_Value(), this.getStatus())){
	    				root.setAttribute("StatusDescription", oCommonCode.getCode_Long_Description());
	    				break;
	    			}else{
	    				cat.debug("CodeValue:"+oCommonCode.getCode_Value()+":DBValue:"+this.getStatus());
	    			}
	    		}
	    	}
	    }
	    return root;
	}

}
