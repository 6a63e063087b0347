/*
 * Base screen that the app's activities extend. It registers each screen with BaseApplication
 * between onCreate and onDestroy, builds a custom title bar whose back, right image and right text
 * views subclasses drive through setters, and offers shared helpers for progress dialogs, a wait
 * layer, date pickers, double-click filtering and screen sizes. Location tracking runs through one
 * static AMap manager: onCreate and onResume create it when none exists, with the current screen
 * as listener, and onPause tears it down. Each location fix is written to the "AMap" shared
 * preferences. The title setters rely on fields that initTitle fills, and only two of the
 * setTitleContentView overloads call initTitle.
 */
package com.belvodex.hmp_tools.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.interfaces.WaitLayerInterface;
import com.belvodex.hmp_tools.util.AMapLocationUtil;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseActivity extends FragmentActivity implements WaitLayerInterface,AMapLocationListener{
	/**
	 * The StrictMode policies in onCreate are installed only when this is true; with false, as it
	 * is set here, they are skipped.
	 */
	private boolean DEVELOPER_MODE = false;
	/**
	 * Title bar views found by initTitle; they stay null if the content was set through the
	 * overload that skips initTitle.
	 */
	protected TextView titleTextView;
	protected LinearLayout leftButton;
	protected ImageView leftImg;
	protected ImageView rigthButton;
	protected TextView rightTV;
	static final int BACKLISTENER=1;
	/**
	 * Created by the first openProgressDlg call and reused after that, so each screen has at most
	 * one progress dialog.
	 */
	private ProgressDialog progressDlg;


	/**
	 * Created lazily by getWaitLayer or showWaitLayer, and both share this one instance.
	 */
	private WaitLayer waitLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The policies are set before super.onCreate, so they are active for the rest of creation;
		// penaltyDeath in the VM policy ends the process when a leaked SQLite or closable object
		// is found.
		if (DEVELOPER_MODE) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build());
		}
		
		
		super.onCreate(savedInstanceState);
		Log.i("Application_Activity",this.getClass().getSimpleName());
		// Added here and removed in onDestroy, so BaseApplication tracks the screen for its whole
		// lifetime.
		BaseApplication.getInstance().addActivity(this);
		
		// Location starts here unless another screen holds the static manager; it stops when this
		// screen pauses and starts again when one resumes.
		initAMapLocation();
	}
	public  void setTitleContentView(Integer contentLayout) {
		// requestWindowFeature must come before setContentView or Android throws; the custom title
		// layout is set afterwards, and only then can initTitle find its views.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(contentLayout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title);
		initTitle();
	}
	public void setTitleContentView(View view,ViewGroup.LayoutParams params) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(view,params);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title);
		initTitle();
	}

	/**
	 * This overload does not call initTitle, so the title fields stay null, and callers using
	 * their own title layout must find its views themselves. A null titleLayout falls back to the
	 * default title layout.
	 */
	public void setTitleContentView(Integer titleLayout,Integer contentLayout) {
		if(titleLayout==null){
			titleLayout=R.layout.app_title;
		}
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(contentLayout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
	}

	/**
	 * Finds the title views by id and, by default, makes the back area finish the screen;
	 * setLeftListener can replace that handler.
	 */
	private void initTitle() {
		titleTextView = (TextView) findViewById(R.id.titleName);
		leftButton=(LinearLayout) findViewById(R.id.backBtn);
		rigthButton=(ImageView)findViewById(R.id.rigthBtn);
		rightTV=(TextView) findViewById(R.id.rigthTV);
		leftImg= (ImageView) findViewById(R.id.backImg);
		setLeftBack(true);
	}
	/**
	 * Hides only the back image and makes its container unclickable; the listener stays attached.
	 */
	public void hideLeftButton(){
		leftImg.setVisibility(View.GONE);
		leftButton.setClickable(false);
	}
	public void hideLeftButton(boolean hideStatus){
		if(hideStatus){
			leftImg.setVisibility(View.GONE);
			leftButton.setClickable(false);
		}else{
			leftImg.setVisibility(View.VISIBLE);
			leftButton.setClickable(true);
		}
	}
	public void setLeftImage(Integer img){
		leftImg.setImageResource(img);
	}
	public void hideRightButton(){
		rigthButton.setVisibility(View.GONE);
	}
	public void hideRightButton(boolean hdeStatus){
		if(hdeStatus){
			rigthButton.setVisibility(View.GONE);
		}else{
			rigthButton.setVisibility(View.VISIBLE);
		}
	}
	public  void setRightImage(Integer img){
		rigthButton.setImageResource(img);

	}
	public void setTitleText(String titleContent) {
		titleTextView.setText(titleContent);
	}
	public void setTitleText(Integer stringId) {
		titleTextView.setText(stringId);
	}
	/**
	 * A listener is attached only when the flag is true; false leaves any existing listener in
	 * place.
	 */
	public void setLeftBack(boolean bool) {
		if (bool) {
			leftButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	public void setLeftListener(OnClickListener onClickListener) {
		leftButton.setOnClickListener(onClickListener);
	}
	public void setRightListener(OnClickListener onClickListener) {
		rigthButton.setOnClickListener(onClickListener);
	}

	/**
	 * The right slot shows either the image button or the text: hiding the text shows the image
	 * again, and showing the text hides the image.
	 */
	public void hideRightText(){
		hideRightButton(false);
		rightTV.setVisibility(View.GONE);
	}

	public void showRightText(){
		hideRightButton();
		rightTV.setVisibility(View.VISIBLE);
	}

	/**
	 * Also switches the slot to text, as showRightText does.
	 */
	public void setRightText(Integer resid){
		hideRightButton();
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText(resid);
	}

	public void setRightText(String text){
		hideRightButton();
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText(text);
	}
	public void setRightTextListener(OnClickListener onClickListener) {
		showRightText();
		rightTV.setOnClickListener(onClickListener);
	}


	@Deprecated
	public void openProgressDlg() {
		openProgressDlg(getString(R.string.saving));
	}


	@Deprecated
	public void openProgressDlg(int messageResources) {
		openProgressDlg(getString(messageResources));
	}


	/**
	 * Later calls reuse the one dialog: only its message changes, and it is shown again if it was
	 * dismissed. A touch outside the dialog cancels it.
	 */
	@Override
	@Deprecated
	public void openProgressDlg(String msg) {
		if (progressDlg == null) {
			progressDlg = new ProgressDialog(this);
			progressDlg.setIndeterminate(true);
			progressDlg.setCanceledOnTouchOutside(true);
			progressDlg.setMessage(msg);
			progressDlg.show();
		} else {
			progressDlg.setMessage(msg);
			if (!progressDlg.isShowing()) {
				progressDlg.show();
			}
		}
	}


	@Override
	@Deprecated
	public void closeProgressDlg() {
		// Does nothing when no dialog was opened or it is already hidden; the dialog object is
		// kept for reuse.
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	public WaitLayer getWaitLayer(){
		if (waitLayer == null) {
			waitLayer = new WaitLayer(this);
		}
		return waitLayer;
	}

	/**
	 * Passes an empty message on to the wait layer.
	 */
	public void showWaitLayer(){
		showWaitLayer("");
	}
	/**
	 * Hides the given view while waiting; closeWaitLayer(View) makes it visible again.
	 */
	public void showWaitLayer(View view){
		showWaitLayer();
		view.setVisibility(View.GONE);
	}

	public void showWaitLayer(View view,String msg){
		showWaitLayer(msg);
		view.setVisibility(View.GONE);
	}
	@Override
	public void showWaitLayer(String msg) {
		if (waitLayer == null) {
			waitLayer = new WaitLayer(this);
		}
		waitLayer.show(msg);
	}
	/**
	 * A null view only closes the layer; otherwise the view is set to VISIBLE, whatever its state
	 * was before showWaitLayer.
	 */
	public void closeWaitLayer(View view){
		if(view!=null){
			view.setVisibility(View.VISIBLE);
		}
		closeWaitLayer();
	}

	@Override
	public void closeWaitLayer() {
		if (waitLayer != null) {
			waitLayer.close();
		}
	}

	/**
	 * Formats the current time in the default locale; the pattern "yyyy-MM-dd", for example, gives
	 * the date alone.
	 */
	public String getToday(String pattern){
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date());
	}

    /**
     * Shared by both date pickers: the dialog opens at the last date picked, or at the current
     * date on first use, and each pick overwrites it.
     */
    private Calendar c = Calendar.getInstance();
    private DatePickerDialog dlgDate;

	/**
	 * Any argument whose static type is TextView or EditText binds to this overload. monthOfYear
	 * is zero-based like Calendar.MONTH, so it goes straight into c.set, and month index 2 shows
	 * as "03" in the text.
	 */
	public void openDatePicker(final TextView v) {
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		dlgDate=new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				String day = df.format(c.getTime());
				v.setText(day);
			}
		}, c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dlgDate.show();
	}

	/**
	 * 输入框多是EditText
	 * @param v
	 */
	public void openDatePicker(final View v) {
		// The View overload is chosen only for references typed as View. The view is cast to
		// EditText when a date is set, so any other view type throws ClassCastException at that
		// moment.
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		dlgDate=new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				String day = df.format(c.getTime());
				((EditText)v).setText(day);
			}
		}, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dlgDate.show();
	}


	//间隔500ms，以认为是双击
	private static long lastClickTime;

	/**
	 * lastClickTime is static, so one 500 ms window is shared by all screens. A click judged fast
	 * is not recorded, so the window runs from the last accepted click: clicks at 1000, 1300 and
	 * 1600 ms return false, true, false. A gap of 0 ms counts as not fast and is recorded.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}


	/**
	 * Returns widthPixels, the width of the default display in pixels.
	 */
	public int getScreenWidthDp(){
		return getDisplayMetrics().widthPixels;
	}

	public int getScreenHeightDp(){
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * A new metrics object is filled on each call, so the values follow the display's current
	 * size.
	 */
	public DisplayMetrics getDisplayMetrics(){
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * @param layoutType 0：线性布局 1：相对布局
	 * @param view
	 * @param scale  伸缩值
	 */
	public void setWidgetHeight(int layoutType,View view,double scale){
		// The height is a fraction of the screen width: a width of 1080 px and a scale of 0.5 give
		// 540 px. The layout params must match layoutType, or the cast throws ClassCastException.
		// Any layoutType other than 0 or 1 changes nothing.
		if(layoutType==0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.height = (int) (getScreenWidthDp()*scale);
			view.setLayoutParams(params);
		}else if(layoutType==1){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.height = (int) (getScreenWidthDp()*scale);
			view.setLayoutParams(params);
		}
	}


	public boolean getJudge(String appId){
		// True only for a non-blank id equal to one of these four literals, compared
		// case-sensitively.
		if (BaseStringUtil.isNotBlank(appId)&&(appId.equals("HMP_001")||appId.equals("HMP_003")||appId.equals("HMP_004")||appId.equals("HMP_008"))) return true;
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Does nothing while a manager exists, as right after onCreate; after a pause, it starts
		// updates again with this screen as listener.
		initAMapLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The screen shown next takes the location updates, so a closed screen does not keep them.
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added.
		BaseApplication.getInstance().removeActivity(this);
	}

	//aMap地址start
	/**
	 * 地图类
	 */
	protected static LocationManagerProxy aMapLocManager = null;

	/**
	 * 初始化aMapLocManager地图
	 */
	public synchronized void initAMapLocation(){
		// Static and synchronized, so one activity at a time starts updates and is their listener,
		// until it pauses.
		if (aMapLocManager == null) {
			// Only the screen that creates the manager is registered as its listener; screens that
			// resume while it exists receive no fixes.
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.setGpsEnable(true);
			// Requests updates from the "lbs" provider with at least 2000 ms and 10 m between
			// them, with GPS enabled just above.
			aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		}
	}


	/**
	 * The plain Location callback does nothing; fixes are handled in the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * The status and provider callbacks are left empty.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}


	/**
	 * Removes this screen as listener before destroying the manager. The field is cleared in every
	 * case, so the next initAMapLocation creates a new manager.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes are ignored. Each fix overwrites the previous values in the "AMap"
		// preferences: coordinates are stored as strings and accuracy as a float, and commit
		// writes them synchronously.
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			SharedPreferences sp = getSharedPreferences("AMap", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat("Accurary", location.getAccuracy());
			editor.putString("Provider", location.getProvider());
			editor.putString("Time", AMapLocationUtil.convertToTime(location.getTime()));
			editor.putString("Province", location.getProvince());
			editor.putString("City", location.getCity());
			editor.putString("District", location.getDistrict());
			editor.putString("AdCode", location.getAdCode());
			editor.putString("Longitude", String.valueOf(geoLng));
			editor.putString("Latitude", String.valueOf(geoLat));
			editor.putString("Street",location.getStreet());
			editor.commit();
		}
	}

	/**
	 * 从Intent帧获取字符串
	 * @param key
	 * @return
	 */
	public String getIntentStringValue(String key){
		// Returns "" when there is no intent or the key is blank; otherwise it returns
		// getStringExtra's result, which is null when the extra is absent.
		Intent intent=getIntent();
		String value="";
		if(intent!=null&&BaseStringUtil.isNotBlank(key)){
			value=getIntent().getStringExtra(key);
		}
		return value;
	}

	//aMap地址end

	private String id;

	/**
	 * A plain holder for an id that subclasses set and read.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
