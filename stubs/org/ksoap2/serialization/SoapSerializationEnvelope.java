/* Stand-in for the ksoap2 SOAP library (not served by a registry): writes the request envelope
 * and reads the reply's first value. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Kept but not read in this stub; in ksoap2 this flag changes how the request is written.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request as SOAP 1.1 XML. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + ENV
				+ "\"><s:Body><" + request.getName() + " xmlns=\"" + escape(request.getNamespace()) + "\">");
		for (String[] property : request.properties) {
			xml.append('<').append(property[0]).append('>').append(escape(property[1])).append("</")
					.append(property[0]).append('>');
		}
		return xml.append("</").append(request.getName()).append("></s:Body></s:Envelope>").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Takes the reply's body element; a SOAP fault is thrown. */
	public void parse(Element body) throws IOException {
		Node reply = body.getFirstChild();
		while (reply != null && reply.getNodeType() != Node.ELEMENT_NODE) {
			reply = reply.getNextSibling();
		}
		// A fault throws a plain IOException here, during parse; ksoap2 keeps a SoapFault in
		// bodyIn and getResponse throws it.
		if (reply == null || "Fault".equals(reply.getLocalName())) {
			throw new IOException("SOAP fault: " + (reply == null ? "empty body" : reply.getTextContent()));
		}
		SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
		for (Node n = reply.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				result.addProperty(n.getLocalName(), n.getTextContent());
			}
		}
		bodyIn = result;
	}

	/** The reply's first value. */
	public Object getResponse() throws IOException {
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).properties.isEmpty()) {
			throw new IOException("no reply");
		}
		return ((SoapObject) bodyIn).properties.get(0)[1];
	}
}
