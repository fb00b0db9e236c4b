package com.pelmevel.interop.services.api;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Merges the outputs of one API called on several endpoints. The handlers registered for the
 * extension point com.pelmevel.interop.services.api.EP_API_OUTPUT_MERGER are given an
 * APIMergeContext.
 */
public class APIOutputMerger {

	/**
	 * One merge: the API and its input, the root element of each endpoint's output, and the
	 * merged output the handlers complete.
	 */
	public static class APIMergeContext {

		private final String apiName;
		private final Document inputDoc;
		/**
		 * The list is held as passed in, not copied, so a handler sees whatever the caller later
		 * changes in it.
		 */
		private final List rootElements;
		/**
		 * Handlers write into this document, and it is the caller's own object, so their changes
		 * reach the caller directly.
		 */
		private final Document outputDoc;

		public APIMergeContext(String apiName, Document inputDoc, List rootElements, Document outputDoc) {
			this.apiName = apiName;
			this.inputDoc = inputDoc;
			this.rootElements = rootElements;
			this.outputDoc = outputDoc;
		}

		public String getApiName() {
			return apiName;
		}

		public Document getInputDoc() {
			return inputDoc;
		}

		public List getRootElements() {
			return rootElements;
		}

		public Document getOutputDoc() {
			return outputDoc;
		}
	}
}
