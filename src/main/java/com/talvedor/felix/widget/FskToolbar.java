/*
 * Combines an androidx Toolbar, a title text and a settings button in one inflated layout. It
 * exposes setters for the title, the navigation icon and the settings button's icon, text,
 * visibility and click handling. updateTitlePadding sets the title's side padding from whether a
 * navigation icon is set and whether the settings button is visible. setNavigationIconVisibility
 * always calls it, while setSettingsVisibility calls it only when asked. Navigation clicks go to
 * the ClickActionListener installed in the constructor; setNavigationClickListener only stores its
 * listener in a field.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ClickActionListener;

import app.ui2.ContentBinding;

import checks.Checks;

import com.talvedor.felix.R;

import e2.MapBuilders;

import app.util.CoroutineUtils;

public final class FskToolbar extends ConstraintLayout {
    public final ContentBinding binding;
    /**
     * Kept for the drawable and text lookups the setters make after construction.
     */
    public final Context context;
    public View.OnClickListener navigationClickListener;

    public FskToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Checks.checkNotNullParameter("context", context);
        this.context = context;
        final var v = LayoutInflater.from(context).inflate(R.layout.widget_fsk_toolbar, this, false);
        addView(v);
        // Every child view is required; the first missing one is reported by its resource name.
        int missingId = R.id.androidx_toolbar;
        var toolbar = (Toolbar) CoroutineUtils.findView(v, R.id.androidx_toolbar);
        if (toolbar != null) {
            missingId = R.id.btn_settings;
            var btnSettings = (AppCompatButton) CoroutineUtils.findView(v, R.id.btn_settings);
            if (btnSettings != null) {
                missingId = R.id.toolbar_title;
                var toolbarTitle = (TextView) CoroutineUtils.findView(v, R.id.toolbar_title);
                if (toolbarTitle != null) {
                    // Built only after all three views are found; any other path ends in the
                    // exception below.
                    binding = new ContentBinding((ConstraintLayout) v, toolbar, btnSettings, toolbarTitle, 3);
                    toolbar.setNavigationOnClickListener(new ClickActionListener(5, this));
                    return;
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setNavigationIconVisibility(boolean visible) {
        var toolbar = (Toolbar) binding.contentLayout;
        // true sets the back mipmap as navigation icon and false removes it with null. The padding
        // is recomputed afterwards because it depends on whether an icon is present.
        var helper = visible ? Checks.getDrawable(context, R.mipmap.back) : null;
        toolbar.setNavigationIcon(helper);
        updateTitlePadding();
    }

    public final View.OnClickListener getNavigationClickListener() {
        return navigationClickListener;
    }

    public final void setNavigationClickListener(View.OnClickListener listener) {
        navigationClickListener = listener;
    }

    public final void setSettingsIcon(int icon) {
        ((AppCompatButton) binding.settingsButton).setCompoundDrawablesRelativeWithIntrinsicBounds(Checks.getDrawable(context, icon), null, null, null);
    }

    /**
     * With requiredUpdate false the title padding isn't recomputed. It may not match the button's
     * new visibility until updateTitlePadding or setNavigationIconVisibility runs.
     */
    public final void setSettingsVisibility(boolean visible, boolean requiredUpdate) {
        var btnSettings = (AppCompatButton) binding.settingsButton;
        Checks.checkNotNullExpressionValue("btnSettings", btnSettings);
        CoroutineUtils.setVisible(btnSettings, visible);
        if (requiredUpdate) updateTitlePadding();
    }

    /**
     * Three cases. Settings visible and no navigation icon gives toPxInt(100) on both sides.
     * Settings visible with an icon gives left 0 and right toPxInt(100). Settings hidden gives 0
     * on both sides whatever the icon. Only VISIBLE counts as shown; INVISIBLE and GONE both count
     * as hidden.
     */
    public final void updateTitlePadding() {
        var hasNavigationIcon = ((Toolbar) binding.contentLayout).getNavigationIcon() != null;
        var btnSettings = (AppCompatButton) binding.settingsButton;
        Checks.checkNotNullExpressionValue("btnSettings", btnSettings);
        var hasSettings = btnSettings.getVisibility() == VISIBLE;
        var padding = hasSettings ? MapBuilders.toPxInt(100) : 0;
        ((TextView) binding.titleView).setPadding(hasNavigationIcon ? 0 : padding, 0, padding, 0);
    }

    public final void setSettingsClickListener(View.OnClickListener listener) {
        Checks.checkNotNullParameter("listener", listener);
        ((AppCompatButton) binding.settingsButton).setOnClickListener(listener);
    }

    public final void setSettingsEntryTitle(String entryTitle) {
        ((AppCompatButton) binding.settingsButton).setText(entryTitle);
    }

    public final void setTitle(String title) {
        Checks.checkNotNullParameter("text", title);
        ((TextView) binding.titleView).setText(title);
    }

    /**
     * This overload passes a string resource id straight to setText; the String overload above
     * sets the text as given.
     */
    public final void setSettingsEntryTitle(int entryTitle) {
        ((AppCompatButton) binding.settingsButton).setText(entryTitle);
    }

    /**
     * Resolves the resource through context.getText, which keeps any styling in the resource text.
     */
    public final void setTitle(int titleResource) {
        ((TextView) binding.titleView).setText(context.getText(titleResource));
    }

    public static final int DEFAULT_STATE = View.VISIBLE;
}
