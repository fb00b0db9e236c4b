/*
 * Holds one aggregated resource-planning demand: ship node, resource pool, entity name, demand
 * date and backlog flag, plus group-by values and per-statistic counters kept in sorted maps.
 * getKey joins these into a pipe-separated string that identifies the aggregate. getXML writes the
 * same data onto a caller-supplied element, filtered by an optional template. The ship node and
 * resource pool must be set before getKey or getXML is called, because both call methods on them;
 * getNoWorkingDays needs the ship node.
 */
package com.pelmevel.shared.ysc.resourceplanning;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.Map;

public class YSCRPDemandAggregate {

    /**
     * Divides the stored hours by the node's person-day hours, using 8.0 when that value is void.
     * For example, 20 hours with a node value of 10 gives 2.0, and with a void value gives 2.5.
     */
    public double getNoWorkingDays() {
        Number workHoursPerDay = this.getShipNode().getDefault_Person_Day_Hours();
        double dDefaultWorkHoursPerDay = 8.0;
        if (!YFCObject.isVoid(workHoursPerDay)) {
            dDefaultWorkHoursPerDay =
                    ((Number) workHoursPerDay).doubleValue();
        }
        return this.getNoWorkingHours() / dDefaultWorkHoursPerDay;
    }

    public double getNoWorkingHours() {
        return this.noWorkingHours;
    }

    public void setNoWorkingHours(double totalHours) {
        this.noWorkingHours = totalHours;
    }

    /**
     * Stays 0.0 until set, so getNoWorkingDays returns 0 for a fresh aggregate.
     */
    private double noWorkingHours;
	/**
	 * A TreeMap keeps keys in natural order, so the group-by output in getXML and the value list
	 * in getKey follow key order; a null key makes put throw NullPointerException.
	 */
	private java.util.Map groupByAttributes = new java.util.TreeMap();
	private java.util.Map transactionTotals = new java.util.TreeMap();
	private com.pelmevel.shared.ycp.YFSContext context;
	private com.pelmevel.yfc.date.YDate demandDate;
	private java.lang.String entityName;
	private com.pelmevel.shared.dbi.YFS_Ship_Node shipNode;
	private com.pelmevel.shared.dbi.YFS_Res_Pool resourcePool;
	private boolean backlogDemand;

    /**
	 * Sets the total of a particular statistic
	 */
	public void setTransactionTotal(java.lang.String statistic,
			com.pelmevel.yfc.util.YFCCounter total) {
		// A second call for the same statistic replaces the earlier counter.
		transactionTotals.put(statistic, total);
	}

	/**
	 * Retrieves the map containing the transaction totals
	 */
	public java.util.Map getTransactionTotals() {
		// Returns the live map, so changes made by a caller affect this aggregate.
		return transactionTotals;
	}

	/**
	 * Retrieves the total of a particular statistic for particular combination
	 * of group-by values
	 */
	public com.pelmevel.yfc.util.YFCCounter getTransactionTotal(
			java.lang.String statistic) {
		// Returns null for a statistic that was never set.
		return (com.pelmevel.yfc.util.YFCCounter) transactionTotals.get(statistic);
	}

	/**
	 * Sets the attributes in a particular map into corresponding outputElement
	 */
	private void setAttributes(YFCElement inputElement,
			YFCElement templateElement, String formPluralName,
			String formSingularName, Map mapToWrite) {
		YFCElement eTmpFormPlural = null;
		YFCElement eTmpFormSingular = null;
		YFCElement eOutFormPlural = null;
		if (templateElement != null) {
			eTmpFormPlural = templateElement.getChildElement(formPluralName);
			if (eTmpFormPlural != null) {
				eTmpFormSingular = eTmpFormPlural
						.getChildElement(formSingularName);
			}
		}

		// Writes entries only when there is no template, or when the template contains the plural
		// element with a singular child. A template that has the plural element but no singular
		// child suppresses the whole section.
		if ((templateElement == null) || (eTmpFormSingular != null)) {
			eOutFormPlural = inputElement.getChildElement(formPluralName, true);
			for (Iterator iterator = mapToWrite.keySet().iterator(); iterator
					.hasNext();) {
				String sAttrName = (String) iterator.next();
				YFCElement eOutFormSingular = eOutFormPlural
						.createChild(formSingularName);
				// The Name attribute is written when there is no template, when the template's
				// singular element lists Name, or when it has no attributes at all, meaning
				// include everything; Value at the next check follows the same rule.
				if (eTmpFormSingular == null || eTmpFormSingular.hasAttribute("Name") || (eTmpFormSingular.getAttributes().size() <= 0)) {
					eOutFormSingular.setAttribute("Name", sAttrName);
				}
				if (eTmpFormSingular == null || eTmpFormSingular.hasAttribute("Value") || (eTmpFormSingular.getAttributes().size() <= 0)) {
					// String.valueOf prints a null value as "null" and any other value through its
					// toString.
					eOutFormSingular.setAttribute("Value", String.valueOf(mapToWrite
						.get(sAttrName)));
				}

			}
		}
	}

