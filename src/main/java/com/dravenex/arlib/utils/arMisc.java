/*
 * Wraps common Android UI actions behind static helpers: an OK-only alert dialog, a toast, opening
 * a URI in a viewer activity, and hiding the soft keyboard. Overloads that take resource ids
 * resolve them to strings through the context and then delegate to the string versions, so the
 * actual work for each feature happens in one place.
 */
package com.dravenex.arlib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

// ------------------------------------------------------------------------ //
// ( (                        - ar Miscellaneous -                      ) ) //
// ------------------------------------------------------------------------ //
// This class contains various miscellaneous methods for app development

public class arMisc {
	public static void OkDialog(Context pContext, String pTitle, String pMsg, String pOKButton) {
		OkDialog(pContext,pTitle,pMsg,pOKButton,0);
	}
	
	public static void OkDialog(Context pContext, int pTitle_RSRC, int pMsg_RSRC, int pOKButton_RSRC) {
		OkDialog(pContext,pContext.getString(pTitle_RSRC),pContext.getString(pMsg_RSRC),pContext.getString(pOKButton_RSRC),0);
	}
	
	public static void OkDialog(Context pContext, int pTitle_RSRC, int pMsg_RSRC, int pOKButton_RSRC, int pIcon) {
		OkDialog(pContext,pContext.getString(pTitle_RSRC),pContext.getString(pMsg_RSRC),pContext.getString(pOKButton_RSRC),pIcon);
	}
	
	public static void OkDialog(Context pContext, String pTitle, String pMsg, String pOKButton, int pIcon) {
		final AlertDialog.Builder Dialog = new AlertDialog.Builder(pContext);
		
		Dialog.setTitle(pTitle);
		// Zero is the no-icon value, so the builder's default icon stays.
		if (pIcon != 0) Dialog.setIcon(pIcon);
		// The back key can also close it.
		Dialog.setCancelable(true);
		Dialog.setMessage(pMsg);
		// A null listener means the button only closes the dialog.
		Dialog.setNeutralButton(pOKButton, null);
		Dialog.show();
	}
	
	public static void Toast(Context pContext, int pMsg_RSRC, boolean pLong) {
		Toast(pContext,pContext.getString(pMsg_RSRC),pLong);
	}
	
	public static void Toast(Context pContext, String pMsg, boolean pLong) {
		// pLong selects LENGTH_LONG, otherwise LENGTH_SHORT; the toast is shown immediately.
		if (pLong == true)
			android.widget.Toast.makeText(pContext, pMsg, Toast.LENGTH_LONG).show();
		else
			android.widget.Toast.makeText(pContext, pMsg, Toast.LENGTH_SHORT).show();
	}
	
	public static void OpenUri(Context pContext, int pURI_RSRC, int pErrorMsg_RSRC) {
		OpenUri(pContext,pContext.getString(pURI_RSRC),pContext.getString(pErrorMsg_RSRC));
	}
	
	public static void OpenUri(Context pContext, String pURI, String pErrorMsg) {
		try	{
			// Any exception here, such as no activity being able to handle the URI, falls to the
			// catch below.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pURI));
			pContext.startActivity(intent);
		} catch (Exception e) {
			// An empty message suppresses the toast; any other message is shown as a long toast.
			if (!"".equals(pErrorMsg))
				Toast(pContext,pErrorMsg,true);
		}
	}
	
	public static void HideKeyboard(Context pContext, View pView) {
		InputMethodManager imm = (InputMethodManager)pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard without restrictions; pView only supplies the window token.
		imm.hideSoftInputFromWindow(pView.getWindowToken(), 0);
	}
}
