package com.torvavik.artstation.main.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvavik.artstation.base.BaseAppcompatActivity;

import java.util.ArrayList;

/**
 * 选择图片: hands on to ImageSelectActivity and answers the caller in the form it reads. With
 * extra "type" "single" the first chosen path comes back under result code 1 as "image";
 * otherwise ("Multiple") all paths come back under result code 23 as "images".
 */
public class PickerSelectorActivity extends BaseAppcompatActivity {
    private static final int CAMERA_RESULT_CODE = 1;
    private static final int REQUEST_CODE_CHOOSE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ImageSelectActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("images");
            if ("single".equals(getIntent().getStringExtra("type"))) {
                setResult(CAMERA_RESULT_CODE, new Intent().putExtra("image", images.get(0)));
            } else {
                setResult(REQUEST_CODE_CHOOSE, new Intent().putStringArrayListExtra("images", images));
            }
        }
        exitActivity();
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
