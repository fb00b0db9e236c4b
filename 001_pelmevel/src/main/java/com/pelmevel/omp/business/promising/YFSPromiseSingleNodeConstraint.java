/*
 * A solver constraint that holds each promise line to a single node, with the empty-key choice
 * allowed beside it. push subscribes the constraint to domain changes on every line variable but,
 * unlike the ship-together constraint, does not queue itself. propogate checks each line's count
 * of required choices and fails, closes the selection or eliminates the other non-empty choices as
 * the count demands. getXML records the constraint as a SingleNodeConstraint element that lists
 * the line ids of its promise lines.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

/**
 * Restricts each promise line to at most one non-empty required choice
 * besides the empty choice.
 */
public class YFSPromiseSingleNodeConstraint extends YCPSlvConstraintImpl
	implements YCPSlvConstraint
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseSingleNodeConstraint.class);    
	public YFSPromiseSingleNodeConstraint()
	{
		super();

	}


  					
    private void processPropogate()
    {
    	List col = this.getVariables();
    	// Per line: a count of three or more fails; a count of two closes the selection when "" is
    	// one of them and fails otherwise; a count of one for a non-empty key prunes the rest; one
    	// required "" or none leaves the line open.
    	for (int i = 0; i < col.size(); i++)
    	{
    		YFSPromiseLine oPromiseLine = (YFSPromiseLine) col.get(i);
    		int count = oPromiseLine.countOfRequired();
    		if (count > 2)
    		{
    			this.getManager().fail("Has more than 2 nodes in it");
    		} else if (count == 2)
    		{
    			// one of the two must be the empty choice
    			if (oPromiseLine.isKeyRequired(""))
    			{
    				oPromiseLine.markSetSelectionComplete();
    			} else
    			{
    				this.getManager().fail("Selected 2 nodes and 1 is not empty");
    			}
    		} else if (count == 1 && !oPromiseLine.isKeyRequired(""))
    		{
    			// eliminate the remaining non-empty choices
    			Iterator itr =  oPromiseLine.remainingPossibleIterator();
    			// Empty-key choices are skipped, so the empty choice stays possible next to the
    			// one required node; each other remaining choice is eliminated and recorded under
    			// OTHER_CONSTRAINTS.
    			while (itr.hasNext())
    			{
    				YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) itr.next();
    				if (YFCUtils.isVoid(oPromiseLineChoice.getKey()))
    				{
    					continue;
    				}
    				oPromiseLine.eliminateKey (oPromiseLineChoice.getObjectKey(), YFSPromiseConsts.OTHER_CONSTRAINTS);
    			}
    		}
    		
    	}
    }
    
    

    public void propogate()
    {
		cat.debug("Starting All or None Constraint Propogation");

		incrementCallCount();

      	// Only YCPSlvFailedException is caught; on that exception the flag is reset and the
      	// failure is counted before it is rethrown.
      	try			
        {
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
        
		cat.debug("Ending All or None Contraint Propogation");


    }

    public void push()
    {
    	// Nothing is added to the propagation list here, so propogate first runs when a subscribed
    	// variable's domain changes.
    	if (this.getVariables() != null && this.getVariables().size() > 0)
    	{
    		  for (int i = 0 ; i < this.getVariables().size(); i++)
    		  {
    			   YCPSlvVariable oVar = (YCPSlvVariable)this.getVariables().get(i);
    		       oVar.whenDomain(this);
    		  }
    	}
    }


	public YFCElement getXML(YFCDocument oDoc, YFCElement sTemplate)
	{
		
		// The template is not read; each call adds a new SingleNodeConstraint under the root's
		// SingleNodeConstraints child, so two calls write the constraint twice.
		YFCElement singleNodeConstraints = oDoc.getDocumentElement().getChildElement("SingleNodeConstraints",true);
		
		YFCElement singleNodeConstraint = singleNodeConstraints.createChild("SingleNodeConstraint");
		
    	if (this.getVariables() != null && this.getVariables().size() > 0)
    	{
    		  for (int i = 0 ; i < this.getVariables().size(); i++)
    		  {
    			   YCPSlvVariable oVar = (YCPSlvVariable)this.getVariables().get(i);
    			   // Variables that are not YFSPromiseLineBaseImpl instances are left out of the
    			   // PromiseLine list.
    			   if (oVar instanceof YFSPromiseLineBaseImpl)
    			   {
    				   singleNodeConstraint.createChild("PromiseLine").setAttribute("LineId",((YFSPromiseLineBaseImpl)oVar).getLineId());
    			   }
    		  }
    	}
    		  
		
		return singleNodeConstraint;
	}

	

}
