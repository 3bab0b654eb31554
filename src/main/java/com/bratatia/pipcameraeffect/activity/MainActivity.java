/*
 * Builds the launcher screen in code: a vertical column holding a Camera and a Gallery button,
 * with this activity as the one click listener for both. A click stores the chosen source in the
 * static Utility.int_image_type and then starts ShapeimageEdit, so the value is in place before
 * that activity is created.
 */
package com.bratatia.pipcameraeffect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The start: Camera or Gallery picks where ShapeimageEdit takes its photo from.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Kept as fields so onClick can tell the two buttons apart by identity.
     */
    private Button btnCamera, btnGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        btnCamera = new Button(this);
        btnCamera.setText("Camera");
        btnCamera.setOnClickListener(this);
        layout.addView(btnCamera);
        btnGallery = new Button(this);
        btnGallery.setText("Gallery");
        btnGallery.setOnClickListener(this);
        layout.addView(btnGallery);
        setContentView(layout);
    }

    @Override
    public void onClick(View v)
    {
        // Only btnCamera gives 1; any other view that reaches this listener counts as Gallery and
        // gives 2.
        Utility.int_image_type = v == btnCamera ? 1 : 2;
        startActivity(new Intent(this, ShapeimageEdit.class));
    }
}
