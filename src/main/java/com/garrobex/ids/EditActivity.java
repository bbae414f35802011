/*
 * Shows a server-hosted account management page in a WebView and reports how it ended. onCreate
 * takes one of two entry paths, chosen by the IDS_ACTIVITY_INTENT_CALLER extra. With IDS_INTERNAL,
 * all parameters come from extras set by startEditView. With IDS_ACTIVITY_CALLER_BBM_UI
 * (compatibility mode), the activity first takes IDS.challengeLock and the manage queue, then
 * reads its parameters from IDS storage. Both paths post a signed form to the manageAccount path,
 * and the WebViewClient sends any URL that starts with the redirect URI to handleRedirect.
 * handleRedirect ends the activity through finishSuccess or failWith, and the compatibility flag
 * decides whether results go back as an activity result or to ManageIdentityListener.
 */
package com.garrobex.ids;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Locale;

//------------------------------------------------------------------------------
//   ユーザアカウントを管理するためのページを表示するアクティビティクラス．
//------------------------------------------------------------------------------

public class EditActivity extends WebActivity {
    /**
     * True only when the caller extra equals IDS_ACTIVITY_CALLER_BBM_UI. It decides how
     * finishSuccess and failWith report, and whether they and onDestroy release challengeLock.
     */
    private boolean compatibility = false;
    RelativeLayout container = null;
    ImageView logoView = null;
    /**
     * Assigned only in compatibility mode, so in internal mode pageDone and postAuthUrl do
     * nothing. onBackPressed sets it back to null.
     */
    WebView webView = null;
    ProgressBar spinner = null;
    /**
     * Created only in compatibility mode; onBackPressed cancels it while pingRunning is set.
     */
    private PingAsync pingTask = null;
    /**
     * Set by finishSuccess and failWith, so onDestroy reports a failure only when neither
     * of them ran.
     */
    private boolean finished = false;

    public EditActivity() {
        super("EditActivity");
    }

