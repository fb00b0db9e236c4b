package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.omp.business.order.schedule.YFSSchSrvcPromiseLine;
import com.pelmevel.omp.business.order.schedule.YFSSchedule;
import com.pelmevel.shared.omp.OMPPromisingManager;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Creates the concrete promise and schedule objects behind the shared proxy types, and passes
 * requests on to the promise and schedule engines.
 */
public class YFSPromisingManagerImpl implements OMPPromisingManager
{
	/**
	 * The header must be a YFSPromiseHeader, such as one from newPromiseHeaderProxy. Any other
	 * proxy type fails the cast with a ClassCastException.
	 */
	public YFSPromiseSrvcLineProxy newPromiseSrvcLineProxy(YFSContext oEnv, YFSPromiseHeaderProxy problem) {
		YFSPromiseSrvcLineProxy oExtSrvcPromisingLine = null;

		// the proxy is expected to be a YFSPromiseHeader
		oExtSrvcPromisingLine = new YFSPromiseLineImpl((YFSPromiseHeader)problem);
		return oExtSrvcPromisingLine;
	}

	public YFSPromiseHeaderProxy newPromiseHeaderProxy(YFSContext oEnv) {
		YFSPromiseHeaderProxy hdr = null;
		hdr = new YFSPromiseHeader(oEnv);
		return hdr;
	}

	/**
	 * Same cast rule as above. Results are written into the header rather than returned.
	 */
	public void getPromiseOptions(YFSContext oEnv, YFSPromiseHeaderProxy hdr) {

			// the proxy is expected to be a YFSPromiseHeader
			YFSPromiseEngine.getPromiseNodes(oEnv, (YFSPromiseHeader)hdr);
	}


	/**
	 * This function returns a newly created instance of the request header.
	 * @param oEnv the enviroment object
	 */
	public YFSSchHeaderProxy newSchHeaderProxy(YFSContext oEnv) {

		YFSSchHeader hdr = new YFSSchHeader();
		hdr.setContext(oEnv);
		return hdr;

	}


	/**
	 * This is the main interface routine to get the promising options
	 * for any request/problem
	 * @param oEnv the enviroment object
	 * @param hdr instance of the YFSSchHeader
	 */
	public void getPossibleOptionsForOrder(YFSContext oEnv, YFSSchHeaderProxy hdr) {

		//STEP 1: Create a new Schedule Object which is the main engine
		YFSSchedule oSch = new YFSSchedule();
		// The header must be a YFSSchHeader, such as one from newSchHeaderProxy. The schedule
		// result is left in that header.
		oSch.getPossibleSchedule(oEnv, (YFSSchHeader)hdr);

	}

	/**
	 * Creates a new request line object for the given header
	 *
	 * @param oEnv the enviroment object
	 * @param hdr instance of the YFSSchHeader
	 */
	public YFSSchSrvcLineProxy newSchSrvcLineProxy(YFSContext oEnv, YFSSchHeaderProxy hdr) {
		// The cast requires a YFSSchHeader. The new line is built against that header.
		YFSSchSrvcPromiseLine line = new YFSSchSrvcPromiseLine((YFSSchHeader)hdr);
		return line;
	}

   /**
    * This overload takes an untyped problem and always returns null. Only the typed overload
    * builds a line.
    */
   public YFSPromiseSrvcLineProxy newPromiseSrvcLineProxy(YFSContext oEnv, Object problem) {
	return null;
   }

}
