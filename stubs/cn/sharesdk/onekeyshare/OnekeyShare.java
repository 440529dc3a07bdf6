// Stand-in for ShareSDK's one-key share: hands the text or image to Android's own share sheet.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * show() opens the system chooser with an ACTION_SEND intent: the image file when an image path
 * is set (not read here: the app the user picks reads it), else the title, text and link. Once the
 * chooser is open the callback hears onComplete from the platform "AndroidShare"; a chooser that
 * cannot open is onError.
 */
public class OnekeyShare {
    private static final String SHEET = "AndroidShare";

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imagePath;
    private PlatformActionListener callback;

    /** The system sheet has no sign-in step, so this changes nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** A thumbnail for the link card of the platform apps; the system sheet shows none. */
    public void setImageUrl(String imageUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform sheet = new Platform(SHEET);
        Intent send = new Intent(Intent.ACTION_SEND);
        if (imagePath != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
            String link = url != null ? url : titleUrl;
            String body = text != null ? text : "";
            if (link != null && !body.contains(link)) {
                body = body.length() > 0 ? body + "\n" + link : link;
            }
            send.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(sheet, Platform.ACTION_SHARE, e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(sheet, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
