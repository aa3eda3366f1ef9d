/*
 * Shows the local image file named by the "url" extra in a PhotoView, loaded through Glide, so the
 * user can zoom into it.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 * 放大图片
 */

public class PhotoActivity extends BaseAppcompatActivity{

    private PhotoView photoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        photoView = findViewById(R.id.photo_view);
    }

    private void initData(){
        // This must be a local file path; if the extra is missing, new File(null) throws a
        // NullPointerException.
        String url = getIntent().getStringExtra("url");
        // Uri.fromFile turns the path into a file URI before Glide loads it.
        Glide.with(this).load(Uri.fromFile(new File(url))).into(photoView);
    }

    private void initListener(){

    }

    @Override
    protected void exitActivity() {
        finish();
    }


}
