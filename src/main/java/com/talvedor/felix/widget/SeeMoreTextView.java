/*
 * A text block with a see-more toggle. It inflates a layout holding the toggle button, the content
 * text and a second text view, and tracks whether it is expanded in the expandedState flow, which
 * starts false. When the context is itself a LifecycleOwner, the constructor starts a
 * lifecycle-bound job and setText starts a collapse job in that owner's scope; without an owner
 * neither runs. setText writes the same string to both text views, and onExpandedChanged hands the
 * chosen state to a SeeMoreToggle.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.talvedor.felix.R;

import e2.MapBuilders;

import app.device2.ResultUtils;

import app.popup.SeeMoreLifecycleJobKt;
import app.popup.SeeMoreCollapseJobKt;
import app.popup.SeeMoreToggle;

import app.util.CoroutineUtils;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.ui2.ContentBinding;

import app.dispatch.TaskRunner;

import app.base.ClickActionListener;

import x4.a_2;

public final class SeeMoreTextView extends FrameLayout {
   public static final int STABILITY;
   public final ContentBinding binding;
   public final LifecycleOwner lifecycleOwner;
   public final MutableStateFlow<Boolean> expandedState;

   static {
      STABILITY = 0;
   }

   public SeeMoreTextView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      a_2.r("context", context);
      LifecycleOwner contextOwner;
      // Only a context that is itself a LifecycleOwner counts; a context that merely wraps one
      // yields null here, and then this view launches no coroutine jobs.
      if (context instanceof LifecycleOwner) {
         contextOwner = (LifecycleOwner)context;
      } else {
         contextOwner = null;
      }

      this.lifecycleOwner = contextOwner;
      this.expandedState = CoroutineUtils.stateFlow(false);
      LayoutInflater inflater = LayoutInflater.from(context);
      View rootView = inflater.inflate(R.layout.widget_see_more, this, false);
      this.addView(rootView);
      // btnSeeMoreId tracks the view being looked up, so the exception below names whichever of
      // btn_see_more, tv_content or tv_line_count is missing.
      int btnSeeMoreId = R.id.btn_see_more;
      View seeMoreButton = (TextView) CoroutineUtils.findChildViewById(rootView, R.id.btn_see_more);
      if (seeMoreButton != null) {
         btnSeeMoreId = R.id.tv_content;
         TextView contentText = (TextView) CoroutineUtils.findChildViewById(rootView, R.id.tv_content);
         if (contentText != null) {
            btnSeeMoreId = R.id.tv_line_count;
            TextView lineCountText = (TextView) CoroutineUtils.findChildViewById(rootView, R.id.tv_line_count);
            if (lineCountText != null) {
               this.binding = new ContentBinding((LinearLayout)rootView, seeMoreButton, contentText, lineCountText, 4);
               seeMoreButton.setOnClickListener(new ClickActionListener(10, this));
               LifecycleOwner owner = null;
               if (this.lifecycleOwner instanceof LifecycleOwner) {
                  owner = this.lifecycleOwner;
               }

               if (owner != null) {
                  ResultUtils.launch(MapBuilders.lifecycleScope(owner), null, 0, (scope, continuation) -> SeeMoreLifecycleJobKt.seeMoreLifecycleJob(this.lifecycleOwner, this, (kotlin.coroutines.Continuation) continuation), 3);
               }

               // post defers this runnable to the main thread's queue, so it runs after
               // construction returns rather than while the view is still being built.
               this.post((Runnable)(new TaskRunner(17, this)));
               return;
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(btnSeeMoreId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final void setText(String value) {
      a_2.r("text", value);
      ContentBinding binding = this.binding;
      TextView lineCountView = (TextView)binding.toolbar;
      lineCountView.setText((CharSequence)value);
      TextView contentView = (TextView)binding.contentView;
      contentView.setText((CharSequence)value);
      LifecycleOwner owner = this.lifecycleOwner;
      if (owner != null) {
         // A new collapse job is launched on every call, so each text change is followed by its
         // own run of that job in the owner's scope.
         ResultUtils.launch(MapBuilders.lifecycleScope(owner), null, 0, (scope, continuation) -> SeeMoreCollapseJobKt.seeMoreCollapseJob(this, (kotlin.coroutines.Continuation) continuation), 3);
      }

   }

   /** Shows the full text or two lines of it, with the toggle's text to match (SeeMoreToggle's work). */
   public final void onExpandedChanged(boolean expanded) {
      new SeeMoreToggle(this, null).i(expanded, null);
   }
}
