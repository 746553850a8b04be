/* Stand-in for the ksoap2 SOAP library (not served by a registry): a SOAP 1.1 envelope. */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request, then the reply's body element (a SoapObject). */
	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
