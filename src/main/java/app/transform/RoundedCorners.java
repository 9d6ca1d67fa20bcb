/*
 * Bitmap transformation that redraws an image with rounded corners of a fixed positive radius.
 * transform normalizes the source config and paints the image through a clamped BitmapShader into
 * a pooled bitmap. The drawing happens under the shared SharedDrawState lock, and the intermediate
 * copy is returned to the pool afterwards. updateDigest, equals and hashCode depend only on the
 * radius, so instances with the same radius share cache keys.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import app.context.AppContext;
import app.coroutine.CoroutineUtils;
import app.decode.Key2;
import app.hash.HashConstants;
import app.pool.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public final class RoundedCorners extends Transformation {
	/**
	 * Fixed prefix of every cache key, combined with the radius in updateDigest.
	 */
	public static final byte[] cacheKeyBytes = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Key2.CHARSET);
	public final int radius;

	/**
	 * A zero or negative radius is rejected at construction.
	 */
	public RoundedCorners(int radius) {
		CoroutineUtils.checkArgument("roundingRadius must be greater than 0.", radius > 0);
		this.radius = radius;
	}

	/**
	 * The digest input is the prefix followed by the radius as four big-endian bytes; a radius of
	 * 16 adds 00 00 00 10, so different radii give different keys.
	 */
	@Override
	public final void updateDigest(MessageDigest digest) {
		digest.update(cacheKeyBytes);
		digest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
	}

	@Override
	public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Paint sharedPaint = SharedDrawState.paint;
		int radius = this.radius;
		CoroutineUtils.checkArgument("roundingRadius must be greater than 0.", radius > 0);
		AppContext appContext = new AppContext(radius);
		// RGBA_F16 is kept only on API 26 and above when the source already uses it; every other
		// source config is drawn as ARGB_8888.
		Bitmap.Config config = Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16.equals(toTransform.getConfig()) ? Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
		Bitmap.Config config1 = Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16.equals(toTransform.getConfig()) ? Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
		Bitmap toTransform1;
		// A source in another config, such as RGB_565, is first drawn into a pooled bitmap of the
		// target config at the same size.
		if (config1.equals(toTransform.getConfig())) {
			toTransform1 = toTransform;
		} else {
			Bitmap converted = pool.get(toTransform.getWidth(), toTransform.getHeight(), config1);
			toTransform1 = converted;
			new Canvas(toTransform1).drawBitmap(toTransform, 0.0f, 0.0f, null);
		}
		// The output matches the source dimensions and is marked as having alpha so the cut
		// corners can stay transparent.
		Bitmap bitmap = pool.get(toTransform1.getWidth(), toTransform1.getHeight(), config);
		bitmap.setHasAlpha(true);
		// CLAMP edges with a rect equal to the bitmap size map the source one to one onto the
		// output, with no tiling.
		BitmapShader bitmapShader = new BitmapShader(toTransform1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(bitmapShader);
		RectF rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
		// Canvas drawing is serialized through the shared lock
		Lock lock = SharedDrawState.lock;
		lock.lock();
		try {
			Canvas canvas = new Canvas(bitmap);
			// The canvas is cleared to transparent first, so only the rounded shape carries
			// pixels.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// Both corner radii come from appContext.radius, which is built from this.radius.
			canvas.drawRoundRect(rectF, appContext.radius, appContext.radius, paint);
			// Detaches the canvas from the output bitmap before the lock is released.
			canvas.setBitmap(null);
		} finally {
			lock.unlock();
		}
		// Only the intermediate copy goes back to the pool; the caller's source and the returned
		// bitmap are left alone.
		if (!toTransform1.equals(toTransform)) {
			pool.put(toTransform1);
		}
		return bitmap;
	}

	/**
	 * Equality is by radius alone, matching updateDigest and hashCode.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof RoundedCorners) {
			if (this.radius == ((RoundedCorners) obj).radius) return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		char[] chars = HashConstants.chars;
		// The hash depends only on the radius, so equal instances hash equally.
		return (this.radius + 527) * 31 - 569625254;
	}
}
