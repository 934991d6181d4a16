/*
 * Builds the user center from LoginUserManager's active user. The screen has a header with the
 * name and ggid, a two-column grid of Facebook, Google and Twitter bind rows, and a list of
 * account operations. Clicking a bind row asks ThirdSdkFactory for that mode's delegate and either
 * unbinds or binds through it. The stored user is then updated and both lists rebuilt.
 * LoginCenter's fresh flag links this screen to others: any change sets it, and onResume rebuilds
 * only when it is set. Activity results go to the delegate of the last clicked bind row.
 */
package com.fenbenix.sdk.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenix.sdk.account.AASBindCallback;
import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.activity.AASDeleteAccountActivity;
import com.fenbenix.sdk.account.activity.AASProtocolActivity;
import com.fenbenix.sdk.account.activity.AccountUserChangeEmailActivity;
import com.fenbenix.sdk.account.activity.UserLookupPwdActivity;
import com.fenbenix.sdk.account.adapter.BaseAdapter;
import com.fenbenix.sdk.account.adapter.UserAccountBindAdatper;
import com.fenbenix.sdk.account.adapter.UserManagerAdatper;
import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.adapter.UserBindData;
import com.fenbenix.sdk.account.data.adapter.UserOperationData;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.URLConstant;
import com.fenbenix.sdk.account.third.ThirdLoginSdkDelegate;
import com.fenbenix.sdk.account.third.ThirdSdkFactory;
import com.fenbenix.sdk.account.third.ThirdSdkLoginCallback;
import com.fenbenix.sdk.account.third.ThirdSdkUnbindCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user center: the active user's id, the third-party methods to bind or unbind, and the
 * account operations (email, password lookup, documents, deleting the account).
 */
public class UserManagerFragment extends BaseFragment {
    /**
     * Operation types; each one is also an index into OPERATION_ROW_IDS.
     */
    private static final int OP_CHANGE_EMAIL = 1;
    private static final int OP_LOOKUP_PWD = 2;
    private static final int OP_FAQ = 3;
    private static final int OP_CONTACT_US = 4;
    private static final int OP_DELETE_ACCOUNT = 5;
    /**
     * Indexed by account mode: 3 maps to the Facebook id, 4 to Google and 6 to Twitter. Other
     * slots hold 0, and refresh builds rows only for modes 3, 4 and 6.
     */
    private static final int[] BIND_ROW_IDS = {0, 0, 0, R.id.aas_user_bind_facebook, R.id.aas_user_bind_google, 0, R.id.aas_user_bind_twitter};
    /**
     * Indexed by operation type 1 to 5; slot 0 is never reached.
     */
    private static final int[] OPERATION_ROW_IDS = {0, R.id.aas_user_op_change_email, R.id.aas_user_op_lookup_pwd,
            R.id.aas_user_op_faq, R.id.aas_user_op_contact_us, R.id.aas_user_op_delete_account};

