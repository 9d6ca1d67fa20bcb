/*
 * Draws two outlined waves in two colours, alongside a looping ValueAnimator that runs from the
 * wave width down to 0. The constructor sets default sizes and phase offsets, but onSizeChanged
 * replaces the wave width with two thirds of the view width and the amplitude with a third of its
 * height, and resets the animator's range to that width. onDraw draws wave 0 and then wave 1
 * through drawWave, which reuses one Path and reads each wave's phase from the offsets array.
 * Visibility changes pause, resume or start the animator, and detaching cancels it.
 */
package com.talvedor.felix.widget;

import a7.h_2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import android.view.animation.LinearInterpolator;

import app.popup.AnimationUpdateListener;

import com.talvedor.felix.R;

import e2.MapBuilders;

import app.log.LogHolder;

import x4.a_2;

public final class WaveView extends View {
   public final int offsetY;
   public final Paint[] paints;
   public int waveWidth;
   public float waveAmplitude;
   public int waveCount;
   public final Path path;
   public final float offsetX;
   public final int shadowColor;
   public final h_2 animatorHolder;
   /**
    * Per-wave horizontal phase: wave 0 starts at 0 and wave 1 at offsetX, about 24 dp to the left;
    * at density 2 that is -48.5 px.
    */
   public final float[] offsets;

   public WaveView(Context context, AttributeSet attrs) {
      super(context, attrs);
      a_2.r("context", context);
      // shadowColor must be set before createPaint runs, since every paint's shadow layer reads
      // it.
      int shadowColor = context.getColor(R.color.shadow_color);
      this.shadowColor = shadowColor;
      this.paints = new Paint[]{this.createPaint(R.color.color_primary), this.createPaint(R.color.red_5bf)};
      this.offsetX = -(24.0F * MapBuilders.density() + 0.5F);
      this.offsets = new float[]{0.0F, this.offsetX};
      this.path = (new Path());
      this.waveWidth = MapBuilders.dp(50);
      this.waveAmplitude = 20.0F * MapBuilders.density() + 0.5F;
      h_2 lazyValue = new h_2(() -> createAnimator(this));
      this.animatorHolder = lazyValue;
      this.offsetY = MapBuilders.dp(8);
   }

   /**
    * One wave width down to 0 in 2 s after 0.3 s, again and again until cancelled; each frame shifts
    * the waves (the merged lazies' case 21, androidx.lifecycle.z0_2).
    */
   private static ValueAnimator createAnimator(WaveView view) {
      ValueAnimator animator = ValueAnimator.ofInt(view.waveWidth, 0);
      animator.setDuration(2_000L);
      animator.setStartDelay(300L);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setInterpolator(new LinearInterpolator());
      animator.addUpdateListener(new AnimationUpdateListener(0, view));
      return animator;
   }

   // Draws one wave as a chain of quadratic curves, shifted by the wave's phase offset.
   public final void drawWave(Canvas canvas, int index) {
      Paint paint = this.paints[index];
      float offset = this.offsets[index];
      Path path = this.path;
      path.reset();
      // Starting one full width left of the offset puts the path's first point past the left edge
      // whenever the offset is 0 or negative.
      float startX = -this.waveWidth + offset;
      float amplitude = this.waveAmplitude;
      int offsetY = this.offsetY;
      path.moveTo(startX, amplitude + offsetY);
      int waveCount = this.waveCount;
      for (int wave = 0; wave < waveCount; wave++) {
         int width = this.waveWidth;
         // Each wave k spans one width W, from (k-1)W+o to kW+o. Its first control point sits at
         // offsetY-A and its second at offsetY+3A around a baseline of offsetY+A, so the crest
         // peaks at offsetY and the trough bottoms at offsetY+2A. For example, W=200, A=30,
         // offsetY=16, o=0, k=0 gives a start at (-200,46), then control (-150,-14) to (-100,46),
         // then control (-50,106) to (0,46). The fractions of W are computed in int arithmetic and
         // truncate toward zero, so W=201 also gives -150 and -100.
         float crestControlX = -width * 3 / 4 + offset + wave * width;
         float crestAmplitude = this.waveAmplitude;
         path.quadTo(crestControlX, -crestAmplitude + offsetY, -width / 2 + offset + width * wave, crestAmplitude + offsetY);
         int troughWidth = this.waveWidth;
         float troughControlX = -troughWidth / 4 + offset + wave * troughWidth;
         float troughAmplitude = this.waveAmplitude;
         path.quadTo(troughControlX, 3 * troughAmplitude + offsetY, troughWidth * wave + offset, troughAmplitude + offsetY);
      }
      canvas.drawPath(path, paint);
   }

   public final Paint createPaint(int colorRes) {
      // Flag 1 is ANTI_ALIAS_FLAG; the stroke is 3 dp and the shadow has a 5 dp radius offset 8 dp
      // downward, each with 0.5 px added.
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(3.0F * MapBuilders.density() + 0.5F);
      paint.setColor(this.getContext().getColor(colorRes));
      paint.setShadowLayer(5.0F * MapBuilders.density() + 0.5F, 0.0F, 8.0F * MapBuilders.density() + 0.5F, this.shadowColor);
      paint.setAntiAlias(true);
      return paint;
   }

   private final ValueAnimator getValueAnimator() {
      return (ValueAnimator)this.animatorHolder.getValue();
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // For a 300 x 90 view this gives amplitude 30 and width 200, so the waves span from offsetY
      // to offsetY+60 vertically.
      this.waveAmplitude = (float)h / 3.0F;
      this.waveWidth = w * 2 / 3;
      // Resetting the range keeps the animation running from the current wave width to 0.
      this.getValueAnimator().setIntValues(new int[]{this.waveWidth, 0});
      // w / waveWidth is integer division; for w=300 it is 1, so 2.5 is rounded for the count. A
      // wave width of 0, from w of 0 or 1, gives no waves and avoids dividing by zero.
      this.waveCount = this.waveWidth == 0 ? 0 : LogHolder.roundToInt(w / this.waveWidth + 1.5);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      a_2.r("canvas", canvas);
      super.onDraw(canvas);
      this.drawWave(canvas, 0);
      this.drawWave(canvas, 1);
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.getValueAnimator().cancel();
   }

   @Override
   public final void onVisibilityChanged(View changedView, int visibility) {
      a_2.r("changedView", changedView);
      ValueAnimator animator = this.getValueAnimator();
      // Any state other than VISIBLE (0) pauses. A paused animator still reports isStarted, so it
      // resumes, while one never started, or cancelled on detach, is started afresh.
      if (visibility != 0) {
         animator.pause();
      } else if (animator.isStarted()) {
         animator.resume();
      } else {
         animator.start();
      }

   }
}
