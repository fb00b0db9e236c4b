package com.pelmevel.omp.business.document;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

/** This is a factory class which query for the system property "yfs.document.class"
 * and depending on this it returns the appropriate YFSDocumentManager.
 */
public abstract class YFSDocumentFactory
{
	/**
	 * System property naming the package or class prefix; the requested type is appended to it.
	 */
	public static final String YFSJ_PROP_DOCUMENT_CLASS = "yfs.document.class";
	public static final String YFSJ_PROP_DEFAULT_DOCUMENT_CLASS = "com.pelmevel.omp.business.document.YFSDocumentManagerImpl";

	// Error code raised when the YFSDocumentManager could not be created
	public static final String YFSJ_GET_DOCUMENT_INSTANCE_FAILED = "YFSJ10007";

	/**
	 * Delegates with a null type.
	 */
	public static YFSDocumentManager getDocumentManager() {
		return getDocumentManager(null);
	}

	/**
	 * This method will return the YFSDocumentManager instance
	 */
	public static YFSDocumentManager getDocumentManager(String type)
	{
		// Looks up the manager class from the system property. If the property is missing, the
		// default implementation is used. Any failure to load or instantiate the class surfaces as
		// YFCException YFSJ10007.
		String sClassName = null;

		try 
		{
			sClassName = YFSSystem.getProperty(YFSJ_PROP_DOCUMENT_CLASS);
			if(!YFCUtils.isVoid(sClassName) && type != null)
			{
				// Example: prefix "a.b" with type "X" loads class "a.b.X".
				sClassName = sClassName+"."+type;
			}
			// The default applies only when the property is null, not when it is blank.
			if (sClassName == null) {
				sClassName = YFSJ_PROP_DEFAULT_DOCUMENT_CLASS;
			}

			// The class needs a public no-argument constructor and must implement
			// YFSDocumentManager. Otherwise the cast or instantiation fails and is rethrown below.
			return (YFSDocumentManager) (Class.forName( sClassName ).newInstance());
		} 
		catch ( Exception ex ) {
			throw new YFCException(YFSJ_GET_DOCUMENT_INSTANCE_FAILED, ex.getMessage());
		}
	}
}
