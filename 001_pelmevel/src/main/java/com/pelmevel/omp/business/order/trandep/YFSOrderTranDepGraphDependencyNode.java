package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Node for one transaction dependency. It is either date-based, with its cost being the hours
 * until the latest dependent date, or transaction-based, with its cost being the highest cost of
 * the transaction nodes it hangs off.
 */
public class YFSOrderTranDepGraphDependencyNode extends YFSOrderTranDepGraphNode {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTranDepGraphDependencyNode.class);
    
    private boolean _bDateDep;
    private YTimestamp _dependentDate = null;

    // build without dependency data - only warns and marks the node built
    public void build() {
        if (!isBuilt()) {
            cat.warn("YFSOrderTranDepGraphDependencyNode.build() invoked and node is not built! Dep: " + this.getName());
            super.build();
        }
    }

    public void build(List colDependentLines, YCPTransactionDependencyStruct oTD) {
        // Building twice would add duplicate edges and dates, so later calls do nothing.
        if (isBuilt()) return;
        
        boolean bNeedToBuildTxns = false;
        // build an incoming edge for each line that this node was built off
        for (Iterator itrLines = colDependentLines.iterator(); itrLines.hasNext();) {
            YFS_Order_Line oDepLine = (YFS_Order_Line)itrLines.next();
    
            // if it is dependent on a transaction, lookup that transactions's earliest
            // completion time or create an edge to all nodes that represent the transaction
            // from this order line for the pipeline the order line is pointing at
            if (oTD.isDependentOnTransaction()) {
    
                YTimestamp tDate = YFSOrderTransactionDependencyUtils.isTransactionCompleted( this.getOTDGraph().getContext(), oDepLine, oTD.getDependentOnTransactionKey());
                // An incomplete transaction becomes a 0-length edge from each of its workflow
                // nodes; a completed one adds only its completion date.
                if (tDate == null) { // if its not completed, create an edge that will compute cost recursively
                	
                    List colNodes = getOTDGraph().getNodesByTranKey( oDepLine, oTD.getDependentOnTransactionKey());
                    for (Iterator itrNodes = colNodes.iterator(); itrNodes.hasNext();) {
                        YFSOrderTranDepGraphNode oDepOnTxnNode = (YFSOrderTranDepGraphNode)itrNodes.next();
                        if (!oDepOnTxnNode.isBuilt()) bNeedToBuildTxns = true;
                        this.getOTDGraph().createDepEdge(oDepOnTxnNode, this, 0);
                    }
                    
                    // otherwise, add the date to the node
                } else {
                    this.addDependentDate(tDate);
                    setIsDateDep(true);
                }
    
                // if it is dependent on a date, lookup the date
            } else if (oTD.isDependentOnDate()) {
                YTimestamp tDate = YFSOrderTransactionDependencyUtils.getOrderDateFromLine( oDepLine, oTD.getDateType(), oTD.getDateSubType());
                if (tDate == null) {
                    // a missing date is placed 1 hour in the future, or offset + 1 hours for a negative offset
                    if (oTD.getOffset() < 0) {
                        // Example: with an offset of -2, the missing date becomes graph date + 3
                        // hours (10800 s).
                        tDate = YTimestamp.newTimestamp( this.getOTDGraph().getGraphDate(), (int)((-oTD.getOffset()+1) * 60 * 60)); // hours to seconds
                    }
                    else {
                        tDate = YTimestamp.newTimestamp( this.getOTDGraph().getGraphDate(), 3600);
                    }
                }
               this.addDependentDate(tDate);
               setIsDateDep(true);
            }
        }
        // The node is marked built before the recursive build, so a cycle back to this node
        // returns at once instead of recursing.
        super.build();
        if (bNeedToBuildTxns) {
        	YFSOrderTranDepGraphUtils.buildUnbuiltGraphNodes(this.getOTDGraph());
        }
    }

    private boolean _bComputingCost = false;
    protected double computeCost() throws YFSOrderTranDepGraphUtils.DependencyLoopException {
        // if it is a date dependency, we return the difference
        // between the date and the current system date

        if (_bComputingCost) throw new YFSOrderTranDepGraphUtils.DependencyLoopException( getOTDGraph().getOrder());
        
        if (isDateDep()) {
            YTimestamp sysdate = getOTDGraph().getGraphDate();
            // A negative result means the date has already passed. Example: 90 minutes ahead gives
            // 1.5.
            long iDiff = getDependentDate().getTime()-sysdate.getTime();
            return iDiff / (60.0 * 60.0 * 1000.0); // return hours value
        }
        _bComputingCost = true;
        Collection colNodes = this.getParentNodes();
        double dMaxCost = 0;
        for(Iterator i = colNodes.iterator(); i.hasNext();)
        {
            YFSOrderTranDepGraphNode oNode = (YFSOrderTranDepGraphNode)i.next();
            try {
                double dNodeCost = oNode.wfComputeCost();
                if(dNodeCost > dMaxCost) {
                    dMaxCost = dNodeCost;
                }
            } catch (YFSOrderTranDepGraphUtils.DependencyLoopException e) {
                // Records this hop as the exception unwinds, so the full loop path is known;
                // _bComputingCost stays true after the throw.
                e.pushDependency(this.getName(), oNode.getName());
                throw e;
            }
        }
        _bComputingCost = false;
        return dMaxCost;
    }
    
    public boolean isDateDep() {
        return _bDateDep;
    }
    
    public void setIsDateDep(boolean isDateDep) {
        _bDateDep = isDateDep;
    }
    
    public YTimestamp getDependentDate() {
        return _dependentDate;
    }
    
    public void addDependentDate(YTimestamp tDate) {
        // Keeps the latest date, so the node waits for the last of its dependent lines.
        if (_dependentDate == null || tDate.gt(_dependentDate)) {
        	_dependentDate = tDate;
        }
    }
    
    public String toString() {
        return super.toString() + " *** YFSOTDGDependencyNode isDateDep: " + isDateDep() + " Date: " + _dependentDate;
    }
}
