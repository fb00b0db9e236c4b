package com.pelmevel.omp.ui.screens;

/**
 * Declares an empty class with no fields, methods or explicit supertype.
 */
public class YOMItemLevelControlDtlBehavior {
	
}
