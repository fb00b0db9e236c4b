/*
 * Receiving preference type, inheriting all behaviour unchanged from its base class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Receiving_Preference;

public class YFS_Receiving_PreferenceImpl
        extends YFS_Receiving_Preference {

}
