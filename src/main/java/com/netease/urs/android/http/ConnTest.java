/*
 * Manual test entry points. main parses a timestamp string and prints its epoch millis. main1
 * posts a form body to a local server with a raw HttpURLConnection. main2 sends a JSON POST
 * through HttpExecutor and prints the status line, selected headers and body.
 */
package com.netease.urs.android.http;

import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConnTest{
	/**
	 * Reads the stream in 1024-char chunks until read returns -1. It closes the reader, which also
	 * closes the stream, and returns null when the stream is null.
	 */
	static String asString(InputStream in,String ecoding) throws Exception{
		if(in!=null){
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,ecoding));
			char[] cs = new char[1024];
			int len;
			StringBuilder sb  = new StringBuilder();
			while((len = reader.read(cs))!=-1){
				sb.append(cs, 0, len);
			}
			reader.close();
			return sb.toString();
		}
		return null;
	}
	
	public static void log(Object o){
		System.out.println(o);
	}
	
	public static void main(String[] args) throws java.text.ParseException{
          SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          // The single-digit month still parses against MM because numeric fields accept fewer
          // digits. The millis depend on the default time zone.
          System.out.println(fmt.parse("2016-6-17 20:43:35").getTime());
	}
	
	public static void main1(String[] args) throws Exception{
		URL u = new URL("http://localhost/php/test.php");
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		OutputStream out = con.getOutputStream();
		// The request is only sent, and the response read, once getInputStream is called on the
		// next line.
		out.write("hello=world&chinese=你好世界".getBytes("utf-8"));
		log(asString(con.getInputStream(), "utf-8"));
	}
	
	public static void main2(String[] args) throws IOException{
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		temp.add(new BasicNameValuePair("post1", "value1"));
		temp.add(new BasicNameValuePair("post2", "value2"+"天气好好"));
		
		HttpExecutor exec = new HttpExecutor();
		
		HttpPost post = new HttpPost("http://localhost/rest/m_index.php?route=rest/m/catalog/food/test");
		// An empty JSON object body; setHttpEntity later copies its type, encoding and length into
		// the request headers.
		HttpEntity msg = new JsonEntity("{}");
		
		try{
		log("##" + asString(msg.getContent(), "utf-8"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		post.setHttpEntity(msg);
		HttpResponse res = null;
		try {
			res = exec.execute(post);
		} catch (Exception e) {
			System.out.println(e);
		}
		log("StatusLine:"+res.getStatusLine().getStatusCode()+" "+res.getStatusLine().getReasonPhrase());
		log(res.getFirstHeader("Content-Type"));
		List<Header> headers = res.getHeaders("chead");
		for(Header h:headers){
			log(h.getName()+" "+h.getValue());
		}
		log(res.getResponseAsString("utf-8"));
	}
}
