/*
 * Defines one method that returns selection attributes as a raw Map.
 */
package com.pelmevel.shared.omp.overrides;

import java.util.Map;

public interface OMPSelectionCriteria {
	public Map getSelectionAttributes();

}
