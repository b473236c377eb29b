package com.sytatra.tiku.ui.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Holds a header (pulled down from above the content), the content and a PtrDefaultFooter below
 * the content. Pulling the content down past the header height and letting go starts a refresh;
 * scrolling a list content to its end starts an upload (load more). Both are reported to the
 * PtrHandler; the header hears the pull through PtrUIHandler, the footer the upload through
 * PtuUIHandler.
 */
public class PtrFrameLayout extends ViewGroup implements AbsListView.OnScrollListener {

	public final static byte PTR_STATUS_INIT = 1;
	public final static byte PTR_STATUS_PREPARE = 2;
	public final static byte PTR_STATUS_LOADING = 3;
	public final static byte PTR_STATUS_COMPLETE = 4;

	/** A finger move of 1.7 px moves the content 1 px. */
	private static final float RESISTANCE = 1.7f;
	private static final int DURATION = 200;

	private View mHeaderView;
	private View mContent;
	private PtrDefaultFooter mFooter;
	private PtrHandler mPtrHandler;

	private byte mStatus = PTR_STATUS_INIT;
	/** How far the content is pulled down, in px. */
	private int mOffset;
	private float mLastY;
	private boolean mUnderTouch;
	private boolean mPulling;
	private boolean mInterceptEventWhileWorking;