    private View mRoot;
    private UserAccountBindAdatper mBindAdapter;
    private UserManagerAdatper mOperationAdapter;
    /**
     * Kept from the last bind click so onActivityResult can reach it.
     */
    private ThirdLoginSdkDelegate mThirdDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.aas_fragment_user_manager, container, false);
        ((TextView) mRoot.findViewById(R.id.aas_user_common_title_textview)).setText(R.string.aas_string_user_center);
        mRoot.findViewById(R.id.aas_user_manager_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
                // Logs -1 when there is no active user.
                AccountLog.logUserCenterExit(user == null ? -1 : user.getLoginedMode());
                getActivity().finish();
            }
        });
        mBindAdapter = new UserAccountBindAdatper(getActivity());
        mBindAdapter.setOnItemClick(new BaseAdapter.OnItemClick() {
            @Override
            public void onItemClick(Object data, int type) {
                onBindItemClicked((UserBindData) data);
            }
        });
        mOperationAdapter = new UserManagerAdatper(getActivity());
        mOperationAdapter.setOnItemClick(new BaseAdapter.OnItemClick() {
            @Override
            public void onItemClick(Object data, int type) {
                onOperationClicked(type);
            }
        });
        // Bind rows go in the grid, operations in a vertical list.
        setUp((RecyclerView) mRoot.findViewById(R.id.aas_user_manager_bind_list), mBindAdapter, true);
        setUp((RecyclerView) mRoot.findViewById(R.id.aas_user_manager_operation_list), mOperationAdapter, false);
        refresh();
        return mRoot;
    }

    /** Each row gets an id of its own (from its bound data) so it can be told apart. */
    private void setUp(RecyclerView list, RecyclerView.Adapter<?> adapter, final boolean grid) {
        list.setLayoutManager(grid ? new GridLayoutManager(getActivity(), 2) : new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Only rows whose view tag is their data object get an id; untagged rows keep
                // theirs.
                Object tag = view.getTag();
                if (tag instanceof UserBindData) {
                    view.setId(BIND_ROW_IDS[((UserBindData) tag).accountMode]);
                } else if (tag instanceof UserOperationData) {
                    view.setId(OPERATION_ROW_IDS[((UserOperationData) tag).type]);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when another screen or a bind result has marked the data stale.
        if (LoginCenter.isFreshUserManagerUI()) {
            refresh();
        }
    }

    private void refresh() {
        // Cleared first, so this rebuild consumes any pending change.
        LoginCenter.setFreshUserManagerUI(false);
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        // The header shows the active account's nickname. A user without one gets the guest label,
        // and having no user at all gives the expired-user label.
        Account active = user == null ? null : user.findActivedAccount();
        ((TextView) mRoot.findViewById(R.id.aas_user_manager_name)).setText(active != null && active.nickname != null
                ? active.nickname : getString(user == null ? R.string.ass_accountuser_overdue : R.string.aas_string_guest));
        ((TextView) mRoot.findViewById(R.id.aas_tv_user_id)).setText(getString(R.string.aas_string_usermanger_id, user == null ? "" : user.ggid));

        List<UserBindData> binds = new ArrayList<>();
        // Parallel arrays: index i gives the mode, label and icon of one bind row, so they must
        // keep the same length and order.
        int[] modes = {3, 4, 6};
        int[] names = {R.string.aas_string_facebook, R.string.aas_string_google, R.string.aas_string_twitter};
        int[] icons = {R.drawable.aas_icon_facebook, R.drawable.aas_icon_google, R.drawable.aas_icon_twitter};
        // With no user, no bind rows are built at all.
        for (int i = 0; user != null && i < modes.length; i++) {
            // The Google Play row is left out while LoginUserManager's Google Play flag is off.
            if (modes[i] == 4 && !LoginUserManager.isGpLoginVisible()) {
                continue;
            }
            UserBindData data = new UserBindData();
            data.accountMode = modes[i];
            data.text = getString(names[i]);
            data.iconid = icons[i];
            data.isgrid = true;
            // Bound means the user already has an account entry with this mode. Example: a user
            // with modes 1 and 3 sees Facebook as bound and Google and Twitter as unbound.
            data.isbinded = user.findAccountByMode(modes[i]) != null;
            data.status = new SpannableString(getString(data.isbinded ? R.string.aas_string_bound : R.string.aas_string_unbound));
            binds.add(data);
        }
        mBindAdapter.setDataList(binds);
        mBindAdapter.notifyDataSetChanged();

        List<UserOperationData> operations = new ArrayList<>();
        // The change-email row appears only for users with an email account (mode 2).
        if (user != null && user.findAccountByMode(2) != null) {
            operations.add(operation(OP_CHANGE_EMAIL, R.string.aas_string_verify_email, R.drawable.aas_icon_email));
        }
        // Password lookup, FAQ and contact-us are shown even with no user.
        operations.add(operation(OP_LOOKUP_PWD, R.string.aas_string_lookup_pwd, R.drawable.aas_icon_email));
        operations.add(operation(OP_FAQ, R.string.aas_string_protocol, R.drawable.aas_icon_document));
        operations.add(operation(OP_CONTACT_US, R.string.aas_string_contact_us, R.drawable.aas_icon_document));
        // Account deletion needs both an active user and LoginCenter's switch.
        if (user != null && LoginCenter.isDeleteAccountEnabled()) {
            operations.add(operation(OP_DELETE_ACCOUNT, R.string.aas_string_delete_account, R.drawable.aas_icon_delete));
        }
        mOperationAdapter.setDataList(operations);
        mOperationAdapter.notifyDataSetChanged();
    }

    private UserOperationData operation(int type, int text, int icon) {
        UserOperationData data = new UserOperationData();
        data.type = type;
        data.text = getString(text);
        data.iconid = icon;
        return data;
    }

    /**
     * Any type other than change-email, lookup or delete opens the web page activity. FAQ and
     * contact-us differ only in title and URL.
     */
    private void onOperationClicked(int type) {
        Intent intent;
        if (type == OP_CHANGE_EMAIL) {
            intent = new Intent(getActivity(), AccountUserChangeEmailActivity.class);
        } else if (type == OP_LOOKUP_PWD) {
            intent = new Intent(getActivity(), UserLookupPwdActivity.class);
        } else if (type == OP_DELETE_ACCOUNT) {
            intent = new Intent(getActivity(), AASDeleteAccountActivity.class);
            intent.putExtra("title", getString(R.string.aas_string_delete_account));
            intent.putExtra("ggid", LoginUserManager.getCurrentGGID());
        } else {
            intent = new Intent(getActivity(), AASProtocolActivity.class);
            intent.putExtra("title", getString(type == OP_FAQ ? R.string.aas_string_protocol : R.string.aas_string_contact_us));
            intent.putExtra("webUrl", type == OP_FAQ ? URLConstant.ACCOUNT_FAQ : URLConstant.CONTACT_US);
        }
        startActivity(intent);
    }

    private void onBindItemClicked(final UserBindData data) {
        final int mode = data.accountMode;
        // A mode whose SDK library is absent gets no delegate and only a toast.
        mThirdDelegate = ThirdSdkFactory.isExistSdkLib(mode) ? ThirdSdkFactory.newThirdSdkLoginDeleage(mode) : null;
        // Read once per click, so the callback registered at click time receives this click's
        // result.
        final AASBindCallback bindCallback = LoginCenter.getBindCallback();
        if (mThirdDelegate == null) {
            Utils.showToastTip(getActivity(), getString(AASErrors.getLoginErrorMessge(AASErrors.AAS_LOGIN_ERROR_THIRD_SDK_EXCEPTION)), false);
            return;
        }
        if (data.isbinded) {
            mThirdDelegate.unbind(getActivity(), new ThirdSdkUnbindCallback() {
                @Override
                public void onSuccess(String successJsonString) {
                    LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
                    // After the server unbind, the matching local entry is removed and the
                    // snapshot saved before the lists are rebuilt.
                    user.accounts.remove(user.findAccountByMode(mode));
                    LoginUserManager.saveAccountUsersToSp();
                    refreshOnUiThread();
                }

                @Override
                public void onFail(Throwable throwable, int errorCode) {
                    // Uses LoginCenter's context, since the fragment may be gone when the result
                    // arrives.
                    Utils.showToastTip(LoginCenter.getContext(), LoginCenter.getContext().getString(AASErrors.getUnbindErrorMessage(errorCode)), false);
                }
            });
            return;
        }
        mThirdDelegate.bind(getActivity(), new ThirdSdkLoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                // saveAccountUsersToSp writes only LoginUserManager's own users. The new entry is
                // therefore stored only when loginUser is that same object.
                if (loginUser.findAccountByMode(mode) == null) {
                    Account account = new Account();
                    account.mode = mode;
                    loginUser.accounts.add(account);
                    LoginUserManager.saveAccountUsersToSp();
                }
                if (bindCallback != null) {
                    // The game's bind callback gets the user's ggid and the bound mode.
                    bindCallback.onBindSuccess(loginUser.ggid, mode);
                }
                refreshOnUiThread();
            }

            @Override
            public void onLoginFailed(int errorCode) {
                // The message is resolved once and given to both the game's callback and the
                // toast.
                String message = LoginCenter.getContext().getString(AASErrors.getLoginErrorMessge(errorCode));
                if (bindCallback != null) {
                    bindCallback.onBindFail(errorCode, message);
                }
                Utils.showToastTip(LoginCenter.getContext(), message, false);
            }
        });
    }

    private void refreshOnUiThread() {
        // Set before posting, so if the fragment is not added when the runnable runs, the next
        // onResume rebuilds instead.
        LoginCenter.setFreshUserManagerUI(true);
        // Without an activity there is no immediate rebuild; the flag alone carries the change.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach a delegate only after a bind click has created one; before that they are
        // ignored here.
        if (mThirdDelegate != null) {
            mThirdDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }
}
