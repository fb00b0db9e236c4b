/*
 * Derives invoice quantities for bundle parent lines from the invoiced quantities of their kit
 * components. For a release or shipment invoice it builds an order graph and walks each top-level
 * bundle parent. Nested bundles are handled first, recursively. Each component's cumulative
 * invoiced quantity is turned into parent units through its kit quantity, and the components are
 * combined by max (first-component mode) or min (last-component mode, chosen by a system rule).
 * The parent's already-invoiced quantity is subtracted, and the result is written onto the
 * parent's invoice detail. getAddnlInvoicedQtyForBundleLines does similar work from order lines
 * alone and returns a map of extra quantities instead of changing an invoice.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.manage.YFSOrderValidationIterator;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPBundleInvoiceQtyCalculator {

	/**
	 * Shared by all the static methods; it is used only for debug output.
	 */
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(OMPBundleInvoiceQtyCalculator.class.getName());

	/**
	 * This method calculates invoiced qty for a bundle parent based on
	 * invoiced qty of bundle components at kit level.
	 * 
	 * @param oEnv
	 * @param oOrderInvoice
	 */
	public static void setInvoicedQtyForBundleParents(final YFSContext oEnv,
			final YFS_Order_Invoice oOrderInvoice) {
		// Passing false leaves the choice of mode to the order's system rule.
		setInvoicedQtyForBundleParents(oEnv, oOrderInvoice,false);
	}

	/**
	 * Version of method setInvoicedQtyForBundleParents(YFSContext oEnv,
	 * YFS_Order_Invoice oOrderInvoice) that has an additional parameter,
	 * forceFirstComponent, used to force the method to compute bundle parent invoiced
	 * qty based on first component in a kit.
	 * 
	 * @param oEnv
	 * @param oOrderInvoice
	 * @param forceFirstComponent
	 */
	public static void setInvoicedQtyForBundleParents(final YFSContext oEnv,
	final YFS_Order_Invoice oOrderInvoice,boolean forceFirstComponent) {

		// A null invoice is ignored without error.
		if (oOrderInvoice != null) {
			// Order invoices are skipped
			if (isOrderInvoice(oEnv, oOrderInvoice)){
				_cat.debug("***Mira:Order Invoice returning");
				return;
			}

			YFS_Order_Header oOrderHeader = oOrderInvoice.getOrderHeader();

			// When forced, the rule lookup is skipped and first-component mode is used. Otherwise
			// the rule value decides.
			boolean bOnLastComponent = forceFirstComponent ? false: incoiceOnLastComponent(oEnv, oOrderHeader);
			
			_cat.debug("INVoice on last:" + bOnLastComponent);

			// The graph is built from every line on the header. Only its child edges of type 5 are
			// followed later.
			YFSOrderGraph oGraph = YFSOrderGraphUtil.getOrderGraph(oEnv,
					oOrderHeader.getOrderLineList(), oOrderHeader,
					new YFSOrderGraph(), null, false);

			// The flag is inverted here, so true downstream means first-component mode (max of
			// components, ceiling rounding).
			setBundleLineInvoicedQtys(oEnv, oGraph, oOrderInvoice,
					!bOnLastComponent);
		}
	}

	/**
	 * For all top-level bundle parent lines, the computed quantity is set
	 * on the matching invoice line.
	 * 
	 * @param oEnv
	 * @param oGraph
	 * @param oOrderInvoice 
	 * @param bOnFirstComponent 
	 */
	private static void setBundleLineInvoicedQtys(final YFSContext oEnv,
			final YFSOrderGraph oGraph,final YFS_Order_Invoice oOrderInvoice, final boolean bOnFirstComponent) {
		// Every node is visited, but recursion starts only at parents that are not themselves
		// components, so nested parents are reached once, through their top-level parent.
		Iterator i = oGraph.getNodes().iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = (YFS_Order_Line) oNode.getOrderLine();
			if (oLine.isBundleParent()
					&& !oLine.isBundleComponent()) {
				propagateComponentInvoicedQtyToBundleParent(oEnv, oNode,oOrderInvoice,bOnFirstComponent);
			}
		}
	}

	/**
	 * This recursive method sets the computed invoice quantity of a bundle
	 * parent line at any level on the matching invoice line.
	 * 
	 * 
	 * @param oEnv
	 * @param oNode 
	 * @param oOrderInvoice 
	 * @param bOnFirstComponent 
	 */
	private static void propagateComponentInvoicedQtyToBundleParent(
			final YFSContext oEnv, YFSOrderGraphNode oNode,final YFS_Order_Invoice oOrderInvoice, 
			final boolean bOnFirstComponent) {
		_cat.debug("Setting qty for bundle parent");
		YFS_Order_Line oLine = (YFS_Order_Line) oNode.getOrderLine();
		Collection oChildEdges = oNode.getChildEdges();
		// The seed matches the combiner: MAX_VALUE lets min pick the smallest component result,
		// and 0 lets max pick the largest.
		double dLineInvoicedQty = Double.MAX_VALUE;
		if (bOnFirstComponent) {
			dLineInvoicedQty = 0;
		}
		Iterator itr = oChildEdges.iterator();
		while (itr.hasNext()) {
			YFSOrderGraphEdge oGraphEdge = (YFSOrderGraphEdge) itr.next();
			if (YFCCommon.equals(oGraphEdge.getEdgeType(),
					5L)) {
				YFSOrderGraphNode oChildNode = (YFSOrderGraphNode) oGraphEdge
						.getChildNode();
				YFS_Order_Line oCompLine = (YFS_Order_Line) oChildNode
						.getOrderLine();
				// Recursing before reading this component matters. It writes the nested parent's
				// computed quantity onto its invoice detail, and getTotalInvoiceQtyForComp then
				// reads that detail as this component's quantity.
				if (YFCCommon.equals(oCompLine.getKit_Code(),
						"BUNDLE")) {
					propagateComponentInvoicedQtyToBundleParent(oEnv,
							oChildNode,oOrderInvoice, bOnFirstComponent);
				}
				// Only lines without an original line key contribute directly. Split-off lines are
				// counted through their original in getParentQtyFromSplitLine.
				if (YFCCommon.isVoid(oCompLine.getOrig_Order_Line_Key())) {
					double dParentCalcQty = 0;
					if (oCompLine.getSplit_Qty() > 0) {
						dParentCalcQty = getParentQtyFromSplitLine(oEnv,
								oOrderInvoice, oCompLine,bOnFirstComponent);
					} else {
                        // Cumulative quantity is the shipped quantity on this invoice's detail
                        // plus what was invoiced before.
                        double invoicedQty = getTotalInvoiceQtyForComp(oEnv, oOrderInvoice, oCompLine);
						if (oCompLine.getKit_Qty() != null && !YFCDoubleUtils.equals(oCompLine.getKit_Qty(),0)) {
							double dKitQty = oCompLine.getKit_Qty();
							_cat.debug("Comp qty:" + invoicedQty + "Kit:"
									+ dKitQty + ":Item:"
									+ oCompLine.getItem_Id());

							// Example with kit qty 2 and 5 invoiced: first mode gives ceil(2.5) =
							// 3, last mode gives floor(2.5) = 2. Zero invoiced leaves 0.
							if (YFCDoubleUtils.greaterThan(invoicedQty, 0)) {
                                if (bOnFirstComponent) {
                                    dParentCalcQty = Math.ceil(invoicedQty
                                                    / dKitQty);
                                } else {
                                    dParentCalcQty = Math.floor(invoicedQty
                                                    / dKitQty);
                                }
                            }
						} else {
							_cat.debug("Comp kit qty null");							
							// Without a kit quantity the result is all or nothing. The parent's
							// full ordered quantity counts only once the component reaches ordered
							// plus discrepancy; for example, ordered 4 with discrepancy -1 needs
							// 3.
							if (YFCDoubleUtils.greaterThanEqualTo(invoicedQty,
									oCompLine.getOrdered_Qty()
											+ oCompLine
													.getTran_Discrepancy_Quantity())) {
								dParentCalcQty = oLine.getOrdered_Qty();
							}
						}
					}
					// Example: component results 2 and 3 give 3 in first mode and 2 in last mode.
					if (bOnFirstComponent) {
						dLineInvoicedQty = YFCDoubleUtils.max(dParentCalcQty,
								dLineInvoicedQty);
					} else {
						dLineInvoicedQty = YFCDoubleUtils.min(dParentCalcQty,
								dLineInvoicedQty);
					}
				}
			}
		}

		double dParentPreInvoicedQty = getPreInvoicedQty(oEnv, oOrderInvoice, oLine);
		
		// Only the increment is set on this invoice. For example, computed 3 with 1 already
		// invoiced writes 2.
		double qtyToBeInvoiced = dLineInvoicedQty - dParentPreInvoicedQty;
		
        // Nothing is written if the parent has no detail line on this invoice.
        setComputedQtyOnInvoice(oEnv, oOrderInvoice, oLine, qtyToBeInvoiced);
	}

	/**
	 * Finds the first detail line whose order line key matches and takes its shipped quantity (0
	 * if none), then adds the pre-invoiced quantity. With a null invoice only the pre-invoiced
	 * part is returned.
	 */
	private static double getTotalInvoiceQtyForComp(final YFSContext oEnv, final YFS_Order_Invoice oOrderInvoice, 
    		YFS_Order_Line oCompLine){
    	double qtyInvoicedInThisRun =  0;
        if(oOrderInvoice != null){
    		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
            YFS_Order_Invoice_Detail oOrderInvoiceLine = null;

            Iterator i = colInvoiceLine.iterator();

            while (i.hasNext()) {
                oOrderInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
                if (YFCCommon.equals(oOrderInvoiceLine.getOrder_Line_Key(),
                        oCompLine.getOrder_Line_Key())) {
                    break;
                } else {
                    // Clearing the variable on each miss means a non-null value after the loop
                    // always signals a match.
                    oOrderInvoiceLine = null;
                }
            }

            if(oOrderInvoiceLine == null)
            	qtyInvoicedInThisRun = 0;
            else
            	qtyInvoicedInThisRun =  oOrderInvoiceLine.getQuantity_Shipped(); 
        }
        
        double dPreInvoicedQty = getPreInvoicedQty(oEnv, oOrderInvoice, oCompLine);
            
        return qtyInvoicedInThisRun+ dPreInvoicedQty;
    	
    }
	
	/**
	 * Sums parent units over the original component and all of its split lines, each divided by
	 * the original's kit quantity, and rounds once on the total. Example with kit qty 2, original
	 * 3 and split 2: 2.5 rounds to 3 (first) or 2 (last).
	 */
	private static double getParentQtyFromSplitLine(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice, YFS_Order_Line oCompLine,
			boolean bFirst) {
		double dParentInvQty = 0;
		// Completeness is tracked only for lines lacking a kit quantity. It feeds the
		// all-or-nothing fallback below.
		boolean bFullyInvoiced = true;
		
		double dCompInvQty = getTotalInvoiceQtyForComp(oEnv, oOrderInvoice, oCompLine);
		
		if (oCompLine.getKit_Qty() == null || YFCDoubleUtils.equals(oCompLine.getKit_Qty(),0)){
			_cat.debug("Comp kit qty null");
			if(YFCDoubleUtils
					.lessThan(
							dCompInvQty,
							oCompLine.getOrdered_Qty()
									+ oCompLine
											.getTran_Discrepancy_Quantity())) {
				bFullyInvoiced = false;
			}
		}
		if (oCompLine.getKit_Qty() != null && !YFCDoubleUtils.equals(oCompLine.getKit_Qty(),0)) {
			dParentInvQty = dCompInvQty / oCompLine.getKit_Qty();
		}
		YFSOrderValidationIterator orderValidationIterator = YFSOrderValidationIterator
				.getInstance();
		List splitLineList = orderValidationIterator.getSplitLinesNLevel(oEnv,
				oCompLine, false);

		Iterator itr = splitLineList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oSplitLine = (YFS_Order_Line) itr.next();
			
			dCompInvQty = getTotalInvoiceQtyForComp(oEnv, oOrderInvoice, oSplitLine);
			
			// The original component's kit quantity is used as the divisor, not the split line's.
			if (oCompLine.getKit_Qty() != null && !YFCDoubleUtils.equals(oCompLine.getKit_Qty(),0)) {
				dParentInvQty += dCompInvQty / oCompLine.getKit_Qty();
			}

			// The split line's own kit quantity decides whether its completeness is checked
			// against its ordered plus discrepancy.
			if (oSplitLine.getKit_Qty() == null || YFCDoubleUtils.equals(oSplitLine.getKit_Qty(),0)){
				_cat.debug("Comp kit qty null");
				if(YFCDoubleUtils
						.lessThan(
								dCompInvQty,
								oSplitLine.getOrdered_Qty()
										+ oSplitLine
												.getTran_Discrepancy_Quantity())) {
					bFullyInvoiced = false;
				}
			}
		}
		// A positive sum is rounded and returned. Otherwise, when there is no kit quantity and
		// every line checked reached its target, the parent's full ordered quantity is returned;
		// otherwise 0.
		if (dParentInvQty > 0) {
			if (bFirst) {
				dParentInvQty = Math.ceil(dParentInvQty);
			} else {
				dParentInvQty = Math.floor(dParentInvQty);
			}
			return dParentInvQty;
		} else if (bFullyInvoiced && (oCompLine.getKit_Qty() == null || YFCDoubleUtils.equals(oCompLine.getKit_Qty(),0))) {
			return oCompLine.getBundleParentLine().getOrdered_Qty();
		} else {
			return 0;
		}
	}

	/**
	 * Reports whether any detail line of the invoice carries the component's order line key.
	 */
	private static boolean lineExists(final YFSContext oEnv,final YFS_Order_Invoice oOrderInvoice,
            final YFS_Order_Line oCompLine) {
    
    	List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
    	YFS_Order_Invoice_Detail oOrderInvoiceLine = null;

        Iterator i = colInvoiceLine.iterator();
        
        while (i.hasNext()) {
            oOrderInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
            if (YFCCommon.equals(oOrderInvoiceLine.getOrder_Line_Key(),oCompLine.getOrder_Line_Key())) {
                return true;
            } 
        } 
        return false;
    }
	
	/**
	 * Locates the detail line by order line key and returns silently if there is none. Quantity
	 * and shipped quantity both get the computed value, and the pricing quantity is derived from
	 * it.
	 */
	private static void setComputedQtyOnInvoice(final YFSContext oEnv,
			final YFS_Order_Invoice oOrderInvoice, final YFS_Order_Line oCompLine, double qtyToBeInvoiced) {
		double invoicedQtyFromMap = 0.0;
	    

    	List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
    	YFS_Order_Invoice_Detail oOrderInvoiceLine = null;
        
        Iterator i = colInvoiceLine.iterator();

        while (i.hasNext()) {
            oOrderInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
            if(YFCCommon.equals(oOrderInvoiceLine.getOrder_Line_Key(),oCompLine.getOrder_Line_Key())) {
                break;
            } else {
                oOrderInvoiceLine = null;
            }
        }

        if(oOrderInvoiceLine == null)
        	return;
		
     
            _cat.debug("Setting on item:" + oCompLine.getItem_Id() + ":Qty:"
                    + qtyToBeInvoiced);
            oOrderInvoiceLine.setQuantity(qtyToBeInvoiced);
            oOrderInvoiceLine.setQuantity_Shipped(qtyToBeInvoiced);
            oOrderInvoiceLine.setPricing_Quantity(computeInvoicedPricingQty(oEnv, oCompLine, qtyToBeInvoiced));
        
        
  }
	
	  /**
	   * A null or SHIPMENT invoice falls back to the line's recorded invoiced quantity. A
	   * PRO_FORMA invoice sums shipped quantities for this line across the order's PRO_FORMA
	   * invoices. Any other type yields 0.
	   */
	  private static double getPreInvoicedQty(final YFSContext oEnv,
	            YFS_Order_Invoice oOrderInvoice,final YFS_Order_Line oLine) {
	        
	       
	        if(oOrderInvoice == null) {
	            return oLine.getInvoiced_Qty();
	        }
	        
	        if(YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "SHIPMENT")) {
	            return oLine.getInvoiced_Qty();
	        }

	        double dPreInvoicedQty = 0;
	        if(YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "PRO_FORMA")) {
    	        List colInvoice = oLine.getOrder().getOrderInvoiceList();
    	        Iterator itr = colInvoice.iterator();
                while (itr.hasNext()) {
                    YFS_Order_Invoice inv = (YFS_Order_Invoice) itr.next();
                    // Only PRO_FORMA invoices count toward the pro-forma total.
                    if(!YFCCommon.equals(inv.getInvoice_Type(), "PRO_FORMA")) {
                        continue;
                    } 
    	            
    	            List lineList = inv.getLineDetailList();
    	            Iterator itrLine = lineList.iterator();
    	            while(itrLine.hasNext()) {
    	            	YFS_Order_Invoice_Detail oInvLine = (YFS_Order_Invoice_Detail)itrLine.next();
    	            	if(YFCCommon.equals(oInvLine.getOrder_Line_Key(), oLine.getOrder_Line_Key())) {
    	            		dPreInvoicedQty = dPreInvoicedQty + oInvLine.getQuantity_Shipped();
    	            	}
    	            }
    	        }
	        }
	        return dPreInvoicedQty;

	    }
	
	/**
	 * This method returns a map of bundle parent lines, with additional invoiced 
	 * qty for the line, based on invoiced qty of its components.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @return Map of additional invoiced quantities for bundle parent lines
	 */
	public static Map getAddnlInvoicedQtyForBundleLines(final YFSContext oEnv,
			final YFS_Order_Header oOrderHeader) {
		// The same system rule as the invoice path selects min or max combining.
		boolean bOnLastComponent = incoiceOnLastComponent(oEnv, oOrderHeader);
		List orderLineList = oOrderHeader.getOrderLineList();
		
		// Keys are bundle parent line objects and values are Double increments over their recorded
		// invoiced quantity.
		Map qtyLineList = new HashMap();
		Iterator itr = orderLineList.iterator();
		
		while (itr.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
		
			if (oLine.isBundleParent()
					&& !oLine.isBundleComponent()) {
				propagateComponentInvoicedQtyToBundleParent(oEnv, oLine,qtyLineList,!bOnLastComponent);
			}
		}
		return qtyLineList;
	}
	
	/**
	 * This is a version of method, propagateComponentInvoicedQtyToBundleParent(YFSContext oEnv,
	 * YFSOrderGraphNode oNode, YFS_Order_Invoice oOrderInvoice, boolean bOnFirstComponent) used by 
	 * the method getAddnlInvoicedQtyForBundleLines to compute invoiced quantities for bundle lines.
	 * 
	 * @param oEnv
	 * @param oLine
	 * @param qtyLineList
	 * @param bOnFirstComponent
	 */
	private static void propagateComponentInvoicedQtyToBundleParent(
			final YFSContext oEnv, YFS_Order_Line oLine,Map qtyLineList, 
			final boolean bOnFirstComponent) {
		_cat.debug("Setting qty for bundle parent");
		double dLineInvoicedQty = Double.MAX_VALUE;
		if (bOnFirstComponent) {
			dLineInvoicedQty = 0;
		}
		
		// Walks the direct component lines instead of graph edges. It uses only each component's
		// stored invoiced quantity, with no split-line or invoice-detail handling.
		List compLineList = oLine.getBundleComponentLineList();
		Iterator itr = compLineList.iterator();
		while (itr.hasNext()) {
        YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();
			double dParentCalcQty = 0;
			if (YFCCommon.equals(oCompLine.getKit_Code(),
					"BUNDLE")) {
				// Nested parents record their own increments in the same map. Here the nested line
				// still contributes through its stored invoiced quantity.
				propagateComponentInvoicedQtyToBundleParent(oEnv,
						oCompLine,qtyLineList, bOnFirstComponent);
			}
			double invoicedQty = oCompLine.getInvoiced_Qty();
			if (oCompLine.getKit_Qty() != null && !YFCDoubleUtils.equals(oCompLine.getKit_Qty(),0)) {
				double dKitQty = oCompLine.getKit_Qty();
				_cat.debug("Comp qty:" + invoicedQty + "Kit:"
						+ dKitQty + ":Item:"
						+ oCompLine.getItem_Id());

				if (YFCDoubleUtils.greaterThan(invoicedQty, 0)) {
                    if (bOnFirstComponent) {
                        dParentCalcQty = (double) Math.ceil(invoicedQty
                                        / dKitQty);
                    } else {
                        dParentCalcQty = (double) Math.floor(invoicedQty
                                        / dKitQty);
                    }
                }
			} else {
				_cat.debug("Comp kit qty null");							
				if (YFCDoubleUtils.greaterThanEqualTo(invoicedQty,
						oCompLine.getOrdered_Qty()
								+ oCompLine
										.getTran_Discrepancy_Quantity())) {
					dParentCalcQty = oLine.getOrdered_Qty();
				}
			}
			if (bOnFirstComponent) {
				dLineInvoicedQty = YFCDoubleUtils.max(dParentCalcQty,
						dLineInvoicedQty);
			} else {
				dLineInvoicedQty = YFCDoubleUtils.min(dParentCalcQty,
						dLineInvoicedQty);
			}
			// Caps the running result at ordered plus discrepancy after each component; for
			// example, ordered 10 with computed 12 becomes 10.
			if(YFCDoubleUtils.greaterThanEqualTo(dLineInvoicedQty, oLine.getOrdered_Qty() + 
					oLine.getTran_Discrepancy_Quantity())) {
				dLineInvoicedQty = (oLine.getOrdered_Qty() + 
						oLine.getTran_Discrepancy_Quantity()); 
				
			}
		}
		// Only a positive increase is recorded. The MAX_VALUE test excludes a last-mode parent
		// whose seed was never lowered, such as one with no components.
		if(YFCDoubleUtils
				.greaterThan(
						dLineInvoicedQty,
						oLine.getInvoiced_Qty())) {
			if(dLineInvoicedQty < Double.MAX_VALUE) {
				qtyLineList.put(oLine, new Double(dLineInvoicedQty 
						- oLine.getInvoiced_Qty()));
			}
		}
	}

    /**
     * This method computes invoiced pricing quantity for an Order line based on invoiced qty.
     * @param oEnv
     * @param oOrderLine
     * @param qty
     * @return invoiced pricing quantity
     */
    private static double computeInvoicedPricingQty(final YFSContext oEnv,
            final YFS_Order_Line oOrderLine, double qty) {
        // For group PS with differing units, the line's actual pricing quantity replaces qty.
        // Other groups with differing units multiply by the conversion factor (qty 3, factor 12
        // gives 36). With equal units qty is returned unchanged.
        double dInvPricingQty = qty;
        if(YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PS")) {
            if(!YFCCommon.equals(oOrderLine.getUom(),oOrderLine.getPricing_UOM()))
                dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
    
        } else {
            
            if(!YFCCommon.equals(oOrderLine.getUom(),oOrderLine.getPricing_UOM()))
                dInvPricingQty = qty * (oOrderLine.getPricing_Quantity_Conv_Factor());
        }
        return dInvPricingQty;
    }
    
	/**
	 * This method checks if at least one of the bundle parent lines is fully shipped
	 * and has shipped qty that is more than its invoiced qty.
	 * If yes, we need to override the computed qty
	 * @param oEnv
	 * @param oOrderHeader
	 * @return boolean
	 */
	public static boolean shouldInvoiceQtyBeComputed(final YFSContext oEnv,
			final YFS_Order_Header oOrderHeader) {
		
		List orderLineList = oOrderHeader.getOrderLineList();
		Iterator itr = orderLineList.iterator();

        while (itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// Returns on the first bundle parent, nested ones included, whose shipped quantity
			// reaches its ordered quantity and exceeds its invoiced quantity.
			if (oLine.isBundleParent() && 
					YFCDoubleUtils.greaterThanEqualTo(oLine.getShipped_Quantity(), oLine.getOrdered_Qty())
					&& YFCDoubleUtils.greaterThan(oLine.getShipped_Quantity(), oLine.getInvoiced_Qty())) {
				return true;
			}
		}
		return false;
	}

	private static boolean incoiceOnLastComponent(final YFSContext oEnv,
			final YFS_Order_Header oOrder) {
		// The rule is resolved through the order's rule map in the system cache.
		String invoiceOnLast = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
				oOrder.getRuleMap(), "ORDER",
				"INVOICE_PARENT_ON_LAST_COMP_IN_KIT_INVOICE");
		// Only the exact value "Y" selects last-component mode; null or any other value means
		// first-component mode.
		if (YFCCommon.equals(invoiceOnLast, "Y")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method returns a boolean value to indicates whether the passed in
	 * invoice is an order invoice or not.
	 * 
	 * @param oEnv
	 * @param oOrderInvoice
	 * @return boolean False if invoice is for release or for a shipment,
	 *         true otherwise
	 */
	private static boolean isOrderInvoice(final YFSContext oEnv,
			final YFS_Order_Invoice oOrderInvoice) {
		// Release invoices and invoices tied to a shipment are not order invoices; everything else
		// is.
		if (oOrderInvoice.isForRelease()) {
			return false;
		}
		if (oOrderInvoice.getShipment() != null) {
			return false;
		} else {
			return true;
		}

	}
	
}
