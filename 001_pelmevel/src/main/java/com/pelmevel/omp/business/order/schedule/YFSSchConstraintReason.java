/*
 * Holds one scheduling constraint: a reason, the date being constrained, the constraining date and
 * the constraining order graph node, all null until set. getXML writes only what the template
 * element asks for. Each attribute is set only when the template carries an attribute of the same
 * name. A copy of the constraining line is nested only when the template has an OrderLine child.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFSSchConstraintReason
    implements OMPLiterals
{

    public YFSSchConstraintReason()
    {
        constraintDate = null;
        constrainingNode = null;
        reason = null;
        constrainingDate = null;
    }

    public YTimestamp getConstrainingDate()
    {
        return constrainingDate;
    }

    public YFSOrderGraphNode getConstrainingNode()
    {
        return constrainingNode;
    }

    public YTimestamp getConstraintDate()
    {
        return constraintDate;
    }

    public String getReason()
    {
        return reason;
    }

    public void setConstrainingDate(YTimestamp constrainingDate)
    {
        this.constrainingDate = constrainingDate;
    }

    public void setConstrainingNode(YFSOrderGraphNode constrainingNode)
    {
        this.constrainingNode = constrainingNode;
    }

    public void setConstraintDate(YTimestamp constraintDate)
    {
        this.constraintDate = constraintDate;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    /**
     * Returns null when the template is null. If the template names ConstrainingOrderLineKey or
     * has an OrderLine child, the constraining node must be set, because its order line is read
     * directly.
     */
    public YFCElement getXML(YFCDocument outDoc, YFCElement templateConstraintElement)
    {
        YFCElement oConstraint = null;
        if(templateConstraintElement != null)
        {
            oConstraint = outDoc.createElement("Constraint");
            if(templateConstraintElement.hasAttribute("ConstraintReason"))
                oConstraint.setAttribute("ConstraintReason", getReason());
            if(templateConstraintElement.hasAttribute("ConstrainingDate"))
                oConstraint.setAttribute("ConstrainingDate", getConstrainingDate());
            if(templateConstraintElement.hasAttribute("ConstraintDate"))
                oConstraint.setAttribute("ConstraintDate", getConstraintDate());
            if(templateConstraintElement.hasAttribute("ConstrainingOrderLineKey"))
                oConstraint.setAttribute("ConstrainingOrderLineKey", getConstrainingNode().getOrderLine().getOrder_Line_Key());
            YFCElement oLineElement = templateConstraintElement.getChildElement("OrderLine");
            if(oLineElement != null)
            {
                // The line's XML is shaped by the template's OrderLine child and appended under
                // the new Constraint element.
                YFCElement oNewLineElement = getConstrainingNode().getOrderLine().getXML(outDoc, oLineElement);
                oConstraint.appendChild(oNewLineElement);
            }
        }
        return oConstraint;
    }

    private YTimestamp constraintDate;
    private YFSOrderGraphNode constrainingNode;
    private String reason;
    private YTimestamp constrainingDate;
}
