/*
 * Builds the login variant of the shared email and password sub-form by inflating the common
 * layout and setting the login button text, the forgot-password link and the protocol section.
 * When stored history users exist, the triangle icon opens a popup list under the email field, and
 * choosing an entry copies it into the field. The popup's dismiss listener records the time and
 * the icon's click handler reads that time, so the touch outside that closed the popup does not
 * reopen it at once. Submitting reports the email and password to the login listener only after
 * the base class's input check passes.
 */
package com.fenbenix.sdk.account.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.adapter.AccountHistoryAdapter;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.listener.UserHistoryListener;

import java.util.List;

public class AccountLoginSubFragment extends AccountBaseSubFragment {
    /**
     * History user names; item clicks index this list by position, so it must be the same list
     * handed to the adapter.
     */
    private List<String> userHistoryList;
    /**
     * Time in milliseconds of the last popup dismissal; it starts at 0, so the first tap on the
     * icon always passes the 120 ms gap check.
     */
    private long lastDissmissTime = 0;
    private ListView historyUserListView;

    //隐藏软键盘的方法
    private void hideKeyboard(View v) {
        // Hides the keyboard through the given view's window token; nothing happens if the service
        // is unavailable.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void showHistoryView(boolean top) {
        // true points the triangle up while the popup is open, and false points it down when the
        // popup closes.
        if (top) {
            mTrangleIv.setImageDrawable(getResources().getDrawable(R.drawable.aas_login_triangle_top));
        } else {
            mTrangleIv.setImageDrawable(getResources().getDrawable(R.drawable.aas_login_triangle_bottom));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Without a listener no click is reported; the base class still handles the click first.
        if (mLoginListener == null) {
            return;
        }
        if (id == R.id.sub_submit_btn) {
            if (checkInputValid()) {
                // The email is read from the field, while the password comes from the base class's
                // mPassword field.
                mLoginListener.onAccountLoginClicked(mInputEmail.getText().toString(), mPassword);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The registration fragment inflates the same layout, and this type marks this one as the
        // login form.
        mSubFragmentType = Constants.SUB_FRAGMENT_TYPE_LOGIN;
        View view = inflater.inflate(R.layout.aas_fragment_login_sub, container, false);
        super.initView(view);
        LoginUser currentActiveLoginUser = LoginUserManager.getCurrentActiveLoginUser();
        if (currentActiveLoginUser != null) {
            Account ac = currentActiveLoginUser.findActivedAccount();
            if (ac != null) {
                // The email is prefilled only when the active account's mode is 2; otherwise the
                // field keeps its inflated content.
                if (ac.mode == 2) {
                    mInputEmail.setText(ac.accountName);
                }
            }
        }

        //set action button text
        mActionButton.setText(getString(R.string.aas_string_action_login));

        //set forgot password visibility
        mForgotPassword.setVisibility(View.VISIBLE);

        //hide protocol layout
        mProtocolLayout.setVisibility(View.GONE);

        //setting for history list
        userHistoryList = LoginUserManager.getHistoryUsers();

        // A null or empty history hides the triangle and builds no popup.
        if (userHistoryList != null && !userHistoryList.isEmpty()) {
            mTrangleIv.setVisibility(View.VISIBLE);

            View historyAccountView = getLayoutInflater().inflate(R.layout.aas_history_pop_root, null);

            // The popup is 250 dp wide, converted to pixels for the device, and its height wraps
            // the list.
            int width = Utils.dip2px(getActivity(), 250);
            final PopupWindow mPopupWindow = new PopupWindow(historyAccountView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            historyUserListView = (ListView) historyAccountView.findViewById(R.id.lv_history_account);
            // A background drawable with outside touch enabled lets a tap outside the popup
            // dismiss it, which fires the dismiss listener below.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lastDissmissTime = System.currentTimeMillis();
                    showHistoryView(false);
                }
            });
            // When the adapter reports the history cleared, the icon is hidden.
            AccountHistoryAdapter accountHistoryAdapter = new AccountHistoryAdapter(getActivity(), R.layout.aas_item_history_account, userHistoryList, new UserHistoryListener() {
                @Override
                public void onHistoryCleared() {
                    mTrangleIv.setVisibility(View.GONE);
                }
            });
            historyUserListView.setAdapter(accountHistoryAdapter);
            historyUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The picked name fills the email field, the popup closes, and the triangle is
                    // reset.
                    mInputEmail.setText(userHistoryList.get(position));
                    mPopupWindow.dismiss();
                    showHistoryView(false);
                }
            });

            mTrangleIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // ignore the tap that just dismissed the popup by touching outside
                    if (!mPopupWindow.isShowing() && (currentTime - lastDissmissTime > 120)) {
                        hideKeyboard(mInputEmail);
                        // The keyboard is hidden first so the list drops directly below the email
                        // field, with no offset.
                        mPopupWindow.showAsDropDown(mInputEmail, 0, 0);
                        showHistoryView(true);
                    }
                }
            });
        } else {
            mTrangleIv.setVisibility(View.GONE);
        }
        return view;
    }
}
