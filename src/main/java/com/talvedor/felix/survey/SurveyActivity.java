/*
 * Screen that runs one questionnaire, either the pre or the post variant chosen by the isPreSurvey
 * extra. onCreate binds the views and picks a fixed survey id from the UI language and the
 * variant. If this variant was recorded today, it shows a completion popup. It then sets up the
 * option list and the buttons and starts collectors and a load job that work with SurveyViewModel.
 * Photos for answers come from launchCamera, which records the target slot and the file path
 * before the camera runs. loadOptionImage reads saved paths back from the view model's imageMap.
 */
package com.talvedor.felix.survey;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.j_2;
import androidx.lifecycle.d1_2;
import androidx.lifecycle.o;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contracts.StartForResultContract;

import callbacks.ResultCallback;

import com.talvedor.felix.FskApplication;
import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskToolbar;
import com.google.android.material.card.MaterialCardView;
import com.tencent.mmkv.MMKV;

import app.popup.ListDividerDecoration;

import app.context.AppContext;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.base.BaseActivity;

import databinding.SurveyBinding;

import lazy.SyncLazy;

import collections.ListUtils;

import util.AppUtils;
import util.KtHelpers;

import surveyui.ExtrasProducer;
import surveyui.SurveyClickListener;
import surveyui.SurveyEventCollector;
import surveyui.SurveyLazyInit;
import surveyui.SurveyLoadJob;
import surveyui.SurveyOptionAdapter;
import surveyui.SurveyPageCollector;
import surveyui.SurveyRefCollector;
import surveyui.SurveyResultCollector;
import surveyui.SurveyStateCollector;
import surveyui.SurveyViewModel;
import surveyui.ViewModelProducer;

import refs.ClassRefs;
import refs.Holder;

import text.TextUtil;

import uikit.ViewUtils;

import views.ViewFinder;

public final class SurveyActivity extends BaseActivity {
    public static final int STATUS_IDLE = 0;

    /**
     * Assigned in onCreate once every required view is found; each later use in onCreate re-checks
     * it for null.
     */
    public SurveyBinding binding;
    /**
     * Initialized on first access; onCreate casts its value to FskToolbar to show the navigation
     * icon.
     */
    public final SyncLazy toolbarLazy;
    /**
     * Holder for the SurveyViewModel; getViewModel casts whatever getValue returns.
     */
    public final d1_2 viewModel;
    /**
     * Created in the constructor, then attached to rv_options in onCreate.
     */
    public final SurveyOptionAdapter adapter;
    /**
     * Image slot that the pending capture fills; it is -1 until launchCamera sets it.
     */
    public int pendingImageIndex;
    /**
     * Absolute path of the file the camera is asked to write; each launchCamera call replaces it.
     */
    public String photoPath;
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public boolean isPreSurvey;
    /**
     * One of four fixed ids, chosen in onCreate from the language and the variant.
     */
    public String surveyId;
    public final SyncLazy lazyState;

