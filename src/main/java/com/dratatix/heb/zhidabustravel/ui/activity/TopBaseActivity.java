/*
 * A base activity that places every subclass layout inside a shared frame with a common title bar.
 * Its setContentView override loads the base layout, inflates the requested layout into the
 * mainBody FrameLayout, and finds the title-bar views. It also wires their clicks to the
 * overridable hooks onLeftClick, onRightClick and onRightClickForLine. The setters change the
 * title bar's text, images and visibility, and they need setContentView to have run first, because
 * the view fields are null until then. Each setter that fills a part also makes the title layout
 * and that part visible.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.ActionBar;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.ActivityController;
import com.umeng.message.PushAgent;

@SuppressWarnings("unused")
public abstract class TopBaseActivity extends BaseActivity {
    /**
     * The tag is BaseActivity's simple name, not the subclass's, so the subclass name is logged in
     * the message text instead.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();
    private ImageView leftBtn;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    /**
     * These two are public, so subclasses and other code can change the right button and the title
     * directly.
     */
    public TextView rightBtn;
    public TextView titleName;
    private RelativeLayout titleLayout;
    private FrameLayout mainLayout;

    @Override
    public void setContentView(int layoutResID) {
        // The base layout replaces the requested one, and layoutResID is nested inside mainBody
        // below.
        super.setContentView(R.layout.activity_base);
        // The Umeng push agent is told the app started each time any subclass sets its content
        // view.
        PushAgent.getInstance(this).onAppStart();
        Log.e(TAG, "className:  " + this.getClass().getSimpleName());
        // The activity is registered with ActivityController under its fully qualified class name.
        ActivityController.putActivity(this.getClass().getName(), this);
        mainLayout = (FrameLayout) findViewById(R.id.mainBody);
        // Because the layout is inflated with a null parent, its root layout params are dropped;
        // addView passes MATCH_PARENT for both sizes so it fills the frame.
        mainLayout.addView(this.getLayoutInflater().inflate(layoutResID, null), ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleName = (TextView) findViewById(R.id.titleName);
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        // The right text button and the right layout are separate controls, each with its own
        // hook, and only this one receives the clicked view.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClickForLine(v);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    /**
     * This sets the background rather than the image source, so the resource replaces the button's
     * background.
     */
    public void setLeftBtn(int res) {
        leftBtn.setBackgroundResource(res);
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        setTitleLeftVisibility(View.VISIBLE);
    }

    public void setRightBtn(int res) {
        rightBtn.setBackgroundResource(res);
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        setTitleRightVisibility(View.VISIBLE);
    }

    public void setRightBtnText(int res) {
        rightBtn.setText(res);
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        setTitleRightVisibility(View.VISIBLE);
    }

    public void setRightBtnText(String str) {
        rightBtn.setText(str);
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        setTitleRightVisibility(View.VISIBLE);
    }

    /**
     * This shows rightLayout with rightImage, which differs from setRightBtn, since that one shows
     * the rightBtn text view.
     */
    public void setRight(int res) {
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setImageResource(res);
    }

    /**
     * The default back action closes the screen, and subclasses override it to change that.
     */
    public void onLeftClick() {
        finish();
    }

    /**
     * These are empty hooks that subclasses override to react to the right-side clicks.
     */
    public void onRightClick() {
    }

    public void onRightClickForLine(View view) {
    }

    public void showDialog(DialogFragment df, String tag) {
    }

    public void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    /**
     * Only rightBtn is toggled, so rightLayout and its image keep whatever visibility setRight
     * gave them.
     */
    public void setTitleRightVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setTitleLeftVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    public void setTitleNameVisibility(int visibility) {
        titleName.setVisibility(visibility);
    }

    public void setTitleText(int res) {
        titleName.setText(res);
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        setTitleNameVisibility(View.VISIBLE);
    }

    public void setTitleText(String titleStr) {
        titleName.setText(titleStr);
        setTitleLayoutVisibility(RelativeLayout.VISIBLE);
        setTitleNameVisibility(View.VISIBLE);
    }

}
