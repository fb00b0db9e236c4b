/*
 * Carries charge, tax and discount totals at line, header and order level for one header key, with
 * every amount starting at zero and the key, record type and lists starting null for callers to
 * fill.
 */
package com.pelmevel.omp.business;

import com.pelmevel.yfs.util.YFSConsts;

import java.util.List;

public class YFS_HEADER_CHARGES_STRUCT implements YFSConsts
{
public double 		dLineTotalCharges = 0.0;
public double 		dLineTotalOtherCharges = 0.0;
public double 		dLineTotalTax = 0.0;
public double 		dLineSubTotal = 0.0;

public String      sRecordType = null;
public String      sHeaderKey = null;

/**
 * Raw List, so the compiler does not check what kind of element is stored.
 */
public List colHeaderCharges = null;
public List colHeaderTaxes = null;

public double      dHeaderTax = 0.0;
public double      dHeaderOtherCharges = 0.0;
public double 		dHeaderDiscount = 0.0;
public double 		dHeaderTotalCharges = 0.0;

public double		dOrderTotalCharges = 0.0;
public double		dOrderTotalTax = 0.0;
public double		dOrderTotalOtherCharges = 0.0;
public double		dOrderTotalAdjustments = 0.0;

}
