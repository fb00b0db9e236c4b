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

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class OMPPromiseAvailability extends YFSPromiseFindInventory {

	/**
	 * Set as the open quantity of every input line, replacing any quantity in the input. For
	 * example, a line read with quantity 5 is promised as 99999999.
	 */
	public static final int REQ_QUANTITY = 99999999;

	private static OMPPromiseAvailability instance = null;

	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPPromiseAvailability.class);

	private OMPPromiseAvailability() {
	}

	/**
	 * Created on first use; later calls reuse the same instance. Per-call state lives in the
	 * header built inside each call.
	 */
	public static OMPPromiseAvailability getInstance() {
		if (instance == null)
			instance = new OMPPromiseAvailability();
		return instance;
	}

	/**
	 * Returns available inventory for the input lines. The input root is validated and read into a
	 * promise header; each line must carry a unique, non-empty LineId. The promise graph and constraints
	 * are built, promise nodes are computed, and the available inventory is returned in the output
	 * document, shaped by the template.
	 * 
	 * @param oEnv
	 * @param docInput
	 * @param template
	 * @return
	 */
	public YFCDocument getAvailableInventory( YFSContext oEnv, YFCDocument docInput, YFCElement template ) {
		LOG.beginTimer( "getAvailableInventory" );

      YFSPromiseHeaderFI oPromiseHeader = new OMPPromiseHeaderForAvailability();
      oPromiseHeader.setContext(oEnv);
      oPromiseHeader.setCallingApi("getAvailableInventory");
		// The root is validated before readXML, so missing mandatory attributes fail before any
		// line is read.
		validateMandatoryAttrInRoot( docInput.getDocumentElement() );
		oPromiseHeader.readXML( docInput.getDocumentElement() );
		Set<String> setLineIds = new HashSet<String>();
		{
			/* Defaults main object check qty set to a large value so it is
             not the bottleneck on any choice */
            /* Also validates LineId exists for each line and LineId is unique
             in this call */
			for (	Iterator iter = oPromiseHeader.getColPromiseLine().iterator();
					iter.hasNext();	) {
				YFSPromiseLineImpl oLine = (YFSPromiseLineImpl) iter.next();
            	oLine.setLineOpenQty(REQ_QUANTITY);
				// A null or empty LineId raises YCP0046. A repeated LineId raises OMP80_0056 at
				// its second occurrence, so the first line with that id passes.
				if(YFCCommon.isVoid(oLine.getLineId()))
				{ 
					YFCException ex = new YFCException("YCP0046"); 
					ex.setAttribute("LineId",oLine.getLineId());
					ex.setAttribute("ItemID",oLine.getItem_Id()); 
					throw ex;
				}
				else if(setLineIds.contains(oLine.getLineId()))
				{ 
					YFCException ex = new YFCException("OMP80_0056"); 
					ex.setAttribute("LineId",oLine.getLineId()); 
					throw ex;
				}
				// Added only after both checks pass.
				setLineIds.add(oLine.getLineId());
			}
		}
		// Bundle parents are updated before the graph and constraints are built from the header.
		updateBundleParentsWithChildren(oPromiseHeader);
		buildPromiseGraphAndConstraints(oEnv,oPromiseHeader,false);
		YFSPromiseEngine.getPromiseNodes( oEnv, oPromiseHeader );
		// The output below is built from the header after its best solution is set to null.
		oPromiseHeader.setBestSolution(null);
		OMPPromiseAvailableHeader oAvailHeader = new OMPPromiseAvailableHeader(oPromiseHeader);
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement elemOut = oAvailHeader.getXML( outDoc, template);
		outDoc.appendChild( elemOut );
		LOG.endTimer( "getAvailableInventory" );
		return outDoc;
	}
}
