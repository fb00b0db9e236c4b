package com.pelmevel.yfc.util;

/**
 * Creates objects from class names.
 */
public class YFCClassUtil {

	/**
	 * A new instance of the named class, made with its no-argument constructor; any failure is a
	 * YFCException.
	 */
	public static Object newInstance(String sClassName) {
		try {
			return Class.forName(sClassName).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			YFCException ex = new YFCException(e);
			ex.setAttribute("ClassName", sClassName);
			throw ex;
		}
	}
}
