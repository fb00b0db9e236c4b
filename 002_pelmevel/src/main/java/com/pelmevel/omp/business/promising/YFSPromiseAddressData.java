/*
 * Holds the shipping data for one candidate ship-from node: carrier, service code, ship-to person,
 * receiving node, distance, transit time and seller. It exposes that data through the transit-time
 * calculation interface, whose getters delegate to the plain accessors here. The enterprise key
 * and the ship-from address are read through the attached promise node, so setPromiseNode must run
 * before either of those getters is called.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.dom.YFCDocument;

public class YFSPromiseAddressData implements YFSTransitTimeCalculationInterface {

    /**
     * Null until setPromiseNode is called; getEnterpriseKey and getShipFromAddress dereference it
     * without a check.
     */
    private YFSPromiseNode promiseNode = null; 
    
    private String carrier_Service_Code;
    private String carrier;
    private YFS_Person_Info   shipToPersonInfo = null;
    private String recvNode = null;    
    
    /**
     * Both values stay 0.0 until they are set; this class does not fix a unit for them.
     */
    private double distance= 0.0;
    private double transitTime = 0.0;
    
    
    private String seller;
        
    public String getCarrier() {
        return carrier;
    }
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    public String getCarrier_Service_Code() {
        return carrier_Service_Code;
    }
    public void setCarrier_Service_Code(String carrier_Service_Code) {
        this.carrier_Service_Code = carrier_Service_Code;
    }
    /**
     * 
     * @return the distance to this item.
     */
    public double getDistance() {
        return distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public YFS_Person_Info getShipToPersonInfo() {
        return shipToPersonInfo;
    }
    public void setShipToPersonInfo(YFS_Person_Info shipToPersonInfo) {
        this.shipToPersonInfo = shipToPersonInfo;
    }
    
    /**
     * Method setTransitTime.
     * @param doubleVal
     */
    public void setTransitTime(double doubleVal) {
        transitTime = doubleVal;
    }    
    
    public double getTransitTime() {
        return transitTime;
    }
    
    /**
     * Builds a one-line debug text from distance and transit time; zip and country are appended
     * only when a ship-to person is set.
     */
    public String toString() {
        String x;
        x = "\n Distance: "+ distance + "; Transit Days" + transitTime;
        if (shipToPersonInfo != null) {
           x +=  "; Zip " + shipToPersonInfo.getZip_Code() + "; Country: " + shipToPersonInfo.getCountry();            
        }
        return x;
    }
    
    
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getEnterpriseKey()
     */
    public String getEnterpriseKey() {
        // The enterprise code is read from the header that owns the attached promise node.
        return promiseNode.getPromiseHeader().getEnterpriseCode();
    }
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getCarrierServiceCode()
     */
    public String getCarrierServiceCode() {
        return getCarrier_Service_Code();
    }
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getScacCode()
     */
    public String getScacCode() {
        // The carrier field doubles as the SCAC code for transit-time lookups.
        return getCarrier();
    }
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getShipFromAddress()
     */
    public YFS_Person_Info getShipFromAddress() {
        // The ship-from address is the person info of the node object behind the attached promise
        // node.
        return promiseNode.getNodeObject().getShipNodePersonInfo();
    }
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getShipToAddress()
     */
    public YFS_Person_Info getShipToAddress() {
        return getShipToPersonInfo();
    }
        
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getDeliveryLeadTimeUserExitInXML()
     */
    public YFCDocument getDeliveryLeadTimeUserExitInXML() {
        // Always returns null, so no user-exit input document is supplied from this class.
        return null;
    }
   
    public void setPromiseNode(YFSPromiseNode node) {
        promiseNode = node;
    }

    public String getRecvNode() {
        return recvNode;
    }

    public void setRecvNode(String recvNode) {
        this.recvNode = recvNode;
    }
    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface#getSeller_Organization_Code()
     */
    public String getSeller_Organization_Code(){
      // Null until setSeller_Organization_Code is called.
      return seller ;
   }
    /**
     * @param sellerOrganizationCode
     */
    public void setSeller_Organization_Code(String sellerOrganizationCode) {
       seller = sellerOrganizationCode ;
    }
}
