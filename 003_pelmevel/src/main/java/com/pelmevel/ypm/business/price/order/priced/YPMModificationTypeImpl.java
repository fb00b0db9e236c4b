/*
 * Holds a modification type's level, name and impacts-pricing flag as plain strings. A copy
 * constructor can fill it from any YPMModificationType. The static attribute map registers the
 * ImpactsPricing, Level and Name XML attributes with the YPMXMLAwareSupport base.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

public class YPMModificationTypeImpl extends YPMXMLAwareSupport implements YPMModificationType {
  String level = null;
  String name = null;
  String impactsPricing = null;

  /**
   * Attributes mapped to outer tag
   */
  private static Map<String, String> _attrMap = new HashMap<String, String>();

  static {
    // Keys and values are identical, so each XML attribute maps to a property of the same name.
    // The map is static and shared by every instance.
    _attrMap.put("ImpactsPricing", "ImpactsPricing");
    _attrMap.put("Level", "Level");
    _attrMap.put("Name", "Name");

  }

  public YPMModificationTypeImpl() {

  }

  /**
   * Constructor that copies another modification type
   * 
   * @param modType
   */
  public YPMModificationTypeImpl(final YPMModificationType modType) {
    // All three values are copied as they are, nulls included, so the new object does not depend
    // on modType afterwards.
    this.level = modType.getLevel();
    this.name = modType.getName();
    this.impactsPricing = modType.getImpactsPricing();
  }

  @Override
  public String getLevel() {
    return this.level;
  }

  public void setLevel(String sLevel) {
    this.level = sLevel;
  }

  @Override
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getImpactsPricing() {
    return this.impactsPricing;
  }

  public void setImpactsPricing(String impactsPricing) {
    this.impactsPricing = impactsPricing;
  }

  @Override
  protected Map<String, String> getRegisteredXMLAttributeMap() {
    return _attrMap;
  }

}
