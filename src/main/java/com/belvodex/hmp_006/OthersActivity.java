/*
 * Lets the user choose which page MasterActivity opens at start. One radio button is built per
 * entry of default_page_titles, and the saved choice is pre-checked. Each new choice is stored
 * under SP_CHOOSE_POSITION in the "app" preferences, which MasterActivity reads in initGUI.
 */
package com.belvodex.hmp_006;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_tools.util.PrefrenceUtil;

public class OthersActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup chooseJumper;
	public static final String SP_CHOOSE_POSITION = "choosePosition";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_others);

		initGui();
	}

	private void initGui() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.jumper_page);

		ImageButton ibtnTitle = (ImageButton) findViewById(R.id.ib_title_right);
		ibtnTitle.setVisibility(View.GONE);

		SharedPreferences prefs = PrefrenceUtil.getPrefrence(this, "app");

		int position = PrefrenceUtil.getSPInt(prefs, SP_CHOOSE_POSITION);

		String[] choose = getResources().getStringArray(R.array.default_page_titles);

		chooseJumper = (RadioGroup) findViewById(R.id.chooseJumper);

		int size = choose.length;

		for (int i = 0; i < size; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setTextColor(Color.BLACK);
			rb.setText(choose[i]);
			// The saved button is checked before the listener is attached at the end, so restoring
			// it neither saves again nor shows a toast.
			if (position == i) {
				rb.setChecked(true);
			}
			// Ids are a fixed base plus index plus one, and onCheckedChanged subtracts the same
			// amounts: index 2 gets base + 3, which maps back to 2.
			rb.setId(2131493000 + i + 1);
			chooseJumper.addView(rb);
		}

		chooseJumper.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int position = checkedId - 2131493000 - 1;
		rememberChoosePosition(position);

	}

	protected void rememberChoosePosition(int position) {
		try {
			SharedPreferences prefs = PrefrenceUtil.getPrefrence(this, "app");
			PrefrenceUtil.putIntExtra(prefs, SP_CHOOSE_POSITION, position);
			// The toast appears only after putIntExtra returns; an exception skips it and is only
			// printed.
			Toast.makeText(this, getString(R.string.xzxrcg), Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
