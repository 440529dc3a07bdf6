/*
 * Lets the user replace their avatar. The current Base64 photo is decoded into the ImageView, and
 * the two buttons launch the camera or a content picker with their request codes. Each result
 * handler turns its answer into a Bitmap, and returnPhoto shrinks it, encodes it as JPEG and
 * Base64, sets it as the result and finishes; a cancelled result leaves the screen open.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Window;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ImageHelper;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 设置头像: shows the photo now ("photoStr", Base64), takes a new one with the camera or picks one
 * from the gallery, and returns it as "photo", Base64 like the one it was given.
 */
@EActivity(R.layout.activity_photo)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class PhotoActivity extends TopBaseActivity {
    static final int TAKE_PHOTO = 1;
    static final int PICK_PHOTO = 2;
    /** 头像的最长边，像素 */
    static final int SIZE = 240;

    @Extra
    String photoStr;
    @ViewById
    ImageView photo_iv;

    @AfterViews
    void afterViews() {
        setTitleText("设置头像");
        // The text "null" is treated like a missing photo, so nothing is decoded.
        if (photoStr != null && !"".equals(photoStr) && !"null".equals(photoStr)) {
            byte[] imgByte = ImageHelper.StringToByte(photoStr);
            photo_iv.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
        }
    }

    @Click
    void take_photo() {
        // With no output URI given, the camera returns only a small bitmap in the "data" extra,
        // which is what onPhotoTaken reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Click
    void pick_photo() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @OnActivityResult(TAKE_PHOTO)
    void onPhotoTaken(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            returnPhoto((Bitmap) data.getExtras().get("data"));
        }
    }

    @OnActivityResult(PICK_PHOTO)
    void onPhotoPicked(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap photo = null;
            try {
                // Any failure while opening or decoding leaves photo null, so returnPhoto shows
                // the 图片读取失败 toast.
                InputStream in = getContentResolver().openInputStream(data.getData());
                photo = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            returnPhoto(photo);
        }
    }

    void returnPhoto(Bitmap photo) {
        if (photo == null) {
            ToastUtil.showShort("图片读取失败");
            return;
        }
        // The scale is capped at 1, so small images are never enlarged. A 960×720 photo gets
        // 240/960 = 0.25 and becomes 240×180, while a 200×100 photo keeps scale 1.
        float scale = Math.min(1f, (float) SIZE / Math.max(photo.getWidth(), photo.getHeight()));
        // Math.max(1, …) keeps each side at least one pixel for very thin images.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                Math.max(1, Math.round(photo.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        setResult(RESULT_OK, new Intent().putExtra("photo", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)));
        finish();
    }
}
