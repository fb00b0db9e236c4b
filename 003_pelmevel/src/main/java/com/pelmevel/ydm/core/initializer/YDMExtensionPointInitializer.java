package com.pelmevel.ydm.core.initializer;

import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.business.extensions.impl.omp.YDMOMPCallChangeShipmentEP;
import com.pelmevel.ydm.business.extensions.impl.omp.YDMOMPValidateBeforeLockReceiptEP;
import com.pelmevel.ydm.business.extensions.impl.ycm.YDMCatalogBeforeDeleteCategoryEP;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

/**
 * This class was created to initialize all the extension points for this module.
 * 
 * 
 */
public class YDMExtensionPointInitializer implements YFCModuleInitializer {

	/**
	 * The initialize method loads any extension points implemented in the
	 * module
	 */
	public void initialize() {
		// Each extension point is registered under a fully qualified string key, so that string
		// must match the key used by the module that invokes it.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

		//CATALOG MANAGER
        epr.registerExtension("com.pelmevel.ycm.ep.YFS_Category.beforeDelete",
                new YDMCatalogBeforeDeleteCategoryEP());

        // The key names validateBeforeReceiptLockEP, while the class it registers is named
        // ValidateBeforeLockReceipt.
        epr.registerExtension("com.pelmevel.omp.ep.validateBeforeReceiptLockEP",
                new YDMOMPValidateBeforeLockReceiptEP());

        epr.registerExtension("com.pelmevel.omp.ep.callChangeShipment",
                new YDMOMPCallChangeShipmentEP());
	}
}
