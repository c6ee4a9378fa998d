/*
 * Edit screen with one text field and a clear button that is visible only while the field has
 * focus. A text watcher sets the top bar's right text to the save label whenever the field will be
 * non-empty, and to empty otherwise. The right text does nothing when tapped, and the left image
 * closes the screen.
 */
package com.cyvadex.obor.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;

public class PersonalUpdateActivity extends BaseActivity {

	private ImageView img_clear;
	private EditText edit_update;
	private TextView txt_hint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_update);
		initView();
	}

	private void initView() {
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.mine_personal_update_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		img_clear = (ImageView) findViewById(R.id.img_clear);
		edit_update = (EditText) findViewById(R.id.edit_update);
		txt_hint= (TextView) findViewById(R.id.txt_hint);
		
		// Emptying the field also fires the text watcher, which blanks the save label.
		img_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				edit_update.setText("");
			}
		});
		
		// The clear button is shown when the field gains focus and hidden when it loses focus.
		edit_update.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if(hasfocus){
					img_clear.setVisibility(View.VISIBLE);
				}else{
					img_clear.setVisibility(View.GONE);
				}
			}
		});
		
		edit_update.addTextChangedListener(new TextWatcher() {

			// Only this callback acts, so the top bar changes before the edit is applied to the
			// field.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// s.length() - count + after is the length of the text after this edit. It is 0
				// only when the field ends up empty, as when clearing it. Typing "a" into an empty
				// field gives 0 - 0 + 1 = 1, which shows save, and deleting the first of "ab" 1.
				if (s.length() - count + after > 0) {
					topBar.setRightTextContent(R.string.mine_personal_update_save);
				} else {
					topBar.setRightTextContent("");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onTitleClicked() {

		}

		// Closes the screen and discards anything typed.
		@Override
		public void onLeftImgClicked() {
			doFinish();
		}

		@Override
		public void onLeftTxtClicked() {

		}

		@Override
		public void onRightTextClicked() {

		}

		@Override
		public void onRightImgClicked() {

		}
	};

	@Override
	protected void initMessageHandler() {

	}
}
