/*
 * Declares what the promising code needs from a graph node: its promise line, stored solver
 * constraints, bundle and line-kind flags, line-group IDs, parent edges, elimination reasons and
 * XML output. Implementations also take validation failures, extra constraints and substitute
 * lines for sourcing or delivery service.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.Set;

public interface YFSPromiseGraphNode { 	

	public YFSPromiseLine getPromiseLine();	
	
	public YCPSlvConstraint getStoredDeliveryConstraint();
	public void setStoredDeliveryConstraint(YCPSlvConstraint oCon);
	
	public YFSPromiseLine getSummaryLineCreatingIfRequired(YFSContext env, YFSPromiseHeader promiseHeader);	

	/**
	 * The dependency constraint is stored and read per dependent-on order line string, so one node
	 * can hold a separate constraint for each such line.
	 */
	public YCPSlvConstraint getStoredShipDependencyConstraint(String sDependentOnOrderLine);
	public void setStoredShipDependencyConstraint(YCPSlvConstraint oCon, String sDependentOnOrderLine);	

	public String getItemGroupCode();

	public String getDependencyShippingRule();

	public boolean isDeliverTogetherBundle();
	public boolean isShipTogetherBundle();

	public boolean isDeliveryServiceLine();
	
	public boolean isGenerate();
	
	public boolean isProductLine();
	public boolean isProvidedServiceLine();
	
	public YFCElement getXML(YFCDocument doc, YFCElement eOppOrderLine);	
	/**
	 * The overload adds a String argument named XMLPromiseLine to the same document and order-line
	 * element.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement eOppOrderLine, String XMLPromiseLine);	
	
	public void addValidationFailures(String sValidationErrorCode);
	
	public Collection getEliminationReasons();
	
	public void addConstraint(YCPSlvConstraint oCon); 
	
	public Collection getParentEdges();
	
	public void setProxySourcingLine(YFSPromiseLine oLine);

	public YFSPromiseSrvcLine getFakeDeliveryServiceLine(YFSPromiseHeader oHdr);

	public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine oLine);

	public boolean isInRatio();

	public boolean isBundleParent();

	public String getLineGroupID();

	public Set getColLineGroupID();
}
