/*
 * Eager singleton that builds the BOM persistence implementation and the configured-item object
 * once, when the class loads, and hands the same instances to every caller. getCache instead
 * fetches the YIC transaction cache from the given context on each call.
 */
package com.pelmevel.shared.yic;

import com.comergent.api.appservices.configuredItem.IConfiguredItem;
import com.comergent.api.objmgr.OMWrapper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

public class YICFactory {
	private static YICFactory _instance = new YICFactory();
	
	private YICBomPersistence _bomPersistence = null;
	private IConfiguredItem _configuredItem = null;
	
	protected YICFactory () {
		
		// Both objects are built in one try block, so a failure loading the persistence class also
		// skips the configured-item lookup. The exception is only printed, the fields stay null,
		// and each getter then throws YFCException.
		try {
			// Class.forName needs the named class on the classpath with a public no-argument
			// constructor, and the cast needs that class to implement YICBomPersistence.
			_bomPersistence = (YICBomPersistence)Class.forName("com.pelmevel.yic.business.YICBomPersistenceImpl").newInstance();
			_configuredItem = (IConfiguredItem)(OMWrapper.getObject(IConfiguredItem.class));
		}  
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static YICFactory getInstance() {
		return _instance;
	}
	
	public YICBomPersistence getBomPersistance() {
		if (_bomPersistence == null) {
			throw new YFCException("Could not create a bom persistence implementation");
		}
		
		return _bomPersistence;
	}
	
	public IConfiguredItem getConfiguredItem (YFSContext env) {
		if (_configuredItem == null) {
			throw new YFCException("Could not create a configured Item implementation");
		}
		
		return _configuredItem;
	}
	
	public YICTransactionCache getCache (YFSContext env) {
		
		// A cached object stored under YIC that is not a YICTransactionCache makes this cast throw
		// ClassCastException, while a null result passes through unchanged.
		return (YICTransactionCache)env.getTransactionCache("YIC");
	}
}
