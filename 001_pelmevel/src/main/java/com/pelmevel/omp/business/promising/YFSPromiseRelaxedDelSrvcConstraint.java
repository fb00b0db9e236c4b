/*
 * Links a set of product lines (this constraint's solver variables) that must ship together, and
 * optionally a service line, by eliminating choices whose keys, time windows or nodes do not line
 * up. push registers for domain changes on each product line and on the service line, and records
 * which product lines have a void ship node key. It then queues the constraint for propagation.
 * propogate brackets processPropogate with the being-propagated flag. When the service line's
 * choices are generated, a bound service line clamps the product choices to its window. When the
 * service line is not bound, each bound product line prunes both the service choices and the other
 * product lines' choices. Otherwise, the first non-void required key among the recorded lines is
 * used to remove every other node date. Any line left with no choices is reported through the
 * manager's fail.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSPromiseRelaxedDelSrvcConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint {
	/**
	 * When null, or when its choices are not generated yet, processPropogate takes the key-based
	 * path at the end.
	 */
	YFSPromiseSrvcLine promiseSrvcLine = null;
	/**
	 * Read by matchNode: when true, a product line with a void ship node must match the service
	 * choice's node even if the service line is not a delivery service line.
	 */
	boolean useInstallersNodeAsDeliveryNode = false;
	/**
	 * Filled by push with the variables whose ship node key is void; getSelectedKey reads it, so
	 * push must run first.
	 */
	List colEmptyShipNodeList = new ArrayList();
	boolean allLinesOrNone = false;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseRelaxedDelSrvcConstraint.class);

	private void processPropogate() {

		if (promiseSrvcLine != null) {
			if (promiseSrvcLine.getPromiseLineExtension().isChoicesGenerated()) {
				// Reaches the header through variable 0, so at least one product line is expected.
				YFSPromiseUtil.fixChoicesForShipTogetherLines(
						((YFSPromiseProdLine) getVariables().get(0))
								.getPromiseHeader(), colEmptyShipNodeList,
						false, true, false);
				if (promiseSrvcLine.isBound()) {
					// A bound service line's first required choice is treated as the chosen one.
					YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) promiseSrvcLine
							.requiredIterator().next();
					if (!YFCCommon.isVoid(srvcLineChoice.getResourcePoolKey())) {
						ensureProductLinesSupportSrvcLine(srvcLineChoice);
					} else {
						YFSPromiseUtil.removeAllNodeDatesExceptPassed("",
								this.getVariables(),
								YFSPromiseConsts.NO_DEL_SRVC_AVAIL, true);
					}

				} else {
					// Unbound service line: each bound product line prunes the service line and
					// the other product lines.
					Iterator i = this.getVariables().iterator();
					while (i.hasNext()) {
						YFSPromiseProdLine line = (YFSPromiseProdLine) i
								.next();
						if (!line.isBound())
							continue;

						eliminateServiceLineOptions(line);
						eliminateOptionsFromOtherLines(line);
					}
				}

				// Returns so the key-based path below does not also run.
				return;
			}
		}
		// Reached when there is no service line or its choices are not generated.
		String selectedKey = getSelectedKey();
		if (selectedKey != null) {
			YFSPromiseUtil.removeAllNodeDatesExceptPassed(selectedKey,
					colEmptyShipNodeList,
					YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT, true);
		}
	}

	private void eliminateServiceLineOptions(YFSPromiseProdLine line) {

		// The bound line's first required choice serves as its selection.
		YFSPromiseProdLineChoice selectedChoice = (YFSPromiseProdLineChoice) line
				.requiredIterator().next();

		Iterator i = promiseSrvcLine.possibleIterator();
		while (i.hasNext()) {
			YFSPromiseSrvcLineChoice srvcChoice = (YFSPromiseSrvcLineChoice) i
					.next();
			if (!matchChoices(selectedChoice, srvcChoice, matchNode(line, null))) {
				srvcChoice.eliminate(YFSPromiseConsts.NO_PRODUCT_AVAIL);
			} else {
				// Also drops service slots that start after the product's latest ship time, e.g. a
				// maximum ship time of day 3 against a service start on day 5.
				if (selectedChoice.getMaxShipTS().lt(
						srvcChoice.getStartTimeStamp(), false)) {
					srvcChoice
							.eliminate(YFSPromiseConsts.MISMATCHED_PRODUCT_DATE_RANGE);
				}
			}

		}
		// The service line fails once every one of its choices has been eliminated.
		if ((promiseSrvcLine.countOfRemainingPossible() + promiseSrvcLine
				.countOfRequired()) == 0) {
			getManager().fail(
					"Last choice in line was eliminated with reason as"
							+ YFSPromiseConsts.NO_PRODUCT_AVAIL);
		}

	}

	/**
	 * Two void keys match, and exactly one void key never matches. Otherwise the product's
	 * earliest ship time must not be after the service start, and its last availability date must
	 * not be before it. Nodes are compared only when matchNode is true.
	 */
	private boolean matchChoices(YFSPromiseProdLineChoice prodChoice,
			YFSPromiseSrvcLineChoice srvcChoice, boolean matchNode) {
		if (YFCUtils.isVoid(prodChoice.getKey())
				&& YFCUtils.isVoid(srvcChoice.getKey()))
			return true;
		if (YFCUtils.isVoid(prodChoice.getKey())
				&& !YFCUtils.isVoid(srvcChoice.getKey())
				|| !YFCUtils.isVoid(prodChoice.getKey())
				&& YFCUtils.isVoid(srvcChoice.getKey()))
			return false;
		if (prodChoice.getMinShipTS().gt(srvcChoice.getStartTimeStamp(), false)
				|| prodChoice.getLastAvailabilityDate().lt(
						srvcChoice.getStartTimeStamp(), false)) {
			return false;
		}
		if (matchNode
				&& !YFCUtils.equals(prodChoice.getNodeKey(), srvcChoice
						.getNodeKey())) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Ship windows must overlap: for example, days 1–5 and 4–8 match, while days 1–3 and 4–8 do
	 * not.
	 */
	private boolean matchChoices(YFSPromiseProdLineChoice prodChoice1,
			YFSPromiseProdLineChoice prodChoice2, boolean matchNode) {
		if (YFCUtils.isVoid(prodChoice1.getKey())
				&& YFCUtils.isVoid(prodChoice2.getKey()))
			return true;
		if (YFCUtils.isVoid(prodChoice1.getKey())
				&& !YFCUtils.isVoid(prodChoice2.getKey())
				|| !YFCUtils.isVoid(prodChoice1.getKey())
				&& YFCUtils.isVoid(prodChoice2.getKey()))
			return false;
		if (prodChoice1.getMinShipTS().after(prodChoice2.getMaxShipTS())
				|| prodChoice1.getMaxShipTS().before(prodChoice2.getMinShipTS())) {
			return false;
		} else {
			if (matchNode
					&& !YFCUtils.equals(prodChoice1.getNodeKey(), prodChoice2
							.getNodeKey())) {
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * With no second line, nodes must match only when line1's ship node is void and the service
	 * line is a delivery line or the installer flag is set. With two lines, both ship nodes must
	 * be void.
	 */
	private boolean matchNode(YFSPromiseProdLine line1, YFSPromiseProdLine line2) {

		if (line2 == null) {
			if (YFCUtils.isVoid(line1.getShipnode_Key())
					&& (promiseSrvcLine.isDeliveryServiceLine() || useInstallersNodeAsDeliveryNode)) {
				return true;
			}
		} else {
			if (YFCUtils.isVoid(line1.getShipnode_Key())
					&& YFCUtils.isVoid(line2.getShipnode_Key())) {
				return true;
			}
		}
		return false;
	}

	private void eliminateOptionsFromOtherLines(YFSPromiseProdLine boundLine) {
		YFSPromiseProdLineChoice selectedChoice = (YFSPromiseProdLineChoice) boundLine
				.requiredIterator().next();
		Iterator i = this.getVariables().iterator();
		while (i.hasNext()) {
			YFSPromiseProdLine line = (YFSPromiseProdLine) i.next();
			if (line == boundLine)
				continue;
			Iterator prodItr = line.possibleIterator();
			while (prodItr.hasNext()) {
				YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) prodItr
						.next();
				if (!matchChoices(prodLineChoice, selectedChoice,
						matchNode(boundLine, line))) {
					prodLineChoice
							.eliminate(YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT);
				}
			}
			// Each other line is checked right after pruning, so the first line emptied fails the
			// solve.
			if ((line.countOfRemainingPossible() + line.countOfRequired()) == 0) {
				getManager().fail(
						"Last choice in line was eliminated with reason as"
								+ YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT);
			}

		}

	}

	private void ensureProductLinesSupportSrvcLine(
			YFSPromiseSrvcLineChoice srvcLineChoice) {
		Iterator i = this.getVariables().iterator();
		while (i.hasNext()) {
			YFSPromiseProdLine line = (YFSPromiseProdLine) i.next();
			Iterator prodItr = line.possibleIterator();
			while (prodItr.hasNext()) {
				YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) prodItr
						.next();
				if (!matchChoices(prodLineChoice, srvcLineChoice,
						matchNode(line, null))) {
					prodLineChoice
							.eliminate(YFSPromiseConsts.NO_DEL_SRVC_AVAIL);
					continue;
				}
				// The product must be able to ship until the service end. Surviving choices get
				// their ship and delivery windows clamped to the service start and end.
				if (prodLineChoice.getMaxShipTS().lt(
						srvcLineChoice.getEndTimeStamp(), false)) {
					prodLineChoice
							.eliminate(YFSPromiseConsts.NO_DEL_SRVC_AVAIL);
					continue;
				} else {
					// A choice not yet required is selected, and its item node's inventory
					// constraint is propagated immediately so that inventory reflects the
					// selection.
					if (!prodLineChoice.isRequired()) {
						prodLineChoice.select();
						if (prodLineChoice.getItemNode() != null
								&& prodLineChoice.getItemNode()
										.getInventoryConstraint() != null)
							prodLineChoice.getItemNode()
									.getInventoryConstraint().propogate();
					}
					prodLineChoice.setMinShipTS(srvcLineChoice
							.getStartTimeStamp());
					prodLineChoice.setMaxShipTS(srvcLineChoice
							.getEndTimeStamp());
					prodLineChoice.setMinDeliveryTS(srvcLineChoice
							.getStartTimeStamp());
					prodLineChoice.setMaxDeliveryTS(srvcLineChoice
							.getEndTimeStamp());
				}

			}
			if ((line.countOfRemainingPossible() + line.countOfRequired()) == 0) {
				getManager().fail(
						"Last choice in line was eliminated with reason as"
								+ YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT);
			}
		}

	}

	/**
	 * Returns the first non-void required key in list order, or null if none is found. A line with
	 * more than two required choices fails.
	 */
	private String getSelectedKey() {
		String selectedKey = null;
		YFSPromiseProdLineChoice prodChoice = null;
		Iterator i = colEmptyShipNodeList.iterator();
		while (i.hasNext()) {
			YFSPromiseProdLine prodLine = (YFSPromiseProdLine) i.next();
			prodChoice = null;
			if (prodLine.countOfRequired() > 2) {
				this.getManager().fail(
						"Has more than 2 choices on a delivered line");
			} else if (prodLine.countOfRequired() > 1) {

				// if the line has two choices then that implies its either
				// mapped to an item at a node or some internal choice line, we
				// are preferring the one at node
				// if one of them is void and the other one is not void we are
				// preferring the one which is not void
				Iterator j = prodLine.requiredIterator();
				prodChoice = (YFSPromiseProdLineChoice) j.next();
				// If the first choice has a void key the second is taken; if that one is void too,
				// the line is skipped below.
				if (YFCUtils.isVoid(prodChoice.getKey()))
					prodChoice = (YFSPromiseProdLineChoice) j.next();

			} else if (prodLine.countOfRequired() > 0) {
				prodChoice = (YFSPromiseProdLineChoice) ((YCPSlvAnySetVar) prodLine)
						.requiredIterator().next();
			}

			if (prodChoice == null || YFCUtils.isVoid(prodChoice.getKey()))
				continue;
			selectedKey = prodChoice.getKey();
			break;
		}
		return selectedKey;

	}

	public void propogate() {
		cat
				.debug("Starting Delivery Service Contraint check for Delivery Srvc Line : ");
		try {
			// The flag is cleared on both the normal path and the failure path, and the failure is
			// rethrown to the solver.
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			cat.debug("Failed constraint check");
			setBeingPropogated(false);
			throw ex;
		}
		cat
				.debug("Ending Delivery Service Contraint check for Delivery Srvc Line : ");

	}

	public void push() {

		List colVar = this.getVariables();
		// A null or empty variable list registers nothing and records no lines.
		if (colVar != null && colVar.size() > 0) {
			for (int i = 0; i < colVar.size(); i++) {
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				oVar.whenDomain(this);
				// Lines with a void ship node key are the ones getSelectedKey searches.
				if (YFCCommon.isVoid(((YFSPromiseLine) oVar).getShipnode_Key()))
					colEmptyShipNodeList.add(oVar);
			}
		}

		if (promiseSrvcLine != null) {
			YCPSlvVariable oSlvVar = (YCPSlvVariable) promiseSrvcLine;
			oSlvVar.whenDomain(this);

		}
		// Queued for propagation in addition to the domain listeners registered above.
		getManager().addConstraintToPropogationList(this);
	}

	public void setPromiseSrvcLine(YFSPromiseSrvcLine line) {
		this.promiseSrvcLine = line;

	}

	public boolean isUseInstallersNodeAsDeliveryNode() {
		return useInstallersNodeAsDeliveryNode;
	}

	public void setUseInstallersNodeAsDeliveryNode(
			boolean providedServiceLineShouldBeFromSameNode) {
		this.useInstallersNodeAsDeliveryNode = providedServiceLineShouldBeFromSameNode;
	}

}
