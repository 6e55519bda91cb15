/*
 * Loads an AdMob interstitial on a worker thread, optionally taking its ad unit id and network
 * name from a remote XML document first. run() waits briefly, may replace id and company from the
 * XML, then posts a one-entry Bundle keyed by company to arAdHandler. That handler belongs to the
 * thread that built this object, and it creates and loads the InterstitialAd there.
 * showInterstitial() reads the shared interstitial_admob field afterwards, so it only acts once
 * that message has been handled.
 */
package com.dravenex.arlib.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class arAd2 extends Thread {
    
    private Context context;
    /**
     * Ad unit id given to the constructor; run() may replace it with the remote XML's id attribute
     * before the handler reads it.
     */
    private String id;
    private boolean use_external_id;
    private boolean send_package;
    /**
     * Network name; it becomes the message key in run() and selects the branch in
     * showInterstitial() and handleMessage().
     */
    private String company;
    private String xml_url;
    private int res_layout_id;
    /**
     * Built in the constructor, so it is bound to the constructing thread's Looper (which must
     * exist) and handleMessage runs there, not on this worker thread.
     */
    private arAdHandler handler;
    /**
     * Stays null until the handler has processed an "admob" message.
     */
    private InterstitialAd interstitial_admob;
    private AdRequest ad_request_admob;
    
    
    /**
     * Defaults to the "admob" network with remote lookup and package sending both enabled.
     */
    public arAd2(Context ctx, String ad_id, int res_id)
    {
    	this(ctx,ad_id,res_id,"admob",true,true);
    }

    public arAd2(Context ctx, String ad_id, int res_id, String ad_name)
    {
    	this(ctx,ad_id,res_id,ad_name, true, true);
    }

    public arAd2(Context ctx, String ad_id, int res_id, String ad_name, boolean remote_id, boolean send_pkg_id)
    {
        context = ctx;
        id = ad_id;
        res_layout_id = res_id;
        use_external_id = remote_id;
        send_package = send_pkg_id;
        company = ad_name;
        handler = new arAdHandler();
        // With send_package the app's package name is appended to this endpoint as the app query
        // parameter.
        xml_url = "http://ads.example/apps/ad";
        System.out.println("arAd2: Init");
    }
    
    public void run()
    {
    	
		// Short delay before the lookup; an interrupt just ends the wait early.
		try { 
			sleep(200); 
		} catch ( InterruptedException e)
		{ }
    	
		// Load id from remote XML
    	if ( use_external_id == true )
    	{
	        Document document_xml;
	
	        if ( send_package == true )
	        	// Get company and id info from a remote xml, based on package
	        	document_xml = arBanner.getXMLFromURL(xml_url + "?app=" + context.getPackageName() );
	        else
	        	// Get company and id info from a remote xml
	        	document_xml = arBanner.getXMLFromURL(xml_url );
	        

	        // getXMLFromURL returns null on any fetch or parse failure, so the constructor's id
	        // and company are kept.
	        if ( document_xml != null )
	        {
	            String   nodename = document_xml.getDocumentElement().getNodeName();
	            // The document's first child is taken as the element that carries the id
	            // attribute.
	            Element xml_el = (Element) document_xml.getChildNodes().item(0);
	            String   xml_id = xml_el.getAttribute("id");
	            
	            // Overrides only when the id is neither empty nor "0" and the root name is
	            // non-empty; for example <admob id="abc"/> gives company "admob" and id "abc",
	            // while <admob id="0"/> keeps the local values.
	            if ( !xml_id.equals("0") && !xml_id.equals("") && !nodename.equals("") )
	            {

		                    id = xml_id;
		                    company = nodename;
	            }
	            System.out.println("arAd2: REMOTE " + company );
	        } else
	        	System.out.println("arAd2: LOCAL " + company );
    	}
    	// Posted whether or not the remote lookup succeeded, so the handler always sees the final
    	// company as its key.
    	notifyMessage(company,"ok");
    }
    
    /**
     * Only the "admob" branch acts: a loaded ad is shown, otherwise a new load is started with the
     * same request so that a later call can show it.
     */
    public void showInterstitial()
    {	
    			
		if ( company.equals("appnext") )
    	{
    	}

		
		if ( company.equals("admob") )
		{
			if ( interstitial_admob != null )
		    {
				System.out.println("arAd2: Show interstital " + company +  " " + interstitial_admob.isLoaded() );
				
		        if ( interstitial_admob.isLoaded() == true )
		        	interstitial_admob.show();
		        else
		        	interstitial_admob.loadAd( ad_request_admob );
		    } else
		    	System.out.println("arAd2: null Object, Probably a network error! (" + company +  ")" );
		}
		
		if ( company.equals("inmobi") )
		{
		}
    	
    }    
    
    /**
     * Runs on the Looper thread of the object's creator, which is where the InterstitialAd gets
     * created and loaded.
     */
    public class arAdHandler extends Handler {
    
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
                        
                        
            System.out.println("arAd2: Company: " + company + " id: " + id );
                
            // The appnext and inmobi keys are read, but nothing else happens for them.
            if ( data.containsKey("appnext") )
            {
                data.getString("appnext");
            }
            if ( data.containsKey("admob") )
            {
                if ( data.getString("admob") == "ok" )
                {
                    
                    {
		                    // Init AdMob service
		                    System.out.println("arAd2: Create Interstitial " + id );
		                    
		                    // Uses id as it stands after run(), that is, possibly the remote
		                    // value.
		                    interstitial_admob = new InterstitialAd(context);
		                    interstitial_admob.setAdUnitId( id );
		                    
		                    
		                    ad_request_admob = new AdRequest.Builder().build();
		                    interstitial_admob.loadAd(  ad_request_admob );
		                    
                    	    // The listener only logs events, so showInterstitial() relies on
                    	    // isLoaded() polling to know the state.
                    	    interstitial_admob.setAdListener(new AdListener() {
                    	    	
                    	    	

                    			@Override
                    			public void onAdLoaded() {
                    		          System.out.println("arAd2: onAdLoaded");
                    			}
                    			
                    			
                    			@Override
                    			public void onAdFailedToLoad(int errorCode) {
                    				String error = "";
                    				// Error codes outside these four leave error empty and the log
                    				// reads "()".
                    				switch ( errorCode )
                    				{
                    				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    					error = "Internal error code:0";
                  			        
                    					break;
                    				case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    					error = "Invalid request code:1";
                    					break;
                    				case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    					error = "Network Error code:2";
                    					break;
                    				case AdRequest.ERROR_CODE_NO_FILL:
                    					error = "No fill code:3";
                    					break;
                    				}
                				     System.out.println("arAd2: onAdFailedToLoad (" + error + ")");
                    			}
                    			@Override
                    			public void onAdOpened() {
                    		          System.out.println("arAd2: onAdOpened");
                    			}
                    			@Override
                    			public void onAdClicked() {
                    				 System.out.println("arAd2: onAdClicked");
                    			}
                    			@Override
                    			public void onAdLeftApplication() {
                    				 System.out.println("arAd2: onAdLeftApplication");
                    			}
                    			@Override
                    			public void onAdClosed() {
                    				 System.out.println("arAd2: onAdClosed");
                    			}
                    			
                    	    });
                    }
                }
            }            
            if ( data.containsKey("inmobi") )
            { 
                data.getString("inmobi");
            }
         }
    }
    
    /**
     * Wraps key and status in a new Bundle and queues it to handler, which passes control from the
     * worker thread to the handler's thread.
     */
    private void notifyMessage(String key, String status)  {
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
 
                    data.putString(key,status);
 
                    msg.setData( data );
 
                    handler.sendMessage( msg );
    }
    
}
