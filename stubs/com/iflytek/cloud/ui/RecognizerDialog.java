// Stand-in for iFlytek's speech SDK dialog: the words are typed instead of spoken.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog with a text field. OK hands the typed text to the listener as one final result in
 * iFlytek's dictation JSON; an empty field is reported as an error.
 */
public class RecognizerDialog extends AlertDialog {
    private static final int ERROR_NO_INPUT = 1;

    private final EditText editText;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        editText = new EditText(context);
        setView(editText);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(editText.getText().toString().trim());
                    }
                });
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    /** Language and accent do not matter for typed text. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    private void deliver(String text) {
        if (listener == null) {
            return;
        }
        if (text.length() == 0) {
            listener.onError(new SpeechError(ERROR_NO_INPUT, "nothing was typed"));
            return;
        }
        try {
            // {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0)
                    .put("ed", 0).put("ws", new JSONArray().put(ws));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(ERROR_NO_INPUT, e.getMessage()));
        }
    }
}
