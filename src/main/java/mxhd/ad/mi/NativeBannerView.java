/*
 * Banner-style native ad view. It fills its title, description, first image and call-to-action
 * text from the feed ad, and pins itself to the bottom of its parent at 100 dp high with a looping
 * button animation. It gives MINativeAd its root content view as the click area and its button as
 * the call-to-action for registerView.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.nchgs.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ScreenUtils;
import mxhd.ViewUtil;

public class NativeBannerView extends NativeADView {
    private TextView mTitleLabel;
    private TextView mSourceLabel;
    private TextView mDescLabel;
    private ImageView mImageView;
    private View mWatchBtn;
    private Animation animation;

    public NativeBannerView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.native_banner_style2, this);

        mCloseBtn = findViewById(R.id.mix_img_close);
        mTitleLabel = findViewById(R.id.mix_tv_tittle);
        mDescLabel = findViewById(R.id.mix_tv_desc);
        mImageView = findViewById(R.id.mix_img_big);
        mSourceLabel = findViewById(R.id.tv_source);
        mWatchBtn = findViewById(R.id.dialog_btn);
        contentView = findViewById(R.id.mix_native_root);
        ViewUtil.setPosZ(this, 100);
    }


    @Override
    public ViewGroup getClickView() {
        return super.getClickView();
    }

    @Override
    public void setAdData(MMFeedAd nativeAd) {
        // A null ad leaves the view and the base class unchanged.
        if (nativeAd == null) return;
        super.setAdData(nativeAd);
        if (mTitleLabel != null) {
            mTitleLabel.setText(nativeAd.getTitle());
        }
        if (mDescLabel != null) {
            mDescLabel.setText(nativeAd.getDescription());
        }
        if (nativeAd.getImageList().size() > 0) {
            // Only the first image is used, loaded by Picasso without blocking; with an empty list
            // the image view keeps what it had.
            Picasso.get().load(nativeAd.getImageList().get(0).getUrl()).into(mImageView);
        }

        // The button is cast to TextView, so the layout's dialog_btn must be a TextView or a
        // subclass of it.
        if (mWatchBtn != null)
            ((TextView) mWatchBtn).setText(nativeAd.getCTAText());

    }

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // getLayoutParams() is null until the view is added, and the cast needs FrameLayout params
        // like those MINativeAd passes to addContentView.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.height = ScreenUtils.dp2px(100);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        // The animation is loaded once and restarted on every style update.
        if (animation != null) {
            mWatchBtn.startAnimation(animation);
        } else {
            if (mWatchBtn != null) {
                animation = AnimationUtils.loadAnimation(mWatchBtn.getContext(), R.anim.btn_scale);
                mWatchBtn.startAnimation(animation);
            }
        }
    }


    @Override
    public List<View> getClickViews() {
        // The whole ad root is the click area; it is left out when the layout has no such view.
        List<View> list = new ArrayList<>();
        if (contentView != null) {
            list.add(contentView);
        }
        return list;
    }

    @Override
    public List<View> getCtaViews() {
        List<View> list = new ArrayList<>();
        if (mWatchBtn != null) {
            list.add(mWatchBtn);
        }
        return list;
    }
}
