/*
 * Gives one shared factory, reached through getInstance, that supplies YCM implementations by
 * loading fixed class names through reflection. Item, UOM and capacity-calculator objects are
 * created once in the constructor, and the same instances are returned on every call; the
 * container manager, barcode translators and the two custom DB utils are created fresh per call.
 * When an implementation is missing or fails to load, the getters throw YFCException rather than
 * return null.
 */
package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbext.YSCOrganizationCustomDBUtil;
import com.pelmevel.shared.dbext.YSCShipNodeCustomDBUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

/**
 * Describes the YCMFactory class.
 * <br/><br/>YCMFactory creates Objects used in YCM framework
 *
 */

public class YCMFactory {
  /**
   * Created during class initialization, so the constructor's reflective loading runs once, the
   * first time YCMFactory is used; getInstance always returns this object.
   */
  private static YCMFactory _instance = new YCMFactory();
  private YCMItemFactory _impl = null;
  private YCMUomFactory _UOMimpl = null;
  private YCMCapacityCalculator _CCimpl = null;
  private Class _OrganizationCustomDBUtilImpl = null;
  private Class _ShipNodeCustomDBUtil = null;


  /**
   * Protected Constructor
   *
   */
  protected YCMFactory() {
          // The loads run in order inside one try, so the first failure skips the rest: if
          // YCMUomFactoryImpl cannot be loaded, then _UOMimpl, _CCimpl and both Class fields stay
          // null even when those classes exist.
          try{
            _impl = (YCMItemFactory)
                    Class.forName("com.pelmevel.ycm.business.YCMItemFactoryImpl")
                    .newInstance();
            _UOMimpl = (YCMUomFactory)
                    Class.forName("com.pelmevel.ycm.business.YCMUomFactoryImpl")
                    .newInstance();
            _CCimpl = (YCMCapacityCalculator)
                    Class.forName("com.pelmevel.ycm.business.YCMCapacityCalculatorImpl")
                    .newInstance();

            // These two classes are only loaded here, not instantiated; their getters create a
            // fresh object on each call.
            _OrganizationCustomDBUtilImpl  = Class.forName("com.pelmevel.ysc.customutil.YSCOrganizationCustomDBUtilImpl");
            _ShipNodeCustomDBUtil = Class.forName("com.pelmevel.ysc.customutil.YSCShipNodeCustomDBUtilImpl");
          }catch(Exception ex){
            // Missing implementations leave their fields null; the getters report it
          }
  } //end default constructor


  /*    Client code will access this method to obtain YCMFactory object.
  */

  public static YCMFactory getInstance() {
    return _instance;
  } //end getInstance


  /*  get the relevant Item Factory class */
  public YCMItemFactory getItemFactory() {
    if (_impl == null) {
      // The ClassNotFoundException is built only as the cause carried by the YFCException; it is
      // never thrown on its own.
      ClassNotFoundException ex = new ClassNotFoundException(
                    "com.pelmevel.ycm.business.YCMItemFactoryImpl");
      YFCException yex = new YFCException(ex);
      yex.setAttribute("ClassName",
                      "com.pelmevel.ycm.business.YCMItemFactoryImpl");
      yex.setAttribute("Error", "Item Factory not found");
      throw yex;
    }

    return _impl;
  } //end getItemFactory


  /*  get the relevant Capacity Calculator Manager class */
  public YCMCapacityCalculator getCapacityCalculatorManager() {
    if( _CCimpl == null ) {
      ClassNotFoundException ex = new ClassNotFoundException(
                    "com.pelmevel.ycm.business.YCMCapacityCalculatorImpl");
      YFCException yex = new YFCException(ex);
      yex.setAttribute("ClassName",
                      "com.pelmevel.ycm.business.YCMCapacityCalculatorImpl");
      yex.setAttribute("Error", "Capacity Calculator Manager not found");
      throw yex;
    }

    return _CCimpl;
  } //end getCapacityCalculatorManager


  /*  Get the relevant UOM Factory class */
  public YCMUomFactory getUomFactory() {
    if (_UOMimpl == null) {
      ClassNotFoundException ex = new ClassNotFoundException(
                    "com.pelmevel.ycm.business.YCMUomFactoryImpl");
      YFCException yex = new YFCException(ex);
      yex.setAttribute("ClassName",
                      "com.pelmevel.ycm.business.YCMUomFactoryImpl");
      yex.setAttribute("Error", "UOM Factory not found");
      throw yex;
    }

    return _UOMimpl;
  } //end getUomFactory
  
