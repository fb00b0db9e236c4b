package com.pelmevel.ycp.solver;

import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.List;

/**
 * Depth first search. Under each node the first variable to solve that is not bound gets its
 * assignments one after the other: each is propagated and searched below, then undone and
 * removed from the variable before the next. Every variable bound is a solution, which the
 * problem is told of; the search ends when the problem wants no more, or after
 * yfs.solver.MaxChoiceFailures assignments without a solution below them, when set.
 */
public class YCPSlvManagerDF extends YCPSlvManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPSlvManagerDF.class);
	private static final String MAX_CHOICE_FAILURES = "yfs.solver.MaxChoiceFailures";

	private YCPSlvProblem oProblem = null;
	private boolean bStop = false;
	/**
	 * -1 means no limit.
	 */
	private long lMaxChoiceFailures = -1;
	private long lChoiceFailures = 0;

	public void solve(YCPSlvProblem oProblem)
	{
		this.oProblem = oProblem;
		// During the search, getManager of the problem returns this manager.
		if (oProblem.getManager() != this) {
			oProblem.setManager(this);
		}
		bStop = false;
		lChoiceFailures = 0;
		lMaxChoiceFailures = getMaxChoiceFailures();
		// Start-up activities and sorting run before the mark. restore leaves their changes in
		// place, and ending the search only drops their undo records.
		setSearching(true);
		try {
			oProblem.doSolverStartUpActivities();
			oProblem.sortVariablesToSolve();
			int iMark = mark();
			try {
				List colConstraints = oProblem.getConstraints();
				for (int i = 0; i < colConstraints.size(); i++) {
					((YCPSlvConstraint) colConstraints.get(i)).push();
				}
				propogate();
				// The root node has no variable and is at level 0.
				search(new YCPSlvTreeNode(null, 0));
			} catch (YCPSlvFailedException e) {
				// A failure while pushing or in the first propagation means there is no solution
				// at all.
				cat.debug("No solution: " + e.getMessage());
			} finally {
				// Every change after the mark is undone, so a solution must be taken when
				// informOfSolution is called.
				restore(iMark);
			}
		} finally {
			// The flag is reset and the trail cleared even if another exception ends the search.
			setSearching(false);
		}
	}

	private void search(YCPSlvTreeNode oParentNode)
	{
		YCPSlvVariable oVariable = getVariableToAssign();
		if (oVariable == null) {
			// Every node on the path is marked valid, so each ancestor's choice counts as having
			// led to a solution.
			for (YCPSlvTreeNode oNode = oParentNode; oNode != null; oNode = (YCPSlvTreeNode) oNode.getParent()) {
				oNode.setValidNode(true);
			}
			if (!oProblem.informOfSolution()) {
				bStop = true;
			}
			return;
		}
		YCPSlvTreeNode oLastNode = null;
		Object oLastAssignment = null;
		while (!bStop && oVariable.hasMoreAssignments(oParentNode, oLastNode)) {
			YCPSlvTreeNode oNode = new YCPSlvTreeNode(oVariable, oParentNode.getLevel() + 1);
			// The mark is taken before assigning, so restore undoes the assignment and its
			// propagation whether or not it failed.
			int iMark = mark();
			incrementCountOfChoicesMade();
			try {
				oNode.setAssignment(oVariable.setAssignment(oParentNode, oLastNode));
				if (oNode.getAssignment() != null) {
					// Only nodes that received an assignment join the tree.
					oParentNode.addChild(oNode);
					oProblem.setCostKeeperInNode(oNode);
				}
				propogate();
				search(oNode);
			} catch (YCPSlvFailedException e) {
				if (cat.isDebugEnabled()) {
					cat.debug("Failed " + oVariable.getName() + " = " + oNode.getAssignment() + ": " + e.getMessage());
				}
			}
			restore(iMark);
			// A null assignment, or the same object as last time, ends the loop so that one
			// assignment is not tried forever.
			if (oNode.getAssignment() == null || oNode.getAssignment() == oLastAssignment) {
				// nothing (new) was assigned, so there is nothing else to try
				return;
			}
			oLastAssignment = oNode.getAssignment();
			if (!oNode.isValidNode()) {
				lChoiceFailures++;
				// The test is strictly greater: a maximum of 0 stops after the first failed
				// choice, and a maximum of 2 after the third.
				if (lMaxChoiceFailures >= 0 && lChoiceFailures > lMaxChoiceFailures) {
					cat.debug("Stopping the search after " + lChoiceFailures + " failed choices");
					bStop = true;
				}
			}
			// This runs after restore, so the removal and its propagation are undone only when the
			// enclosing level restores. A failure here goes up to that level's catch, or to
			// solve's catch at the root.
			oVariable.removeLastAssignment(oParentNode, oNode);
			propogate();
			oLastNode = oNode;
		}
	}

	/**
	 * The first variable to solve not yet bound; null when all are.
	 */
	private YCPSlvVariable getVariableToAssign()
	{
		List colVariables = oProblem.getVariablesToSolve();
		for (int i = 0; i < colVariables.size(); i++) {
			YCPSlvVariable oVariable = (YCPSlvVariable) colVariables.get(i);
			// Null entries are skipped. The order comes from sortVariablesToSolve.
			if (oVariable != null && !oVariable.isBound()) {
				return oVariable;
			}
		}
		return null;
	}

	private static long getMaxChoiceFailures()
	{
		// Read again on every solve.
		String sMax = YFSSystem.getProperty(MAX_CHOICE_FAILURES);
		if (YFCCommon.isVoid(sMax)) {
			return -1;
		}
		try {
			// Surrounding spaces are trimmed. A negative number also means no limit.
			return Long.parseLong(sMax.trim());
		} catch (NumberFormatException e) {
			cat.debug("Ignoring " + MAX_CHOICE_FAILURES + "=" + sMax);
			return -1;
		}
	}
}
