/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. What a servlet's fact extension gets: the servlet and
 * its request.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServletRequest;

public class ServletFactContext {

	public Servlet servlet;

	public HttpServletRequest request;

	public ServletFactContext(Servlet servlet, HttpServletRequest request) {
		this.servlet = servlet;
		this.request = request;
	}
}
