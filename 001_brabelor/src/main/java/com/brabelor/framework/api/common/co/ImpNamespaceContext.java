/*
 * Resolves prefixes and URIs in both directions for the two reserved XML bindings only.
 * getPrefixes reuses getPrefix, so it yields at most one prefix.
 */
package com.brabelor.framework.api.common.co;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * XPath 查询使用的命名空间上下文：只认识前缀 xml 和 xmlns，其余前缀都解析为无命名空间。
 */
public class ImpNamespaceContext implements NamespaceContext {

	@Override
	public String getNamespaceURI(String prefix) {
		if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
			return XMLConstants.XML_NS_URI;
		}
		if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
			return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
		}
		// Any other prefix, including the default prefix and null, maps to NULL_NS_URI, so
		// prefixed XPath names match only elements in no namespace.
		return XMLConstants.NULL_NS_URI;
	}

	@Override
	public String getPrefix(String namespaceURI) {
		if (XMLConstants.XML_NS_URI.equals(namespaceURI)) {
			return XMLConstants.XML_NS_PREFIX;
		}
		if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespaceURI)) {
			return XMLConstants.XMLNS_ATTRIBUTE;
		}
		if (XMLConstants.NULL_NS_URI.equals(namespaceURI)) {
			return XMLConstants.DEFAULT_NS_PREFIX;
		}
		// Any other URI, including null, has no bound prefix.
		return null;
	}

	@Override
	public Iterator<String> getPrefixes(String namespaceURI) {
		String prefix = getPrefix(namespaceURI);
		if (prefix == null) {
			// An unbound URI gives an empty iterator rather than null.
			return Collections.<String>emptyList().iterator();
		}
		return Collections.singletonList(prefix).iterator();
	}
}
