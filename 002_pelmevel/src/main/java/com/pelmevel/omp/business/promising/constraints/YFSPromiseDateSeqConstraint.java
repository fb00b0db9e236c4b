package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

/**
 * Orders two lines so that line 2 cannot start before the earliest start of line 1 plus timeOffset
 * hours.
 */
public class YFSPromiseDateSeqConstraint extends YCPSlvConstraintImpl
		implements YCPSlvConstraint {

	YFSPromiseLine promiseLine1 = null;
	YFSPromiseLine promiseLine2 = null;
	double timeOffset = 0.0;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseDateSeqConstraint.class);

	private void processPropogate() {
		// First check if relationship can be set between two lines if one of
		// the lines has a bound or required node key
		if (promiseLine1.isKeyRequired("") == true) {
			// A line bound to the empty key alone forces the other line onto the empty key too;
			// the solver fails if the other line still requires a real key as well.
			if (promiseLine1.isBound() == true) {
				if (promiseLine1.countOfRequired() == 1) {
					// Select the empty key on line 2 as well
					promiseLine2.selectKey("");
					if (promiseLine2.countOfRequired() > 1) {
						getManager().fail(
								"Failed as other line can't be empty");
					}
					return;
				}
			}
		}
		// The reverse check from line 2 to line 1 runs only when there is no offset. With a
		// nonzero offset, an empty line 2 does not force line 1 to be empty.
		if (timeOffset == 0.0) {
			if (promiseLine2.isKeyRequired("") == true) {
				if (promiseLine2.isBound() == true) {
					if (promiseLine2.countOfRequired() == 1) {
						// Select the empty key on line 1 as well
						promiseLine1.selectKey("");
						if (promiseLine1.countOfRequired() > 1) {
							getManager().fail(
									"Failed as other line can't be empty");
						}
						return;
					}
				}
			}
		}
		// Find the earliest start date of line 1 and keep line 2 from
		// starting before it (plus the time offset)

		YTimestamp prevLineStartDate = null;

		// This is null when line 1 has no non-empty choice; the setters below then put line 2 on
		// the empty key.
		if (promiseLine1.isMerchandiseLine()) {
			prevLineStartDate = getMinStartDateFromPrevSeqMerLine(promiseLine1);
		} else {
			prevLineStartDate = getMinStartDateFromPrevSeqSrvcLine(promiseLine1);
		}

		if (promiseLine2.isMerchandiseLine()) {
			setMinStartDateInNextSeqMerLine((YFSPromiseProdLine) promiseLine2,
					prevLineStartDate);
		} else {
			setMinStartDateInNextSeqSrvcLine(promiseLine2, prevLineStartDate);
		}

	}

	private void setMinStartDateInNextSeqSrvcLine(YFSPromiseLine promiseLine,
			YTimestamp prevLineStartDate) {
		// If the previous line has only empty String choice
		if (prevLineStartDate == null) {
			// select the empty choice
			promiseLine.selectKey("");
			return;
		}

		// The offset is in hours and is truncated to whole seconds, so 1.5 becomes 5400 seconds.
		YTimestamp nextLineMinDeliveryTS = YTimestamp.newTimestamp(
				prevLineStartDate, (int) (timeOffset * 3600));
		Iterator itr = promiseLine.possibleIterator();
		while (itr.hasNext()) {
			YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr
					.next();
			// If its not null node and it starts before the min delivery ts for the next seq line's nodes, 
			// eliminate this node
			if (!YFCUtils
					.equals((String) srvcLineChoice.getObjectKey(), "") ) {
				if (srvcLineChoice.getStartTimeStamp().before(
						nextLineMinDeliveryTS)) {
					promiseLine.eliminateKey( srvcLineChoice.getObjectKey(),
							YFSPromiseConsts.SEQ_CONSTRAINT);
				}
			}
		}

	}

	private void setMinStartDateInNextSeqMerLine(
			YFSPromiseProdLine promiseLine, YTimestamp prevLineStartDate) {

		// If the previous line has only empty String choice
		if (prevLineStartDate == null) {
			// select the empty choice
			promiseLine.selectKey("");
			return;
		}

		// First set the delivery date/ship dates in the line and all the choices to ensure correct sequence
		YTimestamp nextLineMinDeliveryDate = YTimestamp.newTimestamp(
				prevLineStartDate, (int) (timeOffset * 3600));
		// This only moves the delivery start later and never earlier. The ship dates of the
		// choices are realigned only when the start actually changes.
		if (nextLineMinDeliveryDate.after(promiseLine.getDeliveryStartTS())) {
			promiseLine.setDeliveryStartTS(nextLineMinDeliveryDate);
			YFSPromiseUtil.adjustShipDatesInChoices(promiseLine
					.getPromiseHeader(), promiseLine);
		}

	}

	/**
	 * Returns the earliest start among the non-empty service choices. Without a possible set, it
	 * falls back to the delivery end date unless that date is the high timestamp, and then to the
	 * order line's promised appointment end. It returns null if none of these apply.
	 */
	private YTimestamp getMinStartDateFromPrevSeqSrvcLine(
			YFSPromiseLine promiseLine) {
		YTimestamp firstStartTimeStamp = null;
		Iterator itr;
		// Without possible choices, fall back to the line's delivery end date
		// or the order line's promised appointment end date
		if (((YCPSlvAnySetVar) promiseLine).possibleIterator() != null) {
			itr = ((YCPSlvAnySetVar) promiseLine).possibleIterator();

			while (itr.hasNext()) {
				YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr
						.next();
				if (YFCUtils.equals(
						(String) srvcLineChoice.getObjectKey(), "")) {
					continue;
				}
				if (firstStartTimeStamp == null
						|| srvcLineChoice.getStartTimeStamp().before(
								firstStartTimeStamp)) {
					firstStartTimeStamp = srvcLineChoice.getStartTimeStamp();
				}
			}

		} else if (promiseLine.getDeliveryEndTS() != null
				&& !promiseLine.getDeliveryEndTS().equals(
						YTimestamp.getHighTimestamp())) {
			firstStartTimeStamp = promiseLine.getDeliveryEndTS();
		} else if (promiseLine instanceof YFSSchPromiseLine
				&& ((YFSSchPromiseLine) promiseLine).getOrderLine() != null) {
			firstStartTimeStamp = ((YFSSchPromiseLine) promiseLine)
					.getOrderLine().getPromised_Appt_End_Date();
		}
		return firstStartTimeStamp;

	}

	/**
	 * Returns the earliest minimum delivery date among the non-empty product choices, or null if
	 * only the empty choice remains.
	 */
	private YTimestamp getMinStartDateFromPrevSeqMerLine(
			YFSPromiseLine promiseLine) {
		YTimestamp firstStartTS = null;
		// min delivery start date over all possible choices, excluding the
		// empty choice
		Iterator itr = ((YCPSlvAnySetVar) promiseLine).possibleIterator();

		while (itr.hasNext()) {
			YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) itr
					.next();
			if (YFCUtils.equals(
					(String) prodLineChoice.getObjectKey(), "")) {
				continue;
			}
			if (firstStartTS == null
					|| prodLineChoice.getMinDeliveryTS().before(firstStartTS)) {
				firstStartTS = prodLineChoice.getMinDeliveryTS();
			}

		}

		if (firstStartTS == null) {
			return null;
		}

		return firstStartTS;

	}

	public void propogate() {

		if (cat.isDebugEnabled()) {
			cat.debug("Starting Date Seq Contraint check for Lines : "
					+ promiseLine1.getLineId() + ","
					+ promiseLine2.getLineId());
		}
		try {

			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			cat.debug("Failed constraint check");
			setBeingPropogated(false);
			throw ex;
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Ending Date Seq Contraint check for Lines : "
					+ promiseLine1.getLineId() + ","
					+ promiseLine2.getLineId());
		}

	}

	public void push() {

		YCPSlvVariable oSlvVar = (YCPSlvVariable) promiseLine1;
		oSlvVar.whenValue(this);

		oSlvVar = (YCPSlvVariable) promiseLine2;
		oSlvVar.whenValue(this);

		// Queued once right away, so the ordering is applied even before either line is bound.
		getManager().addConstraintToPropogationList(this);

	}

	public YFSPromiseLine getPromiseLine1() {
		return promiseLine1;
	}

	public YFSPromiseLine getPromiseLine2() {
		return promiseLine2;
	}

	public double getTimeOffset() {
		return timeOffset;
	}

	public void setPromiseLine1(YFSPromiseLine line) {
		promiseLine1 = line;
	}

	public void setPromiseLine2(YFSPromiseLine line) {
		promiseLine2 = line;
	}

	public void setTimeOffset(double d) {
		timeOffset = d;
	}

}
