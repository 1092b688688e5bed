/*
 * Describes one file that the IP generates from a template. All five values are fixed at
 * construction. addNode writes them as a RefConfigFile element whose Generated attribute carries
 * the generated file name, and adds Description only when one was given.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A file the IP generates from a template, such as RTE_Components.h.
 */
public class RefConfigFile {

	private final String name;
	private final String template;
	private final String generatedFile;
	private final String category;
	private final String description;

	/** @param description written only when not null */
	public RefConfigFile(String name, String template, String generatedFile, String category, String description) {
		this.name = name;
		this.template = template;
		this.generatedFile = generatedFile;
		this.category = category;
		this.description = description;
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefConfigFile");
		elementNode.setAttribute("Name", name);
		elementNode.setAttribute("Template", template);
		elementNode.setAttribute("Generated", generatedFile);
		elementNode.setAttribute("Category", category);
		// Only null leaves Description out; an empty string is still written as an empty
		// attribute.
		if (description != null)
			elementNode.setAttribute("Description", description);
		return document.appendChild(elementNode);
	}
}
