package com.dravenex.arlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenex.arlib.ad.arAd2;

import java.util.Locale;

// ------------------------------------------------------------------------ //
// ( (                          - arPrivacy -                           ) ) //
// ------------------------------------------------------------------------ //
// Shows a dialog message for user to agree with the application privacy policy
// (GDPR privacy policy agree) before continue. It also creates the ad container
// once the dialog is closed.

public class arPrivacy {
	/** Privacy Dialog colors mode constants **/
	public static int MODE_DEFAULT = -1;
	/**
	 * These are public and not final, so a change to them at runtime also changes which branch of
	 * setColors and the MODE_DEFAULT checks is taken.
	 */
	public static int MODE_DARK    = 1;
	public static int MODE_LIGHT   = 0;
	 
    /**
     * Stays null until CloseFunction runs, so getAd returns null while the dialog is still open or
     * when force is set.
     */
    arAd2 ad;
	private String privacy_url;
	private String ad_id;
	private String ad_company;
	private int ad_layout_id;
	 
	private Activity context;
	private SharedPreferences sharedPref;
	
	private AlertDialog dialog;
	private TextView title;
	private TextView message;
	private CheckBox check;
	private boolean force;
	private int mode;
	
	// Colors for the dialog
	private int title_bg_color;
	private int title_txt_color;
	private int bg_color;
	private int txt_color;
	private int btn_bg_color;
	private int btn_txt_color;
	
	/**
	 * Constructor. Configures the privacy system
	 * @param pContext The activity context
	 * @param pPrivacyURL The URL to the privacy policy
	 */
	public arPrivacy(Activity pContext, String pPrivacyURL) {
		context = pContext;
		privacy_url = pPrivacyURL;
		sharedPref = context.getPreferences(Context.MODE_PRIVATE);
	}
	
	/**
	 * Sets the id for the ad container
	 * @param pAdID Ad identifier
	 */
	public void setAdID(String pAdID) { ad_id = pAdID; }
	/**
	 * Sets the ad company for the ad container
	 * @param pCompany Ad company name
	 */
	public void setAdCompany(String pCompany) { ad_company = pCompany; }
	/**
	 * Sets the resource id for the ad layout
	 * @param pAdLayoutID Ad resource identifier
	 */
	public void setAdLayoutID(int pAdLayoutID) { ad_layout_id = pAdLayoutID; }
	
	/**
	 * Creates and starts the ad container
	 */
	public void CloseFunction() {
		ad = new arAd2(context,ad_id,ad_layout_id,ad_company);
		ad.start();
	}
	
	/**
	 * Shows the privacy dialog
	 * @param pTitle_RSRC The alert title GUI resource identifier
	 * @param pMessage_RSRC The alert message GUI resource identifier
	 * @param pAccept_RSRC The GUI resource identifier for accept checkbox label
	 * @param pOk_RSRC The GUI resource identifier for the button that saves the decision
	 * @param pPrivacy_RSRC The GUI resource identifier for 'view privacy' button
	 * @param pCancel_RSRC The GUI resource identifier for the button that closes the activity
	 * @param pForce Always shows the dialog and doesn't create the ad container
	 * @param pMode Colors mode: MODE_DEFAULT, MODE_DARK or MODE_LIGHT
	 */
	public void ShowDialog(int pTitle_RSRC, int pMessage_RSRC, int pAccept_RSRC, int pOk_RSRC, int pPrivacy_RSRC, int pCancel_RSRC, boolean pForce, int pMode) {
		force = pForce;
		mode = pMode;
		
		// With MODE_DEFAULT no colors are assigned, so bg_color stays 0 (fully transparent) when
		// it is applied to the layout below.
		setColors(pMode);
		
		title = new TextView(context);
		title.setPadding(12,14,12,14);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		title.setText(context.getString(pTitle_RSRC));
		if (mode != MODE_DEFAULT)
			title.setTextColor(title_txt_color);
		if (mode != MODE_DEFAULT)
			title.setBackgroundColor(title_bg_color);

		check = new CheckBox(context);
		check.setChecked(true);
		check.setText(context.getString(pAccept_RSRC));
		if (mode != MODE_DEFAULT)
			check.setTextColor(txt_color);
		if (mode != MODE_DEFAULT)
			check.setBackgroundColor(bg_color);

		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		linear.setOrientation(LinearLayout.VERTICAL);
		// Unlike the other color steps this runs in every mode, including MODE_DEFAULT.
		linear.setBackgroundDrawable(new ColorDrawable(bg_color));
		linear.addView(title);
		linear.addView(check);

		// The empty title is replaced by the custom view of heading and checkbox; button listeners
		// are null here and are set in onShow so a click does not dismiss the dialog
		// automatically.
		dialog = new AlertDialog.Builder(context)
		.setTitle("")
		.setCustomTitle(linear)
		.setMessage(context.getString(pMessage_RSRC))
		.setPositiveButton(pOk_RSRC, null)
		.setNeutralButton(pPrivacy_RSRC, null)
		.setNegativeButton(pCancel_RSRC, null)
		.setCancelable(force)
		.create();

		if (mode != MODE_DEFAULT)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(bg_color));
		
