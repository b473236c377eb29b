/*
 * Lets the user write a note for one question, with up to 300 characters of text and up to three
 * pictures from the camera or the gallery, then posts it. A JSON note passed in the intent
 * pre-fills the text, the image URLs and the thumbnails. Each new picture goes from camera or
 * gallery to the crop screen and back to onActivityResult. There a full JPEG and an 84dp thumbnail
 * are saved to the cache, and an upload token is requested for each file. The token and
 * upload-finished messages reach onEventMainThread, which uploads the saved file and writes the
 * returned URL into img or thumb. Posting sends img, thumb and the trimmed text, and the activity
 * finishes when the note-upload message arrives.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.download.StorageUtil;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.google.common.collect.Lists;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.activity.imagecrop.ImageCropActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Note;
import com.sytatra.tiku.data.UploadToken;
import com.sytatra.tiku.logic.DULogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.GetUploadTokenHandler;
import com.sytatra.tiku.net.handler.PostNoteHandler;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.question.popupwindow.BigImageDeletePopupWindow;
import com.sytatra.tiku.util.FileDownloadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("InflateParams")
public class NoteDetailActivity extends TiKuBaseActivity {

	@ViewId(com.edu.android.common.R.id.text_title)
	private TextView mBarTitle;
	@ViewId(R.id.iv_right)
	private ImageView mRight;
	@ViewId(R.id.note_txt)
	private EditText mNoteText;
	@ViewId(R.id.img_num)
	private TextView mImgNum;
	@ViewId(R.id.txt_num)
	private TextView mTxtNum;
	@ViewId(R.id.camera)
	private ImageView mCamera;
	@ViewId(R.id.picture)
	private ImageView mPicture;
	@ViewId(R.id.thumb_view_group_1)
	private FrameLayout mThumbGroup_1;
	@ViewId(R.id.thumb_1)
	private ImageView mThumb_1;
	@ViewId(R.id.thumb_view_group_2)
	private FrameLayout mThumbGroup_2;
	@ViewId(R.id.thumb_2)
	private ImageView mThumb_2;
	@ViewId(R.id.thumb_view_group_3)
	private FrameLayout mThumbGroup_3;
	@ViewId(R.id.thumb_3)
	private ImageView mThumb_3;
	@ViewId(R.id.progress_1)
	private ProgressBar mProgress_1;
	@ViewId(R.id.progress_2)
	private ProgressBar mProgress_2;
	@ViewId(R.id.progress_3)
	private ProgressBar mProgress_3;
	@ViewId(R.id.rl_bottom)
	private RelativeLayout rl_bottom;
	@ViewId(R.id.v_divider_one)
	private View v_divider_one;
	@ViewId(R.id.v_divider_two)
	private View v_divider_two;
	@ViewId(R.id.ll_container)
	private LinearLayout ll_container;
	@ViewId(R.id.v_gotfocus)
	private View v_gotfocus;
	/**
	 * Directory for camera output, resolved in onCreate before any button can be tapped.
	 */
	private String dir_temp;
	/**
	 * Set by selectPicFromCamera and checked in onActivityResult to decide whether a shot was
	 * taken.
	 */
	private File tempFile = null;
	/**
	 * When true, createBitmap rotates every decoded bitmap by 270 degrees; the gallery path sets
	 * it to false.
	 */
	private boolean camera = false;
	/**
	 * Remote URLs of the full images in slot order: index i belongs to upload type i+1 and pairs
	 * with thumb index i. Sent as Note.img when saving.
	 */
	private List<String> img = com.google.common.collect.Lists.newArrayList();
	/**
	 * Remote URLs of the thumbnails; index i belongs to upload type i+4.
	 */
	private List<String> thumb = com.google.common.collect.Lists.newArrayList();
	/**
	 * Question the note belongs to, taken from the intent (0 if absent) and passed to
	 * PostNoteHandler.
	 */
	private int questionId = 0;
	/**
	 * Number of pictures in use. The camera and gallery buttons refuse above 2, and a crop result
	 * increments it to pick the slot (1, 2 or 3) for the new picture.
	 */
	private int imageNumber = 0;

	@ViewId(R.id.note_view_group)
	private LinearLayout mNoteGroup;

	// 拍照的作为本地的一级图片
	private String imagePath_1;
	private String imagePath_2;
	private String imagePath_3;
	/**
	 * Local cache files of the thumbnails, read when the token for upload type 4, 5 or 6 arrives.
	 */
	private String thumbPath_1;
	private String thumbPath_2;
	private String thumbPath_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBarTitle.setText("添加笔记");
		mRight.setVisibility(View.VISIBLE);
		ThemePlugin.getInstance().applyBackgroundDrawable(mRight, R.drawable.selector_bar_save_back);
		// JSON of an existing note; when absent the screen starts empty.
		String note = this.getIntent().getStringExtra("note");
		questionId = this.getIntent().getIntExtra("questionId", 0);
		dir_temp = FileDownloadUtil.getDefaultLocalDir("/TiKu/temp/");
		
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs at least one image with a thumbnail URL or some non-blank text;
				// otherwise the tap does nothing.
				if ((img.size() > 0 && thumb.size() > 0)
						|| (mNoteText.getText() != null && mNoteText.getText().toString().trim().length() > 0)) {
					Note n = new Note();
					// The activity's own lists are assigned to the note, not copied here.
					n.img = img;
					n.thumb = thumb;
					n.txt = mNoteText.getText().toString().trim();
					// The server's reply comes back as KEY_DATA_LOADED_NOTE_UPLOAD, which closes
					// the screen.
					BaseWebApi.newApi(new PostNoteHandler(questionId, n)).asyncCall(getActivity());
				}
			}
		});
		if (note != null) {
			try {
				Note n = JsonMapper.parseJsonObject(note, Note.class);
				if (n != null) {
					if (n.img != null && n.img.size() > 0) {
						for (String i : n.img) {
							// Items are copied one by one so img stays this activity's own list,
							// which the upload and delete handlers change later.
							img.add(i);
						}
						if (n.img.size() > 0) {
							// For example, two stored images show "2/3图".
							mImgNum.setText(String.valueOf(n.img.size()) + "/3图");
						}
						imageNumber = img.size();
					} else {
						mImgNum.setText("0/3图");
					}
					// Thumbnails are copied separately from images, so the two lists can differ in
					// length if the JSON does.
					if (n.thumb != null) {
						for (String i : n.thumb) {
							thumb.add(i);
						}
					}
					if (n.txt != null) {
						mNoteText.setText(n.txt);
						// Places the cursor after the restored text so typing continues at the
						// end.
						Editable tempText = mNoteText.getText();
						if (tempText != null && tempText.length() > 0) {
							mNoteText.requestFocus();
							Selection.setSelection(tempText, tempText.length());
						}

						mTxtNum.setText(String.valueOf(n.txt.length()) + "/300字");
					}

				}
			} catch (JsonException e) {
				// Malformed JSON is only logged; the screen then behaves as for a new note.
				L.d(this, e);
			}
		}
		// Must run after the prefill, because it reads thumb to show the stored thumbnails.
		initView();
	}

	private void initView() {
		v_gotfocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blank area opens the keyboard only while no picture is attached.
				if (imageNumber < 1) {
					Editable etext = mNoteText.getText();
					mNoteText.requestFocus();
					Selection.setSelection(etext, etext.length());
					showInputMethod();
				}
			}
		});

		mNoteText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			private boolean isEdit = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the sequence passed before the edit; afterTextChanged measures this to
				// decide truncation and the counter.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mNoteText.getSelectionStart();
				selectionEnd = mNoteText.getSelectionEnd();
				// Text over 300 characters is cut back to 300. For example, pasting 10 characters
				// into 295 gives 305, so characters 300 to 304 are deleted, a toast is shown and
				// the cursor is put back where it was.
				if (temp.length() > 300) {
					s.delete(300, temp.length());
					UIUtils.toast("最多输入300个字符");
					int tempSelection = selectionStart;
					// setText fires this watcher again, which then finds 300 characters or fewer
					// and updates the counter.
					mNoteText.setText(s);
					mNoteText.setSelection(tempSelection);
				} else {
					if (temp == null || temp.length() < 1) {
						// An empty box blanks the counter instead of showing "0/300字".
						mTxtNum.setText("");
					} else {
						mTxtNum.setText(String.valueOf(temp.length()) + "/300字");
					}
				}
			}
		});

		mCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// More than two pictures means three are attached, the most a note may have.
				if (imageNumber > 2) {
					UIUtils.toast(NoteDetailActivity.this, "笔记最多上传3张图片");
				} else {
					selectPicFromCamera();
				}
			}
		});

		mPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageNumber > 2) {
					UIUtils.toast(NoteDetailActivity.this, "笔记最多上传3张图片");
				} else {
					selectPicFromSystem();
				}
			}
		});
		mThumb_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard keeps a tap on an empty slot from posting; clickPic records the
				// 1-based slot for the delete callback, and the event handler opens the big-image
				// popup.
				if (img.size() > 0) {
					clickPic = 1;
					CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_NOTE_BIG_IMAGE_SHOW)
							.put(CommonUiRefreshMessage.DATA_KEY, img.get(0)).post();
				}
			}
		});
		mThumb_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (img.size() > 1) {
					clickPic = 2;
					CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_NOTE_BIG_IMAGE_SHOW)
							.put(CommonUiRefreshMessage.DATA_KEY, img.get(1)).post();
				}
			}
		});
		mThumb_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (img.size() > 2) {
					clickPic = 3;
					CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_NOTE_BIG_IMAGE_SHOW)
							.put(CommonUiRefreshMessage.DATA_KEY, img.get(2)).post();
				}
			}
		});
		// Shows stored thumbnails from the prefill; each progress bar is visible only while
		// ImageLoader is fetching.
		if (thumb.size() > 0) {
			mThumbGroup_1.setVisibility(View.VISIBLE);
			mThumb_1.setVisibility(View.VISIBLE);
			mProgress_1.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(thumb.get(0), mThumb_1, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					mProgress_1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					mProgress_1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					mProgress_1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					mProgress_1.setVisibility(View.VISIBLE);
				}
			});
		}
		if (thumb.size() > 1) {
			mThumbGroup_2.setVisibility(View.VISIBLE);
			mThumb_2.setVisibility(View.VISIBLE);
			mProgress_2.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(thumb.get(1), mThumb_2, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					mProgress_2.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					mProgress_2.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					mProgress_2.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					mProgress_2.setVisibility(View.VISIBLE);
				}
			});
		}
		if (thumb.size() > 2) {
			mThumbGroup_3.setVisibility(View.VISIBLE);
			mThumb_3.setVisibility(View.VISIBLE);
			mProgress_3.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(thumb.get(2), mThumb_3, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					mProgress_3.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					mProgress_3.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					mProgress_3.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					mProgress_3.setVisibility(View.VISIBLE);
				}
			});
			// imageNumber is reset to the thumbnail count only in the three-thumbnail case; with
			// fewer it keeps the value set from img in onCreate.
			imageNumber = thumb.size();
		}
	}

	/**
	 * Each capture writes the same file name, so a new shot replaces the previous one; the result
	 * arrives as PHOTOCAMERA.
	 */
	protected void selectPicFromCamera() {
		try {
			tempFile = new File(dir_temp + "user_icon_temp.jpg");
			Uri uri = Uri.fromFile(tempFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, PHOTOCAMERA);
		} catch (Exception e) {
			UIUtils.toast(NoteDetailActivity.this, "相机出问题了");
		}
	}

	private void selectPicFromSystem() {
		try {
			// Picks from the shared image store through a chooser; the result arrives as
			// PHOTORESOULT with a content URI.
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(Intent.createChooser(intent, "Complete action using"), PHOTORESOULT);
		} catch (Exception e) {
			UIUtils.toast(NoteDetailActivity.this, "相册出问题了");
		}
	}

	private static final int PIC_FORMAT_JPG = 1001;
	private static final int KEY_CAMERA = 2001;

	/**
	 * Returns a file in the app data directory named "temp.jpg" for PIC_FORMAT_JPG; any other
	 * choice gives an empty file name, so the path ends at the directory separator.
	 */
	private File createFile(int fileChoice) {
		String fileName = "";
		if (fileChoice == PIC_FORMAT_JPG)
			fileName = "temp.jpg";

		final String cacheDir = StorageUtil.getSdCard(false).getAppDataDir(NoteDetailActivity.this);
		File file = new File(cacheDir + File.separator + fileName);
		return file;
	}

	/** Pads the list with nulls up to the slot, so the URL lands at its own index. */
	private static void setAtSlot(List<String> list, int slot, String url) {
		// For example, a list of size 1 with slot 2 gets nulls at indexes 1 and 2, and the URL
		// then replaces index 2.
		while (list.size() <= slot) {
			list.add(null);
		}
		list.set(slot, url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		if (requestCode == PHOTOCAMERA) {
			// Only a confirmed capture is used. A file over 100 bytes at the fixed path counts as
			// a taken shot.
			if (resultCode == RESULT_OK && tempFile != null && tempFile.exists() && tempFile.length() > 100) {
				// The cropper receives the capture file's path, and its output returns as
				// CROPIMAGES.
				startCrop(Uri.fromFile(tempFile).getPath());
			}
		} else if (requestCode == CROPIMAGES) {
			// A cancelled crop returns no data intent, so nothing changes.
			if (null == result || CROPIMAGES != requestCode) {
				return;
			}
			String path = null;

			if (result != null) {

				path = result.getStringExtra("path");
				if (path != null) {
					// Incremented before saving so the new count names the slot: with one picture
					// attached the crop becomes slot 2, saved as image-2.jpg and thumb-2.jpg and
					// uploaded as types 2 and 5.
					imageNumber++;
					// With Integer.MAX_VALUE as the bound, createBitmap never scales, so the full
					// image is decoded at sample size 1.
					Bitmap imageBitmap = createBitmap(path, Integer.MAX_VALUE, Integer.MAX_VALUE);
					if (imageBitmap != null) {
						if (imageNumber == 1) {
							imagePath_1 = saveImageToLocal(imageBitmap, "image-1.jpg");
							upload(1);
						} else if (imageNumber == 2) {
							imagePath_2 = saveImageToLocal(imageBitmap, "image-2.jpg");
							upload(2);
						} else if (imageNumber == 3) {
							imagePath_3 = saveImageToLocal(imageBitmap, "image-3.jpg");
							upload(3);
						}

					}
					// Thumbnail bound of 84dp in pixels; at density 2.0 that is 168.5, truncated
					// to 168.
					Bitmap bitmap = createBitmap(path, (int) dp2px(getResources(), (float) 84),
							(int) dp2px(getResources(), (float) 84));
					if (bitmap != null) {
						L.d(this, "imageNumber-----------" + String.valueOf(imageNumber));
						if (imageNumber == 1) {
							thumbPath_1 = saveThumbToLocal(bitmap, "thumb-1.jpg");
							mThumb_1.setImageBitmap(bitmap);

							mThumbGroup_1.setVisibility(View.VISIBLE);
							mThumb_1.setVisibility(View.VISIBLE);
							// Thumbnail uploads show the slot's progress bar, which is hidden
							// again when the upload-finished message brings its URL.
							upload(4);
						} else if (imageNumber == 2) {
							thumbPath_2 = saveThumbToLocal(bitmap, "thumb-2.jpg");
							mThumb_2.setImageBitmap(bitmap);

							mThumbGroup_2.setVisibility(View.VISIBLE);
							mThumb_2.setVisibility(View.VISIBLE);
							upload(5);
						} else if (imageNumber == 3) {
							thumbPath_3 = saveThumbToLocal(bitmap, "thumb-3.jpg");
							mThumb_3.setImageBitmap(bitmap);

							mThumbGroup_3.setVisibility(View.VISIBLE);
							mThumb_3.setVisibility(View.VISIBLE);
							upload(6);
						}
					}
				}

				// The counter is refreshed even when the crop returned no path.
				if (imageNumber > 0) {
					mImgNum.setText(String.valueOf(imageNumber) + "/3图");
				} else {
					mImgNum.setText("0/3图");
				}
			}
		} else if (requestCode == PHOTORESOULT && resultCode == RESULT_OK && null != result) {
			Uri selectedImage = result.getData();
			// Asks the media provider for the DATA column to turn the picked content URI into a
			// file path the cropper can read.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
			// A null cursor, or a null path below, means the pick did not come from the local
			// image store, so the user is told to choose a local picture.
			if (cursor == null) {
				UIUtils.toast(NoteDetailActivity.this, "请选择本地相册中的图片");
				return;
			}
			try {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				String path = cursor.getString(column_index);
				if (path == null) {
					UIUtils.toast(NoteDetailActivity.this, "请选择本地相册中的图片");
					return;
				}
				// Gallery pictures are not rotated in createBitmap.
				camera = false;
				if (path != null) {
					startCrop(path);
				}
			} finally {
				// The cursor is closed on every exit from the try block, including the early
				// return.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * 1-based slot of the last tapped thumbnail, 0 before any tap; the delete callback removes
	 * index clickPic-1.
	 */
	int clickPic = 0;

	BigImageDeletePopupWindow.BigImageDeletePopupWindowDelegate bigImageDeletePopupWindowDelegate = new BigImageDeletePopupWindow.BigImageDeletePopupWindowDelegate() {

		@Override
		public void onDeleteClick() {
			// Later entries shift left; deleting slot 2 of 3 moves the third image and thumbnail
			// into slot 2.
			img.remove(clickPic - 1);
			if (thumb.size() > clickPic - 1) {
				thumb.remove(clickPic - 1);
			}
			// The picture count is taken from the thumbnails, which also set the visible slots
			// below.
			imageNumber = thumb.size();
			// All three slots are hidden first and then re-shown from the shortened thumb list,
			// reloading each thumbnail by URL.
			mThumbGroup_1.setVisibility(View.GONE);
			mThumb_1.setVisibility(View.GONE);
			mProgress_1.setVisibility(View.GONE);
			mThumbGroup_2.setVisibility(View.GONE);
			mThumb_2.setVisibility(View.GONE);
			mProgress_2.setVisibility(View.GONE);
			mThumbGroup_3.setVisibility(View.GONE);
			mThumb_3.setVisibility(View.GONE);
			mProgress_3.setVisibility(View.GONE);
			if (thumb.size() > 0) {
				mThumbGroup_1.setVisibility(View.VISIBLE);
				mThumb_1.setVisibility(View.VISIBLE);
				mProgress_1.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(thumb.get(0), mThumb_1, new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						mProgress_1.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						mProgress_1.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						mProgress_1.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						mProgress_1.setVisibility(View.VISIBLE);
					}
				});
			}
			if (thumb.size() > 1) {
				mThumbGroup_2.setVisibility(View.VISIBLE);
				mThumb_2.setVisibility(View.VISIBLE);
				mProgress_2.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(thumb.get(1), mThumb_2, new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						mProgress_2.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						mProgress_2.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						mProgress_2.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						mProgress_2.setVisibility(View.VISIBLE);
					}
				});
			}
			if (thumb.size() > 2) {
				mThumbGroup_3.setVisibility(View.VISIBLE);
				mThumb_3.setVisibility(View.VISIBLE);
				mProgress_3.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(thumb.get(2), mThumb_3, new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						mProgress_3.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						mProgress_3.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						mProgress_3.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						mProgress_3.setVisibility(View.VISIBLE);
					}
				});
			}

			// Closes the popup that showed the deleted image.
			mBigImageDeletePop.dismiss();

			if (thumb != null && thumb.size() > 0) {
				mImgNum.setText(String.valueOf(thumb.size()) + "/3图");
			} else {
				mImgNum.setText("0/3图");
			}
		}
	};

	/**
	 * Passes the picture path with flag false to ImageCropActivity; the cropped file's path
	 * returns in the "path" extra of the CROPIMAGES result.
	 */
	public void startCrop(String path) {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		intent.putExtra("flag", false);
		intent.setClass(NoteDetailActivity.this, ImageCropActivity.class);
		this.startActivityForResult(intent, CROPIMAGES);
	}

	/**
	 * Writes the bitmap as a quality-75 JPEG under a fixed name in the cache directory,
	 * overwriting the earlier file for that slot. Returns the absolute path, or null if opening or
	 * writing fails. deleteOnExit marks the file for removal when the VM exits.
	 */
	private String saveImageToLocal(Bitmap bm, String image_name) {
		String s = null;
		File path = new File(NoteDetailActivity.this.getCacheDir(), image_name);
		try {
			path.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return s;
		} catch (IOException e) {
			e.printStackTrace();
			return s;
		}
		return path.getAbsolutePath();
	}

	/**
	 * Same steps as saveImageToLocal, used for the thumbnail files.
	 */
	private String saveThumbToLocal(Bitmap bm, String image_name) {
		String s = null;
		File path = new File(NoteDetailActivity.this.getCacheDir(), image_name);
		try {
			path.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return s;
		} catch (IOException e) {
			e.printStackTrace();
			return s;
		}
		return path.getAbsolutePath();
	}

	// type 1-3: full images, 4-6: thumbnails
	private void upload(int type) {
		// Only thumbnail types show a progress bar; the requested token comes back in
		// KEY_DATA_LOADED_QINIU_TOKEN carrying the same type number.
		if (type == 4) {
			mProgress_1.setVisibility(View.VISIBLE);
		} else if (type == 5) {
			mProgress_2.setVisibility(View.VISIBLE);
		} else if (type == 6) {
			mProgress_3.setVisibility(View.VISIBLE);
		}
		BaseWebApi.newApi(new GetUploadTokenHandler(type)).asyncCall(this);
	}

	public final static int RESULTCODE = 5;
	public final static int PHOTOCAMERA = 1;
	public final static int PHOTOTHUMB = 2;
	public final static int PHOTORESOULT = 3;
	public final static int CROPIMAGES = 4;

	/**
	 * Decodes in two passes: first only the size is read, then pixels are decoded with a sample
	 * size taken from the ratio of the longer side to its bound.
	 */
	public Bitmap createBitmap(String path, int uri_w, int uri_h) {
		Bitmap bitmap;
		try {
			int w = uri_w;
			int h = uri_h;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opts.inPurgeable = true;
			opts.inInputShareable = true;

			BitmapFactory.decodeFile(path, opts);

			double ratio = 0;
			int src_w = opts.outWidth;
			int src_h = opts.outHeight;

			int dst_w = src_w;
			int dst_h = src_h;
			// Scales only when both sides reach their bound. Example: 3000x2000 with bound 168
			// gives ratio 17.86 and inSampleSize 18; a 100x100 source leaves ratio 0 and
			// inSampleSize 1.
			if (src_w >= w && src_h >= h) {

				if (src_w > src_h) {
					ratio = (double) src_w / w;
					dst_w = w;
					dst_h = (int) ((double) src_h / ratio);
				} else {
					ratio = (double) src_h / h;
					dst_h = h;
					dst_w = (int) ((double) src_w / ratio);
				}
			}

			int tempSampleSize = (int) (ratio + 1);

			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inSampleSize = tempSampleSize;

			newOpts.inJustDecodeBounds = false;
			// The decoded size comes from inSampleSize alone; outWidth and outHeight are filled in
			// by the decoder.
			newOpts.outHeight = dst_h;
			newOpts.outWidth = dst_w;

			bitmap = BitmapFactory.decodeFile(path, newOpts);

			if (camera) {
				Matrix matrix = new Matrix();
				matrix.reset();
				matrix.setRotate(270);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}

		} catch (Exception e) {
			L.d(this, e);
			return null;
		}
		return bitmap;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_note_detail;
	}

	/**
	 * Adding 0.5 makes the callers' int cast round to nearest: 84dp at density 1.5 is 126.5, which
	 * becomes 126.
	 */
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	private BigImageDeletePopupWindow bigImageDeletePopupWindow;
	private PopupWindow mBigImageDeletePop;

	/**
	 * A new popup is built on each show, anchored below rl_content, and then given the image to
	 * render.
	 */
	private void showBigImageDeletePopupWindow(String imagePath) {

		bigImageDeletePopupWindow = new BigImageDeletePopupWindow(this, bigImageDeletePopupWindowDelegate);
		mBigImageDeletePop = MyCommonPopWindow.getNewCommonPopWindow(bigImageDeletePopupWindow, true).getPopupWindow();
		mBigImageDeletePop.showAsDropDown(findViewById(R.id.rl_content));
		bigImageDeletePopupWindow.render(imagePath);
	}

	@Override
	public void onEventMainThread(CommonUiRefreshMessage msg) {
		switch (msg.type) {
		// The keyboard is hidden first so it does not cover the popup.
		case ON_NOTE_BIG_IMAGE_SHOW:
			hideInputMethod();
			String url = (String) msg.ps.get(CommonUiRefreshMessage.DATA_KEY);
			showBigImageDeletePopupWindow(url);
			break;
		case ON_BIG_IMAGE_DISMISS:
			if (mBigImageDeletePop.isShowing()) {
				mBigImageDeletePop.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(CommonDataLoadMessage msg) {
		switch (msg.type) {
		case KEY_DATA_LOADED_QINIU_TOKEN:
			UploadToken tokeninfo = (UploadToken) msg.get(CommonDataLoadMessage.DATA_KEY);
			String token = tokeninfo.token;
			// The type sent with the token selects which saved file to upload, and it travels with
			// the upload so the finished message can name its slot.
			int type = (Integer) msg.get("type");
			if (type == 1) {
				DULogic.getInstance().uploadFile(NoteDetailActivity.this, tokeninfo, imagePath_1, String.valueOf(type));
			} else if (type == 2) {
				DULogic.getInstance().uploadFile(NoteDetailActivity.this, tokeninfo, imagePath_2, String.valueOf(type));
			} else if (type == 3) {
				DULogic.getInstance().uploadFile(NoteDetailActivity.this, tokeninfo, imagePath_3, String.valueOf(type));
			} else if (type == 4) {
				DULogic.getInstance().uploadFile(NoteDetailActivity.this, tokeninfo, thumbPath_1,
						String.valueOf(type));
			} else if (type == 5) {
				DULogic.getInstance().uploadFile(NoteDetailActivity.this, tokeninfo, thumbPath_2,
						String.valueOf(type));
			} else if (type == 6) {
				DULogic.getInstance().uploadFile(NoteDetailActivity.this, tokeninfo, thumbPath_3,
						String.valueOf(type));
			}
			break;
		case KEY_DATA_LOADED_QINIU_UPLOAD:
			// The finished upload reports its type as a string and the file's remote URL; messages
			// missing either are ignored.
			Bundle b = (Bundle) msg.get(CommonDataLoadMessage.DATA_KEY);
			String str = b.getString("type");
			String url = b.getString("url");
			if (str != null && url != null) {
				int upType = Integer.valueOf(str);
				// Type n maps to list index n-1 for images and n-4 for thumbnails. Each list is
				// padded with nulls up to the slot, so each URL lands at its own index.
				switch (upType) {
				case 1:
					if (img.size() > 0) {
						img.set(0, url);
					} else {
						img.add(url);
					}
					break;
				case 2:
					setAtSlot(img, 1, url);
					break;
				case 3:
					setAtSlot(img, 2, url);
					break;
				case 4:
					// Slot 0 is overwritten when it exists and appended otherwise, the same result
					// setAtSlot gives for slot 0.
					if (thumb.size() > 0) {
						thumb.set(0, url);
					} else {
						thumb.add(url);
					}
					mProgress_1.setVisibility(View.GONE);
					break;
				case 5:
					setAtSlot(thumb, 1, url);
					mProgress_2.setVisibility(View.GONE);
					break;
				case 6:
					setAtSlot(thumb, 2, url);
					mProgress_3.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
			break;
		case KEY_DATA_LOADED_NOTE_UPLOAD:
			// The note was posted, so the screen closes.
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		ThemePlugin.getInstance().applyBackgroundColor(ll_container, com.edu.android.common.R.color.note_detail_bg_color);
		ThemePlugin.getInstance().applyBackgroundColor(v_divider_one, com.edu.android.common.R.color.divider);
		ThemePlugin.getInstance().applyBackgroundColor(v_divider_two, com.edu.android.common.R.color.divider);
		ThemePlugin.getInstance().applyBackgroundDrawable(mCamera, R.drawable.selector_note_camera);
		ThemePlugin.getInstance().applyBackgroundDrawable(mPicture, R.drawable.selector_note_picture);
		ThemePlugin.getInstance().applyBackgroundColor(rl_bottom, com.edu.android.common.R.color.bg_white);
	}
}
