/*
 * Plain public holder pairing quantities to move, moved and received with shipment line, order
 * line, release and header keys and a message list.
 */
package com.pelmevel.shared.omp;

import java.util.ArrayList;
import java.util.List;

public class OrderQuantityStruct {


    public double dQuantityToMove= 0.0;
    public double dQuantityMoved= 0.0;
    public double dQuantityRcvd= 0.0;
    public String shipmentLineKey;
    public String orderLineKey;
    public String orderReleaseKey;
    public String orderHeaderKey;
    public List oMessageLineList = new ArrayList();

}
