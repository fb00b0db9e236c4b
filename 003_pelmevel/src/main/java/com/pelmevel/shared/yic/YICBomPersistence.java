/*
 * Declares the contract for saving, loading, validating, removing, purging and restoring
 * configured-item BOMs, each keyed by a BOM id and each taking the YFSContext. YICFactory creates
 * an implementation by class name and returns it from getBomPersistance. validate is overloaded:
 * one form works on an in-memory container and the other on a stored BOM id.
 */
package com.pelmevel.shared.yic;

import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;

public interface YICBomPersistence {

	YFCDocument persistNew (YFSContext env, ILineItemContainer container, String bomType);
	YFCDocument persist (YFSContext env, String bomId, ILineItemContainer container, String bomType);
	
	ILineItemContainer validate (YFSContext env, ILineItemContainer container, String enterpriseCode, String modelName, 
			String version, String locale, YTimestamp cfgDate, boolean translate, String custId);
	void remove (YFSContext env, String bomId);

	public ILineItemContainer load (YFSContext env, String bomId);
	public boolean purgeConfiguration(YFSContext env, String bomId, boolean removeHeader);
	public boolean restoreConfiguration(YFSContext env, String bomId);
	public ILineItemContainer validate (YFSContext env, String bomId, String enterpriseCode, String modelName, 
			String version, String locale, YTimestamp cfgDate, boolean translate, String custId);
	public boolean getNeedsValidation (YFSContext env, String bomId, String bomType);
}
