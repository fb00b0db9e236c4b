/*
 * Solver constraint that ties a delivery service line to the product lines it serves.
 * processPropogate first has the utility fix choices across all product variables as ship-together
 * lines. It then removes every service choice for which no product choice at the same node can
 * ship at the service start. push registers the constraint for domain changes on each product
 * variable and on the service line, then queues it.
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

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPromiseDelSrvcConstraint extends YCPSlvConstraintImpl implements
    YCPSlvConstraint {

  /**
   * May stay null; propogate then stops after fixing the product lines, and push skips registering
   * it.
   */
  YFSPromiseSrvcLine promiseSrvcLine = null;

  private static YFCLogCategory cat = YFCLogCategory
      .instance(YFSPromiseDelSrvcConstraint.class);

  /**
   * Internal method for the propogate method, does the heavy lifting
   * 
   * Fixes the choices of the ship together lines and eliminates delivery
   * service choices for which no product choice at the same node and time
   * exists.
   * 
   */
  private void processPropogate() {
    
    // Only the first variable is checked against the service choices, so the list must not be
    // empty and its first entry must be a product line.
    YFSPromiseProdLine promiseProdLine = (YFSPromiseProdLine) getVariables()
        .get(0); // A delivery service choice is allowed for only one product at
    // a time
    
    YFSPromiseUtil.fixChoicesForShipTogetherLines(promiseProdLine.getPromiseHeader(), getVariables(), false, true, false);
    
    if (promiseSrvcLine == null)
      return;

    Set keySet = new HashSet(); // This set contains the list of choices can be
    // left.
    boolean found = false;
    
    Iterator itr = promiseSrvcLine.possibleIterator();
    while(itr.hasNext()){
      YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr.next();
      // Choices without a resource pool key are kept without any product check.
      if(YFCCommon.isVoid(srvcLineChoice.getResourcePoolKey())){
        keySet.add("");
        continue;
      }
      
      found = false;
      Iterator prodItr = ((YCPSlvAnySetVar)promiseProdLine).possibleIterator();
      while(prodItr.hasNext()){
        YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) prodItr.next();
        // A product choice matches when its node key equals the service choice's node key and the
        // service start lies between its minimum and maximum ship times; for example, a ship
        // window of 08:00 to 12:00 accepts a service start of 10:00 but not 13:00.
        if(YFCUtils.equals(prodLineChoice.getNodeKey(),srvcLineChoice.getNodeKey()) && 
            prodLineChoice.getMinShipTS().lte(srvcLineChoice.getStartTimeStamp(),false) && prodLineChoice.getMaxShipTS().gte(srvcLineChoice.getStartTimeStamp(),false)){
          found = true;
          keySet.add(prodLineChoice.getObjectKey());
          break;
        }
      }
      if(!found)
        promiseSrvcLine.eliminateKey(srvcLineChoice.getObjectKey(),YFSPromiseConsts.NO_PRODUCT_AVAIL);
    }
    
  }

  private void finalizeAllLinesWhenServiceLineSelected(){
    // At least one required service choice must exist; only the first one from requiredIterator is
    // used.
    YFSPromiseSrvcLineChoice srvcChoice = (YFSPromiseSrvcLineChoice)((YFSPromiseSrvcLineChoice)promiseSrvcLine.requiredIterator().next());
    
    Iterator i = getVariables().iterator();
    while(i.hasNext()){
      YFSPromiseProdLine prodLine = (YFSPromiseProdLine) i.next();
      boolean found = false;
      Iterator prodItr = ((YCPSlvAnySetVar)prodLine).possibleIterator();
      while(prodItr.hasNext()){
        YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) prodItr.next();
        // Every matching choice on each product line is selected if needed, and its ship and
        // delivery windows are overwritten with the service choice's start and end, so several
        // choices on one line can be narrowed to the same window.
        if(YFCUtils.equals(prodLineChoice.getNodeKey(),srvcChoice.getNodeKey()) && 
            prodLineChoice.getMinShipTS().lte(srvcChoice.getStartTimeStamp(),false) && prodLineChoice.getMaxShipTS().gte(srvcChoice.getStartTimeStamp(),false)){
          if(!prodLineChoice.isRequired())
            prodLineChoice.select();
          
          prodLineChoice.setMinShipTS(srvcChoice.getStartTimeStamp());
          prodLineChoice.setMaxShipTS(srvcChoice.getEndTimeStamp());
          prodLineChoice.setMinDeliveryTS(srvcChoice.getStartTimeStamp());
          prodLineChoice.setMaxDeliveryTS(srvcChoice.getEndTimeStamp());
          found = true;
        }
      }
      // A product line with no choice matching the service choice's node and window makes the
      // solver fail, because that line could not use the service.
      if(!found)
        getManager().fail("All product lines do not have the delivery service choice selected");
    }
  }
  
  /**
   * Propagates the delivery service constraint.
   * 
   * @see com.pelmevel.ycp.solver.YCPSlvConstraint#propogate()
   */
  public void propogate() {
    cat.debug("Starting Delivery Service Contraint check for Delivery Srvc Line : " + (promiseSrvcLine == null ? null : promiseSrvcLine.getLineId()));
    try{
      setBeingPropogated(true);
      processPropogate();
      setBeingPropogated(false);
    }catch(YCPSlvFailedException ex){
      cat.debug("Failed constraint check");
      setBeingPropogated(false);
      throw ex;
    }
    cat.debug("Ending Delivery Service Contraint check for Delivery Srvc Line : " + (promiseSrvcLine == null ? null : promiseSrvcLine.getLineId()));
  }
  
  /**
   * Registers this constraint on the product lines and the service line and
   * queues it for propagation.
   * 
   * @see com.pelmevel.ycp.solver.YCPSlvConstraint#push()
   */
  public void push() {
    List colVar = getVariables();
    // A null or empty variable list registers nothing, but the constraint is still queued.
    if (colVar != null && colVar.size() > 0) {
      for (int i = 0; i < colVar.size(); i++) {
        YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
        oVar.whenDomain(this);
      }
    }
    if(promiseSrvcLine!=null){
      YCPSlvVariable oSlvVar = (YCPSlvVariable)promiseSrvcLine;
      oSlvVar.whenDomain(this);
    }
    getManager().addConstraintToPropogationList(this);
  }

  /**
   * @param line The promiseSrvcLine to set.
   */
  public void setPromiseSrvcLine(YFSPromiseSrvcLine line) {
    this.promiseSrvcLine = line;
  }
}
