/*
 * Solver constraint that keeps two promise lines in sequence, so the second line may not start
 * before the earliest date of the first line plus a time offset. propogate wraps processPropogate,
 * which first handles a line bound to the empty choice by forcing the other line to match.
 * Otherwise it reads the earliest date from the first line and narrows the second line with it:
 * service lines lose choices, and merchandise lines get a later delivery start. push registers the
 * constraint on both lines and queues it.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

public class YFSPromiseDateSeqConstraint extends YCPSlvConstraintImpl implements
    YCPSlvConstraint {

  /**
   * promiseLine1 is read as the earlier line and promiseLine2 as the later one; both must be set
   * before push or propogate, which dereference them.
   */
  YFSPromiseLine promiseLine1 = null;
  YFSPromiseLine promiseLine2 = null;
  /**
   * Offset added to the earlier line's date; it is truncated to a whole number and multiplied by
   * 3600 before use.
   */
  double timeOffset = 0;

  private static YFCLogCategory cat = YFCLogCategory
      .instance(YFSPromiseDateSeqConstraint.class);

  /**
   * Internal method for the propogate method, does the heavy lifting
   * 
   * This method will mainly try to fix an empty node values and the set the
   * dates sensibly
   * 
   */
  private void processPropogate() {
    // When the first line is bound with the empty key as its only required key, the second line is
    // forced to the empty key too, and the solver fails if that line still requires another key.
    if(promiseLine1.isKeyRequired("") && promiseLine1.isBound() && promiseLine1.countOfRequired()==1){
      promiseLine2.selectKey("");
      if(promiseLine2.countOfRequired()>1){
        getManager().fail("Failed as other line can't be empty");
      }
      return;
    }else if(timeOffset==0 && promiseLine2.isKeyRequired("") && promiseLine2.isBound() && promiseLine2.countOfRequired()==1){
      promiseLine1.selectKey("");
      if(promiseLine1.countOfRequired()>1){
        getManager().fail("Failed as other line can't be empty");
      }
      return;
    }
    
    //Get the min start deliveryTS of the previous line
    YTimestamp prevLineStartDate = null;
    // Merchandise lines yield the earliest minimum delivery time among their choices, and other
    // lines the earliest start among their service choices; null means no usable date.
    if (promiseLine1.isMerchandiseLine())
      prevLineStartDate = getMinStartDateFromPrevSeqMerLine(promiseLine1);
    else
      prevLineStartDate = getMinStartDateFromPrevSeqSrvcLine(promiseLine1);
    
    if(promiseLine2.isMerchandiseLine())
      setMinStartDateInNextSeqMerLine((YFSPromiseProdLine)promiseLine2, prevLineStartDate);
    else
      setMinStartDateInNextSeqSrvcLine(promiseLine2, prevLineStartDate);
    
  }

  private void setMinStartDateInNextSeqSrvcLine(
      YFSPromiseLine promiseLine, YTimestamp prevLineStartDate) {
    
    // With no date from the earlier line, nothing can be placed after it, so this line is forced
    // to the empty choice.
    if(prevLineStartDate==null){
      promiseLine.selectKey("");
      return;
    }
    
    // The cast binds to timeOffset before the multiply, so an offset of 2.7 becomes 2 and adds
    // 7200, not 9720.
    YTimestamp nextLineMinDeliveryTS = YTimestamp.newTimestamp(prevLineStartDate, (int)timeOffset*3600);
    Iterator itr = promiseLine.possibleIterator();
    while(itr.hasNext()){
      YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr.next();
      // Empty-key choices are skipped, so the empty choice always survives; every other choice
      // that starts before the computed minimum is eliminated with SEQ_CONSTRAINT.
      if(YFCUtils.equals((String)srvcLineChoice.getObjectKey(),"")) continue;
      if(srvcLineChoice.getStartTimeStamp().before(nextLineMinDeliveryTS))
        promiseLine.eliminateKey(srvcLineChoice.getObjectKey(),YFSPromiseConsts.SEQ_CONSTRAINT);
    }
    
  }

  /**
   * @param promiseLine
   * @param prevLineStartDate
   */
  private void setMinStartDateInNextSeqMerLine(YFSPromiseProdLine promiseLine, YTimestamp prevLineStartDate) {
    
    if(prevLineStartDate==null){
      promiseLine.selectKey("");
      return;
    }
    
    YTimestamp nextLineMinDeliveryDate = YTimestamp.newTimestamp(prevLineStartDate, (int)timeOffset*3600);
    // The delivery start only ever moves later, never earlier, and ship dates in the choices are
    // adjusted only when it actually moves.
    if(nextLineMinDeliveryDate.after(promiseLine.getDeliveryStartTS())){
      promiseLine.setDeliveryStartTS(nextLineMinDeliveryDate);
      YFSPromiseUtil.adjustShipDatesInChoices(promiseLine.getPromiseHeader(), promiseLine);
    }
  }

  private YTimestamp getMinStartDateFromPrevSeqSrvcLine(YFSPromiseLine promiseLine){
    YTimestamp firstStartTimeStamp = null;
    // Takes the earliest start among the non-empty possible choices. When the iterator is null, it
    // falls back to the delivery end unless that is the high timestamp, and after that to the
    // order line's promised appointment end.
    if (((YCPSlvAnySetVar) promiseLine).possibleIterator() != null){
      Iterator itr = ((YCPSlvAnySetVar) promiseLine).possibleIterator();
      while (itr.hasNext()) {
        YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr.next();
        if(YFCUtils.equals((String)srvcLineChoice.getObjectKey(),"")) continue;
        if (firstStartTimeStamp==null || srvcLineChoice.getStartTimeStamp().before(
            firstStartTimeStamp))
          firstStartTimeStamp = srvcLineChoice.getStartTimeStamp();
      }
    }else if(promiseLine.getDeliveryEndTS()!=null && !promiseLine.getDeliveryEndTS().equals(YTimestamp.getHighTimestamp()))
      firstStartTimeStamp = promiseLine.getDeliveryEndTS();
    else if((promiseLine instanceof YFSSchPromiseLine) && ((YFSSchPromiseLine)promiseLine).getOrderLine()!=null)
      firstStartTimeStamp = ((YFSSchPromiseLine)promiseLine).getOrderLine().getPromised_Appt_End_Date();
    return firstStartTimeStamp;
  }

  private YTimestamp getMinStartDateFromPrevSeqMerLine(
      YFSPromiseLine promiseLine) {
    YTimestamp firstStartTS = null;
    Iterator itr = ((YCPSlvAnySetVar) promiseLine).possibleIterator();
    while(itr.hasNext()){
      YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) itr.next();
      if(YFCUtils.equals((String)prodLineChoice.getObjectKey(), "")) continue;
      if(firstStartTS==null || prodLineChoice.getMinDeliveryTS().before(firstStartTS))
        firstStartTS = prodLineChoice.getMinDeliveryTS();
    }
    // Null comes back when only the empty choice is possible, which then forces the next line
    // empty.
    if (firstStartTS==null)
      return null;
    return firstStartTS;
  }

  /**
   * Propagates the date sequence constraint between the two lines.
   * 
   * @see com.pelmevel.ycp.solver.YCPSlvConstraint#propogate()
   */
  public void propogate() {
    cat.debug("Starting Date Seq Contraint check for Lines : " + promiseLine1.getLineId() + "," +promiseLine2.getLineId());
    // The being-propagated flag is also reset on solver failure before the exception is rethrown,
    // so a failed check does not leave the constraint marked as running.
    try{
      setBeingPropogated(true);
      processPropogate();
      setBeingPropogated(false);
    }catch(YCPSlvFailedException ex){
      cat.debug("Failed constraint check");
      setBeingPropogated(false);
      throw ex;
    }
    cat.debug("Ending Date Seq Contraint check for Lines : " + promiseLine1.getLineId() + ","+ promiseLine2.getLineId());
  }
  
  /**
   * Registers this constraint on both lines and queues it for propagation.
   * 
   * @see com.pelmevel.ycp.solver.YCPSlvConstraint#push()
   */
  public void push() {
    // Both lines register through whenValue, so value changes on either line trigger this
    // constraint, and it is queued once for an initial propagation.
    YCPSlvVariable oSlvVar = (YCPSlvVariable)promiseLine1;
    oSlvVar.whenValue(this);
    
    oSlvVar = (YCPSlvVariable)promiseLine2;
    oSlvVar.whenValue(this);
    
    getManager().addConstraintToPropogationList(this);
  }

  /**
   * @return Returns the promiseLine1.
   */
  public YFSPromiseLine getPromiseLine1() {
    return promiseLine1;
  }

  /**
   * @return Returns the promiseLine2.
   */
  public YFSPromiseLine getPromiseLine2() {
    return promiseLine2;
  }

  /**
   * @return Returns the timeOffset.
   */
  public double getTimeOffset() {
    return timeOffset;
  }

  /**
   * @param line
   *            The promiseLine1 to set.
   */
  public void setPromiseLine1(YFSPromiseLine line) {
    this.promiseLine1 = line;
  }

  /**
   * @param line
   *            The promiseLine2 to set.
   */
  public void setPromiseLine2(YFSPromiseLine line) {
    this.promiseLine2 = line;
  }

  /**
   * @param d
   *            The timeOffset to set.
   */
  public void setTimeOffset(double d) {
    this.timeOffset = d;
  }
}
