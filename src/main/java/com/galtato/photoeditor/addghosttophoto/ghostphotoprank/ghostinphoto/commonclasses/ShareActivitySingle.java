/*
 * Decodes the image file named by the SELECTED_PHOTO extra into the photo view, and on a Share tap
 * sends that same file through a chooser as an image/jpeg stream.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import java.io.File;

/**
 * Shows the photo saved at the SELECTED_PHOTO path, with a Share control that sends it.
 */
public class ShareActivitySingle extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_single);

		final String path = getIntent().getStringExtra("SELECTED_PHOTO");
		((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(path));

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The file goes out as a content URI from the package's ".fileprovider" authority,
				// readable by the chosen app through the grant flag; getUriForFile throws if no
				// configured root covers the path.
				share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivitySingle.this,
						getPackageName() + ".fileprovider", new File(path)));
				startActivity(Intent.createChooser(share, "Share via..."));
			}
		});
	}
}
