/*
 * Provides one shared helper that reuses the inherited promising logic. When that logic builds
 * bundle component lines, they come out as fulfillment-option promise lines, each linked to its
 * parent bundle line.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPPromiseFulfillmentOptionUtil extends YFSPromiseUtil {

	private static final YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseFulfillmentOptionUtil.class);

	private static OMPPromiseFulfillmentOptionUtil instance = null;

	/**
	 * Protected constructor for singleton
	 */
	protected OMPPromiseFulfillmentOptionUtil() {
		super();
	}

	public static OMPPromiseFulfillmentOptionUtil getInstance() {
		if (instance == null) { instance = new OMPPromiseFulfillmentOptionUtil(); }
		return instance;
	}

	/**
	 * Overrides the inherited factory so that every component it creates is a
	 * YFSPromiseLineFulfillmentOptionImpl for the given header.
	 */
	@Override
	protected YFSPromiseLineImpl createPromiseLineObjectForComponent(YFSPromiseHeader header, YFSPromiseLineImpl parentLine) {
		YFSPromiseLineFulfillmentOptionImpl promiseLine = new YFSPromiseLineFulfillmentOptionImpl(header);
		promiseLine.setParentBundleLine(parentLine);
		return promiseLine;
	}

}
