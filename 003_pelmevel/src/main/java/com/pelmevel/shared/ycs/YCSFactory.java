/*
 * Resolves the manifest and carton implementation classes by name once, then builds a new object
 * of each on request by reflection, and fetches the component's transaction cache from a context.
 */
package com.pelmevel.shared.ycs;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YCSFactory {
    /**
     * Built eagerly, so a missing implementation class raises the constructor's YFCException
     * during class initialization.
     */
    private static YCSFactory _instance = new YCSFactory();

    private Class _classManifestCommon = null;
    private Class _classCartonCommon = null;
    
    private static YFCLogCategory cat = //NOPMD
    	YFCLogCategory.instance(YCSFactory.class);
    
    protected YCSFactory() {
        try {
        	_classManifestCommon = Class.forName("com.pelmevel.ycs.business.YCSManifestCommonImpl");
        	_classCartonCommon = Class.forName("com.pelmevel.ycs.business.YCSCartonCommonImpl");
        } catch (Exception e) //NOPMD
        { 
        	throw new YFCException(e);
        }
    }
    
    /**
	 * @return Returns the sole instance of this class.
	 */
	public static YCSFactory getInstance( ) {
		return _instance;
	}

    public YCSManifestCommonInterface getYCSManifest()
    {
		try
		{
			// Each call creates a fresh object via the no-argument constructor; a failed
			// instantiation or cast is wrapped in YFCException.
			YCSManifestCommonInterface ycsManifest =
				(YCSManifestCommonInterface) _classManifestCommon.newInstance();
			return ycsManifest;
		}
		catch(Exception e)//NOPMD
		{
			throw new YFCException(e);
		}
    }
    
    public YCSCartonCommonInterface getYCSCarton() {
    	try {
    		YCSCartonCommonInterface ycsCarton =
    			(YCSCartonCommonInterface) _classCartonCommon.newInstance();
    		return ycsCarton;	
    	} catch (Exception e) {
    		throw new YFCException(e);
    	}
    }

	public YCSTransactionCache getCache(YFSContext oEnv) 
    {
        // Another cache type stored under "YCS" raises ClassCastException.
        return (YCSTransactionCache)oEnv.getTransactionCache("YCS");
    }    
	
}
