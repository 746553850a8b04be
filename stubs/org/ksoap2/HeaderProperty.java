/* Stand-in for the ksoap2 SOAP library (not served by a registry): an HTTP header of a call. */
package org.ksoap2;

public class HeaderProperty {

	private String key;
	private String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
