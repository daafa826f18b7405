/*
 * Plays an animated GIF inside an ImageView, decoded with android.graphics.Movie from a raw
 * resource. setMovieResource decodes the movie and requests a new layout. Under AT_MOST specs,
 * onMeasure clamps the view size to the movie size, and onLayout derives one uniform scale from
 * it. Each onDraw works out how far into the loop the animation is, draws that frame and posts the
 * next one. The mVisible flag is updated from the screen, view and window visibility callbacks,
 * and it stops new frames from being posted while the view is hidden.
 */
package com.syvador.game.jy_sdk.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    private static final String TAG = "ImageView";
    /**
     * Decoded animation, null until setMovieResource runs; drawing, measuring and layout each skip
     * the movie while it is null.
     */
    private Movie mMovie;
    /**
     * Uptime in ms of the first drawn frame; 0 means not started yet, so the first onDraw sets it.
     */
    private long mMovieStart;
    /**
     * Position inside the loop in ms, from 0 up to the loop length minus one.
     */
    private int mCurrentAnimationTime;
    /**
     * Uniform scale computed in onLayout; it stays 1 until a movie has been laid out.
     */
    private float mScale = 1;
    private boolean mVisible = true;
    /**
     * Loop length in ms used when Movie.duration() reports 0.
     */
    private static final int DEFAULT_MOVIE_DURATION = 2000;

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes();
    }

    public void setViewAttributes() {
        // Forces a software layer for this view, so the Movie frames are drawn through a software
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != mMovie) {
            updateAnimationTime();
            drawMovieFrame(canvas);
            // Schedules the next onDraw, which forms a frame loop that keeps running only while
            // mVisible is true.
            invalidateView();
        }

    }

    private void drawMovieFrame(Canvas canvas) {
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save();
        // The scale applies to the movie alone; save and restore keep it from carrying over to
        // later drawing on the same canvas.
        canvas.scale(mScale, mScale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
    }

    private void updateAnimationTime() {
        long now = SystemClock.uptimeMillis();

        // 第一次播放
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // 取出动画的时长
        int dur = mMovie.duration();
        if (dur == 0) {
            dur = DEFAULT_MOVIE_DURATION;
        }
        // 求出当前动画播放到的时刻
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);

    }

    private void invalidateView() {
        if (mVisible) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Any of these three callbacks can change mVisible, and the latest call wins; becoming
        // visible restarts the frame loop through invalidateView.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    public void setMovieResource(int movieResource) {
        InputStream is = getResources().openRawResource(movieResource);
        mMovie = Movie.decodeStream(is);
        try {
            // A failure to close is ignored, since the movie has already been decoded.
            is.close();
        } catch (IOException ignored) {
        }

        //这儿重置一下
        requestLayout();

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null != mMovie) {//缩放，缩放比率不变。

            // Fit-inside scale: a 100x50 movie in a 300x300 view gives min(3, 6) = 3, so the movie
            // fills the width and keeps its aspect ratio.
            mScale = Math.min((float) getWidth() / (float) mMovie.width(), (float) getHeight() / (float) mMovie.height());
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so without a movie the ImageView keeps its own measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != mMovie) {

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);

            // Under AT_MOST the view shrinks to the movie: a movie 120 wide with a 400 px limit
            // gives 120. Other modes keep the size from the spec.
            if (widthMode == MeasureSpec.AT_MOST) {
                Log.e(TAG, "---moviewidth before" + mMovie.width());
                width = Math.min(mMovie.width(), width);
                Log.e(TAG, "---moviewidth after" + mMovie.width());
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                Log.e(TAG, "---height " + mMovie.height());
                height = Math.min(mMovie.height(), height);
            }
            Log.e(TAG, "--wi : " + width + "  h  : " + height);
            setMeasuredDimension(width, height);

        }
    }


}
