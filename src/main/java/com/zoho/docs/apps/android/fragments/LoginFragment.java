/*
 * Hosts a single-sign-on login page inside a WebView and turns the session cookies that page sets
 * into a stored login. The layout is inflated once. The device locale sets a region preference and
 * the WebView is configured. Then either a saved auth token forwards the user straight to the
 * initial-load screen, or a logo animation plays and its end loads the login URL.
 * LoginWebViewClient checks the cookie jar at each page start; once an IAMAUTHTOKEN cookie
 * appears, getCookie copies the token, user name, prefix and domain into preferences,
 * removeCookies clears the jar and startActivity saves the user and moves on. When the network is
 * missing or a page fails, a connectivity receiver is registered and reloads the URL kept in
 * tempWebViewUrl once the connection returns, while injected JavaScript restyles login, sign-up
 * and two-factor pages for phone or tablet layouts.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.InitialLoadActivity;
import com.zoho.docs.apps.android.activities.LoginActivity;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.OnBackPressedInterface;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.text.MessageFormat;

/**
 * Implements the back-press interface so the host activity can let the WebView history take back
 * presses before leaving the screen.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, OnBackPressedInterface {
    /**
     * Argument key read in onCreateView; when the arguments or the key are absent the value is 1.
     */
    public static final String WHICH_ARGUMENT = "WHICH_ARGUMENT";
    private String userName = null;
    private String authToken = null;
    /**
     * URL reloaded when connectivity returns: set to the login URL before each login load, or to
     * the WebView's current URL when a page fails.
     */
    private String tempWebViewUrl;

    private int whichActivity;
    /**
     * Ensures the receiver is registered at most once, and lets onDestroy unregister it only when
     * it was registered.
     */
    private boolean receiverRegistered;
    private ImageView docsLogo;
    /**
     * Becomes true only when the locale check finds a Chinese country or language.
     */
    boolean isChina = false;
    private WebView webView;
    private LinearLayout themeLogoLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout connectionErrorLayout;
    /**
     * Non-null only when the inflated layout contains a tablet_layout view; its presence selects
     * tablet colours and tablet page restyling throughout.
     */
    private View tabletLayout;
    /**
     * The inflated root is kept across onCreateView calls, so re-creating the view reuses the same
     * WebView and page instead of inflating again.
     */
    private View view;
    private RelativeLayout loginProgressLayout;
    private RadioButton normalLogin, chinaLogin;
    private RelativeLayout loginLayout;
    private LinearLayout optionsLayout;
    private ZDocsDelegate delegate = ZDocsDelegate.delegate;
    private UserDetails mUserDetails;
    /**
     * webViewUrl holds the login URL from APIUtil and is reloaded after error pages; serviceUrl
     * holds the service URL without its scheme.
     */
    private String webViewUrl = null, serviceUrl;
    public NetworkChangeReceiver networkChangeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls go straight to
        // checkActivity with the existing view.
        if (view == null) {
            // Remote debugging of WebView pages is enabled only for debuggable builds, and the API
            // exists from KitKat on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            view = inflater.inflate(R.layout.mobile_sso_login, container, false);
            getAllViewsById();
            // Tablet layouts give the logo, login and progress views the WebView background colour
            // so they blend with the restyled page.
            if (tabletLayout != null) {
                loginLayout.setBackgroundResource(R.color.login_webview_background);
                docsLogo.setBackgroundResource(R.color.login_webview_background);
                loginProgressLayout.setBackgroundResource(R.color.login_webview_background);
            }

            String locale = getResources().getConfiguration().locale.getCountry();
            String language = getResources().getConfiguration().locale.getLanguage();
            // Example: a zh_TW locale matches on language and en_CN on country; either stores
            // is_china as true and shows the data-centre radio buttons.
            if(locale.equalsIgnoreCase("cn") || language.equalsIgnoreCase("zh")) {
                DocsPreference.save("is_china", true);
                isChina = DocsPreference.getBoolean("is_china", false);
                optionsLayout.setVisibility(View.VISIBLE);
            } else {
                // Storing false for other locales stops an earlier China choice from surviving a
                // locale change.
                DocsPreference.save("is_china", false);
            }


            if (getArguments() != null) {
                whichActivity = getArguments().getInt(WHICH_ARGUMENT, 1);
            } else {
                whichActivity = 1;
            }
            // Cookies must be accepted before any load, because a finished login is detected only
            // from cookies.
            ZDocsUtil.setAcceptCookie(getActivity(), true);
            loadWebview();
            networkChangeReceiver = new NetworkChangeReceiver();
            if (savedInstanceState != null) {
                // Restores the page history saved by onSaveInstanceState.
                webView.restoreState(savedInstanceState);
            }
        }
        // Runs on every view creation, so a user who already holds a token is forwarded even when
        // the view is reused.
        checkActivity();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // UserDetails is read in onCreateView and checkActivity, which run after onAttach.
        mUserDetails = UserDetails.init(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves WebView history for restoreState, and also stores this fragment in the bundle
        // under LOGIN_FRAGMENT so the activity can get it back with getFragment.
        webView.saveState(bundle);
        getActivity().getSupportFragmentManager().putFragment(bundle, "LOGIN_FRAGMENT", this);
    }

    /**
     * Must run after the layout is inflated and before loadWebview, which configures the webView
     * found here.
     */
    private void getAllViewsById() {
        webView = (WebView) view.findViewById(R.id.mobile_sso_wv);
        themeLogoLayout = (LinearLayout) view.findViewById(R.id.theme_logo_layout);
        // Long presses on this layout are added later in startLogoAnimation.
        themeLogoLayout.setOnClickListener(this);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        connectionErrorLayout = (LinearLayout) view.findViewById(R.id.connection_error_layout);
        tabletLayout = view.findViewById(R.id.tablet_layout);
        loginProgressLayout = (RelativeLayout) view.findViewById(R.id.login_progress_layout);
        chinaLogin = (RadioButton) view.findViewById(R.id.china_zoho);
        normalLogin = (RadioButton) view.findViewById(R.id.normal_zoho);
        loginLayout = (RelativeLayout) view.findViewById(R.id.mobile_login_layout);
        optionsLayout = (LinearLayout) view.findViewById(R.id.options_layout);
        docsLogo = (ImageView) view.findViewById(R.id.Docs_logo);
        // The normal data centre is preselected even in Chinese locales.
        normalLogin.setChecked(true);

        // From Lollipop a WebView blocks third-party cookies by default; allowing them lets
        // sign-in pages on other domains set their cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * Configures the WebView without loading anything; loading happens in loadWebViewUrl. The
     * login URL is re-read on each call, so after APIUtil.updateUrl the next load uses the new
     * server.
     */
    private void loadWebview() {
        webView = (WebView) view.findViewById(R.id.mobile_sso_wv);
        webviewTouchListener();
        webViewUrl = APIUtil.INSTANCE.getSSOLoginUrl();
        WebSettings settings = webView.getSettings();
        // The chrome client reveals the WebView at full progress; the view client handles link
        // routing, cookie detection and page restyling.
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new LoginWebViewClient());
        webView.getSettings().setUserAgentString(setUserAgent());
        // JavaScript must be on for the login page itself and for the scripts injected by
        // evaluateJavaScript.
        settings.setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
    }

    private void webviewTouchListener() {
        // Gives the WebView focus on press and release so page input fields can raise the
        // keyboard; returning false still lets the WebView handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Remembers the URL for NetworkChangeReceiver; when offline it shows the no-network view and
     * waits for a connectivity broadcast instead of loading.
     */
    private void loadWebViewUrl() {
        tempWebViewUrl = webViewUrl;
        if (!delegate.isNetAvailable()) {
            registerReceiver();
        } else {
            webView.loadUrl(webViewUrl);
        }
    }

    /**
     * The WebView appears at once and the progress overlay is hidden 600 ms later, so the page has
     * drawn before the cover goes.
     */
    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginProgressLayout.setVisibility(View.GONE);
            }
        }, 600);
    }

    private void checkActivity() {
        // A stored auth token means the user is already logged in, so the login UI is skipped;
        // otherwise the logo animation runs and its end loads the login page.
        if (mUserDetails.getAuthToken() != null) {
            startZDocsActivity(whichActivity);
        } else if (delegate.isNetAvailable() && authToken == null) {
            startLogoAnimation();
        } else {
            startLogoAnimation();
        }
    }

    private void removeCookies() {
        // CookieSyncManager has to be created before cookie calls on older API levels.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // After an OpenID login every cookie is removed and the OpenID flag cleared; otherwise
        // only expired and session cookies go and persistent ones remain.
        if (mUserDetails.isOpenIdLogin()) {
            cookieManager.removeAllCookie();
            mUserDetails.setOpenIdLogin(false, true);
        } else {
            cookieManager.removeExpiredCookie();
            cookieManager.removeSessionCookie();
        }
    }

    /**
     * True only when the URL's cookie string is non-empty and contains IAMAUTHTOKEN anywhere;
     * contains matches substrings, so any name or value holding that text counts.
     */
    private boolean checkForAuthToken(final String url) {
        String cookieStr = CookieManager.getInstance().getCookie(url);
        return !TextUtils.isEmpty(cookieStr) && cookieStr.contains("IAMAUTHTOKEN");
    }

    /**
     * Parses the "name=value; name=value" cookie string for the URL. Each entry is matched by
     * substring in the order of the branches, the first match wins, and the value is everything
     * after the first '=', so " IAMAUTHTOKEN=ab=c" gives authToken "ab=c".
     */
    private void getCookie(String url) {
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookieStr)) {
            if (cookieStr.contains("IAMAUTHTOKEN")) {
                String[] cookies = cookieStr.split(";");
                for (String cookie : cookies) {
                    // Logs only the cookie name; when there is no '=', indexOf gives -1 and
                    // Math.max keeps the end index at 0, so an empty name is logged.
                    ZDocsUtil.INSTANCE.printLog(1,"----Check LoginFragment getCookie cookie:",cookie.substring(0, Math.max(cookie.indexOf("="), 0)));
                    if (cookie != null && cookie.contains("IAMAUTHTOKEN")) {
                        authToken = cookie.substring(cookie.indexOf("=") + 1, cookie.length());
                    } else if (cookie != null && cookie.contains("IAMAGENTTICKET_un") || cookie.contains("IAMEU1AGENTTICKET_un")) {
                        userName = cookie.substring(cookie.indexOf("=") + 1, cookie.length());
                        // A quoted value loses its first and last characters, so "\"a@b\"" becomes
                        // a@b.
                        if (userName.startsWith("\"")) {
                            userName = userName.substring(1, userName.length() - 1);
                        }
                    } else if (cookie != null && cookie.contains("dcl_pfx")) {
                        int indexpos = cookie.indexOf("=");
                        // Whitespace is removed because splitting on ';' leaves a leading space,
                        // as in " dcl_pfx=eu"; only the exact name dcl_pfx is saved, so a cookie
                        // named dcl_pfx_x is skipped.
                        String name = cookie.substring(0, indexpos).replaceAll("\\s+", "");
                        if (name != null && name != "" && name.equalsIgnoreCase("dcl_pfx")) {
                            DocsPreference.save("eu_prefix", cookie.substring(indexpos + 1, cookie.length()));
                        }
                    } else if (cookie != null && cookie.contains("dcl_bd")) {
                        // The value after the first '=' becomes the stored base domain.
                        String baseDomain = cookie.substring(cookie.indexOf("=") + 1, cookie.length());
                        ZDocsUtil.INSTANCE.printLog(1,"----Check LoginFragment getCookie baseDomain:",baseDomain);
                        DocsPreference.save("base_domain", baseDomain);
                    } else if(cookie.contains("zidp")) {
                        // Any cookie whose text contains zidp decides the OpenID flag.
                        openIdOperations(cookie);
                    } else if (cookie != null && cookie.contains("is_pfx")) {
                        // The is_pfx value is stored separately as is_eu_prefix.
                        DocsPreference.save("is_eu_prefix", cookie.substring(cookie.indexOf("=") + 1, cookie.length()));
                    }
                }
                // Fall back to the China data centre when the user signed in there and the cookies carry no prefix or domain
                if (DocsPreference.getBoolean("is_china", false)) {
                    String euPrefix = DocsPreference.getString("eu_prefix", "");
                    String baseDomain = DocsPreference.getString("base_domain", "");
                    if(euPrefix.isEmpty()) {
                        DocsPreference.save("eu_prefix", "cn");
                    }
                    if(baseDomain.isEmpty()) {
                        DocsPreference.save("base_domain", "zoho.com.cn");
                    }
                }
            }
        }
    }

    /**
     * Splits on '=' and sets the OpenID flag only when the trimmed name is exactly zidp; " zidp=x"
     * sets it, while "my_zidp=x" clears it.
     */
    private void openIdOperations(String cookie) {
        String[] values = cookie.split("=");
        if (values[0] != null && values[0].trim().equals("zidp")) {
            mUserDetails.setOpenIdLogin(true, true);
        } else {
            mUserDetails.setOpenIdLogin(false, true);
        }
    }

    /**
     * This int overload sits beside Fragment.startActivity(Intent). When a token or user name was
     * read, the previous user is removed and the new values are saved with the login time, then
     * the next screen opens if a token is stored; with neither value the login page is reloaded.
     */
    private void startActivity(int whichActivity) {
        loadOAuthToken();
        if(!TextUtils.isEmpty(authToken) || !TextUtils.isEmpty(userName)) {
            // Removing first keeps values from a previous account from mixing with the new login.
            mUserDetails.removeUser();
            if (authToken != null || userName != null) {
                delegate.saveInitialPreferences(userName, authToken);
                mUserDetails.setLoginTime(System.currentTimeMillis(), true);
                mUserDetails.setAuthToken(authToken, true);
                mUserDetails.setFullName(userName, true);
            }
            if (mUserDetails.getAuthToken() != null) {
                startZDocsActivity(whichActivity);
            }
        } else {
            webView.loadUrl(webViewUrl);
        }
    }

    private void loadOAuthToken() {
        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {

            @Override
            public void onTokenFetchInitiated() {

            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                if (iamToken != null) {
                    iamToken.getToken();
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {

            }
        });
    }

    /**
     * Picks page restyling by URL substring, tested in order, so a URL containing both /login and
     * /tfa gets login styling. The recovery branch applies only on tablets; on phones such a URL
     * falls through to the next test.
     */
    private void injectJsCall(String webUrl) {
        if (webUrl.contains("/login")) {
           if (tabletLayout == null) {
                customLayoutForMobiles();
            } else {
                customLayoutForTablets();
            }
        } else if (webUrl.contains("/register")) {
            signUpLayout();
        } else if (webUrl.contains("tfa/recovery") && tabletLayout != null) {
            tfaRecoveryLayoutForTablets();
        } else if (webUrl.contains("/tfa") || webUrl.contains("/password")) {
            // Tablets get the phone logo hiding as well as the tablet restyle.
            tfaLayoutForMobiles();
            if (tabletLayout != null) {
                customLayoutForTablets();
                tfaLayoutForTablets();
            }
        }
    }

    /**
     * Pre-fills the page field lid with the stored email. Backslashes are escaped before quotes,
     * so o'n@x becomes o\'n@x inside the single-quoted script string; escaping quotes first would
     * have their added backslashes doubled.
     */
    private void setUserName() {
        if (mUserDetails.getEmailId() != null) {
            String emailId = mUserDetails.getEmailId().replace("\\", "\\\\").replace("'", "\\'");
            evaluateJavaScript("document.getElementById('lid').value='" + emailId + "'");
        }
    }

    private void customLayoutForMobiles() {
        // Stretches the submit button to full width before the email is filled in.
        evaluateJavaScript("document.getElementById('submit_but').style.width='100%'");
        setUserName();
    }

    private void signUpLayout() {
        evaluateJavaScript("document.querySelector('.logocolor').style.display='none';document.querySelector('.logo').style.display='none'");
    }

    private void tfaLayoutForMobiles() {
        evaluateJavaScript("document.querySelector('.logocolor').style.display='none';document.querySelector('.mobilelogo').style.display='none'");
    }

    private void tfaLayoutForTablets() {
        // Flattens the two-factor card to page width with no border, shadow or radius on a light
        // grey page; if a queried element is missing the script throws in the page and the
        // statements after it do not run.
        evaluateJavaScript("document.body.style.backgroundColor='#EEEEEE';document.body.className='';var tfaParent=document.querySelector('.ver-mobile');tfaParent.style.width='100%';tfaParent.style.boxShadow='0px 0px 0px 0px';tfaParent.style.border='0px';tfaParent.style.borderRadius='0px';tfaParent.style.marginTop='0%';tfaParent.style.backgroundColor='#EEEEEE'");
    }

    private void tfaRecoveryLayoutForTablets() {
        // Same flattening for the recovery card, which uses a different container class.
        evaluateJavaScript("var recMobile=document.querySelector('.rec-mobile');recMobile.style.width='100%';recMobile.style.backgroundColor='#EEEEEE';recMobile.style.borderRadius='0px';recMobile.style.boxShadow='0px 0px 0px 0px';recMobile.style.border='0px';recMobile.style.marginTop='0%'");
    }

    private void customLayoutForTablets() {
        // Flattens the login card, lifts the table, hides the footer and widens the submit button
        // for tablets, then the email is pre-filled.
        evaluateJavaScript("document.querySelector('.signninusingspan').style.backgroundColor='#EEEEEE';var mobileLogin=document.querySelector('.mobile-login');mobileLogin.style.width='100%';mobileLogin.style.borderRadius='0px';mobileLogin.style.backgroundColor='#EEEEEE';mobileLogin.style.boxShadow='0px 0px 0px 0px';mobileLogin.style.border='0px';document.getElementById('inntbl').style.marginTop='-30%';document.body.style.backgroundColor='#EEEEEE';document.body.className='';document.getElementById('submit_but').style.width='100%';document.getElementById('mobilefooter').style.display='none';");
        setUserName();
    }

    /**
     * Server picker opened by a long press on the logo. Item 0 stores is_idc as true and reloads;
     * any other item asks for a local server address.
     */
    private void createServerAlertDialog() {
        AlertDialog.Builder serverAlert = new AlertDialog.Builder(getActivity());
        serverAlert.setTitle(getString(R.string.select_server));
        serverAlert.setItems(getResources().getStringArray(R.array.server_list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    DocsPreference.save("is_idc", true);
                    reloadConfigurationUrl();
                } else {
                    createLocalServerDialog();
                }
            }
        });
        serverAlert.show();
    }

    /**
     * Resets APIUtil's URL via updateUrl(null), rebuilds the WebView clients and login URL and
     * loads it; used after each server or data-centre change.
     */
    private void reloadConfigurationUrl() {
        APIUtil.INSTANCE.updateUrl(null);
        loadWebview();
        loadWebViewUrl();
    }

    private void createLocalServerDialog() {
        AlertDialog.Builder localServerAlert = new AlertDialog.Builder(getActivity());
        localServerAlert.setTitle(getString(R.string.local_server));
        final EditText editText = new EditText(getActivity());
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setHint(R.string.local_server);
        localServerAlert.setView(editText);
        localServerAlert.setPositiveButton(getString(R.string.dialog_positive_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DocsPreference.save("is_idc", false);
                // The address is saved exactly as typed before the login page is rebuilt.
                DocsPreference.save("local_server", editText.getText().toString());
                reloadConfigurationUrl();
            }
        });

        localServerAlert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        localServerAlert.show();
    }

    /**
     * Besides the animation it wires the long press and the data-centre radio listeners, which
     * exist only after checkActivity takes the logged-out branch. The animation starts after 500
     * ms and runs 1000 ms, so the login page loads about 1.5 s after the view appears.
     */
    private void startLogoAnimation() {
        Animation themeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_center);
        themeAnim.setDuration(1000);
        themeAnim.setStartOffset(500);
        themeLogoLayout.startAnimation(themeAnim);
        themeLogoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                createServerAlertDialog();
                return true;
            }
        });
        chinaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before reloading so getCookie's China fallback applies to the
                // coming login.
                DocsPreference.save("is_china", true);
                loginLayout.setBackgroundResource(R.color.white);
                docsLogo.setBackgroundResource(R.color.white);
                loginProgressLayout.setBackgroundResource(R.color.tab_text_selected_color);
                reloadConfigurationUrl();
            }
        });
        normalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocsPreference.save("is_china", false);
                // Tablets return to the WebView background colour; phones go back to white with
                // the selected-tab colour behind the progress view.
                if (tabletLayout != null ) {
                    loginLayout.setBackgroundResource(R.color.login_webview_background);
                    docsLogo.setBackgroundResource(R.color.login_webview_background);
                } else {
                    loginProgressLayout.setBackgroundResource(R.color.tab_text_selected_color);
                    loginLayout.setBackgroundResource(R.color.white);
                    docsLogo.setBackgroundResource(R.color.white);
                }
                reloadConfigurationUrl();
            }
        });

        themeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (delegate.isNetAvailable()) {
                    loadWebViewUrl();
                } else {
                    loadWebViewUrl();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Opens InitialLoadActivity and finishes the host activity only while the fragment is still
     * attached, since getActivity is null once it is detached.
     */
    private void startZDocsActivity(int which) {
        startActivity(new Intent(getActivity(), InitialLoadActivity.class));
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Registers for CONNECTIVITY_ACTION once, then hides the WebView and progress overlay and
     * shows the no-network view.
     */
    private void registerReceiver() {
        if (!receiverRegistered) {
            getActivity().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
        webView.setVisibility(View.GONE);
        loginProgressLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Only a registered receiver is unregistered, because unregistering one that is not
        // registered throws IllegalArgumentException.
        if (getActivity() != null && receiverRegistered) {
            getActivity().unregisterReceiver(networkChangeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Inner receiver tied to this fragment. On any connectivity broadcast while the network is up
     * and the fragment attached, it hides the error views and reloads tempWebViewUrl; it stays
     * registered until onDestroy, so later drops recover too.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (webView != null && delegate.isNetAvailable() && getActivity() != null) {
                noNetworkLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                connectionErrorLayout.setVisibility(View.GONE);
                // Blanks the previous error page before the reload.
                webView.clearView();
                webView.loadUrl(tempWebViewUrl);
            }
        }
    }

    /**
     * Routes some links outside the WebView and detects when login has finished.
     */
    class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ZDocsUtil.INSTANCE.printLog(1,"","----Check LoginFragment shouldOverrideUrlLoading:" + url);
            // mailto links open an email chooser with a fixed recipient, a subject with the app
            // version and system details as the body, and the WebView does not navigate.
            if (url.startsWith("mailto")) {
                ZDocsUtil.INSTANCE.showToast(view.getTitle());
                String[] recipients = new String[]{getResources().getString(R.string.zohodocs_android_info_emailid)};
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackSubject(getActivity()));
                intent.putExtra(Intent.EXTRA_TEXT, ZDocsUtil.getSystemDetails(getActivity(), ""));
                intent.setType("plain/text");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.zohodocs_android_feedback_emailvia)));
                return true;

            } else if (url.contains("privacy") || url.contains("terms")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if(url.contains("id=com.zoho.accounts.oneauth")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.accounts.oneauth"));
                startActivity(intent);
                return true;
            }
            // Other URLs return the default, letting the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ZDocsUtil.INSTANCE.printLog(1,"","----Check LoginFragment onPageStarted url:" + url);
            // Skipped once detached, since resources and views need the activity.
            if(getActivity() != null) {
                super.onPageStarted(view, url, favicon);
                String[] urls = APIUtil.INSTANCE.getServiceUrl().split("//");
                serviceUrl = urls[1];
                ZDocsUtil.INSTANCE.printLog(1,"-----Check LoginFragment onPageStarted serviceUrl:", serviceUrl);
                // The overlay covers each load until CustomWebChromeClient reveals the page at
                // full progress.
                loginProgressLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                if (url.contains("error")) {
                    // Shows the segment after the first '=', so "x?error=bad&y=1" shows "bad&y"; a
                    // URL with no '=' is shown whole, then the login page is reloaded.
                    String[] errorUrl = url.split("=");
                    String errorMessage = errorUrl.length > 1 ? errorUrl[1] : url;
                    ZDocsUtil.INSTANCE.showToast(errorMessage);
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("zoho_login_error", errorMessage);
                    webView.loadUrl(webViewUrl);
                } else if (url.contains("jsp/")) {
                    webView.loadUrl(webViewUrl);
                } else if (checkForAuthToken(url)) {
                    // Cookies are read before they are removed; the other order would lose the
                    // token and user name.
                    getCookie(url);
                    removeCookies();
                    startActivity(whichActivity);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ZDocsUtil.INSTANCE.printLog(1,"","----Check LoginFragment onPageFinished:" + url);
            super.onPageFinished(view, url);
            // A page that finished while offline counts as a network failure, so no restyling is
            // injected.
            if (!delegate.isNetAvailable() && getActivity() != null) {
                registerReceiver();
            } else {
                injectJsCall(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ZDocsUtil.INSTANCE.printLog(1,"","----Check LoginFragment onReceivedError:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error switches to the connection error view showing the
            // description.
            showHotspotConnectionError(description);
        }
    }

    /**
     * The subject string's {0} placeholder receives the app version name.
     */
    private String getFeedbackSubject(Context context) {
        Object[] array = new Object[1];
        array[0] = ZDocsUtil.getVersionName(context);
        MessageFormat messageFormat = new MessageFormat(getString(R.string.zohodocs_android_feedback_usersubject_gmail));
        return messageFormat.format(array);
    }

    /**
     * Registers the receiver like registerReceiver, but keeps the WebView's current URL so
     * recovery reloads the failed page rather than the login URL; the error view appears after the
     * same 600 ms delay as showWebView.
     */
    public void showHotspotConnectionError(String error) {
        if(getActivity() != null) {
            if (!receiverRegistered) {
                getActivity().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receiverRegistered = true;
            }
            noNetworkLayout.setVisibility(View.GONE);
            tempWebViewUrl = webView.getUrl();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectionErrorLayout.setVisibility(View.VISIBLE);
                }
            }, 600);
            TextView webviewError = (TextView) view.findViewById(R.id.connection_error);
            webviewError.setText(error);
            ZDocsDelegate.delegate.JAnalyticsAddEvent("zoho_login_error", error);
        }
    }


    final class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reveals the page only at 100 percent while online and attached; offline,
            // onPageFinished shows the no-network view instead.
            if (newProgress == 100 && delegate.isNetAvailable() && getActivity() != null) {
                showWebView();
            }
        }
    }

    /**
     * From KitKat the script runs in the current page without navigating and its result is
     * ignored; older devices use a javascript: URL.
     */
    public void evaluateJavaScript(String script) {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login_info id is handled, flipping fragments in LoginActivity.
        switch (v.getId()) {
            case R.id.login_info:
                if((LoginActivity) getActivity() != null) {
                    ((LoginActivity) getActivity()).flipFragments();
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled =false;
        // The WebView history takes the back press only when there is history and the current URL
        // is neither a login page nor a data: URL; otherwise false lets the activity handle it.
        if(webView != null && webView.canGoBack() && !webView.getUrl().contains("login") && !webView.getUrl().contains("data:text")) {
            if(!delegate.isNetAvailable()) {
                // Going back offline still happens, with a network error toast first.
                ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
            }
            webView.goBack();
            handled = true;
        }
        // Every back press is logged, handled or not.
        ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "login_back_pressed");
        return handled;
    }

    /**
     * Builds a fixed mobile browser user agent that carries the device's Android release, model
     * and build ID.
     */
    private String setUserAgent() {
        String baseUserAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE +
                "; " + Build.MODEL + " Build/" + Build.ID + ") " +
                "AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/58.0.3029.110 " +
                "Mobile Safari/537.36";
        return baseUserAgent;
    }
}
