/*
 * Draws a glyph whose content is a bitmap fetched by URL through the image loader, sized from the
 * subclass's preset width and height and scaled down to fit maxWidth. render draws the bitmap when
 * the memory cache holds it; otherwise it starts a load, optionally paints a placeholder
 * rectangle, and the listener later calls the typeset delegate's refresh. Bounds are centred
 * vertically on the text line given by the paint's font metrics. The loading flag stops later
 * renders from starting another load while that flag is set.
 */
package com.sytatra.tiku.ubb.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.edu.android.common.R;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.ImageLoaderUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.StringUtils;
import com.sytatra.tiku.ubb.view.FUbbParagraphView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public abstract class FBitmapSpan extends FGlyph {

	/**
	 * Display options shared by every span, read once when the class loads.
	 */
	private static final DisplayImageOptions options;
	private static Bitmap bitmapLoading;

	static {
		options = ImageLoaderUtils.getDisplayImageOptions();
	}

	/**
	 * Created lazily by getloadingImgListener; its callbacks always answer with refresh(false).
	 */
	private MySimpleImageLoadingListener loadingImgListener;

	/**
	 * Listener for the span's own bitmap; deliverDraw chooses refresh(false) or refresh(true)
	 * depending on whether a bitmap is available.
	 */
	private MySimpleImageLoadingListener loaderListener = new MySimpleImageLoadingListener(
			false);
	// 是否在加载图片的时候绘制一个占位图。
	private boolean useLoadingImage = false;

	/**
	 * Reads the memory cache only while nothing is stored yet or when reload is set, so one static
	 * bitmap is shared by all spans whatever url later calls pass, until a reload.
	 */
	private static Bitmap getBitmapLoading(String url, boolean reload) {
		if (bitmapLoading == null || reload)
			bitmapLoading = ImageLoader
					.getInstance().getMemoryCache()
					.get(ImageLoaderUtils
							.getMemoryCacheKey(url));
		return bitmapLoading;
	}

	private String bitmapUrl;

	private boolean loading = false;

	private Paint paint;

	private Context context;

	protected Paint getPaint() {
		return paint;
	}

	private MySimpleImageLoadingListener getloadingImgListener() {
		if (loadingImgListener == null)
			loadingImgListener = new MySimpleImageLoadingListener(true);
		return loadingImgListener;
	}

	/**
	 * Asks the subclass once and keeps the URL; a null result is asked for again on the next call.
	 */
	private String getBitmapUrlInner() {
		if (bitmapUrl == null) {
			bitmapUrl = getBitmapUrl();
		}
		return bitmapUrl;
	}

	private float maxWidth;

	private FUbbParagraphView.TypesetDelegate typesetDelegate;

	private Bitmap bitmap;

	/**
	 * Looks up the memory cache by the URL's cache key until a bitmap is found, then keeps it;
	 * nothing here goes to the network.
	 */
	private Bitmap getBitmap() {
		String imageUrlKey = getBitmapUrlInner();
		if (bitmap == null) {
			bitmap = ImageLoader
					.getInstance().getMemoryCache()
					.get(ImageLoaderUtils
							.getMemoryCacheKey(imageUrlKey));
		}
		return bitmap;
	}

	public FBitmapSpan(float maxWidth, FUbbParagraphView.TypesetDelegate typesetDelegate,
			Paint paint, Context context) {
		// This constructor turns the placeholder on, unlike the field's initial value.
		this(maxWidth, typesetDelegate, paint, context, true);
	}

	public FBitmapSpan(float maxWidth, FUbbParagraphView.TypesetDelegate typesetDelegate,
			Paint paint, Context context, boolean useLoadingImage) {
		super();
		this.maxWidth = maxWidth;
		this.typesetDelegate = typesetDelegate;
		this.paint = paint;
		this.context = context;
		this.useLoadingImage = useLoadingImage;
	}

	/**
	 * Fills a rectangle in the themed loading colour at the size and vertical offset of
	 * getBoundsLoading, rounding width and height to whole pixels.
	 */
	private void drawLoadingImage(Canvas c, float x, float y) {
		FRect r = getBoundsLoading();
		float y1 = y + r.getY();
		int w = Math.round(r.getWidth());
		int h = Math.round(r.getHeight());
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(
				ThemeUtils.processColor(context, R.color.bg_loading_image));
		c.drawRect(x, y1, x + w, y1 + h, p);
	}

	/**
	 * The image loader looks in its caches before the network; the listener chosen by loadingImg
	 * decides what happens when loading completes.
	 */
	private void loadBitmapFromCache(String url, boolean loadingImg) {

		// 首先从缓存加载，加载失败的话从网络加载，需要实现ImageLoadingListener接口，以便回调绘制图片
		ImageLoader
				.getInstance().loadImage(
						url, options, loadingImg ? getloadingImgListener()
								: loaderListener);
	}

	protected abstract int getPresetWidth();

	protected abstract int getPresetHeight();

	/**
	 * 最终的宽度高度(大的话是缩放比)
	 * 
	 * @return
	 */
	public FRect getBoundsLoading() {
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		float h1Unit = fm.descent - fm.ascent;

		float w = getPresetWidth();
		float h = getPresetHeight();

		// Scales down proportionally only when wider than maxWidth; narrower images keep their
		// preset size and are never enlarged.
		if (w > this.maxWidth) {
			h = this.maxWidth * h / w;
			w = this.maxWidth;
		}

		// y is relative to the baseline and puts the box centre at (ascent + descent) / 2, the
		// middle of the text line. Example: ascent -30, descent 8 gives h1Unit 38; preset 400x100
		// with maxWidth 200 becomes 200x50, and y = -(25 + 19 - 8) = -36, so the box spans
		// baseline -36 to +14.
		return new FRect(0f, -(h / 2 + h1Unit / 2 - fm.descent), w, h);
	}

	/**
	 * 最终的宽度高度(大的话是缩放比)
	 */
	@Override
	public FRect getBounds() {
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		float h1Unit = fm.descent - fm.ascent;
		float w = getPresetWidth();
		float h = getPresetHeight();
		// Fills the bitmap field if the cache has it; the bounds still come from the preset size,
		// not the bitmap's own size.
		getBitmap();
		if (w > this.maxWidth) {
			h = this.maxWidth * h / w;
			w = this.maxWidth;
		}
		FRect rect = new FRect(0f, -(h / 2 + h1Unit / 2
				- fm.descent), w, h);
		return rect;
	}

	protected abstract String getBitmapUrl();

	protected float getMaxWidth() {
		return maxWidth;
	}

	protected FUbbParagraphView.TypesetDelegate getTypesetDelegate() {
		return typesetDelegate;
	}

	private class MySimpleImageLoadingListener extends SimpleImageLoadingListener {

		private boolean loadingImg = false;

		public MySimpleImageLoadingListener(boolean loadingImg) {
			this.loadingImg = loadingImg;
		}

		/**
		 * The placeholder listener always refreshes with false. Otherwise a missing bitmap is
		 * looked up in the memory cache; if one is found refresh(false) is called, if none
		 * refresh(true).
		 */
		private void deliverDraw(Bitmap bitmap) {
			if (this.loadingImg)
				typesetDelegate.refresh(false);
			else {
				if (bitmap == null) {
					bitmap = getBitmap();
				}

				if (bitmap != null) {
					// Tolerance is TYPESET_THRESHOLD pixels, e.g. a preset width of 100 against an
					// actual 103 counts as inconsistent; the result only decides whether to log.
					boolean sizeInconsistent = Math.abs(bitmap.getWidth()
							- getPresetWidth()) > TYPESET_THRESHOLD
							|| Math.abs(bitmap.getHeight() - getPresetHeight()) > TYPESET_THRESHOLD;
					if (sizeInconsistent)
						L.d("ubb", String.format("(%d, %d) -> (%d, %d)",
								getPresetWidth(), getPresetHeight(),
								bitmap.getWidth(), bitmap.getHeight()));
					typesetDelegate.refresh(false);
				} else {
					typesetDelegate.refresh(true);
				}

			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			FBitmapSpan.this.loading = false;
			deliverDraw(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			FBitmapSpan.this.loading = false;
			deliverDraw(null);
		}

		/**
		 * Clears loading without a refresh, so the next render starts a new load.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			FBitmapSpan.this.loading = false;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			FBitmapSpan.this.loading = false;
		}

	}

	/**
	 * Set by innerRender when the bitmap is wider than its bounds and was scaled into them.
	 */
	private boolean shrunk;

	private static final int MIN_WIDTH_SHOW_LOADING_ICON = 100;

	private static final int MIN_HEIGHT_SHOW_LOADING_ICON = 100;

	/**
	 * Pixel tolerance used by deliverDraw when comparing loaded and preset sizes.
	 */
	private static final int TYPESET_THRESHOLD = 2;

	protected boolean isShrunk() {
		return shrunk;
	}

	/**
	 * With no bitmap, a load starts only when loading is false and the URL is not blank; the
	 * placeholder is drawn only in that frame, and later renders draw nothing until a callback
	 * clears loading.
	 */
	@Override
	public void render(Canvas canvas, float x, float y,
			FUbbParagraphView.RenderDelegate delegate) {
		Bitmap bmp = getBitmap();
		if (bmp != null)
			innerRender(canvas, x, y, bmp);
		else if (!loading) {
			String url = getBitmapUrlInner();
			if (StringUtils.isNotBlank(url)) {
				loading = true;
				if (useLoadingImage) {
					drawLoadingImage(canvas, x, y);
				}
				loadBitmapFromCache(url, false);
			}
		}
	}

	private void myInnerRender(Canvas canvas, float x, float y, Bitmap bmp) {
		FRect bounds = getBounds();
		float y1 = y + bounds.getY();
		if (bmp.getWidth() > bounds.getWidth()) {
			this.shrunk = true;
			canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(),
					bmp.getHeight()), new Rect((int) x, (int) y1,
					(int) (bounds.getWidth() + x),
					(int) (bounds.getHeight() + y1)), getPaint());
		} else {
			this.shrunk = false;
			canvas.drawBitmap(bmp, x, y1, getPaint());
		}
	}

	/**
	 * Both branches draw into the bounds rectangle at (x, y + bounds.y). A wider bitmap is scaled
	 * from its full size; otherwise a bounds-sized region from the bitmap's top left is drawn at
	 * 1:1 scale.
	 */
	private void innerRender(Canvas canvas, float x, float y, Bitmap bmp) {
		FRect bounds = getBounds();
		float y1 = y + bounds.getY();
		if (bmp.getWidth() > bounds.getWidth()) {
			this.shrunk = true;
			canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(),
					bmp.getHeight()), new Rect((int) x, (int) y1,
					(int) (bounds.getWidth() + x),
					(int) (bounds.getHeight() + y1)), getPaint());
		} else {
			this.shrunk = false;
			canvas.drawBitmap(bmp, new Rect(0, 0, (int) bounds.getWidth(),
					(int) bounds.getHeight()), new Rect((int) x, (int) y1,
					(int) (bounds.getWidth() + x),
					(int) (bounds.getHeight() + y1)), getPaint());
		}
	}

}
