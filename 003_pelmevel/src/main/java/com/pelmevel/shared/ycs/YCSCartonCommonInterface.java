/*
 * Carton operations, each returning a string result. Only the tracking-number call, which takes a
 * document type instead of a carton number, declares no checked exceptions.
 */
package com.pelmevel.shared.ycs;

import com.pelmevel.shared.ycp.YFSContext;

public interface YCSCartonCommonInterface
{
	public String shipCarton(YFSContext ctx, String strCartonNo) throws Exception, YCSException;
	
	public String deleteCarton(YFSContext ctx, String strCartonNo)throws Exception, YCSException; 
	
	public String getTrackingNoAndPrintCarton(YFSContext ctx, String strDocumentType); 
	
	public String reprintCartonLabel(YFSContext ctx, String strCartonNo) throws Exception, YCSException; 
}
