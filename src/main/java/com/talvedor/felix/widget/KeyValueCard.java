/*
 * A card view that inflates a layout with a title, an action button and a list, and shows rows
 * through a KeyValueCardAdapter. The rows come either from key/value pairs or from ready-made
 * rows. setData converts each pair into a row object before handing the list to the adapter, while
 * setTripleData passes rows as they are. Both overwrite the adapter's single items list, so
 * whichever was called last decides what is shown. Title and action text hide their views when
 * empty, and the item action text, item listener and arrow flag are forwarded to the adapter,
 * which the constructor attaches to the list with a vertical LinearLayoutManager and a divider
 * decoration.
 */
package com.talvedor.felix.widget;

import a7.e_2;
import a7.i_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b7.j_2;
import b7.p_2;

import com.talvedor.felix.R;
import com.lihang.ShadowLayout;

import app.popup.KeyValueCardAdapter;
import app.popup.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import app.util.CoroutineUtils;

import app.ui2.ButtonBinding;

import x4.a_2;

public final class KeyValueCard extends ConstraintLayout {
   public final ButtonBinding binding;
   /**
    * Pairs last passed to setData, kept apart from tripleData, so after a later setTripleData call
    * this no longer matches what the adapter shows.
    */
   private List data;
   private boolean hideShadow;
   public final KeyValueCardAdapter adapter;
   public boolean showArrow;
   public String itemAction;
   public View.OnClickListener itemListener;
   public List tripleData;

