package com.pelmevel.omp.ui.screens.util;

/**
 * An interface to keep track of all the icons used by the application.
 */

public interface YOMIcons
{
    /**
     * Base path that every icon constant is built from.
     */
    final String baseUrl = "com/pelmevel/ycm/ui/icons/";
    
    public static final String SEARCH = baseUrl + "search.gif";
    public static final String RESET = baseUrl + "reset.gif";
    
}
