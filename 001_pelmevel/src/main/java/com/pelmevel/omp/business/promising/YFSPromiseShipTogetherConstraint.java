/*
 * Ties together a group of promise lines that must ship together. push subscribes this constraint
 * to domain changes on each line variable, and in ratio mode also on the quantity, ship timestamp
 * and delivery timestamp variables of every choice; it then queues the constraint for propagation.
 * propogate counts the call and hands the lines and the three mode flags to
 * YFSPromiseUtil.fixChoicesForShipTogetherLines; a solver failure is counted and rethrown. inRatio
 * decides which variables push watches, so it should be set before push.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The technique used to solve this constraint is simply
 * to fix the choices of the lines involved in this constraint.
 */
public class YFSPromiseShipTogetherConstraint extends YCPSlvConstraintImpl
	implements YCPSlvConstraint
{


	/**
	 * These three flags pass unchanged to fixChoicesForShipTogetherLines on every propagation;
	 * only inRatio also changes what push subscribes to.
	 */
	private boolean singleNodeDate = false;
	private boolean inRatio        = false;
	private boolean relaxedBundles = false;
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseShipTogetherConstraint.class);    
	public YFSPromiseShipTogetherConstraint()
	{
		super();

	}


  
    private void processPropogate()
    {
    	// The first variable supplies the promise header, so the list must be non-empty and its
    	// first entry must be a YFSPromiseLine.
    	YFSPromiseLine oBaseLine = (YFSPromiseLine) this.getVariables().get(0);
    	
    	YFSPromiseUtil.fixChoicesForShipTogetherLines (oBaseLine.getPromiseHeader(),
    			                 			   		   getVariables(), inRatio,
    			                              		   singleNodeDate, relaxedBundles);
    	
    }
    

    public void propogate()
    {
		cat.debug("Starting Ship Together Constraint Propogation");

		incrementCallCount();

      	try			
        {
      		// Only YCPSlvFailedException is caught, so the flag is reset on success and on that
      		// exception before the failure count rises.
      		setBeingPropogated(true);
	        this.processPropogate();
	
	
	        setBeingPropogated(false);
        }
        catch (YCPSlvFailedException ex)
        {
        	setBeingPropogated(false);
        	incrementFailCount();	        	
        	throw ex;
        }
        
		cat.debug("Ending Ship Together Contraint Propogation");


    }

    public void push()
    {
    	List colVar= this.getVariables();    	
    	// With no variables, nothing is subscribed and the constraint is not queued.
    	if (colVar != null && colVar.size() > 0)
    	{
    		  for (int i = 0 ; i < colVar.size(); i++)
    		  {
    			   YCPSlvVariable oVar = (YCPSlvVariable)colVar.get(i);
    		       oVar.whenDomain(this);
    		       if (inRatio)
    		       {
    		    	   // Each choice is cast to YFSPromiseProdLineChoice, so in ratio mode every
    		    	   // choice of a line must be a product line choice.
    		    	   Collection col = ((YFSPromiseLine) oVar).getAllChoices();
    		    	   if (col != null && col.size() > 0)
    		    	   {
    		    		   Iterator j = col.iterator();
    		    		   while (j.hasNext())
    		    		   {
    		    			   YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) j.next();
    		    			   oAssignment.getQuantityVar().whenDomain(this);
    		    			   oAssignment.getShipTSVar().whenDomain(this);
    		    			   oAssignment.getDeliveryTSVar().whenDomain(this);
    		    		   }
    		    	   }
    		       }
    		  }
    	      // The constraint is queued once after all subscriptions, so it propagates at least
    	      // once even before any domain change.
    	      this.getManager().addConstraintToPropogationList(this);
    	}
    }
    
    
	/**
	 * @return Returns the inRatio.
	 */
	public boolean isInRatio()
	{
		return inRatio;
	}
	/**
	 * @param inRatio The inRatio to set.
	 */
	public void setInRatio(boolean inRatio)
	{
		this.inRatio = inRatio;
	}
	/**
	 * @return Returns the singleNodeDate.
	 */
	public boolean isSingleNodeDate()
	{
		return singleNodeDate;
	}
	/**
	 * @param singleNodeDate The singleNodeDate to set.
	 */
	public void setSingleNodeDate(boolean singleNodeDate)
	{
		this.singleNodeDate = singleNodeDate;
	}
	
	
	public boolean isRelaxedBundles()
	{
		return relaxedBundles;
	}
	public void setRelaxedBundles(boolean relaxedBundles) 
	{
		this.relaxedBundles = relaxedBundles;
	}
}
