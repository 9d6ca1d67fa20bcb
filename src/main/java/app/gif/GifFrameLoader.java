/*
 * Plays a GIF one frame at a time. loadNextFrame reads the current frame's delay from the decoder,
 * advances the decoder's index, and starts a Bitmap request for the decoder together with a new
 * GifFrame that carries the handler, the index and the target time. onFrameReady swaps in each
 * arriving frame, updates every GifDrawable in callbacks and their loop counts, and chains the
 * next load. isLoadPending keeps at most one request in flight, and pendingFrame holds a frame
 * that arrived while stopped. Frames that are replaced, or that arrive after clearing, go to the
 * handler as message 2.
 */
package app.gif;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import pool.BitmapPool;

import transform.FrameTransformation;

import checks.CoroutineUtils;

import request.RequestOptions;

import signature.ObjectKey;

import util.HashConstants;

import gifdecoder.GifDecoderSource;
import gifdecoder.GifFrameData;
import gifdecoder.GifHeader;
import gifdecoder.StandardGifDecoder;

import app.decode.Transformation;

import engine.DiskCacheStrategies;

public final class GifFrameLoader {

    public final Handler handler;
    public final ArrayList callbacks;
    public boolean isRunning;
    /**
     * True while a frame request is in flight; loadNextFrame does nothing until onFrameReady
     * clears it.
     */
    public boolean isLoadPending;
    public RequestBuilder requestBuilder;
    public final RequestManager requestManager;
    public final BitmapPool bitmapPool;
    public GifFrame next;
    /**
     * The bitmap given at setup; it goes back to bitmapPool as soon as a decoded frame with a
     * bitmap arrives.
     */
    public Bitmap firstFrame;
    /**
     * A frame that arrived while stopped; the next loadNextFrame delivers it instead of starting a
     * request.
     */
    public GifFrame pendingFrame;
    public GifFrame currentFrame;
    /**
     * Once true, arriving frames go straight to the handler and no further load is chained.
     */
    public boolean isCleared;
    /**
     * Byte size, width and height of the setup bitmap, recorded by setFrameTransformation.
     */
    public int firstFrameSize;
    public int width;
    public int height;
    public final GifDecoderSource decoder;

    public GifFrameLoader(Glide glide, StandardGifDecoder standardGifDecoder, int targetWidth, int targetHeight, FrameTransformation frameTransformation, Bitmap bitmap) {
        BitmapPool bitmapPool = glide.bitmapPool;

        ContextWrapper glideContext = glide.c;

        Context baseContext = glideContext.getBaseContext();
        RequestManager requestManager = Glide.c(baseContext).g(baseContext);

        Context bitmapContext = glideContext.getBaseContext();
        RequestManager bitmapManager = Glide.c(bitmapContext).g(bitmapContext);
        // Frames are requested as Bitmaps sized targetWidth by targetHeight, with the AUTOMATIC
        // disk cache strategy.
        RequestBuilder requestBuilder = new RequestBuilder(bitmapManager.a, bitmapManager, Bitmap.class, bitmapManager.b)
                .apply(RequestManager.k).apply(
                        new RequestOptions().diskCacheStrategy(DiskCacheStrategies.AUTOMATIC).q()
                                .l().override(targetWidth, targetHeight));

        this.callbacks = new ArrayList();
        this.requestManager = requestManager;
        // Uses the main looper, so GattWriter handles frame messages on the UI thread.
        this.handler = new Handler(Looper.getMainLooper(), new GattWriter(0, this));
        this.bitmapPool = bitmapPool;
        this.requestBuilder = requestBuilder;
        this.decoder = standardGifDecoder;
        // Called last, after requestBuilder is set, because it adds the transformation onto that
        // builder.
        setFrameTransformation(frameTransformation, bitmap);
    }

