/*
 * Runs a sign-in page in a WebView. It posts client credentials to the server's authorize
 * endpoint, checks each navigation against the redirect URI, and turns the code or error query
 * parameters found there into a success or a coded failure. There are two launch paths. The
 * internal one (startChallenge, caller IDS_INTERNAL) reads every parameter from intent extras and
 * reports through ChallengeListener. The other (caller IDS_ACTIVITY_CALLER_BBM_UI) reads stored
 * session data, holds IDS.challengeLock and the manage queue, builds a logo-and-spinner layout,
 * and reports through setResult and UserAuthState. The finished field is shared by handleRedirect,
 * failWith and onDestroy, so that onDestroy reports a fallback failure only when no outcome was
 * reported; JSInterface carries the display name, page readiness and error markup back from page
 * scripts.
 */
package com.garrobex.ids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.content.ActivityNotFoundException;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.Locale;

public class LoginActivity extends WebActivity {

  // Drops the query part of a URL
  private static String stripQuery(String uri) {
    int i = uri.indexOf("?");
    return i != -1 ? uri.substring(0, i) : uri;
  }

  /**
   * Generated once per instance and used twice: as the second part of client_secret in onCreate,
   * and as the salt passed on success in handleRedirect. Both uses must see the same value.
   */
  private final String sessionSalt = Entropy.generate();

  /**
   * Set only when the caller extra equals IDS_ACTIVITY_CALLER_BBM_UI; it selects the lock
   * handling, layout and result reporting in onCreate, handleRedirect, failWith and onDestroy.
   */
  private boolean fromBbmUi = false;
  /**
   * Set to true before finish() whenever an outcome is reported, or when the launch is ignored;
   * handleRedirect stops reporting once it is true, and onDestroy reports 49999 only while it is
   * false.
   */
  private boolean finished = false;
  /**
   * Written from JSInterface.jsCallback using the page's bbmdn element; it can still be null when
   * the redirect arrives.
   */
  String displayName = null;
    
  /**
   * These views are created only on the fromBbmUi path and stay null on the internal path.
   */
  RelativeLayout container = null;
  ImageView logoView = null;
  /**
   * Assigned only on the fromBbmUi path; onBackPressed sets it to null so that later postAuthUrl
   * and pageDone calls do nothing.
   */
  WebView webView = null;
  ProgressBar spinner = null;
  
  private PingAsync pingTask = null;
  
  /**
   * True when neither a refresh token nor a challenge code was available; pageDone then delays the
   * fade-in and animates the logo.
   */
  boolean freshLogin = false;
  
  public LoginActivity() {
    super("LoginActivity");
  }

  /**
   * A single instance is registered under two filters (cancel and callback-completed) and
   * unregistered once in onDestroy.
   */
  private BroadcastReceiver receiver;

  public static final String EXTRA_CHALLENGE_CODE = "com.garrobex.ids.EXTRA_CHALLENGE_CODE";
  
  /**
   * Launches this activity on the internal path; onCreate's IDS_INTERNAL branch reads back each
   * extra by the same key, so keys must match on both sides. The request id travels as its int
   * value.
   */
  public static void startChallenge(Context context, int flags,
          RequestId requestId, Uri ids_server, String clientId, String appGuid,
          String refreshToken, String challengeCode, String redirectUri, String userAgent) {

    context.startActivity(
            new Intent().
                setClass(context, LoginActivity.class).
                addFlags(flags).
                putExtra("com.garrobex.ids.REQUEST_ID", requestId.getRequestId()).
                putExtra("com.garrobex.ids.BASE_URI", ids_server).
                putExtra("com.garrobex.ids.CLIENT_ID", clientId).
                putExtra("com.garrobex.ids.APP_GUID", appGuid).
                putExtra("com.garrobex.ids.NEXT_REQTOKEN", refreshToken).
                putExtra("com.garrobex.ids.REDIRECT_URI", redirectUri).
                putExtra("com.garrobex.ids.USER_AGENT", userAgent).
                putExtra(EXTRA_CHALLENGE_CODE, challengeCode).
                putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_INTERNAL")
        );
  }

  public static void cancelChallenge(Context context) {
    Ln.t("LoginActivity sending CANCEL_CHALLENGE");
    // The broadcast is limited to this app's package; a live instance's receiver turns it into a
    // 49999 failure that also releases its locks.
    context.sendBroadcast(new Intent().setAction("com.garrobex.ids.CANCEL_CHALLENGE").setPackage(context.getPackageName()));
  }

