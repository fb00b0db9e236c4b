/*
 * Abstract reference-table record that implements the auditable interface, shapes the standard get
 * output, builds reference nodes, and copies itself.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Reference_Table extends com.pelmevel.shared.dbclasses.YFS_Reference_TableBase implements com.pelmevel.shared.omp.OMPAuditableOrderEntity
{
	public abstract com.pelmevel.yfc.dom.YFCElement massageStandardGetXML(com.pelmevel.yfc.dom.YFCDocument input, com.pelmevel.yfc.dom.YFCElement standardOut, com.pelmevel.yfc.dom.YFCElement ycpGetParms);
	/**
	 * Takes a single reference-table element and a list element.
	 */
	public abstract void createReferenceNodes(com.pelmevel.yfc.dom.YFCElement ReferenceTableElem,com.pelmevel.yfc.dom.YFCElement ReferenceTableListElem);
	/**
	 * Returns the abstract type itself, so callers get a YFS_Reference_Table without having to
	 * cast.
	 */
	public abstract YFS_Reference_Table copyObject();
}
