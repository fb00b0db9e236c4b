/*
 * Per-document outcome of an elasticsearch operation, stored as a triplet of document reference,
 * success flag and exception. The single exception slot has two typed views. Each getter returns
 * the exception only when it is of that kind and null otherwise, so a null exception yields null
 * from both.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.GenericClientException;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.utils.Triplet;

public class ESResultStruct extends Triplet<DocRef, Boolean, GenericClientException> implements ResultStruct {

	public ESResultStruct(DocRef id, boolean isSuccess, GenericClientException ex) {
	    super(id, isSuccess, ex);
	}
	
	@Override
	public ClientException getClientException() {
		return (getThird() instanceof ClientException) ? (ClientException) getThird() : null;
	}
	
	@Override
	public DocException getDocException() {
		return (getThird() instanceof DocException) ? (DocException) getThird() : null;
	}
	
	@Override
	public DocRef getRef() {
		return getFirst();
	}
	
	@Override
	public boolean getResult() {
		return getSecond();
	}
	
	@Override
	public String toString() {
		return getRef() + ", " + getResult() + ", " + getThird();
	}
}
