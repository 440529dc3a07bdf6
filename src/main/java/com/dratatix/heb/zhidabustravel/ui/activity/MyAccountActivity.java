/*
 * Shows the signed-in user's profile from saved preferences and lets the user edit it before
 * saving it to the server. Name, job and sex are edited in dialogs that report back through
 * onInputComplete. The birthday comes from a date picker through onDateSet, and the photo comes
 * back from PhotoActivity through onActivityResult. These edits change only the on-screen text and
 * photoStr. btnSave posts those values, and onFindDataCallBack writes them back to preferences
 * only when the server reports success. The logout button clears every stored user field and
 * removes any valid Weibo authorization.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.ui.view.CircleImageView;
import com.dratatix.heb.zhidabustravel.ui.view.setingdialog.InPutCompleted;
import com.dratatix.heb.zhidabustravel.ui.view.setingdialog.JobDialog;
import com.dratatix.heb.zhidabustravel.ui.view.setingdialog.MyAccountDialog;
import com.dratatix.heb.zhidabustravel.ui.view.setingdialog.SexDialog;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.ImageHelper;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 我的账号:修改姓名、职业、性别、生日
 */
@EActivity(R.layout.activity_my_account)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class MyAccountActivity extends TopBaseActivity implements InPutCompleted, OnDateSetListener, FinderCallBack {
	private static final String TAG = "MyAccountActivity";
	@Pref Prefs_ prefs;
	@Bean
	FinderController fc;
	@ViewById Button btnSave;
	@ViewById(R.id.user_account_phone) TextView user_account_phone;//账户名
	@ViewById(R.id.user_account_name) TextView user_account_name;//昵称

	@ViewById RelativeLayout setting_name_rt;	// 姓名
	@ViewById(R.id.account_name_tv) TextView nameTv; //	姓名
	@ViewById RelativeLayout setting_zy_rt;		// 职业
	@ViewById(R.id.account_zy_tv) TextView zyTv;	//	职业
	@ViewById RelativeLayout setting_sex_rt;	// 性别
	@ViewById(R.id.account_sex_tv) TextView account_sex_tv;	//	性别
	@ViewById RelativeLayout account_birthday_rt;	// 生日
	@ViewById(R.id.account_birthday_tv) TextView accountBirthdayTv;	//	生日
	// Bound to the same view as accountBirthdayTv, so both fields refer to one TextView.
	@ViewById(R.id.account_birthday_tv) TextView birthdayTv;	//	生日

	@ViewById(R.id.user_photo) CircleImageView mUserPhoto;

	@ViewById ImageView account_name_iv;
	@ViewById ImageView setting_sex_iv;
	@ViewById ImageView account_birthday_iv;
	@ViewById ImageView setting_zy_iv;
	@ViewById LinearLayout my_center_View;

	private TimePickerDialog mDialogYearMonthDay;
	long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;

	// Formats birthdays as year-month-day, the same shape read from and written to the birthday
	// preference.
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	// Bitmap currently shown as the avatar; it is recycled before each replacement and when the
	// activity is destroyed.
	Bitmap bitFace = null;

	// Request code for PhotoActivity, matched in onActivityResult to pick out the photo result.
	public static final int RETURN_CODE = 4;
	// Encoded avatar text, loaded from preferences and replaced by PhotoActivity's result; it is
	// sent as user_face on save and persisted on success.
	private String photoStr = "";


	@AfterViews
	void AfterViews() {
		// The title bar's right button becomes the logout action: it clears the stored session,
		// shows a toast and closes the screen.
		setTitleRightVisibility(View.VISIBLE);
		setRightBtnText("退出登录");
		rightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sessionLogout();
				Toast.makeText(getApplicationContext(), "退出登录成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		setTitleText("我的账号");
		// Text sizes and theme icons are applied before the fields are filled from preferences.
		initView();
		String user_id = prefs.userId().get();
		String user_account =  prefs.userAccount().get();
		String nick_name = prefs.nickName().get();
		String user_sex = prefs.userSex().get();
		String birthday = prefs.userBirthday().get();
		String profession  = prefs.userProfession().get();
		String user_face = prefs.userFace().get();
		String user_type = prefs.userType().get();
		String user_auth_id = prefs.userAuthId().get();

		//给各控件赋值
		Logger.i("myaccount face = "+user_face);
		Logger.i("user_face.length() = " + user_face.length());
		if(user_id != null && !"".equals(user_id)){

		}

		//根据用户类型，设置账号或授权ID
		if(user_type != null && !"".equals(user_type)){
			// Type "1" accounts show the account name; any other non-empty type shows the
			// authorization ID instead.
			if("1".equals(user_type)){
				if(user_account != null && !"".equals(user_account)){
					user_account_phone.setText(user_account);
				}
			}else{
				if(user_auth_id != null && !"".equals(user_auth_id)){
					user_account_phone.setText(user_auth_id);
				}
			}
		}
		if(nick_name != null && !"".equals(nick_name)){
			user_account_name.setText(nick_name);
			nameTv.setText(nick_name);
		}
		if(user_sex != null && !"".equals(user_sex)){
			// Stored sex "1" is shown as 男 and any other non-empty value as 女; btnSave maps the
			// text back to "1" or "0".
			if("1".equals(user_sex) || "1" == user_sex){
				account_sex_tv.setText("男");
			}else{
				account_sex_tv.setText("女");
			}
		}
		if(birthday != null && !"".equals(birthday)){
			accountBirthdayTv.setText(birthday);
		}
		if(profession != null && !"".equals(profession)){
			zyTv.setText(profession);
		}
		// photoStr starts as the stored face so that saving without picking a new photo resends
		// the existing one.
		photoStr = user_face;
		//初始化头像
		if(user_face != null && !"".equals(user_face)
				&& !"null".equals(user_face)){
			try {
				if(bitFace!=null){
					bitFace.recycle();
				}
				// The stored text is turned back into image bytes and decoded; any failure is
				// caught and printed, so the screen still opens.
				byte[] imgByte = ImageHelper.StringToByte(user_face);
				bitFace = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
				mUserPhoto.setImageBitmap(bitFace);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mUserPhoto.setImageResource(R.drawable.account_person_icon);
		}
		Logger.i("user_account = " + prefs.userAccount().get());
		Logger.i("uid = " + prefs.userId().get());



	}

	/**
	 * 退出登陆，清空session
	 */
    void sessionLogout(){
		// Every user field is reset to an empty string, which AfterViews and btnSave treat as
		// absent.
		prefs.userId().put("");
		prefs.userAccount().put("");
		prefs.nickName().put("");
		prefs.userSex().put("");
		prefs.userBirthday().put("");
		prefs.userProfession().put("");
		prefs.userFace().put("");
		prefs.userType().put("");
		prefs.userAuthId().put("");
		cancelWeiboAuth();
    }
	/**
	 * 取消微博授权
	 */
    void cancelWeiboAuth(){
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The Weibo account is removed only when a valid authorization exists, so logging out a
		// phone-account user leaves the platform untouched.
		if(sina != null && sina.isAuthValid()){
			sina.removeAccount(true);
		}
	}
    //初始化控件
	void initView() {
		// Each view's 14 is a base size that ChangeTxtSizeUtil adjusts by the user's system
		// text-size preference.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), user_account_phone, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), user_account_name, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nameTv, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), zyTv, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), birthdayTv, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), account_sex_tv, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), accountBirthdayTv, 14);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), btnSave, 14);
		// Icon colors and button background follow the current theme.
		refershUi();
	}
	private void refershUi(){
		String theme = prefs.currentTheme().get();
		// Theme codes "b", "r" and "d" each pick a matching icon set and button background; any
		// other code keeps the layout's defaults.
		switch (theme) {
			case "b":
				account_name_iv.setImageResource(R.mipmap.account_name_db);
				setting_sex_iv.setImageResource(R.mipmap.account_sex_db);
				account_birthday_iv.setImageResource(R.mipmap.account_birthday_db);
				setting_zy_iv.setImageResource(R.mipmap.account_zy_db);
				my_center_View.setBackgroundResource(R.drawable.account_bg);
				btnSave.setBackgroundResource(R.drawable.bg_db);
				break;
			case "r":
				account_name_iv.setImageResource(R.mipmap.account_name_red);
				setting_sex_iv.setImageResource(R.mipmap.account_sex_red);
				account_birthday_iv.setImageResource(R.mipmap.account_birthday_red);
				setting_zy_iv.setImageResource(R.mipmap.account_zy_red);
				my_center_View.setBackgroundResource(R.drawable.account_bg);
				btnSave.setBackgroundResource(R.drawable.bg_red);
				break;
			case "d":
				account_name_iv.setImageResource(R.mipmap.account_name);
				setting_sex_iv.setImageResource(R.mipmap.account_sex);
				account_birthday_iv.setImageResource(R.mipmap.account_birthday);
				setting_zy_iv.setImageResource(R.mipmap.account_zy);
				my_center_View.setBackgroundResource(R.drawable.account_bg);
				btnSave.setBackgroundResource(R.drawable.bg_blue);
				break;
			default:
				break;
		}
	}
	@Override
	public void onInputComplete(Map dataMap) {
		 Log.d(TAG, "onInputComplete() called with: dataMap = [" + dataMap + "]");
		 if (dataMap != null) {
			 String name = (String) dataMap.get("name");
			 String zy = (String) dataMap.get("job");
			 String sex = (String) dataMap.get("sex");
			 if (!StringUtils.isEmpty(name)) {//姓名
				 nameTv.setText(name.trim());
			 }else if (!StringUtils.isEmpty(zy)) {//职业
				 zyTv.setText(zy.trim());
			 }else if (!StringUtils.isEmpty(sex)) {
				 account_sex_tv.setText(sex.trim());
			 }
		 }
	}

	/**
	 * 设置个人昵称
	 */
	@Click(R.id.setting_name_rt)
	void setNameRt() {
		// The "NAME" key and the current name go to MyAccountDialog in its arguments, so the
		// dialog can prefill the field.
		showDialog("NAME", nameTv.getText().toString());
	}

	/**
	 * 设置个人职业
	 */
	@Click(R.id.setting_zy_rt)
	void setZyRt() {
		JobDialog dialog = new JobDialog();
		dialog.setInPutCompleted(MyAccountActivity.this);
		dialog.show(getSupportFragmentManager());
	}
	/**
	 * 设置个人头像
	 */
	@Click(R.id.user_photo)
	void userPhoto() {
		// The current photo text is passed along, and the new photo returns in onActivityResult
		// under RETURN_CODE.
		PhotoActivity_.intent(this).extra("photoStr", photoStr).startForResult(RETURN_CODE);
	}
	/**
	 * 监听返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled photo pick leaves the
		// avatar and photoStr unchanged.
		if(resultCode != 0) {
			if(data != null) {
				if (requestCode == RETURN_CODE) { //照片
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The new photo text replaces photoStr before decoding, so a later save
						// sends it even if decoding fails.
						photoStr = bundle.getString("photo");
						Logger.i("photoStr = "+photoStr);
						try {
							if(bitFace!=null){
								bitFace.recycle();
							}
							byte[] imgByte = ImageHelper.StringToByte(photoStr);
							bitFace = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
							mUserPhoto.setImageBitmap(bitFace);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 设置个人性别
	 */
	@Click(R.id.setting_sex_rt)
	void setSexRt() {
		SexDialog sexDialog = new SexDialog();
		sexDialog.setInPutCompleted(MyAccountActivity.this);
		sexDialog.show(getSupportFragmentManager());
	}

	/**
	 * 设置个人生日
	 */
	@Click(R.id.account_birthday_rt)
	void accountBirthdayRt() {
		showDateDialog() ;
	}

	private void showDateDialog(){
		try{
			// The picker is limited to dates from 1900-01-01 to 2100-01-01; onDateSet also rejects
			// any date after now.
			String minDate = "1900-01-01 00:00:00";
			String maxDate = "2100-01-01 00:00:00";

			long time1 = 0l;
			long time2 = 0l;

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time1 = (dateFormat.parse(minDate)).getTime();
			time2 = dateFormat.parse(maxDate).getTime();


			// The result arrives in onDateSet because this activity is the callback.
			mDialogYearMonthDay = new TimePickerDialog.Builder()
					.setTitleStringId("请选择出生日期")
					.setType(Type.YEAR_MONTH_DAY)
					.setCallBack(this)
					.setMinMillseconds(time1)
					.setMaxMillseconds(time2)
					.setThemeColor(getResources().getColor(R.color.timetimepicker_default_text_color))
					.build();

			// Parse or build errors are caught and printed, so the dialog just does not appear.
			mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Opens the text-entry dialog; key tells it which field is edited and textValue prefills it,
	// with the result returned through onInputComplete.
	private void showDialog(String key, String textValue) {//AccountDialog
		Bundle bundle = new Bundle();
		MyAccountDialog accountDialog = new MyAccountDialog();
		accountDialog.setInPutCompleted(MyAccountActivity.this);
		bundle.putString("ACCOUNT_KEY", key);
		bundle.putString("ACCOUNT_TEXT_VALUE", textValue);
		accountDialog.setArguments(bundle);
		accountDialog.show(getSupportFragmentManager());
	}

	/**
	 * 设置生日
	 * <p>
	 * 1.从控件中Button Click获取millseconds; 2.早于当前时间时用SimpleDateFormat转成日期; 3.Date设置到控件中.
	 * </p>
	 * @param timePickerView
	 * @param millseconds
	 */
	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// Only instants before the current time are accepted. A picked day after today shows a
		// warning and keeps the old birthday.
		if (millseconds < System.currentTimeMillis()) {

			String text = getDateToString(millseconds);
			accountBirthdayTv.setText(text);

		}else{
			Toast.makeText(this, "请填写正确的生日", Toast.LENGTH_SHORT).show();
		}
	}

	// Formats with sf, for example an instant on 1990-05-03 gives "1990-05-03".
	public String getDateToString(long time) {
		Date d = new Date(time);
		return  sf.format(d);
	}

	@Click
	void btnSave(){
		// Without a network connection nothing is sent and only a toast is shown.
		if(!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
		}else{
			String user_type = prefs.userType().get();
			if(user_type != null && !"".equals(user_type)){
				// The displayed account text is sent as both user_auth_id and user_account, so
				// either user type carries its identifier.
				String user_account = user_account_phone.getText().toString().trim();
				String nick_name = nameTv.getText().toString().trim();
				// Sex text 男 maps to "1" and 女 to "0"; any other or empty text sends an empty
				// value.
				String user_sex = "";
				if(account_sex_tv.getText() != null && !"".equals(account_sex_tv.getText())){
					if("男".equals(account_sex_tv.getText().toString().trim()) || "男" == account_sex_tv.getText().toString().trim()){
						user_sex = "1";
					}
					if("女".equals(account_sex_tv.getText().toString().trim()) || "女" == account_sex_tv.getText().toString().trim()){
						user_sex = "0";
					}
				}
				String birthday = accountBirthdayTv.getText().toString().trim();
				String profession = zyTv.getText().toString().trim();
				String user_face = photoStr;
				if(nick_name == null){
					nick_name = "";
				}
				if(user_sex == null){
					user_sex = "";
				}
				if(birthday == null){
					birthday = "";
				}
				if(profession == null){
					profession = "";
				}
				if(user_face == null){
					user_face = "";
				}
				Map<String,String> params = new HashMap<String,String>();
				params.put("user_type", user_type);
				params.put("user_auth_id", user_account);
				params.put("user_account", user_account);
				params.put("nick_name", nick_name);
				params.put("user_sex", user_sex);
				params.put("birthday", birthday);
				params.put("profession", profession);
				params.put("user_face", user_face);
				// The progress dialog is closed in both onFindDataCallBack and onFailedCallBack.
				startProgressDialog("正在加载...");
				// Finder type 13 posts the map, and this activity receives the reply as a JSON
				// string.
				fc.getZhidaBusFinder(13).saveUser("http://203.0.113.10:48808/busQInterface/v1.0/saveUser",this,params);
			}else{
				ToastUtil.showShort("用户帐户类型不能为空！");
			}
		}
	}

	@Override
	public void onFindDataCallBack(int type, Object obj) {
		// The reply is parsed as JSON; a missing resultCode or resultMsg throws and ends in the
		// "保存失败" toast.
		this.stopProgressDialog();
		String json = (String)obj;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String resultCode = jsonObject.getString("resultCode");
			String resultMsg = jsonObject.getString("resultMsg");
			// Only resultCode "1" copies the edited views and photoStr into preferences and
			// updates the header nickname; "0" shows the server message, and any other code does
			// nothing.
			if("1".equals(resultCode)){
				user_account_name.setText(nameTv.getText().toString().trim());
				prefs.nickName().put(nameTv.getText().toString().trim());
				prefs.userProfession().put(zyTv.getText().toString().trim());
				prefs.userBirthday().put(accountBirthdayTv.getText().toString().trim());
				prefs.userFace().put(photoStr == null ? "" : photoStr);
				String sexText = account_sex_tv.getText().toString().trim();
				// Sex is stored only when the text is exactly 男 or 女; otherwise the previous
				// stored value stays.
				if("男".equals(sexText)){
					prefs.userSex().put("1");
				}else if("女".equals(sexText)){
					prefs.userSex().put("0");
				}
				ToastUtil.showShort(resultMsg);
			}
			if("0".equals(resultCode)){
				ToastUtil.showLong(resultMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShort("保存失败");
		}
	}

	@Override
	public void onFailedCallBack(int type, Object obj) {
		this.stopProgressDialog();
		// The failure payload is expected to be a message string, which is shown as a toast.
		String errorMsg = (String)obj;
		ToastUtil.showShort(errorMsg);
	}

	@Override
	protected void onDestroy() {
		// Recycling the avatar bitmap frees its pixel memory once the screen is gone.
		super.onDestroy();
		if(bitFace!=null)
			bitFace.recycle();
	}
}
