/*
 * Image viewer that pages through three preview drawables using horizontal swipes detected by hand
 * in onTouchEvent. ACTION_DOWN stores the x coordinate, and ACTION_UP compares against it to move
 * imageIndex by one, updating both the ImageSwitcher and the img1 background. Back returns to
 * Activity_ExitWall.
 */
package com.galdatra.ultrascanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class PreviewClass extends Activity {

    ImageSwitcher imageSwitcher;
    float downX;
    Bitmap currentBitmap;
    int swipeFlag = 1;
    int needsRefresh = 1;
    ImageView imageView;

    public int previewImages[] =
            {
                    R.drawable.preview1,
                    R.drawable.preview2,
                    R.drawable.preview3
            };

    /**
     * Index into previewImages, kept within 0..length-1 (0..2 here) by the bounds checks in
     * onTouchEvent.
     */
    private int imageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewclass);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
        imageView = (ImageView) findViewById(R.id.img1);
        imageView.setBackgroundResource(previewImages[imageIndex]);


    }

    // Touch Event to get Swipe Direction

    public boolean onTouchEvent(MotionEvent touchevent) {
        // Only the direction matters, not the distance: any leftward movement, even one pixel,
        // counts. Example: down at x=300 and up at x=120 gives downX>currentX, so index 0 becomes
        // 1 and preview2 is shown.
        switch (touchevent.getAction()) {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN: {
                downX =touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = touchevent.getX();

                // if right to left swipe event on screen

                if(downX>currentX)
                {
                    // With three images the last allowed step starts from index 1; at index 2
                    // another leftward swipe only shows the toast.
                    if (imageIndex < previewImages.length - 1) {
                        imageSwitcher.showNext();
                        imageIndex++;
                        imageView.setBackgroundResource(previewImages[imageIndex]);
                        currentBitmap = BitmapFactory.decodeResource(getResources(), previewImages[imageIndex]);
                        this.needsRefresh = 1;

                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_LONG).show();

                    }

                }
                // A tap that ends where it began moves neither way.
                else if (downX < currentX) {
                    // At index 0 a rightward swipe shows the toast instead of moving below zero.
                    if (imageIndex > 0) {
                        imageSwitcher.showPrevious();
                        imageIndex--;
                        imageView.setBackgroundResource(previewImages[imageIndex]);
                        currentBitmap = BitmapFactory.decodeResource(getResources(), previewImages[imageIndex]);
                        this.needsRefresh = 1;
                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            }
        }
        // Reports every event as not handled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onBackPressed() {
        // Finishes this screen, then brings ExitWall forward, reused if present, with the
        // activities above it cleared.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),Activity_ExitWall.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

}
