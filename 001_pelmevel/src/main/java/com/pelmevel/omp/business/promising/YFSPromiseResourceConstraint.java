/*
 * A solver constraint that keeps service lines within the capacity of one resource pool. propogate
 * runs two passes over the constraint's variables. In the first, bound lines take their remaining
 * required quantity, both primary and each dimension-limited additional UOM, from the chosen
 * slot's availability, and the slot keys are collected. In the second, unbound lines eliminate any
 * collected key whose slot availability can no longer cover their totals. push registers the
 * constraint on each variable and the problem on every availability record in the pool's map;
 * setPromiseResource must run before propogate or push, since both dereference the pool.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseResourceConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint
{

  /**
   * Pool whose capacity this constraint guards; null until setPromiseResource is called, which the
   * pool does right after creating the constraint.
   */
  private YFSPromiseResourcePool promiseResource = null;

  private static YFCLogCategory cat =
      YFCLogCategory.instance(YFSPromiseResourceConstraint.class);

  /**
   * Only the problem is set here; the pool is attached afterwards through setPromiseResource.
   */
  public YFSPromiseResourceConstraint(YCPSlvProblem problem)
  {
    setProblem(problem);
  }

  /**
   * Consumes capacity for bound lines first, then prunes unbound lines, so the pruning sees the
   * availability left after this call's consumption.
   */
  private void processPropogate()
  {
    if (getVariables() == null)
      return; // The constraint has no variables yet
    // Holds the slot keys used by bound lines; only these keys are tested in the second pass, and
    // a key shared by several lines is tested once per unbound line.
    Set keySet = new HashSet();

    //
    //  First check if any line alreay consumed capacity, that should be used
    // for others
    //
    Iterator i = getVariables().iterator();
    while (i.hasNext())
    {
      YFSPromiseSrvcLine srvcLine = (YFSPromiseSrvcLine) i.next();
      // Unbound lines have not picked a slot yet, so they have nothing to consume here.
      if (srvcLine.isBound())
      {
        Iterator j = srvcLine.requiredIterator();
        while (j.hasNext())
        {

          YFSPromiseSrvcLineChoice choice =
              (YFSPromiseSrvcLineChoice) j.next();
          // Void keys are neither consumed nor added to keySet.
          if (YFCUtils.isVoid(choice.getKey()))
            continue;
          // Tops up a choice that has consumed less than the line needs, e.g. required 10 and
          // consumed 4 leads consumeQty to take 6, unless the additional UOMs are already fully
          // consumed.
          if (YFCDoubleUtils.lessThan(choice.getConsumedQty(),
              srvcLine.getTotalRequiredQty()))
          {
            if (areAdditionalConsumedCapacitiesLTRequired(srvcLine, choice))
              consumeQty(srvcLine, choice);
          }
          // The key is recorded even when nothing was consumed this time, so unbound lines are
          // still checked against that slot.
          keySet.add(choice.getKey());
        }
      }
    }
    //
    // Now lines that have not consumed capacity, check if they can.
    //
    i = getVariables().iterator();
    while (i.hasNext())
    {
      YFSPromiseSrvcLine srvcLine = (YFSPromiseSrvcLine) i.next();
      if (!srvcLine.isBound())
      {
        Iterator j = keySet.iterator();
        while (j.hasNext())
        {
          String key = (String) j.next();
          if (YFCUtils.isVoid(key))
            continue;
          // Keys already eliminated for this line need no further check.
          if (!srvcLine.isKeyRemainingPossible(key))
            continue;
          YFSPromiseSrvcLineChoice choice =
              (YFSPromiseSrvcLineChoice) srvcLine.getChoiceForKey(key);
          YFSPromiseResourcePoolAvail avail = choice.getResourcePoolAvail();
          // The slot is dropped when its primary availability is below the line's total, e.g. 3
          // available for 5 required, or when any limited additional UOM is short.
          if (YFCDoubleUtils.lessThan(avail.getAvailableQty(), srvcLine
              .getTotalRequiredQty())
              || !areAdditionalCapacitiesAvailable(srvcLine, avail))
          {
            // Slot not available, eliminate this slot
            srvcLine.eliminateKey(key, YFSPromiseConsts.SLOT_NOT_AVAIL);
          }
        }
      }
    }
  }

  /**
   * Returns false at the first additional UOM that the pool limits and whose availability is below
   * the line's requirement; UOMs the pool does not limit are ignored, and an empty list gives
   * true.
   */
  private boolean areAdditionalCapacitiesAvailable(
      YFSPromiseSrvcLine oPromiseSrvcLine, YFSPromiseResourcePoolAvail oAvail)
  {
    for (Iterator iter =
        oPromiseSrvcLine.getAdditionalCapacityUOMList().iterator(); iter
        .hasNext();)
    {
      String sAddnlUom = (String) iter.next();
      if (getPromiseResource().getResourcePool().isLimitedByDimension(
          sAddnlUom)
          && YFCDoubleUtils.lessThan(oAvail.getAvailableQty(sAddnlUom),
              oPromiseSrvcLine.getTotalRequiredQty(sAddnlUom)))
        return false;
    }
    return true;
  }

  /**
   * Checked only when the pool has more than one capacity UOM; otherwise true. Returns false when
   * any limited additional UOM is already consumed up to or past its requirement.
   */
  private boolean areAdditionalConsumedCapacitiesLTRequired(
      YFSPromiseSrvcLine oPromiseSrvcLine, YFSPromiseSrvcLineChoice oChoice)
  {
    if (getPromiseResource().getResourcePool().getCapacityUOMList().size() > 1)
    {
      for (Iterator iter =
          oPromiseSrvcLine.getAdditionalCapacityUOMList().iterator(); iter
          .hasNext();)
      {
        String sAddnlUom = (String) iter.next();
        if (getPromiseResource().getResourcePool()
            .isLimitedByDimension(sAddnlUom)
            && !YFCDoubleUtils.lessThan(oChoice.getConsumedQty(sAddnlUom),
                oPromiseSrvcLine.getTotalRequiredQty(sAddnlUom)))
          return false;
      }
    }
    return true;

  }

  /**
   * Takes the gap between required and consumed quantity from the slot; the primary gap may be
   * zero when only additional UOMs remain. Nothing happens when the choice has no availability
   * record.
   */
  private void consumeQty(YFSPromiseSrvcLine srvcLine,
      YFSPromiseSrvcLineChoice choice)
  {
    double dUnconsumed =
        srvcLine.getTotalRequiredQty() - choice.getConsumedQty();
    if (dUnconsumed > 0
        || isThereAnyAddnlQtyStillToConsume(srvcLine, choice))
    {
      if (choice.getResourcePoolAvail() != null)
      {
        // For example 5 available against 6 unconsumed makes the manager fail the search.
        if (choice.getResourcePoolAvail().getAvailableQty() < dUnconsumed
            || !areAdditionalUnconsumedQuantitiesAvailable(srvcLine, choice))
          getManager().fail("Not enough capacity left in the slot");
        // Updating both the slot's availability and the choice's consumed amount makes later
        // passes see the line as satisfied and skip it.
        choice.getResourcePoolAvail().assignQty(dUnconsumed);
        choice.addConsumedQty(dUnconsumed);
        consumeQtyForAddnlUoms(srvcLine, choice);
      }
    }
  }

  /**
   * True when any pool-limited additional UOM still has required minus consumed above zero.
   */
  private boolean isThereAnyAddnlQtyStillToConsume(
      YFSPromiseSrvcLine srvcLine, YFSPromiseSrvcLineChoice choice)
  {
    for (Iterator iter =
        srvcLine.getAdditionalCapacityUOMList().iterator(); iter.hasNext();)
    {
      String sAddnlUom = (String) iter.next();
      if (getPromiseResource().getResourcePool().isLimitedByDimension(
          sAddnlUom))
      {
        double dUnconsumed =
            srvcLine.getTotalRequiredQty(sAddnlUom)
                - choice.getConsumedQty(sAddnlUom);
        if (dUnconsumed > 0)
          return true;
      }
    }
    return false;
  }

  /**
   * Assigns the remaining amount for each pool-limited additional UOM; availability was checked
   * beforehand by areAdditionalUnconsumedQuantitiesAvailable.
   */
  private void consumeQtyForAddnlUoms(YFSPromiseSrvcLine srvcLine,
      YFSPromiseSrvcLineChoice choice)
  {
    for (Iterator iter =
        srvcLine.getAdditionalCapacityUOMList().iterator(); iter.hasNext();)
    {
      String sAddnlUom = (String) iter.next();
      if (getPromiseResource().getResourcePool().isLimitedByDimension(
          sAddnlUom))
      {
        double dUnconsumed =
            srvcLine.getTotalRequiredQty(sAddnlUom)
                - choice.getConsumedQty(sAddnlUom);
        choice.getResourcePoolAvail().assignQty(dUnconsumed, sAddnlUom);
        choice.addConsumedQty(dUnconsumed, sAddnlUom);
      }
    }
  }

  /**
   * False when a pool-limited UOM with a positive unconsumed amount has less available than that
   * amount; a null availability record counts as available.
   */
  private boolean areAdditionalUnconsumedQuantitiesAvailable(
      YFSPromiseSrvcLine srvcLine, YFSPromiseSrvcLineChoice choice)
  {
    srvcLine.getPromiseHeader().getContext();
    for (Iterator iter =
        srvcLine.getAdditionalCapacityUOMList().iterator(); iter.hasNext();)
    {
      String sAddnlUom = (String) iter.next();
      if (getPromiseResource().getResourcePool().isLimitedByDimension(
          sAddnlUom))
      {
        double dUnconsumed =
            srvcLine.getTotalRequiredQty(sAddnlUom)
                - choice.getConsumedQty(sAddnlUom);
        if (dUnconsumed > 0)
          if (choice.getResourcePoolAvail() != null
              && choice.getResourcePoolAvail().getAvailableQty(sAddnlUom) < dUnconsumed)
            return false;
      }
    }
    return true;
  }

  /**
   * Marks the constraint as being propagated while it runs and clears the mark on both normal exit
   * and solver failure.
   */
  @Override
  public void propogate()
  {
    cat.debug("Starting Resource Pool Contraint for Resource : " + getName()
        + "::" + promiseResource.getResource_Pool_Key());
    incrementCallCount();
    try
    {
      setBeingPropogated(true);
      processPropogate(); // Might throw an error - we need conditional in
      // variables
      setBeingPropogated(false);
    }
    catch (YCPSlvFailedException ex)
    {
      // Yes, This happens, a problem solving is a trail and error approach.
      setBeingPropogated(false);
      // A failure is counted and rethrown so the solver can backtrack and try another choice.
      incrementFailCount();
      throw ex; // Someone needs to catch this
    }
    cat.debug("Finishing Resource Pool Contraint for Resource : " + getName()
        + "::" + promiseResource.getResource_Pool_Key());
  }

  /**
   * Only acts when there are variables; each variable calls back this constraint when it gets a
   * value.
   */
  public void push()
  {
    List colVar = getVariables();
    if (colVar != null && colVar.size() > 0)
    {
      for (int i = 0; i < colVar.size(); i++)
      {
        YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
        oVar.whenValue(this);
      }
      // Keyed by a date key string; each value is itself a map whose values are availability
      // records, all of which are linked to this problem.
      Map dateMap = promiseResource.getResourcePoolAvailMap();
      Iterator itr = dateMap.keySet().iterator();
      while (itr.hasNext())
      {
        String dateKey = (String) itr.next();
        Collection colAvail = ((Map) dateMap.get(dateKey)).values();
        Iterator itr2 = colAvail.iterator();
        while (itr2.hasNext())
        {
          YFSPromiseResourcePoolAvail avail =
              (YFSPromiseResourcePoolAvail) itr2.next();
          avail.addProblemToSolverVariables(getProblem());
        }
      }
    }
  }

  public YFSPromiseResourcePool getPromiseResource()
  {
    return promiseResource;
  }

  public void setPromiseResource(YFSPromiseResourcePool pool)
  {
    promiseResource = pool;
  }
}
