/*
 * Carries one shipping leg between a ship-from point and a ship-to point, with its carrier and
 * service, computed distance and transit time, best-path routing data and alternative
 * carrier-service options. Each endpoint is given either as a node code or as a person-info
 * address. When a node code and a context are present, the getters look the node up through
 * YSCFactory, copy its coordinates into the node's person info and cache the result behind a
 * loaded flag. Setting a non-void node code clears that cache, so person info set explicitly must
 * come after the node code. getCopy rebuilds a second instance from the same state.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class YCPAddressData {

  private String enterpriseKey = null;
  private String seller_Organization_Code = null;
  private String shipNode = null;
  private YFS_Person_Info shipFromPersonInfo = null;
  /**
   * Built and cached by getShipFromAddressForInternalDistanceCalculation; once non-null it is
   * returned as is, and no setter here clears it.
   */
  private YFS_Person_Info internalDistanceShipFromPersonInfo = null;
  private String carrier_Service_Code;
  private String carrier;
  /**
   * The loaded flags tell "not looked up yet" apart from "looked up or set, possibly to null", so
   * a null address is not fetched again on every call.
   */
  private boolean isShipToPersonInfoLoaded = false;
  private boolean isShipFromPersonInfoLoaded = false;
  private YFS_Person_Info shipToPersonInfo = null;
  private String recvNode = null;
  private boolean useStdTransferSch = true;
  private double distance = 0;
  private double transitTime = 0;
  /**
   * The calculated flags are raised by setDistance and setTransitTime, and getCopy carries a
   * distance or transit time only when its flag is set.
   */
  private boolean transitTimeCalculated = false;
  private boolean transitTimebyDOW = false;
  private boolean distanceCalculated = false;
  private boolean useOnlyServiceBasedTransitTime = false;
  private boolean isAddressCorrect = true;
  private boolean bIsMultiHopNodesLoaded = false;
  private LinkedList<String> listHoppingNodes = null;
  private List<YSCBestPathLine> listLines = null;
  /**
   * Without a context the lazy getters never query ship nodes, so addresses come only from the
   * explicit setters.
   */
  private YFSContext ctx = null;
  private List<YCPAddressData> colPossibleCarrSrvcData = null;
  private Set colPossibleCarrSrvc = new HashSet();
  
  // Explicit ship-from coordinates; when both are set they take precedence over the ship node's.
  private Double dFromLatitude = null;
  private Double dFromLongitude = null;

  public YCPAddressData() {
    super();
  }

  public YCPAddressData(YFSContext oEnv) {
    super();
    ctx = oEnv;
  }

  protected YFSContext getContext() {
    return ctx;
  }

  public boolean getIsAddressCorrect() {
    return isAddressCorrect;
  }

  public void setIsAddressCorrect(boolean value) {
    this.isAddressCorrect = value;
  }

  public String getCarrier() {
    return this.carrier;
  }

  public void setCarrier(String carrier) {
    this.carrier = carrier;
  }

  public String getCarrier_Service_Code() {
    return this.carrier_Service_Code;
  }

  public void setCarrier_Service_Code(String carrier_Service_Code) {
    this.carrier_Service_Code = carrier_Service_Code;
  }

  public double getDistance() {
    return this.distance;
  }

  /**
   * Any call, even with 0, marks the distance as calculated.
   */
  public void setDistance(double distance) {
    this.distance = distance;
    this.setDistanceCalculated(true);
  }

  /**
   * Builds a fresh coordinate-only address on every call, with no caching. If the node has either
   * coordinate attribute set, both attributes are copied as they are, so an attribute Latitude
   * with a void Longitude yields a void Longitude. Only when both attributes are void are the
   * getLatitude/getLongitude values used, and only if at least one of them is present. When
   * neither source gives coordinates, or there is no receiving node or context, it falls back to
   * the full ship-to address.
   */
  public YFS_Person_Info getShipToAddressForInternalDistanceCalculation() {
    YFS_Person_Info toLoad = null;
    if (!YFCCommon.isVoid(this.getRecvNode()) && this.getContext() != null) {
      YFS_Ship_Node oNode =
          YSCFactory.getInstance().getShipNode(this.getContext(), this.getRecvNode());
      if (YFCCommon.isVoid(oNode.getAttribute("Latitude"))
          && YFCCommon.isVoid(oNode.getAttribute("Longitude"))) {
        if (!YFCCommon.isVoid(oNode.getLatitude()) || !YFCCommon.isVoid(oNode.getLongitude())) {
          toLoad = YFS_Person_Info.newInstance(this.getContext());
          toLoad.setAttribute("Latitude", oNode.getLatitude());
          toLoad.setAttribute("Longitude", oNode.getLongitude());
        }
      } else {
        toLoad = YFS_Person_Info.newInstance(this.getContext());
        toLoad.setAttribute("Latitude", oNode.getAttribute("Latitude"));
        toLoad.setAttribute("Longitude", oNode.getAttribute("Longitude"));

      }
    }
    if (toLoad == null) {
      toLoad = this.getShipToAddress();
    }
    return toLoad;
  }

  public YFS_Person_Info getShipToPersonInfo() {
    // When there is no receiving node or no context, the flag stays false and the lookup is tried
    // again on the next call.
    if (!this.isShipToPersonInfoLoaded) {
      YFS_Person_Info toLoad = null;
      if (!YFCCommon.isVoid(this.getRecvNode()) && this.getContext() != null) {
        YFS_Ship_Node oNode =
            YSCFactory.getInstance().getShipNode(this.getContext(), this.getRecvNode());
        toLoad = oNode.getShipNodePersonInfo();
        // Each coordinate is chosen on its own: the node attribute wins, and the getter value is
        // used only when that attribute is void. For example, a void Latitude attribute with
        // getLatitude 40.1 gives Latitude 40.1. The node's person info object is modified in
        // place.
        if (!YFCCommon.isVoid(toLoad)) {
          if (!YFCCommon.isVoid(oNode.getAttribute("Latitude")))
            toLoad.setAttribute("Latitude", oNode.getAttribute("Latitude"));
          else if (!YFCCommon.isVoid(oNode.getLatitude()))
            toLoad.setAttribute("Latitude", oNode.getLatitude());

          if (!YFCCommon.isVoid(oNode.getAttribute("Longitude")))
            toLoad.setAttribute("Longitude", oNode.getAttribute("Longitude"));
          else if (!YFCCommon.isVoid(oNode.getLongitude()))
            toLoad.setAttribute("Longitude", oNode.getLongitude());
        }
        // Stores the result even when the node had no person info, so a null address is remembered
        // until setRecvNode is called with a non-void code.
        this.setShipToPersonInfo(toLoad);
      }
    }
    return shipToPersonInfo;
  }

  public String getShipToPersonInfoKey() {
    return this.getShipToPersonInfo() == null ? null : this.getShipToPersonInfo().getPerson_Info_Key();
  }

  public void setShipToPersonInfo(YFS_Person_Info shipToPersonInfo) {
    // Marking the address as loaded stops any later node lookup, even when the value passed is
    // null.
    this.isShipToPersonInfoLoaded = true;
    this.shipToPersonInfo = shipToPersonInfo;
  }

  public double getTransitTime() {
    return this.transitTime;
  }

  public void setTransitTime(double transitTime) {
    this.transitTime = transitTime;
    this.transitTimeCalculated = true;
  }

  private StringBuilder toStringPersonInfo(YFS_Person_Info oPersonInfo) {
    StringBuilder sb = new StringBuilder();
    return sb;
  }

  /**
   * Prefers the node codes. Person info is printed only if it is already loaded, because the
   * loaded flag is tested before the getter, so building the string never triggers a node lookup.
   * With only nodes set it reads, for example,
   * AddressData[ShipNode=N1;ReceivingNode=R1;Distance=0.0;TransitTime=0.0].
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("AddressData[");
    if (!YFCCommon.isVoid(this.getShipNode())) {
      sb.append("ShipNode=").append(this.getShipNode());
    } else {
      if (this.isShipFromPersonInfoLoaded && this.getShipFromPersonInfo() != null) {
        YFS_Person_Info oPersonInfo = this.getShipFromPersonInfo();
        sb.append("ShipFromPersonInfo[").append("PersonInfoKey=").append(oPersonInfo.getPerson_Info_Key()).append(';').append("City=")
            .append(oPersonInfo.getCity()).append(';').append("State=").append(oPersonInfo.getState()).append(';').append("ZipCode=")
            .append(oPersonInfo.getZip_Code()).append(';').append("Country=").append(oPersonInfo.getCountry()).append(']');
      }
    }
    sb.append(';');
    if (!YFCCommon.isVoid(this.getRecvNode())) {
      sb.append("ReceivingNode=").append(this.getRecvNode());
    } else {
      if (this.isShipToPersonInfoLoaded && this.getShipToPersonInfo() != null) {
        YFS_Person_Info oPersonInfo = this.getShipToPersonInfo();
        sb.append("ShipToPersonInfo[").append("PersonInfoKey=").append(oPersonInfo.getPerson_Info_Key()).append(';').append("City=")
            .append(oPersonInfo.getCity()).append(';').append("State=").append(oPersonInfo.getState()).append(';').append("ZipCode=")
            .append(oPersonInfo.getZip_Code()).append(';').append("Country=").append(oPersonInfo.getCountry()).append(']');
      }
    }
    sb.append(';');
    sb.append("Distance=").append(this.getDistance()).append(';');
    sb.append("TransitTime=").append(this.getTransitTime()).append(']');
    return sb.toString();
  }

  public String getCarrierServiceCode() {
    return getCarrier_Service_Code();
  }

  public String getScacCode() {
    return getCarrier();
  }

  public YFS_Person_Info getShipFromAddress() {
    return getShipFromPersonInfo();
  }

  public YFS_Person_Info getShipToAddress() {
    return getShipToPersonInfo();
  }

  public String getRecvNode() {
    return this.recvNode;
  }

  public void setRecvNode(String recvNodeCode) {
    // A non-void code drops the cached ship-to address so it is reloaded from the new node. A void
    // code keeps any address that was set explicitly.
    this.recvNode = recvNodeCode;
    if (!YFCCommon.isVoid(recvNodeCode)) {
      this.isShipToPersonInfoLoaded = false;
      this.shipToPersonInfo = null;
    }
  }

  /**
   * Resolution order: the explicit from-coordinates, used only when both are non-null; then the
   * ship node's coordinates, chosen as in getShipToAddressForInternalDistanceCalculation; then the
   * full ship-from address. A null result is not cached, so the lookup runs again on the next
   * call.
   */
  public YFS_Person_Info getShipFromAddressForInternalDistanceCalculation() {
    if (this.internalDistanceShipFromPersonInfo == null) {
      if (this.dFromLatitude != null && this.dFromLongitude != null) {
        this.internalDistanceShipFromPersonInfo = YFS_Person_Info.newInstance(this.getContext());
        this.internalDistanceShipFromPersonInfo.setAttribute("Latitude", this.dFromLatitude);
        this.internalDistanceShipFromPersonInfo.setAttribute("Longitude", this.dFromLongitude);
      } else if (!YFCCommon.isVoid(this.getShipNode()) && this.getContext() != null) {
        YFS_Ship_Node oNode =
            YSCFactory.getInstance().getShipNode(this.getContext(), this.getShipNode());
        if (YFCCommon.isVoid(oNode.getAttribute("Latitude"))
            && YFCCommon.isVoid(oNode.getAttribute("Longitude"))) {
          if (!YFCCommon.isVoid(oNode.getLatitude()) || !YFCCommon.isVoid(oNode.getLongitude())) {
            this.internalDistanceShipFromPersonInfo = YFS_Person_Info.newInstance(this.getContext());
            this.internalDistanceShipFromPersonInfo.setAttribute("Latitude", oNode.getLatitude());
            this.internalDistanceShipFromPersonInfo.setAttribute("Longitude", oNode.getLongitude());
          }
        } else {
          this.internalDistanceShipFromPersonInfo = YFS_Person_Info.newInstance(this.getContext());
          this.internalDistanceShipFromPersonInfo.setAttribute("Latitude", oNode.getAttribute("Latitude"));
          this.internalDistanceShipFromPersonInfo.setAttribute("Longitude", oNode.getAttribute("Longitude"));
        }
      }
      if (this.internalDistanceShipFromPersonInfo == null)
        this.internalDistanceShipFromPersonInfo = this.getShipFromAddress();
    }
    return this.internalDistanceShipFromPersonInfo;
  }

  public YFS_Person_Info getShipFromPersonInfo() {
    if (!this.isShipFromPersonInfoLoaded) {
      YFS_Person_Info toLoad = null;
      // When there is no ship node or no context, toLoad stays null and is still stored below,
      // which marks the address as loaded with null.
      if (!YFCCommon.isVoid(this.shipNode) && this.getContext() != null) {
        YFS_Ship_Node oNode =
            YSCFactory.getInstance().getShipNode(this.getContext(), this.getShipNode());
        toLoad = oNode.getShipNodePersonInfo();
        if (!YFCCommon.isVoid(toLoad)) {
          if (!YFCCommon.isVoid(oNode.getAttribute("Latitude")))
            toLoad.setAttribute("Latitude", oNode.getAttribute("Latitude"));
          else if (!YFCCommon.isVoid(oNode.getLatitude()))
            toLoad.setAttribute("Latitude", oNode.getLatitude());

          if (!YFCCommon.isVoid(oNode.getAttribute("Longitude")))
            toLoad.setAttribute("Longitude", oNode.getAttribute("Longitude"));
          else if (!YFCCommon.isVoid(oNode.getLongitude()))
            toLoad.setAttribute("Longitude", oNode.getLongitude());
        }
      }
      this.setShipFromPersonInfo(toLoad);
    }
    return this.shipFromPersonInfo;
  }

  public String getShipNode() {
    return this.shipNode;
  }

  public void setShipFromPersonInfo(YFS_Person_Info shipFromPersonInfo) {
    this.isShipFromPersonInfoLoaded = true;
    this.shipFromPersonInfo = shipFromPersonInfo;
  }

  /**
   * As with setRecvNode, only a non-void code clears the cached ship-from address. The
   * internal-distance cache is left as it is.
   */
  public void setShipNode(String shipNodeCode) {
    this.shipNode = shipNodeCode;
    if (!YFCCommon.isVoid(shipNodeCode)) {
      this.isShipFromPersonInfoLoaded = false;
      this.shipFromPersonInfo = null;
    }
  }

  public boolean isDistanceCalculated() {
    return this.distanceCalculated;
  }

  public boolean isTransitTimeCalculated() {
    return this.transitTimeCalculated;
  }

  public void setDistanceCalculated(boolean b) {
    this.distanceCalculated = b;
  }

  public void setTransitTimeCalculated(boolean b) {
    this.transitTimeCalculated = b;
  }

  public String getEnterpriseKey() {
    return this.enterpriseKey;
  }

  public void setEnterpriseKey(String enterpriseKeyValue) {
    this.enterpriseKey = enterpriseKeyValue;
  }

  public boolean isUseStdTransferSch() {
    return this.useStdTransferSch;
  }

  public void setUseStdTransferSch(boolean b) {
    this.useStdTransferSch = b;
  }

  public boolean isUseOnlyServiceBasedTransitTime() {
    return useOnlyServiceBasedTransitTime;
  }

  public void setUseOnlyServiceBasedTransitTime(boolean useOnlyServiceBasedTransitTime) {
    this.useOnlyServiceBasedTransitTime = useOnlyServiceBasedTransitTime;
  }

  public boolean isMultiHopLoaded() {
    return this.bIsMultiHopNodesLoaded;
  }

  public LinkedList<String> getBestPath() {
    // Created lazily and returned live, so callers can add hops to the list directly.
    if (this.listHoppingNodes == null) {
      this.listHoppingNodes = new LinkedList<String>();
    }
    return this.listHoppingNodes;
  }

  public void setBestPath(LinkedList<String> listBestPath) {
    this.listHoppingNodes = listBestPath;
    // A null path, or one holding only the ship node and the receiving node,
    // has no intermediate hops, so an empty list is kept instead.

    if (this.listHoppingNodes == null || this.listHoppingNodes.size() <= 2)
      this.listHoppingNodes = new LinkedList<String>();

    // The path counts as loaded even when it has been reduced to an empty list.
    this.bIsMultiHopNodesLoaded = true;
  }

  /**
   * Keeps at most one line. A new line that is not yet present replaces the previous one and
   * clears the multi-hop flag, so the best path has to be set again. For example, with [A], adding
   * B gives [B] with the flag false, and adding B again changes nothing. A null line is ignored.
   */
  public void addLineToUseForAddress(YSCBestPathLine oLine) {
    if (this.listLines == null)
      this.listLines = new ArrayList<YSCBestPathLine>();
    if (oLine != null && !this.listLines.contains(oLine)) {
      this.listLines.clear();
      this.listLines.add(oLine);
      this.bIsMultiHopNodesLoaded = false;
    }
  }

  public List<YSCBestPathLine> getBestPathLines() {
    if (this.listLines == null)
      this.listLines = new ArrayList<YSCBestPathLine>();
    return this.listLines;
  }

  public String getSeller_Organization_Code() {
    return seller_Organization_Code;
  }

  public void setSeller_Organization_Code(String seller_Organization_Code) {
    this.seller_Organization_Code = seller_Organization_Code;
  }
  
  /**
   * Returns null until addPossibleCarrSrvcData or setPossibleCarrSrvcData has been called.
   */
  public List<YCPAddressData> getPossibleCarrSrvcData() {
    return colPossibleCarrSrvcData;
  }
  
  public void addPossibleCarrSrvcData(YCPAddressData oData) {
    if (this.colPossibleCarrSrvcData == null)
      this.colPossibleCarrSrvcData = new ArrayList<YCPAddressData>();
    this.colPossibleCarrSrvcData.add(oData);
  }

  public void setPossibleCarrSrvcData(List<YCPAddressData> colData) {
    colPossibleCarrSrvcData = colData;
  }

  /**
   * Node codes are set before the person info, because setRecvNode and setShipNode clear loaded
   * addresses. The person info objects are shared, not duplicated. With forCarrSrvcData true, the
   * best-path lines, hops, child data and carrier-service set are skipped, and the copy keeps a
   * fresh empty set. The from-coordinates and the internal-distance cache are not carried over.
   */
  public YCPAddressData getCopy(boolean forCarrSrvcData) {
    YCPAddressData oOther = new YCPAddressData(this.getContext());
    oOther.setCarrier(this.getCarrier());
    oOther.setCarrier_Service_Code(this.getCarrier_Service_Code());
    oOther.setEnterpriseKey(this.getEnterpriseKey());
    oOther.setIsAddressCorrect(this.getIsAddressCorrect());
    oOther.setRecvNode(this.getRecvNode());
    oOther.setShipNode(this.getShipNode());
    oOther.setSeller_Organization_Code(this.getSeller_Organization_Code());
    oOther.setUseOnlyServiceBasedTransitTime(this.isUseOnlyServiceBasedTransitTime());
    oOther.setUseStdTransferSch(this.isUseStdTransferSch());
    if (this.isShipFromPersonInfoLoaded)
      oOther.setShipFromPersonInfo(this.getShipFromPersonInfo());
    if (this.isShipToPersonInfoLoaded)
      oOther.setShipToPersonInfo(this.getShipToPersonInfo());
    if (this.isDistanceCalculated()) {
      oOther.setDistance(this.getDistance());
      oOther.setDistanceCalculated(true);
    }
    if (this.isTransitTimeCalculated()) {
      oOther.setTransitTime(this.getTransitTime());
      oOther.setTransitTimeCalculated(true);
    }
    if (!forCarrSrvcData) {
      if (this.listLines != null) {
        for (YSCBestPathLine oLine : this.listLines) {
          oOther.addLineToUseForAddress(oLine);
        }
      }
      if (this.isMultiHopLoaded()) {
        // setBestPath keeps this same list when it has more than two entries, so later changes
        // through either object show in both.
        oOther.setBestPath(this.getBestPath());
      }
      if (this.getPossibleCarrSrvcData() != null) {
        for (YCPAddressData oChildData : this.getPossibleCarrSrvcData()) {
          oOther.addPossibleCarrSrvcData(oChildData);
        }
      }
      // The set is assigned by reference when it is non-empty, so both objects then add to the
      // same set.
      oOther.setPossibleCarrSrvc(this.getPossibleCarrSrvc());
    }
    return oOther;
  }
  
  public Set getPossibleCarrSrvc() {
    return this.colPossibleCarrSrvc;
  }
  
  /**
   * Only a set that passes the isVoid check and has at least one entry replaces the current one.
   * An empty set leaves the existing contents unchanged.
   */
  public void setPossibleCarrSrvc(Set colCarrSrvc) {
    if (!YFCCommon.isVoid(colCarrSrvc) && colCarrSrvc.size() > 0)
      this.colPossibleCarrSrvc = colCarrSrvc;    
  }
  
  public void addPossibleCarrSrvc(String sCarrSrvc) {
    this.colPossibleCarrSrvc.add(sCarrSrvc);
  }

  /**
   * The coordinates take effect only when both are non-null, and only if they are set before the
   * first internal-distance lookup, because that result is cached.
   */
  public void setFromLatitude(Double dFrom) {
    this.dFromLatitude = dFrom;
  }

  public void setFromLongitude(Double dFrom) {
    this.dFromLongitude = dFrom;
  }
}
