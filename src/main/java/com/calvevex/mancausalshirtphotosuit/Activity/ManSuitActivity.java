/*
 * Composes the final photo: the erased cut-out from EraserActivity is shown in a SandboxView
 * together with a suit image and an optional background. onCreate loads the cut-out from the
 * "EraseUri" extra, shows the first suit, and fills a horizontal RecyclerView whose taps swap the
 * suit through applySuit. The background comes from a gallery pick in onActivityResult, which also
 * reveals the blur seek bar; releasing that bar blurs the background with RenderScript. Done
 * snapshots MainPhotoFrameLayout to a file in the app's Final folder and opens
 * Ready_Image_Activity with its URI under TAGS.SAVE_URI.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.TAGS;
import com.calvevex.mancausalshirtphotosuit.View.SandboxView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManSuitActivity extends AppCompatActivity {

    private LinearLayout LayoutPhoto;
    private FrameLayout MainPhotoFrameLayout;
    private ImageView imgSuitView;
    private RecyclerView suitRecyclerView;
    private ImageView imgAddBg;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static int PICK_IMAGE_REQUEST = 1001;
    /**
     * mBitmapBackground stays null until a picture is picked; blurImage reads it, so the blur bar
     * is shown only once it is set.
     */
    private Bitmap mBitmapBackground, bitmapForeground;

    private ImageView imgBackground;
    private SeekBar blurSeekBar;
    /**
     * blurImage works on a copy scaled by this factor: a 1000x800 background is blurred at
     * 500x400.
     */
    private static final float BITMAP_SCALE = 0.5f;
    private ImageView imgBack;
    private TextView btnDone;
    private TextView txtTitle;
    /**
     * Blur radius is derived from blurSeekBar as progress / 4; it starts at 10, so the bar starts
     * at progress 40.
     */
    private int radius = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_suit);

        LayoutPhoto = (LinearLayout) findViewById(R.id.LayoutPhoto);
        MainPhotoFrameLayout = (FrameLayout) findViewById(R.id.MainPhotoFrameLayout);
        imgSuitView = (ImageView) findViewById(R.id.imgSuitView);
        suitRecyclerView = (RecyclerView) findViewById(R.id.horizontalListView);
        imgAddBg = (ImageView) findViewById(R.id.imgAddBg);
        imgBackground = (ImageView) findViewById(R.id.imgBackground);
        blurSeekBar = (SeekBar) findViewById(R.id.blurSeekBar);
        blurSeekBar.setVisibility(View.GONE);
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
                // SaveImage itself opens the next screen and finishes this one, but only when
                // writing succeeds.
                SaveImage(MainPhotoFrameLayout);
            }
        });
        btnDone.setText(getString(R.string.done));
        txtTitle.setText(getString(R.string.select_suit));
        // If the "EraseUri" image cannot be loaded, eraseImage returns null and that null goes to
        // SandboxView.
        bitmapForeground = eraseImage();
        View view = new SandboxView(this, bitmapForeground);
        LayoutPhoto.addView(view);

        // Indexes the first entry, so TAGS.suitImage must hold at least one drawable even before
        // the length check below runs.
        applySuit(0);

        suitRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if ((TAGS.suitImage.length > 0) & (suitRecyclerView != null)) {
            // The adapter gets the same TAGS.suitImage array that applySuit indexes, so a list
            // position maps directly to the suit shown.
            SuitAdapter suitAdapter = new SuitAdapter(this, TAGS.suitImage);
            suitRecyclerView.setAdapter(suitAdapter);
        }

        suitRecyclerView.setLayoutManager(layoutManager);

        imgAddBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_PICK);
                startActivityForResult(i, PICK_IMAGE_REQUEST);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        blurSeekBar.setProgress(radius * 4);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                blurSeekBar.setProgress(progress);
                // Integer division: progress 0 to 3 gives 0, which is raised to 1 because
                // ScriptIntrinsicBlur rejects a radius of 0; progress 37 gives 9.
                radius = progress / 4;
                if (radius == 0) {
                    radius = 1;
                }
                Log.d("Radius", "Progress : " + progress + "   Radius : " + radius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("Radius", "Progress Start" + radius);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("Radius", "Progress Stop" + radius);
                // Blurring runs once when the drag ends rather than on each progress change, and
                // always starts from the unblurred mBitmapBackground, so repeated blurs do not
                // stack.
                imgBackground.setImageBitmap(blurImage(getApplicationContext(), mBitmapBackground, radius));
            }
        });
    }

    /**
     * Captures the frame through its drawing cache, so the saved picture is the on-screen content
     * of MainPhotoFrameLayout and its children. The file goes to the Final folder under the app's
     * name on external storage, named with a timestamp of one-second resolution. Any exception is
     * printed, and the user stays on this screen with no toast.
     */
    private void SaveImage(FrameLayout frameLayout) {

        try {
            frameLayout.setDrawingCacheEnabled(true);
            Bitmap b = frameLayout.getDrawingCache();

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Final");

            if (!folder.exists()) {
                if (folder.mkdirs()) {
                    Log.e("------------", "New Folder Created");
                }
            }

            File imageFile = new File(folder, "Photo_" + timeStamp + ".jpeg");
            Uri uriSavedImage = Uri.fromFile(imageFile);
            FileOutputStream ostream = new FileOutputStream(imageFile);
            new FileOutputStream(imageFile).close();
            try {
                // PNG is lossless, so the quality value 10 does not change the output.
                b.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            } finally {
                ostream.close();
            }
            Toast.makeText(getApplicationContext(), "Image Save Successfully", Toast.LENGTH_SHORT).show();

            // The file URI goes as a Parcelable extra; finish removes this screen, so Back from
            // the result screen does not return here.
            Intent i = new Intent(ManSuitActivity.this, Ready_Image_Activity.class);
            i.putExtra(TAGS.SAVE_URI, uriSavedImage);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the bitmap behind the "EraseUri" URI that EraserActivity's SaveImage wrote; on
     * IOException it prints the error and returns null.
     */
    private Bitmap eraseImage() {
        Bitmap b = null;
        Uri uri = getIntent().getParcelableExtra("EraseUri");
        try {
            b = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    private void applySuit(int pos) {
        // pos must be a valid index into TAGS.suitImage.
        imgSuitView.setImageDrawable(this.getResources().getDrawable(TAGS.suitImage[pos]));
    }

    @Override
    public void onBackPressed() {
        // No explicit target: EraserActivity did not finish when it opened this screen, so Back
        // returns to it.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass; a cancelled pick or an empty result leaves the background
        // unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();
            try {
                mBitmapBackground = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If loading failed, mBitmapBackground is still the previous picture, or null; the seek
            // bar shows only while there is a picture to blur.
            imgBackground.setImageBitmap(mBitmapBackground);
            blurSeekBar.setVisibility(mBitmapBackground != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows each suit drawable as a thumbnail. The holder's click handler calls the outer
     * activity's applySuit, which an inner, non-static class can reach.
     */
    public class SuitAdapter extends RecyclerView.Adapter<SuitAdapter.SuitViewHolder> {

        private int[] suitImages;
        private Context context;

        public SuitAdapter(Context context, int[] suitImages) {
            this.suitImages = suitImages;
            this.context = context;
        }

        @Override
        public SuitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_suits, parent, false);

            return new SuitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SuitViewHolder holder, int position) {

            // Entries are drawable resource ids; Picasso decodes each one resized to 180x320, so
            // the list does not hold full-size suit images.
            Picasso.with(context).load(suitImages[position])
                    .resize(180, 320)
                    .into(holder.imgThumbnail);
        }

        @Override
        public int getItemCount() {
            return suitImages.length;
        }

        public class SuitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imgThumbnail;

            public SuitViewHolder(View v) {

                super(v);
                imgThumbnail = v.findViewById(R.id.img_thumbnail);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Log.w("Click", "Clicked:" + getPosition() + "==" + getAdapterPosition());
                // getPosition gives the holder's position in the list, used directly as the
                // TAGS.suitImage index.
                applySuit(getPosition());
            }
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurImage(Context context, Bitmap image, float blurRadius) {

        // Math.round sets the scaled size: a 1001-pixel side becomes 501.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image,
                Math.round(image.getWidth() * BITMAP_SCALE),
                Math.round(image.getHeight() * BITMAP_SCALE), false);
        // Gives an output bitmap the same size as the scaled input, for the blurred pixels to be
        // copied into.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 is the four-channel, 8-bit-per-channel element the intrinsic processes.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        blurScript.setRadius(blurRadius);
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // A new RenderScript context is created and destroyed on every call, so each blur pays the
        // setup cost.
        rs.destroy();

        // The result is half the source size; the caller sets it on imgBackground as is.
        return outputBitmap;
    }
}
