package com.IXTENO.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView locked down at construction. JavaScript, file access, plugins, geolocation and databases
 * start off, and addJavascriptInterface is refused outright.
 */
public class BbmWebView extends WebView {

	private WebSettings settings;
	private List<String> supportedSchemes = new ArrayList<String>();
	boolean settingFlag;
	boolean optionFlag;

	public BbmWebView(Context context) {
		super(context);
		initSettings();
	}

	public BbmWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public BbmWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}

	public BbmWebView(Context context, Boolean allowDownloads) {
		super(context);
		// Stored before initSettings runs, so the value is already set when the web view client is
		// created there.
		optionFlag = allowDownloads;
		initSettings();
	}

	private void initSettings() {
		// Cached once here. setSetting writes through this field, so it must be assigned before
		// the setSetting calls below.
		this.settings = super.getSettings();
		settingFlag = false;

		// Each constructor runs initSettings exactly once, so the list always starts with just
		// "https".
		supportedSchemes.add("https");

		setWebViewClient(new BbmWebViewClient(this));

		// Allow access to content assets
		this.settings.setAllowContentAccess(true);

		// Disable access to file system assets
		this.settings.setAllowFileAccess(false);

		// Since Jellybean, restrict access to data assets from file system assets
		if(Build.VERSION.SDK_INT >= 16) {
			this.settings.setAllowFileAccessFromFileURLs(false);
		}

		// Since Jellybean, restrict access to all assets from file system assets
		if(Build.VERSION.SDK_INT >= 16) {
			this.settings.setAllowUniversalAccessFromFileURLs(false);
		}

		// Disable the usage of the application cache
		this.settings.setAppCacheEnabled(false);

		// Use the default cache mode
		this.settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Network images are left unblocked. They still only load automatically because
		// LOAD_IMAGES is enabled further down.
		setSetting(BbmWebView.PluginName.BLOCK_NETWORK_IMAGE, false);
		// Disable blocking network loads
		setSetting(BbmWebView.PluginName.BLOCK_NETWORK_LOADS, false);

		// Show the built-in zoom controls
		setSetting(BbmWebView.PluginName.BUILTIN_ZOOM_CONTROLS, true);

		// Disable Geolocation
		this.settings.setGeolocationEnabled(false);

		// Disable Database
		this.settings.setDatabaseEnabled(false);

		// Enable loading image
		setSetting(BbmWebView.PluginName.LOAD_IMAGES, true);

		// Require a user gesture to play media
		//Jelly bean plus
		if(Build.VERSION.SDK_INT >= 17) {
			this.settings.setMediaPlaybackRequiresUserGesture(true);
		}

		// Disable plugins
		this.settings.setPluginState(WebSettings.PluginState.OFF);

		// Disable Javascript
		setSetting(BbmWebView.PluginName.JAVA_SCRIPT, false);

		// Disable window opening in Java Script
		setSetting(BbmWebView.PluginName.WINDOWS_JAVA_SCRIPT, false);
	}

	@Override
	public boolean onCheckIsTextEditor(){
		// Reports this view as a text editor, so input methods treat it as one.
		return true;
	}

	@Override
	public void addJavascriptInterface(Object obj, String name){
		// Always throws, so no Java object can be exposed to page scripts through this view.
		throw new SecurityException("Javascript Interface disabled");
	}

	/**
	 * Set settings
	 * 
	 * @param name
	 *        plugin name
	 * @param enable
	 *        true or false
	 */
	public void setSetting(int name, boolean enable) {
		// Unknown names reach the default branch and are silently ignored.
		switch (name) {
			case BbmWebView.PluginName.BLOCK_NETWORK_IMAGE:
				this.settings.setBlockNetworkImage(enable);
				break;
			case BbmWebView.PluginName.BLOCK_NETWORK_LOADS:
				this.settings.setBlockNetworkLoads(enable);
				break;
			case BbmWebView.PluginName.BUILTIN_ZOOM_CONTROLS:
				this.settings.setBuiltInZoomControls(enable);
				break;
			case BbmWebView.PluginName.LOAD_IMAGES:
				this.settings.setLoadsImagesAutomatically(enable);
				break;
			case BbmWebView.PluginName.JAVA_SCRIPT:
				this.settings.setJavaScriptEnabled(enable);
				break;
			case BbmWebView.PluginName.WINDOWS_JAVA_SCRIPT:
				this.settings.setJavaScriptCanOpenWindowsAutomatically(enable);
				break;
			case BbmWebView.PluginName.CACHE_MODE:
				// Here true means bypass the cache (LOAD_NO_CACHE), and false restores
				// LOAD_DEFAULT.
				this.settings.setCacheMode(enable ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
				break;
			case BbmWebView.PluginName.SHOW_CODE:
				// Only records the flag on this view. No WebSettings value changes.
				this.settingFlag = enable;
				break;
			case BbmWebView.PluginName.Load_WITH_OVERVIEW_MODE:
				this.settings.setLoadWithOverviewMode(enable);
				break;
			case BbmWebView.PluginName.USE_WIDE_VIEW_PORT:
				this.settings.setUseWideViewPort(enable);
				break;
			default:
				break;
		}
	}

	/**
	 * Return Supported Scheme List 
	 * 
	 * @return Supported Scheme List
	 */
	public List<String> getSupportedSchemeList() {
		// Returns the live list, not a copy, so changes made through it skip the checks in
		// addSupportedScheme.
		return this.supportedSchemes;
	}

	/**
	 * Add New Scheme to Supported Scheme List
	 * 
	 * @param scheme
	 *        supported scheme
	 */
	public final void addSupportedScheme(String scheme) {
		// Null or empty schemes and duplicates are ignored. The match is case-sensitive, so
		// "HTTPS" would be added alongside "https".
		if (!TextUtils.isEmpty(scheme)) {
			if (!this.supportedSchemes.contains(scheme)) {
				supportedSchemes.add(scheme);
			}
		}
	}

	/**
	 * Returns the Default User Agent String for the web view
	 *
	 * @param context The Application Context
	 * @return the Default User Agent String
	 */
	public static String getUserAgent(Context context){
		if(ToastUtil.supportsDefaultUserAgent()) {
			//Prefer to use the default user agent string if possible
			try{
				return WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				// Any exception is logged, and the reflective path below is tried instead.
				BbmLog.logWarningMessage("getDefaultUserAgent failed: ignoring and trying another method as this is expected on some devices");
				BbmLog.logError(e);
			}
		}

		String userAgent;

		//If that fails, create the settings through reflection, or fall back to a new web view.
		try{

			Class<?> webSetingsClass = WebSettings.class;
			Class<?>[] params = new Class[2];
			params[0] = Context.class;
			params[1] = WebView.class;
			// Looks up a non-public constructor taking a Context and a WebView. The WebView
			// argument is passed as null.
			Constructor<?> cnst = webSetingsClass.getDeclaredConstructor(params);

			cnst.setAccessible(true);
			try {

				Object[] args = new Object[2];
				args[0] = context;
				args[1] = null;
				Object webSettingsInstance = cnst.newInstance(args);
				Method method = webSetingsClass.getMethod("getUserAgentString");
				userAgent = (String)method.invoke(webSettingsInstance);
			} finally {
				// Access is reset even when construction or the call fails.
				cnst.setAccessible(false);
			}
		}catch(Exception e){
			// Last fallback: any reflection failure builds a full WebView just to read its user
			// agent.
			WebView webView = new WebView(context);
			try {
				userAgent = webView.getSettings().getUserAgentString();
			} finally {
				webView.destroy();
			}
		}

		return userAgent;
	}

	/**
	 * The constants for plugins
	 */
	public static final class PluginName {

		private PluginName() {
		}

		// block loading images over network
		public static final int BLOCK_NETWORK_IMAGE = 100; // boolean
		// block all network load
		public static final int BLOCK_NETWORK_LOADS = 110; // boolean
		// use built-in zoom controls
		public static final int BUILTIN_ZOOM_CONTROLS = 120; // boolean
		// load images automatically
		public static final int LOAD_IMAGES = 130; // boolean
		// enable Java Script
		public static final int JAVA_SCRIPT = 140; // boolean
		// windows opening by Java Script
		public static final int WINDOWS_JAVA_SCRIPT = 150; // boolean
		// use cache
		public static final int CACHE_MODE = 160; // boolean
		// sets the view's setting flag
		public static final int SHOW_CODE = 170; // boolean
		// set LOAD_WITH_OVERVIEW_MODE on/off
		public static final int Load_WITH_OVERVIEW_MODE = 180; // boolean
		// set USE_WIDE_VIEW_PORT on/off
		public static final int USE_WIDE_VIEW_PORT = 190; // boolean
	}
}
