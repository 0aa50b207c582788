/*
 * The constructor calls the overridable init, so a subclass's layout is already in place before
 * that subclass's own constructor body runs. inflateAdLayout binds whichever shared ids the layout
 * has and leaves the rest null. setAdData fills those views, setCloseListen wires the close
 * button, and updateStyle schedules the button's reveal on MainActivity.m_Handler, which doHide
 * cancels.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.nchgs.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mxhd.MainActivity;
import mxhd.ViewUtil;

/**
 * Base of the native ad views. On its own it is an empty view that is its own content. A subclass
 * inflates its layout in init, through inflateAdLayout when it uses the shared view ids.
 */
public class NativeADView extends FrameLayout {
    protected View mCloseBtn;
    protected ViewGroup contentView;
    private TextView mTitleView, mDescView, mCtaView;
    private ImageView mImageView;
    /**
     * The last scheduled reveal, kept so that doHide and a later updateStyle can cancel it.
     */
    private Runnable mShowCloseBtn;

    public NativeADView(Context context) {
        super(context);
        // Runs before subclass field initialisers, so an init override must not depend on the
        // subclass's own fields.
        init(context);
    }

    protected void init(Context context) {
        // With no layout inflated, the base view is its own content and click target.
        contentView = this;
    }

    protected void inflateAdLayout(Context context, int layoutId) {
        // Attaches the layout as a child of this view, so the ids below are searched inside it.
        inflate(context, layoutId, this);
        // Any id missing from the layout leaves its field null, which the null checks in
        // setAdData, setCloseListen and updateStyle allow for.
        mCloseBtn = findViewById(R.id.mix_img_close);
        mTitleView = findViewById(R.id.mix_tv_tittle);
        mDescView = findViewById(R.id.mix_tv_desc);
        mImageView = findViewById(R.id.mix_img_big);
        mCtaView = findViewById(R.id.dialog_btn);
        // The layout's root replaces this view as the content and click target.
        contentView = findViewById(R.id.mix_native_root);
        // A z of 100 keeps the ad above the game view that was added before it.
        ViewUtil.setPosZ(this, 100);
    }

    public ViewGroup getClickView() {
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getADContext() {
        return getContext();
    }

    public List<View> getClickViews() {
        List<View> list = new ArrayList<>();
        // Builds a fresh mutable list on each call, holding only the content view.
        list.add(contentView);
        return list;
    }

    public List<View> getCtaViews() {
        return mCtaView == null ? Collections.emptyList() : Collections.singletonList(mCtaView);
    }

    public void setCloseListen(View.OnClickListener listener) {
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(listener);
        }
    }

    /**
     * Shows the ad's title, text, first image and call-to-action in the views of the shared ids
     * that the layout has.
     */
    public void setAdData(MMFeedAd nativeAd) {
        if (mTitleView != null) {
            mTitleView.setText(nativeAd.getTitle());
        }
        if (mDescView != null) {
            mDescView.setText(nativeAd.getDescription());
        }
        // Only the first image is used, and Picasso loads it asynchronously; an empty image list
        // leaves the view unchanged.
        if (mImageView != null && nativeAd.getImageList().size() > 0) {
            Picasso.get().load(nativeAd.getImageList().get(0).getUrl()).into(mImageView);
        }
        if (mCtaView != null) {
            mCtaView.setText(nativeAd.getCTAText());
        }
    }

    /**
     * The close button stays hidden for delayShowTime ms, then shows, scaled to btnScale when
     * canBtnAni is set.
     */
    public void updateStyle(MINativeStyle style) {
        // Without a close button there is nothing to delay.
        if (mCloseBtn == null) {
            return;
        }
        // Cancels any reveal still pending from an earlier style, so two reveals can't race.
        doHide();
        mCloseBtn.setVisibility(View.INVISIBLE);
        mShowCloseBtn = () -> {
            mCloseBtn.setVisibility(View.VISIBLE);
            if (style.canBtnAni) {
                mCloseBtn.setScaleX((float) style.btnScale);
                mCloseBtn.setScaleY((float) style.btnScale);
            }
        };
        // Example from AdTest: a delay of 500 with scale 0.5 keeps the button invisible until 500
        // ms pass, then shows it at half size.
        MainActivity.m_Handler.postDelayed(mShowCloseBtn, style.delayShowTime);
    }

    public void doHide() {
        MainActivity.m_Handler.removeCallbacks(mShowCloseBtn);
    }
}
