/*
 * Lets the user pick several gallery images and returns their paths to the calling activity under
 * the "images" extra. GalleryTask loads the image list on a background thread and fills both
 * pathList and the adapter. Checked flags live on the ImageModel items, and getCheckedImageUri
 * collects them. Tapping a checkbox toggles that flag and refreshes the confirm label. Tapping an
 * image opens PhotoActivity, and confirming with at least one image checked sets RESULT_OK and
 * closes the screen.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.adapter.ImageAdapter;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.shopping.bean.ImageModel;
import com.torvavik.artstation.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片
 */

public class ImageSelectActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;


    private RecyclerView recyclerView;
    private TextView tvRight;

    private ImageAdapter imageAdapter;
    private GridView gridview;

    /**
     * The field is created as an ArrayList, which is what makes the cast in the confirm handler
     * valid.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Holds the same items the adapter shows, with their checked flags, and stays empty until
     * GalleryTask finishes.
     */
    private List<ImageModel> pathList;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        tvRight = findViewById(R.id.tv_right);
        pathList = new ArrayList<>();
    }

    private void initData(){
        tvTitle.setText("图片");
        tvRight.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        imageAdapter = new ImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        // The gallery loads off the main thread, so the setBtnStatus call that follows sees an
        // empty pathList and shows the plain label.
        new GalleryTask().execute();
        setBtnStatus();
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When no image is checked, tapping confirm does nothing.
                if (getCheckedImageUri() == null || getCheckedImageUri().size() == 0){

                }else {
                    Intent intent = new Intent();
                    List<String> checkedImageUri = getCheckedImageUri();
                    images.addAll(checkedImageUri);
                    setResult(Activity.RESULT_OK ,intent.putStringArrayListExtra("images" , (ArrayList<String>) images));
                    exitActivity();
                }
            }
        });

        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(CheckBox checkBox, int position) {
                ImageModel imageModel = pathList.get(position);
                // The model flag is flipped first and the CheckBox copies it, because
                // getCheckedImageUri reads the flag from the models, not from the views.
                imageModel.setChecked(!imageModel.isChecked());
                checkBox.setChecked(imageModel.isChecked());
                setBtnStatus();
            }

            @Override
            public void onItemClick(View view, int position) {
                ImageModel imageModel = pathList.get(position);
                Intent intent = new Intent(ImageSelectActivity.this , PhotoActivity.class);
                intent.putExtra("url" ,imageModel.getUrl());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    //确定按钮的颜色和文字
    private void setBtnStatus(){
        List<String> imageUri = getCheckedImageUri();
        Log.d("test", "setBtnStatus: "+imageUri);
        boolean valid = imageUri != null && imageUri.size() > 0;
        // Uses the theme colour when at least one image is checked and white otherwise.
        tvRight.setTextColor(valid ? getResources().getColor(R.color.themeColor) : getResources().getColor(R.color.white));
        if (imageUri != null && imageUri.size() > 0){
            // Example: with three images checked, the label reads 确定(3).
            tvRight.setText("确定(" + imageUri.size() + ")");
        }else {
            tvRight.setText("确定");
        }

    }

    //从所有图片中获取选中状态的图片
    private List<String> getCheckedImageUri() {
        // Paths come back in gallery order, not in the order they were tapped; the result is never
        // null and is empty when nothing is checked.
        List<String> uris = new ArrayList<>();
        Log.d("test", "getCheckedImageUri: "+pathList.toString());
        for (int i = 0; i < pathList.size(); i++) {
            ImageModel imageModel = pathList.get(i);
            if (imageModel.isChecked()) {
                uris.add(imageModel.getUrl());
            }
        }
        return uris;
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    class GalleryTask extends AsyncTask<Void,Void,List<ImageModel>>{
        @Override
        protected List<ImageModel> doInBackground(Void... voids) {
            // Runs on a worker thread, so it must not touch views.
            return ImageUtils.getImagePaths(ImageSelectActivity.this);
        }

        @Override
        protected void onPostExecute(List<ImageModel> imageModels) {
            // pathList and the adapter get the same items in the same order, so click positions
            // from the adapter index correctly into pathList.
            pathList.addAll(imageModels);
            imageAdapter.update(imageModels);
            super.onPostExecute(imageModels);
        }
    }
}
