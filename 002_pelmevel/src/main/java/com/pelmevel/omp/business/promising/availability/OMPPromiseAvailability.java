package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Application Side program entry for getting available inventory. The
 * promise header is read through the availability specific header class.
 * 
 */
public class OMPPromiseAvailability extends YFSPromiseFindInventory {
	/**
	 * This variable will hold the maximum requesting sold quantity.
	 */
	public final static int REQ_QUANTITY = 99999999;

	private static OMPPromiseAvailability instance = null;
	/**
	 * Default Logger
	 */
	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPPromiseAvailability.class);

	private OMPPromiseAvailability() {
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 * 
	 * @return OMPPromiseAvailability
	 */
	public static OMPPromiseAvailability getInstance() {
		// The instance is created lazily on the first call. Later calls return that same object.
		if (instance == null) {
			instance = new OMPPromiseAvailability();
		}
		return instance;
	}

	public YFCDocument getAvailableInventory(YFSContext oEnv, YFCDocument docInput, YFCElement template) {
		LOG.beginTimer("getAvailableInventory");

		YFSPromiseHeaderFI oPromiseHeader = new OMPPromiseHeaderForAvailability();
		oPromiseHeader.setContext(oEnv);
		oPromiseHeader.setCallingApi("getAvailableInventory");

		// Validate the input and read it to set the values in header
		validateMandatoryAttrInRoot(docInput.getDocumentElement());

		oPromiseHeader.readXML(docInput.getDocumentElement());
		
		Set<String> setLineIds=new HashSet<String>();
		for(Iterator iterLines=oPromiseHeader.getColPromiseLine().iterator();iterLines.hasNext();)
		{
			YFSPromiseLineImpl oLine = (YFSPromiseLineImpl) iterLines.next();//set line open qty to total requesting qty
			// Every line's open quantity is raised to REQ_QUANTITY so the engine searches for as
			// much inventory as exists, not just the ordered quantity. This happens before the id
			// checks, so a line that then fails a check has already been changed.
			oLine.setLineOpenQty(REQ_QUANTITY);
			// A line without a LineId is rejected with YCP0046. Because this check comes first,
			// void ids never reach the duplicate set.
			if (YFCCommon.isVoid(oLine.getLineId())) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("LineId", oLine.getLineId());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				throw ex;
			}
			// Line ids must be unique
			if (setLineIds.contains(oLine.getLineId()))
			{
				YFCException ex = new YFCException("OMP80_0056");
				ex.setAttribute("LineId", oLine.getLineId());
				throw ex;
			}
			// The set holds the ids seen so far. The second line carrying the same id fails with
			// OMP80_0056.
			setLineIds.add(oLine.getLineId());
		}

		// Bundle parents must be linked to their children before the promise graph is built from
		// the header.
		updateBundleParentsWithChildren(oPromiseHeader);

		// Build the promise graph and constraints
		buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, false);

		// Get the inventory
		YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

		//Get the rule - availability maintained externally
		if (!YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oPromiseHeader.getEnterpriseCode()), "Y"))
			oPromiseHeader.setBestSolution(null);

		// Create output based on header to list class
		OMPPromiseAvailableHeader oAvailHeader = new OMPPromiseAvailableHeader(oPromiseHeader);

		// Format output based on template requested
		YFCDocument outDoc = YFCDocument.createDocument();
		// The template decides which attributes and children appear in the output.
		YFCElement elemOut = oAvailHeader.getXML(outDoc, template);
		outDoc.appendChild(elemOut);
		LOG.endTimer("getAvailableInventory");
		return outDoc;
	}
	

}
