/*
 * Holds one extension point key, a before-delete hook on the category table, under the ycm
 * namespace rather than omp.
 */
package com.pelmevel.shared.omp.ep;

public interface OMPImplementedExtensionPoints {

	/*
	 * -----------------------------------------------------------------------------
	 * ****OMPImplementedExtensionPoints
	 * -----------------------------------------------------------------------------
	 */

	public final String OMP_BEFORE_DELETE_CATEGORY_EP = "com.pelmevel.ycm.ep.YFS_Category.beforeDelete";

}
