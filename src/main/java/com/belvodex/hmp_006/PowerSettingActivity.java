/*
 * Lets the user switch the system screen-brightness mode between automatic and manual with a
 * horizontal swipe on a toggle view, and set the brightness with a seek bar. Mode changes are
 * written to Settings.System. Brightness is applied to this window through its layout params, and
 * seek-bar changes made in manual mode are also saved to the system setting. The flag field holds
 * the current mode and is shared by the swipe handler and the toggle background. It starts true,
 * so opening the screen always switches the system to automatic.
 */
package com.belvodex.hmp_006;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvodex.hmp_006.util.AnimUtils;

public class PowerSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView powerButton;

	private SeekBar perSetting;

	private ImageView returnBack;
	/**
	 * True means automatic mode. The swipe handler flips it, and it picks the toggle's background
	 * image.
	 */
	private Boolean flag = true;

	/**
	 * X positions of the last touch down and up, in the toggle view's coordinates. Their
	 * difference gives the swipe direction.
	 */
	float starX, endX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_setting_activity);
		initGUI();
		// Nothing changes flag before this point, so only the automatic branch runs here.
		if (flag) {
			setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		setPowerButtonBG(flag);
	}

	private void initGUI() {

		powerButton = (TextView) findViewById(R.id.powerButton);
		perSetting = (SeekBar) findViewById(R.id.perSetting);
		returnBack = (ImageView) findViewById(R.id.retrunBack);
		returnBack.setOnClickListener(this);

		// Swipe right turns automatic brightness on, swipe left turns it off
		powerButton
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							starX = event.getX();
							Log.e(">>>>", "down starx:" + starX);
							break;
						case MotionEvent.ACTION_UP:
							endX = event.getX();
							Log.e(">>>>", "up endX:" + endX);
							// Positive means a rightward swipe: down at 40 and up at 160 gives
							// 120. A swipe only acts when it goes against the current mode. A
							// plain tap gives 0 and changes nothing.
							float degree = endX - starX;
							Log.e(">>>>", "degree:" + degree);
							if (degree > 0 && !flag) {
								flag = true;
								setPowerButtonBG(flag);
								setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
								Log.e(">>>", "currentLight:"
										+ getScreenBrightness());
								// Syncs the bar to the stored system brightness. The bar's
								// listener writes nothing back unless the system mode reads as
								// manual.
								perSetting.setProgress(getScreenBrightness());
								starX = 0;
								endX = 0;
							} else if (degree < 0 && flag) {
								flag = false;
								setPowerButtonBG(flag);
								setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
								// Keeps a floor of 5. A progress of 2 becomes 5, which is about
								// 0.02 of full window brightness.
								if (perSetting.getProgress() > 5) {
									setScreenBrightness(perSetting
											.getProgress());
								} else {
									setScreenBrightness(5);
								}

								starX = 0;
								endX = 0;
							}
							break;
						}

						// Consuming every event keeps the UP event coming to this view after its
						// DOWN.
						return true;
					}
				});

		perSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int screenMode = getScreenMode();
				// Values of 5 or less are ignored, matching the floor used when switching to
				// manual.
				if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL && progress > 5) {
					setScreenBrightness(progress);
					saveScreenBrightness(progress);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrunBack:
			finish();
			AnimUtils.bothActivityAnim(PowerSettingActivity.this,
					R.anim.no_anim, R.anim.dialog_right_out);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		AnimUtils.bothActivityAnim(PowerSettingActivity.this, R.anim.no_anim,
				R.anim.dialog_right_out);
	}

	private void setPowerButtonBG(Boolean flag) {
		if (flag) {
			powerButton.setBackgroundResource(R.drawable.outo_power_on);
		} else {
			powerButton.setBackgroundResource(R.drawable.auto_power_off);
		}
	}

	private int getScreenMode() {
		// A failed read returns 0, which equals SCREEN_BRIGHTNESS_MODE_MANUAL, so it counts as
		// manual.
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {

		}
		return screenMode;
	}

	private int getScreenBrightness() {
		// If the setting can't be read, full brightness (255) is assumed.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			Log.e(">>>>", "screenBrightness:" + screenBrightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenBrightness;
	}

	/**
	 * Any exception from the write, such as a missing write-settings permission, is printed and
	 * dropped, and the mode stays unchanged.
	 */
	private void setScreenMode(int mode) {
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveScreenBrightness(int brightness) {
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes only this window, not the system value. It maps 0–255 to 0.0–1.0, so 128 becomes
	 * about 0.502.
	 */
	private void setScreenBrightness(int brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		layoutParams.screenBrightness = brightness / 255.0F;
		window.setAttributes(layoutParams);
	}

}
