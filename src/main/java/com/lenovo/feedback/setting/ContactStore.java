/*
 * Stores the user's contact details and account identity for the feedback screens. Name, phone, qq
 * and email go to the "user" shared preferences and to an XML file in the app's files folder; the
 * getters prefer the in-memory entry parsed from that file, which callers set with setContactInfo
 * after loadContactsXml, and otherwise read the preferences. The account type lives in the
 * base-info preferences, while the user id is kept per account type in the "user" database table
 * and generated on first request.
 */
package com.lenovo.feedback.setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.lenovo.feedback.db.FeedbackDbHelper;
import com.lenovo.feedback.model.ContactsEntry;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.PrefsUtils;
import com.lenovo.message.util.WifiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Singleton; the context given to the first getInstance call is kept for every later call.
 */
public class ContactStore {
    private static ContactStore instance = null;
    /**
     * Entry parsed from the contacts XML; while it is null the four contact getters read shared
     * preferences.
     */
    private ContactsEntry cachedInfo;
    private Context context;
    private final String firstKey = "first";
    private final String accountTypeKey = "account_type";
    private final String loadedIconKey = "loaded_icon2";
    private final String ifileKey = "ifile";
    private final String ufileKey = "ufile";
    private boolean warned = false;
    private final String itcodeShowCountKey = "itcode_show_count";
    private final String itcodeShowRandomKey = "itcode_show_random";
    private final String itcodeShowRandomUserKey = "itcode_show_random_user";

