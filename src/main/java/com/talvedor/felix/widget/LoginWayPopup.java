/*
 * Shows a confirmation popup for the chosen login method. The constructor stores the method and a
 * ValueCallback and passes the layout to s. o then finds the continue button and the title, fills
 * a format string with the method's label, and swaps the first star character in that text for the
 * method's icon. If a required view is absent, setup ends with a NullPointerException that names
 * it.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.FskApplication;
import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context.AppContext;

import bindings.ViewFinder;

import compat.CompatLock;

import drawables.DrawableLoader;

import functions.ValueCallback;

import maps.MapUtils;

import screens.LoginWay;

import shared.PopupClickListener;

import tuples.Tuple2;

import units.Dimensions;

public final class LoginWayPopup extends FskBaseContextPopup {
    public final LoginWay way;
    public final ValueCallback listener;

    public LoginWayPopup(Context context, LoginWay way, ValueCallback listener) {
        super(context);
        this.way = way;
        this.listener = listener;

        s(R.layout.popup_login_way);
    }

    @Override
    public final void o(View view) {
        // missingId is reassigned just before each lookup. So if btn_continue exists but tv_title
        // does not, the exception at the end names tv_title.
        int missingId = R.id.btn_continue;
        FskAutoTextButton btnContinue = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_continue);
        if (btnContinue != null) {
            missingId = R.id.tv_title;
            TextView tvTitle = (AppCompatTextView) ViewFinder.findChild(view, R.id.tv_title);
            if (tvTitle != null) {
                ConstraintLayout root = (ConstraintLayout) view;

                // The key is way.name(), so a way named SMS yields R.string.phone. A name outside
                // these five keys gives null, and the format string is then filled with an empty
                // string.
                Number labelRes = (Integer) MapUtils.mapOfPairs(new Tuple2("PASSWD", R.string.password), new Tuple2("SMS", R.string.phone), new Tuple2("WECHAT", R.string.wechat), new Tuple2("EMAIL", R.string.email), new Tuple2("GOOGLE", R.string.google)).get(way.name());
                String label;
                if (labelRes != null) {
                    int intValue = labelRes.intValue();
                    FskApplication application = FskApplication.instance;
                    label = AppContext.get().getString(intValue);
                } else {
                    label = null;
                }
                String string = d.getString(R.string.confirm_login_way, label == null ? "" : label);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
                // the star placeholder in the text is replaced by the login way's icon
                Matcher matcher = Pattern.compile("\u2b50").matcher(string);
                // find is called once, so only the first star gets the icon. If the text has no
                // star, the title is shown as plain text.
                if (matcher.find()) {
                    // Icons are keyed by the same five names as the labels. An unknown name leaves
                    // the star character in place.
                    Number drawable = (Integer) MapUtils.mapOfPairs(new Tuple2("PASSWD", R.mipmap.login_passwd), new Tuple2("SMS", R.mipmap.login_phone), new Tuple2("WECHAT", R.mipmap.login_wechat), new Tuple2("EMAIL", R.mipmap.login_email), new Tuple2("GOOGLE", R.mipmap.login_google)).get(way.name());
                    if (drawable != null) {
                        int intValue = drawable.intValue();
                        Object obj = CompatLock.LOCK;
                        Drawable icon = DrawableLoader.load(this.d, intValue);
                        if (icon != null) {
                            // ImageSpan draws the icon within its bounds, so they are fixed here
                            // to a square 32 on each side in the units Dimensions.dp returns. The
                            // flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                            // either edge of the star does not join the span.
                            icon.setBounds(0, 0, (int) Dimensions.dp(32.0F), (int) Dimensions.dp(32.0F));
                            spannableStringBuilder.setSpan(new ImageSpan(icon), matcher.start(), matcher.end(), 33);
                        }
                    }
                }
                tvTitle.setText(spannableStringBuilder);

                btnContinue.setOnClickListener(new PopupClickListener(7, this));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
