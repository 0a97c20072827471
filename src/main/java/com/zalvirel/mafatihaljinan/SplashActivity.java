/*
 * Runs a two-stage splash over a tiled background. An ImageSwitcher shows the first splash image,
 * and a handler swaps in a second image with the slide animations after 3000 ms. Another 2000 ms
 * later, MainActivity is started. The two delays are chained, so the second timer only begins once
 * showCRA has run.
 */
package com.zalvirel.mafatihaljinan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    ImageSwitcher splashview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);

        Bitmap bitmap= BitmapFactory.decodeResource(this.getResources(),R.drawable.bg);
        BitmapDrawable drawable= new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        LinearLayout layout= findViewById(R.id.layout);
        layout.setBackgroundDrawable(drawable);


        Animation in= AnimationUtils.loadAnimation(this,R.anim.left_to_right_in);
        Animation out= AnimationUtils.loadAnimation(this,R.anim.left_to_right_out);
        splashview= findViewById(R.id.splashView);
        splashview.setInAnimation(in);
        splashview.setOutAnimation(out);
        // The factory supplies the views the ImageSwitcher alternates between; it has to be set
        // before setImageResource, which draws on the switcher's next view.
        splashview.setFactory(() -> {
            // Create a new ImageView and set it's properties
            ImageView image= new ImageView(getApplicationContext());
            image.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return image;
        });
        splashview.setImageResource(R.drawable.splash);


        // Time on screen before MainActivity starts is 3000 + 2000 = 5000 ms; Handler() with no
        // argument posts to the looper of the creating thread, here the main thread.
        new Handler().postDelayed(this::showCRA, 3000);
    }

    private void showCRA() {
        splashview.setImageResource(R.drawable.splash_cra);
        new Handler().postDelayed(this::launchMain, 2000);
    }

    private void launchMain() {
        // The splash activity is not finished here, so it remains on the back stack beneath
        // MainActivity.
        startActivity(new Intent(SplashActivity.this,MainActivity.class));
    }
}
