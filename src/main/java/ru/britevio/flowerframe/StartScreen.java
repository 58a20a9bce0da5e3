package ru.britevio.flowerframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import layouts.Info2Activity;

/**
 * The launcher screen, which notification taps open too. Its Info button leads to the info screen.
 */
public class StartScreen extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
	}

	public void openInfo(View view) {
		startActivity(new Intent(this, Info2Activity.class));
	}
}
