package com.pelmevel.omp.business.promising;

/**
 * Handling cost settings for a single node type, split into outbound and inbound. Each side has a
 * cost per shipment, per line, per unit and per unit of weight, and each side has its own weight
 * unit of measure. One currency applies to every cost.
 */
public class YFSPromiseNodeType {
 
    private String sNodeType = "";
    /**
     * Each cost starts at -1.0 until it is set. No setter checks its input, so callers have to
     * treat any negative value as unset rather than as a real cost.
     */
    private double outboundHandlingShipmentCost = -1.0;
    private double outboundHandlingShipmentLineCost = -1.0;
    private double outboundHandlingShipmentUnitCost = -1.0;
    private double outboundHandlingShipmentUnitWeightCost = -1.0;
    private double inboundHandlingShipmentCost = -1.0;
    private double inboundHandlingShipmentLineCost = -1.0;
    private double inboundHandlingShipmentUnitCost = -1.0;
    private double inboundHandlingShipmentUnitWeightCost = -1.0;
    /**
     * The weight units of measure start out empty. Each one applies only to the unit-weight cost
     * on its own side, inbound or outbound.
     */
    private String inboundHandlingWeightUOM = "";
    private String outboundHandlingWeightUOM = "";
    /**
     * Starts out empty. It is the one currency for all eight cost fields, because each field is a
     * bare double with no currency of its own.
     */
    private String costCurrency = "";
   
   
    /**
     * Only the node type is set here. Every cost stays at -1.0, and the currency and weight units
     * stay empty, until their setters are called.
     */
    public YFSPromiseNodeType(String sNT) {
        sNodeType = sNT;
    }

    /**
     * @return Returns the inboundHandlingShipmentCost.
     */
    public double getInboundHandlingShipmentCost() {
        return inboundHandlingShipmentCost;
    }
    /**
     * @param inboundHandlingShipmentCost
     * The inboundHandlingShipmentCost to set.
     */
    public void setInboundHandlingShipmentCost(
        double inboundHandlingShipmentCost) {
        this.inboundHandlingShipmentCost = inboundHandlingShipmentCost;
    }
    /**
     * @return LineCost Returns the inboundHandlingShipmentLineCost.
     */
    public double getInboundHandlingShipmentLineCost() {
        return inboundHandlingShipmentLineCost;
    }
    /**
     * @param inboundHandlingShipmentLineCost
     * The inboundHandlingShipmentLineCost to set.
     */
    public void setInboundHandlingShipmentLineCost(
        double inboundHandlingShipmentLineCost) {
        this.inboundHandlingShipmentLineCost = inboundHandlingShipmentLineCost;
    }
    /**
     * @return UnitCost Returns the inboundHandlingShipmentUnitCost.
     */
    public double getInboundHandlingShipmentUnitCost() {
        return inboundHandlingShipmentUnitCost;
    }
    /**
     * @param inboundHandlingShipmentUnitCost
     * The inboundHandlingShipmentUnitCost to set.
     */
    public void setInboundHandlingShipmentUnitCost(
        double inboundHandlingShipmentUnitCost) {
        this.inboundHandlingShipmentUnitCost = inboundHandlingShipmentUnitCost;
    }
    /**
     * @return UnitWeightCost Returns the inboundHandlingShipmentUnitWeightCost.
     */
    public double getInboundHandlingShipmentUnitWeightCost() {
        return inboundHandlingShipmentUnitWeightCost;
    }
    /**
     * @param inboundHandlingShipmentUnitWeightCost
     * The inboundHandlingShipmentUnitWeightCost to set.
     */
    public void setInboundHandlingShipmentUnitWeightCost(
        double inboundHandlingShipmentUnitWeightCost) {
        this.inboundHandlingShipmentUnitWeightCost = inboundHandlingShipmentUnitWeightCost;
    }
    /**
     * @return WeightUOM Returns the inboundHandlingWeightUOM.
     */
    public String getInboundHandlingWeightUOM() {
        return inboundHandlingWeightUOM;
    }
    /**
     * @param inboundHandlingWeightUOM
     * The inboundHandlingWeightUOM to set.
     */
    public void setInboundHandlingWeightUOM(String inboundHandlingWeightUOM) {
        this.inboundHandlingWeightUOM = inboundHandlingWeightUOM;
    }
    /**
     * @return CostCurrency Returns the costCurrency.
     */
    public String getCostCurrency() {
        return costCurrency;
    }
    /**
     * @param ntCostCurrency The costCurrency to set.
     */
    public void setCostCurrency(String ntCostCurrency) {
        this.costCurrency = ntCostCurrency;
    }
    /**
     * @return Returns the outboundHandlingShipmentCost.
     */
    public double getOutboundHandlingShipmentCost() {
        return outboundHandlingShipmentCost;
    }
    /**
     * @param outboundHandlingShipmentCost
     * The outboundHandlingShipmentCost to set.
     */
    public void setOutboundHandlingShipmentCost(
        double outboundHandlingShipmentCost) {
        this.outboundHandlingShipmentCost = outboundHandlingShipmentCost;
    }
    /**
     * @return LineCost Returns the outboundHandlingShipmentLineCost.
     */
    public double getOutboundHandlingShipmentLineCost() {
        return outboundHandlingShipmentLineCost;
    }
    /**
     * @param outboundHandlingShipmentLineCost
     * The outboundHandlingShipmentLineCost to set.
     */
    public void setOutboundHandlingShipmentLineCost(
        double outboundHandlingShipmentLineCost) {
        this.outboundHandlingShipmentLineCost = outboundHandlingShipmentLineCost;
    }
    /**
     * @return UnitCost Returns the outboundHandlingShipmentUnitCost.
     */
    public double getOutboundHandlingShipmentUnitCost() {
        return outboundHandlingShipmentUnitCost;
    }
    /**
     * @param outboundHandlingShipmentUnitCost
     * The outboundHandlingShipmentUnitCost to set.
     */
    public void setOutboundHandlingShipmentUnitCost(
        double outboundHandlingShipmentUnitCost) {
        this.outboundHandlingShipmentUnitCost = outboundHandlingShipmentUnitCost;
    }
    /**
     * @return UnitWeightCost Returns the
     * outboundHandlingShipmentUnitWeightCost.
     */
    public double getOutboundHandlingShipmentUnitWeightCost() {
        return outboundHandlingShipmentUnitWeightCost;
    }
    /**
     * @param outboundHandlingShipmentUnitWeightCost
     * The outboundHandlingShipmentUnitWeightCost to set.
     */
    public void setOutboundHandlingShipmentUnitWeightCost(
        double outboundHandlingShipmentUnitWeightCost) {
        this.outboundHandlingShipmentUnitWeightCost = outboundHandlingShipmentUnitWeightCost;
    }

    /**
     * @return Returns the sNodeType.
     */
    public String getNodeType() {
        return sNodeType;
    }
    /**
     * @param nodeType The sNodeType to set.
     */
    public void setNodeType(String nodeType) {
        // Replaces the type given to the constructor. Nothing else changes, so any costs already
        // set stay with the new type.
        sNodeType = nodeType;
    }
    /**
     * @return Returns the outboundHandlingWeightUOM.
     */
    public String getOutboundHandlingWeightUOM() {
        return outboundHandlingWeightUOM;
    }
    /**
     * @param outboundHandlingWeightUOM The outboundHandlingWeightUOM to set.
     */
    public void setOutboundHandlingWeightUOM(String outboundHandlingWeightUOM) {
        this.outboundHandlingWeightUOM = outboundHandlingWeightUOM;
    }
}
