/*
 * Read-only email screen. The field is disabled and filled with the verifyEmail of the active
 * user's mode-2 account, when both the user and that account exist. The change button opens
 * AccountUserVerifyPwdActivity rather than allowing an edit here. The title back button behaves
 * like the system back key.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;

/**
 * 切换邮箱界面
 */

public class AccountUserChangeEmailActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_user_change_email;
    }

    @Override
    public void initView() {
        EditText editText = (EditText) findViewById(R.id.aas_editor_change_email);
        // Disabled so the address cannot be edited in place.
        editText.setEnabled(false);
        Button btnChange = (Button) findViewById(R.id.ass_editor_btn_change);
        LoginUser currentActiveLoginUser = LoginUserManager.getCurrentActiveLoginUser();
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToVerifyEmail();
            }
        });
        // 模式2为邮箱账号
        if (currentActiveLoginUser != null && currentActiveLoginUser.findAccountByMode(2) != null) {
            // The field stays empty when there is no active user or no mode-2 account.
            editText.setText(currentActiveLoginUser.findAccountByMode(2).verifyEmail);
        }


        ImageButton imageButton = (ImageButton) findViewById(R.id.aas_user_manager_title_back);
        TextView aas_user_common_title_textview = (TextView) findViewById(R.id.aas_user_common_title_textview);
        aas_user_common_title_textview.setText(R.string.aas_string_verify_email);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so the title button and the system back key behave
                // the same.
                onBackPressed();
            }
        });

    }

    public void goToVerifyEmail() {
        Intent intent = new Intent(this,AccountUserVerifyPwdActivity.class);
        startActivity(intent);
    }
}
