/*
 * Shows the static bitmap in a zoomable view, on white when PUB.FONDOZOOM is 0 and on black
 * otherwise, and closes at once when no bitmap is set.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.jsibbold.zoomage.ZoomageView;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Activity_Img extends Activity {

    ZoomageView img;

    /**
     * Static, so it must be assigned before this activity is started.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);

        img = findViewById(R.id.activity_img_img);

        int backgroundColor = PUB.FONDOZOOM == 0 ? Color.WHITE : Color.BLACK;
        img.setBackgroundColor(backgroundColor);

        if(bitmap != null){
            img.setImageBitmap(bitmap);
        }else{
            finish();
        }
    }
}