	private boolean mUpLoading;
	/** The last upLoadComplete state. Scrolling to the end loads more only after a success. */
	private int mUpLoadState = PtuUIHandler.STATE_UPLOAD_SUCCESS;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFooter = new PtrDefaultFooter(context);
		mFooter.setPtrFrameLayout(this);
	}

	/**
	 * The content is the inflated child that is not the header; a list content reports its
	 * scrolling here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mHeaderView) {
				mContent = getChildAt(i);
			}
		}
		if (mContent instanceof AbsListView) {
			((AbsListView) mContent).setOnScrollListener(this);
		}
		addView(mFooter);
	}

	/**
	 * The header gets the pull callbacks when it implements PtrUIHandler.
	 */
	public void setHeaderView(View header) {
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		mHeaderView = header;
		addView(header);
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	/**
	 * When true, touches are kept from the content while a refresh is running.
	 */
	public void setInterceptEventWhileWorking(boolean yes) {
		mInterceptEventWhileWorking = yes;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int footerHeight = 0;
		if (mHeaderView != null) {
			mHeaderView.measure(widthSpec, unspecified);
		}
		if (mFooter.getVisibility() != GONE) {
			mFooter.measure(widthSpec, unspecified);
			footerHeight = mFooter.getMeasuredHeight();
		}
		if (mContent != null) {
			mContent.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - footerHeight), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mHeaderView != null) {
			mHeaderView.layout(0, mOffset - mHeaderView.getMeasuredHeight(), mHeaderView.getMeasuredWidth(), mOffset);
		}
		int bottom = mOffset;
		if (mContent != null) {
			bottom += mContent.getMeasuredHeight();
			mContent.layout(0, mOffset, mContent.getMeasuredWidth(), bottom);
		}
		if (mFooter.getVisibility() != GONE) {
			mFooter.layout(0, bottom, mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
		}
	}

	private int getRefreshOffset() {
		return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
	}

	private PtrUIHandler getUIHandler() {
		return mHeaderView instanceof PtrUIHandler ? (PtrUIHandler) mHeaderView : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (mContent == null || mPtrHandler == null || mHeaderView == null) {
			return super.dispatchTouchEvent(e);
		}
		boolean blocked = mStatus == PTR_STATUS_LOADING && mInterceptEventWhileWorking;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mUnderTouch = true;
			mPulling = false;
			mLastY = e.getY();
			if (!blocked) {
				super.dispatchTouchEvent(e);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mLastY;
			mLastY = e.getY();
			if (blocked) {
				return true;
			}
			if (mStatus == PTR_STATUS_INIT && dy > 0 && mOffset == 0
					&& mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
				mStatus = PTR_STATUS_PREPARE;
				if (getUIHandler() != null) {
					getUIHandler().onUIRefreshPrepare(this);
				}
			}
			if (mStatus == PTR_STATUS_PREPARE && (mOffset > 0 || dy > 0)) {
				if (!mPulling) {
					// The content saw the press; cancel it so the pull is not taken as a tap.
					mPulling = true;
					MotionEvent cancel = MotionEvent.obtain(e);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				moveTo(Math.max(0, mOffset + Math.round(dy / RESISTANCE)));
				return true;
			}
			return super.dispatchTouchEvent(e);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mUnderTouch = false;
			if (blocked) {
				return true;
			}
			if (mStatus == PTR_STATUS_PREPARE) {
				if (mOffset >= getRefreshOffset() && mOffset > 0) {
					beginRefresh();
				} else {
					animateTo(0);
				}
				if (mPulling) {
					return true;
				}
			}
			return super.dispatchTouchEvent(e);
		default:
			return super.dispatchTouchEvent(e);
		}
	}

	private void beginRefresh() {
		mStatus = PTR_STATUS_LOADING;
		// A new first page is coming, so loading more is allowed again.
		mUpLoadState = PtuUIHandler.STATE_UPLOAD_SUCCESS;
		if (getUIHandler() != null) {
			getUIHandler().onUIRefreshBegin(this);
		}
		animateTo(getRefreshOffset());
		mPtrHandler.onRefreshBegin(this);
	}

	/**
	 * Ends a running refresh: the header shows completion and slides back up. Ignored when no
	 * refresh is running.
	 */
	public void refreshComplete() {
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		mStatus = PTR_STATUS_COMPLETE;
		if (getUIHandler() != null) {
			getUIHandler().onUIRefreshComplete(this);
		}
		animateTo(0);
	}

	private void animateTo(int to) {
		ValueAnimator animator = ValueAnimator.ofInt(mOffset, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void moveTo(int offset) {
		int delta = offset - mOffset;
		mOffset = offset;
		if (mHeaderView != null) {
			mHeaderView.offsetTopAndBottom(delta);
		}
		mContent.offsetTopAndBottom(delta);
		mFooter.offsetTopAndBottom(delta);
		invalidate();
		PtrUIHandler ui = getUIHandler();
		int refreshOffset = getRefreshOffset();
		if (ui != null && refreshOffset > 0) {
			ui.onUIPositionChange(this, mUnderTouch, mStatus, mOffset, refreshOffset, mOffset / (float) refreshOffset, 1f);
		}
		// Back at the top after a cancelled pull or a completed refresh.
		if (mOffset == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
			mStatus = PTR_STATUS_INIT;
			if (ui != null) {
				ui.onUIReset(this);
			}
		}
	}

	/**
	 * Starts loading more: the footer shows it is loading and the handler is told. Also the
	 * footer's retry after a failure.
	 */
	public void performUpLoading() {
		mUpLoading = true;
		mFooter.setVisibility(VISIBLE);
		mFooter.onUploading();
		if (mPtrHandler != null) {
			mPtrHandler.onUpLoadBegin(this);
		}
	}

	/**
	 * Ends loading more with PtuUIHandler.STATE_UPLOAD_SUCCESS (0), STATE_UPLOAD_FAILURED (1) or
	 * STATE_UPLOAD_NO_MORE_DATA (2). After 1 only a tap on the footer loads again, after 2 only a
	 * refresh re-enables loading more.
	 */
	public void upLoadComplete(int state) {
		mUpLoading = false;
		mUpLoadState = state;
		switch (state) {
		case PtuUIHandler.STATE_UPLOAD_SUCCESS:
			mFooter.onUploadFinish();
			break;
		case PtuUIHandler.STATE_UPLOAD_FAILURED:
			mFooter.onUploadFailured();
			break;
		case PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA:
			mFooter.onNoMoreData();
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mPtrHandler == null) {
			return;
		}
		mPtrHandler.onContentScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (!mUpLoading && mUpLoadState == PtuUIHandler.STATE_UPLOAD_SUCCESS
				&& mPtrHandler.checkContentCanShowFooter(mContent, mFooter)) {
			performUpLoading();
		}
	}
}
