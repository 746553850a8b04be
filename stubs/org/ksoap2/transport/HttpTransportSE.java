/* Stand-in for the ksoap2 SOAP library (not served by a registry): POSTs the envelope over HTTP
 * and reads the reply. */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

	private String url;
	/**
	 * Ignored in this stub; in ksoap2 it keeps the request and reply text in requestDump and
	 * responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		// A null header list throws here, unlike ksoap2, which accepts null for no extra headers.
		for (HeaderProperty header : headers) {
			con.setRequestProperty(header.getKey(), header.getValue());
		}
		con.getOutputStream().write(soap.toXml().getBytes("UTF-8"));
		InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document reply = factory.newDocumentBuilder().parse(in);
			soap.parse((org.w3c.dom.Element) reply.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (in != null) {
				in.close();
			}
			con.disconnect();
		}
	}
}
