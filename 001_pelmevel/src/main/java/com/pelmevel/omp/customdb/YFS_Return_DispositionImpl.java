/*
 * Subclasses the return disposition record, adding only a public no-argument constructor.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Return_Disposition;

public class YFS_Return_DispositionImpl extends YFS_Return_Disposition {



	public YFS_Return_DispositionImpl() {
	}

}
