/*
 * Contract for getting item lists for ordering from a context and an item document: one variant
 * returns a document, one an element, and one a Map.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public interface YFSItemListForOrderingInterface {

	YFCDocument getItemListForOrdering(YFSContext env, YFCDocument orderListDoc) ;

	YFCElement getItemListForOrdering(YFSContext env, YFCDocument item,
			YFCElement inputItems, YFCElement mockItemElem) ;

	Map getItemListForOrderingItemKeyElementMap(YFSContext env,
			YFCDocument item, YFCElement inputItems, YFCElement mockItemElem);

}
