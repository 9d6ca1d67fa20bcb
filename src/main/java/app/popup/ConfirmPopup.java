/*
 * Shows a confirmation dialog in one of two layouts, chosen by the constructor. Mode 0 warns that
 * the device identified by the address in data will be disconnected. Mode 1 asks the user to
 * confirm the login method held in data. Each constructor sets mode and data and then the content
 * view. bindView switches on mode, checks that every required view exists, and fills in the title
 * and click listeners. For a login method, the method's name picks both a label string and an
 * icon, and the icon replaces a star character in the formatted title.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.base.ClickActionListener;
import app.base.ManagedPopup;
import app.context.AppContext;
import e2.MapBuilders;
import app.flow.LoginMethod;
import app.util.CoroutineUtils;

import com.talvedor.felix.FskApplication;
import com.talvedor.felix.R;
import com.talvedor.felix.ui.DeviceManageActivity;
import com.talvedor.felix.ui.LoginActivity;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Popup to confirm a login method or a device disconnect.
 */
public final class ConfirmPopup extends ManagedPopup {
    /**
     * 0 selects the disconnect layout and branch, and 1 selects the login-method one. bindView
     * treats any non-zero value as the login case.
     */
    public int mode;

    /**
     * Holds a String address in mode 0 and a LoginMethod in mode 1. bindView casts it according to
     * mode, so the two must agree.
     */
    public final Object data;
    /**
     * Set only by the login-method constructor; it is null when the popup is built through the
     * LoginActivity constructor.
     */
    public Object listener;

    public ConfirmPopup(Context ctx, LoginMethod method, k7.l_2 confirmAction) {
        super(ctx);
        x4.a_2.r("context", ctx);
        mode = 1;
        data = method;
        listener = confirmAction;
        setContentView(R.layout.popup_login_way);
    }


    /**
     * Disconnect popup.
     */
    public ConfirmPopup(DeviceManageActivity parent, String address) {
        super(parent);
        mode = 0;
        data = address;
        setContentView(R.layout.popup_disconnect);
    }


    public ConfirmPopup(LoginActivity parent, LoginMethod method) {
        this(parent, method, null);
    }