    public SurveyActivity() {
        super();
        this.toolbarLazy = new SyncLazy(new SurveyLazyInit(this, 1));
        this.viewModel = new d1_2(ClassRefs.kotlinClassOf(SurveyViewModel.class), new ViewModelProducer(this, 1), new ViewModelProducer(this, 0), new ExtrasProducer(this, 0));
        // The adapter is built once per activity instance and reused for the whole screen.
        SurveyOptionAdapter adapter = new SurveyOptionAdapter(new j_2(5, this));
        this.adapter = adapter;
        this.pendingImageIndex = -1;
        // Registration happens in the constructor because AndroidX requires result launchers to be
        // registered before the activity is started. Results are delivered to ResultCallback
        // together with this activity.
        ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new StartForResultContract(), new ResultCallback(4, this));
        this.cameraLauncher = cameraLauncher;
        this.lazyState = new SyncLazy(new SurveyLazyInit(this, 0));
    }

    /**
     * The view model is fetched through the holder on each call instead of being cached in a
     * field.
     */
    public final SurveyViewModel getViewModel() {
        return (SurveyViewModel) viewModel.getValue();
    }

    /**
     * index and a fresh photoPath are recorded before the launch, so both describe the capture in
     * flight. A second call before a result arrives overwrites both.
     */
    public final void launchCamera(int index) {
        pendingImageIndex = index;

        // getExternalFilesDir can return null when shared storage is unavailable.
        File externalDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String dir;
        if (externalDir != null) {
            dir = externalDir.getAbsolutePath();
        } else {
            dir = null;
        }

        // The fallback is <filesDir>/Pictures, resolved through java.nio Paths to an absolute
        // string.
        if (dir == null) {
            Path path = Paths.get(getFilesDir().getAbsolutePath(), "Pictures");
            KtHelpers.checkExpressionNotNull("get(base, *subpaths)", path);
            dir = path.toAbsolutePath().toString();
        }

        // A random UUID plus the current millisecond time keeps names distinct, giving
        // survey_<uuid>_<millis>.png inside the chosen directory.
        photoPath = new File(dir, "survey_" + UUID.randomUUID() + "_" + System.currentTimeMillis() + ".png").getAbsolutePath();

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri photoUrl = null;
        String path2 = photoPath;
        // photoPath was just assigned, so this check passes here. Any exception from
        // FileProvider.getUriForFile is swallowed, and photoUrl then stays null.
        if (!TextUtils.isEmpty(path2)) {
            try {
                KtHelpers.checkNotNull(path2);
                // The authority is the package name plus .fileprovider, which must match a
                // FileProvider declared for this app.
                photoUrl = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path2));
            } catch (Exception ignored) {
            }
        }
        // MediaStore.EXTRA_OUTPUT tells the camera app which URI to write the full-size image to.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUrl);
        intent.addFlags(2);
        // The capture result is delivered to the ResultCallback registered in the constructor.
        cameraLauncher.launch(intent);
    }

    /**
     * A null path clears the image. Otherwise the file is decoded with inSampleSize 2, which
     * halves each side, so a 4000x3000 photo loads as 2000x1500, a quarter of the pixels.
     */
    public static void loadImage(AppCompatImageView view, String filePath) {
        if (filePath == null) {
            view.setImageDrawable(null);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            view.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
        }
        // The rotation from ViewUtils.getImageRotation is applied in both branches, including when
        // the path is null.
        view.setRotation(ViewUtils.getImageRotation(filePath));
    }

    /**
     * imageMap maps a question id to a comma-separated list of paths, and imageIndex picks one
     * entry. With "a.png,b.png", index 1 loads b.png. A question id with no entry gives a null
     * path, and loadImage then clears the view.
     */
    public static final void loadOptionImage(SurveyActivity activity, AppCompatImageView targetView, String questionId, int imageIndex) {
        Map<String, String> map = (Map) activity.getViewModel().imageMap.getValue();
        String optionPath = map.getOrDefault(questionId, null);
        loadImage(targetView, optionPath != null ? (String) ListUtils.getOrNull(imageIndex, TextUtil.split(optionPath, new String[]{","})) : null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Each required view is looked up in order, with id set before each lookup. If rv_options
        // is absent, for example, the exception at the end names R.id.rv_options. The rest of
        // setup runs only when every lookup succeeds.
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_survey, null, false);
        int id = R.id.btn_commit;
        FskAutoTextButton commitBtn = (FskAutoTextButton) ViewFinder.findChildViewById(view, R.id.btn_commit);
        if (commitBtn != null) {
            id = R.id.btn_group;
            ConstraintLayout layoutBtnGroup = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.btn_group);
            if (layoutBtnGroup != null) {
                id = R.id.btn_next;
                FskAutoTextButton btnNextView = (FskAutoTextButton) ViewFinder.findChildViewById(view, R.id.btn_next);
                if (btnNextView != null) {
                    id = R.id.btn_prev;
                    FskAutoTextButton btnPrevView = (FskAutoTextButton) ViewFinder.findChildViewById(view, R.id.btn_prev);
                    if (btnPrevView != null) {
                        id = R.id.icon_camera_1;
                        ImageView imageView1 = (ImageView) ViewFinder.findChildViewById(view, R.id.icon_camera_1);
                        if (imageView1 != null) {
                            id = R.id.icon_camera_2;
                            ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(view, R.id.icon_camera_2);
                            if (imageView2 != null) {
                                id = R.id.image_card_1;
                                MaterialCardView cardView1 = (MaterialCardView) ViewFinder.findChildViewById(view, R.id.image_card_1);
                                if (cardView1 != null) {
                                    id = R.id.image_card_2;
                                    MaterialCardView cardView2 = (MaterialCardView) ViewFinder.findChildViewById(view, R.id.image_card_2);
                                    if (cardView2 != null) {
                                        id = R.id.image_selector_1;
                                        AppCompatImageView selectorView1 = (AppCompatImageView) ViewFinder.findChildViewById(view, R.id.image_selector_1);
                                        if (selectorView1 != null) {
                                            id = R.id.image_selector_2;
                                            AppCompatImageView selectorView2 = (AppCompatImageView) ViewFinder.findChildViewById(view, R.id.image_selector_2);
                                            if (selectorView2 != null) {
                                                id = R.id.rv_options;
                                                RecyclerView adapted = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_options);
                                                if (adapted != null) {
                                                    id = R.id.survey_content;
                                                    ConstraintLayout surveyContentView = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.survey_content);
                                                    if (surveyContentView != null) {
                                                        id = R.id.toolbar;
                                                        FskToolbar fskToolbarView = (FskToolbar) ViewFinder.findChildViewById(view, R.id.toolbar);
                                                        if (fskToolbarView != null) {
                                                            id = R.id.tv_title;
                                                            TextView tvTitleView = (TextView) ViewFinder.findChildViewById(view, R.id.tv_title);
                                                            if (tvTitleView != null) {
                                                                ConstraintLayout root = (ConstraintLayout) view;
                                                                // The btn_group, icon_camera_1 and icon_camera_2
                                                                // lookups are only required to exist; they are not
                                                                // passed to the binding.
                                                                this.binding = new SurveyBinding(root, commitBtn, btnNextView, btnPrevView, cardView1, cardView2, selectorView1, selectorView2, adapted, surveyContentView, fskToolbarView, tvTitleView);

                                                                // The root view is installed before the extras are
                                                                // read and the lists and listeners are set up.
                                                                setContentView(root);
                                                                // A missing extra counts as false, which selects the
                                                                // post variant.
                                                                this.isPreSurvey = getIntent().getBooleanExtra("isPreSurvey", false);

                                                                FskApplication app = FskApplication.instance;

                                                                // The language of the first locale in the app's
                                                                // configuration is used, not the default locale.
                                                                String code = AppContext.get().getResources().getConfiguration().getLocales().get(0).getLanguage();
                                                                KtHelpers.checkExpressionNotNull("code", code);
                                                                // Locale.ROOT keeps the uppercasing independent of
                                                                // the device locale's case rules. For example, "zh"
                                                                // becomes "ZH" and takes the first pair of ids,
                                                                // while "en" becomes "EN" and takes the second pair.
                                                                String upperCase = code.toUpperCase(Locale.ROOT);
                                                                KtHelpers.checkExpressionNotNull("this as java.lang.String).toUpperCase(Locale.ROOT)", upperCase);
                                                                // Survey id depends on the UI language and on pre/post survey
                                                                this.surveyId = TextUtil.startsWith(upperCase, "ZH") ? (isPreSurvey ? "16b35c9b-95c2-451d-b97e-87780b12c8b9" : "a04581d6-a3f8-4cce-bca4-1085d4763029") : (isPreSurvey ? "5474eda9-ab10-59b3-9384-12d02fd7071b" : "43a5f424-f90c-5fb2-8b58-230da110b74c");
                                                                ((FskToolbar) toolbarLazy.getValue()).setNavigationIconVisibility(true);

                                                                SurveyViewModel vm = getViewModel();
                                                                boolean isPre = isPreSurvey;
                                                                vm.getClass();

                                                                // Each variant has its own key, holding a
                                                                // millisecond timestamp in the default MMKV store. A
                                                                // missing key reads as 0, which DateUtils.isToday
                                                                // treats as not today.
                                                                String key = isPre ? "lastPreSurvey" : "lastPostSurvey";
                                                                MMKV store = MMKV.b();
                                                                // A variant already recorded today gets
                                                                // SurveyCompletePopup over surveyContent. The setup
                                                                // below still runs either way.
                                                                if (DateUtils.isToday(store.getLong(key, 0L))) {

                                                                    SurveyBinding surveyBinding = binding;
                                                                    if (surveyBinding == null) {
                                                                        KtHelpers.throwUninitialized("binding");
                                                                        throw null;
                                                                    }

                                                                    ConstraintLayout contentLayout = surveyBinding.surveyContent;
                                                                    KtHelpers.checkExpressionNotNull("binding.surveyContent", contentLayout);
                                                                    (new SurveyCompletePopup(this, contentLayout)).showPopupWindow();

                                                                }
                                                                SurveyBinding optionsBinding = binding;
                                                                if (optionsBinding == null) {
                                                                    KtHelpers.throwUninitialized("binding");
                                                                    throw null;
                                                                }

                                                                SurveyOptionAdapter optionAdapter = adapter;
                                                                RecyclerView optionsView = optionsBinding.rvOptions;
                                                                // The shared adapter is attached before the layout
                                                                // manager and the divider decoration.
                                                                optionsView.setAdapter(optionAdapter);
                                                                optionsView.getContext();
                                                                // LinearLayoutManager with only a context lays items
                                                                // out vertically.
                                                                optionsView.setLayoutManager(new LinearLayoutManager(optionsView.getContext()));
                                                                Object attrs = ListDividerDecoration.ATTRS;
                                                                ListDividerDecoration decoration = new ListDividerDecoration(optionsView.getContext());
                                                                Drawable dividerDrawable = androidx.core.content.ContextCompat.getDrawable((Context) optionsView.getContext(), R.drawable.rv_divider_vertial_10dp);
                                                                // The decoration's divider is replaced only when
                                                                // rv_divider_vertial_10dp resolves to a drawable.
                                                                if (dividerDrawable != null) {
                                                                    Drawable drawable = dividerDrawable;
                                                                    decoration.divider = drawable;
                                                                }

                                                                optionsView.addItemDecoration(decoration);
                                                                // A fresh Holder is created here and passed to
                                                                // SurveyRefCollector alongside this activity.
                                                                Holder host = new Holder();
                                                                SurveyRefCollector refCollector = new SurveyRefCollector(this, host, null);
                                                                // Three collectors are passed with o.STARTED to
                                                                // launchOnLifecycle before the click listeners are
                                                                // set, and two more follow the load job.
                                                                launchOnLifecycle(o.STARTED, refCollector);
                                                                SurveyStateCollector stateCollector = new SurveyStateCollector(this, null);
                                                                launchOnLifecycle(o.STARTED, stateCollector);
                                                                SurveyPageCollector pageCollector = new SurveyPageCollector(this, null);
                                                                launchOnLifecycle(o.STARTED, pageCollector);
                                                                SurveyBinding selectorOneBinding = binding;
                                                                if (selectorOneBinding == null) {
                                                                    KtHelpers.throwUninitialized("binding");
                                                                    throw null;
                                                                }

                                                                // SurveyClickListener codes: 0 and 1 for the two
                                                                // image selectors, 2 for prev, 3 for next and 4 for
                                                                // commit.
                                                                selectorOneBinding.imageSelector1.setOnClickListener(new SurveyClickListener(this, 0));
                                                                SurveyBinding selectorTwoBinding = binding;
                                                                if (selectorTwoBinding == null) {
                                                                    KtHelpers.throwUninitialized("binding");
                                                                    throw null;
                                                                }

                                                                selectorTwoBinding.imageSelector2.setOnClickListener(new SurveyClickListener(this, 1));
                                                                SurveyBinding prevBinding = binding;
                                                                if (prevBinding == null) {
                                                                    KtHelpers.throwUninitialized("binding");
                                                                    throw null;
                                                                }

                                                                prevBinding.btnPrev.setOnClickListener(new SurveyClickListener(this, 2));
                                                                SurveyBinding nextBinding = binding;
                                                                if (nextBinding == null) {
                                                                    KtHelpers.throwUninitialized("binding");
                                                                    throw null;
                                                                }

                                                                nextBinding.btnNext.setOnClickListener(new SurveyClickListener(this, 3));
                                                                SurveyBinding commitBinding = binding;
                                                                if (commitBinding == null) {
                                                                    KtHelpers.throwUninitialized("binding");
                                                                    throw null;
                                                                }

                                                                commitBinding.btnCommit.setOnClickListener(new SurveyClickListener(this, 4));
                                                                // SurveyLoadJob runs in this activity's
                                                                // lifecycleScope, so it is cancelled when the
                                                                // activity is destroyed, unlike jobs on
                                                                // GlobalTaskScope.
                                                                KtHelpers.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), null, 0, new SurveyLoadJob(this, null), 3);
                                                                SurveyEventCollector eventCollector = new SurveyEventCollector(this, null);
                                                                launchOnLifecycle(o.STARTED, eventCollector);
                                                                SurveyResultCollector resultCollector = new SurveyResultCollector(this, null);
                                                                launchOnLifecycle(o.STARTED, resultCollector);

                                                                // When the caller passed deviceAddress, the result
                                                                // is set up front as -1 (Activity.RESULT_OK) with
                                                                // the same address. That result is returned whenever
                                                                // the activity finishes, unless it is replaced
                                                                // later.
                                                                String deviceAddress = getIntent().getStringExtra("deviceAddress");
                                                                if (deviceAddress != null) {
                                                                    setResult(-1, new Intent().putExtra("deviceAddress", deviceAddress));
                                                                }

                                                                // The log records which variant the user entered.
                                                                AppUtils.log("SurveyActivity", "User enter SurveyActivity isPreSurvey=" + isPreSurvey);
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup failed; getResourceName turns id into a package:id/name
        // string for the message.
        final String missingId = view.getResources().getResourceName(id);
        throw (new NullPointerException("Missing required view with ID: ".concat(missingId)));
    }
}
