package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations get the Rules list and may override how the lowest item price is
 * found.
 */
public interface YPMOverrideGetLowestItemPriceUE {
/**
 * This method is invoked by YPMOverrideGetLowestItemPriceUE API ,which in turn is invoked from console to fetch the lowest price for 
 * a particular catalog item. The input document as follows 
 * <pre>
 	<Rules>
 		<Rule> 
 			... RuleDef ...
 		</Rule> 
 		<Rule> 
 			... RuleDef ...
 		</Rule> 
	</Rules>
 * </pre>
 * @param env The current transaction Environment
 * @param inDoc Input document 
 * @return A modified output document which contains the item lowest price
 * @throws YFSUserExitException
 */
	public Document overrideGetLowestItemPrice(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
