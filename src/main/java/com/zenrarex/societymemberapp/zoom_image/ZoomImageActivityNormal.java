/*
 * Shows one image full-screen in a pinch-zoomable view. The caller must set the static ImagePath1
 * before starting this screen, because onCreate reads it once and passes it to Glide.
 */
package com.zenrarex.societymemberapp.zoom_image;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.zenrarex.societymemberapp.R;

public class ZoomImageActivityNormal extends AppCompatActivity {

    private ZoomageView demoView;
    /**
     * Shared by all instances; changing it later does not update a screen already created.
     */
    public static String ImagePath1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_layout_normal);
        demoView = (ZoomageView) findViewById(R.id.demoView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String name = ImagePath1;

        // The fallback drawable shows while loading and on failure. The memory cache is bypassed,
        // so each open reloads from the disk cache of the source data or from the source itself.
        Glide.with(ZoomImageActivityNormal.this).load(name).placeholder(R.drawable.noimage).
                dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.noimage)
                .skipMemoryCache(true)
                .into(demoView);
    }
}