    public final void loadNextFrame() {
        if (this.isRunning && !this.isLoadPending) {
            GifFrame pending = this.pendingFrame;
            // A frame parked while stopped is delivered now, and no new request starts.
            if (pending != null) {
                this.pendingFrame = null;
                onFrameReady(pending);
            } else {
                this.isLoadPending = true;

                StandardGifDecoder standardGifDecoder = (StandardGifDecoder) this.decoder;
                GifHeader header = standardGifDecoder.header;
                int frameCount = header.frameCount;
                int index;
                int delay;
                // no frames or no valid position yet: no delay; position past the end: -1
                if (frameCount > 0 && (index = standardGifDecoder.k) >= 0) {
                    delay = index < frameCount ? ((GifFrameData) header.frames.get(index)).delay : -1;
                } else {
                    delay = 0;
                }

                // The delay is read for the frame at k before k advances. With 3 frames, k = 2 and
                // that frame's delay 100, the target is now + 100, and k becomes (2 + 1) % 3 = 0,
                // the index the new GifFrame carries.
                long targetTime = SystemClock.uptimeMillis() + delay;
                int nextIndex = standardGifDecoder.k = (standardGifDecoder.k + 1) % standardGifDecoder.header.frameCount;

                this.next = new GifFrame(this.handler, nextIndex, targetTime);

                RequestBuilder builder = this.requestBuilder;

                // A new random ObjectKey signature on each request makes each cache key differ,
                // although the model is always the same decoder.
                builder = builder.apply(new RequestOptions().signature(new ObjectKey(Math.random()))).load(this.decoder);

                builder.v(this.next, builder);
            }
        }

    }

    public final void onFrameReady(GifFrame frame) {
        // Cleared first, so the loadNextFrame call at the end can start the next request.
        this.isLoadPending = false;

        if (this.isCleared) {
            // After clearing, the frame goes to the handler and the chain of loads ends here.
            this.handler.obtainMessage(2, frame).sendToTarget();
            return;
        }
        if (!this.isRunning) {
            // While stopped, the frame is parked and no load is chained; loadNextFrame delivers it
            // once running again.
            this.pendingFrame = frame;
            return;
        }
        // A frame without a bitmap keeps the current frame, but the next load is still chained
        // below.
        if (frame.bitmap != null) {
            if (this.firstFrame != null) {
                // The setup bitmap goes back to the pool once, when the first real frame arrives.
                this.bitmapPool.put(this.firstFrame);
                this.firstFrame = null;
            }

            GifFrame previous = this.currentFrame;
            this.currentFrame = frame;
            // Walks callbacks from the end, so an entry removed during the loop does not shift the
            // entries still to visit.
            for (int size = this.callbacks.size() - 1; size >= 0; size--) {
                GifDrawable gifDrawable = (GifDrawable) ((DrawableHolder) this.callbacks.get(size));

                Drawable.Callback callback = gifDrawable.getCallback();
                // Climbs nested Drawable callbacks to the first non-Drawable host; if there is
                // none, the drawable is stopped.
                while (callback instanceof Drawable) {
                    callback = ((Drawable) callback).getCallback();
                }
                if (callback == null) {
                    gifDrawable.stop();
                    gifDrawable.invalidateSelf();
                } else {
                    gifDrawable.invalidateSelf();
                    GifFrame current = gifDrawable.state.frameLoader.currentFrame;
                    // A loop is counted each time the current frame is the last one, at index
                    // frameCount - 1.
                    if ((current != null ? current.index : -1) == ((StandardGifDecoder) gifDrawable.state.frameLoader.decoder).header.frameCount - 1) {
                        gifDrawable.loopCount++;
                    }
                    int maxLoopCount = gifDrawable.maxLoopCount;
                    // A maxLoopCount of -1 means no limit; with 2, the drawable stops the second
                    // time the last frame is shown.
                    if (maxLoopCount != -1 && gifDrawable.loopCount >= maxLoopCount) {
                        gifDrawable.stop();
                    }
                }
            }
            if (previous != null) {
                // The replaced frame goes to the handler only after every callback has moved to
                // the new one.
                this.handler.obtainMessage(2, previous).sendToTarget();
            }
        }
        loadNextFrame();
    }

    /**
     * Stores bitmap as the first frame until a decoded frame arrives, applies transformation to
     * every later frame request, and records the bitmap's byte size and dimensions.
     */
    public final void setFrameTransformation(Transformation transformation, Bitmap bitmap) {
        CoroutineUtils.checkNotNull(transformation);
        CoroutineUtils.checkNotNull(bitmap);
        this.firstFrame = bitmap;
        this.requestBuilder = this.requestBuilder.apply(new RequestOptions().transform(transformation, true));
        this.firstFrameSize = HashConstants.getBitmapByteSize(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