    @Override
    public final void bindView(View contentView) {
        String address;
        int id;
        Object obj = data;
        int mode = this.mode;
        switch (mode) {
            case 0: {
                x4.a_2.r("contentView", contentView);
                // id is moved to each view just before its lookup, so when a view is missing the
                // exception below names that view's resource.
                id = R.id.btn_cancel;
                FskMaterialButton btnBack = (FskMaterialButton) CoroutineUtils.findChildViewById(contentView, R.id.btn_cancel);
                if (btnBack != null) {
                    id = R.id.btn_continue;
                    FskAutoTextButton btnConfirm = (FskAutoTextButton) CoroutineUtils.findChildViewById(contentView, R.id.btn_continue);
                    if (btnConfirm != null) {
                        id = R.id.iv_icon;
                        if ((ImageView) CoroutineUtils.findChildViewById(contentView, R.id.iv_icon) != null) {
                            id = R.id.tv_title;
                            TextView title = (TextView) CoroutineUtils.findChildViewById(contentView, R.id.tv_title);
                            if (title != null) {
                                ConstraintLayout root = (ConstraintLayout) contentView;

                                // The same listener class serves both buttons; the second
                                // argument, 0 for continue and 1 for cancel, tells them apart.
                                btnConfirm.setOnClickListener(new DelegatingClickListener(this, 0));
                                btnBack.setOnClickListener(new DelegatingClickListener(this, 1));

                                com.bumptech.glide.c_2.j0(btnBack, btnConfirm);

                                // The address from data is the only format argument of
                                // device_will_disconnect.
                                title.setText(this.context.getString(R.string.device_will_disconnect, (String) obj));
                                return;
                            }
                        }
                    }
                }
                String resourceName = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            default: {
                x4.a_2.r("contentView", contentView);
                id = R.id.btn_continue;
                FskAutoTextButton btnConfirm = (FskAutoTextButton) CoroutineUtils.findChildViewById(contentView, R.id.btn_continue);
                if (btnConfirm != null) {
                    id = R.id.tv_title;
                    AppCompatTextView title = (AppCompatTextView) CoroutineUtils.findChildViewById(contentView, R.id.tv_title);
                    if (title != null) {
                        ConstraintLayout root = (ConstraintLayout) contentView;
                        Context context = this.context;
                        Object[] objArr = new Object[1];
                        LoginMethod method = (LoginMethod) obj;
                        String methodName = method.name();
                        x4.a_2.r("value", methodName);
                        // The lookup is keyed on the enum constant's name as text, so a
                        // LoginMethod constant that is missing from this table yields null and,
                        // later, an empty label.
                        Integer num = (Integer) b7.u_2.W(new a7.e_2[]{new a7.e_2("PASSWD", Integer.valueOf(R.string.password)), new a7.e_2("SMS", Integer.valueOf(R.string.phone)), new a7.e_2("WECHAT", Integer.valueOf(R.string.wechat)), new a7.e_2("EMAIL", Integer.valueOf(R.string.email)), new a7.e_2("GOOGLE", Integer.valueOf(R.string.google)), new a7.e_2("ONE_KEY", Integer.valueOf(R.string.one_key_auth))}).get(methodName);
                        if (num != null) {
                            int intValue = num.intValue();
                            FskApplication fskApplication = FskApplication.instance;
                            address = AppContext.get().getString(intValue);
                        } else {
                            address = null;
                        }
                        // An unknown method fills the placeholder with an empty string instead of
                        // failing.
                        if (address == null) {
                            address = "";
                        }
                        objArr[0] = address;

                        String text = context.getString(R.string.confirm_login_way, objArr);
                        x4.a_2.q("getString(...)", text);
                        SpannableStringBuilder spannableStringBuilder =
                                new SpannableStringBuilder(text);
                        // Only the first star character in the formatted text is replaced; if the
                        // string has none, the title stays plain text.
                        Matcher matcher = Pattern.compile("\u2b50").matcher(text);
                        if (matcher.find()) {
                            String methodName2 = method.name();
                            x4.a_2.r("value", methodName2);
                            // The same name-keyed lookup as above, but for icons; ONE_KEY shares
                            // the phone icon with SMS.
                            Integer num2 = (Integer) b7.u_2.W(new a7.e_2[]{new a7.e_2("PASSWD", Integer.valueOf(R.mipmap.login_passwd)), new a7.e_2("SMS", Integer.valueOf(R.mipmap.login_phone)), new a7.e_2("WECHAT", Integer.valueOf(R.mipmap.login_wechat)), new a7.e_2("EMAIL", Integer.valueOf(R.mipmap.login_email)), new a7.e_2("GOOGLE", Integer.valueOf(R.mipmap.login_google)), new a7.e_2("ONE_KEY", Integer.valueOf(R.mipmap.login_phone))}).get(methodName2);
                            if (num2 != null) {
                                int intValue2 = num2.intValue();
                                Drawable drawable = ContextCompat.getDrawable(this.context, intValue2);
                                if (drawable != null) {
                                    // Width and height both come from 32 passed through dpToPx, so
                                    // the icon is square.
                                    drawable.setBounds(0, 0, (int) MapBuilders.dpToPx(32.0f), (int) MapBuilders.dpToPx(32.0f));
                                    // Flag 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so the image
                                    // covers exactly the star's character range.
                                    spannableStringBuilder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), 33);
                                }
                            }
                        }
                        title.setText(spannableStringBuilder);
                        // Only the continue button gets a listener in this layout.
                        btnConfirm.setOnClickListener(new ClickActionListener(7, this));
                        return;
                    }
                }
                String resourceName = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }
}
