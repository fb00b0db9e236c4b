package com.pelmevel.ssi.provider.wrapper.policy;

import com.pelmevel.ssi.provider.wrapper.Action;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * A cumulative singleton internal in memory data storage of each type of ({@link Action},{@link ConfigProperty})
 * values. <br/>
 * 
 * What property are we interested in for. Create or read or update for an index name ( 'order' for example) ? Read that
 * from properties.
 * </p>
 * 
 * @see PropertyValue
 */
public class PolicyConfig {

	/**
	 * Filled once in the static block and only read afterwards, so every Action and ConfigProperty
	 * pair has an entry.
	 */
	private static final HashMap<Pair<Action,ConfigProperty>,PropertyValue> policyMap = new HashMap<>();
	
	static {
		for(Action action : Action.values()) {
			for(ConfigProperty property: ConfigProperty.values()) {
				policyMap.put(new Pair<Action, ConfigProperty>(action, property), 
						new PropertyValue(action, property.getKey(), property.getUnsetDefault()));				
			}			
		}		
	}
	
	/**
	 * Returns null only for a pair outside the enums, which the static block never leaves out.
	 */
	public static PropertyValue getConfig(Action action, ConfigProperty property) {
		return policyMap.get(new Pair<Action, ConfigProperty>(action, property));
	}
	
	/**
	 * <p>
	 * Basically each property could be defined for:<br/>
	 * * When all index create operations have a value of some property N  <br/> 
	 * * But "order" index had a different value O than the global value N
	 * </p><p>
	 * Different values to different property. If different defined priority major to minor as follows <br/>
	 * (a) indexName <br/>  
	 * (b) global level <br/>
	 * (c) default (what is expected to be a successful value) <br/>
	 * </p><p>
	 * Under microscope like yfs.ssi.fail.fast.index.monitor.time.mins
	 * </p>
 	 */
	static class PropertyValue {	
		
		private static final String _prefix = "yfs.ssi.fail.fast"; 
		
		private final String prop;
		private final String defaultVal;
		private final Map<String,String> override;	
			
		/**
		 * <p>
		 * Like: yfs.ssi.fail.fast.index.monitor.time.mins
		 * </p>
		 * 
		 * @param action
		 * @param policyName
		 * @param unsetDefault
		 */
		public PropertyValue(Action action, String policyName, String unsetDefault) {
			this.override = new HashMap<>();
			// Key is prefix, lower-cased action name, then the policy key, e.g. action INDEX with
			// monitor.time.mins gives yfs.ssi.fail.fast.index.monitor.time.mins.
			this.prop = _prefix + "." + action.toString().toLowerCase() + "." + policyName;
			// Properties are read once, when the enclosing class loads; later configuration
			// changes are not seen by this value.
			this.defaultVal = process(this.prop, this.override, unsetDefault);
		}
		
		/**
		 * For prop file settings like:
		 * yfs.ssi.fail.fast.index.monitor.time.mins=30
		 * yfs.ssi.fail.fast.index.monitor.time.mins.ytweet=40
		 * 
		 * override: ytweet=40
		 * default: 30
		 * unsetDefault: retval
		 * 
		 * @param propName
		 * @param overrideMap
		 * @param unsetDef
		 * @return
		 */
		private static String process(String propName, Map<String,String> overrideMap, String unsetDef) {
			
			// Global value for all indexes; the unset default applies only when the exact key is
			// absent.
			String retval = YFCConfigurator.getInstance().getProperty(propName, unsetDef);
			
			for(String key : YFCConfigurator.getInstance().getProperties().stringPropertyNames()) {
				// Prefix match also takes keys that merely start with the name, such as
				// monitor.time.minsX, and the exact key itself, which is stored under the full key
				// because it has no trailing dot to strip.
				if( key.startsWith(propName)) {
					// Override name is the suffix after the key, e.g.
					// ...monitor.time.mins.ytweet=40 stores ytweet=40.
					overrideMap.put(key.replace(propName + ".", ""), 
							YFCConfigurator.getInstance().getProperty(key));
				}
			}					
			return retval;
		}
		
		/**
		 * Get user settings for calling Index name
		 * @param indexName
		 * @return default or override set value
		 */
		public String get(String indexName) {
			// Index name must match the suffix exactly, case included; a null or unknown name
			// falls back to the global value.
			if(this.override.containsKey(indexName)) {
				return this.override.get(indexName);
			}
			return this.defaultVal;
		}
			
		
	}
	
}
