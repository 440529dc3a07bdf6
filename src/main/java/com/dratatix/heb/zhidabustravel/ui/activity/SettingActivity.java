/*
 * Settings screen that shows the app version, the button-text toggle and labels and icons for the
 * stored theme and text size, reapplying theme and size on every resume. Clicks open other
 * screens, toggle a stored flag, start a version check whose answer arrives through the finder
 * callbacks, or log out after a confirmation. The version check and the install result both go
 * through UpdateManager with INSTALL_REQUEST_CODE. The values in prefs are the shared state that
 * the display methods read each time they run, so a change stored anywhere shows up on the next
 * refresh.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.ActivityController;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonCheckVersionResult;
import com.dratatix.heb.zhidabustravel.update.UpdateManager;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * @Title 设置界面
 */
@EActivity(R.layout.fragment_setting)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class SettingActivity extends TopBaseActivity implements FinderCallBack {

	// These fields are assigned by id once the layout is set, and stay null until then, so no
	// method here may touch them before afterViews has run.
	@ViewById
	TextView showBtnTxt, changeTextSize, currentSize, currentSkin,
			currentVersion;
	@ViewById
	Button logoutBtn;
	@ViewById
	ImageView showBtn, changeTextSizeIv, changeSkinIv, versionUpdateIv;

	@Pref
	Prefs_ prefs;
	@ViewById
	RelativeLayout downQrImg;
	// Row labels resized together with 18 as the size argument; a view missing from the layout is
	// left out of the list, so it can hold fewer than four entries.
	@ViewsById({ R.id.changeTextSize, R.id.showBtnTxt, R.id.changeSkin,
			R.id.versionUpdate })
	List<TextView> textViews;
	// Value labels resized together with 16 as the size argument.
	@ViewsById({ R.id.currentSize, R.id.currentSkin, R.id.currentVersion })
	List<TextView> textViews16;

	// Finder that sends the version-check request; its results come back to onFindDataCallBack or
	// onFailedCallBack.
	@Bean
	FinderController fc;

	// Runs once after the views are bound; a version name of "1.2" is shown as "V1.2".
	@AfterViews
	void afterViews() {
		setTitleText("设置");
		String currentVersionSt = AndroidUtil.getVersionName(this);
		currentVersion.setText("V" + currentVersionSt);

		// The toggle icon mirrors the stored flag; btnTxtLayout keeps the two in step after each
		// tap.
		if (prefs.isOpenBtnTxt().get()) {
			showBtn.setImageResource(R.mipmap.open_btn);
		} else {
			showBtn.setImageResource(R.mipmap.close_btn);
		}
		refreshUI();

	}

	// Reads the theme and size keys from prefs and redraws labels, icons and text sizes; a key
	// outside the listed cases leaves the matching views as they were, since neither switch has a
	// default.
	void refreshUI() {
		String themeColor = prefs.currentTheme().get();
		// Each theme key picks a label and a matching set of icon variants; "r" uses a drawable
		// behind the logout button while "d" and "b" share one color.
		switch (themeColor) {
		case "d":
			currentSkin.setText("亮蓝");
			changeTextSizeIv.setImageResource(R.mipmap.txtsize);
			changeSkinIv.setImageResource(R.mipmap.theme);
			versionUpdateIv.setImageResource(R.mipmap.update);
			logoutBtn.setBackgroundResource(R.color.title_new_color);
			break;
		case "r":
			currentSkin.setText("红");
			changeTextSizeIv.setImageResource(R.mipmap.txtsize_red);
			changeSkinIv.setImageResource(R.mipmap.theme_red);
			versionUpdateIv.setImageResource(R.mipmap.update_red);
			logoutBtn.setBackgroundResource(R.drawable.bg_red);
			break;
		case "b":
			currentSkin.setText("商务蓝");
			changeTextSizeIv.setImageResource(R.mipmap.txtsize_db);
			changeSkinIv.setImageResource(R.mipmap.theme_db);
			versionUpdateIv.setImageResource(R.mipmap.update_db);
			logoutBtn.setBackgroundResource(R.color.title_new_color);
			break;
		}

		String textSize = prefs.sysTxtSize().get();
		// Size keys "m", "l" and "xl" map to the labels small, medium and large.
		switch (textSize) {
		case "m":
			currentSize.setText("小");
			break;
		case "l":
			currentSize.setText("中");
			break;
		case "xl":
			currentSize.setText("大");
			break;
		}
		// Every resizable view gets the same stored key with its own number: 20 for the title, 14
		// for the right button, 18 for row labels, 16 for values and 18 for the logout button; the
		// size dialog's confirm button applies the same set.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName,
				20);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews,
				18);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16,
				16);
		ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), logoutBtn,
				null, 18);

	}

	// Refreshing here shows any theme or size value stored while this screen was in the
	// background.
	@Override
	protected void onResume() {
		super.onResume();
		refreshUI();
	}

	@Click
	void sizeLayout() {
		ChangeSizeActivity_.intent(this).start();
	}

	@Click
	void downQrImg() {
		QrCodeActivity_.intent(this).start();
	}

	// Returns early with a toast when offline; otherwise shows a progress dialog that both finder
	// callbacks close, and sends the platform "Android" with the current version name.
	@Click
	void updateLayout() {
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			return;
		}
		startProgressDialog("正在检查更新...");
		// Parallel arrays of keys and values, copied pair by pair into the map.
		String[] params = { "plateform", "version_no" };
		String[] values = { "Android",
				UpdateManager.getVerName(getApplicationContext()) };
		String url = "http://203.0.113.10:48808/busQInterface/v1.0/getCheckVersion";
		Map<String, String> map = new HashMap<>();
		map.put(params[0], values[0]);
		map.put(params[1], values[1]);
		// Id 40 ties this request to the case 40 branch in onFindDataCallBack.
		fc.getZhidaBusFinder(40).getCheckVersion(url, this, map);
	}

	@Click
	void rlCodeLayout() {
		Intent intent = new Intent();
		intent.setClass(this, ERCodeActivity.class);
		startActivity(intent);
	}

	@Click
	void btnTxtLayout() {
		// Flips the stored flag and swaps the icon to match, so each tap alternates between the
		// two states.
		if (prefs.isOpenBtnTxt().get()) {
			prefs.isOpenBtnTxt().put(false);
			showBtn.setImageResource(R.mipmap.close_btn);
		} else {
			prefs.isOpenBtnTxt().put(true);
			showBtn.setImageResource(R.mipmap.open_btn);
		}
	}

	@Click
	void skinLayout() {
	}

	@Click
	void logoutBtn() {
		// Confirmation dialog; touching outside does not dismiss it, so the user must choose a
		// button.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this,
				R.style.Theme_AppCompat_Light_Dialog_Alert);
		dialog.setMessage("您确定要退出？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// All activities are closed before the stored session data is cleared.
				ActivityController.closeAllActivity();
				sessionLogout();

			}
		});
		dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		dialog.show().setCanceledOnTouchOutside(false);
	}

	// Clears the stored user fields by writing empty strings, then drops the Weibo authorization.
	void sessionLogout() {
		prefs.userId().put("");
		prefs.userAccount().put("");
		prefs.nickName().put("");
		prefs.userSex().put("");
		prefs.userBirthday().put("");
		prefs.userProfession().put("");
		prefs.userFace().put("");
		prefs.userType().put("");
		cancelWeiboAuth();
	}

	/** 取消微博认证 */
	void cancelWeiboAuth() {
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The account is removed only when the platform exists and its authorization is still
		// valid.
		if (weibo != null && weibo.isAuthValid()) {
			weibo.removeAccount(true);
		}
	}

	// Size picker: a tap stores the key at once and updates the label and highlight, while confirm
	// resizes the views and closes the dialog. Closing by a touch outside keeps the stored key but
	// skips the resize until refreshUI runs.
	void showChooseSizeDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_change_size);
		dialog.setCanceledOnTouchOutside(true);
		Button confirmBtn = (Button) dialog.findViewById(R.id.confirmBtn);
		final TextView small = (TextView) dialog.findViewById(R.id.small);
		final TextView medium = (TextView) dialog.findViewById(R.id.medium);
		final TextView big = (TextView) dialog.findViewById(R.id.big);
		// Highlights the entry for the stored key when the dialog opens.
		switch (prefs.sysTxtSize().get()) {
		case "m":
			setDialogBg(small, medium, big);
			break;
		case "l":
			chooseMediumBg(small, medium, big);
			break;
		case "xl":
			chooseBigBg(small, medium, big);
			break;
		}
		small.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.sysTxtSize().put("m");
				currentSize.setText("小");
				setDialogBg(small, medium, big);
			}
		});
		medium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.sysTxtSize().put("l");
				currentSize.setText("中");
				chooseMediumBg(small, medium, big);
			}
		});
		big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.sysTxtSize().put("xl");
				currentSize.setText("大");
				chooseBigBg(small, medium, big);
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),
						titleName, 20);
				ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),
						rightBtn, 14);
				ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),
						textViews, 18);
				ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),
						textViews16, 16);
				ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(),
						logoutBtn, null, 18);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Marks the first (small) view as selected and the other two as unselected, using the drawable
	// set of the stored theme; chooseMediumBg and chooseBigBg differ only in which view is
	// selected.
	void setDialogBg(TextView view1, TextView view2, TextView view3) {
		String currentTheme = prefs.currentTheme().get();
		switch (currentTheme) {
		case "d":
			view1.setBackgroundResource(R.drawable.sk_size_sel);
			view2.setBackgroundResource(R.drawable.sk_size_change);
			view3.setBackgroundResource(R.drawable.sk_size_change);
			break;
		case "r":
			view1.setBackgroundResource(R.drawable.sk_size_sel_red);
			view2.setBackgroundResource(R.drawable.sk_size_change_red);
			view3.setBackgroundResource(R.drawable.sk_size_change_red);
			break;
		case "b":
			view1.setBackgroundResource(R.drawable.sk_size_sel_db);
			view2.setBackgroundResource(R.drawable.sk_size_change_db);
			view3.setBackgroundResource(R.drawable.sk_size_change_db);
			break;
		}
	}

	// Same pattern with the middle (medium) view selected.
	void chooseMediumBg(TextView view1, TextView view2, TextView view3) {
		String currentTheme = prefs.currentTheme().get();
		switch (currentTheme) {
		case "d":
			view1.setBackgroundResource(R.drawable.sk_size_change);
			view2.setBackgroundResource(R.drawable.sk_size_sel);
			view3.setBackgroundResource(R.drawable.sk_size_change);
			break;
		case "r":
			view1.setBackgroundResource(R.drawable.sk_size_change_red);
			view2.setBackgroundResource(R.drawable.sk_size_sel_red);
			view3.setBackgroundResource(R.drawable.sk_size_change_red);
			break;
		case "b":
			view1.setBackgroundResource(R.drawable.sk_size_change_db);
			view2.setBackgroundResource(R.drawable.sk_size_sel_db);
			view3.setBackgroundResource(R.drawable.sk_size_change_db);
			break;
		}

	}

	// Same pattern with the third (large) view selected.
	void chooseBigBg(TextView view1, TextView view2, TextView view3) {
		String currentTheme = prefs.currentTheme().get();
		switch (currentTheme) {
		case "d":
			view1.setBackgroundResource(R.drawable.sk_size_change);
			view2.setBackgroundResource(R.drawable.sk_size_change);
			view3.setBackgroundResource(R.drawable.sk_size_sel);
			break;
		case "r":
			view1.setBackgroundResource(R.drawable.sk_size_change_red);
			view2.setBackgroundResource(R.drawable.sk_size_change_red);
			view3.setBackgroundResource(R.drawable.sk_size_sel_red);
			break;
		case "b":
			view1.setBackgroundResource(R.drawable.sk_size_change_db);
			view2.setBackgroundResource(R.drawable.sk_size_change_db);
			view3.setBackgroundResource(R.drawable.sk_size_sel_db);
			break;
		}

	}

	// Closes the progress dialog, then for id 40 reads resultCode: "0" shows the server message,
	// or a default text when it is empty; "1" hands versionData to a new UpdateManager. Any other
	// code shows nothing.
	@Override
	public void onFindDataCallBack(int callBackId, Object response) {
		stopProgressDialog();
		switch (callBackId) {
		case 40:
			JsonCheckVersionResult cVersion = (JsonCheckVersionResult) response;
			// 1有新版本，0没有新版本
			if ("0".equals(cVersion.responseBody.result.resultCode)) {
				if (!TextUtils.isEmpty(cVersion.responseBody.result.resultMsg)) {
					Toast.makeText(getApplicationContext(),
							cVersion.responseBody.result.resultMsg,
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(getApplicationContext(), "已经是最新版本",
							Toast.LENGTH_SHORT).show();
				}
			} else if ("1".equals(cVersion.responseBody.result.resultCode)) {
				UpdateManager updateManager = new UpdateManager(this,
						INSTALL_REQUEST_CODE);
				updateManager
						.checkUpdateInfo(cVersion.responseBody.result.versionData);
			}
			break;

		default:
			break;
		}
	}

	// The error is shown when it is a String; any other type makes the cast throw, and a generic
	// failure toast appears instead.
	@Override
	public void onFailedCallBack(int transacitonId, Object responseError) {
		stopProgressDialog();
		try {
			String resultMsg = (String) responseError;
			ToastUtil.showShort(resultMsg);
		} catch (Exception e) {
			ToastUtil.showShort("数据获取失败！");
		}
	}

	// Request code shared by UpdateManager and onActivityResult so the install result can be
	// recognised.
	public static final int INSTALL_REQUEST_CODE = 100;

	// When the install request returns RESULT_OK, a new UpdateManager runs checkInstall; other
	// request or result codes are ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == INSTALL_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) { // 安装程序
			UpdateManager updateManager = new UpdateManager(this,
					INSTALL_REQUEST_CODE);
			updateManager.checkInstall();
		}
	}
}
