/*
 * Implements the colony decider interface, but both routing methods throw
 * UnsupportedOperationException, so any caller of them fails, and init does nothing. The private
 * helpers turn an environment into a YFSContext or null, and take EnterpriseCode from the root of
 * a DOM Document passed as the first argument.
 */
package com.pelmevel.ysc.util;

import com.ibm.sterling.afc.japi.colony.IColonyDeciderForAPI;
import com.ibm.sterling.afc.japi.colony.IFact;
import com.ibm.sterling.afc.japi.colony.IFactSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.util.Collection;

import org.w3c.dom.Document;

public class YSCStoreFactResolver implements IColonyDeciderForAPI {

	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCStoreFactResolver.class);
	@Override
	public void init(YFSEnvironment arg0) throws YFSException {
	
	}
	
	private YFSContext getContext(YFSEnvironment env) {
		if(env instanceof YFSContext) {
			return (YFSContext) env;
		}
		
		return null;
	}

	@Override
	public String getColonyId(YFSEnvironment env, IFactSet<? extends IFact> factSet, IFact fact) {	
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getColoniesForAPI(YFSEnvironment env, String apiName, Object[] args) {					
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Returns null when args is null or empty or its first entry is not a Document; otherwise
	 * returns the root element's EnterpriseCode attribute.
	 */
	private String getEnterpriseCode(Object[] args) {
		if (args != null && args.length > 0 && args[0] instanceof Document) {
			YFCDocument inDoc = YFCDocument.getDocumentFor(((Document) (args[0])));
			YFCElement inElem = inDoc.getDocumentElement();
			return inElem.getAttribute("EnterpriseCode");
		} 
		
		return null;
	
	}
}
