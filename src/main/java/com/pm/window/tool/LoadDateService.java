/*
 * Sends requests to remote services and returns the raw reply as a String. getPortWeather and
 * postD use HttpURLConnection, GET and form-encoded POST respectively, and read the whole response
 * body into memory. The six postData methods each send a ksoap2 SOAP 1.1 request with one "data"
 * property to their own fixed endpoint and return the string form of the first response value. No
 * state is shared between calls: each method builds its own connection or transport, logs through
 * Diary.out, and catches its own exceptions, with the SOAP methods returning null on any
 * exception.
 */
package com.pm.window.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadDateService {

	public LoadDateService() {
		// A JVM-wide system property, so connection reuse is turned off for every
		// HttpURLConnection in the process, not just for this instance; it is set again on each
		// construction.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * 通过Get方式获取HTTP服务器数据
	 * 
	 * @param strUrl
	 *            地址
	 * @return
	 */
	public String getPortWeather(String strUrl) {
		// Stays null unless the body is fully read, so an exception thrown before that point makes
		// the method return null.
		String result = null;
		HttpURLConnection con = null;
		try {

			Diary.out("httpGet = " + strUrl);

			URL url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();

			con.setDoInput(true);
			con.setRequestProperty("accept", "*/*");
			// Timeouts are in milliseconds: up to 30 s to connect and up to 50 s waiting between
			// reads.
			con.setReadTimeout(50000);
			con.setConnectTimeout(30000);
			con.connect();
			int code = con.getResponseCode();
			// A 302 redirect ends the call with null instead of being followed. For 4xx and 5xx
			// statuses getInputStream throws, which also ends in the catch below and returns null.
			if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			try {
				int index;

				// Copies the body one byte at a time until read returns -1 at end of stream.
				while ((index = in.read()) != -1) {
					outStream.write(index);
				}

			} catch (Exception e) {
				throw e;
			}

			byte[] buffer = outStream.toByteArray();
			outStream.close();

			// Decodes with the platform default charset, so a reply in another encoding can come
			// out garbled.
			result = new String(buffer);
			in.close();
			
			Diary.out("result = " + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early 302 return and the exception path, so the
			// connection is released each time.
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	/**
	 * 通过Post方式提交data参数并获取HTTP服务器数据
	 * 
	 * @param strUrl
	 *            地址
	 * @param data
	 *            参数
	 * @return
	 */
	public String postD(String strUrl, String data) {
		

		String result = null;
		HttpURLConnection con = null;
		try {

			Diary.out("http = " + strUrl + "data=" + data);

			URL url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
			// POST with output enabled is needed before getOutputStream can send a request body.
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestProperty("accept", "*/*");
			con.setReadTimeout(50000);
			con.setConnectTimeout(30000);
			// The body is a single form field: for data "a b&c" it writes data=a+b%26c, encoded
			// with the platform default charset. Opening the output stream already connects, so
			// the connect() call below has no further effect.
			con.getOutputStream().write(("data=" + URLEncoder.encode(data)).getBytes());
			con.connect();
			int code = con.getResponseCode();
			// Same status handling as getPortWeather: 302 returns null, and error statuses throw
			// from getInputStream.
			if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			try {
				int index;

				while ((index = in.read()) != -1) {
					outStream.write(index);
				}

			} catch (Exception e) {
				throw e;
			}

			byte[] buffer = outStream.toByteArray();
			outStream.close();

			result = new String(buffer);
			in.close();
			
			Diary.out("result = " + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	public String postData(String method, String data) {

		// Each postData variant posts to its own fixed endpoint. The remaining steps are identical
		// across all six.
		String url = "http://api.adhost.example/Service/Plugin/ServiceAd.php";

		String detail = null;

		try {
			Diary.out("METHOD_NAME = " + method);
			Diary.out("URL = " + url);
			Diary.out("data = " + data);

			// The request element is named after the method argument, has an empty namespace, and
			// carries one child "data" holding the caller's string unchanged.
			SoapObject requestInfo = new SoapObject("", method);

			requestInfo.addProperty("data", data);

			// SOAP 1.1 envelope. dotNet = true puts ksoap2's serializer in its .NET-compatible
			// mode, and setOutputSoapObject makes requestInfo the body that is sent.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyIn = requestInfo;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(requestInfo);

			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
			// Asks the server to close the connection after this exchange, which matches the
			// keep-alive setting made in the constructor.
			headerList.add(new HeaderProperty("Connection", "close"));
			// The endpoint URL is also passed as the SOAPAction, the first argument.
			ht.call(url, envelope, headerList);

			Diary.out("detail = " + envelope.getResponse());

			// getResponse throws SoapFault when the server replies with a fault, and returns null
			// when the body has no child, so toString throws. Both cases land in the catch and
			// return null.
			detail = envelope.getResponse().toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}

		return detail;
	}

	public String postData_CHANGEAD(String method, String data) {
	
		// Same SOAP exchange as postData, aimed at the change endpoint.
		String url = "http://api.adhost.example/Service/Plugin/ServiceChangeAd.php";

		String detail = null;

		try {
			Diary.out("METHOD_NAME = " + method);
			Diary.out("URL = " + url);
			Diary.out("data = " + data);

			SoapObject requestInfo = new SoapObject("", method);

			requestInfo.addProperty("data", data);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyIn = requestInfo;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(requestInfo);

			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
			headerList.add(new HeaderProperty("Connection", "close"));
			ht.call(url, envelope, headerList);

			Diary.out("detail = " + envelope.getResponse());

			detail = envelope.getResponse().toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}

		return detail;
	}
	
	public String postData_Plugin(String method, String data) {
		
		// Same SOAP exchange as postData at another endpoint. This variant and the ones after it
		// log only the method and data, not the URL.
		String url = "http://api.adhost.example/Service/Plugin/ServicePlugin.php";

		String detail = null;

		try {

			Diary.out("METHOD_NAME = " + method);
			Diary.out("data = " + data);

			SoapObject requestInfo = new SoapObject("", method);

			requestInfo.addProperty("data", data);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyIn = requestInfo;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(requestInfo);

			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
			headerList.add(new HeaderProperty("Connection", "close"));
			ht.call(url, envelope, headerList);

			Diary.out("detail = " + envelope.getResponse());

			detail = envelope.getResponse().toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}

		return detail;
	}

	public String postData_Statis(String method, String data) {


		// Same SOAP exchange as postData, aimed at the statistics endpoint.
		String url = "http://api.adhost.example/Service/Plugin/ServiceStatis.php";

		String detail = null;

		try {

			Diary.out("METHOD_NAME = " + method);
			Diary.out("data = " + data);

			SoapObject requestInfo = new SoapObject("", method);

			requestInfo.addProperty("data", data);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyIn = requestInfo;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(requestInfo);

			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
			headerList.add(new HeaderProperty("Connection", "close"));
			ht.call(url, envelope, headerList);

			Diary.out("detail = " + envelope.getResponse());

			detail = envelope.getResponse().toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}

		return detail;
	}

	public String postData_prize(String method, String data) {

		// Same SOAP exchange as postData, aimed at the prize endpoint.
		String url = "http://api.adhost.example/Service/Plugin/ServicePrize.php";

		String detail = null;

		try {

			Diary.out("METHOD_NAME = " + method);
			Diary.out("data = " + data);

			SoapObject requestInfo = new SoapObject("", method);

			requestInfo.addProperty("data", data);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyIn = requestInfo;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(requestInfo);

			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
			headerList.add(new HeaderProperty("Connection", "close"));
			ht.call(url, envelope, headerList);

			Diary.out("detail = " + envelope.getResponse());

			detail = envelope.getResponse().toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}

		return detail;
	}


	public String postData_user(String method, String data) {

		// Same SOAP exchange as postData, aimed at the client-user endpoint.
		String url = "http://api.adhost.example/Service/Plugin/ServiceClientUser.php";

		String detail = null;

		try {

			Diary.out("METHOD_NAME = " + method);
			Diary.out("data = " + data);

			SoapObject requestInfo = new SoapObject("", method);

			requestInfo.addProperty("data", data);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyIn = requestInfo;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(requestInfo);

			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
			headerList.add(new HeaderProperty("Connection", "close"));
			ht.call(url, envelope, headerList);

			Diary.out("detail = " + envelope.getResponse());

			detail = envelope.getResponse().toString();

		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}

		return detail;
	}


}
