/*
 * Logs each AdMob ad lifecycle event to standard output under the arAd2 prefix, turning the four
 * known load error codes into text; unknown codes log an empty reason.
 */
package com.dravenex.arlib.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad2 listener
 */
class arAd2Listener_AdMob extends AdListener {
   
    
    public arAd2Listener_AdMob(final Context context)
    {
    	super();
    }
    
    @Override
    public void onAdLoaded() {
          System.out.println("arAd2: onAdLoaded");
    }
    

    
    @Override
    public void onAdFailedToLoad(int errorCode) {
		String error = "";
		switch ( errorCode )
		{
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			error = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			error = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			error = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			error = "No fill";
			break;
		}
		 System.out.println("arAd2: onAdFailedToLoad (" + error + ")");
    }
    
    @Override
    public void onAdOpened() {
          System.out.println("arAd2: onAdOpened");
    }
    
    @Override
    public void onAdClosed() {
		 System.out.println("arAd2: onAdClosed");
    }
    
    @Override
    public void onAdLeftApplication() {
		 System.out.println("arAd2: onAdLeftApplication");
    }

}
