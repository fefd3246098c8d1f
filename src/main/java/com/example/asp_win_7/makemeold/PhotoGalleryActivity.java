/*
 * Full-screen picker that lists the images the media store reports on external storage, newest
 * taken first, in a three-column grid. A tap on an item returns that image's file path under the
 * extra key "result" with RESULT_OK and closes the activity. Back closes it without a result. The
 * query and list building run on the main thread inside onCreate.
 */
package com.example.asp_win_7.makemeold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asp_win_7.makemeold.Adapter.AllImageAdapter;
import com.example.asp_win_7.makemeold.Listner.RecyclerTouchListener;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class PhotoGalleryActivity extends AppCompatActivity {

    RecyclerView recyclerphotos;
    ArrayList<String> imageList = new ArrayList<>();
    public AllImageAdapter allImageAdapter;
    ImageView back;
    String pathimage;
    Uri uri;
    Cursor cursor;
    int column_index;
    String sortOrder;
    String path = null;
    private static final String TAG = "PhotoGalleryActivity";
    private static Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recyclerphotos = findViewById(R.id.recyclerphotos);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        sortOrder = MediaStore.Images.Media.DATE_ADDED + "DESC";
        // Requests only the id and DATA columns; DATA holds the file path that is collected here
        // and later returned.
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN +" DESC");
        try {
            if (cursor != null) {
                // getColumnIndexOrThrow throws if the column is missing. The catch below only logs
                // it, and with nothing read the grid is never set up.
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    path = cursor.getString(column_index);
                    imageList.add(path);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no images the RecyclerView gets no layout manager or adapter, so only the static
        // layout shows.
        if (imageList.size() != 0) {
            Log.e(TAG, "onCreateView: "+imageList.size() );
            recyclerphotos.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            // The adapter holds imageList itself, so a tap's position indexes the same list the
            // grid shows.
            allImageAdapter = new AllImageAdapter(getApplicationContext(), imageList);
            recyclerphotos.setAdapter(allImageAdapter);
            recyclerphotos.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerphotos, new RecyclerTouchListener.ClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view, int position) {
                    // Example: with three columns, the first cell of the second row is position 3,
                    // so the path at imageList index 3 is sent back.
                    pathimage = imageList.get(position);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", pathimage);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }
    }

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED and no path.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
