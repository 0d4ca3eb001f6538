package com.calvevex.mancausalshirtphotosuit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calvevex.mancausalshirtphotosuit.R;

/**
 * First step: picks a photo from the gallery and hands its URI to CropActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Only results carrying this code go on to cropping, so it must differ from any other request
     * code this activity uses.
     */
    private static int PICK_IMAGE_REQUEST = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_PICK);
                startActivityForResult(i, PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI leave the user here.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent iCrop = new Intent(MainActivity.this, CropActivity.class);
            iCrop.putExtra("imageUri", data.getData());
            startActivity(iCrop);
            // CropActivity's back opens a new MainActivity, so this one leaves the back stack.
            finish();
            // Runs after startActivity and finish so the slide animations apply to this switch.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
