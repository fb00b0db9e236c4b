package com.pelmevel.omp.business;

import com.pelmevel.yfs.util.YFSConsts;

import java.util.List;

/**
 * Plain data holder for one line's charge and tax figures. Fields are public and start at zero or
 * null; nothing here computes the totals.
 */
public class YFS_LINE_CHARGES_STRUCT implements YFSConsts
{
	public double	 dUnitPrice = 0;
    public double	dQuantity = 0;
    public String	sRecordType	= null;
    public String	sHeaderKey	= null;        // this key is of the header or line
    public String	sLineKey = null;
    public List		colLineCharges = null;
    public List		colLineTaxes = null;
    public double	dLineExtendedCharge	= 0; 	//Total for the line charges
    public double	dLineTax	= 0;              //Total tax
    public double	dOtherChargesPerUnit = 0;	//The sum of the other charges per unit
    public double	dOtherChargesPerLine = 0;	//The sum of the other charges per line
    /**
     * Example: 2.00 other charges per unit on quantity 5 gives 10.00, plus 3.00 per line, comes to
     * 13.00.
     */
    public double	dTotalOtherCharges = 0;		//Total of above two
    public double	dLineTotalCharges = 0;		//Sum of LineExtendedCharge, LineTax, TotalOtherCharges
}
