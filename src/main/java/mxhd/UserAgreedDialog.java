/*
 * Title-less dialog whose OK and cancel handlers come from the caller, while its link opens the
 * agreement page through MainActivity.
 */
package mxhd;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.mxhd.nchgs.mi.R;

/**
 * Asks the user to accept the user agreement, with a link to the full text.
 */
public class UserAgreedDialog extends Dialog {
    /**
     * Must be set through setMainActivity before the link is tapped, because the link's handler
     * reads it at click time.
     */
    private MainActivity mMainActivity;

    /**
     * A modal dialog can't be dismissed by back or a touch outside: one of its buttons must be
     * chosen. NormalStyle is the only style.
     */
    public UserAgreedDialog(Context context, UserAgreedDialogStyle style, boolean modal) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_agreed_dialog);
        // MainActivityTest relies on this: a modal dialog reports itself as not cancelable.
        setCancelable(!modal);
        findViewById(R.id.agreement_link).setOnClickListener(v -> mMainActivity.showAgreedmentView());
    }

    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public void setCancelBtn(View.OnClickListener listener) {
        findViewById(R.id.agreement_cancel).setOnClickListener(listener);
    }

    public void setOKBtn(View.OnClickListener listener) {
        findViewById(R.id.agreement_ok).setOnClickListener(listener);
    }
}
