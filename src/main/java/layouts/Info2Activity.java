/*
 * Builds an info screen with a header icon chosen from the app_type integer resource and a
 * sectioned list of legal pages, a translation offer, what's new, feedback and a version line.
 * onCreate first records a screen view with Google Analytics. It then fills a
 * SectionedListAdadpter with section headers and rows tagged by the INFO_* ids, and attaches the
 * adapter to the list view. The ITouchCallBack handed to the adapter maps such an id to an action:
 * a web page for the page ids, an email chooser to the support address for translation and
 * feedback, and nothing for the version row.
 */
package layouts;

import Adapters.SectionedListAdadpter;
import Adapters.SectionedListItem;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import interfaces.ITouchCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

import photofram.es.R;

import tools.GAnalyticsHelper;

public class Info2Activity extends Activity {
	private static final String TAG = "photoframes-hd-InfoActivity";
	

	
	/**
	 * Row ids passed to CreateItem and switched on in onTouch. They must stay distinct, because
	 * the switch has exactly one case per value.
	 */
	private static final int INFO_TERMS = 0;
    private static final int INFO_PRIVACY = 1;
    private static final int INFO_OPENSOURCE = 2;
    private static final int INFO_GRAPHICS = 3;
    private static final int INFO_WHATSNEW = 4;
    private static final int INFO_VERSION = 5;
    private static final int INFO_VOLUNT_TRANSL= 6;
    private static final int INFO_FEEDBACK = 7;
    
	
	/**
	 * On Lollipop and later, clears translucent status and asks the window to draw its own system
	 * bar backgrounds, which setStatusBarColor needs in order to take effect. It then paints both
	 * the status and navigation bars with status_color. On older versions it does nothing.
	 */
	public void setStatusColor(){
		if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        	Window window = getWindow();

        	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color));

            window.setNavigationBarColor(getResources().getColor(R.color.status_color));
            
        }
	}
	
	private SectionedListAdadpter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects feature requests once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info2_layout);
		if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			setStatusColor();
		}		
		
		
		Tracker t = GAnalyticsHelper.getInstance(this).getTracker();
		t.setScreenName(this.getClass().getName());
		t.send(new HitBuilders.AppViewBuilder().build());	
		
		
		
		ImageView imageView1= findViewById(R.id.imageView1);
		// An app_type of -1 selects the pro icon. Any other value builds a drawable name, e.g. 3
		// looks up pkg_3_icon; getIdentifier returns 0 when no such drawable exists.
		int appType = getResources().getInteger(R.integer.app_type);
		if (appType != -1){
			int icon = getResources().getIdentifier("pkg_"+appType+"_icon", "drawable", getPackageName());
			imageView1.setImageResource(icon);
		} else {
			imageView1.setImageResource(R.drawable.pkg_pro_icon);
		}
		

		
	
		ITouchCallBack callback = new ITouchCallBack() {
			
			@Override
			public void onTouch(int id) {

				// These flags choose which of the two launch paths runs after the switch. An id
				// with no case, or INFO_VERSION, leaves both false, so nothing starts.
				boolean goMail = false;
				boolean goWeb = false;
				Intent browser=null;
				String url=null;
				
				String ssubj ="";
				String stext ="";
				// The email intent is built on every tap but only sent when goMail is set; the
				// rfc822 type limits the chooser to apps that handle mail messages.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("message/rfc822");
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email)});
				
				switch(id){
				case INFO_TERMS:
					goWeb = true;
	    			// Each page id uses the same scheme and host and differs only in the page
	    			// query, 0 through 4, e.g. INFO_GRAPHICS yields page=3.
	    			url = getResources().getString(R.string.url_scema)+ "://photofram.es?page=0";
	    			browser = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					break;
				case INFO_PRIVACY: 
					goWeb = true;
	    			url = getResources().getString(R.string.url_scema)+ "://photofram.es?page=1";
	    			browser = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					break;
				case INFO_OPENSOURCE: 
					goWeb = true;
	    			url = getResources().getString(R.string.url_scema)+ "://photofram.es?page=2";
	    			browser = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					break;
				case INFO_GRAPHICS: 
					goWeb = true;
	    			url = getResources().getString(R.string.url_scema)+ "://photofram.es?page=3";
	    			browser = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					break;
					    
				case INFO_WHATSNEW: 
					goWeb = true;
	    			url = getResources().getString(R.string.url_scema)+ "://photofram.es?page=4";
	    			browser = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					break;
					
				case INFO_VERSION:
					break;	
				case INFO_VOLUNT_TRANSL: 
					goMail = true;
					ssubj = getResources().getString(R.string.app_name)+" translation";
					stext = "";
					break;
					
				case INFO_FEEDBACK: 
					goMail = true;
					ssubj = getResources().getString(R.string.app_name)+" feedback";
					stext = "";
					break;
					
					
					
				}
				if (goWeb) {
					if (browser!=null){
				    	startActivity(browser);	
					}
				}
				if (goMail) {
					email.putExtra(Intent.EXTRA_SUBJECT, ssubj);
					email.putExtra(Intent.EXTRA_TEXT, stext);
			        // The chooser lets the user pick a mail app; when none can take it, the
			        // exception becomes a short toast instead of a crash.
			        try {
			        	startActivity(Intent.createChooser(email, "Send mail..."));
			        } catch (ActivityNotFoundException ex) {
			        	Toast.makeText(Info2Activity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			        }					
				}				
			}
		};		
	
	// Rows appear in the order they are added, with each section header placed before its items.
	mAdapter = new SectionedListAdadpter(this, callback);
	mAdapter.addItem(SectionedListItem.CreateSection("LEGAL"));
	mAdapter.addItem(SectionedListItem.CreateItem("Terms of Service", "", INFO_TERMS));
	mAdapter.addItem(SectionedListItem.CreateItem("Privacy Policy", "", INFO_PRIVACY));
	mAdapter.addItem(SectionedListItem.CreateItem("Open-source Licenses", "", INFO_OPENSOURCE));
	mAdapter.addItem(SectionedListItem.CreateItem("Graphics Content", "", INFO_GRAPHICS));
	
	mAdapter.addItem(SectionedListItem.CreateSection("VOLUNTARY"));
	mAdapter.addItem(SectionedListItem.CreateItem("Translation", "Help us with translation", INFO_VOLUNT_TRANSL));
	mAdapter.addItem(SectionedListItem.CreateSection("ABOUT"));
	mAdapter.addItem(SectionedListItem.CreateItem("Whats New", "", INFO_WHATSNEW));
	mAdapter.addItem(SectionedListItem.CreateItem("Feedback", "Contact Us", INFO_FEEDBACK));
	
	// A fixed epoch-millisecond value, formatted by the default-locale short date and time style,
	// is shown as the build date.
	Date d = new Date(1579196329190L);
	String strBuildDate = SimpleDateFormat.getInstance().format(d);
	String version;
	// The version row is added only when the package lookup succeeds; otherwise only a stack trace
	// is printed and the list has no version row.
	try {
		version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		mAdapter.addItem(SectionedListItem.CreateItem("Version", getString(R.string.version_txt)+version+ " at "+strBuildDate, INFO_VERSION));	
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	

	
	
	ListView mListView = findViewById(R.id.listView1);
	mListView.setAdapter(mAdapter);
	

	}
	
	
}
