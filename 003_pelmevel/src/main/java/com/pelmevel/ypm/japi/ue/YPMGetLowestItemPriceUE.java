package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations may change the lowest item price document before it is returned.
 */
public interface YPMGetLowestItemPriceUE {
/**
 * This method is invoked by YPMGetLowestItemPriceUE API ,which in turn is invoked from console to fetch the lowest price for 
 * a particular catalog item. The input document is as follows 
 * <pre>
 <YPMInboundLoadList>
    <YPMInboundLoad>
        <Config>
            <AllowUpdate AllowUpdateFlag="Y"/>
        </Config>
    </YPMInboundLoad>
</YPMInboundLoadList>
 * </pre>
 * @param env The current transaction Environment
 * @param inDoc Input document 
 * @return A modified output document which contains the item lowest price
 * @throws YFSUserExitException
 */
	public Document getLowestItemPrice(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException;
}
