/*
 * Shows the app name and, on a second line, the installed version name read from the package
 * manager.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		String version = "";
		try {
			// If the lookup throws, the trace is printed and version stays empty, so the text ends
			// at "Version ".
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.info)).setText(getString(R.string.app_name) + "\nVersion " + version);
	}
}
