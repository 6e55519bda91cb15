/*
 * Shows a single image banner in a layout of the host Activity, driven by a remote XML
 * description. The constructor runs on the UI thread, adds a hidden 320x48 dp ImageView to that
 * layout and creates the handler. LoadBanner() starts the thread, which fetches the XML, reads the
 * first banner element's image and click URLs, downloads the bitmap and posts "banner"/"ok". The
 * handler then sets the bitmap and makes the layout visible. Any failure returns early and leaves
 * the layout hidden. The static fetch helpers are also used by arAd2.
 */
package com.dravenex.arlib.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.arlib.utils.arMisc;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class arBanner extends Thread {

	Context context;
	int layout_id;
	String image_url;
	String on_click_url;
	Bitmap banner_bitmap;
	ImageView banner_view;
	LinearLayout layout;
	arBannerHandler handler;
	Document document;
	String service_url;
	int wait_ms;
	boolean send_package; // package in get request
	
	public arBanner( Context ctx, String url, int lay, boolean spkg )
	{
		context = ctx;
		service_url = url;
		layout_id = lay;
		send_package = spkg;
		wait_ms = 0;
		// Converts 320x48 dp to pixels; for example, density 2.0 gives 640x96 px.
		final float scale = ctx.getApplicationContext().getResources().getDisplayMetrics().density;
		
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(320*scale), (int)(48*scale));
		banner_view = new ImageView( ctx );
		banner_view.setImageBitmap(null);
		
		// The context must be an Activity that contains a LinearLayout with layout_id.
		layout = ((Activity) context).findViewById( layout_id );
		layout.addView( banner_view, params  );
		layout.setVisibility(View.GONE);
		handler = new arBannerHandler();
	}

	@Override
	public void run() {
		
		// wait_ms stays 0 unless LoadBanner() set it.
		try { sleep(wait_ms); } catch ( InterruptedException e)
		{ };
		
		if ( send_package == true )
			document = getXMLFromURL( service_url + "?app=" + context.getPackageName() );
		else
			document = getXMLFromURL( service_url );
    	
    	if ( document == null ) return;
		
		NodeList nl = document.getElementsByTagName("banner");
		
		// Without a banner element the layout stays GONE.
		if ( nl.getLength() == 0 ) return;
		
		// Only the first banner is used; a missing attribute yields an empty string.
		image_url = ((Element) nl.item(0)).getAttribute("i");
		on_click_url = ((Element) nl.item(0)).getAttribute("u");
     	
    	banner_bitmap = getBitmapFromURL( image_url );
		
		if ( banner_bitmap == null ) return;
		
		banner_view.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	arMisc.OpenUri( context, on_click_url, "");
		    }
		});
		notifyMessage("banner","ok");
	}
	
	
	/**
	 * start() may be called once per Thread, so a second call throws IllegalThreadStateException.
	 */
	public void LoadBanner( int msec )
	{
		wait_ms = msec;
		start();
	}
	
	
	
	/**
	 * Returns null on any IOException, a malformed URL included, and also when BitmapFactory
	 * cannot decode the data.
	 */
	public static Bitmap getBitmapFromURL(String file_url)
	{
	     try {
	          URL url = new URL(file_url);
	          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	          connection.setDoInput(true);
	          connection.connect();
	          InputStream input = connection.getInputStream();
	          Bitmap myBitmap = BitmapFactory.decodeStream(input);
	          input.close();
	          connection.disconnect();
	          return myBitmap;

	     } catch (IOException e) {
	          return null;
	     }
	}
	
	/**
	 * Returns null on any exception, whether from the network, the parser or a document without a
	 * root. DOCTYPEs are refused where the parser supports that feature, and the stream is closed
	 * even if parsing fails.
	 */
	public static Document getXMLFromURL( String xml_file )
	{
		try {
    		URL url = new URL(xml_file);
            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse DTDs and entity expansion where the parser supports it
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) { }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputStream stream = url.openStream();
            InputSource is = new InputSource(stream);
            try { doc = db.parse(is); } finally { stream.close(); }
            doc.getDocumentElement().normalize();
            return doc;

        } catch (Exception e) {
            return null;
        }
	}

	/**
	 * Runs on the constructor's thread, so it may touch the views; the bitmap is set before the
	 * layout is shown.
	 */
	public class arBannerHandler  extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if ( data.containsKey("banner") )
			{
				if ( data.getString("banner") == "ok" )
				{
					banner_view.setImageBitmap( banner_bitmap );
					layout.setVisibility(View.VISIBLE);
	
				}
			}
		}
	}

	private void notifyMessage(String key, String status)  {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();

        data.putString(key,status);

        msg.setData( data );

        handler.sendMessage( msg );
	}
	
	


}
