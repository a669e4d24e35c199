/*
 * Lists posts from a Facebook page. Each row shows the author, a "Month day" date, the message
 * text, the page's profile picture and an optional post picture loaded through the shared
 * ImageLoader. Tapping a row opens the post in the Facebook app when its package is installed, and
 * otherwise opens the post's web link. The share icon hands the post's fields to the owning
 * fragment. The calling fragment supplies the activity used for inflation, intents and toasts, and
 * it must be a FacebookFragment for sharing to work.
 */
package com.wi.kkr.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.kkr.AD;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.FacebookPost;
import com.wi.kkr.slidingmenu.fragment.FacebookFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FacebookAdapter extends ArrayAdapter<FacebookPost>
{
	int layoutResourceId;    
	SherlockListFragment callingFragment;
	/**
	 * The same list is passed to the ArrayAdapter superclass; getView reads it by position.
	 */
	List<FacebookPost> facebookPosts = null;
	private ImageLoader imageLoader;

	public FacebookAdapter(SherlockListFragment callingFragment, int layoutResourceId, ArrayList<FacebookPost> facebookPosts)
	{
		super(callingFragment.getSherlockActivity(), layoutResourceId, facebookPosts);
		this.layoutResourceId = layoutResourceId;
		this.callingFragment = callingFragment;
		this.facebookPosts = facebookPosts;
		// Uses Universal Image Loader's process-wide instance for every row.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		FacebookHolder facebookHolder;


		LayoutInflater inflater = callingFragment.getSherlockActivity().getLayoutInflater();
		// A fresh row is inflated on every call and convertView is not reused, so each row starts
		// with the layout's own visibilities.
		row = inflater.inflate(layoutResourceId, parent, false);			
		facebookHolder = new FacebookHolder();
		row.setTag(facebookHolder);//tag data with view				

		final FacebookPost facebookPost = facebookPosts.get(position);//getting item at this position

		facebookHolder.tvSocialBuzzFbDate = (TextView)row.findViewById(R.id.tvSocialBuzzFbDate);
		facebookHolder.tvSocialBuzzFbPost = (TextView)row.findViewById(R.id.tvSocialBuzzFbPost);
		facebookHolder.tvSocialBuzzFbUser = (TextView)row.findViewById(R.id.tvSocialBuzzFbUser); 
		facebookHolder.rlSocialBuzzFbPostRow = (RelativeLayout)row.findViewById(R.id.rlSocialBuzzFbPostRow);
		facebookHolder.ivSocialBuzzFbProfile = (ImageView)row.findViewById(R.id.ivSocialBuzzFbProfile);
		facebookHolder.ivSocialBuzzFbShare = (ImageView)row.findViewById(R.id.ivSocialBuzzFbShare); 
		facebookHolder.ivSocialBuzzFbPostImage = (ImageView)row.findViewById(R.id.ivSocialBuzzFbPostImage); 		

		facebookHolder.tvSocialBuzzFbUser.setText(facebookPost.from);
		// The month is the two characters after the first '-' and the day is the two after the
		// last '-'. For a value shaped year-04-21, that gives "04" and "21", shown as "April 21"
		// in an English locale. An empty date leaves the layout's text unchanged.
		if(!(facebookPost.postDate.isEmpty()))
		{
			facebookHolder.tvSocialBuzzFbDate.setText(formatMonth(facebookPost.postDate.substring(facebookPost.postDate.indexOf("-") + 1, facebookPost.postDate.indexOf("-") + 3)) + " " + facebookPost.postDate.substring(facebookPost.postDate.lastIndexOf("-") + 1, facebookPost.postDate.lastIndexOf("-") + 3));
		}
		facebookHolder.tvSocialBuzzFbPost.setText(facebookPost.message);		
		// Every row shows the same page profile picture, built from the page id constant rather
		// than from the post.
		CommonMethods.populateImageFromUrl(imageLoader, "http://graph.facebook.com/" + AD.ID_KKR_FACEBOOK_PAGE + "/picture?type=large", facebookHolder.ivSocialBuzzFbProfile, null);
		try{
			// The post picture is fetched by object_id only when postPicUrl is non-null and
			// non-empty; otherwise the image view is hidden. Any exception in this block is caught
			// and ignored, and the row is still returned.
			if(!(facebookPost.postPicUrl == null))
			{
				if((!(facebookPost.postPicUrl.isEmpty())))
				{
					CommonMethods.populateImageFromUrl(imageLoader, "http://graph.facebook.com/" + facebookPost.object_id + "/picture", facebookHolder.ivSocialBuzzFbPostImage, null);
				} 
				else // in case of no image.
				{
					facebookHolder.ivSocialBuzzFbPostImage.setVisibility(View.GONE);
				}
			}
			else // in case of no image.
			{
				facebookHolder.ivSocialBuzzFbPostImage.setVisibility(View.GONE);
			}
		}catch(Exception ex){			
		}

		facebookHolder.rlSocialBuzzFbPostRow.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View v)
			{	
				try
				{					
					// If building or starting the intent throws, for example when no app can
					// handle it, a short toast is shown instead.
					Intent intent = getOpenFacebookPostIntent(facebookPost.postLink, facebookPost.id);	
					callingFragment.getSherlockActivity().startActivity(intent);		
				}
				catch(Exception exception)
				{
					Toast.makeText(callingFragment.getSherlockActivity(), 
							"An error occured",
							Toast.LENGTH_SHORT).show();					
				}
			}
		});			
		
		// The share alert receives the author, message and link joined by newlines as its text,
		// then each field separately; the cast needs callingFragment to be a FacebookFragment.
		facebookHolder.ivSocialBuzzFbShare.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View v)
			{
				((FacebookFragment)callingFragment).createFacebookShareAlert(facebookPost.from + "\n" + facebookPost.message + "\n" + facebookPost.postLink,facebookPost.message,facebookPost.from,facebookPost.postPicUrl,facebookPost.postLink);
			}
		});
		return row;
	}


	/**
	 * Turns a two-digit month such as "04" into its full name in the default locale; if parsing
	 * fails, the stack trace is printed and the input is returned unchanged.
	 */
	public String formatMonth(String month)
	{		
		SimpleDateFormat monthParse = new SimpleDateFormat("MM");
		SimpleDateFormat monthDisplay = new SimpleDateFormat("MMMM");
		try{
			month = monthDisplay.format(monthParse.parse(month));
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return month;		
	}
	
	private Intent getOpenFacebookPostIntent(String postLink,String id)
	{   
		Intent intent;
		try
		{
			callingFragment.getSherlockActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);	    	    
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://post/" + id));	    	    
		} catch (Exception e) 
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(postLink)); //catches and opens a url to the desired page	    	    
		}			
		return intent;			
	}
}
