/*
 * Shows either a download button or a launch button, depending on whether the free Jog Tracker app
 * sits beside this pro package. onCreate settles the free package name first, then compares the
 * two packages' signatures to pick the button. Download opens the free app's store listing, or a
 * web page if the market link fails. Launch starts the free app's main activity, trying an
 * activity subpackage before the package root.
 */
package com.bribero.jogtrackerpro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {

	private Button btnDownload;
	private Button btnLaunch;

	/**
	 * Not final because onCreate swaps it on devices older than Eclair, before the signature check
	 * and any click read it.
	 */
	private static String JOG_TRACKER_FREE_PACKAGE_NAME = "com.bribero.jogtracker";
	private static final String JOG_TRACKER_MAIN_ACTIVITY_NAME = "JogTrackerActivity";
	private static final String JOG_TRACKER_PRO_PACKAGE_NAME = "com.bribero.jogtrackerpro";

	
	@SuppressWarnings("deprecation")
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(R.drawable.logo);

		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR ) // Pre-2.0
			JOG_TRACKER_FREE_PACKAGE_NAME = "com.bribero.jogtrackerclassic"; 
		
		btnDownload = (Button) findViewById(R.id.wwiz_btnDownload);
		btnLaunch = (Button) findViewById(R.id.wwiz_btnLaunch);

		btnDownload.setOnClickListener( mDownloadListener );
		btnLaunch.setOnClickListener( mLaunchListener );


        PackageManager pm = getPackageManager();
        // Only a match, meaning both packages are installed and signed alike, shows launch; any
        // other result, including an absent free package, shows download.
        int sigState = pm.checkSignatures( JOG_TRACKER_PRO_PACKAGE_NAME, JOG_TRACKER_FREE_PACKAGE_NAME );

        if( sigState == PackageManager.SIGNATURE_MATCH ) // Jog Tracker free and pro are both installed.
        {
            btnDownload.setVisibility( View.GONE );
            btnLaunch.setVisibility( View.VISIBLE );
        }
        else
        {
            btnDownload.setVisibility( View.VISIBLE );
            btnLaunch.setVisibility( View.GONE );
        }
	}


	
	View.OnClickListener mDownloadListener = new View.OnClickListener()
	{
        public void onClick(View v) 
        {
            launchMarketIntentForJogTracker();
        }
 	};
	
	View.OnClickListener mLaunchListener = new View.OnClickListener()
	{
        public void onClick(View v) 
        {
            launchJogTracker();
        }
 	};

	private void launchMarketIntentForJogTracker()
	{
        String marketUrl = "market://details?id=" + JOG_TRACKER_FREE_PACKAGE_NAME; 
        String url = "http://market.android.com/details?id=" + JOG_TRACKER_FREE_PACKAGE_NAME;
		Uri uri = Uri.parse(marketUrl);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
    	// Any exception from starting the market link, not just a missing handler, sends the user
    	// to the browser URL instead.
    	try 
    	{
    		// Try to launch Android Market android app
			startActivity(intent); 
		} catch (Exception e) 
		{
			// Android market Application not available. Open the URL in browser
    		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    		startActivity(sendIntent);
		}		
	}
    
	private void launchJogTracker()
	{
		try 
		{
			Intent intent=new Intent(Intent.ACTION_MAIN);
			// Tries com.bribero.jogtracker.activity.JogTrackerActivity first;
			// ActivityNotFoundException falls through to
			// com.bribero.jogtracker.JogTrackerActivity.
			intent.setClassName(JOG_TRACKER_FREE_PACKAGE_NAME, JOG_TRACKER_FREE_PACKAGE_NAME + ".activity." + JOG_TRACKER_MAIN_ACTIVITY_NAME);
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex)
		{
			// Fall back to the activity in the package root.
			Intent intent=new Intent(Intent.ACTION_MAIN);
			intent.setClassName(JOG_TRACKER_FREE_PACKAGE_NAME, JOG_TRACKER_FREE_PACKAGE_NAME + "." + JOG_TRACKER_MAIN_ACTIVITY_NAME);
			startActivity(intent);
		}
	}
}
