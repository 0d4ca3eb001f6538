/*
 * Lets the user rub out parts of the cropped bitmap and saves what remains on screen. onCreate
 * rebuilds the bitmap from the "CropUri" byte array, places an EraserView in MainLayout, and ties
 * the seek bar to the static Radius. Done checks storage permissions. When both are granted, it
 * snapshots MainLayout to a file under the app's Crop folder and opens ManSuitActivity with that
 * file's URI under "EraseUri". Otherwise it requests the permissions, and
 * onRequestPermissionsResult retries Done.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.Function;
import com.calvevex.mancausalshirtphotosuit.View.EraserView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EraserActivity extends AppCompatActivity {
    private RelativeLayout MainLayout;
    private EraserView paintView;
    /**
     * Brush size kept in a static field, so it outlives this activity instance within the process;
     * onCreate seeds the seek bar from it, so a reopened screen keeps the last size.
     */
    public static int Radius = 25;
    private SeekBar seekBar;
    private Bitmap mBitmap;
    private ImageView imgBack;
    private TextView btnDone;
    private TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnDone = (TextView) findViewById(R.id.btnDone);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgBack.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStorageAllowed()) {
                    Log.e("EraserActivity", SaveImage(MainLayout).toString());
                    Intent i = new Intent(EraserActivity.this, ManSuitActivity.class);
                    // The URI is sent as a Parcelable extra; ManSuitActivity reads it with
                    // getParcelableExtra and loads the file through MediaStore.
                    i.putExtra("EraseUri", SaveImage(MainLayout));
                    startActivity(i);
                } else {
                    requestStoragePermission();
                }
            }
        });
        btnDone.setText(getString(R.string.next));
        txtTitle.setText(getString(R.string.erase_extra_area));
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setProgress(Radius);
        MainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
        // Match-parent and centred, so the EraserView fills MainLayout, the view that SaveImage
        // later captures.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBitmap = Function.ConvertBitmap(getIntent().getByteArrayExtra("CropUri"));
        paintView = new EraserView(this, mBitmap);
        MainLayout.addView(paintView, layoutParams);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 becomes radius 1 so the brush never has zero size; any other value is
                // used as is, e.g. progress 40 gives radius 40.
                if (i == 0) {
                    Radius = 1;
                } else {
                    Radius = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Renders the layout through its drawing cache and writes it as Photo_<timestamp>.jpeg in the
     * Crop folder under the app's name on external storage, returning the file URI. Exceptions are
     * printed and swallowed: the result is null only when the failure happens before the URI is
     * built, otherwise the URI is returned even if writing did not complete.
     */
    public Uri SaveImage(RelativeLayout relativeLayout) {
        Uri uriSavedImage = null;
        try {
            // The cache is enabled first so getDrawingCache renders the layout, including the
            // EraserView child, into a bitmap.
            relativeLayout.setDrawingCacheEnabled(true);
            Bitmap b = relativeLayout.getDrawingCache();

            // Names have one-second resolution, so two saves within the same second get the same
            // file name and the later one overwrites the earlier.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Crop");

            // mkdirs also creates the app folder if it is missing; a false return is not treated
            // as an error, and a missing folder only shows up when the stream fails to open.
            if (!folder.exists()) {
                if (folder.mkdirs()) {
                    Log.e("------------", "New Folder Created");
                }
            }

            File imageFile = new File(folder, "Photo_" + timeStamp + ".jpeg");
            uriSavedImage = Uri.fromFile(imageFile);

            FileOutputStream ostream = new FileOutputStream(imageFile);
            try {
                // PNG is lossless, so the quality value 10 has no effect on the output.
                b.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            } finally {
                // Closing in finally releases the file even if compress throws.
                ostream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uriSavedImage;
    }

    private boolean isStorageAllowed() {
        //Getting the permission status
        int readResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // Runtime permission requests exist only above API 22, so nothing is asked on older
        // versions. Read and write are requested separately with codes 1 and 2, so two requests
        // are issued in a row when neither is granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and requestCode is ignored. A grant repeats Done, which
        // saves and opens the next screen once both permissions are granted, or asks for the other.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            btnDone.performClick();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; MainActivity is started explicitly
        // because CropActivity finished itself when it opened this screen.
        super.onBackPressed();
        Intent iMain = new Intent(EraserActivity.this, MainActivity.class);
        startActivity(iMain);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
