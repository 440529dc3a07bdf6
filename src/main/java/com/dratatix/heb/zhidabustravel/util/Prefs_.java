/*
 * Gives typed access to one private SharedPreferences file named "Prefs", which holds the saved
 * city and address, coordinates, a stop-alarm setup, display settings, user profile fields, trip
 * start and end points and a news date. Reads go through the outer class: each accessor returns a
 * field bound to a fixed key and a default that is returned while the key is absent. Writes go
 * through the nested editor from edit(): the caller chains put calls on its fields and the changes
 * are saved only when the editor is applied. Reader and editor name every key by the same literal
 * string, so a key renamed on one side only would read and write different entries.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Holds no state beyond the SharedPreferences instance passed to the superclass, so separate
 * instances built from any Context share the same stored values.
 */
public final class Prefs_
    extends SharedPreferencesHelper
{


    /**
     * MODE_PRIVATE keeps the "Prefs" file readable only by this app.
     */
    public Prefs_(Context context) {
        super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
    }

    /**
     * Returns a new editor on each call, so two editors obtained separately batch and apply their
     * changes independently.
     */
    public Prefs_ .PrefsEditor_ edit() {
        return new Prefs_ .PrefsEditor_(getSharedPreferences());
    }

    /**
     * An empty string is both the default and a legal stored value, so callers cannot tell an
     * unset city from one saved as "".
     */
    public StringPrefField city() {
        return stringField("city", "");
    }

    public StringPrefField address() {
        return stringField("address", "");
    }

    /**
     * Coordinates are stored as long, not double, and default to 0L, so a real stored 0 looks the
     * same as no value.
     */
    public LongPrefField latitude() {
        return longField("latitude", 0L);
    }

    /**
     * The key is the literal "lonitude", and the editor method of the same name writes that exact
     * key, so both must change together.
     */
    public LongPrefField lonitude() {
        return longField("lonitude", 0L);
    }

    /**
     * False by default, so a fresh install reads as having no alarm set.
     */
    public BooleanPrefField isAlarm() {
        return booleanField("isAlarm", false);
    }

    public StringPrefField alarmLine() {
        return stringField("alarmLine", "");
    }

    public StringPrefField alarmStation() {
        return stringField("alarmStation", "");
    }

    public StringPrefField alarmUpStation() {
        return stringField("alarmUpStation", "");
    }

    public LongPrefField alarmLatitude() {
        return longField("alarmLatitude", 0L);
    }

    public LongPrefField alarmLongitude() {
        return longField("alarmLongitude", 0L);
    }

    public StringPrefField alarmUuid() {
        return stringField("alarmUuid", "");
    }

    public StringPrefField alarmDir() {
        return stringField("alarmDir", "");
    }

    public StringPrefField alarmBdid() {
        return stringField("alarmBdid", "");
    }

    /**
     * This is the one boolean here that defaults to true, so it reads as on until something stores
     * false.
     */
    public BooleanPrefField isOpenBtnTxt() {
        return booleanField("isOpenBtnTxt", true);
    }

    /**
     * Returns "m" when the key was never written.
     */
    public StringPrefField sysTxtSize() {
        return stringField("sysTxtSize", "m");
    }

    /**
     * Returns "b" when the key was never written.
     */
    public StringPrefField currentTheme() {
        return stringField("currentTheme", "b");
    }

    public StringPrefField userAccount() {
        return stringField("userAccount", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField nickName() {
        return stringField("nickName", "");
    }

    public StringPrefField userSex() {
        return stringField("userSex", "");
    }

    public StringPrefField userBirthday() {
        return stringField("userBirthday", "");
    }

    public StringPrefField userProfession() {
        return stringField("userProfession", "");
    }

    public StringPrefField userFace() {
        return stringField("userFace", "");
    }

    public StringPrefField userType() {
        return stringField("userType", "");
    }

    public StringPrefField userAuthId() {
        return stringField("userAuthId", "");
    }

    public StringPrefField startName() {
        return stringField("startName", "");
    }

    public StringPrefField endName() {
        return stringField("endName", "");
    }

    /**
     * The start and end points use four separate long keys, so a point is complete only when both
     * of its keys have been written.
     */
    public LongPrefField startLatLocation() {
        return longField("startLatLocation", 0L);
    }

    public LongPrefField startLongLocation() {
        return longField("startLongLocation", 0L);
    }

    public LongPrefField endLatLocation() {
        return longField("endLatLocation", 0L);
    }

    public LongPrefField endLongLocation() {
        return longField("endLongLocation", 0L);
    }

    /**
     * Defaults to -1 rather than 0, so callers can tell an unset direction from a stored 0.
     */
    public IntPrefField alarmDirection() {
        return intField("alarmDirection", -1);
    }

    /**
     * Also defaults to -1 when unset, so a stored station number 0 still reads back as 0.
     */
    public IntPrefField alarmStationNo() {
        return intField("alarmStationNo", -1);
    }

    public StringPrefField topNewsDate() {
        return stringField("topNewsDate", "");
    }

    /**
     * Each field method returns a typed editor field whose put call returns this editor, so writes
     * chain, for example edit().city().put("x").address().put("y").apply(); nothing is saved until
     * apply is called.
     */
    public static final class PrefsEditor_
            extends EditorHelper<Prefs_ .PrefsEditor_>
    {


        /**
         * Package-private, so code outside this package gets an editor only through Prefs_.edit().
         */
        PrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Writes the same "city" key that Prefs_.city() reads; editor fields carry no default
         * value.
         */
        public StringPrefEditorField<Prefs_ .PrefsEditor_> city() {
            return stringField("city");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> address() {
            return stringField("address");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> latitude() {
            return longField("latitude");
        }

        /**
         * Writes the literal key "lonitude", the one read by Prefs_.lonitude().
         */
        public LongPrefEditorField<Prefs_ .PrefsEditor_> lonitude() {
            return longField("lonitude");
        }

        /**
         * Writes the "isAlarm" key read by Prefs_.isAlarm(), so an applied false looks the same to
         * readers as an unset key.
         */
        public BooleanPrefEditorField<Prefs_ .PrefsEditor_> isAlarm() {
            return booleanField("isAlarm");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> alarmLine() {
            return stringField("alarmLine");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> alarmStation() {
            return stringField("alarmStation");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> alarmUpStation() {
            return stringField("alarmUpStation");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> alarmLatitude() {
            return longField("alarmLatitude");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> alarmLongitude() {
            return longField("alarmLongitude");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> alarmUuid() {
            return stringField("alarmUuid");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> alarmDir() {
            return stringField("alarmDir");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> alarmBdid() {
            return stringField("alarmBdid");
        }

        public BooleanPrefEditorField<Prefs_ .PrefsEditor_> isOpenBtnTxt() {
            return booleanField("isOpenBtnTxt");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> sysTxtSize() {
            return stringField("sysTxtSize");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> currentTheme() {
            return stringField("currentTheme");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userAccount() {
            return stringField("userAccount");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> nickName() {
            return stringField("nickName");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userSex() {
            return stringField("userSex");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userBirthday() {
            return stringField("userBirthday");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userProfession() {
            return stringField("userProfession");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userFace() {
            return stringField("userFace");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userType() {
            return stringField("userType");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> userAuthId() {
            return stringField("userAuthId");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> startName() {
            return stringField("startName");
        }

        public StringPrefEditorField<Prefs_ .PrefsEditor_> endName() {
            return stringField("endName");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> startLatLocation() {
            return longField("startLatLocation");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> startLongLocation() {
            return longField("startLongLocation");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> endLatLocation() {
            return longField("endLatLocation");
        }

        public LongPrefEditorField<Prefs_ .PrefsEditor_> endLongLocation() {
            return longField("endLongLocation");
        }

        /**
         * Writes an int, so callers must pass int values for this key and for alarmStationNo.
         */
        public IntPrefEditorField<Prefs_ .PrefsEditor_> alarmDirection() {
            return intField("alarmDirection");
        }

        public IntPrefEditorField<Prefs_ .PrefsEditor_> alarmStationNo() {
            return intField("alarmStationNo");
        }

        /**
         * Writes "topNewsDate" as a plain string, so any date format is left to the callers.
         */
        public StringPrefEditorField<Prefs_ .PrefsEditor_> topNewsDate() {
            return stringField("topNewsDate");
        }

    }

}