		// On dialog show, override the buttons so they don't dismiss the dialog by default
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button PositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (mode != MODE_DEFAULT)
					PositiveButton.setTextColor(btn_txt_color);
				if (mode != MODE_DEFAULT)
					PositiveButton.setBackgroundColor(btn_bg_color);

				Button NeutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				if (mode != MODE_DEFAULT)
					NeutralButton.setTextColor(btn_txt_color);
				if (mode != MODE_DEFAULT)
					NeutralButton.setBackgroundColor(btn_bg_color);

				Button NegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				if (mode != MODE_DEFAULT)
					NegativeButton.setTextColor(btn_txt_color);
				if (mode != MODE_DEFAULT)
					NegativeButton.setBackgroundColor(btn_bg_color);

				// PositiveButton Click Routine
				PositiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Ticked stores 1 (accept) and unticked stores 2 (not accept); either way
						// the decision is saved before the dialog closes.
						if (check.isChecked()) saveGDPRStatus(1); else saveGDPRStatus(2);
						// With force set the ad container is never created, even after the user
						// accepts.
						if (force == false) CloseFunction();
						dialog.dismiss();
					}
				});

				// NeutralButton Click Routine
				NeutralButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Adds the package name and the default language as query parameters; a
						// URL that already has a query string ends up with a second "?". The empty
						// error text means no toast appears on failure.
						arMisc.OpenUri(context,privacy_url + "?app=" + context.getPackageName() + "&l=" + Locale.getDefault().getLanguage(),"");
					}
				});

				// NegativeButton Click Routine
				NegativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cancel finishes the whole activity, not just the dialog.
						context.finish();
					}
				});
			}
		});

		// A stored 2 (not accept) also shows the dialog again; only a stored 1 skips it.
		if (loadGDPRStatus() == 1 && force == false)
			CloseFunction();
		else
			ShowDialog();
	}
	
	// Shows the privacy dialog
	private void ShowDialog() {
		// The message view can only be found after show, so the styling below has to come after
		// this call.
		dialog.show();

		TextView messageView = dialog.findViewById(android.R.id.message);
		if (mode != MODE_DEFAULT)
			messageView.setTextColor(txt_color);
		if (mode != MODE_DEFAULT)
			messageView.setBackgroundColor(bg_color);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
	}
	
	
	/**
	 * Gets the declare privacy status
	 * @return privacy status: 0->undeclared; 1->accept; 2->not accept
	 */
	public int loadGDPRStatus() {
		// When no decision has been saved, the default of 0 (undeclared) is returned.
		return sharedPref.getInt("gdpr", 0);
	}
	
	/**
	 * Saves the user declared privacy decision
	 * @param status Privacy status: 0->undeclared; 1->accept; 2->not accept
	 */
	public void saveGDPRStatus(int status) {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("gdpr", status);
		// commit writes synchronously on the calling thread, so the status is already on disk when
		// the dialog is dismissed.
		editor.commit();
	}
	
	/**
	 * Returns the ad object for customization purposes
	 * @return The ad object
	 */
	public arAd2 getAd() { return ad; }
	
	/**
	 * Sets the colors for the privacy dialog
	 * @param pMode MODE_LIGHT or MODE_DARK
	 */
	public void setColors(int pMode) {
		if (pMode==MODE_DARK) { // Dark mode
			title_bg_color = Color.argb(255,32,32,32);
			title_txt_color = Color.WHITE;
			bg_color = Color.argb(255,32,32,32);
			txt_color = Color.LTGRAY;
			btn_bg_color = Color.argb(255,32,32,32);
			btn_txt_color = Color.WHITE;
		}
		
		if (pMode==MODE_LIGHT) { // Light mode
			title_bg_color = Color.WHITE;
			title_txt_color = Color.BLACK;
			bg_color = Color.WHITE;
			txt_color = Color.DKGRAY;
			btn_bg_color = Color.WHITE;
			btn_txt_color = Color.BLACK;
		}
	}
}
