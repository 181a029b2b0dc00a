/*
 * Lets the user walk external storage one folder at a time and return the open folder as a path.
 * initData sets mRoot and shows it. Each tap calls showDir, which records mCurrentDir, rewrites
 * mItems in place and notifies the adapter. 确定 returns whatever mCurrentDir holds at that moment.
 * showDir uses mTvCurrentPath and mAdapter, so it depends on initViews having created them first.
 */
package com.sysafen.anywher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.anywher.base.activity.NewBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder picker for the cache folder (设置 → 缓存目录). It lists the folders of external storage;
 * tapping one opens it, "上一级" goes back up. 确定 returns RESULT_OK with the opened folder's path
 * (ending in a separator, like MainActivity.defaultPath) under KEY_PATH; NavigetActivity saves it
 * as the cache folder.
 */
public class FileBrowserActivity extends NewBaseActivity {
    public static final String KEY_PATH = "key_path";
    private static final String PARENT_ITEM = "上一级";
    private File mRoot;
    private File mCurrentDir;
    /**
     * Backing list of the single adapter; it is final and only refilled in place, so the adapter
     * built once in initViews always sees the current entries.
     */
    private final List<String> mItems = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTvCurrentPath;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvCurrentPath = (TextView) findViewById(R.id.tv_current_path);
        ListView listView = (ListView) findViewById(R.id.lv_folders);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mItems directly: at the root index 0 is the first folder, while
                // below the root it is the parent entry.
                String name = mItems.get(position);
                if (PARENT_ITEM.equals(name)) {
                    // The parent entry exists only below mRoot, so getParentFile here is a folder
                    // inside external storage and the picker never climbs above it.
                    showDir(mCurrentDir.getParentFile());
                } else {
                    showDir(new File(mCurrentDir, name));
                }
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // A separator is appended, so an open folder "/sdcard/a" is returned as
                // "/sdcard/a/".
                data.putExtra(KEY_PATH, mCurrentDir.getAbsolutePath() + File.separator);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is made, so the caller receives Activity's default RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mRoot = Environment.getExternalStorageDirectory();
        showDir(mRoot);
    }

    /**
     * Lists the sub-folders of dir by name; the root has no "上一级" entry, so the picker stays
     * inside external storage.
     */
    private void showDir(File dir) {
        mCurrentDir = dir;
        mTvCurrentPath.setText(dir.getAbsolutePath());
        mItems.clear();
        // File.equals compares paths, so only the exact root path leaves out the parent entry.
        if (!dir.equals(mRoot)) {
            mItems.add(PARENT_ITEM);
        }
        // listFiles returns null for a folder that cannot be read; the list then holds only the
        // parent entry, so the user can still go back.
        File[] files = dir.listFiles();
        if (files != null) {
            List<String> names = new ArrayList<String>();
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
            // Plain String order, which is case-sensitive: "B" sorts before "a".
            Collections.sort(names);
            mItems.addAll(names);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_browser;
    }
}
