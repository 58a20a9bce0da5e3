/*
 * Shows a simpler info screen. It sends the same analytics screen view and picks the same app_type
 * header icon as the list-based screen, then loads a bundled HTML page into a WebView. Finally it
 * writes the version name and a fixed build timestamp into a text view.
 */
package layouts;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;

import photofram.es.R;

import tools.GAnalyticsHelper;

public class InfoActivity extends Activity {
	private static final String TAG = "photoframes-hd-InfoActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, or the feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_layout);
		
		Tracker t = GAnalyticsHelper.getInstance(this).getTracker();
		t.setScreenName(this.getClass().getName());
		t.send(new HitBuilders.AppViewBuilder().build());	
		
		
		
		ImageView imageView1= findViewById(R.id.imageView1);
		int appType = getResources().getInteger(R.integer.app_type);
		if (appType != -1){
			int icon = getResources().getIdentifier("pkg_"+appType+"_icon", "drawable", getPackageName());
			imageView1.setImageResource(icon);
		} else {
			imageView1.setImageResource(R.drawable.pkg_pro_icon);
		}
		
		WebView webView1 = findViewById(R.id.webView1);
		// The android_asset path reads from the APK's assets folder rather than from the network.
		webView1.loadUrl("file:///android_asset/legal.html");
		
		TextView textView1= findViewById(R.id.textView1);
		Date d = new Date(1579196329190L);
		String strBuildDate = SimpleDateFormat.getInstance().format(d);
		String version;
		// If the package lookup fails, the text view keeps whatever text the layout gives it.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			textView1.setText(getString(R.string.version_txt)+version+ " at "+strBuildDate);			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		
		
		
	}
	
	
}
