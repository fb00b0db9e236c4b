/*
 * Feeds each hit both to a Lucene top-docs collector and into a bit set. The collector ranks hits
 * by score when no sort is given, or by field otherwise. Every callback is forwarded to that
 * collector. Each collected document id is also marked in the bit set, offset by the current
 * segment's base. After the search, topDocs returns the ranked page of at most pageSize hits, and
 * getOpenBitSet returns every match.
 */
package com.pelmevel.ycp.business.search;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopDocsCollector;
import org.apache.lucene.search.TopFieldCollector;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.util.OpenBitSet;

public class YSCCollector extends Collector {

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCCollector.class);

    TopDocsCollector _collector = null;
    /**
     * With a sort, field values are not kept in the results, but each hit's score is still
     * tracked.
     */
    public YSCCollector(int pageSize,Sort sort) throws IOException {
        if (sort == null)
            _collector = TopScoreDocCollector.create(pageSize,false);
        else
            _collector = TopFieldCollector.create(sort, pageSize, false, true, false, false);
    }
    TopScoreDocCollector collector = null;
    private int documentBase = 0;
    private OpenBitSet bitSet = new OpenBitSet(); 
    /* (non-Javadoc)
     * @see org.apache.lucene.search.Collector#acceptsDocsOutOfOrder()
     */
    @Override
    public boolean acceptsDocsOutOfOrder() {
        return _collector.acceptsDocsOutOfOrder();
    }
       
    
	/* (non-Javadoc)
	 * @see org.apache.lucene.search.Collector#collect(int)
	 */
	@Override
	public void collect(int doc) throws IOException {
	    _collector.collect(doc);
	    // The segment-local id is made global, so base 1000 and doc 5 set bit 1005.
	    this.bitSet.set(this.documentBase + doc);
	}

	/* (non-Javadoc)
	 * @see org.apache.lucene.search.Collector#setNextReader(org.apache.lucene.index.IndexReader, int)
	 */
	@Override
	public void setNextReader(IndexReader reader, int docBase)
			throws IOException {
		_collector.setNextReader(reader, docBase);
		// This must run before the segment's collect calls, or bits land at the previous segment's
		// offsets.
		this.documentBase  = docBase;
	}

	/* (non-Javadoc)
	 * @see org.apache.lucene.search.Collector#setScorer(org.apache.lucene.search.Scorer)
	 */
	@Override
	public void setScorer(Scorer scorer) throws IOException {
		_collector.setScorer(scorer);
	}
	
	public TopDocs topDocs()
	{
	    	cat.beginTimer("topDocs");
	    	try
	    	{
			return _collector.topDocs();
	    	}
		finally
		{
		    	cat.endTimer("topDocs");
		}
	}

	public OpenBitSet getOpenBitSet()
	{
		return this.bitSet;
	}
}
