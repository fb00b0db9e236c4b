/*
 * Holds availability figures for one node as public fields. The on-hand total starts at 0.0, the
 * two raw maps start empty, and the document and string keys start null. No code here fills these
 * fields or reconciles them.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.yfc.dom.YFCDocument;

import java.util.HashMap;
import java.util.Map;

public class YFSMonitorNodeAvailStruct {

	public String               sNodeKey                           = null;
	public double               dOnHandQty                         = 0.0;
	public Map                  mOnhandDateQty                     = new HashMap();
	public Map                  mFutureDateQty                     = new HashMap();
	public YFCDocument          completeDateQtyDoc                 = null;
	public String               sDistributionRuleId                = null;
	public String               sOverridenDistributionRuleId       = null;
	public String               sOrgKey                            = null;
}
