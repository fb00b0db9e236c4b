package com.pelmevel.ycp.pm.ui.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels at which the modification rules of a base process type are set (ORDER, ORDER_LINE
 * for ORDER_FULFILLMENT...), each with an instance of its entity.
 */
public class YCPCustomModificationDescriptorRepos {

	/** A modification level of a base process type and the entity it modifies. */
	public static class ModLevelDescriptor {

		private final String modificationLevel;

		private final String baseProcessType;

		private final Object entity;

		/**
		 * All fields are final, so a descriptor keeps its level, process type and entity once
		 * built.
		 */
		public ModLevelDescriptor(String modificationLevel, String baseProcessType, Object entity) {
			this.modificationLevel = modificationLevel;
			this.baseProcessType = baseProcessType;
			this.entity = entity;
		}

		public String getModificationLevel() {
			return modificationLevel;
		}

		public String getBaseProcessType() {
			return baseProcessType;
		}

		public Object getEntity() {
			return entity;
		}
	}

	/**
	 * A plain list, so every access goes through the class lock of the synchronized methods.
	 */
	private static final List<ModLevelDescriptor> descriptors = new ArrayList<ModLevelDescriptor>();

	/**
	 * Add order is kept; a descriptor added twice is listed twice.
	 */
	public static synchronized void addModLevelDescriptor(ModLevelDescriptor descriptor) {
		descriptors.add(descriptor);
	}

	static synchronized List<ModLevelDescriptor> getModLevelDescriptors() {
		// A copy, so callers iterate without the lock and cannot change the registry.
		return new ArrayList<ModLevelDescriptor>(descriptors);
	}
}
