/*
 * A RecyclerView that can scroll itself at a steady speed, optionally in reverse and over a
 * looping list, and that reports a clamped pinch scale to a listener. Auto-scroll is a chain:
 * smoothScroll asks for a linear scroll of speed pixels, RecyclerView reports each frame to
 * onScrolled, and once the pixels moved add up to the speed another smoothScroll is issued. Touch
 * handling breaks the chain while a finger is down and restarts it on release. Adapters are
 * wrapped so that, with looping on, the item count is Integer.MAX_VALUE and positions are mapped
 * back onto the real items by modulo.
 */
package com.torretra.gutka.acts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PinchRecyclerView extends RecyclerView {
    private static final int INVALID_POINTER_ID = -1;
    private static final String TAG = "ApneAppScroll";
    /**
     * Static and rewritten by setSpeed, so a new speed becomes the starting speed of every
     * instance created afterwards.
     */
    private static int SPEED = 10;
    private ScaleGestureDetector mScaleDetector;
    private int mActivePointerId = INVALID_POINTER_ID;
    private float mScaleFactor = 1.f;
    private boolean mIsOpenAuto;
    private boolean mReverse;
    private int mCurrentSpeed = SPEED;
    private boolean mCanTouch = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, onScrolled drops its
     * totals and issues no further scrolls.
     */
    private boolean mPointTouch;
    private final UniformSpeedInterpolator mInterpolator = new UniformSpeedInterpolator();
    /**
     * Set once an adapter has been passed in, even null; startScroll also needs mInflate, which
     * only onFinishInflate sets.
     */
    private boolean mReady;
    private boolean mLoopEnabled;
    /**
     * Pixels scrolled since the last smoothScroll call, summed per axis by onScrolled.
     */
    private int mSpeedDx;
    private int mSpeedDy;
    private float width;
    private float height;
    private boolean mInflate;
    private TouchHandler touchHandler;

    public PinchRecyclerView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public PinchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public PinchRecyclerView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        mReady = false;
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public TouchHandler getTouchHandler() {
        return touchHandler;
    }

    public void setTouchHandler(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class handles the gesture first so manual dragging still works; every event is
        // consumed by returning true.
        super.onTouchEvent(ev);
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting the finger clears the touch flag; with auto-scroll on it also restarts
                // the chain that onScrolled keeps going.
                mPointTouch = false;
                if (mIsOpenAuto) {
                    smoothScroll();
                    return true;
                }
            }
            default:
                // Let the ScaleGestureDetector inspect the remaining events.
                mScaleDetector.onTouchEvent(ev);
                break;
        }
        return true;
    }

    public void openAutoScroll() {
        openAutoScroll(mCurrentSpeed, false);
    }

    /**
     * Reverse and speed are stored and the layout manager flipped before startScroll reads them.
     */
    public void openAutoScroll(int speed, boolean reverse) {
        mReverse = reverse;
        mCurrentSpeed = speed;
        mIsOpenAuto = true;
        notifyLayoutManager();
        startScroll();
    }

    public void setCanTouch(boolean enable) {
        mCanTouch = enable;
    }

    public boolean canTouch() {
        return mCanTouch;
    }

    /**
     * notifyDataSetChanged makes the wrapper report its item count again, which changes between
     * the real count and Integer.MAX_VALUE.
     */
    public void setLoopEnabled(boolean loopEnabled) {
        mLoopEnabled = loopEnabled;

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        startScroll();
    }

    public boolean isLoopEnabled() {
        return mLoopEnabled;
    }

    public void setReverse(boolean reverse) {
        mReverse = reverse;
        notifyLayoutManager();
        startScroll();
    }

    /**
     * A negative speed scrolls the same way as a positive one, because smoothScroll and onScrolled
     * use only its absolute value.
     */
    public void setSpeed(int speed) {
        SPEED = speed;
        mCurrentSpeed = speed;
        notifyLayoutManager();
        startScroll();
    }

    public int getSpeed() {
        return mCurrentSpeed;
    }

    /**
     * Starts the chain only when auto-scroll is on, no scroll is already settling, the view has
     * been inflated and an adapter has been set.
     */
    private void startScroll() {
        if (!mIsOpenAuto) return;
        // A settling scroll is part of a running chain or a fling, and onScrolled will carry on
        // from it.
        if (getScrollState() == SCROLL_STATE_SETTLING) return;
        if (mInflate && mReady) {
            // Old totals are cleared so the first threshold check counts only the new scroll.
            mSpeedDx = mSpeedDy = 0;
            this.smoothScroll();
        }
    }

    private void smoothScroll() {
        int speed = Math.abs(mCurrentSpeed);
        Log.e(TAG, "smoothScroll: abs speed is : "+speed );
        // Both axes get the same distance; RecyclerView drops the distance on any axis its layout
        // manager cannot scroll.
        this.smoothScrollBy(speed, speed, mInterpolator);
    }

    /**
     * Direction comes from reversing the layout, not from the sign of the scroll; other layout
     * manager types are left as they are.
     */
    private void notifyLayoutManager() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setReverseLayout(mReverse);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).setReverseLayout(mReverse);
        }
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // The caller's adapter is wrapped so looping can apply; null stays null.
        final NestingRecyclerViewAdapter<?> adapterWrapper = generateAdapter(adapter);
        super.swapAdapter(adapterWrapper, removeAndRecycleExistingViews);
        mReady = true;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(generateAdapter(adapter));
        mReady = true;
    }

    /**
     * With touch disabled every event is intercepted, so child views never receive it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCanTouch) {
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Marks the finger as down so onScrolled stops feeding the chain.
                    mPointTouch = true;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Claims the gesture end from a child and, as onTouchEvent does, clears the
                    // touch flag and resumes auto-scroll.
                    mPointTouch = false;
                    if (mIsOpenAuto) {
                        smoothScroll();
                        return true;
                    }
                }
            }
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInflate = true;
    }

    /**
     * Keeps the chain going: when the pixels counted on the scrolling axis reach the speed, the
     * total is reset and the next scroll is requested.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (mPointTouch) {
            mSpeedDx = mSpeedDy = 0;
            return;
        }
        boolean chooseVertical = false;
        // dx of zero is taken to mean vertical movement, so a frame with no movement at all is
        // counted as vertical.
        if (dx == 0) {
            mSpeedDy += dy;
            chooseVertical = true;
        } else {
            mSpeedDx += dx;
        }
        if (chooseVertical) {
            // Example: speed 10 and frames report dy 3, 4 and 3; the total reaches 10 on the third
            // frame, is reset to 0, and another 10-pixel scroll starts.
            if (Math.abs(mSpeedDy) >= Math.abs(mCurrentSpeed)) {
                mSpeedDy = 0;
                this.smoothScroll();
            }
        } else {
            if (Math.abs(mSpeedDx) >= Math.abs(mCurrentSpeed)) {
                mSpeedDx = 0;
                this.smoothScroll();
            }
        }
    }

    private NestingRecyclerViewAdapter generateAdapter(Adapter adapter) {
        return adapter == null ? null : new NestingRecyclerViewAdapter(this, adapter);
    }

    /**
     * Delegates every call to the wrapped adapter, changing only the item count and the positions
     * handed to it.
     */
    private static class NestingRecyclerViewAdapter<VH extends ViewHolder> extends Adapter<VH> {
        private PinchRecyclerView mRecyclerView;
        Adapter<VH> mAdapter;

        NestingRecyclerViewAdapter(PinchRecyclerView recyclerView, Adapter<VH> adapter) {
            mAdapter = adapter;
            mRecyclerView = recyclerView;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Observers are registered on the inner adapter as well, so its own notify calls reach
            // the RecyclerView directly.
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The looping position is mapped back to a real item before binding.
            mAdapter.onBindViewHolder(holder, generatePosition(position));
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);
            mAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public int getItemCount() {
            // Looping reports Integer.MAX_VALUE items so the list never reaches an end; an empty
            // list stays empty.
            return getLoopEnable() && mAdapter.getItemCount() > 0 ? Integer.MAX_VALUE : mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(generatePosition(position));
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(generatePosition(position));
        }

        private int generatePosition(int position) {
            return getLoopEnable() ? getActualPosition(position) : position;
        }

        /**
         * Example: 5 real items and position 12 give 12 % 5 = 2. Positions arrive here only when
         * the real count is above zero, since an empty list reports no items.
         */
        private int getActualPosition(int position) {
            int itemCount = mAdapter.getItemCount();
            return position < itemCount ? position : (position % itemCount);
        }

        private boolean getLoopEnable() {
            return mRecyclerView.mLoopEnabled;
        }
    }

    /**
     * Linear timing keeps the speed constant, so each scroll joins the next without easing in or
     * out.
     */
    private static class UniformSpeedInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input;
        }

    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor builds up over the whole pinch and then across later pinches; for example
            // 1.1 and then 1.15 give 1.265, which is clamped to 1.2.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.8f, Math.min(mScaleFactor, 1.2f));

            // The view itself applies no scale here; the handler receives the value and the call
            // to invalidate redraws the view.
            touchHandler.onScaleChanged(mScaleFactor);
            invalidate();
            return true;
        }
    }

    /**
     * Receives the clamped pinch scale, always between 0.8 and 1.2.
     */
    public interface TouchHandler {
        void onScaleChanged(float scaleFactor);
    }
}
