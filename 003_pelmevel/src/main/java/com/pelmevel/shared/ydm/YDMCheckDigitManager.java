/*
 * Maps a check-digit algorithm code to an object implementing YDMCheckDigitInterface. The Class
 * objects for nine implementations are loaded by name once, while the single static instance is
 * being built. getCheckDigitGenerator compares the code against nine fixed strings and hands off
 * to a private factory. That factory builds a new object from the stored Class on every call.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMCheckDigitManager {
	/**
	 * Built eagerly in the static initializer, so the constructor's class loading runs once,
	 * before getInstance can return.
	 */
	private static YDMCheckDigitManager oInstance = new
			YDMCheckDigitManager();
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMCheckDigitManager.class);

	/**
	 * Set only in the constructor and never changed afterwards; each one serves only as a template
	 * for newInstance.
	 */
	private Class oMod11Impl = null;
	private Class oMod10Impl = null;
	private Class oInt10Impl = null;
	private Class oCWC7Impl = null;
	private Class oTSU11Impl = null;
	private Class oNWTP7Impl = null;
	private Class oMod7Impl = null;
	private Class oUPSImpl = null;
	private Class oNoCheckDigitImpl = null;

	/**
	 * Any Class.forName failure aborts at once and is rethrown as YFCException. Because this runs
	 * inside the static initializer, the whole class then fails to initialize.
	 */
	protected YDMCheckDigitManager() {

		try {	    
			oMod11Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMMode11Impl");
			oMod10Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMMode10Impl");
			oInt10Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMInt10Impl");
			oCWC7Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMCWC7Impl");
			oTSU11Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMTSU11Impl");
			oNWTP7Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMNWTP7Impl");
			oMod7Impl = Class.forName("com.pelmevel.ydm.business.pro.YDMMode7Impl");
			oUPSImpl = Class.forName("com.pelmevel.ydm.business.pro.YDMUPSImpl");
			oNoCheckDigitImpl = Class.forName("com.pelmevel.ydm.business.pro.YDMNoCheckDigitImpl");
		}	
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}

	public static YDMCheckDigitManager getInstance() {
		return oInstance;
	}

	/**
	 * newInstance calls the public no-argument constructor. A missing constructor, or a class that
	 * does not implement the interface (a ClassCastException), is wrapped in YFCException.
	 */
	private YDMCheckDigitInterface getMode11() {
		try { 
			return (YDMCheckDigitInterface)oMod11Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}     

	private YDMCheckDigitInterface getMode10() {
		try { 
			return (YDMCheckDigitInterface) oMod10Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}   

	/**
	 * Codes are checked in a fixed order. For example, "MOD_10" fails the MOD_11 test, matches the
	 * second, and returns a fresh object built from oMod10Impl. Because each call returns a new
	 * object, callers never share generator state.
	 */
	public YDMCheckDigitInterface getCheckDigitGenerator(String sCheckDigitAlgo) {
		if (YFCObject.equals("MOD_11",sCheckDigitAlgo)){
			return getMode11();
		}
		else if (YFCObject.equals("MOD_10",sCheckDigitAlgo)){
			return getMode10();
		}   
		else if (YFCObject.equals("INT_10",sCheckDigitAlgo)){
			return getInt10();
		}  		
		else if (YFCObject.equals("CWC_7",sCheckDigitAlgo)){
			return getCWC7();
		}  		
		else if (YFCObject.equals("TSU_11",sCheckDigitAlgo)){
			return getTSU11();
		}  		
		else if (YFCObject.equals("NWTP_7",sCheckDigitAlgo)){
			return getNWTP7();
		}        
		else if (YFCObject.equals("MOD_7",sCheckDigitAlgo))  {
			return getMode7();
		}   
		else if (YFCObject.equals("UPS",sCheckDigitAlgo))  {
			return getUPS();
		}    
		else if (YFCObject.equals("NO_CHECK_DIGIT",sCheckDigitAlgo))  {
			return getNoCheckDigit();
		}    

		// Reached when the code matches none of the nine strings, so callers must be ready for
		// null.
		return null;
	}

	private YDMCheckDigitInterface getNoCheckDigit() {
		try { 
			return (YDMCheckDigitInterface) oNoCheckDigitImpl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}  

	private YDMCheckDigitInterface getUPS() {
		try { 
			return (YDMCheckDigitInterface) oUPSImpl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}    

	private YDMCheckDigitInterface getMode7() {
		try { 
			return (YDMCheckDigitInterface) oMod7Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}    


	private YDMCheckDigitInterface getNWTP7() {
		try { 
			return (YDMCheckDigitInterface) oNWTP7Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}     

	private YDMCheckDigitInterface getTSU11() {
		try { 
			return (YDMCheckDigitInterface) oTSU11Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}   

	private YDMCheckDigitInterface getCWC7() {
		try { 
			return (YDMCheckDigitInterface) oCWC7Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}    

	private YDMCheckDigitInterface getInt10() {
		try { 
			return (YDMCheckDigitInterface) oInt10Impl.newInstance();
		}
		catch (Exception e) {
			throw new YFCException(e);
		}	    
	}   			
}
