/*
 * Adds one document to the order batch, clears that batch and expects one document back, three
 * times, so each clear must empty the batch for the next add.
 */
package com.pelmevel.ssi.provider.dummy;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ssi.provider.DocRef;
import org.junit.jupiter.api.Test;

class DummySearchEngineTest {
	@Test
	void aClearedBatchTakesNewDocumentsAgain() throws Exception {
		DummySearchEngine engine = new DummySearchEngine();
		DocRef ref = new DocRef() {};
		for (int i = 0; i < 3; i++) {
			engine.addToIndexBatch(null, "order", "DEFAULT", ref, new DummyDoc("Order", "K" + i), new LongVersion(i));
			assertEquals(1, engine.clearBatch(null, "order").size());
		}
	}
}