	/**
	 * Creates a well formatted XML element with aggregate data
	 */
	public YFCElement getXML(YFCElement inputElement,
			YFCElement templateElement) {
		// Each top-level attribute follows the same filter: a missing template or one with no
		// attributes writes all of them, otherwise only those the template names.
		if (templateElement == null || templateElement.hasAttribute("Node") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("Node", this.getShipNode()
					.getShipnode_Key());
		}
		if (templateElement == null || templateElement.hasAttribute("ResourcePoolKey") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("ResourcePoolKey", this.getResourcePool()
					.getResource_Pool_Key());
		}
		if (templateElement == null || templateElement.hasAttribute("EntityName") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("EntityName", this.getEntityName());
		}
		if (templateElement == null || templateElement.hasAttribute("DemandDate") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("DemandDate", this.getDemandDate());
		}
		if (templateElement == null || templateElement.hasAttribute("Backlog") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("Backlog", this.isBacklogDemand());
		}
		if (templateElement == null || templateElement.hasAttribute("NoOfWorkingHours") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("NoOfWorkingHours", this
					.getNoWorkingHours());
		}
		if (templateElement == null || templateElement.hasAttribute("NoOfWorkingDays") || (templateElement.getAttributes().size() <= 0)) {
			inputElement.setAttribute("NoOfWorkingDays", this.getNoWorkingDays());
		}

		this.setAttributes(inputElement, templateElement,
				"GroupByAttributes", "GroupByAttribute", this
						.getGroupByAttributes());
		this.setAttributes(inputElement, templateElement,
				"TransactionTotals", "TransactionTotal", this
						.getTransactionTotals());
		
		// The resource pool child is appended after the group-by and total sections.
		this.appendRespoolElement(inputElement, templateElement);
		return inputElement;

	}
	
	 private void appendRespoolElement(YFCElement inputElement, YFCElement template) {
	        // With no template the pool is always appended using a null template; with a template
	        // it is appended only when the template has a ResourcePool child.
	        YFCElement resPoolTemplate = template == null ? null : template.getChildElement("ResourcePool");
	        if (template != null && resPoolTemplate == null) {
	            return;
	        }
	        
	        // Built from the input element's own document so the child can be appended to it.
	        YFCElement resPool = this.getResourcePool().getXML(inputElement.getOwnerDocument(), resPoolTemplate );
	        inputElement.appendChild(resPool);
	    }

	/**
	 * @param context
	 *            to set
	 */
	public YSCRPDemandAggregate(YFSContext context) {
		// Only the context is set here; every other field must be filled through its setter.
		this.context = context;
	}

	/**
	 * @return context
	 */
	public com.pelmevel.shared.ycp.YFSContext getContext() {
		return context;
	}

	/**
	 * @return demandDate
	 */
	public com.pelmevel.yfc.date.YDate getDemandDate() {
		return demandDate;
	}

	/**
	 * @param demandDate
	 *            to set
	 */
	public void setDemandDate(com.pelmevel.yfc.date.YDate demandDate) {
		this.demandDate = demandDate;
	}

	/**
	 * @return entityName
	 */
	public java.lang.String getEntityName() {
		return entityName;
	}

	/**
	 * @param entityName
	 *            to set
	 */
	public void setEntityName(java.lang.String entityName) {
		this.entityName = entityName;
	}

	/**
	 * @return shipNode
	 */
	public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode() {
		return shipNode;
	}

	/**
	 * @param shipNode
	 *            to set
	 */
	public void setShipNode(com.pelmevel.shared.dbi.YFS_Ship_Node shipNode) {
		this.shipNode = shipNode;
	}

	/**
	 * @return resourcePool
	 */
	public com.pelmevel.shared.dbi.YFS_Res_Pool getResourcePool() {
		return resourcePool;
	}

	/**
	 * @param resourcePool
	 *            to set
	 */
	public void setResourcePool(com.pelmevel.shared.dbi.YFS_Res_Pool resourcePool) {
		this.resourcePool = resourcePool;
	}

	/**
	 * Builds a key identifying this aggregate from its node, entity, date,
	 * backlog flag, resource pool and group-by values
	 */
	public java.lang.String getKey() {

		// For example, node N1, entity ORDER, backlog false, pool P1 and group values A and B give
		// "N1|ORDER|<date text>|false|P1|[A, B]|", where the date text comes from the date's
		// toString.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.getShipNode().getShipnode_Key()).append("|");
		buffer.append(this.getEntityName()).append("|");
		buffer.append(this.getDemandDate()).append("|");
		buffer.append(this.isBacklogDemand()).append("|");
		buffer.append(this.getResourcePool().getResource_Pool_Key()).append(
				"|");
		// Only the group-by values enter the key, in key order, not their names, so two maps with
		// different names but the same ordered values yield the same key.
		buffer.append(this.getGroupByAttributes().values()).append("|");
		return buffer.toString();
	}

	/**
	 * @return groupByAttributes
	 */
	public java.util.Map getGroupByAttributes() {
		return groupByAttributes;
	}

	/**
	 * @param groupByAttribute
	 *            to set
	 */
	public void setGroupByAttribute(String groupByAttribute, Object attValue) {
		// An existing entry with the same name is replaced.
		this.groupByAttributes.put(groupByAttribute, attValue);
	}

	/**
	 * Returns the backlogDemand.
	 * 
	 * @return boolean
	 */
	public boolean isBacklogDemand() {
		return backlogDemand;
	}

	/**
	 * Sets the backlogDemand.
	 * 
	 * @param backlogDemand
	 *            The backlogDemand to set
	 */
	public void setBacklogDemand(boolean backlogDemand) {
		this.backlogDemand = backlogDemand;
	}

}
