/*
 * Builds a WebView that runs JavaScript, renders in software, and loads a page as soon as it is
 * constructed. Every constructor calls start, which stores the address, configures settings,
 * installs a link-intercepting client, then loads the page and clears history. Instead of
 * following any link the page navigates to, the client asks the user to confirm and then hands the
 * address to another app through an ACTION_VIEW intent.
 */
package com.selvoro.sportv.sportvgols.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OpecWebView extends WebView{

    /**
     * Holds the address last passed to start; the constructors set it to the literal "url".
     */
    public String url;
    public String urlPublicidade;
	WebView web;

	public OpecWebView(Context context) {
		super(context);
		start("url");
	}

	public OpecWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		start("url");
	}
	
	public OpecWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		start("url");
	}

	/**
	 * May be called again with a new address; each call replaces the WebViewClient and loads the
	 * new page.
	 */
	public void start(final String url){
			
            this.url = url;
            getSettings().setJavaScriptEnabled(true);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            
            this.setWebViewClient(new WebViewClient(){
            	
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    final String urlFinal = url;
                    // Requires the view to be created with an Activity context; any other context
                    // makes this cast throw before the dialog is built.
                    final Activity context = (Activity)getContext();
                    
                    // The Portuguese text says the content is outside the app and asks whether to
                    // leave; "Não" only dismisses the dialog.
                    new AlertDialog.Builder(getContext())
                    .setTitle("Atenção")
                    .setMessage("O conteúdo que você está tentando acessar está fora deste aplicativo. Deseja sair?")
                    .setNegativeButton("Não", null)
                    .setPositiveButton("Sim",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            
                            
                            Log.d("Publicidade tracker", "publicidade tracker");
                            Log.d("Publicidade tracker", "publicidade tracker");
                            
                            // Opens the address the page tried to load in whatever installed app
                            // handles it.
                            Intent it  = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(urlFinal);
                            it.setData(uri);
                            try {
                                getContext().startActivity(it);
                            } catch (ActivityNotFoundException e) {
                                // No installed app opens this link; the dialog just closes.
                            }
                            
                        }
                    }).show();
                    
                    // Returning true keeps the WebView from loading the link itself, whichever
                    // button is chosen, and show() does not wait for the answer.
                    return true;
                }
            });
            
            
            loadUrl(url);
            // Drops the back-forward list kept so far, so goBack cannot return to pages from an
            // earlier start call.
            clearHistory();
                        
     }
    
	
}