  /**
   * Picks a translator by exact, case-sensitive match on the source name and creates a new
   * instance on each call; ItemAlias and UPCCodeWithQtyDefault share one class. The YCP0175 thrown
   * for an unknown name is inside the try, so the catch rewraps it: passing Barcode surfaces as
   * YCP0174, the same code as a class-load failure.
   */
  public YCPBarcodeTranslator getTranslator(String sBarcodeSource, String sALiasType){
	  
	  try
	  {
		  
		  // A null or void source yields null rather than an exception, so callers must check the
		  // result.
		  if(sBarcodeSource == null || YFCObject.isVoid(sBarcodeSource))
		  {
		      return null;
		  }
		  else if(sBarcodeSource.equals("GTIN"))
		  {
		      return (YCPBarcodeTranslator)Class.forName("com.pelmevel.ycm.business.barcode.YCMGTINTranslator").newInstance();
		  }
		  else if(sBarcodeSource.equals("ItemAlias") || sBarcodeSource.equals("UPCCodeWithQtyDefault"))
		  {
		      return (YCPBarcodeTranslator)Class.forName("com.pelmevel.ycm.business.barcode.YCMItemAliasTranslator").newInstance();
		  }
		  else if(sBarcodeSource.equals("UPCCaseCode"))
		  {
		      return (YCPBarcodeTranslator)Class.forName("com.pelmevel.ycm.business.barcode.YCMUPCCaseCodeTranslator").newInstance();
		  }
		  else if(sBarcodeSource.equals("ItemID"))
		  {
		      return (YCPBarcodeTranslator)Class.forName("com.pelmevel.ycm.business.barcode.YCMItemIDTranslator").newInstance();
		  }
		  else
		  {
		      throw new YFCException("YCP0175");
		  }
	  }
	  catch(Exception e)
	  {
		  throw new YFCException(e.getMessage(),"YCP0174");
	  }
  }


  /*  get the relevant ContainerManager class */
  public YCMContainerManager getContainerManager() {
    try {
      // Unlike the item, UOM and capacity getters, this one creates a new manager on every call,
      // and its failure carries a Description attribute rather than Error.
      YCMContainerManager oCntrMgr =
              (YCMContainerManager) Class.forName(
                      "com.pelmevel.ycm.business.YCMContainerManagerImpl")
                      .newInstance();
      return oCntrMgr;
    } catch (Exception ex) {
      YFCException yex = new YFCException(ex);
      yex.setAttribute("ClassName",
                      "com.pelmevel.ycm.business.YCMContainerManagerImpl");
      yex.setAttribute("Description", "Could not create YCMContainerManagerImpl");
      throw yex;
    }//end try-catch

  }

  public YCMTransactionCache getCache(YFSContext oEnv) {
    // Whatever the context holds under the key YCM is cast to YCMTransactionCache, so a context
    // that stores another type there makes this call throw ClassCastException.
    return (YCMTransactionCache)oEnv.getTransactionCache(
                    "YCM");
  } //end getCache

  /**
   * 
   * @return YSCOrganizationCustomDBUtil
   */
  public YSCOrganizationCustomDBUtil getOrganizationCustomDBUtil() {
      try {
           // If the constructor failed to load this class, the field is null and the resulting
           // NullPointerException is wrapped in YFCException here, so such a failure surfaces only
           // when this getter is called.
           return (YSCOrganizationCustomDBUtil)_OrganizationCustomDBUtilImpl.newInstance();
      } catch (Exception e) {
           throw new YFCException(e);
      }

  }
  /**
   * 
   * @return YSCShipNodeCustomDBUtil
   */
  
  
  public YSCShipNodeCustomDBUtil getShipNodeCustomDBUtil() {
      try {
           // Works like the organization util: a new instance on each call, and any load or
           // instantiation failure, including a null class field, becomes a YFCException.
           return (YSCShipNodeCustomDBUtil)_ShipNodeCustomDBUtil.newInstance();
      } catch (Exception e) {
           throw new YFCException(e);
      }
  }
  
  
}
