/*
 * Maps the container types "Case" and "Pallet" to an extension digit ("0" or "1") and to the name
 * of that type's SCM suffix sequence, and passes container input elements to an extension point.
 * Callers get the shared instance from getInstance, whose first call builds the maps; lookups then
 * read them without locking.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ydm.struct.YDMMassageContainerInputElementStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Map;

public class YDMContainerTypeHelper {

	//
	// static fields
	//

	private static Map oExtensionIdMap = null;
	private static Map oSequenceMap = null;

	private static YDMContainerTypeHelper oContainerTypeHelper = null;

	//
	// constructor
	//

	public YDMContainerTypeHelper() {
		initializeAllMappings();
	}

	//
	// public methods
	//

	public static synchronized YDMContainerTypeHelper getInstance() {
		// Synchronized, so only one thread creates the instance and runs the mapping setup.
		if (oContainerTypeHelper == null) {
			oContainerTypeHelper = new YDMContainerTypeHelper();
		}
		return oContainerTypeHelper;
	}

	public String getExtensionDigitForContainerType(String sContainerType) {
		// The lookup is exact and case-sensitive: "Case" gives "0", "Pallet" gives "1", and any
		// other type, null included, gives null, since HashMap accepts a null key.
		return (String) oExtensionIdMap.get(sContainerType);
	}

	public String getSequenceForContainerType(String sContainerType) {
		return (String) oSequenceMap.get(sContainerType);
	}
	
	public void massageInputElement(YFCDBContext oEnv, YFCElement inpElem, boolean errorIfNoScm) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMMassageContainerInputElementStruct struct = new YDMMassageContainerInputElementStruct();
		struct.setInputElement(inpElem);
		struct.setError(errorIfNoScm);
		// The element and the errorIfNoScm flag reach the extension point inside the struct; the
		// method returns nothing, so any effect comes from the extensions themselves.
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.massageContainerInputElement", struct);
	}

	//
	// private methods
	//

	private void initializeAllMappings() {

		oExtensionIdMap = new HashMap();
		oExtensionIdMap.put(YDMConstants.YDM_CONTAINER_TYPE_CASE, "0");
		oExtensionIdMap.put(YDMConstants.YDM_CONTAINER_TYPE_PALLET, "1");

		oSequenceMap = new HashMap();
		oSequenceMap.put(YDMConstants.YDM_CONTAINER_TYPE_CASE, YDMConstants.YDM_SEQ_CASE_SCM_SUFFIX);
		oSequenceMap.put(YDMConstants.YDM_CONTAINER_TYPE_PALLET, YDMConstants.YDM_SEQ_PALLET_SCM_SUFFIX);
	}
}
