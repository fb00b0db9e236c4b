package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_HeaderCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

import org.omg.CORBA.StringHolder;

public class YFS_Order_HeaderCustomDBHomeImpl implements  YFS_Order_HeaderCustomDBHome {

	//Category to do logging.
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_HeaderCustomDBHomeImpl.class);
	/**
	 * Returns whether the order is available on the system, as configured by
	 * the ORDER_AVAILABLE_ON_SYSTEM rule. Defaults to true when the rule has
	 * no value.
	 * 
	 * @param oEnv
	 *            - Context variable
	 * @param orderElem
	 *            - Order element of the input XML
	 * @return boolean - Whether the order is available on the system.
	 */
	public boolean isOrderAvailableOnSystem(YFSContext oEnv, YFCElement orderElem) {
		// Stays true unless the rule returns a non-empty value, so an unset rule means available.
		boolean bOrderAvailableOnSystem = true;

		YFCDataBuf oDataBuf = new YFCDataBuf();
		StringHolder oRuleSetValue = new StringHolder();

		// The same EnterpriseCode key is appended twice; the lookup criteria are the buffer's
		// contents as built here.
		oDataBuf.append("EnterpriseCode", orderElem
				.getAttribute("EnterpriseCode"));
		oDataBuf.append("EnterpriseCode", orderElem
				.getAttribute("EnterpriseCode"));
		oDataBuf.append("DocumentType", orderElem.getAttribute("DocumentType"));

		YFSRuleManager.getSystemRules(oEnv, oDataBuf,
				"ORDER_AVAILABLE_ON_SYSTEM", "ORDER_AVAILABLE_ON_SYSTEM",
				oRuleSetValue);

		if (YFCLogUtil.isDebugEnabled()) {
			cat.debug("Order Available On System flag is taken from rules: : "
					+ oRuleSetValue.value);
		}

		// Any non-empty value other than "Y" (for example "N" or "y") yields false.
		if (!YFCObject.isVoid(oRuleSetValue.value)) {
			bOrderAvailableOnSystem = YFCObject.equals("Y",
					oRuleSetValue.value);
		}

		return bOrderAvailableOnSystem;
	}
	
}
