/*
 * Robolectric tests of the arMath and arMisc helpers, each checked through Robolectric's shadows:
 * angle conversion both ways, an OK dialog built from resources, long and short toasts, opening a
 * URI with a view Intent, its failure toast, and hiding the soft keyboard.
 */
package com.dravenex.arlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dravenex.emumdxl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArMiscTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void anglesConvertBothWays() {
		// 90 degrees gives π/2, and π radians gives 180. The second check has a looser tolerance
		// because the float input carries less precision.
		assertEquals(Math.PI / 2, arMath.Radians(90), 1e-6);
		assertEquals(180, arMath.Degrees((float) Math.PI), 1e-4);
	}

	@Test
	public void okDialogFromResourcesShowsTitleMessageAndButton() {
		arMisc.OkDialog(activity, R.string.privacy_title, R.string.privacy_message, R.string.privacy_ok, android.R.drawable.ic_dialog_info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected texts are the values of the app's string resources.
		assertEquals("Privacy policy", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.privacy_message), shadowOf(dialog).getMessage().toString());
		// The single button is the neutral one.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void toastsFromTextAndResource() {
		// true gives a long toast, and false a short one.
		arMisc.Toast(activity, R.string.app_name, true);
		assertEquals("EmuMDXL", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		arMisc.Toast(activity, "short one", false);
		assertEquals("short one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void openUriStartsViewIntent() {
		arMisc.OpenUri(activity, "https://example.com/page", "cannot open");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/page", started.getDataString());
	}

	@Test
	public void openUriThatNothingOpensShowsErrorToastUnlessEmpty() {
		// With activity checking on, starting an Intent that nothing resolves fails, which sends
		// OpenUri down its error path.
		shadowOf(activity.getApplication()).checkActivities(true);
		arMisc.OpenUri(activity, "https://example.com/page", "");
		// An empty error message shows no toast at all.
		assertNull(ShadowToast.getLatestToast());
		arMisc.OpenUri(activity, "https://example.com/page", "cannot open");
		assertEquals("cannot open", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void hideKeyboardHidesSoftInput() {
		EditText field = new EditText(activity);
		activity.setContentView(field);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first, so the assertion sees HideKeyboard's effect.
		imm.showSoftInput(field, 0);
		arMisc.HideKeyboard(activity, field);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
