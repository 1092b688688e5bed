package com.st.microxplorer.plugins.thirdparty.engine;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SignalLogicalOpTest {

	@Test
	public void signalOperatorSurvivesTheModesFileRoundTrip() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		SignalLogicalOp op = new SignalLogicalOp();
		op.addSignal("VS_UtilityJjAcme_1.0.0");
		Node node = op.addNode(doc);

		SignalLogicalOp back = new SignalLogicalOp(node);
		assertEquals("AND", back.getName());
		assertEquals("VS_UtilityJjAcme_1.0.0", back.getSignal(0).getName());
	}
}