    /**
     * Upserts one column of the "user" row whose "at" equals accountType: updates an existing row,
     * or inserts one holding the column and "at". A null value is stored as an empty string, and
     * any database error is logged and not rethrown.
     */
    private void saveDbValue(int accountType, String key, String value) {
        String newValue = value == null ? "" : value;
        Cursor cursor = null;
        try {
            // The query only tests whether the row exists; its columns are not read.
            cursor = getDatabase().query("user", null, "at=?", new String[]{String.valueOf(accountType)}, null, null, null);
            ContentValues values = new ContentValues();
            values.put(key, newValue);
            if (cursor.moveToFirst()) {
                getDatabase().update("user", values, "at=?", new String[]{String.valueOf(accountType)});
            } else {
                values.put("at", Integer.valueOf(accountType));
                getDatabase().insert("user", null, values);
            }
        } catch (Exception e) {
            Logger.log(getClass(), "setDbValue", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ContactStore(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized ContactStore getInstance(Context context) {
        if (instance == null) {
            instance = new ContactStore(context);
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return PrefsUtils.getBaseInfoPrefs(this.context);
    }

    private SharedPreferences.Editor getPrefsEditor() {
        return PrefsUtils.getBaseInfoEditor(this.context);
    }

    private SQLiteDatabase getDatabase() {
        return FeedbackDbHelper.getDatabase();
    }

    /**
     * Gives -1 when no type has been stored; getUserId then finds no row for -1 and switches the
     * type to 2.
     */
    public int getAccountType() {
        return getPrefs().getInt("account_type", -1);
    }

    /**
     * Returns the column value from the row for that account type, or null when no row exists or
     * any error occurs, which is logged; the cursor is closed in every case.
     */
    public String getDbString(int accountType, String key) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("user", null, "at=?", new String[]{String.valueOf(accountType)}, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(key));
            }
            return null;
        } catch (Exception e) {
            Logger.log(getClass(), "getDbString", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setAccountType(int type) {
        // commit writes synchronously; its boolean result is ignored.
        getPrefsEditor().putInt("account_type", type).commit();
    }

    public void setContactInfo(ContactsEntry contactsEntry) {
        // Replaces the entry the getters prefer; passing null makes them read shared preferences
        // only.
        this.cachedInfo = contactsEntry;
    }

    public void setUserName(String userName) {
        // Writes the "user" preferences file that the getters fall back to, not the base-info
        // preferences holding the account type.
        SharedPreferences.Editor ed = this.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        ed.putString("name", userName);
        ed.commit();
    }

    /**
     * Maps types 0, 1 and 2 to fixed names; -1 (unset) or any other value gives an empty string.
     */
    public String getAccountTypeName() {
        switch (getAccountType()) {
            case 0:
                return "itcode";
            case 1:
                return "lenovoid";
            case 2:
                return "anonymous";
            default:
                return "";
        }
    }

    /**
     * Serializes the entry as a UTF-8 contacts document with name, phone, qq and email children,
     * replacing the file. Does nothing unless external storage reports mounted; any exception is
     * logged and the stream is still closed.
     */
    public void saveContactsXml(ContactsEntry infoEntry) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            XmlSerializer serializer = Xml.newSerializer();
            File contactsFile = new File(this.context.getFilesDir(), ".feedback_contacts.xml");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(contactsFile);
                serializer.setOutput(fos, "utf-8");
                serializer.startDocument("utf-8", true);
                serializer.startTag(null, "contacts");
                serializer.startTag(null, "name");
                serializer.text(infoEntry.name);
                serializer.endTag(null, "name");
                serializer.startTag(null, "phone");
                serializer.text(infoEntry.phone);
                serializer.endTag(null, "phone");
                serializer.startTag(null, "qq");
                serializer.text(infoEntry.qq);
                serializer.endTag(null, "qq");
                serializer.startTag(null, "email");
                serializer.text(infoEntry.email);
                serializer.endTag(null, "email");
                serializer.endTag(null, "contacts");
                serializer.endDocument();
                Logger.log(getClass(), "contacts xml save success");
            } catch (Exception e) {
                Logger.log(getClass(), "save contacts fail", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setUserPhone(String phone) {
        SharedPreferences.Editor ed = this.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        ed.putString("phone", phone);
        ed.commit();
    }

    public void setUserQq(String qq) {
        SharedPreferences.Editor ed = this.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        ed.putString("QQ", qq);
        ed.commit();
    }

    public boolean isAddInfoWarned() {
        return getPrefs().getBoolean("isWarnedAddinfo", false);
    }

    public void setUserEmail(String email) {
        SharedPreferences.Editor ed = this.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        ed.putString("email", email);
        ed.commit();
    }

    /**
     * Sets the flag read by isAddInfoWarned and returns commit's result.
     */
    public boolean markAddInfoWarned() {
        return getPrefsEditor().putBoolean("isWarnedAddinfo", true).commit();
    }

    // The contacts file in the app's files folder wins over the shared preferences when present.
    public String getUserName() {
        // The cached name is used only when storage is mounted, the file exists, an entry is set
        // and its name is non-null; otherwise the "name" preference, or an empty string.
        String result;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && new File(this.context.getFilesDir(), ".feedback_contacts.xml").exists()
                && this.cachedInfo != null && this.cachedInfo.name != null) {
            Logger.log(getClass(), "getUserName by sd card");
            result = this.cachedInfo.name;
        } else {
            SharedPreferences prefs = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            Logger.log(getClass(), "getUserName by SharedPreferences");
            result = prefs.getString("name", "");
        }
        return result;
    }

    public void setUserId(String userId) {
        // Always written to the row for account type 2, whatever the current type.
        saveDbValue(2, "userid", userId);
    }

    /**
     * Same precedence as getUserName, falling back to the "phone" preference.
     */
    public String getUserPhone() {
        String result;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && new File(this.context.getFilesDir(), ".feedback_contacts.xml").exists()
                && this.cachedInfo != null && this.cachedInfo.phone != null) {
            Logger.log(getClass(), "getUserPhone by sd card");
            result = this.cachedInfo.phone;
        } else {
            SharedPreferences prefs = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            Logger.log(getClass(), "getUserPhone by SharedPreferences");
            result = prefs.getString("phone", "");
        }
        return result;
    }

    /**
     * Same precedence, falling back to the "QQ" preference key.
     */
    public String getUserQq() {
        String result;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && new File(this.context.getFilesDir(), ".feedback_contacts.xml").exists()
                && this.cachedInfo != null && this.cachedInfo.qq != null) {
            Logger.log(getClass(), "getUserQQ by sd card");
            result = this.cachedInfo.qq;
        } else {
            SharedPreferences prefs = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            Logger.log(getClass(), "getUserQQ by SharedPreferences");
            result = prefs.getString("QQ", "");
        }
        return result;
    }

    /**
     * Same precedence, falling back to the "email" preference.
     */
    public String getUserEmail() {
        String result;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && new File(this.context.getFilesDir(), ".feedback_contacts.xml").exists()
                && this.cachedInfo != null && this.cachedInfo.email != null) {
            Logger.log(getClass(), "getUserEmail by sd card");
            result = this.cachedInfo.email;
        } else {
            SharedPreferences prefs = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            Logger.log(getClass(), "getUserEmail by SharedPreferences");
            result = prefs.getString("email", "");
        }
        return result;
    }

    /**
     * Example: on a fresh install the type is -1, no row has at=-1, so the id is empty; the type
     * becomes 2, an id is taken from the first non-empty of getImei, getSerialNumber and a random
     * UUID, and stored under 2. The next call reads at=2 and returns that same id.
     */
    public String getUserId() {
        String userId = getDbString(getAccountType(), "userid");
        if (TextUtils.isEmpty(userId)) {
            // Set before saving so later calls to getAccountType point at the row setUserId
            // writes.
            setAccountType(2);
            userId = WifiHelper.getImei(this.context);
            if (TextUtils.isEmpty(userId)) {
                userId = WifiHelper.getSerialNumber();
            }
            if (TextUtils.isEmpty(userId)) {
                userId = UUID.randomUUID().toString();
            }
            setUserId(userId);
        }
        return userId;
    }

    /**
     * Parses the contacts XML into a new entry, filling only fields whose tags appear; returns
     * null only when external storage is not mounted. For a missing file the open throws, the
     * error is logged, and an entry with no fields set is returned.
     */
    public ContactsEntry loadContactsXml() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        ContactsEntry contactsEntry = new ContactsEntry();
        FileInputStream fis = null;
        try {
            File contactsFile = new File(this.context.getFilesDir(), ".feedback_contacts.xml");
            // Only logs; execution continues to the open below.
            if (!contactsFile.exists()) {
                Logger.log(getClass(), "FB_CONTACTS_XML is not exist");
            }
            fis = new FileInputStream(contactsFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "utf-8");
            // nextText consumes the element's text and its end tag, so the loop resumes after each
            // element.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("name".equals(parser.getName())) {
                            contactsEntry.name = parser.nextText();
                            break;
                        }
                        if ("phone".equals(parser.getName())) {
                            contactsEntry.phone = parser.nextText();
                            break;
                        }
                        if ("qq".equals(parser.getName())) {
                            contactsEntry.qq = parser.nextText();
                            break;
                        }
                        if ("email".equals(parser.getName())) {
                            contactsEntry.email = parser.nextText();
                        }
                        // Other tags, such as the contacts root, are ignored.
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.log(getClass(), "parseContactsXml()", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contactsEntry;
    }
}
