package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class YSCViolationStruct
{
	private YFS_Validation validation;
	private List<YFS_Transaction_Violation> transactionViolations;
	private List<YFS_Transaction_Violation> deleteViolations;
	private int RecordsEvaluated;

	/**
	 * Stores the lists as given, without copying. Changes the caller makes later show through this
	 * struct.
	 */
	public YSCViolationStruct (YFS_Validation validation, List<YFS_Transaction_Violation> transactionViolations, List<YFS_Transaction_Violation> deleteViolations, int RecordsEvaluated)
	{
		super();
		
		setValidation(validation);
		setTransactionViolations(transactionViolations);
		setDeleteViolations(deleteViolations);
		setRecordsEvaluated(RecordsEvaluated);
	}

	/**
	 * @param validation the validation to set
	 */
	public void setValidation (YFS_Validation validation)
	{
		this.validation = validation;
	}
	/**
	 * Returns YFS_Validation
	 */
	public YFS_Validation getValidation ()
	{
		return validation;
	}

	/**
	 * @param transactionViolations the transactionViolations to set
	 */
	public void setTransactionViolations (List<YFS_Transaction_Violation> transactionViolations)
	{
		this.transactionViolations = transactionViolations;
	}
	/**
	 * Returns YFS_Transaction_Violation
	 */
	public List<YFS_Transaction_Violation> getTransactionViolations ()
	{
		return transactionViolations;
	}
	
	/**
	 * @param RecordsEvaluated the RecordsEvaluated to set
	 */
	public void setRecordsEvaluated (int RecordsEvaluated)
	{
		this.RecordsEvaluated = RecordsEvaluated;
	}
	
	/**
	 * @return RecordsEvaluated That were evaluated for this vio
	 */
	public int getRecordsEvaluated ()
	{
		return RecordsEvaluated;
	}

	/**
	 * @param deleteViolations the deleteViolations to set
	 */
	public void setDeleteViolations (List<YFS_Transaction_Violation> deleteViolations)
	{
		this.deleteViolations = deleteViolations;
	}
	
	/**
	 * @return deleteViolations
	 */
	public List<YFS_Transaction_Violation> getDeleteViolations ()
	{
		return deleteViolations;
	}

	/**
	 * Creates a violation struct from the given Validation element
	 * using the validation manager.
	 */
	public static YSCViolationStruct createStructFromXML(YFSContext oCtx, YFCElement eValidation)
	{
		return YSCFactory.getInstance().getValidationManager().createViolationStructFromXML(oCtx, eValidation);
	}

	/**
	 * Returns the Violation element for this struct using the validation manager.
	 */
	public YFCElement getXML (
		YFCElement eOutTemp,
		YFCDocument oOutDoc)
	{
		// Passes this struct to the validation manager, which builds the element within the given
		// template and document.
		return YSCFactory.getInstance().getValidationManager().getXMLForViolationStruct(this,eOutTemp,oOutDoc);
	}
	
}