   public KeyValueCard(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 0);
      a_2.r("context", context);
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated against this view but not attached, so the XML layout params are resolved for
      // this parent and the root is then added exactly once by addView.
      View rootView = inflater.inflate(R.layout.widget_kv_card, this, false);
      this.addView(rootView);
      // btnActionId always holds the ID of the view about to be looked up, so if any lookup below
      // returns null the exception after the nested checks names exactly that view; for example, a
      // layout without rv_content fails with that ID's resource name.
      int btnActionId = R.id.btn_action;
      AppCompatButton actionButton = (AppCompatButton) CoroutineUtils.findChildViewById(rootView, R.id.btn_action);
      if (actionButton != null) {
         btnActionId = R.id.rv_content;
         RecyclerView contentList = (RecyclerView) CoroutineUtils.findChildViewById(rootView, R.id.rv_content);
         if (contentList != null) {
            btnActionId = R.id.shadow_layout;
            ShadowLayout shadowLayout = (ShadowLayout) CoroutineUtils.findChildViewById(rootView, R.id.shadow_layout);
            if (shadowLayout != null) {
               btnActionId = R.id.tv_card_title;
               TextView titleView = (TextView) CoroutineUtils.findChildViewById(rootView, R.id.tv_card_title);
               if (titleView != null) {
                  // binding and adapter are final and are assigned only on this path; every other
                  // path ends in the throw below.
                  this.binding = new ButtonBinding((ConstraintLayout)rootView, actionButton, contentList, shadowLayout, titleView, 4);
                  this.data = p_2.a_5;
                  this.tripleData = p_2.a_5;
                  this.adapter = new KeyValueCardAdapter();
                  contentList.setAdapter(this.adapter);
                  contentList.setLayoutManager(new LinearLayoutManager(context));
                  ListDividerDecoration itemDecoration = new ListDividerDecoration(context);
                  // If the drawable can't be loaded, the decoration is still added with whatever
                  // divider it was created with.
                  Drawable drawable = a_2.C(context, R.drawable.rv_divider_horizontal_1dp);
                  if (drawable != null) {
                     itemDecoration.divider = drawable;
                  }

                  contentList.addItemDecoration(itemDecoration);
                  return;
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(btnActionId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public final List<e_2> getData() {
      return this.data;
   }

   public final void setData(List<? extends e_2> value) {
      a_2.r("value", value);
      KeyValueCardAdapter adapter = this.adapter;
      // Each key/value pair is shown as a row with an empty third column.
      ArrayList<i_2> rows = new ArrayList<>(j_2.A0(value));
      // An empty list clears the card; each pair's a and b become the row's first two values.
      for (e_2 pair : value) {
         rows.add(new i_2(pair.a, pair.b, null));
      }
      adapter.items = rows;
      adapter.notifyDataSetChanged();
      adapter.notifyDataSetChanged();
      // The caller's list is kept by reference and returned by getData, while the adapter holds
      // the converted list instead.
      this.data = value;
   }

   /** The rows of a map, key and value in its order (the device-manage status card). */
   public final void setData(java.util.Map<?, ?> value) {
      // Entries are copied in the map's own iteration order, so a LinkedHashMap keeps insertion
      // order while a HashMap's order is unspecified; an empty map clears the card.
      ArrayList<e_2> rows = new ArrayList<>();
      for (java.util.Map.Entry<?, ?> entry : value.entrySet()) {
         rows.add(new e_2(entry.getKey(), entry.getValue()));
      }
      setData(rows);
   }

   public final List<i_2> getTripleData() {
      return this.tripleData;
   }

   public final void setTripleData(List<? extends i_2> value) {
      a_2.r("value", value);
      KeyValueCardAdapter adapter = this.adapter;
      // The adapter keeps this very list, so later changes the caller makes to it show only after
      // something calls notifyDataSetChanged.
      adapter.items = value;
      adapter.notifyDataSetChanged();
      this.tripleData = value;
   }

   public final boolean getHideShadow() {
      return this.hideShadow;
   }

   public final void setHideShadow(boolean value) {
      this.hideShadow = value;
      ShadowLayout shadowView = (ShadowLayout)this.binding.iconView;
      if (shadowView.d()) {
         throw new RuntimeException("shapeMode\u4e3aMODE_DASHLINE,\u4e0d\u5141\u8bb8\u8bbe\u7f6e\u6b64\u5c5e\u6027");
      } else {
         // v gets the inverse of the flag, and the call with the current size is skipped while
         // either dimension is still 0, for example before the first layout.
         shadowView.v = !value;
         shadowView.f();
         if (shadowView.getWidth() != 0 && shadowView.getHeight() != 0) {
            shadowView.e(shadowView.getWidth(), shadowView.getHeight());
         }

      }
   }

   public final String getAction() {
      return null;
   }

   public final String getTitle() {
      return null;
   }

   public final View.OnClickListener getActionListener() {
      return null;
   }

   public final void setAction(String value) {
      ButtonBinding binding = this.binding;
      AppCompatButton actionButton = binding.button;
      byte visibility;
      // TextUtils.isEmpty treats null and "" alike, so either hides the button with GONE (8),
      // removing it from layout, while any other text makes it VISIBLE (0).
      if (!TextUtils.isEmpty(value)) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      actionButton.setVisibility(visibility);
      actionButton.setText(value);
   }

   public final void setActionListener(View.OnClickListener value) {
      this.binding.button.setOnClickListener(value);
   }

   public final void setTitle(String value) {
      ButtonBinding binding = this.binding;
      TextView titleView = binding.titleText;
      byte visibility;
      // Same rule as setAction: a null or empty title removes the title view from layout.
      if (!TextUtils.isEmpty(value)) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      titleView.setVisibility(visibility);
      titleView.setText(value);
   }

   public final boolean getShowArrow() {
      return this.showArrow;
   }

   public final void setShowArrow(boolean value) {
      this.showArrow = value;
      // No refresh is requested here, so rows already bound pick up the new flag only when they
      // are bound again, for instance after setData or setItemAction.
      this.adapter.showArrow = value;
   }

   public final String getItemAction() {
      return this.itemAction;
   }

   public final void setItemAction(String value) {
      this.itemAction = value;
      KeyValueCardAdapter adapter = this.adapter;
      adapter.actionText = value;
      // notifyDataSetChanged rebinds every row so the new text reaches rows already on screen;
      // setItemListener does the same for the listener.
      adapter.notifyDataSetChanged();
   }

   public final View.OnClickListener getItemListener() {
      return this.itemListener;
   }

   public final void setItemListener(View.OnClickListener value) {
      this.itemListener = value;
      KeyValueCardAdapter adapter = this.adapter;
      adapter.clickListener = value;
      adapter.notifyDataSetChanged();
   }
}
