/*
 * Robolectric tests of MainActivity's two buttons. Without the free app, download is shown and
 * opens a listing. With the free app installed under the pro package's signature, launch is shown
 * and starts the free app. Activities are registered after start, so each click is resolved
 * against what is registered at that moment.
 */
package com.bribero.jogtrackerpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.ActionBar;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String FREE = "com.bribero.jogtracker";
	private final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	private MainActivity activity;

	/**
	 * Runs the full lifecycle and checks the logo and which button shows. checkActivities(true)
	 * makes an intent that nothing resolves throw instead of being recorded.
	 */
	private void start(int shown, int gone) {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ActionBar.DISPLAY_USE_LOGO, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_USE_LOGO);
		assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
		assertEquals(View.GONE, activity.findViewById(gone).getVisibility());
		shadowOf(activity.getApplication()).checkActivities(true);
	}

	/**
	 * The filter is returned so the caller can add categories and schemes.
	 */
	private IntentFilter addActivity(String name, String action) {
		ComponentName component = new ComponentName(FREE, FREE + name);
		IntentFilter filter = new IntentFilter(action);
		packageManager.addActivityIfNotPresent(component);
		packageManager.addIntentFilterForActivity(component, filter);
		return filter;
	}

	private String click(int id) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// View intents yield their URI, explicit launches their class name.
		return intent.getData() != null ? intent.getDataString() : intent.getComponent().getClassName();
	}

	@Test
	public void downloadOpensMarketElseWebAddress() {
		start(R.id.wwiz_btnDownload, R.id.wwiz_btnLaunch);
		IntentFilter web = addActivity(".Browser", Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		// Only http resolves here, so the market URI is skipped for the web address.
		assertEquals("http://market.android.com/details?id=" + FREE, click(R.id.wwiz_btnDownload));
		web.addDataScheme("market");
		// Once market resolves, it is preferred.
		assertEquals("market://details?id=" + FREE, click(R.id.wwiz_btnDownload));
	}

	@Test
	public void launchStartsFreeAppWithSameSignature() {
		PackageInfo free = new PackageInfo();
		free.packageName = FREE;
		// Matching signatures on the pro and free packages let the signature check pass.
		free.signatures = packageManager.getInternalMutablePackageInfo(FREE + "pro").signatures = new Signature[] { new Signature("0123") };
		packageManager.installPackage(free);
		start(R.id.wwiz_btnLaunch, R.id.wwiz_btnDownload);
		addActivity(".JogTrackerActivity", Intent.ACTION_MAIN);
		assertEquals(FREE + ".JogTrackerActivity", click(R.id.wwiz_btnLaunch));
		addActivity(".activity.JogTrackerActivity", Intent.ACTION_MAIN);
		// With both classes registered, the .activity one is chosen, so it is tried first.
		assertEquals(FREE + ".activity.JogTrackerActivity", click(R.id.wwiz_btnLaunch));
	}
}
