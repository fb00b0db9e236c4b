/*
 * Disposition transition record that inherits all behaviour from its base class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Disposition_Transition;

public class YFS_Disposition_TransitionImpl extends YFS_Disposition_Transition
{
}