    /**
     * Packs every parameter into extras; onCreate reads them back in its IDS_INTERNAL branch.
     * NEW_TASK lets a non-Activity context start the activity. The request id travels as an int,
     * and onCreate rebuilds it with -1 if the extra is missing.
     */
    public static void startEditView(Context context, RequestId requestId, Uri baseaddr,
            String clientId, String appGuid, String redirectUri, String clientNonce, String serverEntropy,
            String nextRequestToken, String userAgent) {
        context.startActivity(new Intent().setClass(context, EditActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra("com.garrobex.ids.REQUEST_ID", requestId.getRequestId())
                .putExtra("com.garrobex.ids.BASE_URI", baseaddr)
                .putExtra("com.garrobex.ids.CLIENT_ID", clientId)
                .putExtra("com.garrobex.ids.APP_GUID", appGuid)
                .putExtra("com.garrobex.ids.REDIRECT_URI", redirectUri)
                .putExtra("com.garrobex.ids.PREV_CLIENT_NONCE", clientNonce)
                .putExtra("com.garrobex.ids.PREV_SERVER_ENTROPY", serverEntropy)
                .putExtra("com.garrobex.ids.NEXT_REQTOKEN", nextRequestToken)
                .putExtra("com.garrobex.ids.USER_AGENT", userAgent)
                .putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_INTERNAL")
        );
    }

    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    protected void onCreate(Bundle icicle) {
        // The two accepted caller branches below fill all eight locals; the third branch returns
        // before any of them is read.
        Uri baseaddr;
        String clientId;
        String appGuid;
        String nextRequestToken;
        String redirectUri;
        String clientNonce;
        String serverEntropy;
        String userAgent;

        super.onCreate(icicle);

        // まず Intent からパラメータを受け取る
        Intent intent = this.getIntent();
        String idsCaller = intent.getStringExtra("IDS_ACTIVITY_INTENT_CALLER");
        if ( idsCaller != null && 
             idsCaller.equals("IDS_ACTIVITY_CALLER_BBM_UI")) {
            compatibility = true;
        }

        if (compatibility) {
            // BBMアプリから直接呼ばれた
            // リクエストIDなどの取得．
            requestId = new RequestId();
            // アクティビティの結果を準備しておく（デフォルトにしておく）
            {
                // A default failure result (-2 with 49999) is set first, so a caller still
                // receives a result if the activity ends before failWith or finishSuccess sets
                // another.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("IDS_ACTIVTY_RESULT", 49999);
                returnIntent.putExtra("IDS_ACTIVTY_INFO",
                        "EditActivity failed on unknown reason");
                setResult(-2, returnIntent);
            }

            // チャレンジロックが獲得できない場合
            if (!IDS.challengeLock.tryAcquire()) {
                Ln
                        .w("EditActivity request_id=%s onCreate With next Intent : "
                                        + "Cannot continue Challenge/Manage is already pending",
                                requestId);
                failWith(50160,
                        "A login/edit activity is already pending.", false);
                return;
            }

            // Any nonzero value is passed straight to failWith as the error code. unlock=true then
            // releases both the queue and challengeLock.
            int errorCode = acquireManageQueue();

            // リクエストキューへの追加時にエラーがあるなら．．
            if (errorCode != 0) {
                failWith(errorCode, "Error while acquiring manage acc queue lock", true);
                return;
            }

            Ln.t(
                    "EditActivity - onCreate request_id=%s - Acquired challenge semaphore", requestId);

            // 認証用トークンを取得・準備
            synchronized (IDS.getStorage()) {
                // Refresh and all the reads below run inside the storage lock, so the token, nonce
                // and entropy all come from the same refresh.
                IDS.getStorage().refresh();
                nextRequestToken = IDS.getStorage().getReqToken();

                // もし認証トークンがなければ，失敗で終了．
                if (nextRequestToken == null) {
                    Ln
                            .w("EditActivity request_id=%s onCreate With next Intent : "
                                    + "No existing Request Token", requestId);
                    // 50154 also makes failWith set UserAuthState to NOT_AUTHENTICATED.
                    failWith(50154,
                            "Request token not found, cannot proceed with manage account intent",
                            true);

                    return;
                }

                // パラメータを変数に保存．
                clientId = IDS.getStorage().clientId;
                appGuid = IDS.getStorage().getAppGuid();
                clientNonce = IDS.getStorage().getNonce();
                serverEntropy = IDS.getStorage().getServerEntropy();
            }

            // リダイレクトURLなどを取得
            redirectUri = IDS.getRedirectUri();
            // ベースURLもIDSから取得する
            baseaddr = IDS.getServerUri();
            userAgent = IDS.getUserAgent();

            Ln.t("EditActivity request_id=%s onCreate With next Intent", requestId);
        } else if (idsCaller != null && idsCaller.equals("IDS_INTERNAL")) {
            // startEditView から呼ばれた
            // リクエストIDなどの取得．
            int reqIdInt = intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1);
            // The int comes from startEditView's REQUEST_ID extra; it is -1 when absent.
            requestId = new RequestId(reqIdInt);

            // パラメータを取得．
            baseaddr = (Uri)intent.getParcelableExtra("com.garrobex.ids.BASE_URI");
            clientId = intent.getStringExtra("com.garrobex.ids.CLIENT_ID");
            appGuid = intent.getStringExtra("com.garrobex.ids.APP_GUID");
            nextRequestToken = intent.getStringExtra("com.garrobex.ids.NEXT_REQTOKEN");
            redirectUri = intent.getStringExtra("com.garrobex.ids.REDIRECT_URI");
            clientNonce = intent.getStringExtra("com.garrobex.ids.PREV_CLIENT_NONCE");
            serverEntropy = intent.getStringExtra("com.garrobex.ids.PREV_SERVER_ENTROPY");
            userAgent = intent.getStringExtra("com.garrobex.ids.USER_AGENT");

            Ln.t("EditActivity request_id=%s onCreate", requestId);
        } else {
            // Any other caller value, including none, ends here before any WebView, cookie or
            // request work is done.
            Ln
                    .e("EditActivity - ERROR - next intent not present and this activity is not ivoked internally - ignore silently");
            finish();
            return;
        }

        // 以下，共通処理．
        // --------------------------------------------

        // WebActivityの現在のリクエストIDにもセットする．
        WebActivity.currentRequestId = requestId;

        WebView w = new WebView(this);
        // A fresh tracker is set to accept cookies and cleared for this request before the first
        // load. Every URL seen by the client below is then passed to trackUrl.
        cookieTracker = new CookieTracker();
        cookieTracker.setAcceptCookies();
        cookieTracker.clearCookies(requestId);

        // JS有効
        w.getSettings().setJavaScriptEnabled(true);

        // JavaScriptインターフェースを設定．
        w.addJavascriptInterface(new JSInterface(this), "HTMLOUT");

        // WebViewClientの設定
        // ページ読み込み処理の結果を受け取るためのクライアント．
        w.setWebViewClient(new WebViewClient() {
            // Sees every resource request, not only page navigations, so a redirect URI fetched as
            // a subresource still reaches handleRedirect. Returning null lets the WebView load the
            // resource itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Ln.d("Intercept? " + url);
                cookieTracker.trackUrl(url);
                handleRedirect(redirectUri, url);
                return null;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs on the host in the pattern open in an outside viewer, and true keeps them
                // out of the WebView. Any other URL is blocked only when handleRedirect consumed
                // it as the redirect URI.
                Ln.d("Override? " + url);

                cookieTracker.trackUrl(url);
                Uri uri = Uri.parse(url);
                String domain = uri.getHost();
                if (domain != null && domain.matches("^www\\.vendor\\.example$")) {
                    Ln
                            .t("Override [edit flow] - Opening the URL in external browser");
                    try {
                        Intent loadWebSiteIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(loadWebSiteIntent);
                    } catch (ActivityNotFoundException e) {
                        Ln
                                .w(e,
                                        "Override [Edit flow] - Exception during opening external browser - ActivityNotFoundException");
                    }
                    // True even when no activity could open the link, so the WebView never loads
                    // that host.
                    return true;
                } else {
                    return handleRedirect(redirectUri, url);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                Ln.w("onReceivedError errorCode=%d description=%s failingUrl=%s",
                        errorCode, description, failingUrl);
                // Any load error, whether for the main page or a subresource, ends the flow with
                // 50012 and the WebView's description.
                failWith(50012, description, true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Ln.e(
                        "EditActivity onReceivedSslError Request id = %d, SSL error code = %d",
                        requestId.getRequestId(), error.getPrimaryError());

                // The error reaches the caller only as 50012 with the SSL primary error code in
                // the info text.
                failWith(50012,
                        "EditActivity SSL Error code = " + error.getPrimaryError(), true);
            }

            // Runs two scripts after each load. The first calls pageDone only when an element with
            // id "content" exists, which reveals the hidden WebView in compatibility mode. The
            // second passes the whole markup to pageDoneErrorCheck.
            @Override
            public void onPageFinished(WebView view, String url) {
                // ページ読み込み完了時に，JavaScriptインタフェースを呼び出す．
                // コンテンツの有無とエラー表示の有無を確認する．
                w.loadUrl("javascript:( function () { if( document.getElementById('content') != null)"
                        + " window.HTMLOUT.pageDone();} ) ()");
                w.loadUrl("javascript:( function () { var markup = "
                        + "document.documentElement.innerHTML; window.HTMLOUT.pageDoneErrorCheck(markup);} ) ()");
            }
        });

        // ---------------------------------------

        // ウェブページを要求するための変数を準備．
        final String postUrl = baseaddr.buildUpon()
                .appendPath("manageAccount")
                .build().toString();

        // Must equal the "manageAccount" value that handleRedirect compares with the returned
        // state, or the flow ends as a 49999 failure.
        final String postbackState = "manageAccount";

        // client_secretフィールドの作成に必要な情報
        final String clientSecretPrefix = clientId + ":" + appGuid + ":" + clientNonce;

        // client_secret is left out here because its signature covers this body's string; it is
        // added only after signing.
        final PostBody postbody = new PostBody()
                .add("grant_type", "id_token")
                .add("id_token", nextRequestToken)
                .add("redirect_uri", redirectUri)
                .add("state", postbackState);

        // クライアントシークレットの署名
        String clientSecret = null;
        try {
            // The key comes from serverEntropy and clientNonce. The signature covers
            // "clientId:appGuid:clientNonce:" followed by the encoded body.
            byte[] secret = CryptoUtils.createTokenSecret(serverEntropy, clientNonce);
            clientSecret = CryptoUtils.computeSignature(clientSecretPrefix + ":" + postbody.getString(),
                            secret);
        } catch (CryptoException e) {
            Ln
                    .e("EditActivity request_id=%s Crypto exception while creating signature for ManageIdentity post operation",
                            requestId);
            // No request is sent; unlock=true also releases the locks taken in compatibility mode.
            failWith(49999,
                    "Crypto exception while creating signature for ManageIdentity", true);
            return;
        }
        // The field holds prefix and signature joined by colons:
        // clientId:appGuid:clientNonce:signature.
        postbody.add("client_secret", clientSecretPrefix + ":" + clientSecret);

        // Post対象のログ出力
        Ln.d("postUrl %s", postUrl);

        // Set before either post path, so the first request already carries this user agent.
        w.getSettings().setUserAgentString(userAgent);

        // Internal mode shows the bare WebView and posts at once. Compatibility mode builds the
        // logo and spinner layout and hands the first request to PingAsync.
        if (!compatibility) {
            // BBMアプリ識別の有無の処理によって，分岐
            setContentView(w);
            w.postUrl(postUrl, StringUtils.toUtf8Bytes(postbody.getString()));
        } else {
            // ウィンドウのセットアップ　バナー画像の表示と、スピナーを表示する
            webView = w;
            container = new RelativeLayout(this);
            container.setId(99); // id of the relative container
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            // getIntExtra defaults to 0, so 0 means "no colour given" and a colour value of 0
            // cannot be requested.
            int backgroundColor = intent.getIntExtra("IDS_ACTIVITY_BBM_BG", 0);
            if (backgroundColor != 0) {
                container.setBackgroundColor(backgroundColor);
                webView.setBackgroundColor(backgroundColor);
            }

            int drawableId = intent.getIntExtra("IDS_ACTIVITY_BBM_IMG", 0);
            logoView = new ImageView(this);
            // Id 1 is what the spinner's BELOW rule refers to. The logo view is added to the
            // layout only when a drawable id was supplied.
            logoView.setId(1);
            if (drawableId != 0) {
                Drawable logoDrawable = getResources().getDrawable(drawableId);
                logoView.setImageDrawable(logoDrawable);
                RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                container.addView(logoView, imageViewParam);
            }

            RelativeLayout.LayoutParams fullLayoutParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Stays hidden until pageDone fades it in; the 3-second spinner check also looks at
            // this state.
            w.setVisibility(View.GONE);
            container.addView(w, fullLayoutParam);

            spinner = new ProgressBar(this);
            spinner.setVisibility(View.GONE);
            int spinnerId = intent.getIntExtra("IDS_ACTIVITY_BBM_SPINNER", 0);
            if (spinnerId != 0) {
                spinner.setIndeterminateDrawable(getResources().getDrawable(spinnerId));
            }

            // With a logo, the spinner sits centred below it. Without one, it is centred in the
            // container on its own.
            if (drawableId != 0) {
                RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                spinnerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                spinnerParams.addRule(RelativeLayout.BELOW, 1);
                // Converts 10 dp to pixels at the screen density; at density 2.0 this gives 20 px.
                spinnerParams.topMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                container.addView(spinner, spinnerParams);
            } else {
                RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                container.addView(spinner, spinnerParams);
            }

            setContentView(container);

            // アクティビティを準備した後，コンテンツ取得を行う
            pingTask = new PingAsync(this);
            // Both the URL and the encoded body are passed as string parameters to the task.
            pingTask.execute(new String[] { postUrl, postbody.getString() });

            // スピンナー表示用のタイマー設定　しばらく処理が終わらない時にのみ表示
            new Handler().postDelayed(new Runnable() {
                // Runs once, 3000 ms after onCreate. The spinner appears only if the ping is still
                // running or the WebView is still hidden; a page shown sooner never shows it.
                public void run() {
                    if ((pingRunning || (webView != null && webView.getVisibility() == View.GONE))
                            && spinner != null) {
                        spinner.setVisibility(View.VISIBLE);
                    }
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 終了処理か再開処理かを判定する
        if (this.isFinishing()) {
            Ln.t("EditActivity request_id=%s onDestroy - Final", requestId);
            // finishSuccess and failWith set finished, so this reports 49999 only when the
            // activity ends by any other path.
            if (!finished) {
                failWith(49999, "EditActivity failed EditActivity "
                        + "failed - unknown reason", true);
            }
            // 最終的にはこちらで終了となる
        } else {
            Ln.t("EditActivity request_id=%s onDestroy - Might be a restart",
                    requestId);
            // Releasing the lock before recreation lets the new instance's onCreate, which calls
            // tryAcquire again, take it instead of failing with 50160.
            if (compatibility) {
                Ln.t(
                        "EditActivity request_id=%s onDestroy - Releasing challenge "
                                + "semaphore during restart", requestId);
                IDS.challengeLock.release(); // BBMアプリから呼ばれている場合のみ
            }
        }
    }

    /**
     * Back counts as a user cancel. Any running ping is cancelled. In compatibility mode,
     * finishSuccess(-2) reports 50152 with RESULT_CANCELED. webView is cleared first, so pageDone
     * and postAuthUrl do nothing afterwards.
     */
    @Override
    public void onBackPressed() {
        // 成功と見なして，アクティビティを終了する．

        Ln.t(
                "EditActivity request_id=%s onBackPressed -- Exiting webview and calling it as success",
                requestId);

        webView = null;
        if (pingRunning) {
            if (pingTask != null) {
                pingTask.cancel(true);
            }
            pingTask = null;
            // Clearing the flag stops the 3-second check from showing the spinner; webView is
            // already null here.
            pingRunning = false;
        }

        // -2 はユーザによるキャンセルを示す．
        finishSuccess(-2);
    }

    /**
     * The argument only matters in compatibility mode. -2 returns RESULT_CANCELED with 50152, and
     * any other value gives result code 2. Internal mode always reports success with 1, so a
     * cancel also reaches the listener as success.
     */
    private void finishSuccess(int destroyArg) {
        Ln.t("EditActivity succeeded request_id=%s", requestId);

        if (compatibility) {
            Ln.t(
                    "EditActivity - succeed request_id=%s - Releasing challenge semaphore",
                    requestId);
            // The queue is released before challengeLock, which is the same order failWith uses.
            releaseManageQueue();
            IDS.challengeLock.release(); // BBMアプリのみ
            if (destroyArg == -2) {
                // ユーザがキャンセルした場合
                Intent returnIntent = new Intent();
                returnIntent.putExtra("IDS_ACTIVTY_RESULT", 50152);
                returnIntent.putExtra("IDS_ACTIVTY_INFO",
                        "User pressed back.");
                setResult(RESULT_CANCELED, returnIntent);
            } else {
                setResult(2);
            }
        } else {
            // BBMアプリ以外の場合は，リスナーの処理に切り替える．
            ManageIdentityListener.manageIdentitySucceeded(this, requestId,
                    1);
        }
        // Set before finish so that onDestroy, which checks it, does not add a second failure
        // report.
        finished = true;
        finish();
    }

    @Override
    protected final void failWith(int error, String info, boolean unlock) {

        Ln.t("EditActivity failed request_id=%s result=%d info=%s", requestId, error,
                info);

        if (compatibility) {
            Ln.t(
                    "EditActivity with Intent failed request_id=%s result=%d info=%s", requestId,
                    error, info);
            if (unlock) {
                Ln.t(
                        "EditActivity - fail request_id=%s - Releasing challenge semaphore",
                        requestId);
                releaseManageQueue();
                IDS.challengeLock.release(); // BBMアプリのみ
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("IDS_ACTIVTY_RESULT", error);
            returnIntent.putExtra("IDS_ACTIVTY_INFO", info);
            setResult(-2, returnIntent);

            if (error == 50154
                    || error == 50004) {
                // Update the Authentication State
                UserAuthState.setState(UserAuthState.AuthState.NOT_AUTHENTICATED);
            }
            if (error == 50156) {
                // Revoke the Authentication state
                UserAuthState.setState(UserAuthState.AuthState.NO_LONGER_VALID);
            }
        } else {
            // BBMアプリ以外の場合は，リスナーの処理に切り替える．
            ManageIdentityListener.manageIdentityFailed(this, requestId, error, info);
        }
        finished = true;
        finish();
    }

    // 受け取ったURIからstate, error情報を取り出す
    final boolean handleRedirect(String redirectUri, String uriReq) {
        // uriReq: ウェブページ処理後にリダイレクトされてくるURI文字列．

        // リダイレクトURIでないなら終了
        if (!uriReq.toLowerCase(Locale.US).startsWith(redirectUri.toLowerCase(Locale.US))) {
            // False lets the WebView keep loading any URL that is not the redirect URI.
            return false;
        }
        // Reached only when uriReq starts with redirectUri after both are lower-cased with
        // Locale.US, so scheme and host case differences still match.
        Ln.t("EditActivity request_id=%s done", requestId);
        Ln.d("EditActivity request_id=%s done: %s", requestId, uriReq);

        // DoneURIをParseしてQueryパラメータを取得する．
        Uri uri = Uri.parse(uriReq);

        // リダイレクトURIに埋め込まれているサーバ側状態の取得．
        String state = uri.getQueryParameter("state");
        // A state parameter decides the outcome on its own, and any error parameters are ignored.
        // Only "manageAccount" counts as success; any other value fails with 49999.
        if (state != null) {
            if (state.equals("manageAccount")) {
                Ln
                        .t("EditActivity request_id=%s STATE INFO MATCHED - calling success",
                                requestId);
                finishSuccess(0);
            } else {
                Ln.e("EditActivity request_id=%s NO STATE INFO found: %s", requestId,
                        uriReq);
                failWith(
                        49999,
                        "State parameter does not match the original manage account request", true);
            }
            return true; // uriReqで取得するエラーコードより，こちらが優先
        }

        // ウェブページで発生したエラー
        String errCodeStr = uri.getQueryParameter("error");
        String errDesc = uri.getQueryParameter("error_description");

        int errCodeInt;
        try {
            // Integer.parseInt also throws on null, so a redirect with neither state nor error
            // fails with 50012 and the text "Result error 'null' is not a valid integer".
            errCodeInt = Integer.parseInt(errCodeStr);
        } catch (NumberFormatException e) {
            String utf16String = "Result error '" + errCodeStr + "' is not a valid integer";
            failWith(50012, utf16String, true);
            return true;
        }

        // For error=70030 and error_description=expired, info becomes "70030: expired", and the
        // switch reports it as 50154.
        String info = errCodeInt + ": ";
        info += errDesc != null ? errDesc : "no error description";
        // Maps server codes to client codes: 70025 and 70039 become 50156, 70030, 70012 and 70038
        // become 50154, 70051 is a cancel, and all others become 49999.
        switch (errCodeInt) {
        case 70025:
        case 70039:
            Ln.w("EditActivity request_id=%s Request Failed with server error : %d",
                    requestId, errCodeInt);
            failWith(50156, info, true);
            break;
        case 70030:
        case 70012:
        case 70038:
            Ln.w("EditActivity request_id=%s Request Failed with server error : %d",
                    requestId, errCodeInt);
            failWith(50154, info, true);
            break;
        // The EDIT flow will also be called back by server if the flow is cancelled by the user.
        // Do not send this to the client, instead generate a cancel reason and send it.
        case 70051:
            // Treated like the back button: finishSuccess(-2) returns the 50152 cancel result in
            // compatibility mode.
            Ln.t("EditActivity request_id=%s MANAGEACCOUNT_CANCELLED - calling success",
                    requestId);
            finishSuccess(-2);
            break;
        case 70050:
        default:
            Ln.w("EditActivity request_id=%s Request Failed with server error : %d",
                    requestId, errCodeInt);
            failWith(49999, info, true);
            break;
        }
        // Returned for every redirect URI, so the WebView never loads it.
        return true;
    }

    @Override
    protected final void postAuthUrl(final String postUrl, final String postbody) {
        // Posts only while webView is set, so it does nothing in internal mode or after a back
        // press. The body is sent as UTF-8 bytes.
        if (webView != null) {
            webView.postUrl(postUrl, StringUtils.toUtf8Bytes(postbody));
        }
    }
    
    /**
     * Exposed to page JavaScript as HTMLOUT and called from the scripts injected in
     * onPageFinished. WebView runs these methods off the UI thread, so pageDone posts its view
     * changes with runOnUiThread.
     */
    public class JSInterface {
        final EditActivity activity;

        public JSInterface(EditActivity activity) {
            this.activity = activity;
        }

        // WebView表示再開を指示する（JavaScriptより呼ばれる）
        @JavascriptInterface
        public void pageDone() {
            // webView is checked twice: once before posting, and again inside the Runnable,
            // because a back press can clear it between the post and the run.
            if (activity.webView != null) {
                if (activity.webView.getVisibility() == View.GONE) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (activity.webView == null) {
                                return;
                            }
                            // Animasi untuk fade in halaman web
                            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setInterpolator(new AccelerateInterpolator());
                            // A 500 ms fade from transparent to opaque with an accelerating curve.
                            // The spinner is hidden at the same time.
                            fadeIn.setDuration(500);

                            activity.webView.setVisibility(View.VISIBLE);
                            activity.webView.startAnimation(fadeIn);
                            if (activity.spinner != null) {
                                activity.spinner.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void pageDoneErrorCheck(String markup) {
            // Only markup that contains "error_description=" goes to handleErrorPage; other pages
            // are ignored.
            if (markup.contains("error_description=")) {
                Ln.d(markup);
                activity.handleErrorPage(markup);
            }
        }
    }
}
