/*
 * Lets the user crop an image to a small square PNG and hands the result back to the caller. A
 * caller builds the intent with callingIntent, and onCreate reads the same extra back and shows
 * the image in a CropIwaView. The done menu item saves the crop to a new cache file. The save
 * listener returns that file's Uri under "data" with RESULT_OK, while an error closes the screen
 * with no result set.
 */
package com.mivitra.taxi.client.feature.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.mivitra.taxi.R;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.File;

public class CropActivity extends AppCompatActivity {
  /**
   * Used only as the key for the image Uri extra, both when the intent is built and when onCreate
   * reads it back.
   */
  private static final String EXTRA_IMAGE_URI =
      "https://pp.vk.me/c637119/v637119751/248d1/6dd4IPXWwzI.jpg";

  public static Intent callingIntent(Context context, Uri imageUri) {
    Intent intent = new Intent(context, CropActivity.class);
    intent.putExtra(EXTRA_IMAGE_URI, imageUri);
    return intent;
  }

  /**
   * Builds only the Uri; the file itself is not created here. A call at time 12345 gives 12345.png
   * in the external cache dir.
   */
  public static Uri createNewEmptyFile(Context context) {
    File cacheDir = context.getApplicationContext().getExternalCacheDir();
    String photoName = System.currentTimeMillis() + ".png";
    File photoFile = new File(cacheDir, photoName);
    return Uri.fromFile(photoFile);
  }

  private CropIwaView cropView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.crop_activity);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.crop);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    final Uri imageUri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);

    cropView = findViewById(R.id.crop_view);
    cropView.setImageUri(imageUri);

    cropView.setCropSaveCompleteListener(uri -> {
      Intent intent = new Intent();
      intent.putExtra("data", uri);
      setResult(Activity.RESULT_OK, intent);
      finish();
    });

    // Finishing without setResult leaves the caller with the default canceled result.
    cropView.setErrorListener(e -> {
      finish();
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.action_done, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.actionDone:
        // Output is a 96 by 96 PNG at quality 100, and each done tap targets a new time-named
        // file.
        cropView.crop(new CropIwaSaveConfig.Builder(createNewEmptyFile(this)).setCompressFormat(
            Bitmap.CompressFormat.PNG).setSize(96, 96).setQuality(100).build());
        return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
