/*
 * Main game activity: it loads the native library, puts the layout's GL view into the base
 * activity, creates the shared StoreManager, and forwards lifecycle events and activity results to
 * it and to GameAgent. It also builds error dialogs with a help link for the current locale, opens
 * an offer wall, and runs the gift card flow. In that flow the typed key goes to the render thread
 * while a progress dialog, held in progressDialog, waits until it is dismissed. The loading image
 * and text appear at startup and are removed by hideLoadingViews.
 */
package com.valberia.popcandy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.billing.StoreManager;
import com.valberia.helper.EzAppUtils;
import com.valberia.render.GameActivity;
import com.valberia.render.GameGLSurfaceView;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import credentials.Credentials;
import game.GameAgent;
import offerwall.OfferWallManager;
import userid.UserIdHelper;

import java.util.HashMap;
import java.util.Locale;

public class GameApp extends GameActivity {
	
    /**
     * The constructor sets this to the newest GameApp, so listeners and tasks can reach the
     * activity statically.
     */
    public static GameApp instance = null;
	/**
	 * Package-visible so LoadingAnimationStarter can read its background; null once hidden or if
	 * setup failed.
	 */
	ImageView loadingImageView = null;
	private ImageView loadingTextView = null;
	/**
	 * The one progress dialog tracked at a time; null when none is tracked.
	 */
	ProgressDialog progressDialog = null;

	// Loads the native game library.
	static {
		System.loadLibrary("ezjoygame");
	}

	public GameApp() {
		super();
		GameApp.instance = this;
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Ids 1 and 2 get error dialogs; any other id returns null, so no dialog is created.
        switch (id) {
        case 1: // cannot connect
        	dialog = createErrorDialog(R.string.cannot_connect_title,
        			R.string.cannot_connect_message);
        	break;
        case 2: // billing not supported
        	dialog = createErrorDialog(R.string.billing_not_supported_title,
        			R.string.billing_not_supported_message);
        	break;
        }
        return dialog;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the base handling; StoreManager.instance must already exist, which
		// onCreate ensures.
		StoreManager.instance.handleActivityResult(requestCode, resultCode, data);
	}
	
	private Dialog createErrorDialog(int titleId, int messageId) {
		String helpUrl = getString(R.string.help_url);
		// Tokens are filled in lowercase from the default locale, e.g. language "en" and country
		// "US" turn %lang%-%region% into en-us.
		if (helpUrl.contains("%lang%") || helpUrl.contains("%region%")) {
			Locale locale = Locale.getDefault();
			helpUrl = helpUrl.replace("%lang%", locale.getLanguage().toLowerCase())
					.replace("%region%", locale.getCountry().toLowerCase());
		}
		Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must press OK, which closes with no listener, or Learn more,
		// which opens the help link.
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.learn_more, new HelpUrlClickListener(this, helpUri));
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Opens the SponsorPay offer wall.
	 */
	public final String showSponsorPayOfferWall()
	{
		final Context ctx = this.getApplicationContext();
		final Credentials credentials = OfferWallManager.createCredentials(OfferWallManager.getSettings().appId);
		final Intent offerWallActivity = new Intent(ctx, OfferWallActivity.class);
		offerWallActivity.putExtra("EXTRA_CREDENTIALS_TOKEN_KEY", credentials.token);

		offerWallActivity.putExtra("EXTRA_SHOULD_REMAIN_OPEN_KEY", true);

		if (UserIdHelper.shouldSendCurrency(null)) {
			offerWallActivity.putExtra("EXTRA_CURRENCY_NAME_KEY", (String) null);
		}

		final HashMap<String, String> keyValueMap = null;

		offerWallActivity.putExtra("EXTRA_KEY_VALUES_MAP", keyValueMap);

		// Request code 255 returns through onActivityResult, which passes it on to StoreManager.
		startActivityForResult(offerWallActivity, 255);
		
		return "sponsorpay";
	}

	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// GameAgent is initialized right after the base onCreate, before the layout and views are
		// set up.
		GameAgent.init(this);

        final String packageName = getApplication().getPackageName();
        super.setPackageName(packageName);
        
		// The layout must be set before findViewById, or the lookups below return null.
		setContentView(R.layout.main);
        
		final GameGLSurfaceView view = findViewById(R.id.game_view);
		view.setTextField(findViewById(R.id.textField));

		setGLView(view);
		
		// Created here, so onPause, onResume, onDestroy and onActivityResult can use
		// StoreManager.instance only after onCreate.
		StoreManager.instance = new StoreManager(this);
		
		try {
			loadingTextView = findViewById(R.id.loadingTextView);		
			loadingTextView.setImageResource(R.drawable.loading_text);

			loadingImageView = findViewById(R.id.loadingImageView);		
			loadingImageView.setBackgroundResource(R.drawable.loading);
			// Started from a posted runnable instead of right here, so the frame animation begins
			// after onCreate has finished.
			loadingImageView.post(new LoadingAnimationStarter(this));
		} catch (Exception e) {
			// Clearing the field makes hideLoadingViews skip the image if setup failed partway;
			// loadingTextView keeps whatever was set.
			loadingImageView = null;
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		// Ads are torn down before the base activity is destroyed.
		StoreManager.instance.destroyAds();
		
        super.onDestroy();
    }
	
    @Override
    public void onPause() {
    	// Ads and the agent pause before the base onPause; onResume reverses the order and resumes
    	// them after super.
    	StoreManager.instance.pauseAds();
    	GameAgent.onPause(this);

        super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();

        StoreManager.instance.resumeAds();
        GameAgent.onResume(this);
        
        try
        {
        	// Runs on every resume; a RuntimeException from starting the offer wall is logged and
        	// ignored so the resume completes.
        	OfferWallManager.start("YOUR_APP_ID", EzAppUtils.getGameClientLocalID(), "YOUR_SECURITY_TOKEN", this.getApplicationContext());
        }
        catch(RuntimeException e)
        {
        	// String.valueOf turns a null message into the text "null".
        	Log.d("OFFERWALL", String.valueOf(e.getLocalizedMessage()));
        }
    }


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public final void cancelProgressDialog()
	{
		// Public entry that only dismisses; it does not trigger any cancel listener.
		dismissProgressDialog();
	}
	
    final void dismissProgressDialog() 
    {
        if (progressDialog != null) 
        {
        	progressDialog.dismiss();
        	// Clearing the field makes later calls do nothing and lets a new dialog be assigned.
        	progressDialog = null;
        }
    }

	public final void showGiftCardDialog() 
    {
        // GameActivity.instance is the context for both the inflater and the dialog.
        LayoutInflater factory = (LayoutInflater) GameActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.input_text, null);
        final EditText text = textEntryView.findViewById(R.id.input);
        text.setHint("Input your gift card ID here");
        // OK passes the text field to GiftCardClickListener; Cancel only dismisses.
        new AlertDialog.Builder(GameActivity.instance)
                .setTitle("Gift Card System")
                .setView(textEntryView)
                .setPositiveButton("OK", new GiftCardClickListener(this, text))
                .setNegativeButton("Cancel", new DismissClickListener(this))
                .show();	
    }

	public final void hideLoadingViews() {
		if (loadingImageView != null) {
			// Stops the frame animation before hiding the image.
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			// Each view is nulled after hiding, so repeated calls do nothing.
			loadingImageView = null;
		}
		
		if(loadingTextView != null){
			loadingTextView.setVisibility(View.GONE);
			loadingTextView = null;
		}
	}

}
