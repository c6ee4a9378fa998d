/*
 * Shows the personal profile screen. The header row opens a bottom menu that either takes a
 * picture or picks one through PhotoUtils. The picker results return through onActivityResult, are
 * forwarded to PhotoUtils, and reach the listener built in setPortraitChangeListener, which
 * decodes the image and shows it as the header. The nickname and password rows start their own
 * screens, and the top bar's left image closes this one.
 */
package com.cyvadex.obor.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.utils.photo.PhotoUtils;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.login.ForgetPwdActivity;
import com.cyvadex.obor.component.BottomMenuDialog;

import java.io.File;

public class PersonalActivity extends BaseActivity {

	private RelativeLayout linear_header;
	private XCRoundRectImageView img_header;
	private RelativeLayout linear_nike;
	private TextView txt_nike;
	private TextView txt_username;
	private RelativeLayout linear_pwd;

	/**
	 * Set only in onPhotoResult; they hold the bitmap and file of the most recently chosen
	 * picture.
	 */
	private Bitmap photo;
	private BottomMenuDialog dialog;
	private PhotoUtils photoUtils;
	private File sdcardTempFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		initView();
	}

	private void initView() {
		topBar = new TopBarViewHolder(this);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		linear_header = (RelativeLayout) findViewById(R.id.linear_header);
		img_header = (XCRoundRectImageView) findViewById(R.id.img_header);
		linear_nike = (RelativeLayout) findViewById(R.id.linear_nike);
		txt_nike = (TextView) findViewById(R.id.txt_nike);
		txt_username = (TextView) findViewById(R.id.txt_username);
		linear_pwd = (RelativeLayout) findViewById(R.id.linear_pwd);
		
		linear_header.setOnClickListener(onClickListener);
		linear_nike.setOnClickListener(onClickListener);
		linear_pwd.setOnClickListener(onClickListener);
		// Must run during setup because both showPhotoDialog and onActivityResult call photoUtils.
		setPortraitChangeListener();
	}

	/**
	 * 头像更新回调
	 */
	private void setPortraitChangeListener() {
		photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {

			@Override
			public void onPhotoResult(Uri uri) {
				// A null uri or an empty path is ignored, so the previous header image stays.
				if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
					sdcardTempFile = new File(uri.getPath());
					// showHead skips a null bitmap, so a failed decode leaves the old image
					// showing.
					photo = PictureUtil.getimage(uri.getPath());
					showHead(photo);
				}
			}

			@Override
			public void onPhotoCancel() {

			}

		});
	}

	private void showPhotoDialog() {
		// An earlier dialog is dismissed before the field is replaced, so no shown dialog is left
		// without a reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new BottomMenuDialog(this);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is closed before the picker launches, so it is gone when the result
				// comes back.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				photoUtils.takePicture(PersonalActivity.this, eaApp);
			}
		});
		dialog.setMiddleListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				photoUtils.selectPicture(PersonalActivity.this, eaApp);
			}
		});
		dialog.show();
	}

	/**
	 * 显示头像
	 *
	 */
	private void showHead(Bitmap photo) {

		if (photo != null) {
			img_header.setImageBitmap(photo);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored.
		switch (requestCode) {
		// 拍照、相册、裁剪的返回结果交给PhotoUtils处理
		case 2:
		case 3:
		case 4:
			photoUtils.onActivityResult(PersonalActivity.this, requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linear_header:
				showPhotoDialog();
				break;
			case R.id.linear_nike:
				doStartActivity(PersonalActivity.this, PersonalUpdateActivity.class);
				break;
			case R.id.linear_pwd:
				doStartActivity(PersonalActivity.this, ForgetPwdActivity.class);
				break;
			default:
				break;
			}
		}
	};

	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onTitleClicked() {

		}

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
