/*
 * Builds the share screen in code: an image view above a Share button. The image is decoded from
 * ShapeimageEdit.filepath only when the starting intent carries "key" 3; a missing key reads as 0
 * and leaves the view empty. The button wraps an ACTION_SEND of that same file, typed image/jpeg,
 * in a chooser. filepath is static, so it must already name the saved image when the screen opens
 * and again when Share is pressed.
 */
package com.bratatia.pipcameraeffect.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Shows the image that ShapeimageEdit saved last (key 3) and shares it as a JPEG.
 */
public class Share_activity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(this);
        if (getIntent().getIntExtra("key", 0) == 3)
        {
            // decodeFile returns null when the file is missing or undecodable, which also leaves
            // the view empty.
            image.setImageBitmap(BitmapFactory.decodeFile(ShapeimageEdit.filepath));
        }
        // Height 0 with weight 1 lets the image take all the height the button leaves free.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button btnShare = new Button(this);
        btnShare.setText("Share");
        btnShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The path is read when the button is clicked, not when the screen was built.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ShapeimageEdit.filepath)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
        layout.addView(btnShare);
        setContentView(layout);
    }
}
