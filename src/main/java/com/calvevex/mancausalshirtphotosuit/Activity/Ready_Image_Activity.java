/*
 * Final screen: it makes the back arrow and title visible, titles itself with the app name, and
 * shows the picture whose URI arrives in the intent under TAGS.SAVE_URI.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.TAGS;

/**
 * Last screen: shows the picture ManSuitActivity saved.
 */
public class Ready_Image_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_image);
        // The header views are set visible in code before use, so they show whatever the layout's
        // default visibility is.
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgBack.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow closes this screen through the same path as the system back key.
                onBackPressed();
            }
        });
        txtTitle.setText(getString(R.string.app_name));
        // If the extra is absent the URI is null, and setImageURI(null) leaves the view showing
        // nothing.
        Uri uri = getIntent().getParcelableExtra(TAGS.SAVE_URI);
        ((ImageView) findViewById(R.id.imgReady)).setImageURI(uri);
    }
}
