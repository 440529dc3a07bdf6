/*
 * Screen with a fixed QR image and two actions: copy a download link to the clipboard, or share
 * the image to a single chat app. Sharing first writes the drawable to a PNG in the app's internal
 * files directory through drawableToFile. shareToWx then wraps that file in a Uri, using a
 * FileProvider content Uri on API 24 and above, and sends it with an ACTION_SEND intent restricted
 * to one package. getMIMEType chooses the intent type from the file extension.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ERCodeActivity extends TopBaseActivity{

    private TextView mTvCopy,mTvShare,mTvErCodeName;
    private ImageView ivCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_code_layout);
        // initView must follow setContentView, since findViewById needs the inflated layout.
        initView();
    }

    private void initView(){
        setTitleText("推广二维码");
        mTvCopy = (TextView) findViewById(R.id.copy_download_url_txt);
        mTvShare= (TextView) findViewById(R.id.share_to_weixin_txt);
        mTvErCodeName = (TextView) findViewById(R.id.tvErCodeName);
        // The caption is a fixed prefix joined with the app_name string resource.
        mTvErCodeName.setText("欢迎使用"+this.getResources().getString(R.string.app_name));
        ivCode = (ImageView) findViewById(R.id.ivCode);
        ivCode.setImageResource(R.mipmap.dl_qrc);

        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDownLoadUrl();
            }
        });

        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PNG is rewritten under the same name on each tap; exists() works as the
                // success check because drawableToFile deletes the file when writing fails.
                File file=drawableToFile(R.mipmap.dl_qrc,"qrc_share.png");
                if (file.exists()) {
                    shareToWx(file);
                } else {
                    ToastUtil.showLong("图片保存失败");
                }
            }
        });
    }

    /**
     * 复制下载地址到剪切板
     */
    private void copyDownLoadUrl(){
        // The clip label is null, so only the plain-text link is placed on the clipboard.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, "http://downloads.example/download.php?filename=download/app/app-release.apk"));
        ToastUtil.showLong("已复制到剪切板");
    }

    /**
     * 分享二维码图片到微信
     */
    private void shareToWx(File file){
        Uri uri;
        //兼容7.0
        if (Build.VERSION.SDK_INT >= 24){
            //将File转换成content://的Uri
            uri = FileProvider.getUriForFile(this,getPackageName() + ".fileProvider",file);
        }else{
            //将File转换成Uri
            uri = Uri.fromFile(file);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType(getMIMEType(file));
        // The flags and category go on the inner send intent; the chooser wraps it.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage limits resolution to that one app, so resolveActivity returns null when it
        // isn't installed, and a toast replaces the chooser.
        share.setPackage("com.tencent.mm");
        if(share.resolveActivity(getPackageManager()) != null){
            startActivityForResult(Intent.createChooser(share, "微信分享"),1001);
        }else {
            Toast.makeText(this,"当前设备未安装微信",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 获取MIME类型
     */
    private String getMIMEType(File f){
        String type="";
        String fName=f.getName();
        String end=fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase();
        if(end.equals("pdf")){
            type = "application/pdf";
        }else if(end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")){
            type = "audio/*";
        }else if(end.equals("3gp") || end.equals("mp4")){
            type = "video/*";
        }else if(end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")){
            type = "image/*";
        }else if(end.equals("apk")){
            type = "application/vnd.android.package-archive";
        }else if(end.equals("pptx") || end.equals("ppt")){
            type = "application/vnd.ms-powerpoint";
        }else if(end.equals("docx") || end.equals("doc")){
            type = "application/vnd.ms-word";
        }else if(end.equals("xlsx") || end.equals("xls")){
            type = "application/vnd.ms-excel";
        }else {
            type = "*/*";
        }
        return type;
    }

    /**
     * 将Drawable转换成File
     */
    public File drawableToFile(int drawableId, String fileName){
        // Decodes the resource, makes sure the defaultGoodInfo folder exists under internal files,
        // then writes the bitmap as PNG; the quality argument 20 is ignored for PNG, which is
        // lossless.
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(getResources(),drawableId);

        String defaultPath = getFilesDir().getAbsolutePath() + "/defaultGoodInfo";
        File file = new File(defaultPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String defaultImgPath = defaultPath + "/" + fileName;
        file = new File(defaultImgPath);
        FileOutputStream fOut = null;
        try {
            // createNewFile does nothing for an existing file; opening the stream then truncates
            // it, so old content is overwritten.
            file.createNewFile();
            fOut = new FileOutputStream(file);
            // A failed compress is turned into an exception so it takes the same cleanup path as
            // an I/O error.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 20, fOut)) {
                throw new IOException();
            }
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ignored) {
                }
            }
            // Deleting the partial file on any failure is what lets callers test success with
            // exists().
            file.delete();
        }
        // The File is returned even after a failure, so callers must check exists() before using
        // it.
        return file;
    }
}
