/*
 * Lets the user put a badge over a photo in three screen steps: pick a badge from the grid, then
 * pick a photo from the gallery or the Facebook profile picture, then preview, save, share or
 * retry. The code moves between rlStepOne, rlStepTwo and rlStepThree by changing their visibility,
 * and onBackPressed walks them back one step at a time. The badge id is stored when a grid cell is
 * tapped, and it must be set before a photo arrives, because joinImages parses it to decode the
 * badge. Gallery results reach joinImages from onActivityResult, while joinProfilePicBitmap
 * composes from a profile bitmap that is already loaded. Both paths leave the composed picture in
 * finalBitMap, which the save and share tasks take as input.
 */
package com.wi.kkr.slidingmenu.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.OnBadgeBackPressCompleteListener;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.DownloadBadgeImageFileAsyncTask;
import com.wi.kkr.asyncktask.DownloadImageFacbbookProfilePicAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FanZoneTabBadgesFragment  extends SherlockFragment implements View.OnClickListener,OnBadgeBackPressCompleteListener{

	protected static final String TAG = "FacebookFragment";
	
	private ImageView ivGallery, ivFacebook;
	private LinearLayout llNextStep,llRetry;
	private RelativeLayout rlStepOne,rlStepTwo,rlStepThree;
	private GridView gvBadgesGrid;
	private View view;
	private Intent pictureActionIntent = null;
	private ImageLoader imageLoader;
	private ImageView ivFragFanZoneBadgesOverlay;
	/**
	 * imageSelectedByUser holds the file path of the picked gallery image. badgeSelctedByUser
	 * holds the text after the last slash of the tapped badge URL, and joinImages parses that text
	 * as a resource id.
	 */
	private String imageSelectedByUser, badgeSelctedByUser;
	/**
	 * imageSize is the MediaStore SIZE column, kept as text. It is parsed in onActivityResult to
	 * choose scalefactor.
	 */
	public String imageSize;
	/**
	 * These are scratch bitmaps that every join rewrites. bmUserSlected is recycled once it has
	 * been drawn.
	 */
	private Bitmap bmUserSlected, bmSelectedBadge, bmScaleBitmap;
	/**
	 * Holds the last composed picture. Every save or share task receives it, so a picture must be
	 * composed before those buttons are used.
	 */
	private Bitmap finalBitMap;
	/**
	 * Scratch values for joinImages: the longer and shorter side of the photo, and the badge scale
	 * derived from the shorter side.
	 */
	private int big_side, small_side;
	private float ratio;
	private Menu menu;
	private LinearLayout llFragFanzoneBadgesDownLoad,llFragFanzoneBadgesShare;
	/**
	 * Set to 2 when the picked file is larger than 1024 bytes and to 1 otherwise. It is passed to
	 * joinImages as its scale.
	 */
	private int scalefactor;
	protected static final int GALLERY_PICTURE = 1;
	private Profile.Properties properties;
	private ProgressDialog  mProgress;
	/**
	 * Holds the last save task so that share can reuse the file it wrote. It is reset to null
	 * whenever finalBitMap is replaced.
	 */
	private DownloadBadgeImageFileAsyncTask downloadBadgeImageFileAsyncTask;
	public boolean isdownloaded;
	private int canvasWidth;
	private int canvasHeight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.frag_fanzone_badges, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		ivGallery = (ImageView) view.findViewById(R.id.ivGallery);
		ivFacebook = (ImageView) view.findViewById(R.id.ivFacebook);
		llNextStep = (LinearLayout) view.findViewById(R.id.llNextStep);
		llRetry = (LinearLayout) view.findViewById(R.id.llRetry);
		rlStepOne = (RelativeLayout) view.findViewById(R.id.llStepOne);
		rlStepTwo = (RelativeLayout) view.findViewById(R.id.llStepTwo);
		rlStepThree = (RelativeLayout) view.findViewById(R.id.llStepThree);
		gvBadgesGrid = (GridView) view.findViewById(R.id.gvBadgesGrid);
		ivFragFanZoneBadgesOverlay = (ImageView) view.findViewById(R.id.ivFragFanZoneBadgesOverlay);
		llFragFanzoneBadgesDownLoad=(LinearLayout) view.findViewById(R.id.llFragFanzoneBadgesDownLoad);
		llFragFanzoneBadgesShare=(LinearLayout) view.findViewById(R.id.llFragFanzoneBadgesShare);
       
		llNextStep.setOnClickListener(this);
		ivFacebook.setOnClickListener(this);
		ivGallery.setOnClickListener(this);		
		llRetry.setOnClickListener(this);
		llFragFanzoneBadgesDownLoad.setOnClickListener(this);
		llFragFanzoneBadgesShare.setOnClickListener(this);
		
		imageLoader = ImageLoader.getInstance();
		
		
		// The adapter reads imageUrls, so a grid position equals the array index used in the click
		// handler below.
		gvBadgesGrid.setAdapter(new ImageAdapter());
		gvBadgesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				rlStepOne.setVisibility(View.GONE);
				rlStepTwo.setVisibility(View.VISIBLE);
				badgeSelctedByUser = imageUrls[position].substring(imageUrls[position].lastIndexOf("/") + 1);
				
			}
		});
		
		// The profile request asks only for the id and a 500 by 500 square picture. The same
		// properties serve the direct getProfile call and the call made after login.
		PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(500);
        pictureAttributes.setWidth(500);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        
        properties = new Profile.Properties.Builder()
                .add("id")
                .add("picture", pictureAttributes)
                .build();
	}

	/**
	 * Badge sources shown in the grid, in display order. The part after the last slash must parse
	 * as an int resource id, or joinImages will throw.
	 */
	private String[] imageUrls = {
			"drawable://2130837642",
			"drawable://2130837647",
			"drawable://2130837646",
			"drawable://2130837640",
			"drawable://2130837639",
			"drawable://2130837645",
			"drawable://2130837644"
	};

	private void showDialog() {
        // Shows an indeterminate progress dialog while the profile is fetched. It is stored in
        // mProgress so that hideDialog can dismiss it.
        mProgress = ProgressDialog.show(getSherlockActivity(), "Wait", "Loading profile picture...", true);
    }
    
    private void hideDialog()
    {
    	// The null check covers failures reported before onThinking has ever shown the dialog.
    	if(mProgress != null)
    	{
    		mProgress.dismiss();
    	}
    }
    
    private void toast(String message)
	{
		Toast.makeText(getSherlockActivity(), message, Toast.LENGTH_SHORT).show();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivFacebook:
			
			// When already logged in, the profile is fetched at once. Otherwise login runs first,
			// and mOnLoginListener.onLogin then makes the same getProfile call.
			if(((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.isLogin())
	        {
				((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.getProfile(properties,onProfileListener);
	        }
	        else
	        {   	
	        	((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.login(mOnLoginListener);
	        }
			
			break;
		case R.id.ivGallery:
			// pick an image from the gallery; the result is delivered through the parent fragment
	        pictureActionIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        
	        pictureActionIntent.setType("image/*");

	        // GALLERY_PICTURE is the request code that onActivityResult matches.
	        getParentFragment().startActivityForResult(pictureActionIntent, GALLERY_PICTURE);
			break;
		case R.id.llRetry:
			// Retry returns to step one so another badge can be picked. finalBitMap stays as it is
			// until a new picture is composed.
			rlStepThree.setVisibility(View.GONE);
			rlStepOne.setVisibility(View.VISIBLE);
			break;
		case R.id.llFragFanzoneBadgesDownLoad:
			// The task is kept so a later share can reuse the file it wrote, until a new picture
			// is composed.
			downloadBadgeImageFileAsyncTask = (DownloadBadgeImageFileAsyncTask) new DownloadBadgeImageFileAsyncTask(FanZoneTabBadgesFragment.this,false).execute(finalBitMap);
			break;
		case R.id.llFragFanzoneBadgesShare:
			// The saved file is shared directly only when the last save task finished and its file
			// still exists. In every other case a new task is started with true, where the save
			// button passes false.
			if(downloadBadgeImageFileAsyncTask!=null){
					if(downloadBadgeImageFileAsyncTask.isDownloaded){
						if(downloadBadgeImageFileAsyncTask.kkrBadgesImagePath!=null&&downloadBadgeImageFileAsyncTask.kkrBadgesImagePath.exists()){    
							callShareIntent(downloadBadgeImageFileAsyncTask.kkrBadgesImagePath);
						}else{
							new DownloadBadgeImageFileAsyncTask(FanZoneTabBadgesFragment.this,true).execute(finalBitMap);
						}
					}else{
						new DownloadBadgeImageFileAsyncTask(FanZoneTabBadgesFragment.this,true).execute(finalBitMap);
					}
			}else{
				new DownloadBadgeImageFileAsyncTask(FanZoneTabBadgesFragment.this,true).execute(finalBitMap);
			}
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
	}
	
	/**
	 * Grid adapter over imageUrls. Cells are recycled through ViewHolder tags, so findViewById
	 * runs once for each inflated cell.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 	imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			final ViewHolder holder;

			// A new cell gets a holder stored as its tag. A recycled cell reuses that holder, and
			// only its image is reloaded.
			if (convertView == null) {
				view = getSherlockActivity().getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The image is loaded on every bind, which also replaces whatever a recycled cell
			// showed last.
			CommonMethods.populateImageFromUrl(imageLoader, imageUrls[position], holder.imageView, null);

			return view;
		}

		/**
		 * Created local class for listing and grouping View for getting reference into adapter
		 * 
		 */
		class ViewHolder {
			ImageView imageView;
		}

	}
	
	/** Auth listener for facebook login. */
    private OnLoginListener mOnLoginListener = new OnLoginListener()
    {

		@Override
		public void onFail(String reason)
		{
			toast(reason);
			Log.w(TAG, "Failed to login");
		}

		@Override
		public void onException(Throwable throwable)
		{
			toast(throwable.toString());
			Log.e(TAG, "Bad thing happened", throwable);
		}

		@Override
		public void onThinking()
		{
		}

		@Override
		public void onLogin()
		{
			// Goes straight on to the profile fetch, using the same properties as the path taken
			// when already logged in.
			toast("You are logged in");
			((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.getProfile(properties, onProfileListener);
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type)
		{
			toast(String.format("You didn't accept %s permissions", type.name()));
		}

    };
    
    /**
     * Drives the profile fetch. onThinking shows the progress dialog, and every other outcome
     * hides it.
     */
    final OnProfileListener onProfileListener  = new OnProfileListener()
	{
		
		@Override
		public void onFail(String reason)
		{
			hideDialog();
			toast(reason);
			Log.w(TAG, reason);
		}
		
		@Override
		public void onException(Throwable throwable)
		{
			hideDialog();
			// An exact, case-insensitive match against one fixed token-error text restarts login.
			// Any other exception is shown and logged.
			if(throwable.toString().equalsIgnoreCase("{FacebookServiceException: httpResponseCode: 400, facebookErrorCode: 190, facebookErrorType: OAuthException, message: Error validating access token: The user has not authorized application YOUR_FACEBOOK_APP_ID.}"))
			{
				((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.login(mOnLoginListener);						
			}
			else
			{
				toast(throwable.toString());
                Log.e(TAG, "Bad thing happened", throwable);
			}
		}
		
		@Override
		public void onThinking()
		{
			showDialog();
			Log.i(TAG, "Thinking...");
		}
		
		@Override
		public void onComplete(Profile response)
		{
			hideDialog();
			// The dialog is hidden before the picture download starts, so that download runs
			// without the dialog.
			new DownloadImageFacbbookProfilePicAsyncTask(FanZoneTabBadgesFragment.this).execute(response.getPicture());
		}

	};
	
	/**
	 * Moves back one step and returns true. When neither step two nor step three is visible, it
	 * returns false so the caller handles the press.
	 */
	@Override
	public boolean onBackPressed() {
		boolean resultOfBackPress = true;
		if(rlStepThree.getVisibility() == View.VISIBLE)
		{
			rlStepThree.setVisibility(View.GONE);
			rlStepTwo.setVisibility(View.VISIBLE);			
		}
		else if (rlStepTwo.getVisibility() == View.VISIBLE) {
			rlStepOne.setVisibility(View.VISIBLE);
			rlStepTwo.setVisibility(View.GONE);
		}
		else
		{
			resultOfBackPress = false;
		}
		return resultOfBackPress;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result goes to SimpleFacebook first, so its login flow completes even when this
		// fragment is the one that receives the result.
		SimpleFacebook.getInstance(getSherlockActivity()).onActivityResult(getSherlockActivity(), requestCode, resultCode, data);
		
		if (requestCode == GALLERY_PICTURE) {
            if (resultCode == getSherlockActivity().RESULT_OK) {
                if (data != null) {
                	Uri selectedImage = data.getData();
                    // Queries the file path and the byte size of the picked image.
                    String[] filePath = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.SIZE};
                    Cursor c = getSherlockActivity().getContentResolver().query(selectedImage,filePath, null, null,null);
                    if (c != null)
                    {
                    	c.moveToFirst();
	                    imageSelectedByUser = c.getString(c.getColumnIndex(filePath[0]));
	                    imageSize = c.getString(c.getColumnIndex(filePath[1]));
	                    // Example: a SIZE of 250000 gives scalefactor 2, so joinImages samples the
	                    // file at half its width and height. Only files of 1024 bytes or less load
	                    // at full size.
	                    if(Integer.parseInt(imageSize)>1024)
	                    	scalefactor=2;
	                    else
	                    	scalefactor=1;

	                    c.close();
	                    
	                    if (imageSelectedByUser != null) {
		                    try {
		                    	// Switches to step three before composing. The badge chosen in
		                    	// step one must already be set at this point.
		                    	rlStepTwo.setVisibility(View.GONE);
		        				rlStepThree.setVisibility(View.VISIBLE);
		        				finalBitMap = joinImages(imageSelectedByUser, badgeSelctedByUser,null,scalefactor);
		        				// Cleared so that the next share writes this new picture rather
		        				// than the previous file.
		        				downloadBadgeImageFileAsyncTask = null;
		        				ivFragFanZoneBadgesOverlay.setImageBitmap(finalBitMap);
		                    }
		                    catch(Exception ex)
		                    {
		                    	
		                    }
				        }
                    }
                }
                else
                {
                	Toast.makeText(getSherlockActivity(), "Cancelled", Toast.LENGTH_SHORT).show();	
                }
            }
            else if (resultCode == getSherlockActivity().RESULT_CANCELED)
            {
            	Toast.makeText(getSherlockActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
	}
	
	/**
	 * Decodes a non-null path, sampled through resizeImage when scale is 2, or else uses
	 * profilePicBitmap. The result has the photo's size, and the badge is drawn after the photo so
	 * it sits on top.
	 */
	private Bitmap joinImages(String userSelectedImage, String selectedBadge,Bitmap profilePicBitmap,int scale)
	 {
		Bitmap result = null;
		if(userSelectedImage!=null)
		{
			if(scale!=2)
				bmUserSlected = BitmapFactory.decodeFile(userSelectedImage);
			else
				bmUserSlected=resizeImage(userSelectedImage, scale);
		}
		else{
			bmUserSlected = profilePicBitmap;
		}
		
		int height = bmUserSlected.getHeight();
		int width = bmUserSlected.getWidth();
		
		bmSelectedBadge = BitmapFactory.decodeResource(getResources(),Integer.parseInt(selectedBadge));

		if(height>width)
		{
			big_side = height;
			small_side = width;
		}
		else
		{
			big_side = width;
			small_side = height;
		}

		// Example: a 2000 by 1500 photo gives small_side 1500 and a ratio of 2.0. The badge is
		// then scaled to 500 by 500 and drawn at (1500, 1000), which reaches both edges of the
		// corner.
		ratio = small_side / 750f;

		bmScaleBitmap = Bitmap.createScaledBitmap(bmSelectedBadge, (int) (250 * ratio), (int) (250 * ratio), true);

		if (bmUserSlected != null && bmSelectedBadge != null) {

			 result = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bmUserSlected, 0f, 0f, null);
			// The source photo is recycled right after it is drawn, so it must not be used once
			// result holds the pixels.
			bmUserSlected.recycle();
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setTextSize(30);
			// canvasWidth and canvasHeight record the composed size, which equals width and
			// height.
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();
			
			// badge goes in the bottom-right corner
			canvas.drawBitmap(bmScaleBitmap, width - (int) (250 * ratio),height - (int) (250 * ratio), null);
			return result;
		}
		return bmUserSlected;
	}
	
	/*Resizing the Image */
	public Bitmap resizeImage(String source,int scaleFactor)
	{
		Bitmap result=null;
		InputStream in;
		int width,height;
		try {
			in = new FileInputStream(source);
			// The first pass reads only the bounds into width and height. The stream is then
			// reopened, because the first decode consumed it.
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			
			width=o.outWidth;
			height=o.outHeight;
			
			in = new FileInputStream(source);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize=scaleFactor; //scale 2 would reduce image size by 4 times
			Bitmap test = BitmapFactory.decodeStream(in, null, options);
			in.close();
			
			Matrix m = new Matrix();

			RectF inRect = new RectF(0, 0, test.getWidth(), test.getHeight());
			 RectF outRect = new RectF(0, 0, test.getWidth(), test.getHeight());
			// inRect and outRect are equal, so the CENTER mapping is the identity and values[0]
			// and values[4], the x and y scales, are 1. The scaled copy therefore keeps the
			// sampled size.
			m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);

			float[] values= new float[9];
			m.getValues(values);
			
			
			result = Bitmap.createScaledBitmap(test, (int) (test.getWidth() * values[0]), (int) (test.getHeight() * values[4]), true);
		
		} catch (IOException e) 
		{
			// On a read failure the error is logged and null is returned.
			Log.e("Image", e.getMessage(), e);

		}
		return result;
	}
	//orientation issue of image
	public int getExifOrientation(Context context, Uri photoUri) {
	    // Returns the ORIENTATION column of the single row for photoUri, or -1 when the query does
	    // not return exactly one row.
	    Cursor cursor = context.getContentResolver().query(photoUri,
	            new  String[]{android.provider.MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

	    if (cursor.getCount() != 1) {
	        cursor.close();
	        return -1;
	    }

	    cursor.moveToFirst();
	    int orientation = cursor.getInt(0);
	    cursor.close();
	    return orientation;
	}
	
	/** Sharing BadgeImage via intent **/
	
	void callShareIntent(File imageName)
	{
		
		// Sends the file URI as EXTRA_STREAM and lets the user pick the target app from a chooser.
		// A failure to start the chooser is ignored.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageName));
		
		try {
			startActivity(Intent.createChooser(share, "Share photo"));
	    } catch (Exception e) {
	    			      
	    }
		
	}
	
	
	public void sharePhotoViaIntent(File imageName)
	{
		// Public wrapper that passes the file straight to callShareIntent, for callers outside
		// this class.
		callShareIntent(imageName);
	
	}
	
    /*Task of joining  facebook profile pic with Badge*/
	
	public void joinProfilePicBitmap(Bitmap profilePicBitmap){
		// The photo is already a bitmap here, so null is passed as the path and scale 1 is used,
		// which means no file is read. The steps switch only after the image view has been
		// updated.
		finalBitMap = joinImages(null, badgeSelctedByUser,profilePicBitmap,1);
		downloadBadgeImageFileAsyncTask = null;
		ivFragFanZoneBadgesOverlay.setImageBitmap(finalBitMap);
		rlStepTwo.setVisibility(View.GONE);
		rlStepThree.setVisibility(View.VISIBLE);
	}
	
	
}
