/*
 * Screen for editing contact details. onCreate loads the contacts XML into the shared
 * ContactStore, reads the "ADD_CONTACTS" extra, then calls bindListeners, onDataReady and
 * onRefresh in that order: views are looked up, listeners attached, then fields filled from the
 * store. Saving is done by SubmitClickListener through the package-visible fields.
 */
package com.lenovo.feedback.setting;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.util.Logger;

public class SettingsActivity extends BaseActivity {
    private String addContactsFlag;
    /**
     * Package-visible so SubmitClickListener can use and reassign it.
     */
    ContactStore contactStore;
    EditText emailField;
    EditText nameField;
    EditText phoneField;
    EditText qqField;
    private Button submitButton;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        this.nameField = (EditText) findViewById(R.id.editText_name);
        this.emailField = (EditText) findViewById(R.id.editText_email);
        this.phoneField = (EditText) findViewById(R.id.editText_phone);
        this.qqField = (EditText) findViewById(R.id.editText_qq);
        this.submitButton = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        // Attached before onRefresh fills the field, so a stored name of 25 or more characters
        // shows the length toast on load.
        this.nameField.addTextChangedListener(new LengthLimitWatcher(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        setTitle(getString(R.string.fb_contact_information));
        this.nameField.setText(this.contactStore.getUserName());
        this.nameField.setLongClickable(true);
        this.emailField.setText(this.contactStore.getUserEmail());
        this.emailField.setLongClickable(true);
        // With no stored phone, the line-one number is used; a null result becomes an empty
        // string.
        String phoneNum = this.contactStore.getUserPhone();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (phoneNum == null) {
                phoneNum = "";
            }
        }
        this.phoneField.setText(phoneNum);
        this.phoneField.setLongClickable(true);
        this.qqField.setText(this.contactStore.getUserQq());
        this.qqField.setLongClickable(true);
        // Opened with ADD_CONTACTS set to "1", the button takes the submit label.
        if ("1".equals(this.addContactsFlag)) {
            this.submitButton.setText(getResources().getString(R.string.fb_submit));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.applyTheme();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.fb_contacts_settings);
        super.initPage();
        Logger.log(getClass(), "\u8fdb\u5165\u8054\u7cfb\u65b9\u5f0f\u8bbe\u7f6e\u754c\u9762SettingsActivity");
        this.contactStore = ContactStore.getInstance(getApplicationContext());
        // Must run before onRefresh, because the getters prefer this cached entry over
        // preferences.
        this.contactStore.setContactInfo(this.contactStore.loadContactsXml());
        this.addContactsFlag = getIntent().getStringExtra("ADD_CONTACTS");
        bindListeners();
        onDataReady();
        onRefresh();
    }
}
