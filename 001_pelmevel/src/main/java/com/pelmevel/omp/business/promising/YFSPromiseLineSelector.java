package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvTreeNode;

/*
    Implementors of this interface are responsible for selecting the component to 
  be used to support a release line.
*/
public interface YFSPromiseLineSelector
{
 /**
  * Called per tree node in the search; hasMoreAssignments and removeLastAssignment let the search
  * try the next component and undo the last choice on backtrack.
  */
 public Object setAssignment(YFSPromiseLine poPromiseLine, YCPSlvTreeNode poTargetNode, YCPSlvTreeNode poParentTreeNode);
 public boolean hasMoreAssignments(YFSPromiseLine poPromiseLine, YCPSlvTreeNode poTargetNode, YCPSlvTreeNode poParentTreeNode);
 public void removeLastAssignment(YFSPromiseLine p, YCPSlvTreeNode pn, YCPSlvTreeNode ptn);
}
