/*
 * Shows the picture named by the "imageUri" extra in a HandCropView so the user can trim it, then
 * hands the result on to erasing. CropImage loads the picture and passes it through
 * Function.SetScreen before the view is built. Next sends HandCropView's static bitmap on as a
 * byte array, Reset asks the view to start over, and Back returns to MainActivity.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.Function;
import com.calvevex.mancausalshirtphotosuit.View.HandCropView;

import java.io.IOException;

public class CropActivity extends AppCompatActivity {
    private Uri uri;
    private LinearLayout layoutView;
    private HandCropView mView;
    private ImageView imgBack;
    private TextView btnNext;
    private TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnNext = (TextView) findViewById(R.id.btnDone);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgBack.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iCrop = new Intent(CropActivity.this, EraserActivity.class);
                // Reads the static HandCropView.mBitmap at tap time and packs it with
                // Function.ConvertByteArray under the "CropUri" key; EraserActivity turns the same
                // key back into a bitmap with Function.ConvertBitmap.
                iCrop.putExtra("CropUri", Function.ConvertByteArray(HandCropView.mBitmap));
                startActivity(iCrop);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        btnNext.setText(getString(R.string.next));
        txtTitle.setText(getString(R.string.crop_unused_area));
        findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mView is assigned only further down in onCreate, but clicks cannot arrive until
                // onCreate returns, so it is set by then.
                mView.resetView();
            }
        });
        layoutView = (LinearLayout) findViewById(R.id.layoutView);
        mView = new HandCropView(this,CropImage());
        layoutView.addView(mView);
    }
    private Bitmap CropImage(){
        Bitmap original= null;
        uri= getIntent().getParcelableExtra("imageUri");
        try {
            original = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // If getBitmap throws, original stays null and that null is still handed to
        // Function.SetScreen.
        return Function.SetScreen(this, original);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already closes this screen; MainActivity is started explicitly so
        // the user lands there rather than on whatever lies below in the back stack.
        Intent iCrop = new Intent(CropActivity.this, MainActivity.class);
        startActivity(iCrop);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
