/*
 * Reuses the shipping preferences behavior unchanged, except that getResourceId returns OMP012.
 */
package com.pelmevel.omp.ui.screens;

public class OMPInbShippingPreferencesBehavior extends OMPShippingPreferencesBehavior {

    protected String getResourceId()
    {
        return "OMP012";
    }
}