  /**
   * Starts the account screen (EditActivity) for ids_manage_identity with the stored session. Its
   * outcome reaches the callbacks through ManageIdentityListener, and then onDone runs.
   */
  static void startManageIdentity(Context context, RequestId requestId,
          IManageIdentityCallback success, IFailureCallback failure, Runnable onDone) {
    ManageIdentityListener.start(IDS.appContext, success, failure, onDone);
    BBIDStorage storage = IDS.getStorage();
    synchronized (storage) {
      EditActivity.startEditView(context, requestId, IDS.getServerUri(), storage.clientId,
              storage.getAppGuid(), IDS.getRedirectUri(), storage.getNonce(),
              storage.getServerEntropy(), storage.getReqToken(), IDS.getUserAgent());
    }
  }

  public static void callbackCompleted(Context context, int requestId) {
    Ln.t("LoginActivity sending CALLBACK_COMPLETED");
    // A running instance finishes only if this int equals its own request id, so completions for
    // other requests are ignored.
    context.sendBroadcast(new Intent().setAction("com.garrobex.ids.CALLBACK_COMPLETED").setPackage(context.getPackageName())
            .putExtra("com.garrobex.ids.REQUEST_ID", requestId));
  }

  static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    // From API 33 the receiver is registered as not exported, so other apps cannot deliver these
    // actions; older releases use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, filter);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.garrobex.ids.CANCEL_CHALLENGE")) {
          Ln.t("LoginActivity request_id=%s received CANCEL_CHALLENGE", requestId);
          Ln.t("LoginActivity request_id=%s cancelChallenge", requestId);
          // 49999 becomes RESULT_CANCELED in failWith on the fromBbmUi path; on the internal path
          // it goes to ChallengeListener.challengeFailed.
          failWith(49999, "Canceled by ids_cancel_challenge", true);
        }
        
        if (action.equals("com.garrobex.ids.CALLBACK_COMPLETED")
            && requestId != null && intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1) == requestId.getRequestId()) {
          Ln.t("LoginActivity request_id=%s received CALLBACK_COMPLETED", requestId);
          finish();
        }
      }
    };

    // Default result in case the activity ends without reporting one
    Intent intent = new Intent();            
    intent.putExtra("IDS_ACTIVTY_RESULT", 49999);
    intent.putExtra("IDS_ACTIVTY_INFO", "LoginActivity failed on unknown reason");            
    // -2 matches the code failWith uses for failures that are not cancellations; any later
    // setResult call replaces this default.
    setResult(-2, intent);

    IntentFilter activity = new IntentFilter();
    activity.addAction("com.garrobex.ids.CANCEL_CHALLENGE");
    // Both filters are registered before any early return below, so onDestroy's unregisterReceiver
    // always has a registered receiver to remove.
    registerAppReceiver(this, receiver, activity);

    IntentFilter callbackCompleted = new IntentFilter();
    callbackCompleted.addAction("com.garrobex.ids.CALLBACK_COMPLETED");
    registerAppReceiver(this, receiver, callbackCompleted);
            
    Intent nextIntent = getIntent();
    String caller = nextIntent.getStringExtra("IDS_ACTIVITY_INTENT_CALLER");
    if (caller != null && caller.equals("IDS_ACTIVITY_CALLER_BBM_UI"))
      fromBbmUi = true;
    
    if (!IDS.isInitialized()) {
      Ln.e("ERROR - LoginActivity called before IDS was initialized!");
      // releaseLock is false here because no lock has been taken yet.
      failWith(-1, "Not initialized", false);
      return;
    }

    Uri ids_server;
    String clientId;
    String appGuid;
    String refreshToken;
    String redirectUri;
    String userAgent;
    String challengeCode;
    if (fromBbmUi) {      
      requestId = new RequestId();
      
      // tryAcquire does not block. If another challenge holds the semaphore, this instance fails
      // with 50160 and releases nothing, because it acquired nothing.
      if (!IDS.challengeLock.tryAcquire()) {
        Ln.w("LoginActivity request_id=%s onCreate With next Intent : Cannot continue Challenge is already pending", requestId);
        this.failWith(50160, "A challenge activity is already pending.", false);
        return;
      }
      
      Ln.t("LoginActivity - onCreate request_id=%s - Acquired challenge semaphore", requestId);      
      int result = acquireManageQueue();
      // A nonzero code from acquireManageQueue becomes the failure result; releaseLock true also
      // releases the semaphore acquired just above.
      if (result != 0) {
        failWith(result, "Error while acquiring challenge queue lock", true);
        return;
      }      
      
      // All four values are read under the storage monitor, the same lock that startManageIdentity
      // and handleRedirect take, so they come from one consistent state.
      synchronized(IDS.getStorage()) {
        clientId = IDS.getStorage().clientId;
        appGuid = IDS.getStorage().getAppGuid();
        refreshToken = IDS.getStorage().getReqToken();
        challengeCode = IDS.getStorage().getChallengeCode();
      }
        
      ids_server = IDS.getServerUri();
      redirectUri = IDS.getRedirectUri();
      userAgent = IDS.getUserAgent();
      Ln.t("LoginActivity request_id=%s onCreate With next Intent", requestId);
    }
    else if(caller != null && caller.equals("IDS_INTERNAL")) {
      // -1 is used when the extra is missing.
      requestId = new RequestId(nextIntent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1));
      ids_server = (Uri) nextIntent.getParcelableExtra("com.garrobex.ids.BASE_URI");
      clientId = nextIntent.getStringExtra("com.garrobex.ids.CLIENT_ID");
      appGuid = nextIntent.getStringExtra("com.garrobex.ids.APP_GUID");
      refreshToken = nextIntent.getStringExtra("com.garrobex.ids.NEXT_REQTOKEN");
      redirectUri = nextIntent.getStringExtra("com.garrobex.ids.REDIRECT_URI");
      userAgent = nextIntent.getStringExtra("com.garrobex.ids.USER_AGENT");
      challengeCode = nextIntent.getStringExtra(EXTRA_CHALLENGE_CODE);
      Ln.t("LoginActivity request_id=%s onCreate", requestId);
    }
    else {
        Ln.e("LoginActivity - ERROR - next intent not present and this activity is not ivoked internally - ignore silently");
        // Setting finished first keeps onDestroy from reporting a failure for a launch that never
        // started a challenge.
        finished = true;
        finish();
        return;
    }

    currentRequestId = requestId;
    final WebView contentView = new WebView(this);
    cookieTracker = new CookieTracker();
    cookieTracker.setAcceptCookies();
    cookieTracker.clearCookies(requestId);
    // JavaScript must be enabled for the javascript: URLs loaded below and for the HTMLOUT bridge,
    // whose callable methods are JSInterface's @JavascriptInterface methods.
    contentView.getSettings().setJavaScriptEnabled(true);
    contentView.addJavascriptInterface(new JSInterface(this), "HTMLOUT");
    contentView.setWebViewClient(new WebViewClient() {

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Ln.d("Intercept? " + stripQuery(url));
        cookieTracker.trackUrl(stripQuery(url));
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                  Ln.d("shouldInterceptRequest calling javascript");
                  // Read the display name from the page's 'bbmdn' element
                  contentView.loadUrl( "javascript:( function () { var displayName = document.getElementById('bbmdn').value; window.HTMLOUT.jsCallback(displayName);} ) ()" );
            }
        } );

        final String redirect = redirectUri;
        final String target = url;
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                  // The result is dropped here. A redirect seen both here and in
                  // shouldOverrideUrlLoading is reported once, because handleRedirect returns
                  // early once finished is set.
                  handleRedirect(redirect, target);
            }
        } );
        return null;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Ln.d("Override? " + stripQuery(url));
        cookieTracker.trackUrl(stripQuery(url));

        boolean handled = false;

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The pattern is anchored at both ends, so subdomains or longer host names do not match.
        if (host != null && host.matches("^www\\.vendor\\.example$")) {
          Ln.d("Override - Opening the URL in external browser");
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
          }
          catch (ActivityNotFoundException e) {
            Ln.w(e, "Override - Exception during opening external browser - ActivityNotFoundException");
          }
          handled = true;
        } else {
          String redirect = redirectUri;
          handled = handleRedirect(redirect, url);
        }

        return handled;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Ln.w("onReceivedError errorCode=%d description=%s failingUrl=%s", errorCode, description, stripQuery(failingUrl));
        // Load errors end the challenge with 50012 and release the locks on the fromBbmUi path.
        failWith(50012, description, true);
      }
            
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        Ln.e("LoginActivity onReceivedSslError Request id = %d, SSL error code = %d", requestId.getRequestId(), error.getPrimaryError());
        // The handler is never told to proceed, so the load does not continue; the challenge fails
        // with 50012, and the SSL error code is added to the info.
        failWith(50012, "LoginActivity SSL Error code = " + error.getPrimaryError(), true);
      }

      @Override
      public void onPageFinished ( WebView view, String url)
      {
          Ln.d("onPageFinished");

          // The first script calls pageDone only when an element with id content exists; the
          // second passes the whole document markup to pageDoneErrorCheck.
          contentView.loadUrl( "javascript:( function () { if( document.getElementById('content') != null) window.HTMLOUT.pageDone();} ) ()" );
          
          //Lets parse error scenario now..
          contentView.loadUrl( "javascript:( function () { var markup = document.documentElement.innerHTML; window.HTMLOUT.pageDoneErrorCheck(markup);} ) ()" );
      }            
    });
    
    // One path segment is added to the server URI, e.g. a base ending in /ids becomes
    // .../ids/authorize.
    String authorizeUrl = ids_server.buildUpon().appendPath("authorize").build().toString();

    // client_secret is appGuid:sessionSalt plus at most one more part. The refresh token wins over
    // the challenge code, e.g. G:S:T; with neither, it stays G:S and freshLogin is set.
    String password = appGuid + ":" + sessionSalt;
    if (refreshToken != null) {
        Ln.t("LoginActivity - RequestId : %d, using refresh token for user identification", requestId.getRequestId());
        password += ":" + refreshToken;
    }
    else if(challengeCode != null) {
        Ln.t("LoginActivity - RequestId : %d, using challenge code for user identification", requestId.getRequestId());
        password += ":" + challengeCode;
    }
    else {
        Ln.t("LoginActivity - RequestId : %d, No user identification found, fresh login ?", requestId.getRequestId());
        freshLogin = true;            
    }

    // response_type "code" makes the redirect carry a code parameter, which handleRedirect splits
    // into access token and secret.
    String body = new PostBody()
            .add("client_id", clientId)
            .add("response_type", "code")
            .add("redirect_uri", redirectUri)
            .add("client_secret", password)
            .getString();

    Ln.d("postUrl %s", authorizeUrl);

    // Set before either load path, so the first request already carries this user agent.
    contentView.getSettings().setUserAgentString(userAgent);

    // The internal path shows the WebView at once and posts directly. The fromBbmUi path keeps it
    // hidden behind the logo and spinner and gives the URL and body to PingAsync instead.
    if(fromBbmUi == false){
        setContentView(contentView);
        contentView.postUrl(authorizeUrl, StringUtils.toBytes(body));
    }
    else{
        //We have webview in different layout..
        //this can be animated..
        webView = contentView;
        
        //create a top layout
        container = new RelativeLayout(this);
        container.setId(99);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        
        // 0 means the extra is absent; image, background and spinner drawable are each applied
        // only when nonzero.
        int bbmmImage = nextIntent.getIntExtra("IDS_ACTIVITY_BBM_IMG", 0);
        int bbmmBg = nextIntent.getIntExtra("IDS_ACTIVITY_BBM_BG", 0);

        if( bbmmBg != 0) {
                container.setBackgroundColor(bbmmBg);
                webView.setBackgroundColor(bbmmBg);
        }

        logoView = new ImageView(this);
        // Id 1 is what the spinner's BELOW rule refers to when a logo is shown.
        logoView.setId(1);
        if (bbmmImage != 0) {
                Drawable drawable = getResources().getDrawable(bbmmImage);
                logoView.setImageDrawable(drawable);
                RelativeLayout.LayoutParams logoViewLayout = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                logoViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);

                container.addView(logoView, logoViewLayout);
        }

        RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The WebView starts GONE; pageDone reveals it once the page has its content element.
        contentView.setVisibility(View.GONE);
        container.addView(contentView, webViewLayout);

        spinner = new ProgressBar(this);
        spinner.setVisibility(View.GONE);

        int progressIndicator = nextIntent.getIntExtra("IDS_ACTIVITY_BBM_SPINNER", 0);
        if (progressIndicator != 0) {
            spinner.setIndeterminateDrawable(getResources().getDrawable(progressIndicator));
        }

        // -1 when absent; any value of 0 or less shows the spinner at once, larger values delay it
        // by that many milliseconds.
        int delay = nextIntent.getIntExtra("IDS_ACTIVITY_BBM_SPINNER_DELAY", -1);

        if (bbmmImage != 0) {
            RelativeLayout.LayoutParams spinnerLayout =
                    new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

            spinnerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            spinnerLayout.addRule(RelativeLayout.BELOW, logoView.getId());
            Resources r = getResources();
            // 10 dp converted to pixels, e.g. 20 px at density 2.0, places the spinner just under
            // the logo.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    r.getDisplayMetrics());
            spinnerLayout.topMargin = (int) px;
            container.addView(spinner, spinnerLayout);
        } else {
            RelativeLayout.LayoutParams spinnerLayout =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

            spinnerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(spinner, spinnerLayout);
        }

        setContentView(container);
        pingTask = new PingAsync( this );
        pingTask.execute(authorizeUrl, body);

        if(delay <= 0 ) spinner.setVisibility(View.VISIBLE);
        else{
          //Delay showing the spinner
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {

            @Override
            public void run() {
              // After the delay the spinner appears only if the ping is still running or the
              // WebView is still hidden, so a page that loads quickly never shows it.
              if( (pingRunning == true || webView != null && webView.getVisibility() == View.GONE) && spinner != null)
                    spinner.setVisibility(View.VISIBLE);
            }
          }, delay);
        }
    }
  }

  @Override
  protected void onDestroy() {
    // isFinishing separates a final teardown from a restart. A final teardown with no reported
    // outcome fails with 49999 and releases the locks. On a restart only the semaphore is
    // released, since the new instance's onCreate acquires it again.
    super.onDestroy();
    
    if (isFinishing()) {
      Ln.t("LoginActivity request_id=%s onDestroy - Final", requestId);
      if (!finished) {
        failWith(49999, "LoginActivity failed mysteriously", true);      
      }
    }
    else {
      Ln.t("LoginActivity request_id=%s onDestroy - Might be a restart", requestId);
      if (fromBbmUi) {
        Ln.t("LoginActivity request_id=%s onDestroy - Releasing challenge semaphore during restart", requestId);
        IDS.challengeLock.release();
      }
    }
    
    // Runs on every path; onCreate registers the receiver before any early return.
    unregisterReceiver(receiver);
  }

  @Override
  public void onBackPressed() {
      // webView is cleared first so pending postAuthUrl or pageDone calls do nothing. A running
      // ping task is canceled with interruption, and 50152 then becomes RESULT_CANCELED in
      // failWith on the fromBbmUi path.
      Ln.t("LoginActivity request_id=%s onBackPressed -- Exiting webview", requestId);
      webView = null;
      if(pingRunning){
        if(pingTask != null) pingTask.cancel(true);
        pingTask = null;
        pingRunning = false;
      }
      
      failWith(50152, "User pressed back.", true);
  }

  /**
   * Returns true for any URL that starts with the redirect URI, compared case-insensitively under
   * Locale.US; other URLs return false and change nothing. A matching URL with a code parameter is
   * a success; otherwise its error parameter is parsed as an integer and mapped to a failure code.
   */
  final boolean handleRedirect(String redirectUri, String url) {
    boolean handled = false;

    if (url.toLowerCase(Locale.US).startsWith(redirectUri.toLowerCase(Locale.US))) {
      Ln.t("LoginActivity request_id=%s done", requestId);
      Ln.d("LoginActivity - debug request_id=%s done: %s", requestId, stripQuery(url));

      handled = true;
      // Still reports true so the WebView does not load the URL, but no second outcome is
      // reported.
      if (finished) return handled;
      Uri uri = Uri.parse(url);

      String code = uri.getQueryParameter("code");
      if (code != null) {

        // Only the first colon splits, e.g. "a:b:c" gives access token "a" and secret "b:c".
        String[] parts = code.split(":", 2);
        String access_token = parts[0];
        String secret = parts[1];

        String challangeCode = uri.getQueryParameter("challengecode");
        if(challangeCode == null) {
            Ln.w("LoginActivity - RequestId :%d, Response didn't have challenge code", requestId.getRequestId());
        }
        
        String salt = sessionSalt;
        // The fromBbmUi path stores the data itself and starts the token refresh on the worker
        // executor without waiting for it. The internal path hands the same values to
        // ChallengeListener instead.
        if (fromBbmUi) {
          synchronized (IDS.getStorage()) {
             Ln.t("LoginActivity - Storing the req token and do refresh here as it is started by an intent");
             IDS.getInstance().setChallengeData(salt, access_token, secret, challangeCode);
             IDS.getInstance().setBbmdn(displayName);
          }
           
          //Fire do refresh token here
          Ln.t("enter IDS.do_refresh_token request_id=%s", requestId);
          IDS.getWorkerExecutor().submit(new Runnable() {
              @Override
              public void run() {
                Ln.t("Running do_referesh_token as worker from Login Activity");
                try {
                  IDS.refreshToken(requestId);
                }
                catch (Throwable e) {
                  // Catch everything
                  Ln.e(e, "Uncaught Throwable from IDS.do_refresh_token request_id=%s", requestId);
                }
                finally {
                  Ln.t("Exit do_referesh_token as worker from Login Activity");
                }
              }
          });

          // Set right after submitting, not after the refresh ends. Both locks are released here
          // because success does not go through failWith; the result code is 2.
          UserAuthState.setState( UserAuthState.AuthState.AUTHENTICATED );

          Ln.t("LoginActivity - succeed request_id=%s - Releasing challenge semaphore", requestId);
          releaseManageQueue();
          IDS.challengeLock.release();
          setResult(2);
        }
        else {
          Ln.t("LoginActivity succeeded request_id=%s", requestId);
          ChallengeListener.challengeSucceeded(this, requestId, 1, salt, access_token, secret, challangeCode, displayName);
        }

        finished = true;
        finish();
        return handled;
      }

      // A missing error parameter reaches parseInt as null, which throws NumberFormatException, so
      // that case also ends with 50012.
      String error = uri.getQueryParameter("error");
      String error_description = uri.getQueryParameter("error_description");

      int result;
      try {
        result = Integer.parseInt(error);
      }
      catch (NumberFormatException e) {
        failWith(50012, "Result error '" + error + "' is not a valid integer", true);
        return handled;
      }

      // e.g. error 70023 with no description gives "70023: no error description".
      String info = result + ": " + (error_description != null ? error_description : "no error description");

      // 70012 and 70038 map to 50154; 70023 maps to 50152, the back-press code that becomes
      // RESULT_CANCELED; 70025, 70030 and 70039 map to 50156; everything else maps to 50004.
      switch (result) {
        case 70012:
        case 70038:
          Ln.w("LoginActivity request_id=%s Request Failed with server error : %d", requestId, result);
          failWith(50154, info, true);
          break;

        case 70023:
          failWith(50152, info, true);
          break;

        case 70025:
        case 70030:
        case 70039:
          Ln.w("LoginActivity request_id=%s Request Failed with server error : %d", requestId, result);
          
          failWith(50156, info, true);
          break;

        default:
          Ln.w("LoginActivity request_id=%s Request Failed with server error : %d", requestId, result);
          failWith(50004, info, true);
          break;
      }
    }

    return handled;
  }

  @Override
  protected final void failWith(int result, final String info, boolean releaseLock) {
    
    if (fromBbmUi) {
      Ln.t("LoginActivity with Intent failed request_id=%s result=%d info=%s", requestId, result, info);

      if (releaseLock) {
        Ln.t("LoginActivity - fail request_id=%s - Releasing challenge semaphore", requestId);
        releaseManageQueue();
        IDS.challengeLock.release();
      }
      Intent intent = new Intent();            
      intent.putExtra("IDS_ACTIVTY_RESULT", result);
      intent.putExtra("IDS_ACTIVTY_INFO", info);            
      if( result == 49999 || result == 50152){
          // Canceled or back pressed
          Ln.t("LoginActivity with Intent failed request_id=%s result=%d -- USING BACK PRESS CB INTENT", requestId, result);
          setResult(RESULT_CANCELED, intent);
      }
      else setResult(-2, intent);

     // 50154 and 50004 mark the user NOT_AUTHENTICATED, 50156 marks the login NO_LONGER_VALID, and
     // other codes leave the state unchanged.
     if( result == 50154 || result == 50004) {
         UserAuthState.setState(UserAuthState.AuthState.NOT_AUTHENTICATED);
     }
      if( result == 50156) {
          UserAuthState.setState(UserAuthState.AuthState.NO_LONGER_VALID);
      }
    }
    else {
      Ln.t("LoginActivity failed request_id=%s result=%d info=%s", requestId, result, info);
      ChallengeListener.challengeFailed(this, requestId, result, info);
    }

    finished = true;
    finish();
  }
  
  @Override
  protected final void postAuthUrl(String requestUri, String body) {
      if (webView != null) {
          webView.postUrl(requestUri, StringUtils.toBytes(body));
      }
  }

  /**
   * Bound as HTMLOUT. The WebView runs these methods on a background thread rather than the UI
   * thread, which is why pageDone posts its view changes.
   */
  public static class JSInterface {
    final LoginActivity activity;
    
    public JSInterface ( LoginActivity activity)
    {
        this.activity = activity;
    }    

    @JavascriptInterface
    public void jsCallback(String displayName) {
        if (displayName != null) {
            this.activity.displayName = displayName;
            Ln.d("got display name %s", displayName);
        }
        
        Ln.d("exit jsCallback");
    }
        
    @JavascriptInterface
    public void pageDone(){
      final LoginActivity self = this.activity;
      if( self.webView != null && self.webView.getVisibility() != View.VISIBLE){
          
          Ln.d("showWebview");
          self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation webViewAnimation = new AlphaAnimation(0.0f, 1.0f);
                    webViewAnimation.setInterpolator(new AccelerateInterpolator());
                    webViewAnimation.setDuration(250);
                    if( self.freshLogin)
                        webViewAnimation.setStartOffset(250);

                    self.webView.setVisibility(View.VISIBLE);
                    self.webView.startAnimation(webViewAnimation);

                    if( self.spinner != null)
                        self.spinner.setVisibility(View.GONE);

                    //Only for fresh login
                    if( self.freshLogin == true){
                        // Move and shrink the logo
                        float density = self.getResources().getDisplayMetrics().density;
                        // The path ends y pixels above its start, e.g. a logo top of 400 px at
                        // density 2.0 gives y = 400 - 100 = 300.
                        float y = self.logoView.getY() - (50 * density);
                        Path path = new Path();

                        // Direction is taken from the first character of the locale's display
                        // name; a right-to-left character selects the mirrored path.
                        char charRTL = self.getResources().getConfiguration().locale.getDisplayName().charAt(0);
                        byte directionality = Character.getDirectionality(charRTL);
                        boolean isRTL = (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC);

                        if( isRTL){
                            path.quadTo(-(2f * density), -(y / 2), self.logoView.getX() - (12 * density) + (57 * density), -y);
                        }
                        else {
                            path.quadTo(2f * density, -(y / 2), -(self.logoView.getX() - (12 * density)), -y);
                        }
                        PathAnimation pX = new PathAnimation(self, path, 500);
                        pX.setFillAfter(true);

                        float scaleX = self.logoView.getScaleX();
                        float scaleY = self.logoView.getScaleY();
                        // The target is 57 dp per side, e.g. a 228 px wide logo at density 2.0
                        // gives toX = 114 / 228 = 0.5; the pivot is the logo's top-left corner.
                        float toX = ((57 * density) / self.logoView.getWidth());
                        float toY = ((57 * density) / self.logoView.getHeight());

                        Animation scaleImage = new ScaleAnimation(
                                scaleX, toX,
                                scaleY, toY,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                        scaleImage.setFillAfter(true);
                        //duration for scale
                        scaleImage.setDuration(500);

                        // true makes the set's interpolator shared by both animations; fill-after
                        // keeps the logo at its moved, shrunken end state.
                        AnimationSet animation = new AnimationSet(true);
                        animation.addAnimation(scaleImage);
                        animation.addAnimation(pX);
                        animation.setFillAfter ( true );

                        self.logoView.startAnimation(animation);
                    }
                }
              }
          );
      }
    }

    @JavascriptInterface
    public void pageDoneErrorCheck( String url) {
      // The parameter holds the page markup, not a URL; only markup containing
      // "error_description=" is logged and passed to handleErrorPage.
      if( url.contains("error_description=")){
          Ln.d(url);
          this.activity.handleErrorPage( url );
      }
    }    
  }
  
}
